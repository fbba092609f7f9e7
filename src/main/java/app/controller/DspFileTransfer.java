/*
 * Receives files pushed by the head unit after requestDspFiles and passes a completed DSP settings
 * file to DspSettingsLoader. requestDspFiles sets the transferring flag, registers a loader
 * listener that sends MSG_DSP_UPLOAD_COMPLETE to every added Handler, and asks the connection for
 * the settings. The count, header and data packets then arrive through the handle methods, which
 * do nothing unless transferring is set. A header allocates fileBuffer, data blocks are appended
 * in arrival order, and status with a progress percentage goes back over the controller's
 * connection.
 */
package app.controller;

import android.os.Handler;
import android.os.Message;

import analytics.AnalyticsLogger;
import app.protocol.ReceivedFileCount;
import app.protocol.ReceivedFileTransfer;
import app.protocol.UpdateFwResultPacket;
import bluetooth.link.PacketParser;
import dsp.DspSettingsLoader;
import fusion.link.remote.ui.FusionLinkApplication;

import java.util.Arrays;

/**
 * 1.Request DSP settings from the HU
 * 2.Receive DSP settings from the HU
 * 3.Notify the UI about the settings loaded
 */
public final class DspFileTransfer implements Handler.Callback {
    private final MainController controller;

    private final HandlerList messageHandlers;

    /**
     * Files announced by the head unit versus files fully received; the transfer ends when the two
     * match.
     */
    private long receivedCount = 0;
    private long transferredCount = 0;

    private FileInfo fileInfo;
    private byte[] fileBuffer;

    private int bufferOffset = 0;

    private boolean transferring = false;

    public DspFileTransfer(MainController controller) {
        this.controller = controller;
        messageHandlers = new HandlerList();

        FusionLinkApplication.getContext();
    }

    public void addMessageHandler(Handler handler) {
        messageHandlers.add(handler);
    }

    public void removeMessageHandler(Handler handler) {
        messageHandlers.remove(handler);
    }


    @Override
    public boolean handleMessage(Message msg) {
        // Returning false lets the Handler's own handleMessage still process the message. Status 3
        // stops the transfer, so later file packets are ignored.
        if (msg.what == MSG_UPDATE_STATUS_CHANGED) {
            UpdateFwResultPacket statusChanged = (UpdateFwResultPacket) msg.obj;
            if (statusChanged.getStatus() == 3) {
                transferring = false;
            }
        }

        return false;
    }


    public void handlePacketReceiveCount(ReceivedFileCount packet) {
        if (transferring) {
            receivedCount = packet.getCount();
        }
    }

    public void handleReceivingFileTransferPacket(ReceivedFileTransfer packet) {
        if (transferring) {
            int bufferType = packet.getBufferType();
            if (bufferType == 1) {
                // File header: transfer type, apply type, size, name, md5
                byte[] buffer = packet.getBuffer();
                int offset = 0;
                // Header layout is one byte of transfer type, one byte of apply type, a four-byte
                // size, then the name and md5 strings; the offset steps past the name by its
                // length plus one byte.
                int transferType = PacketParser.getUInt8(buffer, offset++);
                int applyType = PacketParser.getUInt8(buffer, offset++);
                long fileSize = PacketParser.getUInt32(buffer, offset);
                offset += 4;
                String fileName = PacketParser.getString(buffer, offset);
                offset += fileName.length() + 1;
                String md5 = PacketParser.getString(buffer, offset);
                fileInfo = new FileInfo(transferType, applyType, fileSize, fileName, md5);
                bufferOffset = 0;
                // A size above Integer.MAX_VALUE cannot back an array, so fileBuffer becomes null
                // and the fileBuffer check drops the following blocks; only an accepted header is
                // acknowledged, with status 1 and progress 0.
                if (fileInfo.fileSize >= 0 && fileInfo.fileSize <= Integer.MAX_VALUE) {
                    fileBuffer = new byte[(int) fileInfo.fileSize];
                    controller.getConnection().sendTransferStatus(fileInfo.transferType, 1, 0);
                } else {
                    fileBuffer = null;
                }
            } else if (packet.getBufferType() == 0 && fileInfo != null && fileBuffer != null) {
                // Data block: length, index, bytes
                byte[] buffer = packet.getBuffer();
                int offset = 0;
                // A data block is a two-byte length, a four-byte index, then the data bytes. It is
                // copied only if it fits both the packet and the space left in fileBuffer: a
                // 100-byte file with 80 bytes received accepts at most 20 more.
                int length = PacketParser.getUInt16(buffer, offset);
                offset += 2;
                long currentIndex = PacketParser.getUInt32(buffer, offset);
                offset += 4;
                if (length >= 0 && length <= buffer.length - offset
                        && length <= fileBuffer.length - bufferOffset) {
                    byte[] data = new byte[length];
                    for (int i = 0; i < length; i++) {
                        data[i] = (byte) PacketParser.getUInt8(buffer, offset++);
                    }
                    DataBlock dataBlock = new DataBlock(length, currentIndex, data);
                    // Bytes go to bufferOffset, not to a position taken from currentIndex, so
                    // blocks must arrive in order.
                    for (int i = 0; i < DataBlock.getLength(dataBlock); i++) {
                        fileBuffer[bufferOffset++] = dataBlock.data[i];
                    }
                    long receivedSize = bufferOffset;
                    // A zero-size file completes on its first accepted block, since 0 equals 0, so
                    // the division below never sees a zero size.
                    if (receivedSize == fileInfo.fileSize) {
                        controller.getConnection().sendTransferStatus(fileInfo.transferType, 2, 100);
                        ++transferredCount;

                        // Only a file of this name, compared ignoring case, is decoded with the
                        // platform default charset and given to the loader; other completed files
                        // are only counted.
                        if ("dsp_settings.xml".equalsIgnoreCase(fileInfo.fileName)) {
                            DspSettingsLoader.setDspSettings(new String(fileBuffer));
                        }
                    } else {
                        // Integer percentage rounded down: 512 of 2048 bytes gives 25.
                        // receivedSize is a long, so multiplying by 100 cannot overflow for any
                        // size the buffer allows.
                        int progress = (int) ((receivedSize * 100) / fileInfo.fileSize);
                        controller.getConnection().sendTransferStatus(fileInfo.transferType, 1, progress);
                    }
                }
            }

            // Checked after every packet while transferring, and receivedCount is never reset
            // here. The count packet must therefore arrive before file packets; otherwise both
            // counts are zero and the first header clears transferring.
            if (transferredCount == receivedCount) {
                transferring = false;
                transferredCount = 0;
            }

        }
    }

    public void requestDspFiles() {
        // Without a controller or a connection nothing is sent and the transferring flag is left
        // as it was.
        if (controller == null || controller.getConnection() == null)
            return;

        String tracking = ControllerHolder.getMainControllerInstance().getConnectionTypeForFirebaseEvent();
        AnalyticsLogger.logSoftwareUpdateStartedEvent(FusionLinkApplication.getContext(), "dspSettingsRequest", tracking);

        transferring = true;

        DspSettingsLoader.setReadListener(new DspSettingsLoader.ReceivedListener() {
            @Override
            public void onReceived() {
                messageHandlers.sendMessageToAll(MSG_DSP_UPLOAD_COMPLETE, null);
            }
        });

        controller.getConnection().requestHeadUnitDspSettings();

        controller.setDspRequestStatus(true);
    }

    private static final int MSG_UPDATE_STATUS_CHANGED = 33;
    private static final int MSG_DSP_UPLOAD_COMPLETE = 1793;

    private static final class FileInfo {
        int transferType;
        int applyType;
        long fileSize;
        String fileName;
        String md5;

        public FileInfo(int transferType, int applyType, long fileSize, String fileName, String md5) {
            this.transferType = transferType;
            this.applyType = applyType;
            this.fileSize = fileSize;
            this.fileName = fileName;
            this.md5 = md5;
        }

        @Override
        public String toString() {
            return "FileInfo{" +
                    "transferType=" + transferType +
                    ", applyType=" + applyType +
                    ", fileSize=" + fileSize +
                    ", fileName='" + fileName + '\'' +
                    ", md5='" + md5 + '\'' +
                    '}';
        }
    }

    private static final class DataBlock {
        private final int length;
        private final long currentIndex;
        byte[] data;

        public DataBlock(int length, long currentIndex, byte[] data) {
            this.length = length;
            this.currentIndex = currentIndex;
            this.data = data;
        }

        static int getLength(DataBlock dataBlock) {
            return dataBlock.length;
        }

        @Override
        public String toString() {
            return "DataBlock{" +
                    "length=" + length +
                    ", currentIndex=" + currentIndex +
                    ", data=" + Arrays.toString(data) +
                    '}';
        }
    }
}
