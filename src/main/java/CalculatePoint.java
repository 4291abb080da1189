/**
 * Projects (x, y) onto the line through (x1, y1) and (x2, y2) and maps that fraction linearly from
 * X1 to X2 into pointCoordinate.
 */
class CalculatePoint {
	double pointCoordinate;
	public CalculatePoint(){
		
	}
	//X、Y軸の座標の差の比からポイントの座標を割り出す
	public void calCoordinate(double x, double y, double x1, double y1, double x2,
			double y2, double X1, double X2) {
		
		double Lk;
		
		Lk = Math.pow((x1-x2),2) + Math.pow((y1-y2),2);
		pointCoordinate = X1 + (X2-X1) * ((Lk + (Math.pow((x-x1),2) + Math.pow((y-y1),2)) - (Math.pow((x-x2),2)+Math.pow((y-y2),2))) / (2*Lk));
	}
}
