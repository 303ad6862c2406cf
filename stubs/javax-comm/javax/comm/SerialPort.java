// Stand-in for the javax.comm serial library, which no package registry serves: only the members
// that SerialConnection and the gauge classes call. The serial work itself is done by jSerialComm.
package javax.comm;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.TooManyListenersException;

import com.fazecast.jSerialComm.SerialPortDataListener;

/**
 * An open serial port. jSerialComm numbers data bits, stop bits and parity as these constants do.
 */
public class SerialPort
{
    public static final int DATABITS_8 = 8;
    public static final int STOPBITS_1 = 1;
    public static final int PARITY_NONE = 0;

    private CommPortIdentifier id;
    private com.fazecast.jSerialComm.SerialPort device;
    private SerialPortEventListener listener;

    SerialPort(CommPortIdentifier id, com.fazecast.jSerialComm.SerialPort device)
    {
        this.id = id;
        this.device = device;
    }

    public void setSerialPortParams(int baud, int dataBits, int stopBits, int parity)
        throws UnsupportedCommOperationException
    {
        if (!device.setComPortParameters(baud, dataBits, stopBits, parity))
        {
            throw new UnsupportedCommOperationException("Cannot set " + baud + " baud");
        }
    }

    /**
     * Mode 0, no flow control, is jSerialComm's FLOW_CONTROL_DISABLED.
     */
    public void setFlowControlMode(int mode) throws UnsupportedCommOperationException
    {
        // The mode goes to jSerialComm unchanged, so javax.comm's nonzero modes such as
        // FLOWCONTROL_RTSCTS_IN do not mean the same flags there.
        if (!device.setFlowControl(mode))
        {
            throw new UnsupportedCommOperationException("Cannot set flow control");
        }
    }

    /**
     * read() gives -1 when no byte came within the receive timeout.
     */
    public InputStream getInputStream() throws IOException
    {
        return device.getInputStreamWithSuppressedTimeoutExceptions();
    }

    public OutputStream getOutputStream() throws IOException
    {
        return device.getOutputStream();
    }

    public void addEventListener(SerialPortEventListener listener) throws TooManyListenersException
    {
        if (null != this.listener)
        {
            throw new TooManyListenersException();
        }
        this.listener = listener;
    }

    public void notifyOnDataAvailable(boolean enable)
    {
        if (!enable)
        {
            device.removeDataListener();
            return;
        }
        final SerialPort source = this;
        device.addDataListener(new SerialPortDataListener()
        {
            public int getListeningEvents()
            {
                return com.fazecast.jSerialComm.SerialPort.LISTENING_EVENT_DATA_AVAILABLE;
            }

            /**
             * One event at a time reaches a listener, as from a single notification thread, also
             * when the listener closes and reopens its port inside an event.
             */
            public void serialEvent(com.fazecast.jSerialComm.SerialPortEvent event)
            {
                synchronized (listener)
                {
                    listener.serialEvent(new SerialPortEvent(source, SerialPortEvent.DATA_AVAILABLE));
                }
            }
        });
    }

    public void enableReceiveTimeout(int ms) throws UnsupportedCommOperationException
    {
        if (!device.setComPortTimeouts(com.fazecast.jSerialComm.SerialPort.TIMEOUT_READ_SEMI_BLOCKING, ms, 0))
        {
            throw new UnsupportedCommOperationException("Cannot set a receive timeout");
        }
    }

    /**
     * javax.comm's close also tells ownership listeners PORT_UNOWNED, while this stub only closes
     * the device and frees the identifier.
     */
    public void close()
    {
        device.closePort();
        id.closed();
    }
}
