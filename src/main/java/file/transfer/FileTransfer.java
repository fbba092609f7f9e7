package file.transfer;

import androidx.core.content.ContextCompat;
import text.TextFormatter;
import fusion.link.remote.ui.FusionLinkApplication;
import bluetooth.link.HeadUnitConnection2;
import timber.log.Timber;
import app.controller.ControllerHolder;
import app.controller.MainController;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.math.BigInteger;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Arrays;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;

public abstract class FileTransfer {
   private ExecutorService executor;
   private String fileName;
   private long fileSize;
   private int bytesRead;
   private int sequence;
   private byte[] buffer;
   private File file;
   private FileInputStream inputStream;

   FileTransfer(String fileName, int i) throws FileNotFoundException {
      this.fileName = fileName;
      this.executor = Executors.newCachedThreadPool();
      File[] externalFilesDirs = ContextCompat.getExternalFilesDirs(FusionLinkApplication.getContext(), (String)null);
      if (externalFilesDirs.length > 0) {
         this.file = new File(externalFilesDirs[0], this.fileName);
         this.fileSize = this.file.length();
         this.inputStream = new FileInputStream(this.file);
      }

   }

   public static FileTransfer.TransferResult sendAll(FileTransfer transfer) {
      try {
         while ((transfer.bytesRead = transfer.inputStream.read(transfer.buffer)) > 0) {
            MainController mainController = ControllerHolder.getMainControllerInstance();
            if (mainController == null) {
               return TransferResult.FILE_SEND_ERROR;
            }

            HeadUnitConnection2 connection = ControllerHolder.getMainControllerInstance().getConnection();
            if (connection == null) {
               return TransferResult.FILE_SEND_ERROR;
            }

            connection.sendFileTransfer(0, buildPacket(transfer.sequence++, Arrays.copyOfRange(transfer.buffer, 0, transfer.bytesRead)));
            // short pause after every 200 blocks
            if (transfer.sequence % 200 == 0) {
               Thread.sleep(100L);
            }
         }

         return TransferResult.FILE_SEND_SUCCESS;
      } catch (Throwable thrown) {
         throw sneakyThrow(thrown);
      }
   }

   public static FileTransfer.TransferResult sendNext(FileTransfer transfer) {
      try {
         int read = transfer.bytesRead = transfer.inputStream.read(transfer.buffer);
         TransferResult result = TransferResult.DATA_BLOCK_ERROR;
         if (read > 0 && ControllerHolder.getMainControllerInstance() != null) {
            HeadUnitConnection2 connection = ControllerHolder.getMainControllerInstance().getConnection();
            if (connection != null) {
               Timber.d("Sending data block packet: " + transfer.sequence);
               connection.sendFileTransfer(0, buildPacket(transfer.sequence++, Arrays.copyOfRange(transfer.buffer, 0, transfer.bytesRead)));
               result = TransferResult.DATA_BLOCK_SUCCESS;
            }
         }

         return result;
      } catch (Throwable thrown) {
         throw sneakyThrow(thrown);
      }
   }

   // packet layout: 2-byte data length, 4-byte sequence number (little endian), then the data
   private static byte[] buildPacket(int seq, byte[] data) {
      byte[] packet = new byte[data.length + 1 + 5];
      packet[0] = (byte) data.length;
      packet[1] = (byte) (data.length >>> 8);
      packet[2] = (byte) seq;
      packet[3] = (byte) (seq >>> 8);
      packet[4] = (byte) (seq >>> 16);
      packet[5] = (byte) (seq >>> 24);

      for (int i = 0; i < data.length; i++) {
         packet[i + 1 + 5] = data[i];
      }

      return packet;
   }

   // fills in file size, null-terminated file name and MD5 checksum after the two leading type bytes
   private byte[] writeHeader(byte[] header) {
      long size = this.fileSize;
      header[2] = (byte)((int)size);
      header[3] = (byte)((int)(size >>> 8));
      header[4] = (byte)((int)(size >>> 16));
      header[5] = (byte)((int)(size >>> 24));
      this.fileName = TextFormatter.concat(new StringBuilder(), this.fileName, "\u0000");
      header[6] = (byte)(this.fileName.length() - 1);

      int offset;
      for(offset = 0; offset < this.fileName.length(); ++offset) {
         header[7 + offset] = (byte)this.fileName.charAt(offset);
      }

      File file = this.file;
      String checksum = null;
      MessageDigest digest = null;

      try {
         digest = MessageDigest.getInstance("MD5");
      } catch (NoSuchAlgorithmException e) {
         Timber.d(e, "Exception while getting digest");
      }

      if (digest != null) {
         InputStream stream = null;

         try {
            stream = new FileInputStream(file);
         } catch (FileNotFoundException e) {
            Timber.d(e, "Exception while getting FileInputStream");
         }

         if (stream != null) {
            byte[] chunk = new byte[8192];

            try {
               int read;
               while ((read = stream.read(chunk)) > 0) {
                  digest.update(chunk, 0, read);
               }

               Object[] args = new Object[]{(new BigInteger(1, digest.digest())).toString(16)};
               checksum = String.format("%32s", args).replace(' ', '0');
            } catch (IOException e) {
               throw new RuntimeException("Unable to process file for MD5", e);
            } finally {
               try {
                  stream.close();
               } catch (IOException e) {
                  Timber.d(e, "Exception on closing MD5 input stream");
               }
            }
         }
      }

      String terminatedChecksum = checksum + '\u0000';
      int position = offset + 1;
      header[7 + offset] = (byte)checksum.length();

      for(int index = 0; index < terminatedChecksum.length(); ++index) {
         header[7 + position] = (byte)terminatedChecksum.charAt(index);
         ++position;
      }

      return Arrays.copyOfRange(header, 0, position + 7);
   }

   final byte[] buildInfoPacket(boolean persist) {
      byte[] packet = new byte[1031];
      packet[0] = 1;
      if (persist) {
         packet[1] = 2;
      } else {
         packet[1] = 0;
      }

      return this.writeHeader(packet);
   }

   final ExecutorService getExecutor() {
      return this.executor;
   }

   final byte[] buildHeaderPacket() {
      byte[] packet = new byte[1031];
      packet[0] = 0;
      packet[1] = 1;
      return this.writeHeader(packet);
   }

   final long getFileSize() {
      return this.fileSize;
   }

   public Future<FileTransfer.TransferResult> sendAllDataBlocks() {
      TransferTask task = new TransferTask(this, 1);
      return this.executor.submit(task);
   }

   public Future<FileTransfer.TransferResult> sendNextDataBlock() {
      TransferTask task = new TransferTask(this, 0);
      return this.executor.submit(task);
   }

   public void setChunkSize(int chunkSize) {
      this.buffer = new byte[chunkSize];
   }

   public void stop() {
      this.executor.shutdownNow();
   }

   FileTransfer(File file, int i) throws FileNotFoundException {
      this.fileName = file.getName();
      this.executor = Executors.newCachedThreadPool();
      this.file = file;
      this.fileSize = this.file.length();
      this.inputStream = new FileInputStream(this.file);
   }

   // rethrows checked exceptions without declaring them
   private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
      throw (T) thrown;
   }

   public static enum TransferResult {
      FILE_ACCESS_ERROR,
      FILE_INFO_SUCCESS,
      FILE_INFO_ERROR,
      DATA_BLOCK_SUCCESS,
      DATA_BLOCK_ERROR,
      FILE_SEND_ERROR,
      FILE_SEND_SUCCESS;
   }
}
