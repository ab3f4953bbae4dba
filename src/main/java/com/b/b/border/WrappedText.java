/*
 * Word-wraps a string in a fixed font to a maximum width and draws it aligned inside a box. The
 * constructor stores font, text and width and caches the font metrics. getSize lays out the lines
 * on its first call and caches the result. paint draws only what layout produced, so nothing
 * appears until getSize has run. Alignment keeps the horizontal choice in the low four bits and
 * the vertical choice in the next four.
 */
package com.b.b.border;

import java.awt.Dimension;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Toolkit;
import java.io.Serializable;
import java.text.BreakIterator;
import java.util.Enumeration;
import java.util.Vector;

public class WrappedText implements Serializable
{
  private static final long serialVersionUID = 200L;
  Font font;
  BreakIterator wordBreaker;
  FontMetrics metrics;
  String text;
  int alignment;
  int wrapWidth;
  int lineHeight;
  int ascent;

  /**
   * Filled by layoutLines and sized to the number of break segments, which bounds the number of
   * lines; paint skips null slots.
   */
  String[] lines;
  int[] lineWidths;
  int lineCount;
  Dimension size;

  WrappedText(Font font, String text, int alignment, int wrapWidth)
  {
    this.alignment = alignment;
    this.font = font;
    metrics = Toolkit.getDefaultToolkit().getFontMetrics(font);
    wordBreaker = BreakIterator.getWordInstance();
    this.text = text;
    this.wrapWidth = wrapWidth;
    lineHeight = metrics.getHeight();
    ascent = metrics.getMaxAscent();
  }

  public Dimension getSize(Graphics g) {
    Dimension s = size;
    if (ActionComponent.flag == 0)
    {
      if (s == null) {
        layoutLines(g);
      }
      s = size;
    }
    return s;
  }

  // Packs the words of the text into lines no wider than wrapWidth; a word starting
  // with '\n' begins a new line and words starting with '\r' are skipped.
  protected void layoutLines(Graphics g) {
    int flag = ActionComponent.flag;
    Vector lineList = new Vector();

    wordBreaker.setText(text);
    int start = wordBreaker.first();
    int end = wordBreaker.next();
    // The word BreakIterator returns every segment between boundaries, spaces and punctuation
    // included, so the segments joined together rebuild the text exactly.
    while (true) {
      if (end != -1) {
        lineList.addElement(text.substring(start, end));
        start = end;
        end = wordBreaker.next();
        if (flag == 0)
          continue;
        break;
      }
      lines = new String[lineList.size()];
      lineWidths = new int[lineList.size()];
      lineCount = 0;
      break;
    }
    int i = 0;
    int lineWidth = 0;
    int totalHeight = 0;
    Enumeration en = lineList.elements();
    while (en.hasMoreElements()) {
      String word = (String)en.nextElement();
      int wordWidth = metrics.stringWidth(word);
      // newLineWidth is the width the current line would have with this word appended.
      int newLineWidth = lineWidths[i] + wordWidth;
      if (flag != 0)
        return;
      boolean cr = word.charAt(0) == '\r';
      boolean break_ = word.charAt(0) == '\n';
      if (cr)
        continue;
      if (!break_ && newLineWidth <= wrapWidth)
      {
        if (lines[i] == null) {
          lines[i] = word;
          lineWidths[i] = wordWidth;
          lineCount++;
          totalHeight += lineHeight;
        }
        else
        {
          lines[i] = (lines[i] + word);
          lineWidths[i] = newLineWidth;
        }
        if (newLineWidth > lineWidth)
          lineWidth = newLineWidth;
        continue;
      }
      // The leading newline is dropped and the word's width counted as 0, so whatever follows it
      // begins the next line.
      if (break_)
      {
        wordWidth = 0;
        word = word.substring(1);
      }
      if (wordWidth > lineWidth)
        lineWidth = wordWidth;
      // A word that fits nowhere fills the current line if it is empty and closes it; otherwise it
      // opens the next line. An empty line that a newline opened is counted already.
      if (lineWidths[i] == 0)
      {
        if (lines[i] == null)
          lineCount++;
        else
          totalHeight -= lineHeight;
        lines[i] = word;
        lineWidths[i] = wordWidth;
        i++;
      }
      else
      {
        lineCount++;
        i++;
        lines[i] = word;
        lineWidths[i] = wordWidth;
      }
      totalHeight += lineHeight;
    }
    // Width is the widest line width tracked during layout, and height adds one lineHeight for
    // each line that was counted.
    size = new Dimension(lineWidth, totalHeight);
  }

  public void paint(Graphics g, int x, int y, int width, int height)
  {
    // bottom leaves one lineHeight of slack below the box; the loop stops once the running
    // position passes it.
    int bottom = y + height + lineHeight;
    int hAlign = alignment & 0xF;
    int vAlign = alignment & 0xF0;
    // Starting at y - (lineHeight - ascent) puts the first baseline, which is drawn at thisAscent
    // + lineHeight, at y + ascent.
    int thisAscent = y - (lineHeight - ascent);
    int first = vAlign;
    if (ActionComponent.flag == 0)
    {
      switch (vAlign)
      {
      // Vertical value 32 centres the block and 48 aligns it to the bottom; any other value keeps
      // it at the top. For example, height 100 with 3 lines of 20 moves the block down (100-60)/2
      // = 20.
      case 32:
        thisAscent += (height - lineCount * lineHeight) / 2;
        break;
      case 48:
        thisAscent += height - lineCount * lineHeight;
      }
      first = 0;
    }
    for (int i = first; i < lineCount; i++)
    {
      int hoffset = 0;
      if (ActionComponent.flag == 0)
      {
        switch (hAlign)
        {
        // Horizontal value 2 centres each line within width and 3 aligns it right; any other value
        // leaves it flush left, so a line wider than width gets a negative offset only when
        // centred or right-aligned.
        case 2:
          hoffset = (width - lineWidths[i]) / 2;
          break;
        case 3:
          hoffset = width - lineWidths[i];
        }
      }
      else
        hoffset = width - lineWidths[i];

      if (lines[i] != null) {
        g.drawString(lines[i], x + hoffset, thisAscent + lineHeight);
      }
      thisAscent += lineHeight;

      if ((ActionComponent.flag != 0) || 
        (thisAscent > bottom))
        break;
    }
  }
}
