/*
 * Builds a modal dialog with a "Figure" panel for how the canvas draws and a "Data file" panel for
 * how data files are written. load copies the current canvas fields, the FormatManager's format
 * and Gsys2Properties values into the widgets; the constructor calls it before pack, and
 * setVisible(true) calls it on every show. OK runs apply, which first checks the three number
 * fields and then writes the canvas, the FormatManager and Gsys2Properties in that order, ending
 * with the axis point-format update. Cancel only hides the dialog.
 */
import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JTextField;

/**
 * Modal editor for every setting kept in Gsys2Properties. Gsys2 builds it once and the Edit menu
 * shows it; each time it shows, the widgets are filled from the canvas, the FormatManager and
 * Gsys2Properties. OK applies everything, Cancel nothing.
 */
class PropDialog extends JDialog implements ActionListener {
	ImCanvas ca;
	FormatManager fm;
	AxisManager ax;
	/**
	 * In load and apply these four boxes pair with ca.color1 to ca.color4 in this order: marked,
	 * unmarked, axis line, axis end.
	 */
	ColorComboBox coMarked, coUnmarked, coAxisLine, coAxisEnd;
	JTextField tfRadius, tfDigitX, tfDigitY;
	JCheckBox cbVertX, cbVertY, cbParallelX, cbParallelY, cbBothX, cbBothY;
	JCheckBox cbShowX, cbShowY, cbOrtho;
	JComboBox choIO, choPointX, choPointY, choErrorNotation, choSeparator, choPosErrX;
	JComboBox choPointLinear, choPointLog;
	JButton btOk, btCancel;
	
	PropDialog(JFrame f, ImCanvas ca, FormatManager fm, AxisManager ax) {
		super(f, "Properties", true);
		setResizable(false);
		this.ca = ca;
		this.fm = fm;
		this.ax = ax;
		
		// 図の表示設定
		coMarked = new ColorComboBox(ca.color1);
		coUnmarked = new ColorComboBox(ca.color2);
		coAxisLine = new ColorComboBox(ca.color3);
		coAxisEnd = new ColorComboBox(ca.color4);
		tfRadius = new JTextField(5);
		cbVertX = new JCheckBox("Ticks at X error ends");
		cbVertY = new JCheckBox("Ticks at Y error ends");
		cbParallelX = new JCheckBox("X error parallel to axis");
		cbParallelY = new JCheckBox("Y error parallel to axis");
		cbBothX = new JCheckBox("X error on both sides");
		cbBothY = new JCheckBox("Y error on both sides");
		cbShowX = new JCheckBox("Values at X axis ends");
		cbShowY = new JCheckBox("Values at Y axis ends");
		cbOrtho = new JCheckBox("Orthogonal axes");
		
		// A row count of 0 lets the grid grow to any number of two-column rows, so each label sits
		// beside its widget. The nine check boxes pair up X with Y, and cbOrtho is left alone in
		// the last row.
		JPanel fig = new JPanel(new GridLayout(0, 2));
		fig.setBorder(BorderFactory.createTitledBorder("Figure"));
		fig.add(new JLabel("Marked color : "));
		fig.add(coMarked);
		fig.add(new JLabel("Unmarked color : "));
		fig.add(coUnmarked);
		fig.add(new JLabel("Axis line color : "));
		fig.add(coAxisLine);
		fig.add(new JLabel("Axis end color : "));
		fig.add(coAxisEnd);
		fig.add(new JLabel("Circle size : "));
		fig.add(tfRadius);
		fig.add(cbVertX);
		fig.add(cbVertY);
		fig.add(cbParallelX);
		fig.add(cbParallelY);
		fig.add(cbBothX);
		fig.add(cbBothY);
		fig.add(cbShowX);
		fig.add(cbShowY);
		fig.add(cbOrtho);
		
		// データファイルの書式設定
		choIO = combo(new String[] {"EXFOR", "NRDF"});
		tfDigitX = new JTextField(5);
		tfDigitY = new JTextField(5);
		choPointX = combo(new String[] {"Floating", "Fixed"});
		choPointY = combo(new String[] {"Floating", "Fixed"});
		choErrorNotation = combo(new String[] {"Relative", "Absolute"});
		choSeparator = combo(new String[] {"Space", "Comma", "Tab"});
		choPosErrX = combo(new String[] {"x dx y dy", "x y dx dy"});
		choPointLinear = combo(new String[] {"Not fix", "Floating point", "Fixed point"});
		choPointLog = combo(new String[] {"Not fix", "Floating point", "Fixed point"});
		
		JPanel form = new JPanel(new GridLayout(0, 2));
		form.setBorder(BorderFactory.createTitledBorder("Data file"));
		form.add(new JLabel("Format : "));
		form.add(choIO);
		form.add(new JLabel("Digits X : "));
		form.add(tfDigitX);
		form.add(new JLabel("Digits Y : "));
		form.add(tfDigitY);
		form.add(new JLabel("Point X : "));
		form.add(choPointX);
		form.add(new JLabel("Point Y : "));
		form.add(choPointY);
		form.add(new JLabel("Error notation : "));
		form.add(choErrorNotation);
		form.add(new JLabel("Separator : "));
		form.add(choSeparator);
		form.add(new JLabel("X error column : "));
		form.add(choPosErrX);
		form.add(new JLabel("Point, linear axis : "));
		form.add(choPointLinear);
		form.add(new JLabel("Point, log axis : "));
		form.add(choPointLog);
		
		btOk = new JButton("OK");
		btOk.addActionListener(this);
		btCancel = new JButton("Cancel");
		btCancel.addActionListener(this);
		JPanel buttons = new JPanel(new FlowLayout(FlowLayout.RIGHT));
		buttons.add(btOk);
		buttons.add(btCancel);
		
		// ダイアログへ乗っけていく
		JPanel center = new JPanel(new GridLayout(1, 2));
		center.add(fig);
		center.add(form);
		getContentPane().setLayout(new BorderLayout());
		getContentPane().add(center, BorderLayout.CENTER);
		getContentPane().add(buttons, BorderLayout.SOUTH);
		// Filling the widgets before pack means the dialog is sized with real values in place, and
		// they are set even before the first show.
		load();
		pack();
		setLocationRelativeTo(f);
	}
	
	/**
	 * Items keep their given order, so the first one is selected until load picks another.
	 */
	private static JComboBox combo(String[] items) {
		JComboBox c = new JComboBox();
		for (int i = 0; i < items.length; i++) {
			c.addItem(items[i]);
		}
		return c;
	}
	
	/** The words ImCanvas's constructor reads back from the properties. */
	static String getError(boolean b) {
		return b ? "ON" : "OFF";
	}
	
	static String getAxis(boolean b) {
		return b ? "ON" : "OFF";
	}
	
	/**
	 * Showing always starts from the current values, so edits left by a Cancel are dropped.
	 */
	public void setVisible(boolean b) {
		if (b) {
			load();
		}
		// The dialog is modal, so showing it blocks here until OK or Cancel hides it.
		super.setVisible(b);
	}
	
	// 現在の設定をウィジェットへ読み込む
	void load() {
		coMarked.setSelectedColor(ca.color1);
		coUnmarked.setSelectedColor(ca.color2);
		coAxisLine.setSelectedColor(ca.color3);
		coAxisEnd.setSelectedColor(ca.color4);
		// The radius is shown as text, and apply reads it back through positive.
		tfRadius.setText(Integer.toString(ca.radius));
		cbVertX.setSelected(ca.errorVertX);
		cbVertY.setSelected(ca.errorVertY);
		cbParallelX.setSelected(ca.errorParallelX);
		cbParallelY.setSelected(ca.errorParallelY);
		cbBothX.setSelected(ca.errorBothX);
		cbBothY.setSelected(ca.errorBothY);
		cbShowX.setSelected(ca.showX);
		cbShowY.setSelected(ca.showY);
		cbOrtho.setSelected(ca.axisOrtho);
		
		// For a non-editable JComboBox, setSelectedItem with a string that is not one of its items
		// leaves the selection unchanged. An unknown stored value therefore shows the previous
		// choice, which is the first item on the first load.
		choIO.setSelectedItem(fm.getWriteFormat());
		tfDigitX.setText(Gsys2Properties.getFormatDigitX());
		tfDigitY.setText(Gsys2Properties.getFormatDigitY());
		choPointX.setSelectedItem(Gsys2Properties.getFormatPointX());
		choPointY.setSelectedItem(Gsys2Properties.getFormatPointY());
		choErrorNotation.setSelectedItem(Gsys2Properties.getFormatErrorNotation());
		choSeparator.setSelectedItem(Gsys2Properties.getFormatSeparator());
		choPosErrX.setSelectedItem(Gsys2Properties.getFormatPositionErrorX());
		choPointLinear.setSelectedItem(Gsys2Properties.getFormatPointLinear());
		choPointLog.setSelectedItem(Gsys2Properties.getFormatPointLog());
	}
	
	public void actionPerformed(ActionEvent event) {
		if (event.getSource() == btOk) {
			// When apply returns false the dialog stays open, so the bad field can be corrected
			// without losing the other edits.
			if (apply()) {
				setVisible(false);
			}
		} else if (event.getSource() == btCancel) {
			// Nothing is written. The next show calls load, which drops these edits.
			setVisible(false);
		}
	}
	
	/** A positive whole number, or -1 for anything else. */
	private static int positive(String s) {
		// Examples: " 3 " gives 3, while "0", "-2", "2.5", "" and a number too large for an int
		// (which throws) all give -1.
		try {
			int n = Integer.parseInt(s.trim());
			return n > 0 ? n : -1;
		} catch (NumberFormatException e) {
			return -1;
		}
	}
	
	/**
	 * Checks the numbers first; if one is bad, a message is shown and nothing is applied.
	 * Otherwise the canvas, the FormatManager and every Gsys2Properties field are set, so
	 * writeProperties saves the same values whether or not the file exists.
	 */
	boolean apply() {
		int rad = positive(tfRadius.getText());
		int digX = positive(tfDigitX.getText());
		int digY = positive(tfDigitY.getText());
		// All three are checked before anything is assigned, so one bad field leaves the canvas,
		// the FormatManager and the properties exactly as they were.
		if (rad < 0 || digX < 0 || digY < 0) {
			JOptionPane.showMessageDialog(this,
				"Circle size and digits must be positive whole numbers.",
				"Properties", JOptionPane.ERROR_MESSAGE);
			return false;
		}
		
		// 図への反映
		ca.errorVertX = cbVertX.isSelected();
		ca.errorVertY = cbVertY.isSelected();
		ca.errorParallelX = cbParallelX.isSelected();
		ca.errorParallelY = cbParallelY.isSelected();
		ca.errorBothX = cbBothX.isSelected();
		ca.errorBothY = cbBothY.isSelected();
		ca.showX = cbShowX.isSelected();
		ca.showY = cbShowY.isSelected();
		ca.axisOrtho = cbOrtho.isSelected();
		// setFigColor repaints, after the flags are in place.
		ca.setFigColor(coMarked.getSelectedColor(), coUnmarked.getSelectedColor(),
			coAxisLine.getSelectedColor(), coAxisEnd.getSelectedColor(), rad);
		// This must come before formatIO is set further down, because that line reads the format
		// back from fm.
		fm.setWriteFormat((String)choIO.getSelectedItem());
		
		// プロパティへの反映
		Gsys2Properties.marked = coMarked.getSelectedColorString();
		Gsys2Properties.unmarked = coUnmarked.getSelectedColorString();
		Gsys2Properties.axis_line = coAxisLine.getSelectedColorString();
		Gsys2Properties.axis_end = coAxisEnd.getSelectedColorString();
		// The number is stored as parsed, so input " 7 " is saved as "7".
		Gsys2Properties.circles = Integer.toString(rad);
		// These words come from the canvas fields just assigned above, so the saved properties
		// match the check boxes.
		Gsys2Properties.vertical_x = getError(ca.errorVertX);
		Gsys2Properties.vertical_y = getError(ca.errorVertY);
		Gsys2Properties.parallel_x = getError(ca.errorParallelX);
		Gsys2Properties.parallel_y = getError(ca.errorParallelY);
		Gsys2Properties.both_x = getError(ca.errorBothX);
		Gsys2Properties.both_y = getError(ca.errorBothY);
		Gsys2Properties.value_x = getAxis(ca.showX);
		Gsys2Properties.value_y = getAxis(ca.showY);
		Gsys2Properties.orthogonal = getAxis(ca.axisOrtho);
		Gsys2Properties.formatIO = fm.getWriteFormat();
		// The digit counts are stored in parsed form as well. Output formatting later parses them
		// again with Integer.parseInt, which needs a clean number.
		Gsys2Properties.formatDigitX = Integer.toString(digX);
		Gsys2Properties.formatDigitY = Integer.toString(digY);
		Gsys2Properties.formatPointX = (String)choPointX.getSelectedItem();
		Gsys2Properties.formatPointY = (String)choPointY.getSelectedItem();
		Gsys2Properties.formatErrorNotation = (String)choErrorNotation.getSelectedItem();
		Gsys2Properties.formatSeparator = (String)choSeparator.getSelectedItem();
		Gsys2Properties.formatPosErrX = (String)choPosErrX.getSelectedItem();
		Gsys2Properties.formatPointLinear = (String)choPointLinear.getSelectedItem();
		Gsys2Properties.formatPointLog = (String)choPointLog.getSelectedItem();
		// A fixed choice for the axis scale overrides the X/Y point format.
		ax.setXPoint();
		ax.setYPoint();
		return true;
	}
}
