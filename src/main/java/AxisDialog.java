/*
 * Shows a non-modal Swing dialog whose four text fields and two Linear/Log combo boxes mirror the
 * start, end and scale of both axes held by an AxisManager, and writes user edits back. The
 * manager calls update to copy its values in, and every field or combo change calls axisChanged to
 * copy them out. Two flags stop the loop between these: state blocks the listener events raised by
 * update's own setText and setSelectedItem calls, and fromThis makes update ignore the
 * notifications that axisChanged's own setter calls trigger.
 */
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JTextField;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;
import javax.swing.text.Document;

class AxisDialog extends JDialog implements ActionListener, AxisObserver, DocumentListener {
	AxisManager ax; 
	JTextField tf1, tf2, tf3, tf4;
	Document dc1, dc2, dc3, dc4;
	JComboBox choSx, choSy;
	
	/**
	 * While LOCKED, the widget listeners ignore events, so a programmatic refill does not echo
	 * back into the manager.
	 */
	final static int LOCKED = 0, UNLOCKED = 1;
	int state = UNLOCKED;
	/**
	 * True only while axisChanged runs, so the manager's callbacks to this dialog do not overwrite
	 * the fields mid-edit.
	 */
	boolean fromThis = false;
	public AxisDialog(JFrame f, AxisManager ax) {
		super(f, "Axis Manager", false);
		setResizable(false);
		setDefaultCloseOperation(DO_NOTHING_ON_CLOSE);
		setBounds(450, 100, 270, 100);
		
		this.ax = ax;
		ax.addObserver(this);
		
		// テキストフィールドの受け皿
		tf1 = new JTextField(5);
		tf2 = new JTextField(5);
		tf3 = new JTextField(5);
		tf4 = new JTextField(5);
		
		dc1 = tf1.getDocument();
		dc2 = tf2.getDocument();
		dc3 = tf3.getDocument();
		dc4 = tf4.getDocument();
		
		dc1.addDocumentListener(this);
		dc2.addDocumentListener(this);
		dc3.addDocumentListener(this);
		dc4.addDocumentListener(this);
		
		// コンボボックス
		choSx = new JComboBox();
		choSx.addItem("Linear");
		choSx.addItem("Log");
		choSx.addActionListener(this);
		choSy = new JComboBox();
		choSy.addItem("Linear");
		choSy.addItem("Log");
		choSy.addActionListener(this);
		
		// ダイアログへ乗っけていく
		getContentPane().setLayout(new GridLayout(3, 4));
		getContentPane().add(new JLabel(""));
		getContentPane().add(new JLabel("Start"));
		getContentPane().add(new JLabel("End"));
		getContentPane().add(new JLabel("Scale"));
		
		getContentPane().add(new JLabel("X Axis : "));
		getContentPane().add(tf1);
		getContentPane().add(tf2);
		getContentPane().add(choSx);
		
		getContentPane().add(new JLabel("Y Axis : "));
		getContentPane().add(tf3);
		getContentPane().add(tf4);
		getContentPane().add(choSy);
		
		// Fills the widgets from the manager's current values; the listeners are already attached,
		// which is why update locks first.
		update(ax);
	}
	
	public void actionPerformed(ActionEvent event) {
		if( (event.getSource() == choSx || event.getSource() == choSy) && (this.state == UNLOCKED) ) {
			axisChanged(ax);
		}
	}
	
	/**
	 * Runs on every keystroke; setText fires a remove and an insert, and both are skipped while
	 * LOCKED.
	 */
	public void documentUpdate(DocumentEvent event) {
		if(this.state == UNLOCKED) {
			axisChanged(ax);
		}
	}
	
	public void changedUpdate(DocumentEvent event) { documentUpdate(event); }
	public void removeUpdate(DocumentEvent event) { documentUpdate(event); }
	public void insertUpdate(DocumentEvent event) { documentUpdate(event); }
	
	
	public void update(AxisManager ax) {
		if(fromThis) {
			return;
		}
		
		this.state = LOCKED;
		tf1.setText( Double.toString(ax.getXStart()) );
		tf2.setText( Double.toString(ax.getXEnd()) );
		tf3.setText( Double.toString(ax.getYStart()) );
		tf4.setText( Double.toString(ax.getYEnd()) );
		
		if(ax.getXScale() == Axis.SCALE_LINEAR) {
			choSx.setSelectedItem("Linear");
		} else if(ax.getXScale() == Axis.SCALE_LOG) {
			choSx.setSelectedItem("Log");
		} else {
			// This text is not one of the combo's items, so for this non-editable box the current
			// selection stays unchanged.
			choSx.setSelectedItem("(Scale)");
		}
		
		if(ax.getYScale() == Axis.SCALE_LINEAR) {
			choSy.setSelectedItem("Linear");
		} else if(ax.getYScale() == Axis.SCALE_LOG) {
			choSy.setSelectedItem("Log");
		} else {
			choSy.setSelectedItem("(Scale)");
		}
		
		this.state = UNLOCKED;
	}
	
	/**
	 * Parses all four fields before setting any value, so text such as an empty field or "1e"
	 * throws, resets fromThis and leaves the manager untouched. Each setter notifies every
	 * observer and repaints, and this dialog skips those calls through fromThis.
	 */
	public void axisChanged(AxisManager ax) {
		fromThis = true;
		
			try {
			double xs = Double.parseDouble( tf1.getText() );
			double xe = Double.parseDouble( tf2.getText() );
			double ys = Double.parseDouble( tf3.getText() );
			double ye = Double.parseDouble( tf4.getText() );
			
			ax.setXStart(xs);
			ax.setXEnd(xe);
			ax.setYStart(ys);
			ax.setYEnd(ye);
			
			} catch (Exception e) {
				fromThis = false;
				return; }
			
		
		String xsc = (String)choSx.getSelectedItem();
		String ysc = (String)choSy.getSelectedItem();
		
		if(xsc == "Linear") {
			ax.setXScale(Axis.SCALE_LINEAR);
		} else if(xsc == "Log") {
			ax.setXScale( Axis.SCALE_LOG);
		} else {
			ax.setXScale( Axis.SCALE_NOT_DEFINED);
		}
		
		if(ysc == "Linear") {
			ax.setYScale(Axis.SCALE_LINEAR);
		} else if(ysc == "Log") {
			ax.setYScale( Axis.SCALE_LOG);
		} else {
			ax.setYScale( Axis.SCALE_NOT_DEFINED);
		}
		
		fromThis = false;
	}
}
