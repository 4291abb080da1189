/*
 * Parses a text file of numeric data that may carry comment-style header lines beginning with '#'.
 * The constructor splits the text into lines and runs AnalyzeHeader, which reads leading '#' lines
 * for axis ranges, log-scale flags, an MD5 value and hex-encoded axis points. It then splits the
 * remaining rows into string fields. AnalyzeHeaderLastLine reads the line just before the first
 * data row as column names, mapping x, y and error-bar tokens to 1-based column positions. In
 * EXFOR mode the rows are cut again into fixed 11-character fields.
 */
import java.util.regex.Matcher;
import java.util.regex.Pattern;

class NumberFileAnalysis{
	private String NumberFileData;//Scanデータ数値ファイルの内容そのまま
	private String[] NumberFileDataArray;//Scanデータ数値ファイルの内容を行ごとに分割
	//ScanDataのヘッダー部からX，Yのレンジを取得する
	private double Xstart=0.0,Xend=0.0,Ystart=0.0,Yend=0.0;
	private boolean hasXstart=false,hasXend=false,hasYstart=false,hasYend=false;
    /**
     * Index into NumberFileDataArray of the line just before the first non-comment line, or -1
     * when the first non-blank line is already data or there are none.
     */
    private int HeaderLastLine=-1;
    /**
     * Column positions are 1-based; 0 means the header line did not name that column.
     */
    private int XHeadColumn=0,YHeadColumn=0;//dx,dy はPlus値
    private int dXPlusHeadColumn=0,dXMinusHeadColumn=0,dXPMHeadColumn=0;
    private int dYPlusHeadColumn=0,dYMinusHeadColumn=0,dYPMHeadColumn=0;
    private boolean hasheaderinfo=false;
	/**
	 * NumberOfColumn is 0 when the parsed rows have differing field counts; NumberOfLine counts
	 * parsed data rows only.
	 */
	private int NumberOfColumn=0,NumberOfLine=0;
	/**
	 * One entry for each line of the file, so every data row fits. Each row array is created per
	 * line.
	 */
	private String[][] NumericalData;
	private boolean flgdXSym=false,flgdYSym=false;
	private int log_x=0,log_y=0;//none:0,linear:1,log:2
	private String md5=null;
	/**
	 * flg_md5 gates the Axis lines: they are only read once an MD5Fig line has been seen.
	 */
	private boolean flg_md5=false,xAxis=false,yAxis=false;
	private double xAxis_x1=0.0,xAxis_y1=0.0,xAxis_x2=0.0,xAxis_y2=0.0;
	private double yAxis_x1=0.0,yAxis_y1=0.0,yAxis_x2=0.0,yAxis_y2=0.0;
	private boolean formatExfor=false;

	NumberFileAnalysis(String data,boolean formatExfor){
		NumberFileData=data;
		// Splits on "\n" or "\r\n", so no "\r" stays at line ends; trailing empty lines are dropped
		// by split.
		NumberFileDataArray=Pattern.compile("\r?\n").split(NumberFileData);
		// Rows are filled from index 0 in data-row order, so entries past NumberOfLine stay null
		// outside EXFOR mode.
		NumericalData=new String[NumberFileDataArray.length][];
		this.formatExfor=formatExfor;
		AnalyzeHeader();
	}
	//Analyzed data can be got
	public String getNumberFileData() { return NumberFileData; }
	public String[] getNumberFileDataArray() { return NumberFileDataArray; }
	public double getXstart() { return Xstart; }
	public double getXend() { return Xend; }
	public double getYstart() { return Ystart; }
	public double getYend() { return Yend; }
	public boolean hasXstart() { return hasXstart; }
	public boolean hasXend() { return hasXend; }
	public boolean hasYstart() { return hasYstart; }
	public boolean hasYend() { return hasYend; }
	public int getNumberOfColumn() { return NumberOfColumn; }
	public int getNumberOfLine() { return NumberOfLine; }
	/**
	 * Returns the internal array itself; callers should read only the first getNumberOfLine()
	 * rows.
	 */
	public String[][] getNumericalData() { return NumericalData; }
    public int getXHeadColumn(){ return this.XHeadColumn; }
    public int getYHeadColumn(){ return this.YHeadColumn; }
    public int getdXPlusHeadColumn(){ return this.dXPlusHeadColumn; }
    public int getdYPlusHeadColumn(){ return this.dYPlusHeadColumn; }
    public int getdXMinusHeadColumn(){ return this.dXMinusHeadColumn; }
    public int getdYMinusHeadColumn(){ return this.dYMinusHeadColumn; }
    public int getdXPMHeadColumn(){ return this.dXPMHeadColumn; }
    public int getdYPMHeadColumn(){ return this.dYPMHeadColumn; }
    public boolean getdXSym() { return flgdXSym; }
    public boolean getdYSym() { return flgdYSym; }
    public int getLog_x() { return log_x; }
    public int getLog_y() { return log_y; }
    public String getMd5() { return md5; }
    public boolean getFlgMd5() { return flg_md5; }
    public boolean getxAxis() { return xAxis; }
    public boolean getyAxis() { return yAxis; }
    public double getxAxis_x1() { return xAxis_x1; }
    public double getxAxis_y1() { return xAxis_y1; }
    public double getxAxis_x2() { return xAxis_x2; }
    public double getxAxis_y2() { return xAxis_y2; }
	public double getyAxis_x1() { return yAxis_x1; }
	public double getyAxis_y1() { return yAxis_y1; }
	public double getyAxis_x2() { return yAxis_x2; }
	public double getyAxis_y2() { return yAxis_y2; }
	public boolean getFormatExfor() { return formatExfor; }
	public boolean hasHeaderInfo(){ return hasheaderinfo; }
	/**
	 * Returns the raw header line with its '#' characters still present, or null when there is
	 * none.
	 */
	public String getHeaderLastLine(){
		if( HeaderLastLine==-1 ) return null;
		else return getNumberFileDataArray()[HeaderLastLine];
	}

	public void AnalyzeHeader(){
		Matcher m;
		String InputStringLine="";
		int LineSwept=0,LineRead=0;
		String[] InputStringColumn={""};
		boolean FlagAfterNvalue=false;
		for(LineSwept=0;LineSwept<getNumberFileDataArray().length;LineSwept++){
			try{
				InputStringLine=getNumberFileDataArray()[LineSwept];
				// The blank test runs before leading whitespace is stripped; an empty line instead
				// reaches charAt(0), and the catch below prints that exception and moves on.
				m=Pattern.compile("^[\\s]+$").matcher(InputStringLine);//空白行の検索
				InputStringLine=Pattern.compile("^[\\s]+").matcher(InputStringLine).replaceAll("");//行頭の空白を削除
				if(!m.find()){
					// Once the first non-comment line is met, later '#' lines are no longer parsed
					// as header settings.
					if(InputStringLine.charAt(0)=='#' && FlagAfterNvalue==false){
						m=Pattern.compile("# set xrange\\[.+").matcher(InputStringLine);
						Matcher m2=Pattern.compile("# Set xrange\\[.+").matcher(InputStringLine);
						if(m.matches() || m2.matches()){
							// Both case variants are stripped in turn; only the one that matches
							// changes the string.
							m=Pattern.compile("# set xrange\\[").matcher(InputStringLine);
							InputStringLine=m.replaceFirst("");//文字列の頭を削除
							m2=Pattern.compile("# Set xrange\\[").matcher(InputStringLine);
							InputStringLine=m2.replaceFirst("");//文字列の頭を削除
							m=Pattern.compile("\\]").matcher(InputStringLine);
							InputStringLine=m.replaceFirst("");//文字列の尻尾を削除
							// Only commas and spaces separate the bounds, e.g. "# set xrange[1e-3,
							// 20]" leaves "1e-3, 20" and gives Xstart 0.001, Xend 20.
							InputStringColumn=Pattern.compile("[, ]+").split(InputStringLine);
							Xstart=Double.parseDouble(InputStringColumn[0]);
							Xend=Double.parseDouble(InputStringColumn[1]);
							hasXstart=true;hasXend=true;
							// Because this resets log_x to 1, a Logscale x line placed before the
							// range line is overridden.
							log_x=1;//get until set logscale_x is found
						}
						m=Pattern.compile("# set yrange\\[.+").matcher(InputStringLine);
						m2=Pattern.compile("# Set yrange\\[.+").matcher(InputStringLine);
						if(m.matches() || m2.matches()){
							m=Pattern.compile("# set yrange\\[").matcher(InputStringLine);
							InputStringLine=m.replaceFirst("");//文字列の頭を削除
							m2=Pattern.compile("# Set yrange\\[").matcher(InputStringLine);
							InputStringLine=m2.replaceFirst("");//文字列の頭を削除
							m=Pattern.compile("\\]").matcher(InputStringLine);
							InputStringLine=m.replaceFirst("");//文字列の尻尾を削除
							InputStringColumn=Pattern.compile("[, ]+").split(InputStringLine);
							Ystart=Double.parseDouble(InputStringColumn[0]);
							Yend=Double.parseDouble(InputStringColumn[1]);
							hasYstart=true;hasYend=true;
							log_y=1;//get until set logscale_y is found
						}
						// matches() needs the whole line to equal the text, so any trailing
						// characters prevent the log flag.
						m=Pattern.compile("# Set Logscale x").matcher(InputStringLine);
						if( m.matches() ) log_x=2;
						m=Pattern.compile("# Set Logscale y").matcher(InputStringLine);
						if( m.matches() )log_y=2;

						//MD5と軸座標(16進数のdoubleビット列)の読み込み
						m=Pattern.compile("# MD5Fig :.+").matcher(InputStringLine);
						if(m.matches()){
							m=Pattern.compile("# MD5Fig : ").matcher(InputStringLine);
							md5=m.replaceFirst("");//文字列の頭を削除
							flg_md5=true;
						}
						if(flg_md5){
							m=Pattern.compile("# Axis_X :.+").matcher(InputStringLine);
							if(m.matches()){
								xAxis=true;
								m=Pattern.compile("# Axis_X : ").matcher(InputStringLine);
								InputStringLine=m.replaceFirst("");//文字列の頭を削除
								// Each 16 hex digits are the raw IEEE bits of one double, read as
								// unsigned so a set sign bit parses; "3FF0000000000000" gives 1.0.
								// The value after the prefix needs at least 64 characters.
								xAxis_x1=Double.longBitsToDouble(Long.parseUnsignedLong(InputStringLine.substring(0,16),16));
								xAxis_y1=Double.longBitsToDouble(Long.parseUnsignedLong(InputStringLine.substring(16,32),16));
								xAxis_x2=Double.longBitsToDouble(Long.parseUnsignedLong(InputStringLine.substring(32,48),16));
								xAxis_y2=Double.longBitsToDouble(Long.parseUnsignedLong(InputStringLine.substring(48,64),16));
							}
							m=Pattern.compile("# Axis_Y :.+").matcher(InputStringLine);
							if(m.matches()){
								yAxis=true;
								m=Pattern.compile("# Axis_Y : ").matcher(InputStringLine);
								InputStringLine=m.replaceFirst("");//文字列の頭を削除
								yAxis_x1=Double.longBitsToDouble(Long.parseUnsignedLong(InputStringLine.substring(0,16),16));
								yAxis_y1=Double.longBitsToDouble(Long.parseUnsignedLong(InputStringLine.substring(16,32),16));
								yAxis_x2=Double.longBitsToDouble(Long.parseUnsignedLong(InputStringLine.substring(32,48),16));
								yAxis_y2=Double.longBitsToDouble(Long.parseUnsignedLong(InputStringLine.substring(48,64),16));
							}
						}
					}
					else{
						if(FlagAfterNvalue==false){
							// The line just before the first data row is taken as the header line,
							// even if it is not a '#' line.
							HeaderLastLine=LineSwept-1;
							FlagAfterNvalue=true;
						}
						if(InputStringLine.charAt(0)!='#'){ //ヘッダー行でないチェック
							// Commas are turned into spaces, so "1.0,2.0" and "1.0 2.0" split the
							// same way.
							InputStringLine=InputStringLine.replace(',', ' ');//読み取った行の文字列からカンマ,をスペースへ置換
							m=Pattern.compile("^[\\s]+$").matcher(InputStringLine);//空白行の検索
							if(!m.find()){
								InputStringLine=Pattern.compile("^[\\s]+").matcher(InputStringLine).replaceAll("");//行頭の空白を削除
								Pattern p=Pattern.compile("[\\s]+");//空白文字(半角spase か tab)の検索のためのパターン
								LineRead=LineRead+1;
								NumericalData[LineRead-1]=p.split(InputStringLine);
								// The first row fixes the column count; any later row with a
								// different count sets it to 0 for good, e.g. rows of 3, 3, 2
								// fields end with 0.
								if(LineRead==1) NumberOfColumn=NumericalData[LineRead-1].length;
								else if(NumberOfColumn!=0 && NumberOfColumn!=NumericalData[LineRead-1].length ) NumberOfColumn=0;
							}
						}
					}
				}
			}catch(StringIndexOutOfBoundsException e){
				// Both catches only print and continue, so fields already assigned from a failing
				// line keep their values.
				e.printStackTrace();
			}catch(Exception e){
				e.printStackTrace();
			}
		}
		//最終行のヘッダー行を読み込む
		AnalyzeHeaderLastLine();
		// Must be set before the EXFOR block, which loops over getNumberOfLine().
		NumberOfLine=LineRead;

		/**EXFORフォーマットだった場合、データの再構築**/
		int SplitLength=0;//行のうち読み取る文字数(最大66文字)

		int columnMax=0;
		if(formatExfor){
			for(int i=0;i<getNumberOfLine();i++){
				SplitLength=66;
				// Rows are read from raw lines after HeaderLastLine, so row i is the i-th file
				// line after the header line, not the i-th parsed row.
				if(getNumberFileDataArray()[HeaderLastLine+i+1].length()<SplitLength) SplitLength=getNumberFileDataArray()[HeaderLastLine+i+1].length();
				int splitMax=0;
				for(int j=0;j<SplitLength;j+=11){//EXFORは1カラム11文字
					try{
						InputStringLine=getNumberFileDataArray()[HeaderLastLine+i+1].substring(j,j+11);
						splitMax++;
						m=Pattern.compile("^$").matcher(InputStringLine.trim());
						if(m.find()){
							//Do nothing(have already got splitMax up)
						}
					}catch(StringIndexOutOfBoundsException e){
						break;
					}
				}
				if(columnMax<splitMax) columnMax=splitMax;
			}
			NumberOfColumn=columnMax;
			// Fixed at 6 slots per row, the most that 66 characters hold; slots at or past
			// columnMax stay null.
			NumericalData=new String[getNumberOfLine()][6];
			for(int i=0;i<getNumberOfLine();i++){
				for(int j=0;j<columnMax;j++){
					int k=j*11;
					// A field that starts past the line end becomes "0"; a short trailing field
					// also becomes "0" through the catch, e.g. k=55 on a 60-character line.
					if(getNumberFileDataArray()[HeaderLastLine+i+1].length()>k+1){
						String tempString="";
						try{
							tempString=getNumberFileDataArray()[HeaderLastLine+i+1].substring(k,k+11);
						}catch(StringIndexOutOfBoundsException e){
							tempString="";
						}
						NumericalData[i][j]=tempString;
						m=Pattern.compile("^$").matcher(NumericalData[i][j].trim());
						if(m.find()) NumericalData[i][j]="0";
					}
					else NumericalData[i][j]="0";
				}
			}
		}
	}



	/**
	 * Does nothing when HeaderLastLine is -1; a header line of only "#" leaves one empty token, so
	 * hasheaderinfo becomes false.
	 */
	public void AnalyzeHeaderLastLine(){
		String InputStringLine;
		if( HeaderLastLine==-1 ) return;
		else InputStringLine=getNumberFileDataArray()[HeaderLastLine].replaceAll("#","").trim();
		String[] Array=Pattern.compile("[, ]+").split(InputStringLine);
		for( int i=0; i<Array.length; i++ ){
			// Any unrecognised token ends the method with no header info and no column positions.
			// Tokens are split on commas and spaces only, so tabs are not separators.
			if( !Array[i].matches("x")&&!Array[i].matches("y")&&!Array[i].matches("dx")&&!Array[i].matches("\\+dx")&&
					!Array[i].matches("-dx")&&!Array[i].matches("\\+-dx")&&!Array[i].matches("dy")&&!Array[i].matches("\\+dy")&&
					!Array[i].matches("-dy")&&!Array[i].matches("\\+-dy")&&
					!Array[i].matches("dx-dx")&&!Array[i].matches("\\+dx-dx")&&!Array[i].matches("dy-dy")&&!Array[i].matches("\\+dy-dy")){
				//Last line is not a headline. Do nothing
				hasheaderinfo=false;
				return;
			}
			hasheaderinfo=true;
		}
		// Counts only bare "dx"/"dy" tokens, so "x y dx" marks dx symmetric while "x y +dx -dx"
		// does not.
		int flagdX=0,flagdY=0;
		for( int i=0; i<Array.length; i++ ){
			//To get headercolumn
			if( Array[i].matches("x") ) XHeadColumn=i+1;
			if( Array[i].matches("y") ) YHeadColumn=i+1;
			if( Array[i].matches("\\+dx") || Array[i].matches("dx") ) dXPlusHeadColumn=i+1;
			if( Array[i].matches("-dx") ) dXMinusHeadColumn=i+1;
			if( Array[i].matches("\\+dy") || Array[i].matches("dy")) dYPlusHeadColumn=i+1;
			if( Array[i].matches("-dy") ) dYMinusHeadColumn=i+1;
			if( Array[i].matches("\\+-dx") ){ dXPMHeadColumn=i+1; flgdXSym=true; }
			if( Array[i].matches("\\+-dy") ){ dYPMHeadColumn=i+1; flgdYSym=true; }
			// The dx-dx forms fill the same column field as +-dx but do not set the symmetric
			// flag.
			if( Array[i].matches("\\+dx-dx") || Array[i].matches("dx-dx") ) dXPMHeadColumn=i+1;
			if( Array[i].matches("\\+dy-dy") || Array[i].matches("dy-dy") ) dYPMHeadColumn=i+1;
			if( Array[i].matches("dx") ) flagdX++;
			if( Array[i].matches("dy") ) flagdY++;
		}
		//Symmetric if there is only one dx or dy column.
		if( flagdX == 1 ) flgdXSym=true;
		if( flagdY == 1 ) flgdYSym=true;
	}
}
