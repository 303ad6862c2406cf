/*
 * Downloads groups of data from a gauge over a serial port and saves each group as a .GMX file in
 * a folder the user picks. Incoming bytes drive a state machine in serialEvent: a 26-byte header
 * must arrive unchanged several times, then startFile opens the file, and numbered 531-byte blocks
 * are checked by processBlock, appended and answered with 0x4B or 0x4E. parse waits behind one
 * progress dialog per group and collects the finished files. timeOut discards partial input,
 * re-sends 0x4E and ends the session. openConnection must run before parse, because the event code
 * reads the port from main.
 */
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Vector;

import javax.comm.SerialPortEvent;
import javax.comm.SerialPortEventListener;
import javax.swing.JFileChooser;
import javax.swing.JFrame;
import javax.swing.JOptionPane;
import javax.swing.JPanel;

public class GaugeMultiReader
        implements SerialPortEventListener, SerialMonitorUser
{
    private static final int STATE_IDLE = 0;
    /**
     * The header has been received once, and the next copy must match it.
     */
    private static final int STATE_HEADER = 1;
    /**
     * Two matching copies have been received, and a third one starts the file.
     */
    private static final int STATE_CONFIRM = 2;
    private static final int STATE_START = 3;  // looking for start
    private static final int STATE_BLOCK = 4;
    /**
     * At least one block has been accepted.
     */
    private static final int STATE_NEXT = 5;  // data
    /**
     * All blocks have been received; any further data only raises a warning.
     */
    private static final int STATE_DONE = 6;
    /**
     * serialEvent treats STATE_7 like STATE_IDLE, and timeOut shows no error when the session ends
     * in either of them.
     */
    private static final int STATE_7 = 7;

    /**
     * The name fills header bytes 2 through 22, with separators checked at bytes 1 and 23.
     */
    private static final int NAME_LENGTH = 21;

    /**
     * Data bytes per block; a received block adds a 2-byte index before them and a checksum byte
     * after, 531 bytes in all.
     */
    private static final int BLOCK_SIZE = 512 + 16;
    /**
     * This is only the initial capacity; the buffer grows if more bytes arrive.
     */
    private static final int BUFFER_SIZE = BLOCK_SIZE + 32;

    /**
     * Shared by serialEvent, startFile and timeOut; parse resets it to idle before each group.
     */
    private int state;
    private int response;
    private FileOutputStream outputFile = null;
    private File currentFile;
    /**
     * Set when the last block is stored. parse then closes and keeps the file, while cleanUp
     * deletes an open file that lacks this flag.
     */
    private boolean fileComplete;
    private SerialConnection connection;
    /**
     * Holds the bytes received since the last reset, one char per byte in 0..255. It is replaced
     * after each handled header or block and on every timeout.
     */
    private StringBuffer buffer;
    /**
     * The first header copy of the current group; later copies must equal it.
     */
    private StringBuffer headerBuffer;
    private String label;
    /**
     * Used both for the port search and for the countdown that ends the session.
     */
    private int timeoutCount;
    /**
     * Count read from the header. Blocks 0 through blockCount arrive, so totalBlocks is one more.
     */
    private int blockCount;
    private int totalBlocks;
    /**
     * The index that the next block must carry.
     */
    private int blockIndex;
    private int sizeValue;
    private JPanel contentPane;
    private JFrame frame;
    private ProgressDialog progressDialog;
    private SerialMonitor serialMonitor;
    /**
     * Set once a group completes; from then on timeOut counts toward ending the session.
     */
    private boolean endReached = false;
    /**
     * parse loops while this is true; serialEvent sets it after each group and timeOut clears it.
     */
    private boolean transferring = true;
    private boolean noDirectory = false;
    /**
     * When true, blocks are still checked and acknowledged but not written.
     */
    private boolean skipFile = true;
    /**
     * The saved Files, in the order their groups finished.
     */
    Vector fileList = new Vector();
    private Main main;


    public GaugeMultiReader(JFrame parent)
    {
        connection = new SerialConnection(this);
        frame = parent;
        contentPane = (JPanel) frame.getContentPane();

        // The folder is chosen at once; cancelling makes parse return null.
        chooseDestination();

    }

    public boolean openConnection(Main main) throws SerialConnectionException
    {
        this.main = main;
        // A comPort of 0 means no port is set yet; in that case the CONFIRM handling stores the
        // port that worked, and timeOut steps through the ports.
        return connection.openConnection(main.comPort, 38400);
    }

    public Vector parse()
    {
        if (noDirectory)
        {
            cleanUp();
            return null;
        }

        // Started before any data arrives; each received byte pokes it.
        serialMonitor = new SerialMonitor(this);
        serialMonitor.start();
        fileList = new Vector();

        transferring = true;
        endReached = false;

        progressDialog = new ProgressDialog(frame);
        progressDialog.setText1("Please activate the gauge");
        progressDialog.setText2("XFER menu to BACKUP");
        progressDialog.setText3("ALL GROUPS");

        while (transferring)
        {
            blockIndex = 0;
            state = 0;
            buffer = new StringBuffer(BUFFER_SIZE);
            transferring = false;
            fileComplete = false;
            progressDialog.setModal(true);
            // The loop relies on setVisible returning only once the dialog is disposed.
            // serialEvent disposes it after the last block of a group, with fileComplete and
            // transferring set. timeOut disposes it after enough silence, with transferring
            // cleared.
            progressDialog.setVisible(true);

            try
            {
                // A finished group's file is closed and kept; an unfinished one stays open for
                // cleanUp.
                if (fileComplete)
                {
                    if (null != currentFile)
                    {
                        outputFile.flush();
                        outputFile.close();
                        fileList.add(currentFile);
                        currentFile = null;
                    }
                }
            }
            catch (IOException e)
            {
                ErrorDialog.show(contentPane, "Error Writing File!");
            }
            // A fresh dialog is prepared for the next group.
            progressDialog = new ProgressDialog(frame);
            progressDialog.setText1("Transferring Data");
            progressDialog.setText2("Group Data");
        }
        cleanUp();

        return fileList;
    }

    /**
     * Closes the file and deletes it if it is partly written. The monitor is stopped and the port
     * closed whether or not anything failed.
     */
    private void cleanUp()
    {
        try
        {
            if (!fileComplete)
            {
                if (null != currentFile)
                {
                    outputFile.close();
                    currentFile.delete();
                    ErrorDialog.show(contentPane, "Error Writing File!");
                }
            }


            if (null != outputFile)
            {
                outputFile.flush();
                outputFile.close();
            }
        }
        catch (IOException e)
        {
            ErrorDialog.show(contentPane, "Error Writing File!");
        }
        if (null != serialMonitor)
            serialMonitor.killIt();
        if (connection != null)
            if (connection.isOpen())
                connection.closeConnection();
    }

    private void startFile()
    {
        try
        {
            // The monitor stays paused through the overwrite question and the file setup.
            serialMonitor.pause();
            fileComplete = false;
            String rawName = new String();

            // Copies the name from header bytes 2..22, stopping at the first zero byte.
            for (int i = 2; i < NAME_LENGTH + 2; i++)
                if ((char) 0 != headerBuffer.charAt(i))
                {
                    rawName = rawName + headerBuffer.charAt(i);
                } else
                {
                    break;
                }

            // Big-endian block count from header bytes 24 and 25: bytes 0 and 3 give 3, so
            // totalBlocks is 4 and blocks 0..3 are expected.
            blockCount = 256 * headerBuffer.charAt(24) + headerBuffer.charAt(25);
            String fileName = rawName.trim() + ".GMX";

            totalBlocks = blockCount + 1;

            File target = new File(Main.defaultPath + File.separatorChar + fileName);
            // The name comes from the gauge, so it is rejected unless the resolved file lies
            // directly in the chosen folder; a name such as "../x" fails here.
            if (!isInFolder(target, new File(Main.defaultPath)))
                throw new IOException("Invalid file name");

            String[] files = (new File(Main.defaultPath)).list(new MiniMaxGroupFilter());
            boolean doesExist = false;

            // Existing names are compared case-insensitively, among those that MiniMaxGroupFilter
            // lists.
            for (int i = 0; !doesExist && (i < files.length); i++)
                if (files[i].equalsIgnoreCase(fileName))
                    doesExist = true;

            if (doesExist)
            {
                // Any answer other than Yes (0) skips the file.
                if (JOptionPane.showConfirmDialog(contentPane,
                        "File already exists. \n Are you sure you want to overwrite it?",
                        "Question",
                        JOptionPane.YES_NO_OPTION) != 0)
                    skipFile = true;
                else
                    skipFile = false;
            }
            else
                skipFile = false;

            if (!skipFile)
            {
                currentFile = target;
                outputFile = new FileOutputStream(currentFile);

                sizeValue = blockCount;

                // The file starts with the block count, high byte first, for example 00 03; block
                // data follows.
                outputFile.write(sizeValue / 256);
                sizeValue %= 256;
                outputFile.write(sizeValue);
            }
            else
                currentFile = null;

            // show progress dialog...
            progressDialog.setText1("Transferring Data");
            progressDialog.setText2("Group Data");
            progressDialog.setText3("");
            progressDialog.setBarVisible(true);
            progressDialog.setModal(false);
            progressDialog.setVisible(true);
            // The next header copy moves the state to STATE_BLOCK.
            state = STATE_START;
            serialMonitor.unpause();

        }
        catch (IOException e)
        {
            progressDialog.dispose();
            ErrorDialog.show(contentPane, "Error Writing File!");
        }
    }

    /**
     * True only when file's canonical parent directory is exactly folder.
     */
    private static boolean isInFolder(File file, File folder) throws IOException
    {
        // The canonical form resolves ".." and links before the comparison.
        File parent = file.getCanonicalFile().getParentFile();
        return null != parent && parent.equals(folder.getCanonicalFile());
    }

    private void chooseDestination()
    {
        fileComplete = false;
        JFileChooser chooser = new JFileChooser();

        chooser.setFileSelectionMode(JFileChooser.DIRECTORIES_ONLY);
        chooser.setMultiSelectionEnabled(false);
        chooser.setDialogTitle("Create or Select Destination Directory");

        if (Main.defaultPath != null)
            chooser.setCurrentDirectory(new File(Main.defaultPath));
        if (chooser.showDialog(contentPane, "Select") == JFileChooser.APPROVE_OPTION)
        {
            noDirectory = false;
            // The chosen folder becomes the new default and is saved.
            Main.defaultPath = chooser.getSelectedFile().getAbsolutePath();
            Main.save();
        } else
            noDirectory = true;
    }

    private boolean processBlock()
    {
        int chk;
        // Progress counts the block being checked: with 4 blocks, index 0 shows 25 and index 3
        // shows 100.
        progressDialog.setBarValue((int) (100L * (1 + blockIndex) / totalBlocks));

        // Bytes 0 and 1 hold the block's big-endian index, and any index other than the expected
        // one is rejected.
        if ((256 * buffer.charAt(0) + buffer.charAt(1)) != blockIndex)
        {
            // After a rejected block the port is closed and reopened at the same speed, with
            // reopen errors ignored; the caller then answers 0x4E.
            connection.closeConnection();
            try
            {
                connection.openConnection(main.comPort, 38400);
            }
            catch (SerialConnectionException ignored)
            {
            }
            return false;
        }
        else
        {
            chk = 0;

            // The checksum is the sum of the 528 data bytes modulo 256, and it must equal byte
            // 530.
            for (int i = 2; i < 2 + BLOCK_SIZE; i++)
                chk += buffer.charAt(i);

            chk %= 256;

            if (buffer.charAt(2 + BLOCK_SIZE) != chk)
            {
                connection.closeConnection();
                try
                {
                    connection.openConnection(main.comPort, 38400);
                }

                catch (SerialConnectionException ignored)
                {
                }
                return false;
            }
        }

        // Skipped files are checked and acknowledged but not saved.
        if (skipFile)
            return true;

        try
        {
            // Only the data bytes are saved; the index and the checksum are dropped.
            for (chk = 2; chk < 2 + BLOCK_SIZE; chk++)
                outputFile.write(buffer.charAt(chk));
        }
        catch (IOException e)
        {
            progressDialog.dispose();
            ErrorDialog.show(contentPane, "Error Writing File!");
            // A write failure also leads to a 0x4E answer.
            return false;
        }

        return true;
    }


    public void serialEvent(SerialPortEvent portEvent)
    {

        // Process received data here.

        int c = 0;

        switch (portEvent.getEventType())
        {
            default:
                break;

            case SerialPortEvent.DATA_AVAILABLE:

                // Reads every available byte and handles each one alone, so a header or block is
                // acted on by the byte that completes it.
                while (c != -1)
                {
                    try
                    {
                        if ((c = connection.is.read()) == -1)
                            return;

                        // Until parse starts the monitor, incoming bytes are dropped.
                        if (null == serialMonitor)
                            return;

                        // Tell the monitor that we are receiving data...
                        serialMonitor.poke();
                        // append the input character.
                        buffer.append((char) c);
                        switch (state)
                        {
                            case STATE_IDLE:
                            case STATE_7:

                                // In idle, a lone 0x4E is echoed back and discarded.
                                if ((char) 0x4E == buffer.charAt(0))
                                {
                                    connection.os.write(0x4E);
                                    buffer = new StringBuffer(BUFFER_SIZE);
                                }
                                else
                                    if (25 < buffer.length())
                                    {
                                        // Once 26 bytes are in, they are kept as the header only
                                        // if byte 0 is 0x44 or 0x4F and bytes 1 and 23 are 0x3A.
                                        // Either way the buffer restarts and 0x4E is sent.
                                        if ((((char) 0x44 == buffer.charAt(0)) ||
                                                ((char) 0x4f == buffer.charAt(0))) &&
                                                ((char) 0x3A == buffer.charAt(1)) &&
                                                ((char) 0x3A == buffer.charAt(NAME_LENGTH + 2)))
                                        {
                                            headerBuffer = buffer;
                                            state = STATE_HEADER;
                                        }
                                        buffer = new StringBuffer(BUFFER_SIZE);
                                        connection.os.write(0x4E);
                                    }
                                break;

                            case STATE_HEADER:
                                if (25 < buffer.length())
                                {
                                    // A second copy equal to the first confirms the header; any
                                    // difference starts over from idle.
                                    if (buffer.toString().equals(headerBuffer.toString()))
                                        state = STATE_CONFIRM;
                                    else
                                        state = STATE_IDLE;

                                    buffer = new StringBuffer(BUFFER_SIZE);
                                    connection.os.write(0x4E);
                                }
                                break;

                            case STATE_CONFIRM:
                                if (25 < buffer.length())
                                {
                                    // With no port set, the port that delivered matching headers
                                    // is stored and saved.
                                    if (0 == main.comPort)
                                    {
                                        main.comPort = connection.getCurrPort();
                                        main.setComPort();
                                        main.save();
                                    }
                                    // A third equal copy opens the file; nothing is sent back in
                                    // this state.
                                    if (buffer.toString().equals(headerBuffer.toString()))
                                        startFile();
                                    else
                                        state = STATE_IDLE;
                                    buffer = new StringBuffer(BUFFER_SIZE);
                                }
                                break;

                            case STATE_START:

                                if (25 < buffer.length())
                                {
                                    // A fourth equal copy is answered with 0x4B and the blocks
                                    // begin; anything else gets 0x4E.
                                    if (buffer.toString().equals(headerBuffer.toString()))
                                    {
                                        state = STATE_BLOCK;
                                        response = 0x4B;
                                    }
                                    else
                                        response = 0x4E;

                                    buffer = new StringBuffer(BUFFER_SIZE);
                                    connection.os.write(response);
                                }
                                else
                                    if ((char) 0x4E == buffer.charAt(0))
                                    {
                                        // As in idle, a lone 0x4E that arrives before 26 bytes is
                                        // echoed back.
                                        connection.os.write(0x4E);
                                        buffer = new StringBuffer(BUFFER_SIZE);
                                    }
                                break;

                            case STATE_BLOCK:
                                // Block 0 is taken as every later block, so a group of a single
                                // block ends at once.
                            case STATE_NEXT:

                                // The full 531 bytes of a block must be buffered before it is
                                // checked.
                                if (BLOCK_SIZE + 2 < buffer.length())
                                {
                                    // A good block advances the index and gets 0x4B. A bad block
                                    // leaves the index as it is and gets 0x4E, so the same block
                                    // must arrive again.
                                    if (processBlock())
                                    {
                                        response = 0x4B;
                                        state = STATE_NEXT;
                                        blockIndex++;
                                        progressDialog.setText2("Block " + (blockIndex) + " of " + blockCount);

                                        // After the last block, 0x4B is sent, the state is set to
                                        // done and the dialog is disposed. This releases parse to
                                        // keep the file and wait for the next group.
                                        if (blockIndex >= totalBlocks)
                                        {
                                            connection.os.write(response);
                                            fileComplete = true;
                                            state = STATE_DONE;
                                            endReached = true;
                                            transferring = true;
                                            timeoutCount = 0;
                                            progressDialog.dispose();
                                            return;
                                        }
                                    }
                                    else
                                        response = 0x4E;
                                    buffer = new StringBuffer(BUFFER_SIZE);
                                    connection.os.write(response);
                                }
                                break;

                            case STATE_DONE:
                                // Bytes that arrive after completion only raise a warning, and
                                // endReached stays set.
                                ErrorDialog.show(contentPane, "WARNING: DATA RECEIVED IN END STATE");
                                endReached = true; // keep looking 'till we timeout.
                                break;

                        }


                    }

                    catch (IOException e)
                    {
                        // Errors with either of these two messages are not shown.
                        if (!"rxReadyCount_failed".equals(e.getMessage()) && !"rxReadyCount failed".equals(e.getMessage()))
                            ErrorDialog.show(contentPane,
                                    "Gauge Reader Error - can't access serial port\n" +
                                    e.getMessage());
                        // The next event reads again.
                        break;
                    }
                }

                break;
        }
    }


    public void timeOut()
    {
        // With no port set, three timeouts in idle move the search to the next port.
        if (0 == main.comPort)
        {
            timeoutCount++;

            if ((STATE_IDLE == state) && (2 < timeoutCount))
            {
                timeoutCount = 0;
                connection.tryNextPort(38400);
                return;
            }
        }

        if (!connection.isOpen())
            return;

        // Every timeout drops partly received data and sends 0x4E.
        buffer = new StringBuffer(BUFFER_SIZE);

        try
        {
            connection.os.write(0x4E);
        }
        catch (IOException e)
        {
            ErrorDialog.show(contentPane,
                    "Gauge Reader Error - can't access serial port\n");
        }
        // The countdown runs only after a group has completed. timeoutCount rises by 2 per call
        // while it is at most 8, so with a port set and a count of 0, the fifth timeout ends the
        // session.
        if (endReached)
        {
            timeoutCount++;

            if (8 < timeoutCount)
            {
                // Ending mid-group reports an error. Ending in idle, as between groups after parse
                // has reset the state, shows nothing.
                if ((state != STATE_7) && (state != STATE_IDLE))
                    ErrorDialog.show(contentPane, "Gauge Reader Error - can't access serial port\n");
                timeoutCount = 0;
                // Clearing transferring and disposing the dialog ends parse's loop.
                transferring = false;
                progressDialog.dispose();
            }
            else
                timeoutCount++;
        }
    }
}
