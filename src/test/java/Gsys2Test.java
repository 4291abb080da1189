/*
 * Drives the main window end to end: it calls its menu items, buttons and key listener, sends
 * mouse events to its canvas, and then checks the canvas counters and arrays. start() deletes
 * gsys2.properties and builds a fresh window for each test. axes() then points() build the shared
 * fixture: a 400x300 picture, both axes and three points. Modal dialogs are answered by background
 * threads, which must be started before the click that opens the dialog, because that click does
 * not return until the dialog closes.
 */
import static org.junit.Assert.*;

import java.awt.FileDialog;
import java.awt.Window;
import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;
import java.awt.image.BufferedImage;
import java.io.File;

import javax.imageio.ImageIO;
import javax.swing.JOptionPane;

import org.junit.Before;
import org.junit.Test;

/**
 * What the main window does, driven through its own listeners, menus and buttons.
 */
public class Gsys2Test {
	Gsys2 g;
	ImCanvas ca;

	/** Writes a plain picture of the given size and returns its path. */
	static String picture(int w, int h, int rgb) throws Exception {
		// Every pixel gets the same colour. Two calls with one colour therefore give identical
		// pictures, and a different colour gives a different one, which openImage uses to tell the
		// same picture from another.
		BufferedImage im = new BufferedImage(w, h, BufferedImage.TYPE_INT_RGB);
		for (int x = 0; x < w; x++) for (int y = 0; y < h; y++) im.setRGB(x, y, rgb);
		// Each call makes a new temporary file, so two calls never return the same path.
		File f = File.createTempFile("fig", ".png");
		f.deleteOnExit();
		ImageIO.write(im, "png", f);
		return f.getPath();
	}

	/** Answers the next file dialog with the given path, from another thread. */
	static void chooseFile(final String path) {
		new Thread() { public void run() {
			// Polls every 50 ms, up to 200 times (about 10 s), and gives up silently if no file
			// dialog appears.
			for (int i = 0; i < 200; i++) {
				for (Window w : Window.getWindows()) {
					if (w instanceof FileDialog && w.isShowing()) {
						File f = new File(path);
						((FileDialog) w).setDirectory(f.getParent() + File.separator);
						((FileDialog) w).setFile(f.getName());
						// Hiding the dialog with its directory and file already set ends the modal
						// wait in the menu action, which then goes on with that choice.
						w.setVisible(false);
						return;
					}
				}
				try { Thread.sleep(50); } catch (InterruptedException e) { return; }
			}
		}}.start();
	}

	/** Answers the next option dialog with the given value, from another thread. */
	static void answer(final Object value) {
		new Thread() { public void run() {
			for (int i = 0; i < 200; i++) {
				for (Window w : Window.getWindows()) {
					// Dialogs built by JOptionPane hold the option pane as the first child of
					// their content pane; setting its value closes the dialog with that value as
					// the answer.
					if (w.isShowing() && w instanceof javax.swing.JDialog) {
						java.awt.Component c = ((javax.swing.JDialog) w).getContentPane().getComponent(0);
						if (c instanceof JOptionPane) { ((JOptionPane) c).setValue(value); return; }
					}
				}
				try { Thread.sleep(50); } catch (InterruptedException e) { return; }
			}
		}}.start();
	}

	void open(String path) {
		// The answering thread must start first, because doClick blocks while the modal file
		// dialog is open.
		chooseFile(path);
		g.gMBar.menuLF.doClick();
	}

	void key(int code, char ch) {
		// Calls the window's listener directly, so focus does not matter. The key char carries the
		// case, so VK_Y with 'y' and with 'Y' pick different modes.
		g.keyPressed(new KeyEvent(ca, KeyEvent.KEY_PRESSED, 0, 0, code, ch));
	}

	void key(int code) {
		// For keys with no character, such as arrows and function keys.
		key(code, KeyEvent.CHAR_UNDEFINED);
	}

	void click(int x, int y) {
		// Sends press, release and click at the same point with a click count of 1, so canvas
		// listeners that act on any of the three see one whole click.
		ca.dispatchEvent(new MouseEvent(ca, MouseEvent.MOUSE_PRESSED, 0, 0, x, y, 1, false));
		ca.dispatchEvent(new MouseEvent(ca, MouseEvent.MOUSE_RELEASED, 0, 0, x, y, 1, false));
		ca.dispatchEvent(new MouseEvent(ca, MouseEvent.MOUSE_CLICKED, 0, 0, x, y, 1, false));
	}

	@Before
	public void start() throws Exception {
		// Without the file the window starts from default settings; exitAsksFirst relies on the
		// file being absent here.
		new File("gsys2.properties").delete();
		g = new Gsys2();
		ca = g.ca1;
	}

	@Test
	public void openImage() throws Exception {
		assertFalse(g.cBar.btAd.isEnabled());
		assertFalse(g.gMBar.menuOD.isEnabled());
		open(picture(400, 300, 0xffffff));
		// A 400-pixel-wide picture gives a canvas width of 400 at the first paint. The checksum is
		// expected as 32 hex characters.
		assertEquals(1, ca.ipaint);
		assertEquals(400, ca.width);
		assertEquals(32, ca.getMd5().length());
		assertTrue(g.axisDialog.isVisible());
		assertTrue(g.cBar.btAd.isEnabled());
		assertTrue(g.gMBar.menuOD.isEnabled());
		// The same picture again keeps the marks; another one clears them.
		String path = picture(400, 300, 0xffffff);
		open(path);
		points();
		open(path);
		assertEquals(3, ca.pl);
		open(picture(400, 300, 0xeeeeee));
		assertEquals(0, ca.pl);
	}

	/** Opens a 400x300 picture and marks the X axis (50,250)-(350,250) and the Y axis (50,250)-(50,50). */
	void axes() throws Exception {
		open(picture(400, 300, 0xffffff));
		// 'x' starts X axis marking; the first click is the start and the second is the end, so
		// the axis runs 300 pixels to the right.
		key(KeyEvent.VK_X, 'x');
		click(50, 250);
		click(350, 250);
		key(KeyEvent.VK_Y, 'y');
		// The Y axis starts at the same origin, (50,250), and ends 200 pixels higher.
		click(50, 250);
		click(50, 50);
	}

	/** Adds points at (100,200), (200,150), (300,100), then ends the add mode. */
	void points() {
		// 'a' switches add mode on; the second 'a' switches it off, so later clicks select instead
		// of add.
		key(KeyEvent.VK_A, 'a');
		click(100, 200);
		click(200, 150);
		click(300, 100);
		key(KeyEvent.VK_A, 'a');
	}

	@Test
	public void axisManagerRanges() throws Exception {
		open(picture(400, 300, 0xffffff));
		// Typing alone updates the axis ranges; no button is pressed.
		g.axisDialog.tf1.setText("10");
		g.axisDialog.tf2.setText("100");
		g.axisDialog.choSy.setSelectedItem("Log");
		assertEquals(10, g.ax.getXStart(), 0);
		assertEquals(100, g.ax.getXEnd(), 0);
		assertEquals(Axis.SCALE_LOG, g.ax.getYScale());
		// Text that is not a number leaves the last valid end, 100, in place.
		g.axisDialog.tf2.setText("abc");
		assertEquals(100, g.ax.getXEnd(), 0);
	}

	@Test
	public void markAxes() throws Exception {
		axes();
		assertEquals(1, ca.nxa);
		assertEquals(1, ca.nya);
		assertEquals(350, ca.getIntXAxisEnX());
		assertEquals(50, ca.getIntYAxisEnY());
		assertTrue(!ca.selXa && !ca.selYa);
	}

	@Test
	public void markYAxisFromXOrigin() throws Exception {
		axes();
		// With shift, the Y axis is drawn from the X axis start, so one click is enough. The click
		// at (60,80) gives a start of (50,250) and an end Y of 80.
		key(KeyEvent.VK_Y, 'Y');
		assertTrue(g.cBar.btYa2.isSelected());
		click(60, 80);
		assertEquals(1, ca.nya);
		assertEquals(50, ca.getIntYAxisStX());
		assertEquals(250, ca.getIntYAxisStY());
		assertEquals(80, ca.getIntYAxisEnY());
		// Without an X axis start the mode does not start.
		ca.clearAxis();
		key(KeyEvent.VK_Y, 'Y');
		assertFalse(ca.selYa2);
	}

	@Test
	public void addSelectMoveRemovePoints() throws Exception {
		axes();
		points();
		assertEquals(3, ca.pl);
		// One pixel off point 1 at (200,150) still selects it.
		click(201, 151);
		assertEquals(1, ca.num);
		// Positions are stored as fractions of the canvas size, so they are multiplied back into
		// pixels: one step right moves 200 to 201.
		key(KeyEvent.VK_RIGHT);
		assertEquals(201, ca.pointPosition[1][0] * ca.width, 1e-9);
		// Dragging from (201,150) to (211,160) moves the selected point by the same offset.
		ca.dispatchEvent(new MouseEvent(ca, MouseEvent.MOUSE_PRESSED, 0, 0, 201, 150, 1, false));
		ca.dispatchEvent(new MouseEvent(ca, MouseEvent.MOUSE_DRAGGED, 0, 0, 211, 160, 1, false));
		ca.dispatchEvent(new MouseEvent(ca, MouseEvent.MOUSE_RELEASED, 0, 0, 211, 160, 1, false));
		assertEquals(211, ca.pointPosition[1][0] * ca.width, 1e-9);
		assertEquals(160, ca.pointPosition[1][1] * ca.hight, 1e-9);
		// F8 steps to the next point and wraps: 1, 2, then back to 0. F7 steps back from 0 to 2.
		key(KeyEvent.VK_F8);
		assertEquals(2, ca.num);
		key(KeyEvent.VK_F8);
		assertEquals(0, ca.num);
		key(KeyEvent.VK_F7);
		assertEquals(2, ca.num);
		// Deleting point 2 of three leaves two points, with the selection on point 1.
		key(KeyEvent.VK_D, 'd');
		assertEquals(2, ca.pl);
		assertEquals(1, ca.num);
	}

	@Test
	public void errorBarsByKeyAndButton() throws Exception {
		axes();
		points();
		// One click (F1): a symmetric X error on point 0.
		click(100, 200);
		key(KeyEvent.VK_F1);
		click(130, 200);
		assertEquals(1, ca.pointError[0][0]);
		assertEquals(130, ca.xError[0][0][0] * ca.width, 1e-9);
		// Two clicks (F4 button): both Y ends of point 1.
		click(200, 150);
		g.cBar.btYerrB.doClick();
		// 9 is the state the button leaves while it waits for the first of its two clicks; after
		// both clicks it is back at 0.
		assertEquals(9, ca.mose1);
		click(200, 120);
		click(200, 180);
		assertEquals(2, ca.pointError[1][1]);
		assertEquals(120, ca.yError[1][0][1] * ca.hight, 1e-9);
		assertEquals(180, ca.yError[1][1][1] * ca.hight, 1e-9);
		assertEquals(0, ca.mose1);
		assertTrue(g.cBar.btYerrB.isSelected());
		// Pressed again while waiting, the mode goes off.
		key(KeyEvent.VK_F4);
		assertEquals(0, ca.mose2);
		assertFalse(g.cBar.btYerrB.isSelected());
	}

	@Test
	public void errorEndsPickUnknownRemove() throws Exception {
		axes();
		points();
		click(200, 150);
		key(KeyEvent.VK_F4);
		click(200, 120);
		// Point 1 now has two Y ends; the second F4 switches the mode off again.
		click(200, 180);
		key(KeyEvent.VK_F4);
		click(200, 150);
		assertEquals(0, ca.emove);
		// Each F6 moves to the next error end of the selected point: 3, then 4.
		key(KeyEvent.VK_F6);
		assertEquals(3, ca.emove);
		key(KeyEvent.VK_F6);
		assertEquals(4, ca.emove);
		assertTrue(g.cBar.btUnknown.isEnabled());
		// 'u' flags the end picked by emove 4 as unknown, and a second 'u' clears the flag.
		key(KeyEvent.VK_U, 'u');
		assertEquals(1, ca.pointUnknown[1][1][1]);
		assertEquals(0, ca.pointUnknown[1][1][0]);
		key(KeyEvent.VK_U, 'u');
		assertEquals(0, ca.pointUnknown[1][1][1]);
		// With an error end picked, 'd' removes only that end: point 1 drops from two Y ends to
		// one, and all three points stay.
		key(KeyEvent.VK_D, 'd');
		assertEquals(1, ca.pointError[1][1]);
		assertEquals(3, ca.pl);
		// On a point without a selected end, Unknown does nothing and stays disabled.
		click(300, 100);
		assertFalse(g.cBar.btUnknown.isEnabled());
		// With no point selected, F5 and F6 pick nothing.
		click(380, 20);
		assertEquals(-1, ca.num);
		key(KeyEvent.VK_F5);
		key(KeyEvent.VK_F6);
		assertEquals(0, ca.emove);
	}

	@Test
	public void zoom() throws Exception {
		open(picture(400, 300, 0xffffff));
		// Zooming in keeps the 4:3 shape: 300 x 450 / 400 = 337.5, which is expected as 338.
		g.gMBar.menuMF.doClick();
		assertEquals(450, ca.width);
		assertEquals(338, ca.hight);
		g.gMBar.menuRF.doClick();
		// Two steps down take the width from 450 to 350; reset returns to the picture's own
		// 400x300.
		g.gMBar.menuRF.doClick();
		assertEquals(350, ca.width);
		g.gMBar.menuResetFigure.doClick();
		assertEquals(400, ca.width);
		assertEquals(300, ca.hight);
	}

	@Test
	public void clearBothAnswers() throws Exception {
		axes();
		points();
		// The answer is the option text; "No" leaves all three points.
		answer("No");
		g.gMBar.menuClear.doClick();
		assertEquals(3, ca.pl);
		answer("Yes (Data points only)");
		g.gMBar.menuClear.doClick();
		assertEquals(0, ca.pl);
		assertEquals(1, ca.nxa);
		answer("Yes (All)");
		g.gMBar.menuClear.doClick();
		assertEquals(0, ca.nxa);
		assertEquals(0, ca.nya);
	}

	@Test
	public void statusBarShowHide() {
		g.gMBar.menuStatusBar.doClick();
		assertFalse(g.sBar.isVisible());
		g.gMBar.menuStatusBar.doClick();
		assertTrue(g.sBar.isVisible());
	}

	@Test
	public void exitAsksFirst() {
		java.awt.event.WindowEvent closing = new java.awt.event.WindowEvent(g, java.awt.event.WindowEvent.WINDOW_CLOSING);
		answer(Integer.valueOf(JOptionPane.NO_OPTION));
		// windowClosing is called directly, so the frame's own event handling, which acts on the
		// close operation, never runs and the test JVM keeps going.
		g.windowClosing(closing);
		assertEquals(javax.swing.JFrame.DO_NOTHING_ON_CLOSE, g.getDefaultCloseOperation());
		// Declining writes no settings file; accepting writes it and sets the frame to exit on
		// close.
		assertFalse(new File("gsys2.properties").exists());
		answer(Integer.valueOf(JOptionPane.YES_OPTION));
		g.windowClosing(closing);
		assertEquals(javax.swing.JFrame.EXIT_ON_CLOSE, g.getDefaultCloseOperation());
		assertTrue(new File("gsys2.properties").exists());
	}
}
