/*
 * Renders one cell as two parts drawn by two sub-renderers, placed side by side when orientation
 * is 0 and stacked otherwise. A Pair cell gives its first element to the first renderer and its
 * second element to the second; any other cell goes whole to both. Every sizing, layout or paint
 * call first points both style adapters at the caller's appearance, and the sub-renderers then
 * read that appearance through them. paint gets both rectangles from layoutComponents, fills the
 * background if needed and then paints each part.
 */
package com.b.b.border;

import com.app.cache.CellAppearance;
import com.app.cache.Renderer;
import com.b.ui.widget.Pair;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Insets;
import java.awt.Rectangle;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;
import java.util.Hashtable;

public class PairLayout implements Renderer, Serializable{
	private static final long serialVersionUID = 200L;
	/**
	 * Transient because writeObject and readObject store them by hand; a renderer that is not
	 * Serializable comes back null.
	 */
	protected transient Renderer first, second;
	protected Insets padding = new Insets(1,1,1,1);
	/**
	 * Alignment 34 is 0x22: its low nibble 2 centres horizontally and its high nibble 32 centres
	 * vertically, as decoded in layoutComponents.
	 */
	protected int orientation = 0,
	    alignment = 34, gap;
	protected Color background;
	protected boolean transparent = true;
	/**
	 * These adapters are handed to the sub-renderers instead of the raw appearance; their delegate
	 * is overwritten on every call, so they always reflect the appearance of the latest call.
	 */
	DefaultFallbackStyle firstStyle = new BottomAlignmentAdapter(this),
	    secondStyle = new TopAlignmentAdapter(this);
	public PairLayout(){}
	
	public PairLayout(Renderer first, Renderer second){
		// Unlike the no-argument constructor, which leaves the gap at 0, these constructors
		// default the gap to 4.
		this(first, second, 0, 34, 4);
	}
	
	public PairLayout(Renderer first, Renderer second, int orientation){
		this(first, second, orientation, 34, 4);
	}
	
	public PairLayout(Renderer first, Renderer second, int orientation, int alignment){
		this(first, second, orientation, alignment, 4);
	}
	
	public PairLayout(Renderer first, Renderer second, int orientation, int alignment, int gap){
		this.first = first;
		this.second = second;
		this.orientation = orientation;
		this.alignment = alignment;
		this.gap = gap;
	}
	
	public void setFirst(Renderer first){
		this.first = first;
	}
	
	public Renderer getFirst(){
		return first;
	}

	public void setSecond(Renderer second){
		this.second = second;
	}
	
	public Renderer getSecond(){
		return second;
	}
	
	public void setPadding(Insets padding){
		this.padding = padding;
	}
	
	public Insets getPadding(){
		return padding;
	}
	
	public void setOrientation(int orientation){
		this.orientation = orientation;
	}
	
	public int getOrientation(){
		return orientation;
	}
	
	public void setAlignment(int alignment){
		this.alignment = alignment;
	}
	
	public int getAlignment(){
		return alignment;
	}
			
	public void setGap(int gap){
		this.gap = gap;
	}
	
	public int getGap(){
		return gap;
	}
	
	public void setBackground(Color color){
		background = color;
	}
	
	public Color getBackground(){
		return background;
	}
	
	public void setTransparent(boolean transparent){
		this.transparent = transparent;
	}
	
	public boolean isTransparent(){
		return transparent;
	}
	
	public Dimension getPreferredSize(Object cell, Graphics canvas, 
	      int state, CellAppearance appearance){

		// Delegates must be set before the sub-renderers query their styles.
		firstStyle.delegate = appearance;
		secondStyle.delegate = appearance;
		Dimension
		    firstSize,
		    secondSize;

		if(cell instanceof Pair){
			firstSize = first.getPreferredSize(((Pair)cell).first, canvas, state, firstStyle);
			secondSize = second.getPreferredSize(((Pair)cell).second, canvas, state, secondStyle);
		}else{
			firstSize = first.getPreferredSize(cell, canvas, state, firstStyle);
			secondSize = second.getPreferredSize(cell, canvas, state, secondStyle);
		}

		// With first 20x10, second 30x14, gap 4 and padding 1 on all sides, orientation 0 gives
		// 20+4+30+2 = 56 by 14+2 = 16.
		return orientation == 0 ?
		    new Dimension(firstSize.width + gap + secondSize.width + padding.left +
		    padding.right, Math.max(firstSize.height, secondSize.height) + padding.top +
		    padding.bottom) :
		    new Dimension(Math.max(firstSize.width, secondSize.width) + padding.left +
		    padding.right, firstSize.height + gap + secondSize.height + padding.top +
		    padding.bottom);

	}

	public void paint(Object cell, Graphics canvas, Rectangle bounds, int state, 
			CellAppearance appearance){
		
			firstStyle.delegate = appearance;
			secondStyle.delegate = appearance;
			Rectangle
			    firstBounds = new Rectangle(),
			    secondBounds = new Rectangle();

			// Runs before the fill so the rectangles are ready, and repoints the adapters at the
			// same appearance.
			layoutComponents(cell, canvas, bounds, state, appearance, firstBounds, secondBounds);
			// without an appearance the background is filled unless the layout is transparent
			boolean fill = appearance != null ? !appearance.isTransparent() : !transparent;

			if(fill){
				// The canvas colour is restored after the fill so the sub-renderers start with the
				// colour the caller set.
				final Color ndef = canvas.getColor();
				Color
				    bg = appearance == null ? getBackground() : appearance.getBackground();
				// Colour falls back from the appearance to this layout's background and finally to
				// the canvas's current colour.
				bg = bg == null ? getBackground() : bg;
				bg = bg == null ? canvas.getColor() : bg;
				canvas.setColor(bg);
				canvas.fillRect(bounds.x, bounds.y, bounds.width, bounds.height);
				canvas.setColor(ndef);
			}

			if(cell instanceof Pair){
				first.paint(((Pair)cell).first, canvas, firstBounds, state, firstStyle);
				second.paint(((Pair)cell).second, canvas, secondBounds, state, secondStyle);
				return;
			}

			// we are painting a single item
			first.paint(cell, canvas, firstBounds, state, firstStyle);
			second.paint(cell, canvas, secondBounds, state, secondStyle);

	}
	
	public void layoutComponents(Object cell, Graphics canvas, Rectangle bounds, int state, 
	      CellAppearance appearance, Rectangle first_rectangle,	Rectangle second_rectangle){
		
		// Both rectangles are outputs filled in place, so neither may be null.
		if (first_rectangle == null || second_rectangle == null)
			throw new IllegalArgumentException(ImageMessages.INVALID_ARGUMENT);

		Dimension
		    firstSize, 
		    secondSize;
		
		firstStyle.delegate = appearance;
		secondStyle.delegate = appearance;

		if(cell instanceof Pair){
			firstSize = first.getPreferredSize(((Pair)cell).first, canvas, 
					state, firstStyle);
			secondSize = second.getPreferredSize(((Pair)cell).second, canvas, 
					state, secondStyle);
		}else{
			firstSize = first.getPreferredSize(cell, canvas, state, firstStyle);
			secondSize = second.getPreferredSize(cell, canvas, state, secondStyle);
		}
		
		int 
		    align = appearance == null ? alignment : appearance.getAlignment();

		// An alignment of 0 from the appearance counts as unset and uses this layout's own.
		if(align == 0){
			align = alignment;
		}
		
		int 
		    width, 
		    height;

		// Any orientation other than 0 or 1 sums both width and height.
		if(orientation == 1){
			width = Math.max(firstSize.width, secondSize.width);
		}else{
			width = firstSize.width + secondSize.width + gap + padding.left +
			    padding.right;
		}

		if(orientation == 0){
			height = Math.max(firstSize.height, secondSize.height);
		}else{
			height = firstSize.height + secondSize.height + gap + padding.top +
			    padding.bottom;
		}
		
		int 
		    abscissa,
		    ordinate;
		
		// The low nibble picks the horizontal offset: 2 centres and 3 pushes right. With bounds
		// 100 wide and a content width of 56, centring gives (100-56)/2 = 22.
		switch(align & 0xf){
			case 2:
				abscissa = (bounds.width - width) / 2;
				break;
			case 3:
				abscissa = bounds.width - width - padding.right;
				break;
			default:
				abscissa = padding.left;
		}
		
		// The high nibble picks the vertical offset the same way: 32 centres and 48 pushes towards
		// the bottom, and anything else uses the top padding.
		switch(align & 0xf0){
			case 32:
				ordinate = (bounds.height - height) / 2;
				break;
			case 48:
				ordinate = bounds.height - height - padding.bottom;
				break;
			default:
				ordinate = padding.top;
		}

		// Before the alignment shift, horizontal mode puts the first part at the left edge and the
		// second after it plus the gap, each centred vertically in bounds; vertical mode mirrors
		// this.
		if(orientation == 0){
			first_rectangle.x = bounds.x;
			first_rectangle.y = bounds.y + (bounds.height - firstSize.height) / 2;
			first_rectangle.width = firstSize.width;
			first_rectangle.height = firstSize.height;
			second_rectangle.x = bounds.x + firstSize.width + gap;
			second_rectangle.y = bounds.y + (bounds.height - secondSize.height) / 2;
			second_rectangle.width = secondSize.width;
			second_rectangle.height = secondSize.height;
		}else{
			first_rectangle.x = bounds.x + (bounds.width - firstSize.width) / 2;
			first_rectangle.y = bounds.y;
			first_rectangle.width = firstSize.width;
			first_rectangle.height = firstSize.height;
			second_rectangle.x = bounds.x + (bounds.width - secondSize.width) / 2;
			second_rectangle.y = bounds.y + firstSize.height + gap;
			second_rectangle.width = secondSize.width;
			second_rectangle.height = secondSize.height;
		}

		first_rectangle.x += abscissa;
		first_rectangle.y += ordinate;
		second_rectangle.x += abscissa;
		second_rectangle.y += ordinate;
		
		// Copies are needed because the fields below are overwritten while the old edges are still
		// read.
		final Rectangle
		    rct_old1 = new Rectangle(first_rectangle),
		    rct_old2 = new Rectangle(second_rectangle);
		
		// The rectangles are stretched to fill bounds, so alignment only moves the split point.
		// With bounds x=0 and width 100, offset 22, widths 20 and 30 and gap 4, the first
		// rectangle spans 0 to 42 and the second spans 46 to 100.
		if(orientation == 0){
			first_rectangle.x = bounds.x;
			first_rectangle.width = rct_old1.x + rct_old1.width - bounds.x;
			second_rectangle.width = bounds.x + bounds.width - rct_old2.x;
			first_rectangle.y = bounds.y;
			first_rectangle.height = bounds.height;
			second_rectangle.y = bounds.y;
			second_rectangle.height = bounds.height;
			return;
		}
		        
		first_rectangle.y = bounds.y;
		first_rectangle.height = rct_old1.y + rct_old1.height - bounds.y;
		second_rectangle.height = bounds.y + bounds.height - rct_old2.y;
		first_rectangle.x = bounds.x;
		first_rectangle.width = bounds.width;
		second_rectangle.x = bounds.x;
		second_rectangle.width = bounds.width;
	}

	private void writeObject(ObjectOutputStream output) throws IOException{
			output.defaultWriteObject();
			// The renderers are written separately under the keys "1" and "2", and only those that
			// are Serializable are included.
			Hashtable	
				ht = new Hashtable(2);
			//here it won`t work serialization for some objects which are does`n implements Serializable interface!
			if(first instanceof Serializable){
				ht.put("1", first);
			}
			if(second instanceof Serializable){
				ht.put("2", second);
			}
			output.writeObject(ht);

	}

	private void readObject(ObjectInputStream input) throws IOException, 
	        ClassNotFoundException{

		input.defaultReadObject();

		Hashtable	
			ht = (Hashtable) input.readObject();

		// A key that is missing leaves that renderer null.
		Object rend = ht.get("1");
		if(rend instanceof Renderer){
			first = (Renderer)rend;
		}

		rend = ht.get("2");
		if(rend instanceof Renderer){
			second = (Renderer)rend;
		}

	}	
	
}  // PairLayout
