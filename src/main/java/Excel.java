import java.io.DataOutputStream;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Writes a binary sheet as a series of records. Each record starts with a two-byte type and a
 * two-byte length, low byte first.
 */
public class Excel
{
    private DataOutputStream dataOut;
    private FileOutputStream fileOut;

    public Excel()
    {
    }

    public void setOutFile(FileOutputStream p0)
    {
        fileOut = p0;
        dataOut = new DataOutputStream(p0);
    }

    public void writeHeader() throws IOException
    {
        if (null == dataOut)
            return;

        try
        {
            // Opening record: type 9 with 4 bytes of content.
            dataOut.writeByte(9);
            dataOut.writeByte(0);
            dataOut.writeByte(4);
            dataOut.writeByte(0);
            dataOut.writeByte(2);
            dataOut.writeByte(0);
            dataOut.writeByte(16);
            dataOut.writeByte(0);
        }
        catch (IOException localIOException)
        {
            throw localIOException;
        }
    }

    public void writeTrailer() throws IOException
    {
        if (null == dataOut)
            return;

        try
        {
            // Closing record: type 10 with no content.
            dataOut.writeByte(10);
            dataOut.writeByte(0);
            dataOut.writeByte(0);
            dataOut.writeByte(0);
        }
        catch (IOException localIOException)
        {
            throw localIOException;
        }
    }

    /**
     * The length counts the 8 bytes after the length field: two for p0, two for p1, three zero
     * bytes and one text-length byte, then the text itself. writeBytes keeps only the low 8 bits
     * of each char.
     */
    public void writeString(int p0, int p1, String p3) throws IOException
    {
        if (null == dataOut)
            return;

        try
        {
            dataOut.writeByte(4);
            dataOut.writeByte(0);

            dataOut.writeByte(8 + p3.length());
            dataOut.writeByte((8 + p3.length()) / 256);

            dataOut.writeByte(p0 % 256);
            dataOut.writeByte(p0 / 256);

            dataOut.writeByte(p1 % 256);
            dataOut.writeByte(p1 / 256);

            dataOut.writeByte(0);
            dataOut.writeByte(0);
            dataOut.writeByte(0);

            dataOut.writeByte(p3.length());

            dataOut.writeBytes(p3);
        }
        catch (IOException localIOException)
        {
            throw localIOException;
        }
    }

    /**
     * Does nothing if no file was set. Closing dataOut also closes fileOut.
     */
    public void close() throws IOException
    {
        if (null == dataOut)
            return;

        try
        {
            fileOut.flush();
            dataOut.close();
        }
        catch (IOException localIOException)
        {
            throw localIOException;
        }
    }
}
