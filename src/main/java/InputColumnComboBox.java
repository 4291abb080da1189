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
     * constructor. Anything else gives NONE.
     */
    public int getSelectedColumn(){
        int col;
        if( this.getSelectedItem()=="X") { col = X; }
        else if ( this.getSelectedItem()=="Y" ) { col = Y; }
        else if ( this.getSelectedItem()=="X-err" ) { col = X_ERR; }
        else if ( this.getSelectedItem()=="Y-err" ) {col = Y_ERR; }
        else {
            col = NONE;
        }
        return col;
    }
}
