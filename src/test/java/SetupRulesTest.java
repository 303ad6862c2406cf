/*
 * Patches flag bytes in a copy of SETUPS.SMX and checks how SetupList decodes them, then builds
 * the list frame to look at a deleted setup's button. The offsets follow the file layout as the
 * test uses it: a two-byte count, then records of 528 bytes each. Record 0 therefore starts at
 * byte 2 and record 1 at byte 530, and each patch adds a field offset to one of these.
 */
import java.io.File;
import java.io.FileInputStream;
import java.nio.file.Files;

import javax.swing.JButton;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/**
 * How a setup record's flag bytes decode, and a deleted setup in the list.
 */
public class SetupRulesTest
{
    @Test
    public void flagBytesDecodeIntoTheSetupsModes() throws Exception
    {
        Drive.fresh();
        byte[] b = Files.readAllBytes(Drive.sample("SETUPS.SMX").toPath());
        b[2 + 44] = (byte) 0xA6;   // deleted, P-E GT, rectified, alarm, delay not over 48
        b[2 + 45] = (byte) 0x4A;   // LOAD, SEMI-AUTO, cal mode 5
        b[2 + 72] = (byte) 0xA2;   // gate over 48, pulse width 2, P-E positive, E-E negative
        b[528 + 2 + 44] = (byte) 0x4C;   // E-E, DIGITS, delay not over 48
        File file = Drive.temp("FLAGS.SMX");
        Files.write(file.toPath(), b);
        final SetupList list = new SetupList(new FileInputStream(file));

        Setup s = list.setupList[0];
        assertTrue(s.isDeleted);
        assertEquals("P-E GT", s.measType());
        assertEquals("RECTIFIED", s.ascanType());
        assertTrue(s.alarmOn);
        // A screenDelay of 1000 here, against 49000 in the unpatched third record, shows what the
        // delay bit changes.
        assertEquals(1000, s.screenDelay);
        assertEquals("LOAD", s.quantity());
        assertEquals("SEMI-AUTO", s.temperatureMode());
        assertEquals(5, s.calMode);
        assertEquals(2, s.pulseWidth);
        assertEquals("POSITIVE", s.pePolarityType());
        assertEquals("NEGATIVE", s.eePolarityType());
        assertEquals(50500, s.gate1Len);

        Setup t = list.setupList[1];
        assertEquals("E-E", t.measType());
        assertEquals("DIGITS", t.ascanType());
        assertEquals("SETUP 3", list.setupList[2].name);
        // The third record is left unpatched and still decodes its own name and delay, so the
        // edits to records 0 and 1 did not reach it.
        assertEquals(49000, list.setupList[2].screenDelay);

        Drive.ui(() -> list.buildFrame("FLAGS.SMX"));
        JButton first = Drive.findAll(list, JButton.class).get(0);
        // The deleted setup 0's button is disabled and carries a blank label.
        assertFalse(first.isEnabled());
        assertEquals("", first.getText().trim());
    }
}
