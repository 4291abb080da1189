import javax.swing.JDialog;
import javax.swing.JFrame;

// PLACEHOLDER: to be written (issue 3)
class PropDialog extends JDialog {
	PropDialog(JFrame f, ImCanvas ca, FormatManager fm, AxisManager ax) { super(f, "Properties", true); }
	static String getError(boolean b) { return b ? "ON" : "OFF"; }
	static String getAxis(boolean b) { return b ? "ON" : "OFF"; }
}
