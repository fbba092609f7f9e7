package app.controller;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;

import app.protocol.CoverArt;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.util.Arrays;
import java.util.List;

import javax.imageio.ImageIO;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Cover art (0x8008) as CoverArt decodes its packets and FrameAssembler joins them into an image. */
@RunWith(RobolectricTestRunner.class)
public class FrameAssemblerTest {

    /**
     * A JPEG in two packets: packet 0 with the header (format, size) and a 16-bit length, packet 1
     * with the rest and an 8-bit length. The image is there only once both are, and a new packet 0
     * starts it again. A packet without the 4 0 17 mark, or whose length runs past its end,
     * decodes to nothing.
     */
    @Test
    public void twoPacketsMakeTheImage() throws Exception {
        BufferedImage image = new BufferedImage(9, 6, BufferedImage.TYPE_INT_RGB);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(image, "jpg", out);
        byte[] jpeg = out.toByteArray();
        int split = jpeg.length - 100;
        byte[] first = packet(0, jpeg.length, Arrays.copyOf(jpeg, split));
        CoverArt start = CoverArt.decodeFromByteStream(first);
        CoverArt rest = CoverArt.decodeFromByteStream(packet(1, 0, Arrays.copyOfRange(jpeg, split, jpeg.length)));

        FrameAssembler art = new FrameAssembler();
        art.add(start);
        assertFalse(art.isReceiveCompelete());
        art.add(rest);
        assertTrue(art.isReceiveCompelete());
        Bitmap bitmap = art.createBitmap();
        assertEquals(List.of(9, 6), List.of(bitmap.getWidth(), bitmap.getHeight()));
        art.add(start);
        assertFalse(art.isReceiveCompelete());

        byte[] unmarked = first.clone();
        unmarked[11] = 18;
        assertNull(CoverArt.decodeFromByteStream(unmarked));
        assertNull(CoverArt.decodeFromByteStream(Arrays.copyOf(first, first.length - 2)));
    }

    /**
     * One 0x8008 payload: source 4, u16 packet count, 0x55, then the length (16-bit after a 0,
     * 8-bit otherwise, big-endian as the rest), 4 0 17, u16 packet index; packet 0 adds format 4
     * (JPEG) and the u64 image size; then the data and a check byte.
     */
    private static byte[] packet(int index, int size, byte[] data) {
        ByteArrayOutputStream p = new ByteArrayOutputStream();
        p.writeBytes(new byte[]{8, (byte) 0x80, 4, 2, 0, 0x55});
        int length = (index == 0 ? 14 : 5) + data.length;
        p.writeBytes(length > 255 ? new byte[]{0, (byte) (length >> 8), (byte) length} : new byte[]{1, (byte) length});
        p.writeBytes(new byte[]{4, 0, 17, (byte) (index >> 8), (byte) index});
        if (index == 0) {
            p.writeBytes(new byte[]{4, 0, 0, 0, 0, 0, 0, (byte) (size >> 8), (byte) size});
        }
        p.writeBytes(data);
        p.write(0);
        return p.toByteArray();
    }
}
