package com.a.examples;

import java.awt.Color;
import java.awt.GradientPaint;
import java.awt.Graphics2D;
import java.awt.GridLayout;
import java.awt.Image;
import java.awt.Toolkit;
import java.awt.image.BufferedImage;
import java.awt.image.ColorModel;
import java.awt.image.ImageProducer;
import java.awt.image.MemoryImageSource;
import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.io.RandomAccessFile;
import java.util.Arrays;

import javax.imageio.ImageIO;

import javax.swing.ImageIcon;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;

import com.a.a.b.imageproducer.ImageLoader;
import com.a.a.b.imageproducer.ImageSource;
import com.lanvitec.kit.core.format.tiff.EntryTable;
import com.lanvitec.kit.core.format.tiff.TiffImage;
import com.lanvitec.kit.core.io.DataReader;
import com.zendalor.core.MemoryImageFactory;
import com.zendalor.core.ImageException;
import com.zendalor.core.image.ImageSink;
import com.zendalor.lib.core.ImageDecoder;
import com.zendalor.lib.core.ImageFormat;
import com.zendalor.lib.core.formats.bmp.FormatDescriptor;
import com.velnenia.mono.MonoFormat;
import com.velnenia.palette.PaletteFormat;

/**
 * Image library example: images decoded into pixel stores by ImageLoader.decode and shown again
 * through the store's own producer. A drawn picture as direct colour, 256 colours and 2 colours, the
 * picture written as a TIFF file and read back by the TIFF decoder, a BMP, a PCX and a 1-bit bitmap
 * (src/examples/images) each through its format's decoder, then any image files named on the command
 * line (TIFF, BMP, PCX and XBM files by the library's decoders, others by the AWT toolkit).
 * Run: xvfb-run -a java -cp target/classes com.a.examples.ImageExample [image files]
 */
public class ImageExample {

    public static void main(String[] args) throws Exception {
        JPanel panel = new JPanel(new GridLayout(0, 3, 8, 8));
        int[] types = {BufferedImage.TYPE_INT_RGB, BufferedImage.TYPE_BYTE_INDEXED, BufferedImage.TYPE_BYTE_BINARY};
        for (int i = 0; i < types.length; i++) {
            BufferedImage picture = picture(types[i]);
            show(panel, ImageLoader.decode(picture.getSource(), new MemoryImageFactory()));
        }
        File tiff = File.createTempFile("example", ".tif");
        tiff.deleteOnExit();
        ImageIO.write(picture(BufferedImage.TYPE_INT_RGB), "tiff", tiff);
        show(panel, decodeTiff(tiff));
        File samples = new File("src/examples/images");
        show(panel, decode(new FormatDescriptor(), new File(samples, "sample.bmp")));
        show(panel, decode(new PaletteFormat(), new File(samples, "sample.pcx")));
        show(panel, decode(new MonoFormat(), new File(samples, "sample.xbm")));
        for (int i = 0; i < args.length; i++) {
            String name = args[i].toLowerCase();
            ImageFormat format = name.endsWith(".bmp") ? new FormatDescriptor()
                : name.endsWith(".pcx") ? new PaletteFormat() : name.endsWith(".xbm") ? new MonoFormat() : null;
            if (format != null) {
                show(panel, decode(format, new File(args[i])));
                continue;
            }
            if (args[i].toLowerCase().matches(".*\\.tiff?")) {
                show(panel, decodeTiff(new File(args[i])));
                continue;
            }
            Image image = Toolkit.getDefaultToolkit().getImage(args[i]);
            show(panel, ImageLoader.decode(image.getSource(), new MemoryImageFactory()));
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

    // The caller's part of a decode through a format: its decoder fills a sink until decode() says done.
    static ImageSource decode(ImageFormat format, File file) throws Exception {
        ImageDecoder decoder = format.createReader();
        StoreSink sink = new StoreSink();
        try (InputStream input = new FileInputStream(file)) {
            decoder.setInput(input, sink);
            while (decoder.decode()) { }
        }
        decoder.release();
        return sink.getSource();
    }

    // The caller's part of a TIFF decode: header, first directory, TiffImage with a sink, its entries.
    static ImageSource decodeTiff(File file) throws Exception {
        try (RandomAccessFile input = new RandomAccessFile(file, "r")) {
            DataReader reader = new DataReader(input, input.read() == 'M');
            reader.seek(4);
            EntryTable directory = new EntryTable();
            directory.read(reader.readInt(), reader);
            StoreSink sink = new StoreSink();
            TiffImage image = new TiffImage(percent -> { }, sink, reader);
            image.readDirectory(directory);
            image.readImage();
            sink.end();
            return sink.getSource();
        }
    }

    /**
     * Sink for the decoders: keeps the pixels as ARGB through the decoder's colour model, then hands
     * them to a pixel store of the image library.
     */
    public static class StoreSink implements ImageSink {
        int width, height;
        int[] argb;
        ColorModel model;

        public void setSize(int w, int h) { width = w; height = h; argb = new int[w * h]; }
        public void setColorModel(ColorModel m) { model = m; }
        public void setBands(int bands) { }
        public void setProperty(String name, Object value) { }
        public void start() { }
        public void end() { }
        public int getWidth() { return width; }
        public int getHeight() { return height; }

        public void fill(long value) { Arrays.fill(argb, model.getRGB((int) value)); }

        public void putIntRow(int y, int[] pixels) { writeIntBlock(0, y, width, 1, pixels, 0, width); }

        public void putRows(int band, int y, byte[] row) { writeBlock(band, 0, y, width, 1, row, 0, width); }

        public void setByteRowRange(int band, int y, byte[] data, int off, int len) {
            writeBlock(band, 0, y, len, 1, data, off, len);
        }

        public void writeBlock(int band, int x, int y, int w, int h, byte[] data, int off, int scan) {
            for (int j = 0; j < h; j++)
                for (int i = 0; i < w; i++)
                    argb[(y + j) * width + x + i] = model.getRGB(data[off + j * scan + i] & 0xff);
        }

        public void writeIntBlock(int x, int y, int w, int h, int[] data, int off, int scan) {
            for (int j = 0; j < h; j++)
                for (int i = 0; i < w; i++)
                    argb[(y + j) * width + x + i] = model.getRGB(data[off + j * scan + i]);
        }

        public void putRow(int y, byte[] packed) {
            for (int i = 0; i < width; i++)
                argb[y * width + i] = model.getRGB((packed[i / 8] >> (7 - i % 8)) & 1);
        }

        // The decoded image in a pixel store.
        public ImageSource getSource() throws ImageException {
            return ImageLoader.decode(new MemoryImageSource(width, height, argb, 0, width),
                new MemoryImageFactory());
        }
    }
}
