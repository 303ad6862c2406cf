// Stand-in for the javax.comm serial library, which no package registry serves: only the members
// that SerialConnection and the gauge classes call. The serial work itself is done by jSerialComm.
package javax.comm;

public class PortInUseException extends Exception
{
    public PortInUseException(String message)
    {
        super(message);
    }
}
