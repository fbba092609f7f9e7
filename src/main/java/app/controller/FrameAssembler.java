/*
 * Collects the cover-art packets of one image and turns them into an Android Bitmap. A packet with
 * index 0 starts a new image: it resets all state and supplies the size, pixel format and total
 * byte count, while later packets only add data and grow receivedBytes. Once isReceiveCompelete
 * reports that the announced total has been reached, createBitmap sorts the packets by index,
 * joins their data and builds the bitmap in the way the pixel format calls for.
 */
package app.controller;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.nio.Buffer;
import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;

import app.protocol.CoverArt;
import app.protocol.PixelFormat;

public final class FrameAssembler {
	/**
	 * Taken from the index-0 packet; createBitmap chooses its decoding path from this value's
	 * ordinal.
	 */
	PixelFormat pixelFormat;
	int imageWidth, imageHeight;
	/**
	 * Byte count announced by the index-0 packet; it is zero until one arrives, which keeps
	 * isReceiveCompelete false.
	 */
	long totalSize;
	ArrayList<CoverArt> packets = new ArrayList<>();
	/**
	 * Sum of the data lengths of every added packet, used both for the completion check and as the
	 * exact capacity of the assembled buffer.
	 */
	int receivedBytes;

	final ByteBuffer assemble() {
		// sort the packets by index
		Collections.sort(packets, new PacketIndexComparator());

		// The capacity equals the summed data lengths, so the puts below fill it exactly.
		ByteBuffer buffer = ByteBuffer.allocate(receivedBytes);

		// write the data, ignoring missing parts
		for (CoverArt packet : packets) {
			byte[] data = packet.getImageData();
			if (data != null)
				buffer.put(data);
		}
		((Buffer) buffer).position(0);
		// The buffer was rewound so callers read from the first byte, not from the end where the
		// puts left it.
		return buffer;
	}

	public boolean add(CoverArt packet) {
		if (packet == null) return false;
		// Index 0 starts a new image, so everything collected before it is discarded, including
		// later packets that arrived out of order.
		if (packet.getPacketIndex() == 0) {
			clear();
		}
		// ArrayList.add always returns true, so a repeated index is kept twice and its bytes are
		// counted twice.
		if (packets.add(packet)) {
			if (packet.getPacketIndex() == 0) {
				imageWidth = packet.getImageWidth();
				imageHeight = packet.getImageHeight();
				pixelFormat = packet.getPixelFormat();
				totalSize = packet.getTotalSize();
			}

			receivedBytes += packet.getImageData() != null ? packet.getImageData().length : 0;
			return true;
		}
		return false;
	}

	public void clear() {
		packets.clear();
		totalSize = 0;
		imageWidth = imageHeight = 0;
		receivedBytes = 0;
	}

	public Bitmap createBitmap() {
		Bitmap bitmap;
		switch (pixelFormat.ordinal()) {
			case 2: {
				// raw RGB 565 pixels
				ByteBuffer buffer = assemble();
				// No bitmap is built unless the header gave a positive size and there are at least
				// two bytes per pixel.
				if (!hasRgb565Pixels(buffer.capacity())) {
					bitmap = null;
					break;
				}
				bitmap = Bitmap.createBitmap(imageWidth, imageHeight, Bitmap.Config.RGB_565);
				bitmap.copyPixelsFromBuffer(buffer);
				break;
			}
			case 3: {
				// RGB 565 pixels with the bytes of each pixel swapped
				Collections.sort(packets, new PacketIndexComparator());
				ByteBuffer buffer = ByteBuffer.allocate(receivedBytes);
				// Bytes are swapped in pairs, so input 0x12,0x34 is written as 0x34,0x12; an odd
				// trailing byte is never written and leaves the last buffer byte zero.
				boolean firstByte = true;
				byte packetByteA = 0;
				for (CoverArt packet : packets) {
					byte[] data = packet.getImageData();
					if (data != null) {
						for (int c = 0; c < data.length; c++) {
							if (firstByte) {
								packetByteA = data[c];
								firstByte = false;
							} else {
								//little endian
								buffer.put(data[c]);
								buffer.put(packetByteA);
								firstByte = true;
							}
						}
					}
				}
				((Buffer) buffer).position(0);

				if (!hasRgb565Pixels(buffer.capacity())) {
					bitmap = null;
					break;
				}
				bitmap = Bitmap.createBitmap(imageWidth, imageHeight, Bitmap.Config.RGB_565);
				bitmap.copyPixelsFromBuffer(buffer);
				break;
			}
			case 4: {
				// compressed image, decoded by BitmapFactory
				ByteBuffer buffer = assemble();
				byte[] bytes = buffer.array();
				bitmap = BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
				if (bitmap != null) {
					// The decoder's own dimensions replace the values from the header.
					imageWidth = bitmap.getWidth();
					imageHeight = bitmap.getHeight();
				}
				break;
			}

			default:
				bitmap = null;
		}
		return bitmap;
	}

	private boolean hasRgb565Pixels(int byteCount) {
		if (imageWidth <= 0 || imageHeight <= 0)
			return false;
		// The product is computed in long so a large header size cannot overflow; for example, 300
		// by 300 pixels needs 180000 bytes.
		return (long) imageWidth * imageHeight * 2L <= byteCount;
	}

	public boolean isReceiveCompelete() {
		return totalSize > 0 && receivedBytes >= totalSize;
	}

	/**
	 * Comparator used to sort packets.
	 */
	final class PacketIndexComparator implements Comparator<CoverArt> {
		@Override
		public int compare(CoverArt left, CoverArt right) {
			int leftIndex = left.getPacketIndex();
			int rightIndex = right.getPacketIndex();
			if (leftIndex < rightIndex)
				return -1;
			else if (rightIndex < leftIndex)
				return 1;
			else
				return 0;
		}
	}
}
