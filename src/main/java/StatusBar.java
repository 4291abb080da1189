/*
 * A lowered-bevel Swing panel holding one label that starts with the welcome hint and can be
 * switched to it, to the program title, or to any message.
 */
import java.awt.Color;

import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.border.BevelBorder;

//------------------------------------------------------------------------------------------------------------
//Class for StatusBar
//------------------------------------------------------------------------------------------------------------
public class StatusBar extends JPanel{
	final String welcome="Welcome to GSYS (Graph Suchi Yomitori System) !!   Start by selecting \"Open Image File\" from \"File\" menu";
	final String gsysInfo="GSYS(Graph Suchi Yomitori System)";

	/**
	 * Starts on the welcome text, so a newly built bar shows it before any setter runs.
	 */
	private JLabel statusLabel = new JLabel(welcome);

	Color gsysColor;

	public StatusBar(){
		setBorder( new BevelBorder(BevelBorder.LOWERED));
		add(statusLabel);
	}
	public void setWelcome(){
		statusLabel.setText(welcome);
	}
	public void setGsysInfo(){
		statusLabel.setText(gsysInfo);
	}
	/**
	 * Replaces the label text in place; setWelcome restores the initial message.
	 */
	public void setText(String s){
		statusLabel.setText(s);
	}
}
