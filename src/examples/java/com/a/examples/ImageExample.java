package com.a.examples;

import java.awt.Color;
import java.awt.GradientPaint;
import java.awt.Graphics2D;
import java.awt.GridLayout;
import java.awt.Image;
import java.awt.Toolkit;
import java.awt.image.BufferedImage;
import java.awt.image.ImageProducer;

import javax.swing.ImageIcon;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;

import com.a.a.b.imageproducer.ImageLoader;
import com.a.a.b.imageproducer.ImageSource;
import com.zendalor.core.DefaultImageProperties;
import com.zendalor.core.ImageException;

/**
 * Image library example: images decoded into pixel stores by ImageLoader.decode and shown again
 * through the store's own producer. A drawn picture as direct colour, 256 colours and 2 colours, then
 * any image files named on the command line (read by the AWT toolkit).
 * Run: xvfb-run -a java -cp target/classes com.a.examples.ImageExample [image files]
 */
public class ImageExample {

    public static void main(String[] args) throws Exception {
        JPanel panel = new JPanel(new GridLayout(0, 3, 8, 8));
        int[] types = {BufferedImage.TYPE_INT_RGB, BufferedImage.TYPE_BYTE_INDEXED, BufferedImage.TYPE_BYTE_BINARY};
        for (int i = 0; i < types.length; i++) {
            BufferedImage picture = picture(types[i]);
            show(panel, ImageLoader.decode(picture.getSource(), new DefaultImageProperties()));
        }
        for (int i = 0; i < args.length; i++) {
            Image image = Toolkit.getDefaultToolkit().getImage(args[i]);
            show(panel, ImageLoader.decode(image.getSource(), new DefaultImageProperties()));
        }

        JFrame frame = new JFrame("Image library");
        frame.setDefaultCloseOperation(JFrame.EXIT_ON_CLOSE);
        frame.setContentPane(panel);
        frame.pack();
        frame.setVisible(true);
    }

    // Shows a decoded image through its producer, titled with the kind of pixel store it went into.
    static void show(JPanel panel, ImageSource source) throws ImageException {
        Image image = Toolkit.getDefaultToolkit().createImage((ImageProducer) source);
        String title = source.getClass().getSimpleName() + " " + source.getWidth() + "x" + source.getHeight();
        JLabel label = new JLabel(title, new ImageIcon(image), JLabel.CENTER);
        label.setVerticalTextPosition(JLabel.BOTTOM);
        label.setHorizontalTextPosition(JLabel.CENTER);
        panel.add(label);
    }

    static BufferedImage picture(int type) {
        BufferedImage picture = new BufferedImage(160, 120, type);
        Graphics2D g = picture.createGraphics();
        g.setPaint(new GradientPaint(0, 0, Color.yellow, 160, 120, Color.blue));
        g.fillRect(0, 0, 160, 120);
        g.setColor(Color.red);
        g.fillOval(40, 20, 80, 80);
        g.setColor(Color.white);
        g.drawString("ImageLoader", 45, 65);
        g.dispose();
        return picture;
    }
}
