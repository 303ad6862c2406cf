// Stand-in for the javax.comm serial library, which no package registry serves: only the members
// that SerialConnection and the gauge classes call. The serial work itself is done by jSerialComm.
package javax.comm;

import java.io.File;
import java.util.Collections;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.List;
import java.util.Vector;

/**
 * Names one serial port and owns it while it is open. Ports are those jSerialComm lists, by path,
 * and any existing path given by name, such as a pseudo-terminal.
 */
public class CommPortIdentifier
{
    // One identifier a name, so every caller sees the same owner.
    private static final Hashtable known = new Hashtable();

    private String name;
    private SerialPort port;
    private Vector listeners = new Vector();

    private CommPortIdentifier(String name)
    {
        this.name = name;
    }

    private static synchronized CommPortIdentifier forName(String name)
    {
        CommPortIdentifier id = (CommPortIdentifier) known.get(name);
        if (null == id)
        {
            id = new CommPortIdentifier(name);
            known.put(name, id);
        }
        return id;
    }

    public static Enumeration getPortIdentifiers()
    {
        Vector ports = new Vector();
        com.fazecast.jSerialComm.SerialPort[] found = com.fazecast.jSerialComm.SerialPort.getCommPorts();
        for (int i = 0; i < found.length; i++)
        {
            ports.add(forName(found[i].getSystemPortPath()));
        }
        return ports.elements();
    }

    public static CommPortIdentifier getPortIdentifier(String name) throws NoSuchPortException
    {
        // A name remembered from before is a port only while it is listed or its path exists.
        List listed = Collections.list(getPortIdentifiers());
        // Unlike javax.comm, which knows only the ports its driver lists, this stub also accepts
        // any existing file path as a port.
        if ((null != name) && (listed.contains(known.get(name)) || new File(name).exists()))
        {
            return forName(name);
        }
        throw new NoSuchPortException("No such port: " + name);
    }

    /**
     * Every port here is a serial one.
     */
    public static final int PORT_SERIAL = 1;

    public int getPortType()
    {
        return PORT_SERIAL;
    }

    public String getName()
    {
        return name;
    }

    /**
     * A port that is already open here, or that the system will not open (another program holds
     * it), is in use. The owner's listeners hear of the request.
     */
    public synchronized SerialPort open(String owner, int timeout) throws PortInUseException
    {
        // The timeout is ignored: javax.comm waits up to that many milliseconds for the owner to
        // give the port up, while this stub throws at once.
        if (null != port)
        {
            for (int i = 0; i < listeners.size(); i++)
            {
                ((CommPortOwnershipListener) listeners.get(i)).ownershipChange(
                    CommPortOwnershipListener.PORT_OWNERSHIP_REQUESTED);
            }
            throw new PortInUseException(name + " is owned by another user");
        }
        com.fazecast.jSerialComm.SerialPort device = com.fazecast.jSerialComm.SerialPort.getCommPort(name);
        if (!device.openPort())
        {
            throw new PortInUseException(name + " cannot be opened");
        }
        port = new SerialPort(this, device);
        return port;
    }

    synchronized void closed()
    {
        port = null;
    }

    public void addPortOwnershipListener(CommPortOwnershipListener listener)
    {
        listeners.add(listener);
    }

    public void removePortOwnershipListener(CommPortOwnershipListener listener)
    {
        listeners.remove(listener);
    }
}
