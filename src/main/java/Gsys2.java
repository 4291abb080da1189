/*
 * Builds the main Swing window, with a scrollable ImCanvas, a ControlBar and a StatusBar, and
 * turns mouse and key input into canvas edits: marking, selecting and moving points, axis marks
 * and error bars. A mouse press records the drag origin and the current selection, a drag moves
 * the selection by the pointer delta, a click adds or selects items according to the canvas mode
 * fields (mose1, mose2, selAd, emove, nerror), and a release parks an error mode after a drag.
 * These handlers share the press and click fields below, so their order (press, drag, release,
 * click) matters. Properties are read at construction and written on a confirmed exit.
 */
import java.awt.BorderLayout;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.awt.event.MouseMotionListener;
import java.awt.event.WindowEvent;
import java.awt.event.WindowListener;

import javax.swing.JFrame;
import javax.swing.JOptionPane;
import javax.swing.JScrollPane;

public class Gsys2 extends JFrame
    implements MouseMotionListener,MouseListener
	,WindowListener,KeyListener
    ,FigObserver{
    static String title = "GSYS - 2.0.3; last updated 7 Dec.'06";    
    ImCanvas ca1;
    PropDialog propDialog;
    ControlBar cBar;
    StatusBar sBar;
    AxisDialog axisDialog;
    FigNotifier fn;
    FormatManager fm;
    AxisManager ax;
    JScrollPane sp;
    GsysMenuBar gMBar;

    /**
     * Last click position, shown in the status bar by mouseMoved.
     */
    private int pxClicked = 0;
    private int pyClicked = 0;
    /**
     * Pointer position at the previous press or drag event, so each drag event moves the selection
     * only by the distance since that event.
     */
    private int pxDragged = 0;
    private int pyDragged = 0;
	/**
	 * Pixel corners passed to addXerror/addYerror; the single-click form leaves the second corner
	 * at zero.
	 */
	private int errorX1 = 0;
	private int errorY1 = 0;
	private int errorX2 = 0;
	private int errorY2 = 0;
    /**
     * Selection captured in mousePressed before markPoint can change it; errorSelected puts it
     * back so the error bar attaches to the item that was selected before the press.
     */
    private int numPress = -1;
    /**
     * Selection left by the last click; mousePressed uses it to pin the selection between the two
     * clicks of a two-click error bar.
     */
    private int numClick = -1;
    /**
     * Cleared by mousePressed when it forces the selection back, so the following drag cannot move
     * anything.
     */
    private boolean enableDragg = true;    //ドラッグ可/不可の判定
    /**
     * Set by mouseDragged and consumed and reset by mouseReleased.
     */
    private boolean Dragged = false;    //前に点のドラッグがあった

    //---------------------------------------------------
    public Gsys2(){
        setTitle(title);
        setSize(800, 600);
        addWindowListener(this);
        addKeyListener(this);   //JFrameでキーリスナーを取るためのおまじない
        // Properties are read before any component exists, and Gsys2Properties.set at the end
        // applies them once the canvas and format manager are built.
        Gsys2Properties.Gsys2ReadProperties();
        ax = new AxisManager();
        fn = new FigNotifier();
        // Registers this frame so that FigNotifier notifications reach update() and open the axis
        // dialog.
        fn.addObserver(this);
        ca1 = new ImCanvas(ax);
        ca1.addMouseMotionListener(this);
        ca1.addMouseListener(this);
        // The same key listener is added to the frame and to each child that can take focus, so
        // keys reach keyPressed whichever component has focus.
        ca1.addKeyListener(this);
        sp = new JScrollPane(ca1);
        sBar = new StatusBar();
        sBar.addKeyListener(this);
        fm = new FormatManager();
        cBar = new ControlBar(ca1,sBar,fm,this.getContentPane()
            ,ax,fn);
        cBar.addKeyListener(this);
        propDialog = new PropDialog(this,ca1,fm,ax);
        gMBar = new GsysMenuBar(
            this
            ,ca1
            ,cBar
            ,propDialog
            ,sBar
            ,getContentPane()
            ,ax
            ,fn
            ,fm);
        setJMenuBar(gMBar);
        gMBar.addKeyListener(this);
        getContentPane().setLayout(new BorderLayout());
        getContentPane().add(sp, BorderLayout.CENTER);
        getContentPane().add(cBar, BorderLayout.NORTH);
        getContentPane().add(sBar, BorderLayout.SOUTH);
        axisDialog = new AxisDialog(this,ax);
        Gsys2Properties.set(ca1,fm);
        ca1.requestFocus();
    }
    
    //---------------------------------------------------
    public static void main(String[] args){
            new Gsys2().setVisible(true);
    }
    
    //FigNotifierオブジェクトからのアップデート受け取り
    public void update(){
            axisDialog.setVisible(true);
    }

    //---------------------------------------------------
    public void keyPressed (KeyEvent e){
	// Until ipaint becomes nonzero, every key is ignored, including the repaint and button update
	// at the end.
	if(ca1.ipaint==0){
	    return;
	}
	// Arrow keys only set a one-pixel delta here; it is applied once through movePoint after the
	// key dispatch.
	int ixmove=0,iymove=0;
	
	if(e.getKeyCode()==KeyEvent.VK_UP){
	    iymove = -1;
	}else if (e.getKeyCode()== KeyEvent.VK_DOWN){
	    iymove = 1;
	}else if (e.getKeyCode()== KeyEvent.VK_LEFT){
	    ixmove = -1;
	}else if (e.getKeyCode()== KeyEvent.VK_RIGHT){
	    ixmove = 1;
	}else if (e.getKeyCode()== KeyEvent.VK_A){
	    cBar.pressedAd();
	}else if (e.getKeyCode()== KeyEvent.VK_U){
	    cBar.pressedUnknown();
	}else if (e.getKeyCode()== KeyEvent.VK_D){
	    cBar.pressedRm();
	}else if (e.getKeyCode()== KeyEvent.VK_DELETE){  //Deleteキー
	    cBar.pressedRm();
	}else if (e.getKeyCode()== KeyEvent.VK_BACK_SPACE){
	    cBar.pressedRm();
	}else if (e.getKeyCode()== KeyEvent.VK_F1){
	    cBar.pressedXerrA();
	}else if (e.getKeyCode()== KeyEvent.VK_F2){
	    cBar.pressedXerrB();
	}else if (e.getKeyCode()== KeyEvent.VK_F3){
	    cBar.pressedYerrA();
	}else if (e.getKeyCode()== KeyEvent.VK_F4){
	    cBar.pressedYerrB();
	}else if (e.getKeyCode()== KeyEvent.VK_F5){
	    //for x error bar
	    if( ca1.pl > 0 && ca1.num > -1){
		// Cycles emove 0 to 1 when pointError[num][0] is nonzero, and 1 to 2 only when it equals
		// 2; otherwise it goes back to 0. For example, with a value of 1 the presses go 0, 1, 0.
		if(ca1.emove==0 && ca1.pointError[ca1.num][0]!=0){
		    ca1.emove = 1;
		}else if(ca1.emove==1 && ca1.pointError[ca1.num][0]==2){
		    ca1.emove = 2;
		}else{
		    ca1.emove = 0;
		}
		ca1.repaint();
	    }
	}else if (e.getKeyCode()== KeyEvent.VK_F6){
	    //for y error bar
	    if( ca1.pl > 0 && ca1.num > -1){
		// Same cycle on column 1 of pointError, using states 3 and 4.
		if(ca1.emove==0 && ca1.pointError[ca1.num][1]!=0){
		    ca1.emove = 3;
		}else if(ca1.emove==3 && ca1.pointError[ca1.num][1]==2){
		    ca1.emove = 4;
		}else{
		    ca1.emove = 0;
		}
		ca1.repaint();
	    }
	}else if (e.getKeyCode()== KeyEvent.VK_F7){
	    //選択を前の点/軸点へ移す
	    if(ca1.pl>0 && ca1.num>-1&&ca1.num<ca1.pl){
		// For a selection in 0..pl-1, steps back with wraparound (0 becomes pl-1) and moves the
		// mose2 mode back into mose1.
		ca1.num--;
		if(ca1.num<0) ca1.num =ca1.pl-1;
		ca1.mose1=ca1.mose2;
		ca1.mose2=0;
	    }
	    // Runs only when the selection started in pl..pl+3, because the block above always leaves
	    // num below pl. mouseClicked shows pl and pl+1 as the X-axis marks and pl+2 and pl+3 as
	    // the Y-axis marks.
	    if(ca1.num>=ca1.pl && ca1.num <=ca1.pl+3){
		boolean[] paramFlg=new boolean[4];
		int intParam,i,j;

		//軸の存在判定の読み込み
		if(ca1.nya == 1){
		    paramFlg[3] = true;
		    paramFlg[2] = true;
		}else{
		    paramFlg[3] = false;
		    if(ca1.npya==1){
			paramFlg[2] = true;
		    }else{
			paramFlg[2] = false;
		    }
		}
		if(ca1.nxa == 1){
		    paramFlg[1] = true;
		    paramFlg[0] = true;
		}else{
		    paramFlg[1] = false;
		    if(ca1.npxa==1){
			paramFlg[0] = true;
		    }else{
			paramFlg[0] = false;
		    }
		}

		intParam = ca1.num - ca1.pl;
		for(i=0;i<4;i++){
		    // Searches the enabled slots cyclically backwards. For example, offset 1 tries 0, 3,
		    // 2, 1; if no slot is enabled, the selection stays put.
		    j = ca1.num - ca1.pl -i -1;
		    if(j<0) j = 4+j;
		    if(paramFlg[j] == true){
			intParam = j;
			break;
		    }
		}
		ca1.num = ca1.pl+intParam;

	    }

	}else if (e.getKeyCode()== KeyEvent.VK_F8){
	    //選択を次の点/軸点へ移す
	    if(ca1.pl>0 && ca1.num>-1&&ca1.num<ca1.pl){
		ca1.num++;
		if(ca1.num>ca1.pl-1) ca1.num=0;
		ca1.mose1=ca1.mose2;
		ca1.mose2=0;
	    }
	    if(ca1.num>=ca1.pl && ca1.num <=ca1.pl+3){
		boolean[] paramFlg=new boolean[4];
		int intParam,i,j;

		//軸の存在判定の読み込み
		if(ca1.nya == 1){
		    paramFlg[3] = true;
		    paramFlg[2] = true;
		}else{
		    paramFlg[3] = false;
		    if(ca1.npya==1){
			paramFlg[2] = true;
		    }else{
			paramFlg[2] = false;
		    }
		}
		if(ca1.nxa == 1){
		    paramFlg[1] = true;
		    paramFlg[0] = true;
		}else{
		    paramFlg[1] = false;
		    if(ca1.npxa==1){
			paramFlg[0] = true;
		    }else{
			paramFlg[0] = false;
		    }
		}

		intParam = ca1.num - ca1.pl;
		for(i=0;i<4;i++){
		    // Forward version of the same search. For example, offset 3 tries 0, 1, 2, 3.
		    j = ca1.num - ca1.pl +i +1;
		    if(j>3) j = j-4;
		    if(paramFlg[j] == true){
			intParam = j;
			break;
		    }
		}
		ca1.num = ca1.pl+intParam;

	    }

	}else if (e.getKeyCode()== KeyEvent.VK_X){
	    cBar.pressedXa();
	}else if (e.getKeyCode()== KeyEvent.VK_Y){
	    // A shifted Y (key char 'Y') calls pressedYa2; plain y calls pressedYa.
	    if(e.getKeyChar()=='Y'){
		cBar.pressedYa2();
	    }else{
		cBar.pressedYa();
	    }
	}
	
	//座標が変更されている場合座標を動かす
	if( ixmove!=0 || iymove!=0){
	    ca1.movePoint(ixmove,iymove);
	}

	// With nothing selected, no error bar can be in motion, so emove is reset before repainting
	// and refreshing the buttons.
	if(ca1.num==-1) ca1.emove = 0;
	ca1.repaint();
	cBar.updateButton();
    }
    
    public void keyReleased(KeyEvent e){
    }
    public void keyTyped(KeyEvent e){
    }

    //---------------------------------------------------
    public void windowClosing(WindowEvent e) {
        // JFrame runs window listeners before it applies the default close operation, so choosing
        // the operation here decides whether this close exits the program.
        if(JOptionPane.showConfirmDialog(this.getContentPane(),"Really Exit?"
               ,"Exit",JOptionPane.YES_NO_OPTION) == JOptionPane.YES_OPTION){
        	Gsys2Properties.writeProperties(); // プロパティーの書き出し
            setDefaultCloseOperation(JFrame.EXIT_ON_CLOSE);
         }else{
            setDefaultCloseOperation(JFrame.DO_NOTHING_ON_CLOSE);
         }
    }
    public void windowActivated(WindowEvent e){}
    public void windowClosed   (WindowEvent e){}
    public void windowDeactivated(WindowEvent e){}
    public void windowDeiconified(WindowEvent e){}
    public void windowIconified(WindowEvent e){}
    public void windowOpened   (WindowEvent e){}

    //---------------------------------------------------
    public void mouseMoved(MouseEvent e) {
        int x = e.getX();
        int y = e.getY();
        // Shows the pointer, the canvas width and hight, and the last click, only once ipaint is
        // 1.
        if(ca1.ipaint==1){
            sBar.setText("X=" + x + ", Y=" + y 
			    + " ("+ ca1.width + "," + ca1.hight + ")"
			    + "        (Clicked) X=" + pxClicked + ", Y="
			    + pyClicked );
        }
    }

    //---------------------------------------------------
    public void mouseDragged(MouseEvent e){
	// Positions past the canvas width or hight are ignored. For example, a press at (100,50) and a
	// drag to (103,48) calls movePoint(3,-2), and (103,48) becomes the new origin.
	if( e.getX() > ca1.width || e.getY() > ca1.hight){
	    return;
	}else if(ca1.num != -1 && enableDragg){     // マウス選択点がある
	    ca1.movePoint( e.getX()-pxDragged,e.getY()-pyDragged);
	    pxDragged = e.getX();
	    pyDragged = e.getY();
	    Dragged = true;
	}
    }

    //---------------------------------------------------
    public void mouseExited(MouseEvent e){
	// Restores the status text when the pointer leaves the canvas: Gsys info once an image is
	// painted, the welcome text before.
	if(ca1.ipaint==1){
	    sBar.setGsysInfo();
	}else{
	    sBar.setWelcome();
	}
    }
    
    //---------------------------------------------------
    public void mouseClicked(MouseEvent e) {
        this.requestFocus();  //キーイベントを強制的にJFrameに戻す
        int x = e.getX();
        int y = e.getY();
        if(ca1.ipaint==1){
	pxClicked = x;
	pyClicked = y;
	numClick = ca1.num;
	// In an error mode (mose1 nonzero) a click does not reselect, so the bar attaches to the
	// selection restored from numPress.
	if( ca1.mose1 == 0){
	    ca1.markPoint(x,y,false);
	}
	// When a parked mode exists in mose2, it is revived with selAd 2 and the method returns early,
	// skipping axis and error handling; the next click then goes through errorSelected.
	if(ca1.selAd==1){
	    ca1.addPoint(x,y);
 	    if(ca1.mose2!=0){
 		ca1.mose1 = ca1.mose2;
 		ca1.mose2 = 0;
 		ca1.selAd = 2;
 		cBar.updateButton();
 		return;
 	    }
	}
	// The first X click selects slot pl; the second selects pl+1 and leaves X marking mode. Y
	// marking uses pl+2 and pl+3 the same way.
	if(ca1.selXa){
	    if(ca1.npxa==0){
		ca1.markXaxis(x,y);
		ca1.num =ca1.pl;
	    }else if(ca1.npxa==1){
		ca1.markXaxis(x,y);
		ca1.num =ca1.pl+1;
		ca1.selXa=false;
	    }
	}
	
 	if(ca1.selYa){
 	    if(ca1.npya==0){
 		ca1.markYaxis(x,y);
 		ca1.num =ca1.pl+2;
 	    }else if(ca1.npya==1){
 		ca1.markYaxis(x,y);
 		ca1.num =ca1.pl+3;
 		ca1.selYa=false;
 	    }
 	}
 	// Marks two Y-axis points at once: first at the X-axis start position, then at the click. It
 	// then selects pl+3.
 	if(ca1.selYa2&&ca1.nya==0){
 	    int ixaxs = ca1.getIntXAxisStX();
 	    int iyaxs = ca1.getIntXAxisStY();
 	    ca1.markYaxis(ixaxs,iyaxs);
 	    ca1.markYaxis(x,y);
 	    ca1.selYa2=false;
 	    ca1.num =ca1.pl+3;
	}
 	errorSelected( x,y);
 	// Recorded after errorSelected, because that method can change num.
 	numClick = ca1.num;
	cBar.updateButton();
        }
    }
    /**
     * Debug text of the error click count, numClick, num and the drag flag.
     */
    public void showParam(){
	sBar.setText("nerror:" + ca1.nerror + ", numClick:" 
			   + numClick+ ", num:"+ ca1.num+ "enableDragg" + enableDragg);
    }
    /*
     * クリック位置でエラーバーの追加・選択を処理する
     */
    final private void errorSelected( int px,int py){
	int ierr;
	// Modes 6 and 8 add an X or a Y error bar from one click (ierr 1) to the item selected at
	// press time. They clear that axis's pointUnknown pair, then park the mode into mose2.
	if((ca1.mose1 == 6 || ca1.mose1 == 8 )){
	    errorX1 = px;
	    errorY1 = py;
	    errorX2 = 0;
	    errorY2 = 0;
	    ierr = 1;
	    ca1.num = numPress;
	    if( ca1.mose1 == 6){
		ca1.addXerror(errorX1,errorY1,errorX2,errorY2,ierr);
		ca1.pointUnknown[ca1.num][0][0] = 0; // 未知データ属性のセット
		ca1.pointUnknown[ca1.num][0][1] = 0; // 未知データ属性のセット
		ca1.emove = 1;
	    }else{
		ca1.addYerror(errorX1,errorY1,errorX2,errorY2,ierr);
		ca1.pointUnknown[ca1.num][1][0] = 0; // 未知データ属性のセット
		ca1.pointUnknown[ca1.num][1][1] = 0; // 未知データ属性のセット
		ca1.emove = 3;
	    }
	    //エラーオブジェクト順番待ちフラグを取り消し
	    if(ca1.selAd == 2 ){
		ca1.selAd = 1;
	    }
	    //モードのピリオド(データ長の追加)を中断
	    ca1.mose2 = ca1.mose1;
	    ca1.mose1 = 0;
	    
	    return;
	}
	
   	// Modes 7 and 9 take two clicks, counted in nerror. The first click stores a start (ierr 3);
   	// the second completes the bar (ierr 2).
   	if((ca1.mose1 == 7 || ca1.mose1 == 9 )){
	    ca1.num = numPress;
	    if(ca1.nerror == 0){
		//1回目のクリック: 始点を記録
		ierr = 3;
		errorX1 = px;
		errorY1 = py;
		ca1.nerror++;
	    }else{
		//2回目のクリック: 既存の始点とクリック位置で確定
		ierr = 2;
                if(ca1.mose1 == 7){
                    // The start is re-read from the stored error, scaled by width or hight and
                    // rounded. For example, 0.3126 times 800 plus 0.5 gives 250.
                    errorX1 = (int)(ca1.xError[ca1.num][0][0]*ca1.width
                                    + 0.5);
                    errorY1 = (int)(ca1.xError[ca1.num][0][1]*ca1.hight 
                                    + 0.5);
                }else{
                    errorX1 = (int)(ca1.yError[ca1.num][0][0]*ca1.width
                                    + 0.5);
                    errorY1 = (int)(ca1.yError[ca1.num][0][1]*ca1.hight 
                                    + 0.5);
                }
		errorX2 = px;
		errorY2 = py;
		ca1.nerror++;
	    }
	    if( ca1.mose1 == 7){
		ca1.addXerror(errorX1,errorY1,errorX2,errorY2,ierr);
		if(ca1.nerror == 1){
		    ca1.emove = 1;
		    ca1.pointUnknown[ca1.num][0][0] = 0; // 未知データ属性のセット
		}else{
		    ca1.emove = 2;
		    ca1.pointUnknown[ca1.num][0][1] = 0; // 未知データ属性のセット
		}
	    }else{
		ca1.addYerror(errorX1,errorY1,errorX2,errorY2,ierr);
		if(ca1.nerror == 1){
		    ca1.emove = 3;
		    ca1.pointUnknown[ca1.num][1][0] = 0; // 未知データ属性のセット
		}else{
		    ca1.emove = 4;
		    ca1.pointUnknown[ca1.num][1][1] = 0; // 未知データ属性のセット
		}
	    }

	    // After the second click the counter resets and the mode is parked, just as in the
	    // single-click case.
	    if(ca1.nerror == 2){
		ca1.nerror = 0;
		//エラーオブジェクト順番待ちフラグを取り消し
		if(ca1.selAd == 2 ){
		    ca1.selAd = 1;
		}
		//モードのピリオド(データ長の追加)を中断
		ca1.mose2 = ca1.mose1;
		ca1.mose1 = 0;
	    }
	    return;
	}else if((ca1.mose2 == 6 || ca1.mose2 == 8 )){
	    ca1.markPoint(px,py,false);
	    if(ca1.num!=-1&&ca1.emove==0){
		//エラーバーもアディショナルを継続
		ca1.mose1 = ca1.mose2;
		ca1.mose2 = 0;
		//点の選択がアディショナルの継続
		if(ca1.selAd==1){
		    ca1.selAd = 2;
		}
	    }
	}
	if((ca1.mose2 == 7 || ca1.mose2 == 9 )){
	    ca1.markPoint(px,py,false);
	    if(ca1.num!=-1&&ca1.emove==0){
		//エラーバーもアディショナルを継続
		ca1.mose1 = ca1.mose2;
		ca1.mose2 = 0;
		//点の選択がアディショナルの継続
		if(ca1.selAd==1){
		    ca1.selAd = 2;
		}
	    }
	}
    }

    //---------------------------------------------------
    public void mousePressed(MouseEvent e){
	this.requestFocus();  //キーイベントを強制的にJFrameに戻す
	int x = e.getX();
	int y = e.getY();
	// The drag origin and drag permission are reset on every press, even before an image is
	// painted.
	pxDragged = x;
	pyDragged = y;
	enableDragg = true;

	if(ca1.ipaint==1){
	    numPress = ca1.num;
	    ca1.markPoint(pxDragged,pyDragged,false);
	}
	// Between the two clicks of a two-click error bar, a press that picked a different item is
	// undone and dragging is blocked, keeping the bar on its item.
	if( (ca1.mose1 == 7 || ca1.mose1 == 9 )
	    && ca1.nerror == 1 && numClick != ca1.num){
	    ca1.num = numClick;
	    enableDragg = false;
	}
    }
    
    //---------------------------------------------------
    public void mouseReleased(MouseEvent e){
	enableDragg = true;
	//errorのアディショナル/ドラッグで作られた段階のエラーモード設定
	if(Dragged == true && ca1.emove!=0 && ca1.nerror!=1){
	    if(ca1.mose1 == 6 ){
		ca1.mose1= 0;
		ca1.mose2 = 6;
	    }
	    if(ca1.mose1 == 7 ){
		ca1.mose1= 0;
		ca1.mose2 = 7;
	    }
	    if(ca1.mose1 == 8 ){
		ca1.mose1= 0;
		ca1.mose2 = 8;
	    }
	    if(ca1.mose1 == 9 ){
		ca1.mose1= 0;
		ca1.mose2 = 9;
	    }
	}
	cBar.updateButton();
	Dragged = false;
	ca1.repaint();
    }
    
    //---------------------------------------------------
    public void mouseEntered(MouseEvent e){
    }

    //---------------------------------------------------
   
}
