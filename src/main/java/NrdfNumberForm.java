/**
 * Gives implementing number forms the shared words NEGLIGIBLE, UNKNOWN and X.
 */
interface NrdfNumberForm {
    final static String NEGLIGIBLE = "NEGLIGIBLE";
    final static String UNKNOWN = "UNKNOWN";
    final static String X = "X";
}
