/*
 * Holds the shared axis ranges and scale codes and pushes every change to the registered
 * AxisObserver objects, repainting the ImCanvas after each observer's update. Setters store the
 * value and notify all observers; their two-argument forms skip the observer passed in, so the
 * caller that made the change is not called back. setImCanvas must run before any notification
 * reaches a non-empty list, since ca is dereferenced once per observer; the constructor's reset is
 * safe because no observers exist yet. The scale setters also translate the global Linear/Log
 * number-format settings into per-axis values.
 */
import java.util.ArrayList;
import java.util.Iterator;

public class AxisManager {
	/**
	 * Raw list of AxisObserver; adding one twice makes it receive each update twice, and
	 * deleteObserver removes only the first match.
	 */
	private ArrayList observers = new ArrayList();
	private double XStart;
	private double XEnd;
	private double YStart;
	private double YEnd;
	private int XScale;
	private int YScale;
	private ImCanvas ca;
	
	final double XStartInit = 0.;
	final double XEndInit = 0.;
	final double YStartInit = 0.;
	final double YEndInit = 0.;
	
	AxisManager() {
		setInit();
	}
	
	/**
	 * Resets both ranges to zero and both scales to linear without calling setXPoint or setYPoint,
	 * so the format settings are not refreshed.
	 */
	public void setInit() {
		XStart = XStartInit;
		XEnd = XEndInit;
		YStart = YStartInit;
		YEnd = YEndInit;
		XScale = Axis.SCALE_LINEAR;
		YScale = Axis.SCALE_LINEAR;
		notifyObservers();
	}
	
	public void setImCanvas(ImCanvas ca) {
		this.ca = ca;
	}
	
	public void addObserver(AxisObserver ob) {
		observers.add(ob);
	}
	
	public void deleteObserver(AxisObserver ob) {
		observers.remove(ob);
	}
	
	/**
	 * Repaints once per observer, so two observers mean two repaints per change and an empty list
	 * means none.
	 */
	public void notifyObservers() {
		for (Iterator i = observers.iterator(); i.hasNext();) {
			AxisObserver ob = (AxisObserver)i.next();
			ob.update(this);
			ca.repaint();
		}
	}
	
	public void notifyObservers(AxisObserver change) {
		for (Iterator i = observers.iterator(); i.hasNext();) {
			AxisObserver ob = (AxisObserver)i.next();
			// Compared by reference, so only that exact object is skipped; null skips nobody.
			if(change != ob){
				ob.update(this);
				ca.repaint();
				}
		}
	}
	
	public double getXStart() {
		return XStart;
	}
	
	
	public double getXEnd() {
		return XEnd;
	}
	
	public double getYStart() {
		return YStart;
	}
	
	
	public double getYEnd() {
		return YEnd;
	}
	
	public int getXScale() {
		return XScale;
	}
	
	public int getYScale() {
		return YScale;
	}
	
	public void setXStart(double f) {
		XStart = f;
		notifyObservers();
	}
	
	public void setXStart(double f, AxisObserver change) {
		XStart = f;
		notifyObservers(change);
	}
	
	public void setXEnd(double f) {
		XEnd = f;
		notifyObservers();
	}
	
	public void setXEnd(double f, AxisObserver change) {
		XEnd = f;
		notifyObservers(change);
	}
	
	public void setYStart(double f) {
		YStart = f;
		notifyObservers();
	}
	
	public void setYStart(double f, AxisObserver change) {
		YStart = f;
		notifyObservers(change);
	}
	
	public void setYEnd(double f) {
		YEnd = f;
		notifyObservers();
	}
	
	public void setYEnd(double f, AxisObserver change) {
		YEnd = f;
		notifyObservers(change);
	}
	
	public void setXScale(int f){
		XScale = f;
		setXPoint();
		notifyObservers();
	}
	
	public void setXScale(int f,AxisObserver change){
		XScale = f;
		setXPoint();
		notifyObservers(change);
	}
	
	//X軸のformatPoint決め
	public void setXPoint(){
		// Only SCALE_LINEAR and SCALE_LOG are handled, and only the two exact format strings; any
		// other scale or string leaves formatPointX as it was.
		if(XScale == Axis.SCALE_LINEAR){
			if(Gsys2Properties.formatPointLinear.equals("Floating point")) {
				Gsys2Properties.formatPointX = "Floating";
			}
			if(Gsys2Properties.formatPointLinear.equals("Fixed point")) {
				Gsys2Properties.formatPointX = "Fixed";
			}
		}
		
		if(XScale == Axis.SCALE_LOG){
			if(Gsys2Properties.formatPointLog.equals("Floating point")) {
				Gsys2Properties.formatPointX = "Floating";
			}
			if(Gsys2Properties.formatPointLog.equals("Fixed point")) {
				Gsys2Properties.formatPointX = "Fixed";
			}
		}
	}
	
	public void setYScale(int f){
		YScale = f;
		setYPoint();
		notifyObservers();
	}
	
	public void setYScale(int f,AxisObserver change){
		YScale = f;
		setYPoint();
		notifyObservers(change);
	}
	
	//Y軸のformatPoint決め
	public void setYPoint(){
		// Same mapping as setXPoint, written to formatPointY.
		if(YScale == Axis.SCALE_LINEAR){
			if(Gsys2Properties.formatPointLinear.equals("Floating point")) {
				Gsys2Properties.formatPointY = "Floating";
			}
			if(Gsys2Properties.formatPointLinear.equals("Fixed point")) {
				Gsys2Properties.formatPointY = "Fixed";
			}
		}
		
		if(YScale == Axis.SCALE_LOG){
			if(Gsys2Properties.formatPointLog.equals("Floating point")) {
				Gsys2Properties.formatPointY = "Floating";
			}
			if(Gsys2Properties.formatPointLog.equals("Fixed point")) {
				Gsys2Properties.formatPointY = "Fixed";
			}
		}
	}
	
}
