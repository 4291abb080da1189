/*
 * Checks the text OutputDialog builds from the canvas: range lines, a checksum line, axis
 * fractions, a column heading, then one row per point. The EXFOR and NRDF layouts are chosen
 * through the format manager and the static Gsys2Properties fields. setUp marks both axes over 400
 * pixels with ranges 0-100, so 4 pixels are one unit.
 */
import static org.junit.Assert.*;

import java.io.File;
import java.nio.file.Files;

import org.junit.Before;
import org.junit.Test;

public class OutputDialogTest {
	Gsys2 g;
	ImCanvas ca;

	/** 500x500 canvas; X axis (50,450)-(450,450), Y axis (50,450)-(50,50), 0-100 on both. */
	@Before
	public void setUp() {
		g = new Gsys2();
		ca = g.ca1;
		ca.markXaxis(50, 450); ca.markXaxis(450, 450);
		ca.markYaxis(50, 450); ca.markYaxis(50, 50);
		g.ax.setXStart(0); g.ax.setXEnd(100); g.ax.setYStart(0); g.ax.setYEnd(100);
		Gsys2Properties.formatDigitX = Gsys2Properties.formatDigitY = "3";
		Gsys2Properties.formatPointX = Gsys2Properties.formatPointY = "Floating";
		Gsys2Properties.formatErrorNotation = "Absolute";
		Gsys2Properties.formatSeparator = "Space";
		Gsys2Properties.formatPosErrX = "x dx y dy";
		g.fm.setWriteFormat("EXFOR");
	}

	String[] lines() {
		return new OutputDialog(g, ca, g.ax, g.fm, g.cBar).ta.getText().split("\n");
	}

	@Test
	public void valuesSortedByXInEachFormat() {
		// Points are added out of order, but rows come out sorted by x: (130,370) is 20,20,
		// (250,250) is 50,50 and (410,90) is 90,90.
		ca.addPoint(250, 250); ca.addPoint(130, 370); ca.addPoint(410, 90);
		String[] t = lines();
		assertEquals("# set xrange[0.0,100.0]", t[0]);
		assertEquals("# set yrange[0.0,100.0]", t[1]);
		assertEquals("# MD5Fig : ", t[2]);
		// Axis ends as fractions of 500 (50 is 0.1, 450 is 0.9) are written as the hex of their
		// double bits, in the order x1 y1 x2 y2.
		String h1 = Long.toHexString(Double.doubleToLongBits(0.1)), h9 = Long.toHexString(Double.doubleToLongBits(0.9));
		assertEquals("# Axis_X : " + h1 + h9 + h9 + h9, t[3]);
		assertEquals("# Axis_Y : " + h1 + h9 + h1 + h1, t[4]);
		assertEquals("#         x          y", t[5]);
		assertEquals("   2.00E+01   2.00E+01", t[6]);
		assertEquals("   5.00E+01   5.00E+01", t[7]);
		assertEquals("   9.00E+01   9.00E+01", t[8]);
		g.fm.setWriteFormat("NRDF");
		Gsys2Properties.formatSeparator = "Comma";
		// Fixed notation applies only to x, so y keeps the exponent form.
		Gsys2Properties.formatPointX = "Fixed";
		t = lines();
		assertEquals("# x y", t[5]);
		assertEquals("20.0,2.00E+01", t[6]);
		assertEquals("90.0,9.00E+01", t[8]);
	}

	@Test
	public void logAxis() {
		g.ax.setYStart(1); g.ax.setYEnd(1000); g.ax.setYScale(Axis.SCALE_LOG);
		// The log range spans 3 decades over 400 pixels: two thirds of the way up is 100, and the
		// error end at log10(150) gives dy = 50.
		ca.addPoint(250.0, 450 - 400 * 2 / 3.0);
		ca.addYerror(250.0, 450 - 400 * Math.log10(150) / 3, 0, 0, 1);
		String[] t = lines();
		assertEquals("# set yrange[1.0,1000.0]", t[1]);
		assertEquals("# Set Logscale y", t[2]);
		assertEquals("   5.00E+01   1.00E+02   5.00E+01", t[7]);
	}

	@Test
	public void oneEndTwoEndAbsoluteRelative() {
		// Point 0 has one X end at +5 units, which is written as equal + and - errors of 5, and
		// one Y end 5 units away. Point 1 has X ends 5 units right and 2.5 units left, and no Y
		// error, written as 0.
		ca.addPoint(250, 250); ca.addXerror(270, 250, 0, 0, 1); ca.addYerror(250, 230, 0, 0, 1);
		ca.addPoint(130, 370); ca.addXerror(150, 370, 120, 370, 2);
		String[] t = lines();
		assertEquals("#         x        +dx        -dx          y         dy", t[5]);
		assertEquals("   2.00E+01   5.00E+00   2.50E+00   2.00E+01          0", t[6]);
		assertEquals("   5.00E+01   5.00E+00   5.00E+00   5.00E+01   5.00E+00", t[7]);
		g.fm.setWriteFormat("NRDF");
		Gsys2Properties.formatErrorNotation = "Relative";
		Gsys2Properties.formatPosErrX = "x y dx dy";
		t = lines();
		assertEquals("# x y +dx-dx dy", t[5]);
		// Relative values are percentages of the value: 5/20 is 25 and 2.5/20 is 12.5.
		assertEquals("2.00E+01 2.00E+01 +2.50E+01-1.25E+01 0", t[6]);
		assertEquals("5.00E+01 5.00E+01 +1.00E+01-1.00E+01 1.00E+01", t[7]);
	}

	@Test
	public void saveWritesShownText() throws Exception {
		ca.addPoint(250, 250);
		OutputDialog d = new OutputDialog(g, ca, g.ax, g.fm, g.cBar);
		File f = File.createTempFile("out", ".dat");
		f.deleteOnExit();
		d.writeFile(f.getPath());
		// The file must hold exactly the text shown.
		assertEquals(d.ta.getText(), new String(Files.readAllBytes(f.toPath())));
	}

	@Test
	public void messageWithoutBothAxes() {
		// With only the X axis marked, no rows are written and saving is off.
		ca.clearAxis();
		ca.markXaxis(50, 450); ca.markXaxis(450, 450);
		OutputDialog d = new OutputDialog(g, ca, g.ax, g.fm, g.cBar);
		assertEquals("", d.ta.getText());
		assertFalse(d.btSave.isEnabled());
		assertTrue(d.msg.getText().contains("axes"));
	}
}
