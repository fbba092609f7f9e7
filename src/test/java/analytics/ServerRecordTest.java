package analytics;

import static org.junit.Assert.assertEquals;

import app.protocol.MultiroomDeviceRecordPacket;

import fusion.link.util.multiroom.sdprecord.dto.Server;
import fusion.link.util.multiroom.sdprecord.dto.ServerRecordDto;

import java.nio.charset.StandardCharsets;
import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** A group host's record (0x803B) as the group list reads it. */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class ServerRecordTest {

    private static final String RECORD = "<server name=\"Aft Stereo\" esn=\"200300400\" hostname=\"aft\" mac_address=\"02:00:00:00:01:00\""
            + " model=\"HU-TEST\" network=\"wlan0\" part_number=\"006-B0000-00\" service_count=\"2\" sw_ver=\"1.0\" rack=\"2\">Aft Stereo"
            + "<service name=\"fusion.audio.multiroom\" pos=\"10.0.0.21\" sourceId=\"5\" friendlyName=\"Aft Group\" input=\"USB\"/>"
            + "<service name=\"fusion.audio.other\" pos=\"1.2.3.4\" sourceId=\"2\" friendlyName=\"Other\" input=\"Aux\"/></server>";

    @Test
    public void theXmlEndsAtItsNulAndItsServicesAreAListEvenOfOne() {
        // type, u32 index 0, u16 length, the XML, its NUL, then bytes that are not the record's
        byte[] xml = RECORD.getBytes(StandardCharsets.US_ASCII);
        byte[] frame = Arrays.copyOf(new byte[]{0x3B, (byte) 0x80, 0, 0, 0, 0, (byte) xml.length, (byte) (xml.length >> 8)}, 8 + xml.length + 3);
        System.arraycopy(xml, 0, frame, 8, xml.length);
        frame[frame.length - 2] = '<';
        String read = MultiroomDeviceRecordPacket.decodeFromByteStream(frame).getRecordXML();
        assertEquals(RECORD, read);

        // the rack attribute is none of the record's fields; the services stay in their order, a
        // single one is a list too
        Server server = DspJsonParser.getServerRecordDto(read).getServer();
        assertEquals(Arrays.asList("Aft Stereo", "200300400", "Aft Stereo"), Arrays.asList(server.getName(), server.getEsn(), server.getContent()));
        assertEquals(2, server.getService().size());
        assertEquals("10.0.0.21", server.getService().get(0).getPos());
        assertEquals("Aft Group", server.getService().get(0).getFriendlyName());
        assertEquals("Aux", server.getService().get(1).getInput());
        ServerRecordDto single = DspJsonParser.getServerRecordDto(RECORD.replaceAll("<service name=\"fusion.audio.other\".*/>", ""));
        assertEquals("USB", single.getServer().getService().get(0).getInput());
    }
}
