/**
 * Stores the start and end points of the drawn X and Y axis segments as eight doubles, each zero
 * until its setter runs, and supplies the shared axis and scale code constants that the dialog and
 * the manager compare against.
 */
public class Axis {
	
	static final int X = 1;
	static final int Y = 2;
	
	/**
	 * Scale codes held by AxisManager; 0 marks a scale that neither setXPoint nor setYPoint
	 * handles.
	 */
	static final int SCALE_LINEAR = 1;
	static final int SCALE_LOG = 2;
	static final int SCALE_NOT_DEFINED = 0;
	private double xAxis_x1, xAxis_y1;
	private double xAxis_x2, xAxis_y2;
	private double yAxis_x1, yAxis_y1;
	private double yAxis_x2, yAxis_y2;
	
	
	public Axis() {
	}
	
	public double getXAxisStX() { return this.xAxis_x1; }
	public double getXAxisStY() { return this.xAxis_y1; }
	public double getXAxisEnX() { return this.xAxis_x2; }
	public double getXAxisEnY() { return this.xAxis_y2; }
	public double getYAxisStX() { return this.yAxis_x1; }
	public double getYAxisStY() { return this.yAxis_y1; }
	public double getYAxisEnX() { return this.yAxis_x2; }
	public double getYAxisEnY() { return this.yAxis_y2; }
	
	public void setXAxisSt( double x, double y ) { this.xAxis_x1 = x; this.xAxis_y1 = y; }
	public void setXAxisEn( double x, double y ) { this.xAxis_x2 = x; this.xAxis_y2 = y; }
	public void setYAxisSt( double x, double y ) { this.yAxis_x1 = x; this.yAxis_y1 = y; }
	public void setYAxisEn( double x, double y ) { this.yAxis_x2 = x; this.yAxis_y2 = y; }
	

}
