/*
 * Displays a loaded figure image and keeps data points, their X and Y error-bar ends and the two
 * endpoints of each coordinate axis, all stored as fractions of the displayed width and height so
 * the marks stay in place when the image is zoomed. Outside input handlers add marks with
 * addPoint, markXaxis, markYaxis and addXerror/addYerror, pick the nearest mark with markPoint,
 * shift it with movePoint and delete with the remove methods. These methods share the selection
 * state num (a point index 0..pl-1, or pl..pl+3 for the X start, X end, Y start and Y end) and
 * emove (which error end). paint draws the image, then the axes with tick marks and labels taken
 * from the AxisManager, then every point with its error bars, the selected point last. Drawing
 * also writes the mirrored end of each two-sided error into xError/yError index 2, so markPoint
 * can only hit that end after a paint has run.
 */
import java.awt.Color;
import java.awt.Graphics;
import java.awt.Image;

import javax.swing.ImageIcon;
import javax.swing.JLabel;

/**
 * 取り込んだ図を表示し、データポイントや軸の位置を取得
 *
 */
class ImCanvas extends JLabel {

  /** 読み込む画像 */
  ImageIcon img1;
  /** 元画像 */
  ImageIcon imgOrig;
  
  /** 画像の横幅（表示されるもの） */
  int width;
  /** 画像の縦幅（実際に表示されるもの） */
  int hight;
  /** 画像の横幅の初期値（size=500で起動時） */
  final int initWidth = 500;
  /** 画像の縦幅の初期値（size=500で起動時） */
  final int initHight = 500;
  
  /** 画像の横幅（取り込んだもの） */
  int gotWidth;
  /** 画像の縦幅（取り込んだもの） */
  int gotHight;
  /** 画像の取り込んだときの縦横比（縦/横） */
  double figRatio;

  /** データポイントの位置 */
  double pointPosition[][]; 
  /** 誤差点の位置（0:1つ目の誤差点、1:2つ目の誤差点、2:両方向誤差の反対側の端） */
  double xError[][][];
  /**
   * Same layout as xError, used for Y errors: [point][end][0 = x fraction, 1 = y fraction]. Ends 0
   * and 1 are set by the add methods, and end 2 is written only during drawPoint from the mirrored
   * end that drawError computes.
   */
  double yError[][][];
  /** それぞれのデータポイントの誤差の形式：0:誤差なし、1:誤差点1つ、2:誤差点2つ、0番目:X軸、1番目:Y軸 */
  int  pointError[][];
  /** それぞれの誤差点の端に三角形を描くかどうか、0番目:X軸方向、1番目:Y軸方向 */
  int  pointUnknown[][][];
  
  /** 座標軸の始点と終点の位置座標 */
  double xAxis_x1;
  /**
   * Each x value is a fraction of the displayed width and each y value a fraction of hight, so 0.5
   * with width 500 is pixel 250; the getInt and getDouble getters turn them back into pixels at
   * the current size.
   */
  double xAxis_y1;
  double xAxis_x2;
  double xAxis_y2;
  double yAxis_x1;
  double yAxis_y1;
  double yAxis_x2;
  double yAxis_y2;
 
  /** データポイントの数 */
  int pl = 0;
  /**
   * Capacity of every per-point array; addPoint and addPointCommon do nothing but repaint once pl
   * reaches it.
   */
  static final int max1 = 500; 
  /** 選択中のデータポイントまたは軸の端点の番号（-1は未選択） */ 
  int num = -1;
  /** X軸、Y軸があるか、X軸、Y軸の印を付けた点の数 */ 
  int nxa = 0;
  /**
   * nxa and nya become 1 only when both ends of that axis are marked, while npxa and npya count
   * the marked ends from 0 to 2; drawing and hit-testing use different ones of these, so both must
   * be kept in step.
   */
  int nya = 0;
  int npxa = 0;
  int npya = 0;
  /** 選択中の誤差点の種類 */ 
  int emove = 0;
  /** 図が設定されているか否か */ 
  int ipaint = 0;
  /** マウスによる誤差XY位置のコントロール */
  int mose1 = 0;
  int mose2 = 0;
  
  /** 状態フラグ */ 
  int nerror = 0;
  
  boolean selXa = false;
  boolean selYa = false;
  boolean selYa2 = false;
  int selAd = 0;
  
  /** 座標軸やデータポイントなどの色 */
  /** 選択されているもの */
  final static Color INIT_IRO_1 = Color.red;
  /** 選択されていないデータポイント */
  final static Color INIT_IRO_2 = Color.magenta;
  /** 線 */
  final static Color INIT_IRO_3 = Color.magenta;
  /** 選択されていない軸の印 */
  final static Color INIT_IRO_4 = Color.blue;
  /**選択されているもの(赤が初期値） */
  Color color1;
  /** 選択されていないデータポイント(マゼンタが初期値）  */
  Color color2 ;
  /** 線（マゼンタが初期値） */
  Color color3;
  /** 選択されていない軸の印（青が初期値） */
  Color color4;
  /** 軸やデータポイントの大きさの半径（radius=5が初期値） */
  final static int  INIT_RAD = 5;
  /**
   * Used as the dot radius, as the pick distance in markPoint (3 * radius), as the tick length on
   * the axes (2 * radius) and as the size basis for error caps and triangles.
   */
  int  radius;

  /** 描画した誤差点の端の座標 */
  int iex = 0, iey = 0, iex1x = 0,iex1y = 0,
  iex2x = 0,iex2y = 0,iey1x = 0,iey1y =0,iey2x = 0,iey2y = 0;
  
  /** 両方向誤差の反対側の端の座標 */
  double esx0 = 0, esy0 = 0; 
  /** 以下は誤差線の表示形式 */
  final static boolean INIT_ERROR_VERT_X = true;
  final static boolean INIT_ERROR_VERT_Y = true;
  final static boolean INIT_ERROR_PARALLEL_X = true;
  final static boolean INIT_ERROR_PARALLEL_Y = true;
  final static boolean INIT_ERROR_BOTH_X = true;
  final static boolean INIT_ERROR_BOTH_Y = true;
  final static boolean INIT_SHOW_X = true;
  final static boolean INIT_SHOW_Y = true;
  final static boolean INIT_AXIS_ORTHO = true;
  /**
   * These start at the defaults above and may be overridden from the properties file in the
   * constructor.
   */
  boolean errorVertX = INIT_ERROR_VERT_X, errorVertY = INIT_ERROR_VERT_Y,
      errorParallelX = INIT_ERROR_PARALLEL_X, errorParallelY = INIT_ERROR_PARALLEL_Y,
      errorBothX = INIT_ERROR_BOTH_X, errorBothY = INIT_ERROR_BOTH_Y,
      showX = INIT_SHOW_X, showY = INIT_SHOW_Y, axisOrtho = INIT_AXIS_ORTHO;
  
  /**
   * Only stored and returned by setMd5/getMd5; nothing else in this class reads it.
   */
  private String md5 = "";
  
  /**
   * Supplies the axis start/end values shown as labels and the linear or log scale used when
   * mirroring two-sided errors.
   */
  AxisManager ax;
  
  /**
   * 初期設定を作る
   * 色、マークの大きさ、軸の値の表示/非表示等。
   * @param ax AxisManagerのインスタンスが渡される
   */
  public ImCanvas(AxisManager ax){
    // Registers this canvas with the AxisManager so each side holds a reference to the other.
    this.ax = ax;
    ax.setImCanvas(this);
    
    // All per-point arrays are allocated once at max1 entries; pl says how many leading entries
    // are live.
    pointPosition = new double[max1][2];
    pointError = new int[max1][2];
    pointUnknown = new int[max1][2][2];
    
    xError = new double[max1][3][2];
    yError = new double[max1][3][2];
    pl=0;
   
    // Gives width and hight a nonzero 500 before any image is loaded, so the fraction conversions
    // have a divisor.
    setSizeCanvas(initWidth,initHight);
    
    setBackground(Color.white);
    
    color1 = INIT_IRO_1;
    color2 = INIT_IRO_2;
    color3 = INIT_IRO_3;
    color4 = INIT_IRO_4;
    radius = INIT_RAD;
    
    // プロパティに格納されている色がデフォルトと違っていたらそれを格納する
    if(Gsys2Properties.properties_file){
      // Stored colors are read only when a properties file is present; otherwise the defaults set
      // just above stay.
      Color co1 = ColorComboBox.stringToColor(Gsys2Properties.getColorMarked());
      Color co2 = ColorComboBox.stringToColor(Gsys2Properties.getColorUnMarked());
      Color co3 = ColorComboBox.stringToColor(Gsys2Properties.getColorAxisLine());
      Color co4 = ColorComboBox.stringToColor(Gsys2Properties.getColorAxisEnd());
      // Integer.parseInt throws NumberFormatException if the stored size is not a whole number,
      // which would stop construction.
      int rad = Integer.parseInt(Gsys2Properties.getSizeCircles());

      // Only values that differ from the defaults are copied; equal values would give the same
      // result anyway.
      if(!co1.equals(INIT_IRO_1)){ color1 = co1; };
      if(!co2.equals(INIT_IRO_2)){ color2 = co2; };
      if(!co3.equals(INIT_IRO_3)){ color3 = co3; };
      if(!co4.equals(INIT_IRO_4)){ color4 = co4; };
      if(rad != INIT_RAD){ radius = rad; };
      
      // Each display flag changes only on the exact strings "ON" or "OFF"; any other stored text
      // leaves the default true.
      if(Gsys2Properties.getErrorVerticalX().equals("ON")){
        errorVertX = true;
      } else if(Gsys2Properties.getErrorVerticalX().equals("OFF")){
        errorVertX = false;
      }
      if(Gsys2Properties.getErrorVerticalY().equals("ON")){
        errorVertY = true;
      } else if(Gsys2Properties.getErrorVerticalY().equals("OFF")){
        errorVertY = false;
      }
      if(Gsys2Properties.getErrorParallelX().equals("ON")){
        errorParallelX = true;
      } else if(Gsys2Properties.getErrorParallelX().equals("OFF")){
        errorParallelX = false;
      }
      if(Gsys2Properties.getErrorParallelY().equals("ON")){
        errorParallelY = true;
      } else if(Gsys2Properties.getErrorParallelY().equals("OFF")){
        errorParallelY = false;
      }
      if(Gsys2Properties.getErrorBothX().equals("ON")){
        errorBothX = true;
      } else if(Gsys2Properties.getErrorBothX().equals("OFF")){
        errorBothX = false;
      }
      if(Gsys2Properties.getErrorBothY().equals("ON")){
        errorBothY = true;
      } else if(Gsys2Properties.getErrorBothY().equals("OFF")){
        errorBothY = false;
      }
      if(Gsys2Properties.getAxisValueX().equals("ON")){
        showX = true;
      } else if(Gsys2Properties.getAxisValueX().equals("OFF")){
        showX = false;
      }
      if(Gsys2Properties.getAxisValueY().equals("ON")){
        showY = true;
      } else if(Gsys2Properties.getAxisValueY().equals("OFF")){
        showY = false;
      }
      if(Gsys2Properties.getAxisOrthogonal().equals("ON")){
        axisOrtho = true;
      } else if(Gsys2Properties.getAxisOrthogonal().equals("OFF")){
        axisOrtho = false;
      }
    }
    
    // Lets the label take keyboard focus, which requestFocus in setImg1 relies on.
    setFocusable(true);
  }
  
  /** 色や半径を設定 */
  public void setFigColor (Color iro1, Color iro2, Color iro3, Color iro4,int ra) { 
    // Replaces all four colors and the radius at once and repaints so the new look shows right
    // away.
    color1 =iro1;  color2 =iro2;  color3 =iro3;   color4 =iro4; radius = ra;
    repaint();
  }
  
  /** 位置を設定 */
  public void setXaxis (double xAxis_x1,double xAxis_y1, double xAxis_x2,double xAxis_y2 ) {
    // Takes fractions of the displayed size, not pixels, because they are stored as given; it also
    // marks the X axis as complete with both ends set.
    this.xAxis_x1 =xAxis_x1;    this.xAxis_y1 =xAxis_y1;
    this.xAxis_x2 =xAxis_x2;    this.xAxis_y2 =xAxis_y2;
    nxa=1; npxa=2;
    repaint();
  }  
  
  /** 位置を設定 */
  public void setYaxis (double yAxis_x1,double yAxis_y1, double yAxis_x2,double yAxis_y2 ) {
    // Same as setXaxis for the Y axis: fractions in, both ends marked, axis complete.
    this.yAxis_x1 =yAxis_x1;   this.yAxis_y1 =yAxis_y1;
    this.yAxis_x2 =yAxis_x2;   this.yAxis_y2 =yAxis_y2;
    nya=1; npya=2;
    repaint();
  }
  
  public void clearAxis(){
    // Drops both axes and zeroes their ends, so markXaxis and markYaxis start again from the first
    // end.
    nxa=0; nya=0; npxa=0; npya=0;
    xAxis_x1 = 0; xAxis_y1 = 0;
    xAxis_x2 = 0; xAxis_y2 = 0;
    yAxis_x1 = 0; yAxis_y1 = 0;
    yAxis_x2 = 0; yAxis_y2 = 0;
    repaint();
  }
  
  /**
   *  軸の印
   * @param px 軸上の点のX座標
   * @param py 軸上の点のY座標
   */
  public void markXaxis(int px, int py){
    // The first call records the start and the second the end, each divided by the current display
    // size; for example px = 250 with width 500 stores 0.5. Calls after both ends exist change
    // nothing but still repaint.
    if(npxa==0){
      npxa++;  xAxis_x1 = (double)px / width;  xAxis_y1 = (double)py / hight;
    }
    else if (npxa ==1) {
      npxa++;  xAxis_x2 = (double)px / width;  xAxis_y2 = (double)py / hight;
      nxa=1;
      // When the Y axis is already complete, the new X end is moved at once so the X axis is
      // perpendicular to it, if axisOrtho is on.
      if(nya == 1){
        setOrthogonalizedXAxis();
      }
    }
    repaint();
  }
  
  /**
   *  軸の印
   * @param px 軸上の点のX座標
   * @param py 軸上の点のY座標
   */
  public void markYaxis(int px, int py){
    // Mirrors markXaxis: the first call sets the Y start, the second the Y end, and then the Y end
    // is made perpendicular to a complete X axis.
    if(npya==0){
      npya++; yAxis_x1 =(double)px/width; yAxis_y1 =(double)py/hight;
    }
    else if(npya == 1){
      npya++; yAxis_x2 =(double)px/width; yAxis_y2 =(double)py/hight;
      nya=1;
      if(nxa == 1){
        setOrthogonalizedYAxis();
      }
    }
    repaint();
  }
  
  /** X誤差をセット
   * @param x 誤差点のX座標
   * @param y 誤差点のY座標
   * @param sx 2つ目の誤差点のX座標
   * @param sy 2つ目の誤差点のY座標
   * @param type 1-誤差点1つ,2-誤差点2つ */
  public void addXerror(int x, int y, int sx, int sy, int type){
    // Writes into entry num, so num must be a live point index from 0 to pl-1. With type 1 the
    // second end is set onto the point itself, which gives a zero-length segment that drawError
    // skips; any other type leaves the second end as it was but still stores the type.
    xError[num][0][0] = (double)x / width;
    xError[num][0][1] = (double)y / hight;
    if(type == 1){
      xError[num][1][0]  = pointPosition[num][0];
      xError[num][1][1]  = pointPosition[num][1];
    }
    else if(type == 2){
      xError[num][1][0]  = (double)sx / width;
      xError[num][1][1]  = (double)sy / hight;
    }
    pointError[num][0] = type;
    repaint();
  }
  /** X誤差をセット
   * @param x 誤差点のX座標
   * @param y 誤差点のY座標
   * @param sx 2つ目の誤差点のX座標
   * @param sy 2つ目の誤差点のY座標
   * @param type 1-誤差点1つ,2-誤差点2つ */
  public void addXerror(double x, double y, double sx, double sy, int type){
    // Same as the int version but takes pixel positions as doubles, which keeps sub-pixel
    // precision in the stored fractions.
    xError[num][0][0] = x/width;
    xError[num][0][1] = y/hight;
    if(type == 1){
      xError[num][1][0]  = pointPosition[num][0];
      xError[num][1][1]  = pointPosition[num][1];
    }
    else if(type == 2){
      xError[num][1][0]  = sx/width;
      xError[num][1][1]  = sy/hight;
    }
    pointError[num][0] = type;
    repaint();
  }
  
  /** Y誤差をセット
   * @param type 1-誤差点1つ,2-誤差点2つ */
  public void addYerror(int x, int y, int sx, int sy, int type){
    // Same as addXerror for the Y error of point num, storing the format in pointError[num][1].
    yError[num][0][0] = (double)x/width;
    yError[num][0][1] = (double)y/hight;
    if(type == 1){
      yError[num][1][0]  = pointPosition[num][0];
      yError[num][1][1]  = pointPosition[num][1];
    }
    else if(type == 2){
      yError[num][1][0]  = (double)sx / width;
      yError[num][1][1]  = (double)sy / hight;
    }
    pointError[num][1] = type;
    repaint();
  }
  /** Y誤差をセット
   * @param type 1-誤差点1つ,2-誤差点2つ */
  public void addYerror(double x, double y, double sx, double sy, int type){
    // Double-precision form of addYerror; inputs are pixel positions and are divided by the
    // display size.
    yError[num][0][0] = x/width;
    yError[num][0][1] = y/hight;
    if(type == 1){
      yError[num][1][0] = pointPosition[num][0];
      yError[num][1][1] = pointPosition[num][1];
    }
    else if(type == 2){
      yError[num][1][0]  = sx/width;
      yError[num][1][1]  = sy/hight;
    }
    pointError[num][1] = type;
    repaint();
  }
  
  public int getIntXAxisStX(){
    // Converts the stored fraction to a rounded pixel; adding 0.5 before the int cast rounds to
    // nearest for the nonnegative values used here, so 0.3011 * 500 = 150.55 gives 151.
    return (int)(xAxis_x1*width+0.5);
  }
  public int getIntXAxisStY(){
    return (int)(xAxis_y1*hight+0.5);
  }
  public int getIntXAxisEnX(){
    return (int)(xAxis_x2*width+0.5);
  }
  public int getIntXAxisEnY(){
    return (int)(xAxis_y2*hight+0.5);
  }
  
  public int getIntYAxisStX(){
    return (int)(yAxis_x1*width+0.5);
  }
  public int getIntYAxisStY(){
    return (int)(yAxis_y1*hight+0.5);
  }
  public int getIntYAxisEnX(){
    return (int)(yAxis_x2*width+0.5);
  }
  public int getIntYAxisEnY(){
    return (int)(yAxis_y2*hight+0.5);
  }
  
  /**
   * Unrounded pixel values, used where the geometry needs sub-pixel accuracy, such as slopes and
   * tick placement.
   */
  public double getDoubleXAxisStX(){
    return xAxis_x1*width;
  }
  public double getDoubleXAxisStY(){
    return xAxis_y1*hight;
  }
  public double getDoubleXAxisEnX(){
    return xAxis_x2*width;
  }
  public double getDoubleXAxisEnY(){
    return xAxis_y2*hight;
  }
  
  public double getDoubleYAxisStX(){
    return yAxis_x1*width;
  }
  public double getDoubleYAxisStY(){
    return yAxis_y1*hight;
  }
  public double getDoubleYAxisEnX(){
    return yAxis_x2*width;
  }
  public double getDoubleYAxisEnY(){
    return yAxis_y2*hight;
  }
  
  /** クリック位置に最も近いデータポイント/誤差点/軸の端点を選択する<br> 
   * numに選択したものの番号、emoveに選択した誤差点の種類が入る
   */
  public void markPoint(int x, int y, boolean repaint) {
    // min holds the best squared pixel distance so far; preIm and preEm record whether the winner
    // is the mirrored end of a two-sided error.
    double min = 0.0;
    int preIm = -1;
    int preEm = 0;
    // Clears the selection first, so a click that hits nothing leaves num at -1.
    num = -1;  emove =0;
    {
    // Starts with point 0 and keeps the strictly closer point, so on a tie the lower index wins.
    // Distances are squared pixel distances from rounded positions, and no square root is needed
    // for comparison.
    if(pl > 0){
      num = 0;
      min = (x - (int)(pointPosition[0][0]*width+0.5))*(x - (int)(pointPosition[0][0]*width+0.5)) + (y -(int) (pointPosition[0][1]*hight+0.5))*(y - (int)(pointPosition[0][1]*hight+0.5));
      for (int m = 1; m < pl; m++) {
        double pp = (x - (int)(pointPosition[m][0]*width+0.5))*(x - (int)(pointPosition[m][0]*width+0.5)) + (y - (int)(pointPosition[m][1]*hight+0.5))*(y - (int)(pointPosition[m][1]*hight+0.5));
        if (pp < min) { min = pp;
            num = m;
        }
      }
    }}
    // The X start can be picked as soon as it is marked; if no point exists it wins regardless of
    // distance because num is still -1.
    if(npxa != 0 || nxa != 0){
      double pp = (x - getIntXAxisStX())*(x - getIntXAxisStX()) + (y - getIntXAxisStY())*(y - getIntXAxisStY());
      if(num == -1)  { min =pp; num = pl; }
      else if(pp < min)  { min =pp; num = pl; }
    }
    // The X end is a candidate only once the axis is complete, and it is encoded as num = pl + 1.
    if(nxa!=0){
      double pp = (x - getIntXAxisEnX())*(x - getIntXAxisEnX()) + (y - getIntXAxisEnY())*(y - getIntXAxisEnY());
        if(pp < min)  { min =pp; num = pl+1; }
    }
    // The Y start is encoded as pl + 2 and wins outright when nothing has been chosen yet.
    if(npya != 0  || nya != 0){
      double pp = (x - getIntYAxisStX())*(x - getIntYAxisStX()) + (y - getIntYAxisStY())*(y -getIntYAxisStY());
      if(num == -1)  { min =pp; num = pl+2; }
      else if(pp < min)  { min =pp; num = pl+2; }
    }
    // The Y end is encoded as pl + 3 and is considered only when the Y axis is complete.
    if(nya != 0){
      double pp = (x - getIntYAxisEnX())*(x - getIntYAxisEnX()) + (y - getIntYAxisEnY())*(y - getIntYAxisEnY());
        if(pp < min)  { min =pp; num = pl+3; }
    }
    // Error ends are tested after points and axes; emove records which one won: 1 = X first end, 2
    // = X second end, 3 = Y first end, 4 = Y second end, and 0 means the point or axis end itself.
    if(pl>0)
      for (int kk = 0; kk < pl; kk++) {
        if(pointError[kk][0] != 0){ /** X軸の誤差　*/
          double pp = (x - (int)(xError[kk][0][0]*width+0.5))*(x - (int)(xError[kk][0][0]*width+0.5)) + (y - (int)(xError[kk][0][1]*hight+0.5))*(y - (int)(xError[kk][0][1]*hight+0.5));
        if (pp < min)   {min = pp; 
          num = kk;  emove=1;
          preIm= -1; preEm=0;
          }   
        }
        // End 2 holds the mirrored end stored by the last paint; a win here sets preIm and preEm
        // so the end can be promoted below.
        if(nxa == 1 && pointError[kk][0] == 1 && errorBothX){ /** 両方向の誤差　*/
          double pp = (x - (int)(xError[kk][2][0]*width+0.5))*(x - (int)(xError[kk][2][0]*width+0.5)) + (y - (int)(xError[kk][2][1]*hight+0.5))*(y - (int)(xError[kk][2][1]*hight+0.5));
        if (pp < min)   {min = pp; 
          num = kk;  emove=1; preIm= kk; preEm=1;
        }
        }
        if(pointError[kk][0] == 2){/** 2つ目の誤差点 */
          double pp = (x - (int)(xError[kk][1][0]*width+0.5))*(x - (int)(xError[kk][1][0]*width+0.5)) + (y - (int)(xError[kk][1][1]*hight+0.5))*(y - (int)(xError[kk][1][1]*hight+0.5));
        if (pp < min)   {min = pp; 
          num = kk;  emove=2;
          preIm= -1; preEm=0;
          }
        }
        if(pointError[kk][1] != 0){/* Y軸の誤差　*/
          double pp = (x - (int)(yError[kk][0][0]*width+0.5))*(x - (int)(yError[kk][0][0]*width+0.5)) + (y - (int)(yError[kk][0][1]*hight+0.5))*(y - (int)(yError[kk][0][1]*hight+0.5));
        if (pp < min)   {min = pp; 
          num = kk;  emove=3;
          preIm= -1; preEm=0;
        }
        }
        if(nya == 1 && pointError[kk][1] == 1 && errorBothY){/* 両方向の誤差　*/
          double pp = (x - (int)(yError[kk][2][0]*width+0.5))*(x - (int)(yError[kk][2][0]*width+0.5)) + (y - (int)(yError[kk][2][1]*hight+0.5))*(y - (int)(yError[kk][2][1]*hight+0.5));
        if (pp < min)   {min = pp; 
          num = kk;  emove=3; preIm= kk; preEm=2;
          
        }
        }
        if(pointError[kk][1] == 2){/*Y軸の2つ目の誤差点 */
          double pp = (x - (int)(yError[kk][1][0]*width+0.5))*(x - (int)(yError[kk][1][0]*width+0.5)) + (y - (int)(yError[kk][1][1]*hight+0.5))*(y - (int)(yError[kk][1][1]*hight+0.5));
        if (pp < min)   {min = pp; 
          num = kk;  emove=4;
          preIm= -1; preEm=0;
          } 
        }
      }
    // Nothing is selected when the nearest candidate is farther than 3 * radius pixels; with
    // radius 5 that is 15 pixels, a squared distance of 225.
    if (min > Math.pow((radius*3.0), 2)) num = -1; 
    else if(preIm == num && num != -1){
      // 両方向誤差の反対側の端が選ばれたときは、それを誤差点にする
      if(preEm == 1){
         // When the mirrored end was clicked, it becomes the real first end, so a following
         // movePoint drags it and the next paint mirrors the old side from it.
         xError[preIm][0][0] =  xError[preIm][2][0];
         xError[preIm][0][1] =  xError[preIm][2][1];
      }
      else if(preEm == 2){
         yError[preIm][0][0] =  yError[preIm][2][0];
         yError[preIm][0][1] =  yError[preIm][2][1];
      }
    }
    // Callers that will move the mark at once can pass false to skip this repaint.
    if (repaint) {
      repaint();
    }
  }
  
  public void unMark(){
    // Clearing num alone is not enough, because a leftover emove would make later moves target an
    // error end.
    num  = -1;
    mose1 = 0; //マウスのフラグもリセット
    mose2 = 0;
    emove = 0; //移動コントロールフラグもリセット
  }
  
  /** X軸誤差を消去する */
  public void removeXError(){
    // In single-end form (1 or 3) the X error is removed completely: its ends go back onto the
    // point, the mirrored end is zeroed and the triangle flags are cleared.
    if(pointError[num][0] ==1 || pointError[num][0] ==3) {
      xError[num][0][0] = pointPosition[num][0];    //　誤差をマーカーと同じ位置にする
      xError[num][0][1] = pointPosition[num][1];
      xError[num][2][0] = 0;
      xError[num][2][1] = 0;
      pointError[num][0] = 0;  //誤差の種類も戻す
      pointUnknown[num][0][0] = 0;
      pointUnknown[num][0][1] = 0;
      emove = 0;
    } 
    else if(emove == 1 && pointError[num][0] == 2) {
      xError[num][0][0] = xError[num][1][0];    
      xError[num][0][1] = xError[num][1][1];
      xError[num][1][0] = pointPosition[num][0];    
      xError[num][1][1] = pointPosition[num][1];
      pointError[num][0] = 1;      //誤差点1つの形式に戻す
      pointUnknown[num][0][0] = pointUnknown[num][0][1]; 
      pointUnknown[num][0][1] = 0;
      emove = 1;
    }
    else if(emove == 2 && pointError[num][0] == 2) {      
      xError[num][1][0] = pointPosition[num][0];  //　誤差をマーカーと同じ位置にする
      xError[num][1][1] = pointPosition[num][1];
      pointError[num][0] = 1;      //誤差点1つの形式に戻す
      pointUnknown[num][0][1] = 0;
      emove = 1;
    }

    repaint();
  } 
  
  /** Y軸誤差を消去する */
  public void removeYError(){
    // Y counterpart of removeXError, working on index 1 of pointError and pointUnknown and on
    // yError.
    if(pointError[num][1] ==1 || pointError[num][1] ==3) {
      yError[num][0][0] = pointPosition[num][0];  //　マーカーと同じ位置にする
      yError[num][0][1] = pointPosition[num][1];
      yError[num][2][0] = 0;
      yError[num][2][1] = 0;
      pointError[num][1] = 0;  //誤差の種類も戻す
      pointUnknown[num][1][0] = 0;
      pointUnknown[num][1][1] = 0;
      emove = 0;
    } 
    else if(emove == 3 && pointError[num][1] == 2) {
      yError[num][0][0] = yError[num][1][0];    
      yError[num][0][1] = yError[num][1][1];
      yError[num][1][0] = pointPosition[num][0];    
      yError[num][1][1] = pointPosition[num][1];
      pointError[num][1] = 1;    //誤差点1つの形式に戻す
      pointUnknown[num][1][0] = pointUnknown[num][1][1]; 
      pointUnknown[num][1][1] = 0;
      emove = 3;
    }
    else if(emove == 4 && pointError[num][1] == 2) {
      yError[num][1][0] = pointPosition[num][0];  //　マーカーと同じ位置にする
      yError[num][1][1] = pointPosition[num][1];
      pointError[num][1] = 1;      //誤差点1つの形式に戻す
      pointUnknown[num][1][1] = 0;
      emove = 3;
    }

    repaint();
  }

  /** データポイントを消去する */
  public void removePoint(){

      {
        // Shifts every later entry down by one, across all five per-point arrays, so the arrays
        // stay packed; num is expected to be a point index.
        for(int k=num; k < pl-1; k++){
          pointPosition[k][0] = pointPosition[k+1][0] ;
          pointPosition[k][1] = pointPosition[k+1][1] ;
          pointError    [k][0] = pointError[k+1][0] ;
          pointError    [k][1] = pointError[k+1][1] ;
          pointUnknown     [k][0][0] = pointUnknown   [k+1][0][0] ;
          pointUnknown     [k][0][1] = pointUnknown   [k+1][0][1] ;
          pointUnknown     [k][1][0] = pointUnknown   [k+1][1][0] ;
          pointUnknown     [k][1][1] = pointUnknown   [k+1][1][1] ;
          xError     [k][0][0] = xError    [k+1][0][0] ;
          xError     [k][0][1] = xError    [k+1][0][1] ;
          xError     [k][1][0] = xError    [k+1][1][0] ;
          xError     [k][1][1] = xError    [k+1][1][1] ;
          xError     [k][2][0] = xError    [k+1][2][0] ;
          xError     [k][2][1] = xError    [k+1][2][1] ;
          yError     [k][0][0] = yError    [k+1][0][0] ;
          yError     [k][0][1] = yError    [k+1][0][1] ;
          yError     [k][1][0] = yError    [k+1][1][0] ;
          yError     [k][1][1] = yError    [k+1][1][1] ;
          yError     [k][2][0] = yError    [k+1][2][0] ;
          yError     [k][2][1] = yError    [k+1][2][1] ;
        }
        // The old last entry keeps its data but is no longer live once pl shrinks.
        pl--;
      }
      // After deletion the previous point is selected and the index wraps; for example, removing
      // point 0 of 3 gives pl = 2 and num = -1, which becomes 1, the last point.
      if(pl==0) { unMark(); }
      else  { num--;
        if(num<0)  num = pl-1;
      }
    repaint();
  }
    
  /** マウスなどで移動させる */
  public void movePoint(int x, int y){
    // x and y are pixel offsets added to the current position, not target coordinates.
    if(num == -1) return;
    if (num <pl){
      if(emove == 0){
        // Moving a point carries all four of its error ends by the same offset, so the bars keep
        // their shape; only the point itself is checked against the image bounds.
        int mm = (int) (pointPosition[num][0]*width + 0.5);
        int nn = (int) (pointPosition[num][1]*hight + 0.5);
        mm = mm +x; nn = nn +y;
        // A move that would leave the image is dropped entirely, not clamped. Going through
        // rounded pixels also snaps the fraction to the pixel grid, so 0.3003 * 500 = 150.15
        // becomes 150 and a +2 move stores 152 / 500 = 0.304.
        if(mm <0||mm>width||nn<0||nn>hight) return;
        pointPosition[num][0] = (double)mm/width;
        pointPosition[num][1] = (double)nn/hight;
        
        mm = (int) (xError[num][0][0]*width + 0.5);
        nn = (int) (xError[num][0][1]*hight + 0.5);
        mm = mm +x; nn = nn +y;
        xError[num][0][0] = (double)mm/width;
        xError[num][0][1] = (double)nn/hight;
        
        mm = (int) (xError[num][1][0]*width + 0.5);
        nn = (int) (xError[num][1][1]*hight + 0.5);
        mm = mm +x; nn = nn +y;
        xError[num][1][0] = (double)mm/width;
        xError[num][1][1] = (double)nn/hight;
        
        mm = (int) (yError[num][0][0]*width + 0.5);
        nn = (int) (yError[num][0][1]*hight + 0.5);
        mm = mm +x; nn = nn +y;
        yError[num][0][0] = (double)mm/width;
        yError[num][0][1] = (double)nn/hight;
        
        mm = (int) (yError[num][1][0]*width + 0.5);
        nn = (int) (yError[num][1][1]*hight + 0.5);
        mm = mm +x; nn = nn +y;
        yError[num][1][0] = (double)mm/width;
        yError[num][1][1] = (double)nn/hight;
        
      }
      // Moves only the selected error end; each branch checks that the stored format still has
      // that end.
      if(emove == 1 && pointError[num][0] != 0){
        int mm = (int) (xError[num][0][0]*width + 0.5);
        int nn = (int) (xError[num][0][1]*hight + 0.5);
        mm = mm +x; nn = nn +y;
        if(mm <0||mm>width||nn<0||nn>hight) return;
        xError[num][0][0] = (double)mm/width;
        xError[num][0][1] = (double)nn/hight;
      }
      if(emove == 2 && pointError[num][0] == 2){
        int mm = (int) (xError[num][1][0]*width + 0.5);
        int nn = (int) (xError[num][1][1]*hight + 0.5);
        mm = mm +x; nn = nn +y;
        if(mm <0||mm>width||nn<0||nn>hight) return;
        xError[num][1][0] = (double)mm/width;
        xError[num][1][1] = (double)nn/hight;
      }
      if(emove == 3 && pointError[num][1] != 0){
        int mm = (int) (yError[num][0][0]*width + 0.5);
        int nn = (int) (yError[num][0][1]*hight + 0.5);
        mm = mm +x; nn = nn +y;
        if(mm <0||mm>width||nn<0||nn>hight) return;
          yError[num][0][0] = (double)mm/width;
          yError[num][0][1] = (double)nn/hight;
      }
      if(emove == 4 && pointError[num][1] == 2){
        int mm = (int) (yError[num][1][0]*width + 0.5);
        int nn = (int) (yError[num][1][1]*hight + 0.5);
        mm = mm +x; nn = nn +y;
        if(mm <0||mm>width||nn<0||nn>hight) return;
        yError[num][1][0] = (double)mm/width;
        yError[num][1][1] = (double)nn/hight;
      }
    }
    else if(num == pl){
      // num pl to pl+3 select the axis ends; each is moved in pixels and stored back as a
      // fraction, with the same no-move rule at the edges.
      int mm = getIntXAxisStX();
      int nn = getIntXAxisStY();
      mm = mm +x; nn = nn +y;
      if(mm <0||mm>width||nn<0||nn>hight) return;
      xAxis_x1 = (double)mm / width;       xAxis_y1 = (double)nn / hight;
    }
    else if(num == pl+1){
      int mm = getIntXAxisEnX();
      int nn = getIntXAxisEnY();
      mm = mm +x; nn = nn +y;
      if(mm <0||mm>width||nn<0||nn>hight) return;
      xAxis_x2 = (double)mm / width; xAxis_y2 = (double)nn / hight;
    }
    else if(num == pl+2){
      int mm = getIntYAxisStX();
      int nn = getIntYAxisStY();
      mm = mm +x; nn = nn +y;
      if(mm <0||mm>width||nn<0||nn>hight) return;
      yAxis_x1 = (double)mm / width;       yAxis_y1 = (double)nn / hight;
    }
    else if(num == pl+3){
      int mm = getIntYAxisEnX();
      int nn = getIntYAxisEnY();
      mm = mm +x; nn = nn +y;
      if(mm <0||mm>width||nn<0||nn>hight) return;
      yAxis_x2 = (double)mm / width;       yAxis_y2 = (double)nn / hight;
    }
    // Every path that reaches here repaints, which also re-applies axis orthogonalization while an
    // axis end is selected.
    repaint();
  }
  
  /** データポイントのクリックによる設定 */
  public void addPointCommon(){

    // The caller must have filled pointPosition[pl] first. All error ends start on the point,
    // which gives zero-length segments that drawError does not draw, and the mirrored ends start
    // at zero.
    if(pl < max1) {  
      pointError[pl][0] =0;  pointError[pl][1]=0; 
      pointUnknown[pl][0][0] = 0;
      pointUnknown[pl][0][1] = 0;
      pointUnknown[pl][1][0] = 0;
      pointUnknown[pl][1][1] = 0;
      xError[pl][0][0] =pointPosition[pl][0];  xError[pl][0][1] =pointPosition[pl][1];
      xError[pl][1][0] =pointPosition[pl][0];  xError[pl][1][1] =pointPosition[pl][1];
      xError[pl][2][0] =0;            xError[pl][2][1] =0; //両方向誤差の反対側の端
      yError[pl][0][0] =pointPosition[pl][0];  yError[pl][0][1] =pointPosition[pl][1];
      yError[pl][1][0] =pointPosition[pl][0];  yError[pl][1][1] =pointPosition[pl][1];
      yError[pl][2][0] =0;           yError[pl][2][1] =0; //両方向誤差の反対側の端
      // The new point becomes the selection, so key or mouse moves act on it at once.
      num = pl;
      pl++; //配列に追加
    }
    repaint();
  }
  
  /**
   * データポイントを追加する
   * @param x データポイントのX座標
   * @param y データポイントのY座標
   */
  public void addPoint(int x,int y) {
    // Converts the pixel position to fractions before addPointCommon copies it into the error
    // ends; when the arrays are full both steps do nothing.
    if(pl < max1) {  
      pointPosition[pl][0] =(double)x/width;  pointPosition[pl][1]=(double)y/hight; 
    }
    addPointCommon();
  }
  
  /**
   * データポイントを追加する
   * @param x データポイントのX座標
   * @param y データポイントのY座標
   */
  public void addPoint(double x,double y) {
    // Same as the int form but keeps sub-pixel input; at capacity nothing is added.
    if(pl < max1) {  
      pointPosition[pl][0] =x/width;  pointPosition[pl][1]=y/hight; 
    }
    addPointCommon();
  }
  
  public void clearPoints(){
    // Only resets the count; old entries stay in the arrays and are fully reinitialized by
    // addPointCommon when reused.
    pl=0;    
    unMark();
    num = -1;
    repaint();
  }
  
  /**
   * 画像の横幅と縦幅を設定
   * @param x 画像の横幅（画像の実際の横幅ではない）
   * @param y 画像の縦幅（画像の実際の縦幅ではない）
   */
  public void setSizeCanvas(int x,int y){
    // Changes only the displayed size; the stored fractions stay, so every mark scales with the
    // image.
    width = x;         hight = y;
    setBounds(0,0,width,hight);
  }
  /**
   * 取り込んだ画像の横幅と縦幅を設定
   * @param x 画像の横幅（画像の実際の横幅）
   * @param y 画像の縦幅（画像の実際の縦幅）
   */
  public void setSizeFig(int x,int y){
    // figRatio is hight over width of the native image, used by the zoom methods to keep the
    // aspect; for 800x600 it is 0.75.
    gotWidth = x;         gotHight = y;
    figRatio = (double)gotHight / gotWidth;
  }
  
  /**
   * Stores the given text with no checking; getMd5 returns it unchanged.
   */
  public void setMd5(String md5){
    this.md5 = md5;
  }
  
  public String getMd5(){
    return this.md5;
  }
  
  /**
   * 画像を読み込む
   * @param fil 読み込む画像ファイルのパス
   */
  public void setImg1(String fil) {
    // Two icons are loaded from the same path: img1 is rescaled for display while imgOrig keeps
    // the native pixels, so repeated zooming always scales from the full-size source.
    img1 = new ImageIcon(fil);
    imgOrig = new ImageIcon(fil);
    setIcon(img1);
    // ipaint = 1 enables magnifyFig, reduceFig and resetFig, which do nothing before an image is
    // loaded.
    ipaint =1;
    
    // The canvas returns to the image's native size; marks already present keep their fractions
    // and move with it.
    setSizeFig(img1.getIconWidth(), img1.getIconHeight());
    setSizeCanvas(img1.getIconWidth(), img1.getIconHeight());
    repaint();
    
    // Takes keyboard focus so key input reaches the canvas after loading.
    requestFocus();
  }
  
  /**
   *  画像を拡大する
   * ImageIconなのでリサイズする
   */
  public void magnifyFig(){
    // Grows the width by 50 pixels and derives the height from figRatio; with ratio 0.75, width
    // 500 becomes 550 and height (int)(412.5 + 0.5) = 413.
    if(ipaint == 0) return;
    
    int newWidth = width + 50;
    int newHeight = (int)(newWidth * figRatio + 0.5);
    
    setSizeCanvas(newWidth, newHeight);
    // Uses the size just set by setSizeCanvas and scales from imgOrig, so quality does not drop
    // over repeated steps.
    Image scaledImg = imgOrig.getImage().getScaledInstance(width, hight, Image.SCALE_DEFAULT );
    img1.setImage(scaledImg);
    
    repaint();
  }

  /**
   * 画像を小さくする
   * ImageIconなのでリサイズする
   */
  public void reduceFig(){
    if(ipaint == 0) return;
    
    int newWidth = width - 50;
    int newHeight = (int)(newWidth * figRatio + 0.5);
    // Stops shrinking before the width or height would reach zero or below, which would break the
    // fraction conversions.
    if(newWidth <= 0 || newHeight <= 0) return;
    setSizeCanvas(newWidth, newHeight);
    Image scaledImg = imgOrig.getImage().getScaledInstance(width, hight, Image.SCALE_DEFAULT );
    img1.setImage(scaledImg);
    
    repaint();
  }
  
  /**
   * 画像の大きさを元に戻す
   */
  public void resetFig(){
    if(ipaint == 0) return;
    
    // Returns to the size recorded by setSizeFig at load time.
    setSizeCanvas(gotWidth, gotHight);
    Image scaledImg = imgOrig.getImage().getScaledInstance(gotWidth, gotHight, Image.SCALE_DEFAULT );
    img1.setImage(scaledImg);
    
    repaint();
  }
  
  /**
   * キーイベントを感受する性質を返します。
   * 本クラスが JLabel を継承しているので、override します。
   * @return true を返します。
   */
  public boolean isFocusable() { return true; }
  
  /**
   * Does not call super.paint, so the label's own icon painting is replaced by drawing the image
   * stretched to the current width and hight.
   */
  public void paint(Graphics g) {
    if(img1 != null){
      g.drawImage(img1.getImage(), 0, 0, width, hight, this);
    }

    drawAxis(g);
    // Unselected points go first and the selected one last, so its red mark and bars lie on top.
    for (int n = 0; n < pl; n++) {
      if(n != num) 
        drawPoint(g, n);
    }
    if(num > -1  && num < pl){
      drawPoint(g, num);
    }
    // Runs after every paint so the dialog's axis buttons follow the current axis state.
    notifyInputDialog();
  }
  
  /** データポイントをプロットする */
  private void drawPoint(Graphics g, int n){
    // The selected point uses color1; the error bars drawn after it use whatever color is current,
    // so they share the point's color.
    Color iro2;
    if (n == num) {
      iro2 = color1;
    } else {
      iro2 = color2;
    }
    g.setColor(iro2);
    int x=(int)(pointPosition[n][0]*width+.5)-radius;
    int y=(int)(pointPosition[n][1]*hight+.5)-radius;
    // Skips points whose rounded center lies left of or above the origin.
    if(x+radius>=0 && y+radius>=0){
      g.fillOval(x, y, radius+radius, radius+radius);
      
      // The format numbers (0, 1 or 2) decide whether drawError draws a mirrored second side.
      int xerrorKeishiki = pointError[n][0];
      int yerrorKeishiki = pointError[n][1];
     
      // 誤差線x軸
       drawError( Axis.X,pointPosition[n][0]*width, pointPosition[n][1]*hight,       
                               xerrorKeishiki, xError[n][0][0]*width, xError[n][0][1]*hight,
                               pointUnknown[n][0][0], radius, g);   
       // The mirrored end is left in esx0/esy0 by the drawError call just before, so it must be
       // read here, before the next call overwrites it; it is stored as a fraction for markPoint
       // to test.
       if(nxa == 1 && xerrorKeishiki ==1 && errorBothX){
         xError[n][2][0] = esx0/width; xError[n][2][1] = esy0/hight;
       }
         // drawError leaves the drawn end in iex/iey; each value is copied right away because the
         // next call overwrites it.
         iex1x=iex; iex1y=iey;
       drawError( Axis.X,pointPosition[n][0]*width, pointPosition[n][1]*hight,
                               xerrorKeishiki, xError[n][1][0]*width, xError[n][1][1]*hight,
                               pointUnknown[n][0][1], radius, g);
         iex2x=iex; iex2y=iey;
       //誤差線y軸    
       drawError( Axis.Y,pointPosition[n][0]*width, pointPosition[n][1]*hight,
                               yerrorKeishiki, yError[n][0][0]*width, yError[n][0][1]*hight,
                               pointUnknown[n][1][0], radius, g);  
       if(nya == 1 && yerrorKeishiki ==1 && errorBothY){
         yError[n][2][0] = esx0/width; yError[n][2][1] = esy0/hight;
       }
         iey1x=iex; iey1y=iey;
       drawError( Axis.Y,pointPosition[n][0]*width, pointPosition[n][1]*hight,
                               yerrorKeishiki, yError[n][1][0]*width, yError[n][1][1]*hight,
                               pointUnknown[n][1][1], radius, g);  
         // After all four calls these hold the drawn ends used for the selection circle below.
         iey2x=iex; iey2y=iey;
         
         // The highlight circle surrounds the drawn end, not the stored error point.
         // 選択中の誤差点を円で囲む
         if(n == num && emove == 1 && pointError[num][0] != 0){
           g.setColor(color1);  g.drawOval(iex1x-radius,iex1y-radius,radius+radius,radius+radius);
         }
         else if(n == num && emove == 2 && pointError[num][0] == 2){
           g.setColor(color1);  g.drawOval(iex2x-radius,iex2y-radius,radius+radius,radius+radius);
         }
         else if(n == num && emove == 3 && pointError[num][1] != 0){
           g.setColor(color1);  g.drawOval(iey1x-radius,iey1y-radius,radius+radius,radius+radius);
         }
         else if(n == num && emove == 4 && pointError[num][1] == 2){
           g.setColor(color1);  g.drawOval(iey2x-radius,iey2y-radius,radius+radius,radius+radius);
         }
       }
  }
  
  /** 軸を引く */
  private void drawAxis(Graphics g){
    // Axis lines and their end ticks use color3; the end circles and labels further down use
    // color1 or color4.
    g.setColor(color3);
    if (nxa == 1){
      int gw0 = getIntXAxisStX();
      int gh0 = getIntXAxisStY();
      // Y軸の端点を選択中は、X軸をY軸に直交させる
      if(nya == 1 && axisOrtho && (num == pl+2 || num == pl+3)){
        setOrthogonalizedXAxis();
      }
      g.drawLine(gw0, gh0, getIntXAxisEnX(), getIntXAxisEnY());
    }
    if (nya == 1){
     int  gw00 = getIntYAxisStX();
     int  gh00  = getIntYAxisStY();
     // X軸の端点を選択中は、Y軸をX軸に直交させる
      if(nxa == 1 && axisOrtho && (num == pl || num == pl+1)){
        setOrthogonalizedYAxis();
      }
      g.drawLine(gw00, gh00, getIntYAxisEnX(), getIntYAxisEnY());
    }
    // 軸の両端に軸と直交する短い線を引く
    if(nxa==1){
      int p1x = getIntXAxisStX();
      int p1y = getIntXAxisStY();
      int p2x = getIntXAxisEnX();
      int p2y = getIntXAxisEnY();
      
      int gw00;
      int gh00;
      int gw000;
      int gh000;
      
      // For a horizontal X axis the ticks are vertical, 2 * radius long, and point up on screen
      // when the axis runs left to right and down when it runs right to left.
      if(getIntXAxisStY() == getIntXAxisEnY()) {
        gw00 = getIntXAxisStX();
        gw000 = getIntXAxisEnX();
        if(getIntXAxisStX() <= getIntXAxisEnX()){
          gh00 = getIntXAxisStY() - 2*radius;
          gh000 = getIntXAxisEnY() - 2*radius;
        } else {
          gh00 = getIntXAxisStY() + 2*radius;
          gh000 = getIntXAxisEnY() + 2*radius;
        }
      } else {  //X軸が水平でないとき
        // Otherwise each tick lies on the line through its endpoint with the perpendicular slope
        // alpha, and its far end solves aa x^2 + 2 bbb x + cc = 0, a circle of radius 2 * radius
        // around the endpoint crossed with that line.
        double alpha = - (getDoubleXAxisEnX() - getDoubleXAxisStX()) / (getDoubleXAxisEnY() - getDoubleXAxisStY());
        double bb1 = - getDoubleXAxisStX() * alpha + getDoubleXAxisStY();
        double bb2 = - getDoubleXAxisEnX() * alpha + getDoubleXAxisEnY();
        double aa = Math.pow(alpha, 2) + 1;
        double fp1 = bb1 - getDoubleXAxisStY();
        double fp2 = bb2 - getDoubleXAxisEnY();
        double bbb1 = - getDoubleXAxisStX() + alpha * fp1;
        double bbb2= - getDoubleXAxisEnX() + alpha * fp2;
        double cc1 = Math.pow(getDoubleXAxisStX(),2) + Math.pow(fp1,2) - radius*radius*4;
        double cc2 = Math.pow(getDoubleXAxisEnX(),2) + Math.pow(fp2,2) - radius*radius*4;
        double sigma1,sigma2;
        // The root is chosen by the axis direction, so both ticks fall on the same side of the
        // axis as in the horizontal case.
        if(getIntXAxisStY() <= getIntXAxisEnY()) {
          sigma1 = (-bbb1 + Math.sqrt(bbb1*bbb1 -aa*cc1)) / aa;
          sigma2 = (-bbb2 + Math.sqrt(bbb2*bbb2 -aa*cc2)) / aa;
        } else {
          sigma1 = (-bbb1 - Math.sqrt(bbb1*bbb1 -aa*cc1)) / aa;
          sigma2 = (-bbb2 - Math.sqrt(bbb2*bbb2 -aa*cc2)) / aa;
        }
        gh00 = (int)(alpha * sigma1 + bb1 + 0.5);
        gh000 = (int)(alpha * sigma2 + bb2 + 0.5);
        gw00 = (int)(sigma1 + 0.5);
        gw000 = (int)(sigma2 + 0.5);
      }
      
      g.drawLine(p1x, p1y, gw00, gh00);
      g.drawLine(p2x, p2y, gw000, gh000);
    }
    if(nya==1){
      int p1x = getIntYAxisStX();
      int p1y = getIntYAxisStY();
      int p2x = getIntYAxisEnX();
      int p2y = getIntYAxisEnY();
      
      int gw00;
      int gh00;
      int gw000;
      int gh000;
      
      // For the Y axis the horizontal-case ticks point the other way from the X axis ticks, down
      // when the axis runs left to right.
      if(getIntYAxisStY() == getIntYAxisEnY()) {
        gw00 = getIntYAxisStX();
        gw000 = getIntYAxisEnX();
        if(getIntYAxisStX() <= getIntYAxisEnX()){
          gh00 = getIntYAxisStY() + 2*radius;
          gh000 = getIntYAxisEnY() + 2*radius;
        } else {
          gh00 = getIntYAxisStY() - 2*radius;
          gh000 = getIntYAxisEnY() - 2*radius;
        }
      } else {  //Y軸が水平でないとき
        // Same quadratic as for the X axis, with the root signs reversed so the Y ticks lie on the
        // opposite side.
        double alpha = - (getDoubleYAxisEnX() - getDoubleYAxisStX()) / (getDoubleYAxisEnY() - getDoubleYAxisStY());
        double bb1 = - getDoubleYAxisStX() * alpha + getDoubleYAxisStY();
        double bb2 = - getDoubleYAxisEnX() * alpha + getDoubleYAxisEnY();
        double aa = Math.pow(alpha, 2) + 1;
        double fp1 = bb1 - getDoubleYAxisStY();
        double fp2 = bb2 - getDoubleYAxisEnY();
        double bbb1 = - getDoubleYAxisStX() + alpha * fp1;
        double bbb2= - getDoubleYAxisEnX() + alpha * fp2;
        double cc1 = Math.pow(getDoubleYAxisStX(),2) + Math.pow(fp1,2) - radius*radius*4;
        double cc2 = Math.pow(getDoubleYAxisEnX(),2) + Math.pow(fp2,2) - radius*radius*4;
        double sigma1,sigma2;
        if(getIntYAxisStY() <= getIntYAxisEnY()) {
          sigma1 = (-bbb1 - Math.sqrt(bbb1*bbb1 -aa*cc1)) / aa;
          sigma2 = (-bbb2 - Math.sqrt(bbb2*bbb2 -aa*cc2)) / aa;
        } else {
          sigma1 = (-bbb1 + Math.sqrt(bbb1*bbb1 -aa*cc1)) / aa;
          sigma2 = (-bbb2 + Math.sqrt(bbb2*bbb2 -aa*cc2)) / aa;
        }
        gh00 = (int)(alpha * sigma1 + bb1 + 0.5);
        gh000 = (int)(alpha * sigma2 + bb2 + 0.5);
        gw00 = (int)(sigma1 + 0.5);
        gw000 = (int)(sigma2 + 0.5);
      }
      
      g.drawLine(p1x, p1y, gw00, gh00);
      g.drawLine(p2x, p2y, gw000, gh000);
    }
    
    // 軸の端点の表示
    int radi = radius;
    // Label offsets use at least 5 pixels even when the marks are drawn smaller.
    if(radius < 5) radi = 5;
    // Fixed guesses of one character's width and height in pixels; text size is not measured from
    // the font.
    int fw = 7, fh = 10;   //座標軸の文字の大きさ
    
    // The start circle appears as soon as the first X mark is placed, before the axis is complete.
    if (npxa == 1 || npxa == 2){
      if(num == pl) g.setColor(color1);
      else          g.setColor(color4);
      
      int gw0 = getIntXAxisStX()-radius;
      int gh0 = getIntXAxisStY()-radius;
      
      g.drawOval(gw0, gh0, radius+radius, radius+radius);  
      if(showX){
        // The label sits below and to the right of the start; with radi 5, fw 7 and fh 10 the
        // offsets are 5 + 3 = 8 across and 10 + 5 + 3 = 18 down.
        int fsX0 = getIntXAxisStX() + 1*radi + (int)(0.5*fw + 0.25);
        int fsY0 = getIntXAxisStY() + 1*fh + 1*radi + (int)(0.25*fh + 0.5);
        
        // If the label would run past the bottom it is drawn just above the point.
        if(fsY0 + radi > hight) fsY0 = getIntXAxisStY() - 1*radi;
        g.drawString(Double.toString(ax.getXStart()), fsX0, fsY0);
      }
      if (npxa ==2){
        if(num == pl+1) g.setColor(color1);
        else          g.setColor(color4);
        g.drawOval(getIntXAxisEnX()-radius,getIntXAxisEnY()-radius,radius+radius,radius+radius);
        if(showX){  
          // 文字が画面の外にはみ出さないよう調整する
          int fsX0 = getIntXAxisEnX() - 1*radi - (int)(0.5*fw + 0.5);
          // The label width is estimated as characters times fw; a label that would pass the right
          // edge is pulled left to end at the edge.
          if(fsX0 + Double.toString(ax.getXEnd()).length()*fw > width) fsX0 = width - Double.toString(ax.getXEnd()).length()*fw;
          int fsY0 = getIntXAxisEnY() + 1*fh + 1*radi + (int)(0.25*fh + 0.5);
          if(fsY0 + radius > hight) fsY0 = getIntXAxisEnY() - 1*radi;
          g.drawString(Double.toString(ax.getXEnd()), fsX0, fsY0);
        }
      }
      else { //1点目だけの場合
        // With only one mark, a 1x1 dot marks its exact center inside the circle.
        g.fillOval(gw0+radius, gh0+radius, 1, 1);
      }
    }
    
    if (npya == 1 || npya == 2){
      if(num == pl+2) g.setColor(color1);
      else          g.setColor(color4);
      int gw0 = getIntYAxisStX()-radius;
      int gh0 = getIntYAxisStY()-radius;
      g.drawOval(gw0, gh0, radius+radius, radius+radius);
      
      if(showY){  
        // 文字が画面の横範囲の外にはみ出さないよう調整する
        int fsX0 = getIntYAxisStX() - radi - Double.toString(ax.getYStart()).length() * fw;
        if(fsX0 < 0) fsX0 = getIntYAxisStX() + 1*radi + (int)(0.5*fw + 0.5);
        int fsY0 = getIntYAxisStY() - 1*radi;
        
        g.drawString(Double.toString(ax.getYStart()), fsX0, fsY0);
      }
      if (npya ==2)  {
        if(num == pl+3) g.setColor(color1);
        else          g.setColor(color4);
        g.drawOval(getIntYAxisEnX()-radius,getIntYAxisEnY()-radius,radius+radius,radius+radius);
        if(showY){ 
          // 文字が画面の横範囲の外・上端にはみ出さないよう調整する
          int fsX0 = getIntYAxisEnX() - radi - Double.toString(ax.getYEnd()).length() * fw;
          if(fsX0 < 0) fsX0 = getIntYAxisEnX() + 1*radi + (int)(0.5*fw + 0.5);
          int fsY0 = getIntYAxisEnY() - 1*radi;
          // A label too close to the top is moved below the point; fw stands in for the text
          // height in this test.
          if(fsY0 - fw < 0) fsY0 = getIntYAxisEnY() + 1*radi + fw;
          g.drawString(Double.toString(ax.getYEnd()), fsX0, fsY0);
        }
      }
      else {  //1点目だけの場合
        g.fillOval(gw0+radius, gh0+radius, 1, 1);
      }
    }
  }
  
  /** X軸に直交するようにY軸の終点を再設定（長さは保つ） */
  private void setOrthogonalizedYAxis(){
    // Keeps the Y start and the current Y length R and turns the Y end to be perpendicular to the
    // X axis. With a horizontal left-to-right X axis, start (100,400) and end (110,100), R is
    // about 300.17 and the new end is (100, 99.83).
    if(!axisOrtho) return;

    double r2 = Math.pow(getDoubleYAxisEnX() - getDoubleYAxisStX(), 2) + Math.pow(getDoubleYAxisEnY() - getDoubleYAxisStY(), 2);
    double R = Math.sqrt(r2);
    
    if(getIntXAxisStY() == getIntXAxisEnY()) {
      yAxis_x2 = yAxis_x1;
      if(getIntXAxisStX() <= getIntXAxisEnX())
        yAxis_y2 = (getDoubleYAxisStY() - R) / hight;
      else
        yAxis_y2 = (getDoubleYAxisStY() + R) / hight;
    } else {  //X軸が水平でないとき
      // Y軸の始点を通りX軸に直交する直線 y = alpha x + bb を考える。
      double alpha = - (getDoubleXAxisEnX() - getDoubleXAxisStX()) / (getDoubleXAxisEnY() - getDoubleXAxisStY());
      // bb is the intercept of the perpendicular through the Y start, so the new end lies on that
      // line.
      double bb = - getDoubleYAxisStX() * alpha + getDoubleYAxisStY();
      // (x - Y始点x成分)^2 + (alpha*x + bb - Y始点y成分)^2 = R^2  をxについて解く(x)
      
      double aa = Math.pow(alpha, 2) + 1;
      double fp = bb - getDoubleYAxisStY();
      double bbb = - getDoubleYAxisStX() + alpha * fp;
      double cc = Math.pow(getDoubleYAxisStX(), 2) + Math.pow(fp,2) - r2;
      double sigma;
      // The root is chosen by the X axis direction so the Y axis keeps pointing to the same side.
      if(getIntXAxisStY() <= getIntXAxisEnY())
        sigma = (-bbb + Math.sqrt(bbb*bbb -aa*cc)) / aa;
      else
        sigma = (-bbb - Math.sqrt(bbb*bbb -aa*cc)) / aa;
      
      // yAxis_y2 briefly holds a pixel value; it must be divided only after yAxis_x2 is set,
      // because the getters read these fields.
      yAxis_y2 = alpha * sigma + bb;
      yAxis_x2 = sigma / width;
      yAxis_y2 = yAxis_y2 / hight;
      
      // Only this non-horizontal branch notifies the dialog; paint notifies it anyway after
      // drawing.
      notifyInputDialog();
    }
  }
  
  /** Y軸に直交するようにX軸の終点を再設定（長さは保つ） */
  private void setOrthogonalizedXAxis(){
    // Mirror of setOrthogonalizedYAxis: keeps the X start and length and turns the X end to be
    // perpendicular to the Y axis.
    if(!axisOrtho) return;

    double r2 = Math.pow(getDoubleXAxisEnX() - getDoubleXAxisStX(), 2) + Math.pow(getDoubleXAxisEnY() - getDoubleXAxisStY(), 2);
    double R = Math.sqrt(r2);
    
    if(getIntYAxisStY() == getIntYAxisEnY()) {
      xAxis_x2 = xAxis_x1;
      if(getIntYAxisStX() <= getIntYAxisEnX())
        xAxis_y2 = (getDoubleXAxisStY() + R) / hight;
      else
        xAxis_y2 = (getDoubleXAxisStY() - R) / hight;
    } else {  //Y軸が水平でないとき
      // X軸の始点を通りY軸に直交する直線 y = alpha x + bb を考える。
      double alpha = - (getDoubleYAxisEnX() - getDoubleYAxisStX()) / (getDoubleYAxisEnY() - getDoubleYAxisStY());
      double bb = - getDoubleXAxisStX() * alpha + getDoubleXAxisStY();
      // (x - X始点x成分)^2 + (alpha*x + bb - X始点y成分)^2 = R^2  をxについて解く(x)
      
      double aa = Math.pow(alpha, 2) + 1;
      double fp = bb - getDoubleXAxisStY();
      double bbb = - getDoubleXAxisStX() + alpha * fp;
      double cc = Math.pow(getDoubleXAxisStX(), 2) + Math.pow(fp,2) - r2;
      double sigma;
      // The root sign is set from the Y axis direction, opposite to the Y version, so the pair
      // stays a consistent right angle.
      if(getIntYAxisStY() <= getIntYAxisEnY())
        sigma = (-bbb - Math.sqrt(bbb*bbb -aa*cc)) / aa;
      else
       sigma = (-bbb + Math.sqrt(bbb*bbb -aa*cc)) / aa;
      
      // As above, the pixel y is kept in the field until the x fraction is stored, and only then
      // scaled to a fraction.
      xAxis_y2 = alpha * sigma + bb;
      xAxis_x2 = sigma / width;
      xAxis_y2 = xAxis_y2 / hight;
      
      notifyInputDialog();
    }
  }
  
  /** 誤差線を引く */
  private void drawError( int errorAxis, double sx0, double sy0, int keishiki,
                          double ex0, double ey0, int unknown, int rad, Graphics g) {
    /* errorAxisはAxis.XならX誤差, Axis.YならY誤差
       keishikiは誤差の形式（pointErrorの値）、intpeeiが0でなければ誤差線の端に三角形を描く */
    /*Calculates the error bars  */
    
    double ax0, ay0, ax1, ay1; //　軸の始点、終点
    // These locals take the settings of the axis this error belongs to, so one body serves both X
    // and Y errors.
    boolean errorBoth, errorParallel, errorVert;
    int scale;
    double axisStart, axisEnd;

    // Axis.X selects the X axis geometry, flags and scale; any other value is handled as Y.
    if (errorAxis == Axis.X){
      ax0 = getDoubleXAxisStX();  ay0 = getDoubleXAxisStY();
      ax1 = getDoubleXAxisEnX();  ay1 = getDoubleXAxisEnY();
      errorBoth = errorBothX;
      errorParallel = errorParallelX; errorVert = errorVertX;
      scale = ax.getXScale(); axisStart = ax.getXStart(); axisEnd = ax.getXEnd();
    }
    else {
      ax0 = getDoubleYAxisStX();  ay0 = getDoubleYAxisStY();
      ax1 = getDoubleYAxisEnX();  ay1 = getDoubleYAxisEnY();
      errorBoth = errorBothY;
      errorParallel = errorParallelY; errorVert = errorVertY;
      scale = ax.getYScale(); axisStart = ax.getYStart(); axisEnd = ax.getYEnd();
    }
  
    
    // Rounded pixel copies are used for drawing and for the equality tests below, while the
    // doubles keep the geometry exact.
    int x1 = (int)(ax0 + 0.5);  int x2 = (int)(ax1 + 0.5);
    int y1 = (int)(ay0 + 0.5);  int y2 = (int)(ay1 + 0.5);
    int dx0 = (int)(sx0 + 0.5); int dy0 = (int)(sy0 + 0.5);
    int dx1 = (int)(ex0 + 0.5); int dy1 = (int)(ey0 + 0.5);
    // Set before any early return, so a call that draws nothing still reports the raw end to
    // drawPoint.
    iex=dx1; iey=dy1; //描画した端の座標を保存する
   
    // A zero-length error, such as the second end of a one-end error lying on the point, draws
    // nothing and leaves esx0/esy0 unchanged.
    if(dx0 == dx1 && dy0 == dy1) return;  //同じ点は引けない
    // Without a complete axis there is no direction to align to, so a plain segment is drawn from
    // the point to the end.
    if(errorAxis == Axis.X && nxa != 1){
      g.drawLine(dx0, dy0, dx1, dy1);
      if(unknown != 0)  drawUnknown(sx0, sy0, ex0, ey0, g);
      return;
    }
    else if(errorAxis == Axis.Y && nya != 1){
      g.drawLine(dx0, dy0, dx1, dy1);
      if(unknown != 0)  drawUnknown(sx0, sy0, ex0, ey0, g);
      return; 
    }
    
    // データポイントを通り軸に平行な直線上の点を求める
    double psx0, psy0;
    
    /** 軸が画面の縦方向の場合 */
    if (x1 == x2) {
      // For a vertical axis the line through the point parallel to it is x = sx0, so the aligned
      // end keeps the error's height.
      psx0 = sx0;  psy0 = ey0;
    }
    /** 軸が画面の横方向の場合 */
    else if (y1 == y2) {
      psx0 = ex0;  psy0 = sy0;
    }
    else {
      // In the general case, psx0/psy0 is where the line through the marker with the axis slope
      // meets the line through the error point perpendicular to the axis, with slope alpha.
      double beta = (ay1 - ay0) / (ax1 - ax0);  // 軸の傾き
      // Example: an axis from (0,400) to (400,0) gives beta -1 and alpha 1; with point (100,300)
      // and error end (150,260) the lines meet at (145,255).
      double alpha = -(ax1 - ax0) / (ay1 - ay0); // 軸に直交する直線の傾き
      double cc = sy0 - beta*sx0;  // データポイントを通る直線の切片
      double cc2 = ey0 - alpha*ex0; // 誤差点を通る直線の切片
      psx0 = (cc2 - cc) / (beta - alpha);
      psy0 = (beta*cc2 - alpha*cc) / (beta - alpha);
    }

    /**軸の目盛に応じて両方向誤差の反対側の端を求める */
    if (scale == Axis.SCALE_LINEAR && errorBoth) { esx0 = 2*sx0 - psx0;  esy0 = 2*sy0 - psy0; }    // 線形目盛
    // On a log scale the mirror is taken in data values: the opposite value is 2 * marker - error,
    // so a marker of 10 and an error end of 15 give 5, whose log10 is then placed on the axis.
    if (scale == Axis.SCALE_LOG && errorBoth) { // 対数目盛
      
      CalculatePoint cp = new CalculatePoint();
      double min0 = Math.log(axisStart) / Math.log(10);
      double max0 = Math.log(axisEnd) / Math.log(10);
      cp.calCoordinate(sx0, sy0, ax0, ay0, ax1, ay1, min0, max0);
      double markerLog = cp.pointCoordinate;
      cp.calCoordinate(ex0, ey0, ax0, ay0, ax1, ay1, min0, max0);
      double errorLog = cp.pointCoordinate;
      double oppositeLog = Math.log( 2* Math.pow(10, markerLog) - Math.pow(10, errorLog) ) / Math.log(10); 
      // Maps the log10 value linearly back along the axis from its start, using min0 and max0 as
      // the axis end values in log10.
      double onAxisX = (oppositeLog - min0) / (max0 - min0) * (ax1 - ax0) + ax0;
      double onAxisY = (oppositeLog - min0) / (max0 - min0) * (ay1 - ay0) + ay0;
      
      // For a slanted axis, the opposite end is the crossing of the line through the point
      // parallel to the axis with the perpendicular through the axis position.
      if(ax0 != ax1 && ay0 != ay1){
        double beta = (ay1 - ay0) / (ax1 - ax0);  // 軸の傾き
        double alpha = -(ax1 - ax0) / (ay1 - ay0); // 軸に直交する直線の傾き
        double cc = sy0 - beta*sx0;  // データポイントを通る直線の切片
        double cc2 = onAxisY - alpha*onAxisX; // 軸上の点を通り軸に直交する直線の切片
        esx0 = (cc2 - cc) / (beta - alpha);
        esy0 = (beta*cc2 - alpha*cc) / (beta - alpha);
      }
      else if(ax0 == ax1 && ay0 != ay1){
         esx0 = sx0;
         esy0 = onAxisY;
      } 
      else if(ax0 != ax1 && ay0 == ay1){
        esx0 = onAxisX;
        esy0 = sy0;
      }
      else {
        esx0 = sx0; 
        esy0 = sy0;
      }
      // When the error value is more than twice the marker value, the log of a negative number is
      // NaN and the opposite end falls back onto the point.
      if(Double.isNaN(esx0)||Double.isNaN(esy0)) {esx0 = sx0; esy0 = sy0; }
    }

    // These are rounded from the fields, so the value left by an earlier call is used if neither
    // scale branch ran.
    int epx0 = (int)(esx0 + 0.5);
   int epy0 = (int)(esy0 + 0.5);

    // X軸に対してのパターン
    if (errorAxis == Axis.X) {
      // Only one-end errors get a mirrored side; a two-end error already has both of its sides
      // drawn from stored ends.
      if(keishiki == 1 && errorBoth){  //両方向誤差の反対側を描く
        int swapped =0;
        // Only when the current color is color1, the selected point's, is the opposite end drawn in
        // color2, and then color1 is set back.
        if (g.getColor().equals(color1)){ g.setColor(color2); swapped =1; }
        g.drawLine(dx0, dy0, epx0, epy0);
        if (errorVert && unknown ==0) drawVert(ax0, ay0, ax1, ay1, esx0, esy0, radius, g);               // 垂直な線
        if(unknown != 0) drawUnknown(sx0, sy0, esx0, esy0, g);
        if(swapped ==1) g.setColor(color1);
      }
      
      /** 軸に平行な線 */
      if((psx0 - ex0)*(psx0 - ex0) + (psy0 - ey0)*(psy0 - ey0) > 4*rad*rad*0.9) { //平行な直線上の点が誤差点から離れすぎている場合は誤差点をそのまま使う
        psy0 = ey0; psx0 = ex0;
      }
      if (!errorParallel) { psy0 = ey0; psx0 = ex0; }  //平行に揃えない場合は誤差点をそのまま使う

      int pxs0 = (int)(psx0 + 0.5);
      int pys0 = (int)(psy0 + 0.5);
      // The reported end becomes the aligned one, which is where drawPoint puts its selection
      // circle.
      iex=pxs0; iey=pys0; //描画した端の座標を保存する
      
      g.drawLine(dx0, dy0, pxs0, pys0);
      // A cap and a triangle are never drawn on the same end; the triangle takes its place when
      // the unknown flag is set.
      if(errorVert && unknown == 0) drawVert(ax0, ay0, ax1, ay1, psx0, psy0, radius, g);
      if(unknown != 0) drawUnknown(sx0, sy0, psx0, psy0, g); 
    }
    // Y軸に対してのパターン
    else {
      // Same steps as the X branch; the two are kept separate but currently match line for line.
      if(keishiki == 1 && errorBoth){  //両方向誤差の反対側を描く
        int swapped =0;
        if (g.getColor().equals(color1)){ g.setColor(color2); swapped =1; }
        g.drawLine(dx0, dy0, epx0, epy0);
        if(errorVert && unknown == 0) drawVert(ax0, ay0, ax1, ay1, esx0, esy0, radius, g);             // 垂直な線
        if(unknown != 0) drawUnknown(sx0, sy0, esx0, esy0, g);
        if(swapped ==1) g.setColor(color1);
      }
      
      // Same snapping threshold as for X errors.
      if((psx0 - ex0)*(psx0 - ex0) + (psy0 - ey0)*(psy0 - ey0) > 4*rad*rad*0.9) { //平行な直線上の点が誤差点から離れすぎている場合は誤差点をそのまま使う
        psy0 = ey0; psx0 = ex0;
      }
      if (!errorParallel) { psy0 = ey0; psx0 = ex0; }  //平行に揃えない場合は誤差点をそのまま使う
      
      int pxs0 = (int)(psx0 + 0.5);
      int pys0 = (int)(psy0 + 0.5);
      // Reports the aligned Y end for the selection circle.
      iex=pxs0; iey=pys0; //描画した端の座標を保存する
      
      g.drawLine(dx0, dy0, pxs0, pys0);
      if(errorVert && unknown == 0) drawVert(ax0, ay0, ax1, ay1, psx0, psy0, radius, g);
      if(unknown != 0) drawUnknown(sx0, sy0, psx0, psy0, g);
    }
  }  
  
  /** 軸と垂直な誤差線を引く */
  private void drawVert(double ax0, double ay0, double ax1, double ay1, double px, double py, double ra, Graphics g) {

    // Draws a cap 3.5 * ra long centered on (px, py) and perpendicular to the axis; with ra 5 it
    // reaches 8.75 pixels each way.
    int iay0 = (int)(ay0 + 0.5);
    int iay1 = (int)(ay1 + 0.5);
    double ox1= 0, oy1 = 0, ox2 = 0, oy2 =0, ww1, ww2, wy1, wy2;
    double da = ra *1.75;   // 垂直な線の長さの半分
    // A horizontal axis gets a plain vertical cap, which also avoids dividing by zero in the slope
    // below.
    if(iay1 == iay0) {
      ox1 = px;  ox2 = px; 
      oy1 = py + da;  oy2 = py - da;
    } else {  //軸が水平でないとき
      // (px, py) を通り軸に直交する直線 y = alpha x + cc を考える。
      double alpha = - (ax1 - ax0) / (ay1 - ay0);    
      double cc = py - alpha * px;
      // この直線上で (px, py) から距離daの点を求める
      ww1 = Math.sqrt((da*da) / (1+alpha*alpha)) + px;
      ww2 = -Math.sqrt((da*da) / (1+alpha*alpha)) + px;
      wy1 = alpha * ww1 + cc;
      wy2 = alpha * ww2 + cc;
      ox1 = ww1;                ox2 = ww2; 
      oy1 = wy1;                oy2 = wy2;
    } 
    g.drawLine((int)(ox2 + 0.5), (int)(oy2 + 0.5), (int)(ox1 + 0.5), (int)(oy1 + 0.5));
  }
  
  // 誤差線の端に三角形を描く
  private void drawUnknown(double sx0, double sy0, double ex0, double ey0, Graphics g){

    // Fills a triangle with its tip on the error end and its base 2 * da back toward the point, da
    // to each side; with radius 5, da is (int)(6.25 + 0.5) = 6, so the base is 12 pixels back and
    // 12 wide.
    int isy0 = (int)(sy0 + 0.5);
    int iey0 = (int)(ey0 + 0.5);
    double ox1= 0, oy1 = 0, ox2 = 0, oy2 =0, ww1, ww2, wy1, wy2;
    int da = (int)(radius * 1.25 + 0.5);
    double len = Math.sqrt(Math.pow(ex0 - sx0, 2) +Math.pow(ey0 - sy0, 2));
    // beta is the fraction of the segment length the base is set back from the tip.
    double beta = 2*da/len;
    // 三角形の底辺の中心
    double bx0 = ex0 - beta*(ex0 - sx0);    double by0 = ey0 - beta*(ey0 - sy0);
    // A horizontal segment gets a vertical base, which avoids the zero denominator of the
    // perpendicular slope.
    if(iey0 == isy0) {
      ox1 = bx0;  ox2 = bx0; 
      oy1 = by0 + da;  oy2 = by0 - da;
    } else {  
      double alpha = - (ex0 - sx0) / (ey0 - sy0);    
      double cc = by0 - alpha * bx0;
      ww1 = Math.sqrt((da*da) / (1+alpha*alpha)) + bx0;
      ww2 = -Math.sqrt((da*da) / (1+alpha*alpha)) + bx0;
      wy1 = alpha * ww1 + cc;
      wy2 = alpha * ww2 + cc;
      ox1 = ww1;                ox2 = ww2; 
      oy1 = wy1;                oy2 = wy2;
    } 
    // The three corners are the tip and the two base ends, each rounded to pixels.
    int xp[] = {(int)(ex0+0.5), (int)(ox1+0.5), (int)(ox2+0.5)};
    int yp[] = {(int)(ey0+0.5), (int)(oy1+0.5), (int)(oy2+0.5)};
    g.fillPolygon(xp,yp,3);
  }
  
  /**
   * Set through addInputDialog; until then it is null.
   */
  private InputDialog InD;
  
  public void addInputDialog(InputDialog InD){
    this.InD = InD;
  }
  
  /**
   * Called from paint and from axis orthogonalization; before a dialog is attached the
   * NullPointerException is caught and ignored, so painting goes on.
   */
  public void notifyInputDialog(){
    try{
      InD.axisButtonState();
    }catch(NullPointerException npe){
      
    }
  }
  
  /**
   * Paints straight over the previous content without clearing the background first.
   */
  public void update(java.awt.Graphics g){
    paint(g);
  }
}
