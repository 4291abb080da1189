/*
 * Offers thirteen color names in a combo box and converts between those names and the matching
 * java.awt.Color constants. The instance methods work on the box's selection, while the static
 * pair does the same conversion for callers without a box. Name to color returns null for an
 * unlisted name. Color to name returns an empty string for anything but the listed constants,
 * which are compared by identity, so an equal Color built separately is not recognised.
 */
import java.awt.Color;

import javax.swing.JComboBox;

public class ColorComboBox extends JComboBox {
	
	/**
	 * The first item added becomes selected, so a color with no listed name leaves BLACK selected.
	 */
	ColorComboBox(Color col) {
		super();
		
		// コンボボックスへ色の名前を追加
		this.addItem("BLACK");
		this.addItem("BLUE");
		this.addItem("CYAN");
		this.addItem("DARKGRAY");
		this.addItem("GRAY");
		this.addItem("GREEN");
		this.addItem("LIGHTGRAY");
		this.addItem("MAGENTA");
		this.addItem("ORANGE");
		this.addItem("PINK");
		this.addItem("RED");
		this.addItem("WHITE");
		this.addItem("YELLOW");
		
		setSelectedColor(col);
	}
	
	/**
	 * An unlisted color maps to an empty name, which is not an item, so the selection stays as it
	 * was.
	 */
	public void setSelectedColor(Color col) {
		// 現在の選択を変更し, 引数に対応する項目を選択状態にする
		setSelectedItem( getColorString(col) );
	}
	
	public String getSelectedColorString() {
		// 現在選択されている色の名前を返す
		return (String)getSelectedItem();
	}
	
	public Color getSelectedColor() {
		// 現在の色を返す
		Color col;
		// Compares by reference, which matches the item literals added in the constructor; an
		// empty selection gives null, so null is returned.
		String name = (String)getSelectedItem();
		
		if (name == "BLACK") {
			col = Color.black;
		} else if(name == "BLUE") {
			col = Color.blue;
		} else if(name == "CYAN") {
			col = Color.cyan;
		} else if(name == "DARKGRAY") {
			col = Color.darkGray;
		} else if(name == "GRAY") {
			col = Color.gray;
		} else if(name == "GREEN") {
			col = Color.green;
		} else if(name == "LIGHTGRAY") {
			col = Color.lightGray;
		} else if(name == "MAGENTA") {
			col = Color.magenta;
		} else if(name == "ORANGE") {
			col = Color.orange;
		} else if(name == "PINK") {
			col = Color.pink;
		} else if(name == "RED") {
			col = Color.red;
		} else if(name == "WHITE") {
			col = Color.white;
		} else if(name == "YELLOW") {
			col = Color.yellow;
		} else
			col = null;
		
		return col;
	}
	
	/**
	 * Uses equals, so any string with the same case-sensitive text matches; an unlisted name
	 * returns null and a null name throws.
	 */
	static Color stringToColor(String colname) {
		Color col;
		// Example: "RED" returns Color.red, while "red" falls through to null.
		if (colname.equals("BLACK")) {
			col = Color.black;
		} else if(colname.equals("BLUE")) {
			col = Color.blue;
		} else if(colname.equals("CYAN")) {
			col = Color.cyan;
		} else if(colname.equals("DARKGRAY")) {
			col = Color.darkGray;
		} else if(colname.equals("GRAY")) {
			col = Color.gray;
		} else if(colname.equals("GREEN")) {
			col = Color.green;
		} else if(colname.equals("LIGHTGRAY")) {
			col = Color.lightGray;
		} else if(colname.equals("MAGENTA")) {
			col = Color.magenta;
		} else if(colname.equals("ORANGE")) {
			col = Color.orange;
		} else if(colname.equals("PINK")) {
			col = Color.pink;
		} else if(colname.equals("RED")) {
			col = Color.red;
		} else if(colname.equals("WHITE")) {
			col = Color.white;
		} else if(colname.equals("YELLOW")) {
			col = Color.yellow;
		} else
			col = null;
		
		return col;
	}
	
	/**
	 * Backs setSelectedColor and uses the same mapping as colorToString.
	 */
	private String getColorString(Color col) {
		// 引数の色の名前を返す
		String name = "";
		
		if (col == Color.black) {
			name = "BLACK";
		} else if(col == Color.blue) {
			name = "BLUE";
		} else if(col == Color.cyan) {
			name = "CYAN";
		} else if(col == Color.darkGray) {
			name = "DARKGRAY";
		} else if(col == Color.gray) {
			name = "GRAY";
		} else if(col == Color.green) {
			name = "GREEN";
		} else if(col == Color.lightGray) {
			name = "LIGHTGRAY";
		} else if(col == Color.magenta) {
			name = "MAGENTA";
		} else if(col == Color.orange) {
			name = "ORANGE";
		} else if(col == Color.pink) {
			name = "PINK";
		} else if(col == Color.red) {
			name = "RED";
		} else if(col == Color.white) {
			name = "WHITE";
		} else if(col == Color.yellow) {
			name = "YELLOW";
		}
		
		return name;
	}
	
	/**
	 * Returns an empty string for null or for any unlisted color.
	 */
	static String colorToString(Color col) {
		// 引数の色の名前を返す
		String name = "";
		
		if (col == Color.black) {
			name = "BLACK";
		} else if(col == Color.blue) {
			name = "BLUE";
		} else if(col == Color.cyan) {
			name = "CYAN";
		} else if(col == Color.darkGray) {
			name = "DARKGRAY";
		} else if(col == Color.gray) {
			name = "GRAY";
		} else if(col == Color.green) {
			name = "GREEN";
		} else if(col == Color.lightGray) {
			name = "LIGHTGRAY";
		} else if(col == Color.magenta) {
			name = "MAGENTA";
		} else if(col == Color.orange) {
			name = "ORANGE";
		} else if(col == Color.pink) {
			name = "PINK";
		} else if(col == Color.red) {
			name = "RED";
		} else if(col == Color.white) {
			name = "WHITE";
		} else if(col == Color.yellow) {
			name = "YELLOW";
		}
		
		return name;
	}
}
