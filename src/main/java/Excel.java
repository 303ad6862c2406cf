/*
 * Writes a binary stream of records, each made of a 16-bit little-endian record type, a 16-bit
 * little-endian data length and then the data. Callers set the output file, write the header
 * record, then any number of text cells placed by row and column, then the trailer, and finally
 * close. Every write method does nothing until setOutFile has been called.
 */
import java.io.DataOutputStream;
import java.io.FileOutputStream;
import java.io.IOException;

public class Excel
{
    private DataOutputStream dataOut;
    private FileOutputStream fileOut;

    public Excel()
    {
    }

    public void setOutFile(FileOutputStream stream)
    {
        fileOut = stream;
        dataOut = new DataOutputStream(stream);
    }

    public void writeHeader() throws IOException
    {
        if (null == dataOut)
            return;

        try
        {
            // Record type 9 with 4 data bytes, which hold the 16-bit values 2 and 16.
            dataOut.writeByte(9);
            dataOut.writeByte(0);
            dataOut.writeByte(4);
            dataOut.writeByte(0);
            dataOut.writeByte(2);
            dataOut.writeByte(0);
            dataOut.writeByte(16);
            dataOut.writeByte(0);
        }
        catch (IOException e)
        {
            throw e;
        }
    }

    public void writeTrailer() throws IOException
    {
        if (null == dataOut)
            return;

        try
        {
            // Record type 10 with no data.
            dataOut.writeByte(10);
            dataOut.writeByte(0);
            dataOut.writeByte(0);
            dataOut.writeByte(0);
        }
        catch (IOException e)
        {
            throw e;
        }
    }

    /**
     * The length counts the 8 bytes after the length field: two for row, two for col, three zero
     * bytes and one text-length byte, then the text itself. writeBytes keeps only the low 8 bits
     * of each char.
     */
    public void writeString(int row, int col, String text) throws IOException
    {
        if (null == dataOut)
            return;

        try
        {
            dataOut.writeByte(4);
            dataOut.writeByte(0);

            // The low byte comes first: for "Abc" the length 11 is written as 0B 00, and a row of
            // 300 is written later as 2C 01. A null text throws NullPointerException here, after
            // the first two bytes are written.
            dataOut.writeByte(8 + text.length());
            dataOut.writeByte((8 + text.length()) / 256);

            dataOut.writeByte(row % 256);
            dataOut.writeByte(row / 256);

            dataOut.writeByte(col % 256);
            dataOut.writeByte(col / 256);

            dataOut.writeByte(0);
            dataOut.writeByte(0);
            dataOut.writeByte(0);

            dataOut.writeByte(text.length());

            dataOut.writeBytes(text);
        }
        catch (IOException e)
        {
            throw e;
        }
    }

    public void close() throws IOException
    {
        if (null == dataOut)
            return;

        try
        {
            // Closing dataOut also closes fileOut beneath it.
            fileOut.flush();
            dataOut.close();
        }
        catch (IOException e)
        {
            throw e;
        }
    }
}
