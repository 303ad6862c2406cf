// Stand-in for the javax.comm serial library, which no package registry serves: only the members
// that SerialConnection and the gauge classes call. The serial work itself is done by jSerialComm.
package javax.comm;

import java.util.EventObject;

public class SerialPortEvent extends EventObject
{
    public static final int DATA_AVAILABLE = 1;

    private int eventType;

    /**
     * The javax.comm constructor also takes old and new boolean values, which this stub leaves
     * out.
     */
    public SerialPortEvent(SerialPort source, int eventType)
    {
        super(source);
        this.eventType = eventType;
    }

    public int getEventType()
    {
        return eventType;
    }
}
