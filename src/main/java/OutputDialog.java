import javax.swing.JDialog;
import javax.swing.JFrame;

// PLACEHOLDER: to be written (issue 4)
class OutputDialog extends JDialog {
	OutputDialog(JFrame f, ImCanvas ca, AxisManager ax, FormatManager fm, ControlBar cBar) { super(f, "Output", true); }
}
