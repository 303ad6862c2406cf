// Stand-in for the gauge, which is a device: it speaks the gauge's side of the transfer protocol
// that GaugeReader, GaugeMultiReader and GaugeWriter implement, on its standard input and output,
// so that
//     socat PTY,link=/tmp/gauge,raw,echo=0 EXEC:"java stubs/gauge/GaugeStandIn.java ..."
// gives the program a serial port named /tmp/gauge. It runs until it is stopped.
//     backup FILE... [--bad-block]   sends each .GMX as a group and each .SMX as setups, one after
//                                    another, as the gauge's XFER menu does; with --bad-block the
//                                    first block goes out once with a wrong checksum
//     restore OUT                    takes one upload and writes it, count and blocks, to OUT
import java.io.ByteArrayOutputStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

public class GaugeStandIn
{
    static final int BLOCK_DATA_SIZE = 528;
    static final BlockingQueue<Integer> received = new LinkedBlockingQueue<Integer>();

    public static void main(String[] args) throws Exception
    {
        Thread reader = new Thread()
        {
            public void run()
            {
                try
                {
                    for (int c = System.in.read(); -1 != c; c = System.in.read())
                    {
                        received.put(c);
                    }
                }
                catch (Exception e)
                {
                }
                System.exit(0);
            }
        };
        reader.setDaemon(true);
        reader.start();
        if ("restore".equals(args[0]))
        {
            restore(Paths.get(args[1]));
        }
        else
        {
            backup(args);
        }
        while (true)
        {
            message();  // what comes after the transfer is left unanswered
        }
    }

    /**
     * The bytes that arrive until the line has been quiet for 100 ms, so that replies that pile up
     * count once. Waits as long as it takes for the first byte.
     */
    static byte[] message() throws InterruptedException
    {
        ByteArrayOutputStream m = new ByteArrayOutputStream();
        for (Integer c = received.take(); null != c; c = received.poll(100, TimeUnit.MILLISECONDS))
        {
            m.write(c);
        }
        return m.toByteArray();
    }

    static boolean acked() throws InterruptedException
    {
        byte[] m = message();
        return 'K' == m[m.length - 1];
    }

    static void send(byte[] bytes)
    {
        System.out.write(bytes, 0, bytes.length);
        System.out.flush();
    }

    static void backup(String[] args) throws Exception
    {
        boolean badBlock = "--bad-block".equals(args[args.length - 1]);
        int files = args.length - (badBlock ? 1 : 0);
        for (int f = 1; f < files; f++)
        {
            Path path = Paths.get(args[f]);
            byte[] file = Files.readAllBytes(path);
            String name = path.getFileName().toString();

            // 'D' for a group, 'O' for setups, ':', the name, ':', the file's two-byte count
            byte[] header = new byte[26];
            header[0] = (byte) (name.toUpperCase().endsWith(".GMX") ? 'D' : 'O');
            header[1] = ':';
            byte[] stem = name.substring(0, name.lastIndexOf('.')).getBytes("ISO-8859-1");
            System.arraycopy(stem, 0, header, 2, Math.min(21, stem.length));
            header[23] = ':';
            header[24] = file[0];
            header[25] = file[1];
            while (!acked())
            {
                send(header);
            }

            // Each block: two-byte index, the data, the low byte of the data's sum; resent until K
            for (int b = 0; b < (file.length - 2) / BLOCK_DATA_SIZE; b++)
            {
                byte[] block = new byte[BLOCK_DATA_SIZE + 3];
                block[0] = (byte) (b >> 8);
                block[1] = (byte) b;
                System.arraycopy(file, 2 + b * BLOCK_DATA_SIZE, block, 2, BLOCK_DATA_SIZE);
                block[BLOCK_DATA_SIZE + 2] = checksum(block);
                if (badBlock)
                {
                    block[BLOCK_DATA_SIZE + 2]++;
                    send(block);
                    block[BLOCK_DATA_SIZE + 2]--;
                    badBlock = false;
                }
                else
                {
                    send(block);
                }
                while (!acked())
                {
                    send(block);
                }
            }
        }
    }

    static byte checksum(byte[] block)
    {
        int sum = 0;
        for (int i = 2; i < BLOCK_DATA_SIZE + 2; i++)
        {
            sum += block[i] & 0xFF;
        }
        return (byte) sum;
    }

    static void restore(Path target) throws Exception
    {
        byte[] ask = {'N'};
        byte[] ack = {'K'};
        send(ask);
        byte[] m = message();
        while ((26 != m.length) || (('D' != m[0]) && ('O' != m[0])) || (':' != m[1]) || (':' != m[23]))
        {
            send(ask);
            m = message();
        }
        send(ack);

        // A group has one block more than its count, as the program sends it.
        int blocks = ((m[24] & 0xFF) << 8) + (m[25] & 0xFF) + (('D' == m[0]) ? 1 : 0);
        ByteArrayOutputStream file = new ByteArrayOutputStream();
        file.write(m, 24, 2);
        for (int b = 0; b < blocks; b++)
        {
            m = message();
            while ((BLOCK_DATA_SIZE + 3 != m.length) || (b != ((m[0] & 0xFF) << 8) + (m[1] & 0xFF))
                || (checksum(m) != m[BLOCK_DATA_SIZE + 2]))
            {
                send(ask);
                m = message();
            }
            file.write(m, 2, BLOCK_DATA_SIZE);
            if (b == blocks - 1)
            {
                Files.write(target, file.toByteArray());
            }
            send(ack);
        }
        System.err.println("restore: " + file.size() + " bytes written to " + target);
    }
}
