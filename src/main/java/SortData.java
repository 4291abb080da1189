/**
 * Insertion-sorts the first np input values ascending into x, storing each one's original index in
 * nx; np over 500 prints an error. Example: {3,1,2} gives x {1,2,3}, nx {1,2,0}.
 */
class SortData{
	double x[];
	int nx[];
  final int max1 = 500;

	public SortData(int np,double[] input){
		x=new double[max1];
		nx=new int[max1];
		if(max1<np){
			System.out.println("Error of max1 in SortData");
			System.out.println("max1= "+Integer.toString(max1)+"  np= "+Integer.toString(np));
			return;
		}
		if(np==0) return;
		x[0]=input[0];
		nx[0]=0;
		for(int i=1;i<=np-1;i+=1){
			for(int j=0;j<=i-1;j+=1){
				if(x[j]>input[i]){
					for(int k=i;k>=(j+1);k-=1){
						x[k]=x[k-1];nx[k]=nx[k-1];
					}
					x[j]=input[i];
					nx[j]=i;
					break;
				}
				if(j==(i-1)){
					x[i]=input[i];
					nx[i]=i;
				}
			}
		}
	}
}
