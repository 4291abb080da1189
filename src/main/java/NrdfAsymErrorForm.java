/*
 * Parses and checks asymmetric uncertainties written as a plus value followed by a minus value, by
 * splitting on every '-' and rejoining the pieces that belong to exponents. setNrdfAsymError
 * stores the trimmed input and the two parts. checkNrdfAsymError reports whether a string has an
 * accepted shape, and it also overwrites Num.
 */
import java.util.regex.Pattern;

class NrdfAsymErrorForm implements NrdfNumberForm {
    private String NumPlus = "";
    private String NumMinus = "";
    private String Num = "";
    public String getNrdfAsymError(){return Num;}
    public String getNrdfAsymErrorPlus(){return NumPlus;}
    public String getNrdfAsymErrorMinus(){return NumMinus;}
    /**
     * "+0.5-0.3" gives NumPlus "+0.5" and NumMinus "-0.3". "1.2E-3-4.5E-4" splits into four parts
     * and gives "+1.2E-3" and "-4.5E-4". Other part counts, and an empty plus part as in "-0.3",
     * throw NumberFormatException.
     */
    public void setNrdfAsymError(String str){
        Num = str.trim();
        String[] strArr;
        strArr = Pattern.compile("-").split(Num);

        int len = strArr.length ;
        if( len == 2 ){
            NumPlus = strArr[0];
            NumMinus = "-"+strArr[1];
        } else if ( len == 3 ){
            // A letter ending the middle piece marks an exponent in the minus value: "0.5-1.2E-3"
            // gives "0.5" and "-1.2E-3". A digits-only middle piece is the plus value's exponent
            // instead: "1.2E-3-0.4" gives "1.2E-3" and "-0.4".
            if( strArr[1].matches("[\\+0-9\\.]+[a-zA-Z]") ){
                NumPlus = strArr[0];
                NumMinus = "-"+strArr[1]+"-"+strArr[2];
            } else if ( strArr[1].matches("[0-9]+") ){
                NumPlus = strArr[0]+"-"+strArr[1];
                NumMinus = "-"+strArr[2];
            } else {
                throw new NumberFormatException();
            }
        } else if ( len == 4 ){
            NumPlus = strArr[0]+"-"+strArr[1];
            NumMinus = "-"+strArr[2]+"-"+strArr[3];
        } else {
            throw new NumberFormatException();
        }
        // NumPlus always starts with '+'.
        if( NumPlus.length() == 0 ) throw new NumberFormatException();
        if( NumPlus.charAt(0) != '+' ){
            NumPlus = "+"+NumPlus;
        }
    }

    public boolean checkNrdfAsymError(String str){
        Num = str.trim();
        String[] strArr;
        strArr = Pattern.compile("-").split(Num);
        boolean format = false;
        int len = strArr.length;
        // With two pieces, an empty or lone '+' plus value is rejected, as is one ending in a
        // digit and e, as in "1e-5", where the '-' is an exponent sign.
        if( len == 2 ){
            format = true;
            if( strArr[0].length() == 0 ){
                format = false;
            }
            if( Pattern.matches("\\+",strArr[0]) ){
                format = false;
            }
            if( Pattern.matches(".*[0-9]+[eE]$",strArr[0])){
                format = false;
            }
        } else if( len == 3 ){
            if( strArr[1].matches("[\\+0-9\\.]+[a-zA-Z]") ){
                format = true;
            } else if ( strArr[1].matches("[0-9]+") ){
                format = true;
            } else {
                format = false;
            }
            if( strArr[0].length() == 0 ){
                format = false;
            }
        } else if( len == 4 ){
            format = true;
        } else {
            format = false;
        }
        return format;

    }
}
