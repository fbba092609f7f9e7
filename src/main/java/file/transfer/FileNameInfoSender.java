/*
 * Announces, to the head unit, a file named relative to the app's first external files directory.
 * sendFileInfo queues a TransferTask of type 3, which runs queryFileInfo on the executor. That
 * sends a header packet whose two leading type bytes are 0 and 1.
 */
package file.transfer;

import java.io.File;
import java.io.FileNotFoundException;
import java.util.concurrent.Future;

import bluetooth.link.HeadUnitConnection2;

import app.controller.ControllerHolder;
import app.controller.MainController;

public final class FileNameInfoSender extends FileTransfer
{
    protected FileNameInfoSender() throws FileNotFoundException {
        super((File) null, 0);
    }

    /**
     * The superclass resolves the name inside the first external files directory; if there is
     * none, the size stays 0 and no stream is opened.
     */
    private FileNameInfoSender(String str, int i) throws FileNotFoundException {
        super(str, i);
    }

    public static TransferResult queryFileInfo(FileNameInfoSender fileNameInfoSender) {
        // A zero size covers both an empty file and a missing external directory, because the size
        // is never set in the second case.
        if (fileNameInfoSender.getFileSize() == 0L) {
            return TransferResult.FILE_ACCESS_ERROR;
        }
        MainController mainControllerInstance = ControllerHolder.getMainControllerInstance();
        HeadUnitConnection2 connection = null;
        // A missing controller and a missing connection both end in FILE_INFO_ERROR instead of an
        // exception.
        if (mainControllerInstance != null) {
            connection = mainControllerInstance.getConnection();
        }
        if (connection == null) {
            return TransferResult.FILE_INFO_ERROR;
        }
        connection.sendFileTransfer(1, fileNameInfoSender.buildHeaderPacket());
        return TransferResult.FILE_INFO_SUCCESS;
    }

    public static FileNameInfoSender init(String str, int i) throws FileNotFoundException {
        return new FileNameInfoSender(str, i);
    }

    public Future<TransferResult> sendFileInfo() {
        return getExecutor().submit(new TransferTask(this, 3));
    }
}
