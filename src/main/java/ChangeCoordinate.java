/**
 * Converts a point given in data units into output coordinates, using two drawn axis segments and
 * their data ranges. The point's fraction along each range locates a point on each axis segment.
 * Lines through those two points, each perpendicular to its own axis, are then intersected to give
 * the result, which the getters return.
 */
class ChangeCoordinate {
	
	/*	Import variable
	 * 
	 * X1 - 始点のX軸の座標、	X2 - 終点のX軸の座標
	 * Y1 - 始点のY軸の座標、	Y2 - 終点のY軸の座標
	 * xjiku_x1 - x軸の始点のx座標、xjiku_y1 - x軸の始点のy座標
	 * xjiku_x2 - x軸の終点のx座標、xjiku_y2 - x軸の終点のy座標
	 * yjiku_x1 - y軸の始点のx座標、yjiku_y1 - y軸の始点のy座標
	 * yjiku_x2 - y軸の終点のx座標、yjiku_y2 - y軸の終点のy座標
	 * x - ポイントの座標系でのx座標、y - ポイントの座標系でのy座標
	*/
	
	private double x, y;
	private double X1, X2;
	private double Y1, Y2;
	private double xjiku_x1, xjiku_y1;
	private double xjiku_x2, xjiku_y2;
	private double yjiku_x1, yjiku_y1;
	private double yjiku_x2, yjiku_y2;
	private double alp1, alp2;			//傾き
	
	//setCoorinate → getCoordinate_x、y
	//x, yのポイントの出力先の座標系でのx座標、y座標
	//X1、X2のX方向の出力先の始点と終点の座標
	//Y1、Y2はY方向
	//x1、y1x軸の単位を入力したときの始点
	//x2、y2x軸の単位を入力したときの終点
	//x1、y1はx軸の同じ方向の点
	//x2、y2はy軸の同じ方向の点
	//x1、x2の軸の方向に注意(上下左右)
	//alp1、alp2はx、y軸の反比例の傾き
	private CalculatePoint calPoint = new CalculatePoint();
	
	public ChangeCoordinate(double X1, double X2,	double Y1, double Y2,
							double xjiku_x1, double xjiku_y1,
							double xjiku_x2, double xjiku_y2,
							double yjiku_x1, double yjiku_y1,
							double yjiku_x2, double yjiku_y2){
		this.X1 = X1;
		this.X2 = X2;
		this.Y1 = Y1;
		this.Y2 = Y2;
		this.xjiku_x1 = xjiku_x1;
		this.xjiku_y1 = xjiku_y1;
		this.xjiku_x2 = xjiku_x2;
		this.xjiku_y2 = xjiku_y2;
		this.yjiku_x1 = yjiku_x1;
		this.yjiku_y1 = yjiku_y1;
		this.yjiku_x2 = yjiku_x2;
		this.yjiku_y2 = yjiku_y2;
		
		// Slopes of the perpendiculars to each axis; a horizontal axis divides by zero here, and
		// the branches in setCoordinate avoid using that slope.
		alp1 = -(xjiku_x2 - xjiku_x1) / (xjiku_y2 - xjiku_y1);
		alp2 = -(yjiku_x2 - yjiku_x1) / (yjiku_y2 - yjiku_y1);
	}
	
	public void setCoordinate(double x1, double y1){
		double x_per, y_per;				//線の比率
		double x_x, x_y, x_b;				//X軸上の点(x座標、y座標)と切片
		double y_x, y_y, y_b;				//Y軸上の点(x座標、y座標)と切片
		double px, py;
		
		// Example: X 0..10 with the x axis from (0,100) to (100,100), and Y 0..10 with the y axis
		// from (0,100) to (0,0). Input (5,2) gives fractions 0.5 and 0.2 and axis points (50,100)
		// and (0,80). Since the x axis is horizontal, the first branch returns (50,80).
		x_per = (x1 - X1) / (X2 - X1);
		y_per = (y1 - Y1) / (Y2 - Y1);
		
		x_x = xjiku_x1 + x_per * (xjiku_x2 - xjiku_x1);
		y_x = yjiku_x1 + y_per * (yjiku_x2 - yjiku_x1);
		x_y = xjiku_y1 + x_per * (xjiku_y2 - xjiku_y1);
		y_y = yjiku_y1 + y_per * (yjiku_y2 - yjiku_y1);
		x_b = x_y - alp1 * x_x;
		y_b = y_y - alp2 * y_x;
		
		if(xjiku_y2 == xjiku_y1){
			this.x = x_x;
			this.y = alp2 * x + y_b;
		}else if(yjiku_y2 == yjiku_y1){
			this.x = y_x;
			this.y = alp1 * x + x_b;
		}else{
			this.x = (y_b - x_b) / (alp1 - alp2);
			this.y = (alp1 * y_b - alp2 * x_b) / (alp1 - alp2);
		}
		
	}
	
	public double getCoordinate_x(){
		return x;
	}
	
	public double getCoordinate_y(){
		return y;
	}
	
}
