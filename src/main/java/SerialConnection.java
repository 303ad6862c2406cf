/*
 * Opens a serial port through javax.comm in one of two ways: the port named by Main.comPortName,
 * or, when asked for port 0, each serial port the system reports in turn. Each successful open
 * sets 8N1 framing at the given baud and exposes the port's streams in the public is and os
 * fields. It also registers the caller's event listener for data-available events and listens for
 * ownership requests. The open flag guards closeConnection. tryNextPort closes first, so it can be
 * called again and again to step to the next port; on success it writes the chosen port's name
 * back to Main.comPortName.
 */
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Enumeration;
import java.util.TooManyListenersException;

import javax.comm.CommPortIdentifier;
import javax.comm.CommPortOwnershipListener;
import javax.comm.NoSuchPortException;
import javax.comm.PortInUseException;
import javax.comm.SerialPort;
import javax.comm.SerialPortEventListener;
import javax.comm.UnsupportedCommOperationException;

public class SerialConnection implements CommPortOwnershipListener {
        /**
         * Replaced on each successful open and closed by closeConnection; they belong to the port
         * currently held.
         */
        public InputStream is;
        public OutputStream os;
        private FileOutputStream logStream = null;

        private StringBuffer inBuffer;
        private StringBuffer outBuffer;

        private CommPortIdentifier portId;
        /**
         * Filled only by openConnection(0) and read by tryNextPort; holds serial ports only, in
         * the order the system enumerates them.
         */
        private CommPortIdentifier portList[];
        private SerialPort serialPort;
        /**
         * True only between a successful open and closeConnection; closeConnection does nothing
         * while it is false.
         */
        private boolean open;
        private boolean ready;

        /**
         * Index into portList of the port last tried, whether or not the attempt worked.
         */
        private int currPort;

        private int reserved1;
        private int reserved2;
        private int reserved3;
        private int reserved4;

        private SerialPortEventListener listener;
        private String lastName;

        private SerialMonitor monitor;


        /**
         * The listener is kept and attached to every port this connection opens.
         */
        public SerialConnection(SerialPortEventListener listener) {
                this.listener = listener;
                open = false;
        }

        public boolean openConnection(int com, int baud)
                                               throws SerialConnectionException{

System.out.println("Entering OPEN CONNECTION with com= " + com 
		+ " comName= " + Main.comPortName);
                // Only 0 is tested; any other value opens the port named by Main.comPortName.
                if (0 == com) {
                        // Two passes over the enumeration: the first counts serial ports to size
                        // portList, the second fills it.
                        Enumeration portEnum = CommPortIdentifier.getPortIdentifiers();
                        int j=0;
                        while ( portEnum.hasMoreElements() ) {
                                CommPortIdentifier portId =
                                        (CommPortIdentifier) portEnum.nextElement();
                                // Only serial ports are counted and tried.
                                if (CommPortIdentifier.PORT_SERIAL == portId.getPortType()) {
                                        j++;
                                }
                        }

                        portList = new CommPortIdentifier[j];

                        portEnum = CommPortIdentifier.getPortIdentifiers();
                        j=0;
                        while ( portEnum.hasMoreElements() ) {
                                CommPortIdentifier portId =
                                        (CommPortIdentifier) portEnum.nextElement();
                                if (CommPortIdentifier.PORT_SERIAL == portId.getPortType()) {
                                        portList[j] = portId;
                                        j++;
                                }
                        }

                        // tryNextPort advances before opening, so the first port tried is index 1,
                        // and with a single port the wrap sends it back to 0; with three ports the
                        // order is 1, 2, 0.
                        currPort = 0;

                        return tryNextPort(baud);
                }

             String port_name = Main.comPortName;

                try {
                        portId = CommPortIdentifier.getPortIdentifier(port_name);
                } catch (NoSuchPortException nspe) {
                        throw new SerialConnectionException(
                                nspe.getMessage());
                }

                try {
                        // Waits up to 1000 ms for another owner to let go; a port still in use
                        // gives false rather than an exception, so callers must check the result.
                        serialPort =
                                (SerialPort)portId.open("GaugeReader",1000);
                } catch (PortInUseException piue) {
                        return false;
                }

                try {
                        // From here on the port is held, so each failure closes it before
                        // throwing.
                        setConnectionParameters(baud);
                } catch (SerialConnectionException sce) {
                        serialPort.close();
                        throw sce;
                }

                try {
				is = serialPort.getInputStream();
                os = serialPort.getOutputStream();
                } catch (IOException ioe) {
                        serialPort.close();
                        throw new SerialConnectionException("Error opening stream");
                }

                try {
                        serialPort.addEventListener(listener);
                } catch (java.util.TooManyListenersException tmle) {
                        serialPort.close();
                        throw new SerialConnectionException(
                                "too many listeners added");
                }

                // Without this the listener passed to the constructor gets no data-available
                // events.
                serialPort.notifyOnDataAvailable(true);

                try {
                        // Reads block at most 30 ms; a port that cannot do this is still used,
                        // unlike in tryNextPort.
                        serialPort.enableReceiveTimeout(30);
                } catch (UnsupportedCommOperationException ucoe) {
                }

                // Registered only after every other step worked, so no failed attempt leaves this
                // listener attached.
                portId.addPortOwnershipListener(this);

                // Set last, so closeConnection only acts on a fully opened port.
                open = true;

                return open;
        }

        public int getCurrPort() {
                return currPort;
        }

        /**
         * Closes any open connection, then tries the next entry of portList, wrapping to 0 after
         * the last. Needs portList from openConnection(0). With no serial port, or on failure, it
         * returns false; a failure leaves currPort on the failed port, so the next call moves on.
         */
        public boolean tryNextPort(int baud) {
                closeConnection();

                // With no serial port at all there is nothing to try.
                if (0 == portList.length) {
                        return false;
                }

                /* find the next port */
                do {
                        ++currPort;
                        if (currPort >= portList.length) {
                                currPort = 0;
                        }
                } while (null == portList[currPort]);

                // This sets the field, not a local, so closeConnection later removes the ownership
                // listener from this port.
                portId = portList[currPort];

System.out.println("Trying port " + portId.getName());

                try {
                        serialPort =
                                (SerialPort)portId.open("GaugeReader",1000);
                } catch (PortInUseException piue) {
                        return false;
                }

                try {
                        setConnectionParameters(baud);
                } catch (SerialConnectionException sce) {
                        serialPort.close();
                        return false;
                }

                try {
                        is = serialPort.getInputStream();
                os = serialPort.getOutputStream();
                } catch (IOException ioe) {
                        serialPort.close();
                        return false;
                }

                try {
                        serialPort.addEventListener(listener);
                } catch (java.util.TooManyListenersException tmle) {
                        serialPort.close();
                        return false;
                }

                serialPort.notifyOnDataAvailable(true);

                try {
                        serialPort.enableReceiveTimeout(30);
                } catch (UnsupportedCommOperationException ucoe) {
                        // Unlike openConnection, an unsupported receive timeout counts as a failed
                        // attempt here, and the port is let go as after the other failures.
                        serialPort.close();
                        return false;
                }

                portId.addPortOwnershipListener(this);

                // Records the working port so a later openConnection with a non-zero com reopens
                // it by name.
                Main.comPortName = portList[currPort].getName();
                open = true;

                return open;
        }

        /**
         * Needs serialPort already opened; sets 8 data bits, 1 stop bit, no parity and flow
         * control mode 0. Any unsupported setting surfaces as SerialConnectionException, which
         * openConnection rethrows and tryNextPort turns into false.
         */
        public void setConnectionParameters(int baud)
                                   throws SerialConnectionException {
                try {
                 serialPort.setSerialPortParams(baud,
                                serialPort.DATABITS_8,
                                serialPort.STOPBITS_1,
                                serialPort.PARITY_NONE);
                 serialPort.setFlowControlMode(0);
                } catch(UnsupportedCommOperationException ucoe) {
                        throw new SerialConnectionException("Can't Set Port!");
                }
        }

        /**
         * Closes both streams before the port; an IOException there is printed, and the port is
         * still closed and the ownership listener removed.
         */
        public void closeConnection() {
                if (!open) {
                        return;
                }

                if (serialPort != null) {
                        try {
                                is.close();
                                os.close();
                        } catch (IOException e) {
                                System.err.println(e);
                        }

                        serialPort.close();
                        portId.removePortOwnershipListener(this);
                }

                open = false;
        }

        public boolean isOpen() {
                return open;
        }

        /**
         * Only reports a request by another application for the port; the port is kept, not handed
         * over.
         */
        public void ownershipChange(int type) {
                if (type == CommPortOwnershipListener.PORT_OWNERSHIP_REQUESTED) {
                        System.err.println("\nPort is already in use!\n");
                }
        }
}
