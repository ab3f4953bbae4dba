package com.b.b.border;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;

import java.awt.Component;
import java.awt.FileDialog;
import java.awt.Frame;
import java.awt.Rectangle;
import java.awt.Window;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.nio.file.DirectoryStream;
import java.nio.file.Files;
import java.nio.file.Path;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.Timeout;

import com.app.cache.CellEditor;

/**
 * Cell editors: the switcher that forwards its editors' keys, and the file editor's load dialog.
 */
class EditorsTest {

	@Test
	void aSwitchersEditorsPassTheirKeysToItsListeners() throws Exception {
		ComponentSwitcher set = new ComponentSwitcher();
		set.setFirst(new FormattedTextField());
		ComponentSwitcher restored =
				DataAwareTest.roundTrip(new ComponentSwitcher(null, null, new FormattedTextField()));
		final int[] heard = { 0 };
		KeyListener counter = new KeyAdapter() {
			public void keyPressed(KeyEvent e) {
				heard[0]++;
			}
		};
		set.addKeyListener(counter);
		restored.addKeyListener(counter);
		press(set.getFirst());
		press(restored.getSecond());
		assertEquals(2, heard[0]);
	}

	@Test
	@Timeout(60)
	void theFileEditorReadsThePickedFileAndClosesIt() throws Exception {
		Path file = Files.createTempFile("picked", ".bin");
		Files.write(file, new byte[] { 7, 8 });
		Frame frame = new Frame();
		FileInputCanvas canvas = new FileInputCanvas();
		frame.add(canvas);
		try {
			pickWhenShown(null);
			canvas.attach(null, new Rectangle(), null); // cancelled, with no paint context
			assertNull(canvas.getValue());

			pickWhenShown(file.toFile());
			canvas.attach(null, new Rectangle(), null);
			assertEquals(7, ((InputStream) canvas.getValue()).read());
			assertEquals(0, openHandles(file));
		} finally {
			frame.dispose();
			Files.delete(file);
		}
	}

	private static void press(CellEditor editor) {
		Component c = editor.getComponent();
		KeyEvent e = new KeyEvent(c, KeyEvent.KEY_PRESSED, 0, 0, KeyEvent.VK_A, 'a');
		for (KeyListener l : c.getKeyListeners())
			l.keyPressed(e);
	}

	/** Answers the next load dialog with the given file, or cancels it when the file is null. */
	private static void pickWhenShown(final File file) {
		new Thread() {
			public void run() {
				while (true) {
					for (Window w : Window.getWindows()) {
						if (w instanceof FileDialog && w.isShowing()) {
							FileDialog fd = (FileDialog) w;
							pause(1000); // the native dialog starts its own loop after it shows
							fd.setDirectory(file == null ? null : file.getParent() + File.separator);
							fd.setFile(file == null ? null : file.getName());
							fd.setVisible(false);
							return;
						}
					}
					pause(50);
				}
			}
		}.start();
	}

	private static void pause(long ms) {
		try {
			Thread.sleep(ms);
		} catch (InterruptedException e) {
		}
	}

	/** Counts this process's open handles on the file (Linux lists them in /proc/self/fd). */
	private static int openHandles(Path file) throws Exception {
		int n = 0;
		try (DirectoryStream<Path> fds = Files.newDirectoryStream(Path.of("/proc/self/fd"))) {
			for (Path fd : fds) {
				try {
					if (Files.readSymbolicLink(fd).equals(file.toRealPath()))
						n++;
				} catch (IOException e) {
					// a handle closed while listing
				}
			}
		}
		return n;
	}
}
