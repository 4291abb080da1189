/*
 * Builds the File, Edit and View menus and routes each command to the canvas, dialogs, axis
 * manager and status bar passed in. actionPerformed picks the action by comparing the event source
 * with the stored menu items. Commands that need an image start disabled; update, the FigObserver
 * callback, enables them, and the bar registers with the FigNotifier at the end of construction.
 * Opening an image clears existing marks only when the new file's MD5 differs from the digest
 * stored on the canvas. It then notifies observers and loads the picture.
 */
import java.awt.Container;
import java.awt.FileDialog;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;

import javax.swing.ImageIcon;
import javax.swing.JCheckBoxMenuItem;
import javax.swing.JFrame;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.KeyStroke;

// MenuBar
class GsysMenuBar extends JMenuBar implements ActionListener, FigObserver {
    /**
     * Menu items are kept as fields because actionPerformed identifies commands by reference to
     * them.
     */
    JMenuItem menuLF,menuLD,menuOD,menuExit,menuClear,menuProp,menuAxis;
    JMenuItem menuMF, menuRF, menuResetFigure;
    JMenuItem menuStatusBar;
    JMenuItem menuCredit;
    PropDialog propDialog;
    ImCanvas ca1;
    Container cont;
    AxisManager ax;
    StatusBar sBar;
    FigNotifier fn;
    ControlBar cBar;
    JFrame jFrame;
    FormatManager fm;

    public GsysMenuBar(JFrame jFrame, ImCanvas ca1, ControlBar cBar, PropDialog propDialog, StatusBar sBar, Container cont, AxisManager ax, FigNotifier fn, FormatManager fm){
        super();

        this.ca1 = ca1;
        this.cont = cont;
        this.ax = ax;
        this.propDialog = propDialog;
        this.sBar = sBar;
        this.cBar = cBar;
        this.fn = fn;
        this.fm = fm;
        this.jFrame = jFrame;

        JMenu menu1 = new JMenu("File");
        add(menu1);

        menuLF = new JMenuItem("Open Image File");
        menuLF.setAccelerator(
                KeyStroke.getKeyStroke(KeyEvent.VK_O,	ActionEvent.CTRL_MASK));
        menuLF.addActionListener(this);
        menu1.add(menuLF);


        menuLD = new JMenuItem("Input Numerical Data");
        menuLD.setAccelerator(
                KeyStroke.getKeyStroke(KeyEvent.VK_I, ActionEvent.CTRL_MASK));
        menuLD.addActionListener(this);
        menu1.add(menuLD);
        // Input, output, clear, zoom and resize all start disabled and stay so until update runs.
        menuLD.setEnabled(false);


        menu1.addSeparator();

        menuOD = new JMenuItem("Output Numerical Data");
        menuOD.setAccelerator(
                KeyStroke.getKeyStroke(KeyEvent.VK_S,	ActionEvent.CTRL_MASK));
        menuOD.addActionListener(this);
        menu1.add(menuOD);
        menuOD.setEnabled(false);

        menu1.addSeparator();

        menuExit = new JMenuItem("Exit");
        menuExit.setAccelerator(
                KeyStroke.getKeyStroke(KeyEvent.VK_Q,	ActionEvent.CTRL_MASK));
        menuExit.addActionListener(this);
        menu1.add(menuExit);



        JMenu menu2 = new JMenu("Edit");
        add(menu2);

        menuClear = new JMenuItem("Clear");
        menuClear.setAccelerator(
                KeyStroke.getKeyStroke(KeyEvent.VK_C,	ActionEvent.CTRL_MASK));
        menuClear.addActionListener(this);
        menuClear.setEnabled(false);
        menu2.add(menuClear);

        menu2.addSeparator();

        menuProp = new JMenuItem("Properties");
        menuProp.addActionListener(this);
        menu2.add(menuProp);

        JMenu menu4 = new JMenu("View");
        add(menu4);

        menuMF = new JMenuItem("Zoom in");
        // The zoom and resize keystrokes are bare characters with no modifier, so typing '+', '-'
        // or '0' triggers them without Ctrl.
        menuMF.setAccelerator(KeyStroke.getKeyStroke('+'));
        menuMF.addActionListener(this);
        menu4.add(menuMF);
        menuMF.setEnabled(false);

        menuRF = new JMenuItem("Zoom out");
        menuRF.setAccelerator(KeyStroke.getKeyStroke('-'));
        menuRF.addActionListener(this);
        menu4.add(menuRF);
        menuRF.setEnabled(false);

        menuResetFigure = new JMenuItem("Resize");
        menuResetFigure.setAccelerator(KeyStroke.getKeyStroke('0'));
        menuResetFigure.addActionListener(this);
        menu4.add(menuResetFigure);
        menuResetFigure.setEnabled(false);

        menu4.addSeparator();

        // The checkbox starts selected, and on each click its new state is copied to the status
        // bar's visibility.
        menuStatusBar = new JCheckBoxMenuItem("Show status bar");
        menuStatusBar.addActionListener(this);
        menuStatusBar.setSelected(true);
        menu4.add(menuStatusBar);

    // Registration comes after every item exists, since update calls setEnabled on six of them.
    fn.addObserver(this);

    }


    /**
     * Dispatches by identity of the event source, so exactly one branch runs for an event from a
     * known item.
     */
    public void actionPerformed(ActionEvent ae){
        if( ae.getSource() == menuLF ){
            readImageFromFile();
        } else if( ae.getSource() == menuLD ){
            InputDialog inputDialog = new InputDialog(jFrame, ca1, ax, fm, cBar);
            inputDialog.setVisible(true);
        } else if( ae.getSource() == menuOD ){
            OutputDialog outputDialog = new OutputDialog(jFrame, ca1, ax, fm, cBar);
            outputDialog.setVisible(true);
        } else if( ae.getSource() == menuExit ){
            // Settings are saved only when the user confirms, immediately before the JVM exits
            // with status 0. Choosing No or closing the dialog does nothing.
            if( JOptionPane.showConfirmDialog(cont, "Really Exit?", "Exit", JOptionPane.YES_NO_OPTION)
                    == JOptionPane.YES_OPTION ) {
                Gsys2Properties.writeProperties();
                System.exit(0);
            }
        } else if( ae.getSource() == menuClear ){
            selectedClear();
        } else if( ae.getSource() == menuProp ){
            propDialog.setVisible(true);
        } else if( ae.getSource() == menuMF ){
            ca1.magnifyFig();
        } else if( ae.getSource() == menuRF ){
            ca1.reduceFig();
        } else if( ae.getSource() == menuResetFigure ){
            ca1.resetFig();
        } else if( ae.getSource() == menuStatusBar ){
            if( menuStatusBar.isSelected() ){
                sBar.setVisible(true);
            } else {
                sBar.setVisible(false);
            }
        } else if( ae.getSource() == menuCredit ){

        }
    }
    /**
     * Index 0 clears points and axis, 1 clears points only, and 2 (No) or -1 from closing the
     * dialog changes nothing; the default button is Yes (Data points only). For example, Yes (All)
     * returns 0, so clearPoints and clearAxis both run and then the control bar buttons are
     * refreshed.
     */
    void  selectedClear(){
        String[] options = {"Yes (All)", "Yes (Data points only)", "No"};
        int selected = JOptionPane.showOptionDialog(cont, "Really Clear ?", "Clear", JOptionPane.DEFAULT_OPTION,
                JOptionPane.QUESTION_MESSAGE, null, options, options[1]);
        if( selected == 0 || selected == 1 ){
            ca1.clearPoints();
            if( selected == 0 ) {
                ca1.clearAxis();
            }
            cBar.updateButton();
        }
    }

    /**
     * Enables the six commands that need a loaded image; it does not disable anything.
     */
    public void update(){
        menuLD.setEnabled(true);
        menuOD.setEnabled(true);
        menuMF.setEnabled(true);
        menuRF.setEnabled(true);
        menuClear.setEnabled(true);
        menuResetFigure.setEnabled(true);
    }

    /**
     * Asks for a file with a native load dialog, which blocks until closed. A cancelled dialog
     * makes getFile return null, and the method returns without changing anything.
     */
    void readImageFromFile(){
        // ファイル読み込み
        try {
            FileDialog fdialog = new FileDialog(jFrame,"Select Image File.",FileDialog.LOAD);
            fdialog.setVisible(true);
            fdialog.dispose();
            if( fdialog.getFile() == null ){
                return;
            }
            String fname = fdialog.getDirectory()+fdialog.getFile();
            if( fname == null ){
                return;
            }
            // A file that does not decode as an image stops here, before the marks are cleared.
            if( new ImageIcon(fname).getIconWidth() < 0 ){
                throw new Exception("Cannot read "+fname+" as an image.");
            }
            // 現在のファイルのハッシュ値が異なる場合に、clearAll();

            if( !ca1.getMd5().equals(Digest.md5(fname))){
                ax.setInit();
                ca1.clearPoints();
                ca1.clearAxis();
                cBar.updateButton();
            }
            // The digest is computed again and stored before observers are notified and before the
            // image is set on the canvas.
            ca1.setMd5(Digest.md5(fname));
            // Observers, this bar included, are notified before the picture itself is loaded into
            // the canvas.
            fn.notifyObservers();
            ca1.setImg1(fname);
            jFrame.requestFocusInWindow();
            ca1.requestFocus();
            ca1.repaint();
        } catch(Exception e){
            // Any failure while loading is printed to standard output and shown to the user.
            System.out.println(e);
            JOptionPane.showMessageDialog(jFrame, e.getMessage(), "Open Image File", JOptionPane.ERROR_MESSAGE);
        }
    }


}
