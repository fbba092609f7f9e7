/*
 * Drives two transfers over MainController: a multi-file DSP transfer through FileInfoSender and a
 * single OTA transfer through FileNameInfoSender. Each start sends file info, waits for it, then
 * schedules a timer to push all data blocks after 5 seconds; progress packets arriving as message
 * 33 may instead pull one block at a time in acknowledge mode or start the bulk send early. A
 * non-empty pendingFiles decides which sender a packet drives. Settings changes loop back as
 * message 36865 and restart sending with the new chunk size.
 */
package app.controller;

import android.app.NotificationManager;
import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Message;

import androidx.core.app.NotificationCompat;

import fusion.link.remote.R;
import fusion.link.remote.ui.FusionLinkApplication;

import java.io.File;
import java.io.FileNotFoundException;
import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.Future;

import timber.log.Timber;
import file.transfer.FileInfoSender;
import file.transfer.FileNameInfoSender;
import file.transfer.FileTransfer;
import app.protocol.FileTransferConfiguration;
import app.protocol.UpdateFwResultPacket;

public final class TransferController implements Handler.Callback {

    private final Context context;
    private final MainController connection;
    private HandlerList messageHandlers;
    /**
     * Bound to this object's handleMessage and created on the constructing thread, which needs a
     * Looper; every message, including the blocking future.get() calls in handleMessage, runs on
     * that thread.
     */
    private Handler messageHandler;

    private FileTransferConfiguration transferSettings;
    private FileNameInfoSender otaSender;
    private FileInfoSender dspSender;

    /**
     * Remaining DSP file names relative to baseDirectory, head first; while non-empty, packets
     * drive dspSender, otherwise otaSender.
     */
    private ArrayList<String> pendingFiles = null;
    private File baseDirectory;
    private File currentFile;
    /**
     * Pending delayed bulk send; handleMessage checks timerTask to decide whether it can still
     * start that send early.
     */
    private Timer timer;
    private TimerTask timerTask;

    private NotificationManager notificationManager;
    private NotificationCompat.Builder notificationBuilder;

    public TransferController(MainController connection) {
        this.connection=connection;
        this.messageHandlers = new HandlerList();
        this.context = FusionLinkApplication.getContext();
        this.transferSettings = new FileTransferConfiguration();
        this.transferSettings.initWithDefaults();

        this.messageHandler = new Handler(this);
        // Registered with MainController to receive progress packets and with messageHandlers so
        // the 36865 broadcast from updateSettings comes back to handleMessage.
        connection.addMessageHandler(this.messageHandler);
        addMessageHandler(this.messageHandler);
    }

    /**
     * Does nothing until a type 9 OTA packet has built the builder; otherwise replaces the id 0
     * notification with an error and stops receiving packets from MainController.
     */
    private void showErrorNotification() {
        if (notificationBuilder == null) {
            return;
        }
        notificationBuilder
                .setContentTitle(context.getString(R.string.TXT_FW_UPDATE_DIALOG_TITLE))
                .setOngoing(false)
                .setContentText(context.getString(R.string.TXT_ERROR_STR))
                .setSmallIcon(R.mipmap.ic_fusion_audio_launcher);
        notificationBuilder.setProgress(0, 0, false);
        connection.removeMessageHandler(messageHandler);
        notificationManager.notify(0, notificationBuilder.build());
    }

    /**
     * Blocks until the file info is sent, then replaces any earlier timer with one that sends all
     * blocks 5 seconds later; a missing file is only logged and no timer is scheduled.
     */
    private void startFileTransfer(boolean isLastFile) throws ExecutionException, InterruptedException {
        try {
            dspSender = FileInfoSender.init(currentFile, transferSettings.getTransferBufferSize(), isLastFile);
        } catch (FileNotFoundException e) {
            Timber.d(e);
            return;
        }

        Future<FileTransfer.TransferResult> future = dspSender.sendFileInfo();
        future.get();

        if (timer != null) {
            cancelTimer();
        }

        if (timerTask != null) {
            timerTask.cancel();
        }

        timer = new Timer();
        timerTask = new TimerTask() {
            @Override
            public void run() {
                // Chunk size is read when the task runs, not when it was scheduled, so a settings
                // change in between applies.
                dspSender.setChunkSize(transferSettings.getTransferBufferSize());
                Future<FileTransfer.TransferResult> future = dspSender.sendAllDataBlocks();
                try {
                    FileTransfer.TransferResult result = future.get();
                    if (result == FileTransfer.TransferResult.FILE_SEND_ERROR) {
                        showErrorNotification();
                    }
                } catch (ExecutionException | InterruptedException e) {
                    Timber.d(e);
                    showErrorNotification();
                    Thread.currentThread().interrupt();
                }
            }
        };
        // The bulk send starts after 5000 ms unless handleMessage cancels this task first to send
        // blocks itself.
        timer.schedule(timerTask, 5000);
    }

    /**
     * Timer.cancel drops scheduled tasks and ends the timer thread; the timer field stays set, but
     * each start makes a new Timer, and clearing timerTask stops the progress 0 shortcut in
     * handleMessage from firing again for the same task.
     */
    private void cancelTimer() {
        if (timer != null) {
            timer.cancel();
            timer.purge();
        }
        if (timerTask != null) {
            timerTask.cancel();
            timerTask = null;
        }
    }

    public void addMessageHandler(Handler handler) {
        messageHandlers.add(handler);
    }

    public void stopDspTransfer() {
        if (dspSender != null) {
            dspSender.stop();
        }
    }

    final void updateSettings(FileTransferConfiguration settings) {
        if (settings == null) {
            return;
        }

        // Only a change in the acknowledge flag or buffer size replaces the settings and sends
        // message 36865.
        if ((transferSettings.shouldWaitForTransferAcknowledge() != settings.shouldWaitForTransferAcknowledge())
                || (transferSettings.getTransferBufferSize() != settings.getTransferBufferSize())) {
            transferSettings = settings;
            // notify that the transfer settings changed
            messageHandlers.sendMessageToAll(36865, settings);
        }
    }

    @Override
    public boolean handleMessage(Message msg) {
        Future<FileTransfer.TransferResult> future;
        switch (msg.what) {
            case 33:
                // Message 33 carries an UpdateFwResultPacket; the cast throws ClassCastException
                // for any other payload.
                UpdateFwResultPacket packet = (UpdateFwResultPacket) msg.obj;
                if (pendingFiles != null && !pendingFiles.isEmpty()) {

                    // Progress 100 with update type 9 marks the head file done: it is removed and
                    // the next started, flagged last when exactly one remains. With [a, b, c], b
                    // starts with false and c with true; after c the list is empty and later
                    // packets take the OTA branch.
                    if (packet.getProgress() == 100 && packet.getUpdateType() == 9) {
                        if (!pendingFiles.isEmpty()) {
                            pendingFiles.remove(0);
                            if (!pendingFiles.isEmpty()) {
                                currentFile = new File(baseDirectory, pendingFiles.get(0));

                                try {
                                    startFileTransfer(pendingFiles.size() == 1);
                                } catch (ExecutionException | InterruptedException e) {
                                    Timber.d(e);
                                    if (e instanceof InterruptedException) {
                                        Thread.currentThread().interrupt();
                                    }
                                }
                            }
                        }
                    } else
                        if (packet.getStatus() != 3) {
                            // In acknowledge mode each packet whose status is not 3 cancels the
                            // delayed bulk send and sends exactly one next block, waiting for it
                            // here.
                            if (transferSettings.shouldWaitForTransferAcknowledge()) {
                                cancelTimer();
                                future = dspSender.sendNextDataBlock();
                                try {
                                    future.get();
                                } catch (ExecutionException | InterruptedException e) {
                                    Timber.d(e);
                                    showErrorNotification();
                                    if (e instanceof InterruptedException) {
                                        Thread.currentThread().interrupt();
                                    }
                                }
                            } else {
                                // Without acknowledge, a progress 0 packet while a task is
                                // scheduled starts the bulk send at once instead of after the
                                // delay.
                                if (timerTask != null && packet.getProgress() == 0) {
                                    cancelTimer();
                                    if (dspSender == null) {
                                        return false;
                                    }
                                    dspSender.setChunkSize(transferSettings.getTransferBufferSize());
                                    future = dspSender.sendAllDataBlocks();
                                    try {
                                        future.get();
                                    } catch (ExecutionException | InterruptedException e) {
                                        Timber.d(e);
                                        showErrorNotification();
                                        if (e instanceof InterruptedException) {
                                            Thread.currentThread().interrupt();
                                        }
                                    }
                                }
                            }
                        }

                } else {
                    // A new builder is made for each type 9 packet; status 1 shows progress, 2 the
                    // success text and 3 the error text, all under id 0 so each replaces the last,
                    // and 2 and 3 also unregister from MainController until startOtaTransfer
                    // registers again.
                    if (packet.getUpdateType() == 9) {
                        notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
                        notificationBuilder = new NotificationCompat.Builder(context, FusionLinkApplication.getContext().getPackageName());
                        notificationBuilder
                                .setContentTitle(context.getString(R.string.devices_sync_sending_software_update))
                                .setContentText(context.getString(R.string.TXT_PROC_COMPLETED, packet.getProgress()) + "\n" + context.getString(R.string.do_not_close_app))
                                .setLights(Color.GREEN, 1000, 200)
                                .setSmallIcon(R.mipmap.ic_fusion_audio_launcher);
                        notificationBuilder.setOngoing(true);
                        if (packet.getStatus() == 1) {
                            notificationBuilder.setProgress(100, packet.getProgress(), false);
                            notificationManager.notify(0, notificationBuilder.build());
                        } else if (packet.getStatus() == 2) {
                            notificationBuilder
                                    .setContentTitle(context.getString(R.string.TXT_FW_UPDATE_DIALOG_TITLE))
                                    .setContentText(context.getString(R.string.success));
                            notificationBuilder.setOngoing(false)
                                    .setSmallIcon(R.mipmap.ic_fusion_audio_launcher);
                            connection.removeMessageHandler(messageHandler);
                            notificationBuilder.setProgress(100, packet.getProgress(), false);
                            notificationManager.notify(0, notificationBuilder.build());
                        } else if (packet.getStatus() == 3) {
                            notificationBuilder
                                    .setContentTitle(context.getString(R.string.TXT_FW_UPDATE_DIALOG_TITLE))
                                    .setOngoing(false)
                                    .setContentText(context.getString(R.string.TXT_ERROR_STR))
                                    .setSmallIcon(R.mipmap.ic_fusion_audio_launcher);
                            notificationBuilder.setProgress(0, 0, false);
                            connection.removeMessageHandler(messageHandler);
                            notificationManager.notify(0, notificationBuilder.build());
                        }
                    }

                    // Status 3 ends handling; other packets pace otaSender as the DSP branch paces
                    // dspSender, returning false if no OTA transfer was started.
                    if (packet.getStatus() != 3) {
                        if (transferSettings.shouldWaitForTransferAcknowledge()) {
                            if (otaSender == null) {
                                return false;
                            }
                            cancelTimer();
                            future = otaSender.sendNextDataBlock();
                            try {
                                future.get();
                            } catch (ExecutionException | InterruptedException e) {
                                Timber.d(e);
                                showErrorNotification();
                                if (e instanceof InterruptedException) {
                                    Thread.currentThread().interrupt();
                                }
                            }
                        } else {
                            if (timerTask != null && packet.getProgress() == 0) {
                                cancelTimer();
                                if (otaSender == null) {
                                    return false;
                                }
                                otaSender.setChunkSize(transferSettings.getTransferBufferSize());
                                future = otaSender.sendAllDataBlocks();
                                try {
                                    future.get();
                                } catch (ExecutionException | InterruptedException e) {
                                    Timber.d(e);
                                    showErrorNotification();
                                    if (e instanceof InterruptedException) {
                                        Thread.currentThread().interrupt();
                                    }
                                }
                            }
                        }
                    }
                }
                return true;
            // Any scheduled bulk send is cancelled and the active sender restarts with the new
            // chunk size: all remaining blocks without acknowledge, one block with it.
            case 36865:
                if ((timer != null) && (timerTask != null)) {
                    cancelTimer();
                }

                // Picks the sender the same way as message 33 and ignores the change if that
                // sender was never created.
                if ((pendingFiles != null && !pendingFiles.isEmpty()) ? dspSender == null : otaSender == null) {
                    return true;
                }

                if (!transferSettings.shouldWaitForTransferAcknowledge()) {
                    if (pendingFiles != null && !pendingFiles.isEmpty()) {
                        dspSender.setChunkSize(transferSettings.getTransferBufferSize());
                        future = dspSender.sendAllDataBlocks();
                    } else {
                        otaSender.setChunkSize(transferSettings.getTransferBufferSize());
                        future = otaSender.sendAllDataBlocks();
                    }
                    try
                    {
                        future.get();
                    } catch (ExecutionException | InterruptedException e) {
                        Timber.d(e);
                        showErrorNotification();
                        if (e instanceof InterruptedException) {
                            Thread.currentThread().interrupt();
                        }
                    }
                } else {
                    if (pendingFiles != null && !pendingFiles.isEmpty()) {
                        dspSender.setChunkSize(transferSettings.getTransferBufferSize());
                        future = dspSender.sendNextDataBlock();
                    } else {
                        otaSender.setChunkSize(transferSettings.getTransferBufferSize());
                        future = otaSender.sendNextDataBlock();
                    }

                    try
                    {
                        future.get();
                    } catch (ExecutionException | InterruptedException e) {
                        Timber.d(e);
                        showErrorNotification();
                        if (e instanceof InterruptedException) {
                            Thread.currentThread().interrupt();
                        }
                    }
                }
                return true;
            default:
                return true;
        }
    }

    /**
     * The list must be an ArrayList or the cast throws; it is kept and shortened in place as files
     * finish, so the caller's list changes too, and a null or empty list does nothing.
     */
    public void startDspTransfer(List<String> filesList, File baseDir) throws ExecutionException, InterruptedException {
        if (filesList == null || filesList.isEmpty()) {
            return;
        }
        this.pendingFiles = (ArrayList<String>) filesList;
        this.baseDirectory = baseDir;
        currentFile = new File(baseDirectory, this.pendingFiles.get(0));
        startFileTransfer(this.pendingFiles.size() == 1);
    }

    /**
     * Resets settings to defaults and registers with MainController again, since success or error
     * unregistered it; a FILE_INFO_ERROR result or missing file calls showErrorNotification, which
     * does nothing if no progress packet has built a notification yet.
     */
    public void startOtaTransfer(String fwFilePath) {
        try
        {
            transferSettings = new FileTransferConfiguration();
            transferSettings.initWithDefaults();
            connection.addMessageHandler(messageHandler);
            otaSender = FileNameInfoSender.init(fwFilePath, transferSettings.getTransferBufferSize());
            Future<FileTransfer.TransferResult> future = otaSender.sendFileInfo();
            FileTransfer.TransferResult result = future.get();
            if (result == FileTransfer.TransferResult.FILE_INFO_ERROR) {
                showErrorNotification();
                return;
            }

            timer = new Timer();
            timerTask = new TimerTask() {
                @Override
                public void run() {
                    otaSender.setChunkSize(transferSettings.getTransferBufferSize());
                    Future<FileTransfer.TransferResult> future = otaSender.sendAllDataBlocks();
                    try {
                        FileTransfer.TransferResult result = future.get();
                        if (result == FileTransfer.TransferResult.FILE_SEND_ERROR) {
                            showErrorNotification();
                        }
                    } catch (ExecutionException | InterruptedException e) {
                        Timber.d(e);
                        showErrorNotification();
                        Thread.currentThread().interrupt();
                    }
                }
            };
            timer.schedule(timerTask, 5000);

        } catch (FileNotFoundException | ExecutionException | InterruptedException e) {
            Timber.d(e);
            showErrorNotification();
            if (e instanceof InterruptedException) {
                Thread.currentThread().interrupt();
            }
        }
    }
}
