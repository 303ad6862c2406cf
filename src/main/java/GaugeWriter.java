/*
 * Uploads a setup or group file from disk to the gauge over the serial connection. parse lets the
 * user pick a .SMX or .GMX file, reads its two-byte block count and first data block, then sends a
 * header and waits on a modal progress dialog. serialEvent drives the rest. Each 'K' byte from the
 * gauge advances from the header to block 0, and from each block to the next; any other byte
 * resends the current item. After the last block, disposing the dialog returns control to parse,
 * which closes the file and the port.
 */
import java.awt.FileDialog;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;

import javax.comm.SerialPortEvent;
import javax.comm.SerialPortEventListener;
import javax.swing.JFileChooser;
import javax.swing.JFrame;
import javax.swing.JPanel;

public class GaugeWriter implements SerialPortEventListener,SerialMonitorUser
{
	/**
	 * Upload states that serialEvent switches on; timeOut changes ports only while the header is
	 * still unacknowledged.
	 */
	private static final int STATE_IDLE = 0;
	private static final int STATE_HEADER = 1;
	private static final int STATE_BLOCK = 2;
	private static final int STATE_DONE = 3;

    /**
     * Sizes shared with the download side: a 21-character name in the header and 528 data bytes
     * per block.
     */
    private static final int NAME_LENGTH = 21;
    private static final int BLOCK_DATA_SIZE = 528;
    private static final int UPLOAD_BUFFER_SIZE = 560;

    private int state;
    private FileInputStream inputStream;
    private String filePath;
    private char nameChars[];
    private StringBuffer blockBuffer;
    private int blockIndex;
    private int blockCount;
    /**
     * Number of blocks to send: blockCount for a setup, or blockCount plus one for a group, so a
     * group with a count of 3 sends blocks 0 to 3.
     */
    private int lastBlock;
    private int value;
    private JFrame frame;
    private JPanel contentPane;
    private int timeoutCount;
    private SerialConnection connection = new SerialConnection(this);
    private ProgressDialog progressDialog;
    private Main main;
    private FileDialog fileDialog;
    private SerialMonitor monitor;
    private boolean isGroup;
    
    public GaugeWriter(JFrame parent) {
        frame = parent;
        contentPane = (JPanel)frame.getContentPane();
    }
    
    public boolean openConnection(Main main) throws SerialConnectionException
    {
        this.main = main;
        return connection.openConnection(main.comPort,38400);
    }
    
    public void parse()
    {
        monitor = new SerialMonitor(this);
        monitor.start();
        try {
            JFileChooser fileChooser = new JFileChooser();
            fileChooser.setFileSelectionMode(JFileChooser.FILES_ONLY);
            if (main.defaultPath != null){
                fileChooser.setCurrentDirectory(new File(main.defaultPath));
            }
            fileChooser.setMultiSelectionEnabled(false);
            fileChooser.setFileFilter(new MiniMaxSetupFilter());
            fileChooser.setFileFilter(new MiniMaxGroupFilter());
            fileChooser.setFileFilter(new MiniMaxFileFilter());
            fileChooser.setApproveButtonText("Upload");
            fileChooser.setDialogTitle("Upload to Gauge");
            File setupFile = null;
            // The monitor stays paused while the chooser is open and is unpaused only after a file
            // with an accepted extension is opened.
            monitor.pause();
            if (fileChooser.showOpenDialog(contentPane) == fileChooser.APPROVE_OPTION) { 
                setupFile = fileChooser.getSelectedFile();
                filePath = setupFile.getPath();
                inputStream = new FileInputStream(setupFile);
                // The type comes from the extension alone, checked without regard to case; any
                // other extension closes the file, stops the monitor and the port, and ends the
                // upload. The lastBlock values set here are computed again below, once blockCount
                // has been read from the file.
                if (setupFile.getName().toUpperCase().endsWith(".GMX")) {
                    isGroup = true;
                    lastBlock = blockCount + 1;
                }
                else if (setupFile.getName().toUpperCase().endsWith(".SMX")) {
                    isGroup = false;
                    lastBlock = blockCount;
                }
                else {
                    ErrorDialog.show(contentPane, "Not a setup or group file!");
                    inputStream.close();
                    monitor.killIt();
                    connection.closeConnection();
                    return;
                }
                monitor.unpause();
            }
            else {
                monitor.killIt();
                connection.closeConnection();
                return;
            }   
        }
        catch (IOException e) {
            if (progressDialog != null) {
                progressDialog.dispose();
            }
            ErrorDialog.show(contentPane, "File System Error - \nDisk May Be Read Only?");
            monitor.killIt();
            connection.closeConnection();
            return;
        }
        
        // File layout is two count bytes, high byte first, then 528 bytes per block; bytes 0x00
        // 0x05 give a count of 5. Only the first block is read here, and each later block is read
        // when the previous one is acknowledged.
        blockCount = 0;
        blockBuffer = new StringBuffer(UPLOAD_BUFFER_SIZE);
        try {
            blockCount = (256 * inputStream.read()) + inputStream.read();
            for (int i = 0; i < BLOCK_DATA_SIZE;i++) {
                blockBuffer.append((char)inputStream.read());
            }
        }
        catch (IOException e) {
            ErrorDialog.show(contentPane, "File System Error - \nCan't read from file.");
            monitor.killIt();
            connection.closeConnection();
            return;
        }
        
        // The name sent in the header is copied from offsets 6 to 26 of block 0, not from the file
        // name.
        nameChars = new char[NAME_LENGTH];
        for (int i = 0; i < NAME_LENGTH;i++) {
            nameChars[i] = blockBuffer.charAt(i+6);
        }
        
        if (isGroup) {
            lastBlock = blockCount + 1;
        }
        else {
            lastBlock = blockCount;
        }
            
        // The monitor is replaced by a fresh one, started just before the handshake begins.
        monitor.killIt();
        monitor = new SerialMonitor(this);
        monitor.start();

        progressDialog = new ProgressDialog(frame);
        progressDialog.setText1("Please activate the MiniMax");
        progressDialog.setText2("XFER menu to Restore");
        if(isGroup){
            progressDialog.setText3("a Group.");
        }else{
            progressDialog.setText3("Setups.");
        }

        // The header goes out before the modal dialog opens, because setVisible(true) blocks this
        // thread until serialEvent disposes the dialog. The dialog exists first, since the ack
        // that serialEvent handles may come at once.
        state = STATE_HEADER;
        sendHeader();
        progressDialog.setModal(true);
        progressDialog.setVisible(true);
        // Once the dialog is gone, the file, the monitor and the port are released on both the
        // normal path and the close-failure path.
        try {
            inputStream.close();
        }
        catch (IOException e) {
            ErrorDialog.show(contentPane, "File System Error - \nCan't read from file.");
            monitor.killIt();
            connection.closeConnection();
            return;
        }
        monitor.killIt();
        connection.closeConnection();
    }

    /**
     * Writes the 26-byte header: 'D' for a group or 'O' for a setup, then ':', the 21 name chars,
     * ':', and the block count as a high byte and a low byte, so 600 goes out as 2 and 88. A write
     * failure is dropped here, and the header is sent again when serialEvent reads any byte but
     * 'K'.
     */
    private void sendHeader(){
        try{             
            if(isGroup){
                connection.os.write((int)'D');
            }else{
                connection.os.write((int)'O');
            }
            connection.os.write((int) ':');
            for (int i=0; i<NAME_LENGTH;i++) {
            connection.os.write(nameChars[i]);
            }
            connection.os.write((int) ':');
            int value = blockCount;
            connection.os.write(value/256);
            value = value %256;
            connection.os.write(value);
        }
        catch (java.io.IOException e){
        }
    }
    
    /**
     * Sends one 531-byte frame: the block index as a high and a low byte, the 528 data bytes, then
     * a checksum equal to their sum modulo 256, so data summing to 1000 gives 232. The bar shows
     * (blockIndex+1)/blockCount as a percent, computed as a long so that 100 times the index
     * cannot overflow an int; block 0 of 4 shows 25.
     */
    private void sendBlock(){
        try{
            progressDialog.setText2("Block " + (blockIndex) + " of " + blockCount);
            progressDialog.setBarValue((int)(100 * ( 1 + (long) blockIndex) / blockCount));
            int value = blockIndex;
            connection.os.write(value/256);
            value = value %256;
            connection.os.write(value);
            int checksum = 0;
            for (int i = 0; i < BLOCK_DATA_SIZE;i++) {
                value = blockBuffer.charAt(i);
                checksum += value;
                connection.os.write(value);
            }
            checksum = checksum % 256;
            value = checksum;
            connection.os.write(value);
        }
        catch (java.io.IOException e){
            ErrorDialog.show(contentPane, "System Error - \nCan't write to serial port.");
            connection.closeConnection();
            monitor.killIt();
            connection.closeConnection();
            return;
        }
    }

    /**
     * While the port is being auto-detected (comPort is 0), every third timeout with the header
     * unacknowledged resets the count and moves to the next port. Timeouts in other states only
     * add to the count.
     */
    public void timeOut() {
        if (0 == main.comPort) {
            timeoutCount++;    
            if (state == STATE_HEADER) {
                if (2 < timeoutCount) {
                    timeoutCount = 0;
                    connection.tryNextPort(38400);
                    return;
                }
            }
        }
    }
    
    // Reminder: This code could lock up Swing in the 
    // same thread.  Since this interacts with disk and Swing, don't
    // make changes here without inspecting for possible side effects.
    
    public void serialEvent(SerialPortEvent serialEvent)
    {
        int c = 0;

        switch(serialEvent.getEventType()) {
            case SerialPortEvent.DATA_AVAILABLE:
                // Reads bytes until the stream reports -1, treating each one as the reply to the
                // item sent last.
                while (c != -1) {
                    try {
                        c = connection.is.read();
                        if (c == -1) break;
                        
                        switch (state) {
                        case STATE_HEADER:   
                            monitor.poke();
                            // Any byte but 'K' resends the whole header.
                            if ('K' != c) {
                                    sendHeader();
                                    continue;
                            }
                            // The first ack shows that the auto-detected port works, so it is
                            // stored as the configured port and saved.
                            if (0 == main.comPort) {
                                main.comPort = connection.getCurrPort();
                                main.setComPort();
                                main.save();
                            }
                            state = STATE_BLOCK;
                            progressDialog.setText1("TRANSFERRING BLOCK NUMBER");
                            progressDialog.setText3("");
                            progressDialog.setBarVisible(true);
                            // Block 0 was already read in parse, so it can go out at once.
                            sendBlock();
                            continue;  
                        case STATE_BLOCK:     
                            monitor.poke();
                            // A reply other than 'K' resends blockBuffer unchanged, since it is
                            // refilled only after an ack.
                            if ('K' != c) {
                                sendBlock();
                                continue;
                            }
                            state = STATE_BLOCK;
                            // The ack for block lastBlock-1 ends the upload. Disposing the dialog
                            // releases parse, and the break reaches the return below, which ends
                            // this event without reading further bytes.
                            if ((blockIndex+1) >= lastBlock) {
                                state = STATE_DONE;
                                progressDialog.dispose();
                                break;
                            }
                            blockIndex++;
                            blockBuffer =
                                    new StringBuffer(UPLOAD_BUFFER_SIZE);
                            // The next 528 bytes of the file form the next block.
                            for ( int i = 0; i < BLOCK_DATA_SIZE;i++){
                                blockBuffer.append((char)inputStream.read());
                            }
                            sendBlock();
                            continue;
                        case STATE_DONE:
                            monitor.poke();
                            // Done: ignore, we're just getting ack... 
                            continue;
                        default:
                            continue;
                        }
                        return;
                    }
                    catch (IOException f) {
                        ErrorDialog.show(contentPane, "Gauge Writer Error - \nCan't access serial port.\n" + f);
                        break;
                    }
                }
                break;
            default:
                // WARNING - Not handling other serial event types...
        }
    }
}
