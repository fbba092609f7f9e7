package room.dispatchers;

import android.view.View;

import app.firmwareupdate.ui.MainHttpUpdateFragment;

/**
 * Work handed to a background executor. The action value selects what runs.
 */
public final class DeferredTask implements Runnable {
    /* 8 = upload the firmware file at path to the head unit */
    public final int action;
    public final MainHttpUpdateFragment fragment;
    public final String path;
    public final View view;

    public DeferredTask(MainHttpUpdateFragment fragment, String path, View view, int action) {
        this.action = action;
        this.fragment = fragment;
        this.path = path;
        this.view = view;
    }

    @Override
    public final void run() {
        // Runs off the main thread; the upload reports back through its own callbacks.
        this.fragment.uploadFirmwareFile(this.path, this.view);
    }
}
