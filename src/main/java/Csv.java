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

    public void setOutFile(FileOutputStream stream)
    {
        outputStream = stream;
        writer = new PrintWriter(stream);
    }

    /**
     * Quotes the text as given. Writes nothing if no output file is set or text is null.
     */
    public void writeString(String text)
    {
        if (null == outputStream)
            return;
        if (null == text)
            return;
        writer.print("\"");
        writer.print(text);
        writer.print("\",");
    }

    /**
     * Written unquoted; setOutFile must have been called first.
     */
    public void writeFloat(String value)
    {
        writer.print(value);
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
        catch (IOException e)
        {
        }
        if (writer.checkError())
            throw new IOException("Can't write the file!");
    }
}
