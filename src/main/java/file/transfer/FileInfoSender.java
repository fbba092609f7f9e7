/*
 * Sends the info packet for a local file to the head-unit connection, with an option to mark it
 * for persistence. sendFileInfo queues a TransferTask of type 2 on the inherited executor, and
 * that task runs resolveFileInfo on a worker thread.
 */
package file.transfer;

import java.io.File;
import java.io.FileNotFoundException;
import java.util.concurrent.Future;

import bluetooth.link.HeadUnitConnection2;

import app.controller.ControllerHolder;

public final class FileInfoSender extends FileTransfer {
   /**
    * Sets the second byte of the info packet: 2 when true, 0 when false.
    */
   private boolean persist;

   private FileInfoSender(File file, int i, boolean persist) throws FileNotFoundException {
      super(file, i);
      this.persist = persist;
   }

   public static TransferResult resolveFileInfo(FileInfoSender sender) {
      TransferResult result;
      // A file of length 0 (empty or unreadable) is rejected before any packet is built.
      if (sender.getFileSize() == 0L) {
         result = TransferResult.FILE_ACCESS_ERROR;
      } else {
         HeadUnitConnection2 connection = ControllerHolder.getMainControllerInstance().getConnection();
         if (connection != null) {
            // Info packets go on channel 1, while data blocks from FileTransfer go on channel 0.
            connection.sendFileTransfer(1, sender.buildInfoPacket(sender.persist));
            result = TransferResult.FILE_INFO_SUCCESS;
         } else {
            result = TransferResult.FILE_INFO_ERROR;
         }
      }

      return result;
   }

   public static FileInfoSender init(File file, int i, boolean persist) throws FileNotFoundException {
      return new FileInfoSender(file, i, persist);
   }

   public Future<TransferResult> sendFileInfo() {
      TransferTask task = new TransferTask(this, 2);
      return this.getExecutor().submit(task);
   }
}
