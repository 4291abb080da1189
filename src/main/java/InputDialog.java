import javax.swing.JDialog;
import javax.swing.JFrame;

// PLACEHOLDER: to be written (issue 5)
class InputDialog extends JDialog {
	InputDialog(JFrame f, ImCanvas ca, AxisManager ax, FormatManager fm, ControlBar cBar) { super(f, "Input", false); ca.addInputDialog(this); }
	void axisButtonState() {}
}
