import java.io.FileOutputStream;
import java.io.IOException;
import java.io.PrintWriter;

/**
 * Writes comma-separated text. Every field is followed by a comma, including the last one on a
 * line.
 */
public class Csv
{
    private FileOutputStream outputStream;
    private PrintWriter writer;

    public Csv()
    {
    }

    public void setOutFile(FileOutputStream p0)
    {
        outputStream = p0;
        writer = new PrintWriter(p0);
    }

    /**
     * Quotes the text as given. Writes nothing if no output file is set or p0 is null.
     */
    public void writeString(String p0)
    {
        if (null == outputStream)
            return;
        if (null == p0)
            return;
        writer.print("\"");
        writer.print(p0);
        writer.print("\",");
    }

    /**
     * Written unquoted; setOutFile must have been called first.
     */
    public void writeFloat(String p0)
    {
        writer.print(p0);
        writer.print(",");
    }

    public void nextLine()
    {
        writer.println();
    }

    /**
     * Closing the writer also closes the stream it wraps. The writer keeps its write errors to
     * itself, so one that it met is thrown here.
     */
    public void close() throws IOException
    {
        try
        {
            writer.flush();
            writer.close();
            outputStream.flush();
            outputStream.close();
        }
        catch (IOException localIOException)
        {
        }
        if (writer.checkError())
            throw new IOException("Can't write the file!");
    }
}
