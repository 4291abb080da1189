/*
 * Checks that InputDialog reads data text back into axis ranges, axis marks and points. Text made
 * by OutputDialog is read back and plotted, and the new pixel positions are compared with the old
 * ones. Hand-written, CRLF, oversized and malformed files are also fed in. setUp sets the static
 * Gsys2Properties format fields because those fields keep their values from earlier tests. in()
 * builds a dialog and feeds it text; btPlot then adds the rows to the canvas.
 */
import static org.junit.Assert.*;

import java.awt.image.BufferedImage;

import org.junit.Before;
import org.junit.Test;

public class InputDialogTest {
	Gsys2 g;
	ImCanvas ca;

	/** 500x500 canvas, ranges 0-100 on both axes; axes() marks them as OutputDialogTest does. */
	@Before
	public void setUp() {
		g = new Gsys2();
		ca = g.ca1;
		// Axes run 400 pixels from 50 to 450, so with 0-100 ranges one unit is 4 pixels.
		g.ax.setXStart(0); g.ax.setXEnd(100); g.ax.setYStart(0); g.ax.setYEnd(100);
		Gsys2Properties.formatDigitX = Gsys2Properties.formatDigitY = "3";
		Gsys2Properties.formatPointX = Gsys2Properties.formatPointY = "Floating";
		Gsys2Properties.formatErrorNotation = "Absolute";
		Gsys2Properties.formatSeparator = "Space";
		Gsys2Properties.formatPosErrX = "x dx y dy";
		g.fm.setWriteFormat("NRDF");
	}

	void axes() {
		// Each axis takes two calls: the start point, then the end point.
		ca.markXaxis(50, 450); ca.markXaxis(450, 450);
		ca.markYaxis(50, 450); ca.markYaxis(50, 50);
	}

	InputDialog in(String text) {
		InputDialog d = new InputDialog(g, ca, g.ax, g.fm, g.cBar);
		d.readText(text);
		return d;
	}

	/** Pixel positions of the points and their error ends, [point][k]; error types in types. */
	int[][] types;

	/**
	 * Turns each point's stored fractions back into pixels for the position and all eight
	 * error-end coordinates. The error types are cloned so a later call does not change an earlier
	 * snapshot.
	 */
	double[][] state() {
		double[][] s = new double[ca.pl][];
		types = new int[ca.pl][];
		for (int i = 0; i < ca.pl; i++) {
			types[i] = ca.pointError[i].clone();
			s[i] = new double[] {ca.pointPosition[i][0] * 500, ca.pointPosition[i][1] * 500,
					ca.xError[i][0][0] * 500, ca.xError[i][0][1] * 500, ca.xError[i][1][0] * 500, ca.xError[i][1][1] * 500,
					ca.yError[i][0][0] * 500, ca.yError[i][0][1] * 500, ca.yError[i][1][0] * 500, ca.yError[i][1][1] * 500};
		}
		return s;
	}

	@Test
	public void roundTripExforAndNrdf() {
		axes();
		// A Y axis ending above the picture has a negative fraction, stored with its sign bit.
		ca.setYaxis(0.1, 0.9, 0.1, -0.1);
		// Relative errors on a log Y axis make the round trip pass through both conversions. Point
		// 1 has no errors; points 0 and 2 have two X ends (type 2) and one Y end (type 1).
		Gsys2Properties.formatErrorNotation = "Relative";
		g.ax.setYStart(1); g.ax.setYEnd(1000); g.ax.setYScale(Axis.SCALE_LOG);
		ca.addPoint(130, 370); ca.addXerror(150, 370, 120, 370, 2); ca.addYerror(130, 340, 0, 0, 1);
		ca.addPoint(250, 250);
		ca.addPoint(333, 123); ca.addXerror(353, 123, 323, 123, 2); ca.addYerror(333, 100, 0, 0, 1);
		double[][] before = state();
		int[][] typesBefore = types;
		double[] axis = {ca.xAxis_x1, ca.xAxis_y1, ca.xAxis_x2, ca.xAxis_y2, ca.yAxis_x1, ca.yAxis_y1, ca.yAxis_x2, ca.yAxis_y2};
		for (String f : new String[] {"EXFOR", "NRDF"}) {
			g.fm.setWriteFormat(f);
			String text = new OutputDialog(g, ca, g.ax, g.fm, g.cBar).ta.getText();
			// Everything is wiped first, so the ranges, scales and marks checked below can only
			// come from the text.
			ca.clearPoints(); ca.clearAxis(); g.ax.setInit();
			InputDialog d = in(text);
			assertEquals(100, g.ax.getXEnd(), 0);
			assertEquals(1000, g.ax.getYEnd(), 0);
			assertEquals(Axis.SCALE_LINEAR, g.ax.getXScale());
			assertEquals(Axis.SCALE_LOG, g.ax.getYScale());
			// Axis fractions are written as raw double bits, so they must come back exactly (delta
			// 0); points only need to come back within 1 pixel.
			assertArrayEquals(axis, new double[] {ca.xAxis_x1, ca.xAxis_y1, ca.xAxis_x2, ca.xAxis_y2,
					ca.yAxis_x1, ca.yAxis_y1, ca.yAxis_x2, ca.yAxis_y2}, 0);
			d.btPlot.doClick();
			double[][] after = state();
			assertEquals(f, 3, after.length);
			for (int i = 0; i < 3; i++) {
				assertArrayEquals(f + " point " + i, before[i], after[i], 1);
				assertArrayEquals(f + " point " + i, typesBefore[i], types[i]);
			}
		}
	}

	@Test
	public void handWrittenFilesPlotOnceAxesMarked() {
		InputDialog d = in("10 20\n30 40\n");
		// Plotting stays off until both axes are marked; painting into an off-screen image lets
		// the dialog notice the new axes.
		assertFalse(d.btPlot.isEnabled());
		axes();
		ca.paint(new BufferedImage(500, 500, BufferedImage.TYPE_INT_RGB).getGraphics());
		assertTrue(d.btPlot.isEnabled());
		d.btPlot.doClick();
		assertEquals(2, ca.pl);
		// Row "30 40" gives x = 50 + 30 x 4 = 170 and y = 450 - 40 x 4 = 290.
		assertArrayEquals(new double[] {170, 290}, new double[] {ca.pointPosition[1][0] * 500, ca.pointPosition[1][1] * 500}, 1e-6);
		// Reading new text into the same dialog and plotting again adds to the existing points.
		// Here x = 90 and y = 370, +dx 5 gives 110, -dx 2.5 gives 80, and dy 4 gives 370 - 16 =
		// 354.
		d.readText("# x,y,+dx-dx,dy\n10,20,+5-2.5,4\n");
		d.btPlot.doClick();
		assertEquals(3, ca.pl);
		assertArrayEquals(new double[] {90, 370, 2, 1, 110, 370, 80, 370, 90, 354},
				new double[] {ca.pointPosition[2][0] * 500, ca.pointPosition[2][1] * 500, ca.pointError[2][0], ca.pointError[2][1],
						ca.xError[2][0][0] * 500, ca.xError[2][0][1] * 500, ca.xError[2][1][0] * 500, ca.xError[2][1][1] * 500,
						ca.yError[2][0][0] * 500, ca.yError[2][0][1] * 500}, 1e-6);
	}

	/** A file saved with CRLF line ends, with more rows than the canvas holds, in both formats. */
	@Test
	public void crlfFileWithMoreRowsThanTheCanvas() {
		axes();
		StringBuilder sb = new StringBuilder("# set xrange[0,200]\r\n# set yrange[1,1000]\r\n# Set Logscale y\r\n");
		// i % 200 keeps x inside the 0-200 range; 600 rows is more than the canvas accepts.
		for (int i = 1; i <= 600; i++) sb.append(String.format("%11d%11d\r\n", i % 200, i));
		for (String f : new String[] {"EXFOR", "NRDF"}) {
			g.fm.setWriteFormat(f);
			g.ax.setInit();
			ca.clearPoints();
			InputDialog d = in(sb.toString());
			assertEquals(f, 200, g.ax.getXEnd(), 0);
			assertEquals(f, Axis.SCALE_LOG, g.ax.getYScale());
			assertEquals(f, 600, d.nfa.getNumberOfLine());
			d.btPlot.doClick();
			// All 600 lines are read, but plotting stops at the canvas limit and reports that
			// count.
			assertEquals(f, ImCanvas.max1, ca.pl);
			assertTrue(d.msg.getText(), d.msg.getText().startsWith(ImCanvas.max1 + " points plotted"));
		}
	}

	@Test
	public void unequalRowsGiveMessageAndNoColumns() {
		InputDialog d = in("1 2\n3 4 5\n");
		// Two rows with different column counts give no column choices and a message.
		assertEquals(0, d.boxes.length);
		assertTrue(d.msg.getText().contains("differ"));
	}

	@Test
	public void rowWithAbcIsSkipped() {
		axes();
		// The row holding "abc" is skipped and the other two rows are plotted.
		InputDialog d = in("10 20\nabc 30\n30 40\n");
		d.btPlot.doClick();
		assertEquals(2, ca.pl);
		assertTrue(d.msg.getText().contains("1 row(s) skipped"));
	}
}
