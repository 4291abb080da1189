import java.awt.BorderLayout;
import java.awt.FileDialog;
import java.awt.Font;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.nio.file.Files;
import java.nio.file.Paths;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;

/**
 * Reads a data file (EXFOR or NRDF, as written by OutputDialog or by hand) and plots its rows as
 * points. The header's ranges, scales and, for the same image, axes go back into place on Open.
 */
class InputDialog extends JDialog implements ActionListener {
	ImCanvas ca;
	AxisManager ax;
	FormatManager fm;
	ControlBar cBar;
	NumberFileAnalysis nfa;
	JTextArea ta;
	JLabel msg;
	JButton btOpen, btPlot;
	JPanel colPanel;
	InputColumnComboBox[] boxes = new InputColumnComboBox[0];

	public InputDialog(JFrame f, ImCanvas ca, AxisManager ax, FormatManager fm, ControlBar cBar) {
		// Not modal, so axes can be marked on the canvas while it is open. axisButtonState keeps
		// Plot in step.
		super(f, "Input Numerical Data", false);
		setBounds(150, 100, 560, 400);
		this.ca = ca;
		this.ax = ax;
		this.fm = fm;
		this.cBar = cBar;

		btOpen = new JButton("Open");
		btPlot = new JButton("Plot");
		btOpen.addActionListener(this);
		btPlot.addActionListener(this);
		msg = new JLabel(" ");
		ta = new JTextArea();
		// Monospaced, so the 11-character EXFOR fields line up.
		ta.setFont(new Font("Monospaced", Font.PLAIN, 12));
		ta.setEditable(false);
		colPanel = new JPanel();

		JPanel north = new JPanel();
		north.add(btOpen);
		north.add(msg);
		JPanel south = new JPanel(new BorderLayout());
		south.add(colPanel, BorderLayout.CENTER);
		south.add(btPlot, BorderLayout.EAST);
		getContentPane().setLayout(new BorderLayout());
		getContentPane().add(north, BorderLayout.NORTH);
		getContentPane().add(new JScrollPane(ta), BorderLayout.CENTER);
		getContentPane().add(south, BorderLayout.SOUTH);

		// Registered once Plot exists, since every paint of the canvas calls axisButtonState.
		ca.addInputDialog(this);
		axisButtonState();
	}

	public void actionPerformed(ActionEvent e) {
		if (e.getSource() == btOpen) {
			// ファイル読み込み
			FileDialog fdialog = new FileDialog(this, "Select Numerical Data File.", FileDialog.LOAD);
			fdialog.setVisible(true);
			if (fdialog.getFile() == null) {
				return;
			}
			try {
				// The bytes are decoded with the platform's default charset.
				readText(new String(Files.readAllBytes(Paths.get(fdialog.getDirectory() + fdialog.getFile()))));
			} catch (Exception ex) {
				// On failure the previous text and column choices stay as they were.
				msg.setText("Cannot read: " + ex);
			}
		} else if (e.getSource() == btPlot) {
			plot();
		}
	}

	/** Plot works only while both axes are complete. */
	void axisButtonState() {
		btPlot.setEnabled(ca.nxa == 1 && ca.nya == 1);
	}

	/** ファイルの中身を解析し、範囲・目盛・軸を戻して列の選択を作る */
	void readText(String text) {
		ta.setText(text);
		// The header is parsed by the current write format, not by anything in the file.
		nfa = new NumberFileAnalysis(text, fm.getWriteFormat().equals("EXFOR"));
		if (nfa.hasXstart()) {
			ax.setXStart(nfa.getXstart());
			ax.setXEnd(nfa.getXend());
		}
		if (nfa.hasYstart()) {
			ax.setYStart(nfa.getYstart());
			ax.setYEnd(nfa.getYend());
		}
		// log_x, log_y: 0 no range line (scale left as it is), 1 linear, 2 log
		if (nfa.getLog_x() != 0) ax.setXScale(nfa.getLog_x() == 2 ? Axis.SCALE_LOG : Axis.SCALE_LINEAR);
		if (nfa.getLog_y() != 0) ax.setYScale(nfa.getLog_y() == 2 ? Axis.SCALE_LOG : Axis.SCALE_LINEAR);
		// The axes go back only onto the image the file was read from.
		if (nfa.getFlgMd5() && nfa.getMd5().trim().equals(ca.getMd5())) {
			if (nfa.getxAxis()) ca.setXaxis(nfa.getxAxis_x1(), nfa.getxAxis_y1(), nfa.getxAxis_x2(), nfa.getxAxis_y2());
			if (nfa.getyAxis()) ca.setYaxis(nfa.getyAxis_x1(), nfa.getyAxis_y1(), nfa.getyAxis_x2(), nfa.getyAxis_y2());
		}

		// The old boxes are replaced, so a new file always starts from fresh column choices.
		colPanel.removeAll();
		int n = nfa.getNumberOfColumn();
		// With n 0 boxes is empty, and Plot then asks for an X and a Y column.
		boxes = new InputColumnComboBox[n];
		msg.setText(n == 0 ? "Rows differ in number of columns." : nfa.getNumberOfLine() + " rows read.");
		for (int i = 0; i < n; i++) {
			// Header columns are numbered from 1, so c is i + 1.
			int c = i + 1, col = InputColumnComboBox.NONE;
			if (!nfa.hasHeaderInfo()) {
				// Without a header, the first column is X, the second Y, and the rest none.
				col = i == 0 ? InputColumnComboBox.X : i == 1 ? InputColumnComboBox.Y : InputColumnComboBox.NONE;
			} else if (c == nfa.getXHeadColumn()) {
				col = InputColumnComboBox.X;
			} else if (c == nfa.getYHeadColumn()) {
				col = InputColumnComboBox.Y;
			} else if (c == nfa.getdXPlusHeadColumn() || c == nfa.getdXMinusHeadColumn() || c == nfa.getdXPMHeadColumn()) {
				col = InputColumnComboBox.X_ERR;
			} else if (c == nfa.getdYPlusHeadColumn() || c == nfa.getdYMinusHeadColumn() || c == nfa.getdYPMHeadColumn()) {
				col = InputColumnComboBox.Y_ERR;
			}
			boxes[i] = new InputColumnComboBox();
			// Items are X, Y, X-err, Y-err, None: index is the code less one, None last.
			boxes[i].setSelectedIndex(col == InputColumnComboBox.NONE ? 4 : col - 1);
			colPanel.add(boxes[i]);
		}
		colPanel.revalidate();
		colPanel.repaint();
		// The axes may have just been put back.
		axisButtonState();
	}

	/** 各行をポイントとして置く */
	void plot() {
		int xc = -1, yc = -1;
		int[] xe = {-1, -1}, ye = {-1, -1};
		for (int i = boxes.length - 1; i >= 0; i--) {
			int col = boxes[i].getSelectedColumn();
			// Walking backwards leaves the first of each kind; for two error columns [0] is the
			// first (plus) and [1] the second (minus).
			if (col == InputColumnComboBox.X) xc = i;
			if (col == InputColumnComboBox.Y) yc = i;
			// Only the first two error columns of an axis are kept. Columns 2, 3 and 4 give
			// {4,-1}, then {3,4}, then {2,3}.
			if (col == InputColumnComboBox.X_ERR) { xe[1] = xe[0]; xe[0] = i; }
			if (col == InputColumnComboBox.Y_ERR) { ye[1] = ye[0]; ye[0] = i; }
		}
		if (xc < 0 || yc < 0) {
			msg.setText("Choose an X and a Y column.");
			return;
		}
		// On a log axis both the range and each value go through log10, so ChangeCoordinate maps
		// linearly.
		boolean logX = ax.getXScale() == Axis.SCALE_LOG, logY = ax.getYScale() == Axis.SCALE_LOG;
		ChangeCoordinate cc = new ChangeCoordinate(
				logX ? Math.log10(ax.getXStart()) : ax.getXStart(), logX ? Math.log10(ax.getXEnd()) : ax.getXEnd(),
				logY ? Math.log10(ax.getYStart()) : ax.getYStart(), logY ? Math.log10(ax.getYEnd()) : ax.getYEnd(),
				ca.getDoubleXAxisStX(), ca.getDoubleXAxisStY(), ca.getDoubleXAxisEnX(), ca.getDoubleXAxisEnY(),
				ca.getDoubleYAxisStX(), ca.getDoubleYAxisStY(), ca.getDoubleYAxisEnX(), ca.getDoubleYAxisEnY());
		boolean rel = "Relative".equals(Gsys2Properties.getFormatErrorNotation());
		String[][] data = nfa.getNumericalData();
		int plotted = 0, skipped = 0;
		// The canvas holds at most ImCanvas.max1 points; the rows after that are not plotted.
		for (int r = 0; r < nfa.getNumberOfLine() && ca.pl < ImCanvas.max1; r++) {
			double x, y;
			double[] dx, dy;
			try {
				x = Double.parseDouble(data[r][xc].trim());
				y = Double.parseDouble(data[r][yc].trim());
				// The error fields are parsed before the point is added. A bad error field
				// therefore skips the whole row, point included.
				dx = error(data[r], xe, x, rel);
				dy = error(data[r], ye, y, rel);
			} catch (NumberFormatException e) {
				skipped++;
				continue;
			}
			cc.setCoordinate(logX ? Math.log10(x) : x, logY ? Math.log10(y) : y);
			ca.addPoint(cc.getCoordinate_x(), cc.getCoordinate_y());
			plotted++;
			// Error ends lie on the line through the point parallel to its axis.
			if (dx != null) {
				// The plus end is placed first, then the minus end, and both go to addXerror in
				// that order.
				cc.setCoordinate(logX ? Math.log10(x + dx[0]) : x + dx[0], logY ? Math.log10(y) : y);
				double ex = cc.getCoordinate_x(), ey = cc.getCoordinate_y();
				cc.setCoordinate(logX ? Math.log10(x - dx[1]) : x - dx[1], logY ? Math.log10(y) : y);
				// dx[2] is the type from error(), 1 or 2.
				ca.addXerror(ex, ey, cc.getCoordinate_x(), cc.getCoordinate_y(), (int)dx[2]);
			}
			if (dy != null) {
				cc.setCoordinate(logX ? Math.log10(x) : x, logY ? Math.log10(y + dy[0]) : y + dy[0]);
				double ex = cc.getCoordinate_x(), ey = cc.getCoordinate_y();
				cc.setCoordinate(logX ? Math.log10(x) : x, logY ? Math.log10(y - dy[1]) : y - dy[1]);
				ca.addYerror(ex, ey, cc.getCoordinate_x(), cc.getCoordinate_y(), (int)dy[2]);
			}
		}
		msg.setText(plotted + " points plotted" + (skipped > 0 ? ", " + skipped + " row(s) skipped (not a number)." : "."));
		// pl has grown, so Remove and Unknown may now apply.
		cBar.updateButton();
		ca.repaint();
	}

	/**
	 * {plus, minus, type} of a row's error columns e (-1 when absent), or null for no error or a
	 * zero one (a point without that error was written as 0). A plain number d is symmetric (one end
	 * at value + d, type 1); "+a-b" or two columns (plus, minus) give two ends (type 2).
	 */
	static double[] error(String[] row, int[] e, double v, boolean rel) {
		// No error column was chosen for this axis.
		if (e[0] < 0) return null;
		double p, m;
		int type = 2;
		String s = row[e[0]].trim();
		NrdfAsymErrorForm asym = new NrdfAsymErrorForm();
		if (e[1] >= 0) {
			p = Double.parseDouble(s);
			// The minus column counts as a distance whether it was written with a sign or without.
			m = Math.abs(Double.parseDouble(row[e[1]].trim()));
		} else if (asym.checkNrdfAsymError(s)) {
			asym.setNrdfAsymError(s);
			p = Double.parseDouble(asym.getNrdfAsymErrorPlus());
			m = -Double.parseDouble(asym.getNrdfAsymErrorMinus());
		} else {
			p = Double.parseDouble(s);
			m = p;
			type = 1;
		}
		// Zero is tested before the percentage scaling, so a relative 0 also means no error.
		if (p == 0 && m == 0) return null;
		// Relative: a percentage of the value.
		if (rel) {
			// Math.abs keeps the ends on the correct side for negative values. With v -50 and p 10
			// the distance is 5.
			p = p * Math.abs(v) / 100;
			m = m * Math.abs(v) / 100;
		}
		return new double[] {p, m, type};
	}
}
