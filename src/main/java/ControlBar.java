import java.awt.Container;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.AbstractButton;
import javax.swing.JButton;
import javax.swing.JPanel;
import javax.swing.JToggleButton;

/**
 * One button for each key of the main window. A button calls the same pressed* method as its key;
 * the toggle buttons show which mode is on. All start disabled, and update, reached through fn
 * when an image is opened, enables them.
 */
class ControlBar extends JPanel implements ActionListener, FigObserver {
	ImCanvas ca;
	JToggleButton btAd, btXa, btYa, btYa2, btXerrA, btXerrB, btYerrA, btYerrB;
	JButton btRm, btUnknown;
	
	public ControlBar(ImCanvas ca, StatusBar sBar, FormatManager fm, Container cont, AxisManager ax, FigNotifier fn) {
		// Two rows of five hold the ten buttons.
		super(new GridLayout(2, 5));
		this.ca = ca;
		btAd = new JToggleButton("Add (A)");
		btUnknown = new JButton("Unknown (U)");
		btRm = new JButton("Remove (D)");
		btXerrA = new JToggleButton("X err A (F1)");
		btXerrB = new JToggleButton("X err B (F2)");
		btYerrA = new JToggleButton("Y err A (F3)");
		btYerrB = new JToggleButton("Y err B (F4)");
		btXa = new JToggleButton("X axis (X)");
		btYa = new JToggleButton("Y axis (y)");
		btYa2 = new JToggleButton("Y from X origin (Y)");
		AbstractButton[] bts = {btAd, btUnknown, btRm, btXerrA, btXerrB, btYerrA, btYerrB, btXa, btYa, btYa2};
		// Every button starts disabled; update enables them once an image is open.
		for (int i = 0; i < bts.length; i++) {
			// Not focusable, so the keys keep going to the frame after a button is clicked.
			bts[i].setFocusable(false);
			bts[i].setEnabled(false);
			bts[i].addActionListener(this);
			add(bts[i]);
		}
		fn.addObserver(this);
	}
	
	public void actionPerformed(ActionEvent e) {
		Object s = e.getSource();
		if (s == btAd) {
			pressedAd();
		} else if (s == btUnknown) {
			pressedUnknown();
		} else if (s == btRm) {
			pressedRm();
		} else if (s == btXerrA) {
			pressedXerrA();
		} else if (s == btXerrB) {
			pressedXerrB();
		} else if (s == btYerrA) {
			pressedYerrA();
		} else if (s == btYerrB) {
			pressedYerrB();
		} else if (s == btXa) {
			pressedXa();
		} else if (s == btYa) {
			pressedYa();
		} else if (s == btYa2) {
			pressedYa2();
		}
		// The canvas is repainted after every press, even when the press changed nothing.
		ca.repaint();
		// A click on a JToggleButton flips its selection by itself. updateButton sets it back to
		// the canvas's mode, so a press that is refused (pressedYa2 with npxa 0) shows as
		// unselected.
		updateButton();
	}
	
	/**
	 * Only enables the buttons; updateButton then decides Remove and Unknown.
	 */
	public void update() {
		// Remove and Unknown are left to updateButton, since they depend on a selected point and
		// not only on an open image.
		btAd.setEnabled(true);
		btXerrA.setEnabled(true);
		btXerrB.setEnabled(true);
		btYerrA.setEnabled(true);
		btYerrB.setEnabled(true);
		btXa.setEnabled(true);
		btYa.setEnabled(true);
		btYa2.setEnabled(true);
		updateButton();
	}
	
	/** 追加モードの切り替え。入れるときは軸のモードを終える */
	public void pressedAd() {
		// selAd is 0 when off and 1 when on. It is 2 when on with an error click waiting (see
		// pressedError). Any value other than 0 turns the mode off.
		if (ca.selAd == 0) {
			ca.selAd = 1;
			ca.selXa = false;
			ca.selYa = false;
			ca.selYa2 = false;
		} else {
			ca.selAd = 0;
		}
	}
	
	/** X軸を付け直す: 次の2クリックが始点と終点になる */
	public void pressedXa() {
		if (ca.selXa) {
			ca.selXa = false;
			return;
		}
		// nxa 0 makes the X axis incomplete, so Plot and output wait until it is marked again.
		ca.npxa = 0;
		ca.nxa = 0;
		ca.selXa = true;
		ca.selYa = false;
		ca.selYa2 = false;
		ca.selAd = 0;
	}
	
	/** Y軸を付け直す: 次の2クリックが始点と終点になる */
	public void pressedYa() {
		if (ca.selYa) {
			ca.selYa = false;
			return;
		}
		ca.npya = 0;
		ca.nya = 0;
		ca.selYa = true;
		ca.selXa = false;
		ca.selYa2 = false;
		ca.selAd = 0;
	}
	
	/** X軸の始点から引くY軸: 次のクリックがY軸の終点になる */
	public void pressedYa2() {
		// With npxa 0 there is no X axis start to draw from, and nothing changes.
		if (ca.npxa == 0) {
			return;
		}
		// Unlike pressedXa and pressedYa, a second press does not turn the mode off. It starts the
		// Y axis over.
		ca.npya = 0;
		ca.nya = 0;
		ca.selYa2 = true;
		ca.selXa = false;
		ca.selYa = false;
		ca.selAd = 0;
	}
	
	public void pressedXerrA() { pressedError(6); }
	public void pressedXerrB() { pressedError(7); }
	public void pressedYerrA() { pressedError(8); }
	public void pressedYerrB() { pressedError(9); }
	
	/**
	 * Error modes: 6 and 8 take one click, 7 and 9 two. With a data point selected the mode goes
	 * into mose1, so the next click puts that point's error end; otherwise it waits in mose2 for the
	 * click that selects or adds a point.
	 */
	private void pressedError(int mode) {
		ca.nerror = 0;
		// Pressing the active error button again cancels it, whichever of mose1 and mose2 holds
		// it.
		if (ca.mose1 == mode || ca.mose2 == mode) {
			ca.mose1 = 0;
			ca.mose2 = 0;
			// エラーオブジェクト順番待ちフラグを取り消し
			if (ca.selAd == 2) ca.selAd = 1;
		} else if (ca.num > -1 && ca.num < ca.pl) {
			ca.mose1 = mode;
			ca.mose2 = 0;
			// Add mode waits (2) for the error click and drops back to 1 when it is cancelled.
			if (ca.selAd == 1) ca.selAd = 2;
		} else {
			ca.mose1 = 0;
			ca.mose2 = mode;
		}
	}
	
	/** 選択中のデータポイントまたは誤差点を消去する */
	public void pressedRm() {
		if (ca.num < 0 || ca.num >= ca.pl) {
			return;
		}
		// emove 0 is the point itself, 1 and 2 are X error ends, and 3 and 4 are Y error ends.
		if (ca.emove == 0) {
			ca.removePoint();
		} else if (ca.emove <= 2) {
			ca.removeXError();
		} else {
			ca.removeYError();
		}
	}
	
	/** 選択中の誤差点の端の三角形を切り替える */
	public void pressedUnknown() {
		if (ca.num < 0 || ca.num >= ca.pl || ca.emove == 0) {
			return;
		}
		// emove 1, 2 are the X ends [0][0], [0][1]; 3, 4 the Y ends [1][0], [1][1].
		int xy = (ca.emove - 1) / 2;
		// For example, emove 3 gives xy 1 and end 0, and emove 4 gives xy 1 and end 1.
		int end = (ca.emove - 1) % 2;
		// The flag flips between 0 and 1.
		ca.pointUnknown[ca.num][xy][end] = 1 - ca.pointUnknown[ca.num][xy][end];
	}
	
	/**
	 * The toggle buttons follow the canvas's modes. Remove and Unknown are enabled only when they
	 * can act.
	 */
	public void updateButton() {
		btAd.setSelected(ca.selAd != 0);
		btXa.setSelected(ca.selXa);
		btYa.setSelected(ca.selYa);
		btYa2.setSelected(ca.selYa2);
		btXerrA.setSelected(ca.mose1 == 6 || ca.mose2 == 6);
		btXerrB.setSelected(ca.mose1 == 7 || ca.mose2 == 7);
		btYerrA.setSelected(ca.mose1 == 8 || ca.mose2 == 8);
		btYerrB.setSelected(ca.mose1 == 9 || ca.mose2 == 9);
		// btAd is enabled only after update, so this also means an image is open.
		boolean point = btAd.isEnabled() && ca.num > -1 && ca.num < ca.pl;
		btRm.setEnabled(point);
		btUnknown.setEnabled(point && ca.emove != 0);
	}
}
