/*
 * Checks BinaryFile's field encoding in both directions: it writes through BinaryFile to a
 * temporary file and compares the bytes, and it reads back bytes built by hand. written runs one
 * write lambda against a BinaryFile over a fresh file and returns the bytes on disk; reading wraps
 * a file of given bytes. The tests fix the byte order, the widths of int and long fields, the
 * padding, cutting and unset form of strings, and the single-precision floats.
 */
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.nio.ByteBuffer;
import java.nio.file.Files;

import org.junit.Test;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/**
 * The fixed-width, high-byte-first fields that the group and setup files are made of.
 */
public class BinaryFileTest
{
    interface Write
    {
        void to(BinaryFile f) throws Exception;
    }

    static byte[] written(Write write) throws Exception
    {
        File file = File.createTempFile("bin", null);
        FileOutputStream out = new FileOutputStream(file);
        // The stream is closed before the file is read, so everything BinaryFile wrote is on disk.
        write.to(new BinaryFile(out));
        out.close();
        return Files.readAllBytes(file.toPath());
    }

    static BinaryFile reading(int... values) throws Exception
    {
        byte[] bytes = new byte[values.length];
        for (int i = 0; i < values.length; i++)
        {
            // Each int is cast to a byte, so tests can write bytes as unsigned values: 0xFE
            // becomes -2.
            bytes[i] = (byte) values[i];
        }
        return reading(bytes);
    }

    static BinaryFile reading(byte[] bytes) throws Exception
    {
        File file = File.createTempFile("bin", null);
        Files.write(file.toPath(), bytes);
        return new BinaryFile(new FileInputStream(file));
    }

    @Test
    public void fieldsAreHighByteFirstAndKeepTheirWidth() throws Exception
    {
        // 258 = 1 * 256 + 2, so the high byte 1 comes first; putInt writes two bytes and putLong
        // four.
        assertArrayEquals(new byte[] {1, 2}, written(f -> f.putInt(258)));
        assertArrayEquals(new byte[] {1, 2, 3, 4}, written(f -> f.putLong(16909060L)));
        assertArrayEquals(new byte[] {-1, -1, -1, -1}, written(f -> f.putLong(-1L)));
        // A short string is padded with zeros up to the width, and a long one is cut to it, as ABC
        // becomes AB.
        assertArrayEquals(new byte[] {'A', 'B', 0, 0}, written(f -> f.putString("AB", 4)));
        assertArrayEquals(new byte[] {'A', 'B'}, written(f -> f.putString("ABC", 2)));
        assertArrayEquals(new byte[] {-1, -1, -1}, written(f -> f.putString("", 3)));   // empty is unset
        assertArrayEquals(new byte[] {0, 0}, written(f -> f.putString(null, 2)));

        BinaryFile f = reading('A', 'B', 0, 'C', 'D', 0xFE, 1, 2, 1, 2, 3, 4);
        // The text ends at the first zero, and getChar then reads 0xFE as 254, unsigned.
        assertEquals("AB", f.getString(5));   // the whole field is consumed
        assertEquals(0xFE, f.getChar());
        assertEquals(258, f.getInt());
        assertEquals(16909060L, f.getLong());
        assertEquals(-1L, reading(-1, -1, -1, -1).getLong());
    }

    @Test
    public void floatsAreSinglePrecisionBothWays() throws Exception
    {
        for (final float v : new float[] {1f, 2f, 4f, 0.5f, -0.5f, 0.28f, 68f, 230000f, 3.478e-5f})
        {
            byte[] bytes = written(f -> f.putFloat(v));
            // The expected bytes are ByteBuffer's big-endian single-precision form of the same
            // value.
            assertArrayEquals(String.valueOf(v), ByteBuffer.allocate(4).putFloat(v).array(), bytes);
            // A delta of 0.0 means each value must come back exactly.
            assertEquals(v, reading(bytes).getFloat(), 0.0);
        }
        assertArrayEquals(new byte[4], written(f -> f.putFloat(0.0)));
        byte[] unset = {-1, -1, -1, -1};
        // This double is written as four 0xFF bytes, the same pattern an empty string gets, and
        // those bytes read back as a value below -6E38.
        assertArrayEquals(unset, written(f -> f.putFloat(-6.805646932770577E38)));
        assertTrue(reading(unset).getFloat() < -6E38);
    }
}
