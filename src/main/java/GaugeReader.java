import java.io.File;
import java.io.FileOutputStream;

import javax.comm.SerialPortEvent;
import javax.comm.SerialPortEventListener;
import javax.swing.JFileChooser;
import javax.swing.JFrame;
import javax.swing.JOptionPane;
import javax.swing.JPanel;

public class GaugeReader implements SerialPortEventListener, SerialMonitorUser
{
    private static final int STATE_IDLE = 0;
    private static final int STATE_HEADER = 1;
    private static final int STATE_CONFIRM = 2;
    private static final int STATE_START = 3;
    private static final int STATE_BLOCK = 4;
    private static final int STATE_NEXT = 5;
    private static final int STATE_DONE = 6;

    private static final int NAME_LENGTH = 21;
    private static final int BLOCK_DATA_SIZE = 528;
    private static final int BUFFER_SIZE = 560;

    private int state;
    private int response;
    private FileOutputStream outputStream = null;
    private File outputFile;
    private boolean completed;
    private SerialConnection connection = new SerialConnection(this);
    private StringBuffer buffer;
    private StringBuffer header;
    private String filePath;
    private int timeoutCount;
    private int blockCount;
    private int lastBlock;
    private int blockIndex;
    private int value;

    private JPanel contentPane;
    private JFrame frame;
    private ProgressDialog progressDialog;
    private JFileChooser fileChooser;
    private SerialMonitor monitor;
    private boolean isGroup;
    private Main main;

    public GaugeReader(JFrame parent)
    {
        frame = parent;
        contentPane = (JPanel)frame.getContentPane();
    }

    public boolean openConnection(Main main) throws SerialConnectionException
    {
        this.main = main;
        return connection.openConnection(main.comPort, 38400);
    }

    public File parse()
    {
        monitor = new SerialMonitor(this);
        monitor.start();
        blockIndex = 0;
        state = STATE_IDLE;
        buffer = new StringBuffer(BUFFER_SIZE);

        progressDialog = new ProgressDialog(frame);
        progressDialog.setText1("Please activate the MiniMax");
        progressDialog.setText2("XFER menu to Backup");
        progressDialog.setText3("Setups or a Group.");
        progressDialog.setModal(true);
        progressDialog.setVisible(true);

        cleanup();
        
        return outputFile;
    }

    private void cleanup()
    {
        try
        {
            if (null != outputStream)
            {
                outputStream.close();
            }
        }
        catch (java.io.IOException ie)
        {}

        if (! completed && null != outputFile)
        {
            outputFile.delete();
        }

        if (null != monitor)
        {
            monitor.killIt();
        }
        if (connection != null && connection.isOpen())
        {
            connection.closeConnection();
        }
    }

    private void startDownload()
    {
        try
        {
            monitor.pause();
            completed = false;
            String rawName = new String();
            for (int i = 2; (i - 2 < NAME_LENGTH) && ('\u0000' != header.charAt(i)); i++)
            {
                rawName += header.charAt(i);
            }
            blockCount = (header.charAt(24) * 256) + header.charAt(25);

            fileChooser = new JFileChooser();
            fileChooser.setFileSelectionMode(JFileChooser.FILES_ONLY);
            fileChooser.setMultiSelectionEnabled(false);
            fileChooser.setDialogTitle("Save Downloaded File");
            if (Main.defaultPath != null)
            {
                fileChooser.setCurrentDirectory(new File(Main.defaultPath));
            }
            String fileName;

            if (isGroup)
            {
                fileChooser.setFileFilter(new MiniMaxGroupFilter());
                fileName = rawName.trim() + ".GMX";
                lastBlock = blockCount + 1;
            }
            else
            {
                fileChooser.setFileFilter(new MiniMaxSetupFilter());
                fileName = rawName.trim() + ".SMX";
                lastBlock = blockCount;
            }

            fileChooser.setSelectedFile(new File(fileName));
            int returnVal = fileChooser.showSaveDialog(contentPane);

            if (
            fileChooser.getSelectedFile().exists()
                && (returnVal == JFileChooser.APPROVE_OPTION))
            {
                int response =
                    JOptionPane
                        .showConfirmDialog(
                            contentPane,
                            " File already exists. \n Are you sure you want to overwrite it?",
                            "Question",
                            JOptionPane.YES_NO_OPTION);
                if (response != 0)
                {
                    returnVal = JFileChooser.CANCEL_OPTION;
                }
            }

            if (returnVal == JFileChooser.APPROVE_OPTION)
            {
                outputFile = fileChooser.getSelectedFile();
                filePath = outputFile.getPath();
                outputStream = new FileOutputStream(outputFile);

                value = blockCount;
                outputStream.write(value / 256);
                value %= 256;
                outputStream.write(value);

                progressDialog.setText1("Transferring Data");
                progressDialog.setText2("Group Data");
                progressDialog.setText3("");
                progressDialog.setBarVisible(true);
                progressDialog.setModal(false);
                progressDialog.setVisible(true);
                state = STATE_START;
                monitor.unpause();
            }
            else
            {
                progressDialog.dispose();
            }

        }
        catch (java.io.IOException e)
        {
            progressDialog.dispose();
            ErrorDialog.show(
                contentPane,
                "File System Error - \nDisk May Be Read Only?");
        }

    }

    private boolean verifyAndWriteBlock()
    {
        progressDialog.setBarValue((int)(100 * (1 + (long) blockIndex) / lastBlock));

        int inBlockId = (256 * buffer.charAt(0)) + buffer.charAt(1);
        if (inBlockId != blockIndex)
        {
            System.err.println("BLOCK ID ERROR");
            connection.closeConnection(); //Danger! did read without write...
            try
            {
                connection.openConnection(main.comPort, 38400);
            }
            catch (SerialConnectionException ignored)
            {
                System.err.println("CANNOT REOPEN PORT");
            }
            return false;
        }

        int checksum = 0;
        for (int i = 2; i < BLOCK_DATA_SIZE + 2; i++)
        {
            checksum += buffer.charAt(i);
        }
        checksum = checksum % 256;

        if (buffer.charAt(BLOCK_DATA_SIZE + 2) != checksum)
        {
            System.err.println("CHECKSUM ERROR");
            connection.closeConnection(); //Danger! did read without write...
            try
            {
                connection.openConnection(main.comPort, 38400);
            }
            catch (SerialConnectionException ignored)
            {
                System.err.println("CANNOT REOPEN PORT");
            }
            return false;
        }

        try
        {
            for (int i = 2; i < (BLOCK_DATA_SIZE + 2); i++)
            {
                outputStream.write(buffer.charAt(i));
            }
            return true;
        }
        catch (java.io.IOException e)
        {
            progressDialog.dispose();
            ErrorDialog.show(
                contentPane,
                "File System Error - \nDisk May Be Read Only?");
            return (false);
        }
    }

    //SerialListener------------------------------------------------------

    // Reminder: This code could lock up Swing in the 
    // same thread.  Since this interacts with disk and Swing, don't
    // make changes here without inspecting for possible side effects.

    public void serialEvent(SerialPortEvent portEvent)
    {
        int c = 0;

        switch (portEvent.getEventType())
        {
            case SerialPortEvent.DATA_AVAILABLE :
                while (c != -1)
                {

                    try
                    {
                        c = connection.is.read();
                        if (c == -1)
                        {
                            break;
                        }
                        if (null == monitor)
                        {
                            return;
                        }

                        monitor.poke();
                        buffer.append((char)c);

                        switch (state)
                        {
                            case STATE_IDLE :
                                {
                                    // Serial IdleTask - waiting for MiniMax.

                                    if ('N' == buffer.charAt(0))
                                    {
                                        //This reduces false ("D...", etc.) matches after
                                        // some errors.
                                        connection.os.write((int)'N');
                                        buffer = new StringBuffer(BUFFER_SIZE);
                                    }
                                    else if (25 < buffer.length())
                                    {
                                        if (
                                            (
                                                (('D' == buffer.charAt(0))
                                                    || ('O' == buffer.charAt(0)))
                                                    && (':' == (buffer.charAt(1)))
                                                    && (':' == buffer.charAt(NAME_LENGTH + 2))))
                                        {
                                            header = buffer;
                                            state = STATE_HEADER;
                                            isGroup = ('D' == buffer.charAt(0));
                                        }
                                        buffer = new StringBuffer(BUFFER_SIZE);
                                        connection.os.write((int)'N');
                                    }
                                }
                                continue;
                            case STATE_HEADER :
                                {
                                    if (25 < buffer.length())
                                    {
                                        if (buffer.toString().equals(header.toString()))
                                        {
                                            // MiniMax is attempting several rounds
                                            // of handshaking before upload (who
                                            // knows why...).
                                            state = STATE_CONFIRM;
                                        }
                                        else
                                        {
                                            state = STATE_IDLE;
                                        }
                                        buffer = new StringBuffer(BUFFER_SIZE);
                                        connection.os.write((int)'N');
                                    }
                                }
                                continue;
                            case STATE_CONFIRM :
                                {
                                    if (25 < buffer.length())
                                    {
                                        if (0 == main.comPort)
                                        {
                                            main.comPort = connection.getCurrPort();
                                            main.setComPort();
                                            main.save();
                                        }
                                        if (buffer.toString().equals(header.toString()))
                                        {
                                            if (null == fileChooser)
                                            {
                                            	//One time only - but this pauses the monitor!
                                            	// Must get called by serial IO thread.
                                                startDownload();
                                            }
                                        }
                                        else
                                        {
                                            state = STATE_IDLE;
                                        }
                                        buffer = new StringBuffer(BUFFER_SIZE);
                                    }
                                }
                                continue;
                            case STATE_START :
                                {
                                    if (25 < buffer.length())
                                    {
                                        if (buffer.toString().equals(header.toString()))
                                        {
                                            state = STATE_BLOCK;
                                            response = (int)'K';
                                        }
                                        else
                                        {
                                            response = (int)'N';
                                        }
                                        buffer = new StringBuffer(BUFFER_SIZE);
                                        connection.os.write(response);
                                    }
                                    else if ('N' == buffer.charAt(0))
                                    {
                                    	//This reduces false ("D...", etc.) matches after
                                        // some errors.
                                        connection.os.write((int)'N');
                                        buffer = new StringBuffer(BUFFER_SIZE);
                                    }
                                }
                                continue;
                            case STATE_BLOCK :
                                // Block 0 is taken as every later block, so a transfer of a
                                // single block ends at once.
                            case STATE_NEXT :
                                {
                                    if ((BLOCK_DATA_SIZE + 2) < buffer.length())
                                    {
                                        if (verifyAndWriteBlock())
                                        {
                                            response = (int)'K';
                                            state = STATE_NEXT;
                                            blockIndex++;
                                            progressDialog.setText2(
                                                "Block "
                                                    + blockIndex
                                                    + " of "
                                                    + blockCount);
                                            if (blockIndex >= lastBlock)
                                            {
                                                connection.os.write(response);
                                                completed = true;
                                                progressDialog.dispose();
                                                state = STATE_DONE;
                                                break;
                                            }
                                        }
                                        else
                                        {
                                            response = (int)'N';
                                        }
                                        buffer = new StringBuffer(BUFFER_SIZE);
                                        connection.os.write(response);
                                    }
                                }
                                continue;
                            case STATE_DONE :
                                ErrorDialog.show(
                                    contentPane,
                                    "WARNING: DATA RECEIVED IN END STATE");
                                continue;
                            default :
                                continue;
                        }
                        return;
                    }
                    catch (java.io.IOException e)
                    {
                        if (!"rxReadyCount failed".equals(e.getMessage()))
                        {
                            ErrorDialog.show(
                                contentPane,
                                "Gauge Reader Error - can't access serial port\n"
                                    + e.getMessage());
                        }
                        // The next event reads again.
                        break;
                    }
                }

                break;
            default : //WARNING - not handling other serial events!
        }
    }

    public void timeOut()
    {
        if (0 == main.comPort)
        {
            timeoutCount++;
            if (state == STATE_IDLE)
            {
                if (2 < timeoutCount)
                {
                    timeoutCount = 0;
                    connection.tryNextPort(38400);
                    return;
                }
            }
        }
        if (! connection.isOpen())
        {
            return;
        }
        buffer = new StringBuffer(BUFFER_SIZE);
        try
        {
            // By now, the state should be STATE_IDLE...
            // This is setting up a listen state, but listen won't
            // work without a write.  This write will just stand a
            // bit of a chance of shaking it, sometimes, because it
            // matches some random part of the download stream.
            connection.os.write((int)'N');
        }
        catch (java.io.IOException ie)
        {
            ErrorDialog
                .show(contentPane, "System Error: can't write to serial port.");
        }
    }
}
