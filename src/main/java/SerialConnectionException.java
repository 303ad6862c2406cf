/**
 * Checked exception carrying a message for a failed serial port open or setup.
 */
public class SerialConnectionException extends Exception {
	public SerialConnectionException(String s) { super(s); }
	public SerialConnectionException() { super(); }
}
