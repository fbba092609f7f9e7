/*
 * Wraps one FileTransfer operation as a Callable so it can run on the transfer's executor, with
 * the integer type choosing which static operation is called.
 */
package file.transfer;

import java.util.concurrent.Callable;

public final class TransferTask implements Callable {
   public final int type;
   public final FileTransfer owner;

   public TransferTask(final FileTransfer owner, final int type) {
      this.type = type;
      this.owner = owner;
   }

   @Override
   public final Object call() {
      int type = this.type;
      FileTransfer owner = this.owner;
      Object result;
      // Type 0 sends one data block, 2 and 3 announce the file; any other value sends all
      // remaining blocks.
      switch(type) {
      case 0:
         result = FileTransfer.sendNext(owner);
         break;
      case 2:
         // These casts assume the owner's class matches the type code; a mismatched pair throws
         // ClassCastException.
         result = FileInfoSender.resolveFileInfo((FileInfoSender) owner);
         break;
      case 3:
         result = FileNameInfoSender.queryFileInfo((FileNameInfoSender) owner);
         break;
      default:
         // Type 1, which sendAllDataBlocks submits, ends up here.
         result = FileTransfer.sendAll(owner);
      }

      return result;
   }
}
