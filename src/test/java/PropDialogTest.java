/*
 * Checks the settings dialog. Edits are made on the Swing event thread, and the tests check that
 * OK applies them to the canvas, the format manager and the static Gsys2Properties fields, and
 * that Cancel applies nothing. They also check that showing the dialog refills it from current
 * values, and that after writeProperties a new window reads the saved values back. The settings
 * file is deleted before and after each test, so every window starts from the defaults that
 * cancelAppliesNothing checks: red, radius 5, both-sides X error on.
 */
import static org.junit.Assert.*;

import java.awt.Color;
import java.awt.Window;
import java.io.File;

import javax.swing.JDialog;
import javax.swing.SwingUtilities;
import javax.swing.Timer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

// Runs in target/, where Gsys2 reads and writes gsys2.properties.
public class PropDialogTest {
	static final File FILE = new File("gsys2.properties");
	Gsys2 g;

	@Before public void setUp() { FILE.delete(); g = new Gsys2(); }
	@After public void tearDown() { FILE.delete(); }

	/**
	 * invokeAndWait finishes the edits and clicks before the assertions run.
	 */
	static void edt(Runnable r) throws Exception { SwingUtilities.invokeAndWait(r); }

	// User edits: marked colour, circle size, both-sides X error off.
	static void edit(PropDialog d, String col, String rad, boolean both) throws Exception {
		edt(() -> { d.coMarked.setSelectedItem(col); d.tfRadius.setText(rad); d.cbBothX.setSelected(both); });
	}

	@Test public void okAppliesToCanvasFormatAndProperties() throws Exception {
		PropDialog d = g.propDialog;
		edit(d, "GREEN", "8", false);
		edt(() -> { d.choIO.setSelectedItem("NRDF"); d.tfDigitX.setText("5");
			d.choPointX.setSelectedItem("Floating"); d.choPointLinear.setSelectedItem("Fixed point");
			d.btOk.doClick(); });
		assertSame(Color.green, g.ca1.color1);
		assertEquals(8, g.ca1.radius);
		assertFalse(g.ca1.errorBothX);
		assertEquals("NRDF", g.fm.getWriteFormat());
		assertEquals("GREEN", Gsys2Properties.marked);
		assertEquals("OFF", Gsys2Properties.both_x);
		assertEquals("5", Gsys2Properties.formatDigitX);
		assertEquals("Fixed", Gsys2Properties.formatPointX); // linear X axis follows "Fixed point"
	}

	@Test public void cancelAppliesNothing() throws Exception {
		edit(g.propDialog, "GREEN", "8", false);
		edt(() -> g.propDialog.btCancel.doClick());
		assertSame(Color.red, g.ca1.color1);
		assertEquals(5, g.ca1.radius);
		assertTrue(g.ca1.errorBothX);
		assertEquals("RED", Gsys2Properties.marked);
	}

	@Test public void showingHoldsCurrentValues() throws Exception {
		PropDialog d = g.propDialog;
		edit(d, "GREEN", "8", false); // left over, never applied
		g.ca1.setFigColor(Color.red, Color.magenta, Color.magenta, Color.blue, 9);
		g.fm.setWriteFormat("NRDF");
		Gsys2Properties.formatSeparator = "Tab";
		// Shown with invokeLater so the test thread does not wait on the show call, then polled
		// until it appears.
		SwingUtilities.invokeLater(() -> d.setVisible(true));
		while (!d.isShowing()) Thread.sleep(20);
		edt(() -> {
			assertEquals("RED", d.coMarked.getSelectedItem());
			assertEquals("9", d.tfRadius.getText());
			assertTrue(d.cbBothX.isSelected());
			assertEquals("NRDF", d.choIO.getSelectedItem());
			assertEquals("Tab", d.choSeparator.getSelectedItem());
			d.btCancel.doClick(); });
	}

	// Edit, exit, start again: once with no file at the start, once with the file present.
	@Test public void savedValuesComeBackAfterRestart() throws Exception {
		// Round 0 starts with no file and round 1 with the file saved in round 0; both-sides X
		// error goes off, then on.
		String[][] rounds = {{"GREEN", "8"}, {"ORANGE", "3"}};
		for (int i = 0; i < 2; i++) {
			edit(g.propDialog, rounds[i][0], rounds[i][1], i == 1);
			edt(() -> g.propDialog.btOk.doClick());
			Gsys2Properties.writeProperties();
			g.dispose();
			g = new Gsys2();
			assertSame(ColorComboBox.stringToColor(rounds[i][0]), g.ca1.color1);
			assertEquals(Integer.parseInt(rounds[i][1]), g.ca1.radius);
			assertEquals(i == 1, g.ca1.errorBothX);
			assertEquals(rounds[i][0], g.propDialog.coMarked.getSelectedItem());
		}
	}

	@Test public void badCircleSizeIsRefused() throws Exception {
		boolean[] shown = {false};
		// The timer runs on the event thread while the OK click is still in progress and closes
		// any showing JDialog. The settings dialog is never shown here, so a hit means the refusal
		// message appeared.
		Timer t = new Timer(50, e -> { for (Window w : Window.getWindows())
			if (w instanceof JDialog && w.isShowing()) { shown[0] = true; w.dispose(); } });
		t.start();
		edit(g.propDialog, "GREEN", "abc", false);
		edt(() -> g.propDialog.btOk.doClick());
		t.stop();
		assertTrue(shown[0]);
		// A refused size applies nothing else from the same edit.
		assertSame(Color.red, g.ca1.color1);
		assertTrue(g.ca1.errorBothX);
		assertEquals("RED", Gsys2Properties.marked);
	}
}
