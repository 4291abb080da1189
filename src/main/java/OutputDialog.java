import java.awt.BorderLayout;
import java.awt.FileDialog;
import java.awt.Font;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.FileWriter;
import java.io.IOException;
import java.math.BigDecimal;
import java.math.MathContext;
import java.util.ArrayList;
import java.util.Locale;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;

/**
 * Shows the values of the marked points as the text of a data file (EXFOR or NRDF) and saves it.
 * The layout is the one NumberFileAnalysis reads back: range, log, MD5 and axis lines, then the
 * column-name line and the rows directly after it.
 */
class OutputDialog extends JDialog implements ActionListener {
	ImCanvas ca;
	AxisManager ax;
	FormatManager fm;
	JTextArea ta;
	JLabel msg;
	JButton btSave, btClose;

	public OutputDialog(JFrame f, ImCanvas ca, AxisManager ax, FormatManager fm, ControlBar cBar) {
		// Modal, and the text is built once here, so it shows the points as they were when the
		// dialog opened.
		super(f, "Output Numerical Data", true);
		setBounds(150, 100, 560, 400);
		this.ca = ca;
		this.ax = ax;
		this.fm = fm;

		ta = new JTextArea();
		// Monospaced, so the 11-character EXFOR fields line up.
		ta.setFont(new Font("Monospaced", Font.PLAIN, 12));
		msg = new JLabel(" ");
		btSave = new JButton("Save");
		btClose = new JButton("Close");
		btSave.addActionListener(this);
		btClose.addActionListener(this);

		JPanel south = new JPanel();
		south.add(msg);
		south.add(btSave);
		south.add(btClose);
		getContentPane().setLayout(new BorderLayout());
		getContentPane().add(new JScrollPane(ta), BorderLayout.CENTER);
		getContentPane().add(south, BorderLayout.SOUTH);

		// 両軸がそろっていなければ値は出せない
		if (ca.nxa == 1 && ca.nya == 1) {
			ta.setText(makeText());
		} else {
			msg.setText("Mark both X and Y axes first.");
			btSave.setEnabled(false);
		}
	}

	public void actionPerformed(ActionEvent e) {
		if (e.getSource() == btSave) {
			FileDialog fdialog = new FileDialog(this, "Save Numerical Data.", FileDialog.SAVE);
			fdialog.setVisible(true);
			// getFile returns null when the user cancels the dialog.
			if (fdialog.getFile() == null) {
				return;
			}
			String fname = fdialog.getDirectory() + fdialog.getFile();
			try {
				writeFile(fname);
				msg.setText("Saved to " + fname);
			} catch (IOException ex) {
				msg.setText("Not saved: " + ex.getMessage());
			}
		} else if (e.getSource() == btClose) {
			dispose();
		}
	}

	/** 表示中のテキストをそのままファイルへ書く */
	void writeFile(String fname) throws IOException {
		// FileWriter uses the platform's default charset.
		FileWriter w = new FileWriter(fname);
		try {
			// The text area is editable, so any changes made by hand are saved too.
			w.write(ta.getText());
		} finally {
			w.close();
		}
	}

	/**
	 * Value of the pixel position (px,py) on axis a (0: X, 1: Y), through CalculatePoint; a Log
	 * axis works in log10 and gives 10 to the result.
	 */
	double value(double px, double py, int a) {
		boolean log = (a == 0 ? ax.getXScale() : ax.getYScale()) == Axis.SCALE_LOG;
		double s = a == 0 ? ax.getXStart() : ax.getYStart();
		double e = a == 0 ? ax.getXEnd() : ax.getYEnd();
		if (log) {
			s = Math.log10(s);
			e = Math.log10(e);
		}
		CalculatePoint cp = new CalculatePoint();
		if (a == 0) {
			cp.calCoordinate(px, py, ca.getDoubleXAxisStX(), ca.getDoubleXAxisStY(),
					ca.getDoubleXAxisEnX(), ca.getDoubleXAxisEnY(), s, e);
		} else {
			cp.calCoordinate(px, py, ca.getDoubleYAxisStX(), ca.getDoubleYAxisStY(),
					ca.getDoubleYAxisEnX(), ca.getDoubleYAxisEnY(), s, e);
		}
		return log ? Math.pow(10, cp.pointCoordinate) : cp.pointCoordinate;
	}

	/**
	 * Significant digits of the axis; "Fixed" writes 123. or 0.0123, anything else 1.23E+02.
	 */
	static String format(double v, int a) {
		// PropDialog stores only positive whole numbers here, so d is at least 1.
		int d = Integer.parseInt((a == 0 ? Gsys2Properties.getFormatDigitX() : Gsys2Properties.getFormatDigitY()).trim());
		String p = a == 0 ? Gsys2Properties.getFormatPointX() : Gsys2Properties.getFormatPointY();
		// BigDecimal has no NaN or infinity, and new BigDecimal would throw for them.
		if (Double.isNaN(v) || Double.isInfinite(v)) {
			return Double.toString(v);
		}
		if ("Fixed".equals(p)) {
			// Rounds the exact binary value to d significant digits. 0.012345 with 3 digits gives
			// 0.0123.
			BigDecimal b = new BigDecimal(v).round(new MathContext(d));
			// Keep d digits when rounding left fewer, so 20 with 3 digits is 20.0.
			if (b.precision() < d) b = b.setScale(b.scale() + d - b.precision());
			// A scale of 0 or less has no fraction digits and gets a trailing point. 123 gives
			// "123.", and 12345 with 3 digits gives "12300.".
			return b.scale() > 0 ? b.toPlainString() : b.setScale(0).toPlainString() + ".";
		}
		// d - 1 digits after the point give d significant digits. Locale.US keeps '.' as the
		// decimal point. 123.4 with 3 digits gives "1.23E+02".
		return String.format(Locale.US, "%." + (d - 1) + "E", v);
	}

	/** 出力するテキストを作る */
	String makeText() {
		boolean exfor = fm.getWriteFormat().equals("EXFOR");
		boolean rel = "Relative".equals(Gsys2Properties.getFormatErrorNotation());
		int n = ca.pl;
		// [axis][point]: value, plus error, minus error
		double[][] val = new double[2][n], plus = new double[2][n], minus = new double[2][n];
		// 0: no error on that axis, 1: every error one-ended, 2: some two-ended
		int[] kind = new int[2];
		for (int i = 0; i < n; i++) {
			// Positions are kept as fractions of the canvas size and are turned back into pixels
			// here.
			double px = ca.pointPosition[i][0] * ca.width, py = ca.pointPosition[i][1] * ca.hight;
			for (int a = 0; a < 2; a++) {
				val[a][i] = value(px, py, a);
				double[][] err = (a == 0 ? ca.xError : ca.yError)[i];
				double e0 = value(err[0][0] * ca.width, err[0][1] * ca.hight, a);
				int t = ca.pointError[i][a];
				if (t == 2) {
					double e1 = value(err[1][0] * ca.width, err[1][1] * ca.hight, a);
					// The larger end is plus, whichever end was clicked first.
					plus[a][i] = Math.max(e0, e1) - val[a][i];
					minus[a][i] = val[a][i] - Math.min(e0, e1);
				} else if (t != 0) {
					// Form 3 (second end not yet clicked) counts as one-ended, as removeXError does.
					plus[a][i] = Math.abs(e0 - val[a][i]);
					minus[a][i] = plus[a][i];
				}
				if (rel && t != 0) {
					plus[a][i] = plus[a][i] / Math.abs(val[a][i]) * 100;
					minus[a][i] = minus[a][i] / Math.abs(val[a][i]) * 100;
				}
				// kind keeps the widest error form over all points, so every row gets the same
				// columns.
				kind[a] = Math.max(kind[a], t == 2 ? 2 : (t != 0 ? 1 : 0));
			}
		}

		StringBuffer sb = new StringBuffer();
		sb.append("# set xrange[" + ax.getXStart() + "," + ax.getXEnd() + "]\n");
		if (ax.getXScale() == Axis.SCALE_LOG) sb.append("# Set Logscale x\n");
		sb.append("# set yrange[" + ax.getYStart() + "," + ax.getYEnd() + "]\n");
		if (ax.getYScale() == Axis.SCALE_LOG) sb.append("# Set Logscale y\n");
		sb.append("# MD5Fig : " + ca.getMd5() + "\n");
		// Each coordinate is written as its 64-bit pattern in 16 hex digits, so it reads back
		// exactly. 1.0 is 3ff0000000000000.
		sb.append("# Axis_X : " + hex(ca.xAxis_x1) + hex(ca.xAxis_y1) + hex(ca.xAxis_x2) + hex(ca.xAxis_y2) + "\n");
		sb.append("# Axis_Y : " + hex(ca.yAxis_x1) + hex(ca.yAxis_y1) + hex(ca.yAxis_x2) + hex(ca.yAxis_y2) + "\n");

		// Columns in the order of format.position.error.x, e.g. "x dx y dy"; each is {axis, part}
		// with part 0: value, 1: plus (or symmetric), 2: minus, 3: "+plus-minus" in one field.
		String[] order = Gsys2Properties.getFormatPositionErrorX().trim().split("\\s+");
		ArrayList names = new ArrayList(), cols = new ArrayList();
		for (int j = 0; j < order.length; j++) {
			String o = order[j];
			// A name ending in "x" is X, and any other name is Y.
			int a = o.endsWith("x") ? 0 : 1;
			if (!o.startsWith("d")) {
				names.add(o); cols.add(new int[] {a, 0});
			} else if (kind[a] == 1) {
				names.add(o); cols.add(new int[] {a, 1});
			} else if (kind[a] == 2 && exfor) {
				names.add("+" + o); cols.add(new int[] {a, 1});
				names.add("-" + o); cols.add(new int[] {a, 2});
			} else if (kind[a] == 2) {
				names.add("+" + o + "-" + o); cols.add(new int[] {a, 3});
			}
		}
		// The column-name line keeps spaces; in EXFOR its '#' takes the first field's first blank.
		sb.append(exfor ? "#" + row(names, true, " ").substring(1) + "\n" : "# " + row(names, false, " ") + "\n");

		String sep = Gsys2Properties.getFormatSeparator();
		sep = sep.equals("Comma") ? "," : sep.equals("Tab") ? "\t" : " ";
		// 行はXの小さい順
		SortData sd = new SortData(n, val[0]);
		for (int k = 0; k < n; k++) {
			int i = sd.nx[k];
			ArrayList fields = new ArrayList();
			for (int j = 0; j < cols.size(); j++) {
				int a = ((int[])cols.get(j))[0], part = ((int[])cols.get(j))[1];
				if (part == 0) {
					fields.add(format(val[a][i], a));
				} else if (ca.pointError[i][a] == 0) {
					fields.add("0");
				} else if (part == 1) {
					fields.add(format(plus[a][i], a));
				} else if (part == 2) {
					fields.add(format(minus[a][i], a));
				} else {
					fields.add("+" + format(plus[a][i], a) + "-" + format(minus[a][i], a));
				}
			}
			sb.append(row(fields, exfor, sep) + "\n");
		}
		return sb.toString();
	}

	/** EXFOR: 11 characters a field; NRDF: fields joined by sep. */
	static String row(ArrayList fields, boolean exfor, String sep) {
		StringBuffer sb = new StringBuffer();
		for (int j = 0; j < fields.size(); j++) {
			if (exfor) {
				// %11s right-aligns. A longer field is not cut, and it shifts the fields after it.
				sb.append(String.format("%11s", fields.get(j)));
			} else {
				sb.append(j == 0 ? "" : sep).append(fields.get(j));
			}
		}
		return sb.toString();
	}

	static String hex(double d) {
		return String.format("%016x", Double.doubleToLongBits(d));
	}
}
