/**
 * Holds the name of the data-file format, "EXFOR" or "NRDF".
 */
class FormatManager {
	private String writeFormat;
	
	FormatManager() {
		// Starts from the saved property. PropDialog's apply sets both this field and the
		// property.
		writeFormat = Gsys2Properties.getFormatIO();
	}
	
	public String getWriteFormat() {
		return writeFormat;
	}
	
	public void setWriteFormat(String writeFormat) {
		this.writeFormat = writeFormat;
	}
}
