import javax.swing.JComboBox;

public class InputColumnComboBox extends JComboBox {
    final static int NONE = 0;
    final static int X = 1;
    final static int Y = 2;
    final static int X_ERR = 3;
    final static int Y_ERR = 4;

    InputColumnComboBox(){
        super();
        this.addItem("X");
        this.addItem("Y");
        this.addItem("X-err");
        this.addItem("Y-err");
        this.addItem("None");
    }

    /**
     * Compares by identity. This holds only because the items are the same literals added in the
     * constructor. The codes match the constants, and anything else gives NONE.
     */
    public int getSelectedColumn(){
        int col;
        if( this.getSelectedItem()=="X") { col = 1; }
        else if ( this.getSelectedItem()=="Y" ) { col = 2; }
        else if ( this.getSelectedItem()=="X-err" ) { col = 3; }
        else if ( this.getSelectedItem()=="Y-err" ) {col = 4; }
        else {
            col = 0;
        }
        return col;
    }
}
