/*
 * Reads and writes fixed-width big-endian binary fields on one file stream: single bytes, unsigned
 * 16-bit and 32-bit integers, zero-padded strings of a set length, and 4-byte floats. A float has
 * a sign bit, an 8-bit exponent biased by 127 and a 23-bit fraction with an implied leading 1.
 * Each instance wraps either an input stream or an output stream, so only the get methods or only
 * the put methods work on it. Fields must be read in the order they were written. The get methods
 * print read errors and carry on, while the put methods print them and rethrow.
 */
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;

public class BinaryFile
{
    /**
     * Set only by the input constructor and null on a writer, so any get call on a writer throws
     * NullPointerException; the output stream is the mirror case.
     */
    private FileInputStream inputStream;
    private FileOutputStream outputStream;

    public BinaryFile(FileInputStream stream)
    {
        inputStream = stream;
    }

    public BinaryFile(FileOutputStream stream)
    {
        outputStream = stream;
    }

    /**
     * Always consumes exactly length bytes but keeps only those before the first zero byte, so the
     * next field starts at the right offset. With length = 8 and bytes "AB", 0 and five more, it
     * returns "AB" and still reads all 8.
     */
    public String getString(int length)
    {
        StringBuffer buffer;
        buffer = new StringBuffer(length);
        int b0;
        int ended;

        b0 = 0;
        ended = 0;
        for (int counter = 0; length > counter; counter++)
        {
            try
            {
                b0 = inputStream.read();
                // A zero byte or the end of the file ends the string.
                if (0 >= b0)
                    ended = 1;
                // Once ended is set it stays set, so later non-zero bytes in the field are read
                // but dropped.
                if (0 == ended)
                    buffer.append((char) b0);
            }
            catch (IOException e)
            {
                // The loop keeps going after a failed read, so it still tries to consume the full
                // length.
                System.err.println("ERROR GET STRING");
            }
        }

        // Each kept byte became one char in 0..255, so the string has one char per kept byte.
        return new String(buffer);
    }

    public int getChar()
    {
        int b0 = 0;

        try
        {
            // read gives the byte as 0..255, or -1 at end of file; a thrown read leaves 0.
            b0 = inputStream.read();
        }
        catch (IOException e)
        {
            System.err.println("ERROR GET CHAR");
        }

        return b0;
    }

    public int getInt()
    {
        int b0;

        b0 = 0;
        int b1 = 0;
        try
        {
            b0 = inputStream.read();
            b1 = inputStream.read();
        }
        catch (IOException e)
        {
            System.err.println("ERROR GET INT");
        }

        // Big-endian unsigned 16-bit: bytes 01 02 give 256 * 1 + 2 = 258.
        return 256 * b0 + b1;
    }

    public long getLong()
    {
        int b0;
        int b1;
        int b2;
        int b3;

        b0 = 0;
        b1 = 0;
        b2 = 0;
        b3 = 0;
        try
        {
            b0 = inputStream.read();
            b1 = inputStream.read();
            b2 = inputStream.read();
            b3 = inputStream.read();
        }
        catch (IOException e)
        {
            System.err.println("ERROR GET LONG");
        }

        // Big-endian 32-bit: bytes 00 01 00 00 give 65536.
        return 16777216 * b0 + 65536 * b1 + 256 * b2 + b3;
    }

    public double getFloat()
    {
        int b0, b1, b2, b3;
        double value;
        int negative;
        int exponent;

        b0 = 0;
        b1 = 0;
        b2 = 0;
        b3 = 0;
        value = 0;
        try
        {
            b0 = inputStream.read();
            b1 = inputStream.read();
            b2 = inputStream.read();
            b3 = inputStream.read();
        }
        catch (IOException e)
        {
            System.err.println("ERROR GET FLOAT");
        }

        // The high bit of the first byte is the sign, and removing it leaves the top 7 exponent
        // bits.
        if (127 < b0)
        {
            negative = 1;
            b0 -= 128;
        }
        else
        {
            negative = 0;
        }

        exponent = b0 * 2;

        // The high bit of the second byte is the lowest exponent bit. When it is clear, 128 is
        // added so b1 carries the fraction's implied leading 1; when it is set, that same bit
        // serves as the leading 1.
        if (127 < b1)
            exponent += 1;
        else
            b1 += 128;

        // The 24-bit fraction over 2^23 lies between 1 and 2 and is scaled by 2^(exponent - 127).
        // For bytes 3F 80 00 00: b0 = 63, exponent 126 + 1 = 127, b1 stays 128, so value = 8388608
        // / 8388608 * 2^0 = 1.0.
        value = ((65536 * b1) + (256 * b2) + b3) / 8388608.0 * Math.pow(2.0, exponent - 127);

        if (1 == negative)
            value *= -1.0;

        return value;
    }

    /**
     * Always writes exactly length bytes. Longer strings are truncated, and shorter ones or null
     * are padded with zero bytes. An empty non-null string fills the field with 0xFF. Each char
     * keeps only its low 8 bits.
     */
    public void putString(String text, int length) throws IOException
    {
        try
        {
            if ((null == text) || (0 != text.length()))
            {
                if (null == text)
                    text = new String("");

                for (int i = 0; i < length; i++)
                    if (i < text.length())
                        outputStream.write(text.charAt(i));
                    else
                        outputStream.write((byte) 0);
            }
            else
            {
                for (int i = 0; i < length; i++)
                    outputStream.write((byte) 0xFF);
            }
        }
        catch (IOException e)
        {
            System.err.println("ERROR PUT STRING");
            // Unlike the get methods, a write failure is printed and then passed on to the caller.
            throw e;
        }
    }

    public void putChar(char c) throws IOException
    {
        try
        {
            outputStream.write((byte) c);
        }
        catch (IOException e)
        {
            System.err.println("ERROR PUT CHAR");
            throw e;
        }
    }

    public void putInt(int value) throws IOException
    {
        int b0 = 0;
        int b1 = 0;

        // Big-endian 16-bit: 258 writes 01 then 02. The byte casts keep only the low 8 bits, so
        // values above 65535 lose their top bits.
        b0 = value / 256;
        b1 = value % 256;

        try
        {
            outputStream.write((byte) b0);
            outputStream.write((byte) b1);
        }
        catch (IOException e)
        {
            System.err.println("ERROR PUT INT");
            throw e;
        }
    }

    public void putLong(long value) throws IOException
    {
        int b0 = 0;
        int b1 = 0;
        int b2 = 0;
        int b3 = 0;

        // Only the low 32 bits are written, so -1 is written as FF FF FF FF.
        value &= 0xFFFFFFFFL;
        // Bytes are peeled off from the top: 65536 gives b0 = 0, b1 = 1, b2 = 0, b3 = 0.
        b0 = (int) (value / 16777216L);
        value %= 16777216L;
        b1 = (int) (value / 65536L);
        value %= 65536L;
        b2 = (int) (value / 256L);
        b3 = (int) (value % 256L);

        try
        {
            outputStream.write((byte) b0);
            outputStream.write((byte) b1);
            outputStream.write((byte) b2);
            outputStream.write((byte) b3);
        }
        catch (IOException e)
        {
            System.err.println("ERROR GET LONG");
            throw e;
        }
    }

    public void putFloat(double value) throws IOException
    {
        int negative;
        int exponent;

        int b0;
        int b1;
        int b2;
        int b3;

        // Zero has no normalized form, so it is written as four zero bytes.
        if (0.0 == value)
        {
            b0 = 0;
            b1 = 0;
            b2 = 0;
            b3 = 0;
        }
        else if (-6E38 > value)
        {
            // Negative values below -6E38 are written as all ones rather than encoded.
            b0 = 0xFF;
            b1 = 0xFF;
            b2 = 0xFF;
            b3 = 0xFF;
        }
        else
        {
            exponent = 0;
            // The sign is stored apart, so the steps below work on the magnitude.
            if (0 > value)
            {
                negative = 1;
                value *= -1.0;
            }
            else
            {
                negative = 0;
            }

            // Halve or double until the value is at least 1 and less than 2, counting the powers
            // of two in exponent.
            while (value >= 2.0)
            {
                exponent++;
                value /= 2.0;
            }

            while (value < 1.0)
            {
                exponent--;
                value *= 2.0;
            }

            // Adds the bias and drops the implied leading 1, leaving a fraction from 0 up to but
            // not including 1.
            exponent += 127;
            value = value - 1.0;

            // value of the current mantissa bit, starting at 2^-1
            double bit = 0.5;
            int v = 0;
            // Starting at 1, this loop takes only 7 fraction bits, for the low 7 bits of b1. The
            // next two loops take 8 each, 23 in all. A bit is set when the remainder still covers
            // its weight, so further bits are cut off, not rounded.
            for (int i = 1; i < 8; i++)
            {
                v <<= 1;
                if (value >= bit)
                {
                    v++;
                    value -= bit;
                }
                bit /= 2.0;
            }
            b1 = v;
            v = 0;
            for (int i = 0; i < 8; i++)
            {
                v <<= 1;
                if (value >= bit)
                {
                    v++;
                    value -= bit;
                }
                bit /= 2.0;
            }
            b2 = v;

            v = 0;
            for (int i = 0; i < 8; i++)
            {
                v <<= 1;
                if (value >= bit)
                {
                    v++;
                    value -= bit;
                }
                bit /= 2.0;
            }

            b3 = v;

            // The exponent's low bit goes into the high bit of b1, and the other 7 bits go into b0
            // under the sign bit. For 0.75: it is doubled once to 1.5 and the exponent becomes
            // 126. The fraction 0.5 sets the first bit, so b1 = 64. Since 126 is even, b0 = 63,
            // giving 3F 40 00 00.
            if (1 == (exponent % 2))
                b1 += 128;
            b0 = (exponent >>= 1);
            if (1 == negative)
                b0 += 128;

        }
        try
        {
            outputStream.write((byte) b0);
            outputStream.write((byte) b1);
            outputStream.write((byte) b2);
            outputStream.write((byte) b3);
        }
        catch (IOException e)
        {
            System.out.println("ERROR PUT LONG");
            throw e;
        }
    }
}
