/*
 * Keeps one process-wide MainController, created lazily under a shared lock, and tears it down
 * after a delay through a Handler. initMainController or getMainController builds the controller
 * once, picking DebugController when the app reports a debug build. shutDownMainController
 * schedules a clean-up message ten seconds out. onResumed cancels any pending clean-up or pause
 * and resumes the controller's connections. The handler exists only after onResumed has run once,
 * so shutdown requests before then schedule nothing. The nested handler reaches the static fields
 * through package accessors and takes the same lock.
 */
package app.controller;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import fusion.link.remote.ui.FusionLinkApplication;
import timber.log.Timber;

public final class ControllerHolder {

    /**
     * Single monitor for every read or write of controller, including the handler's clean-up and
     * pause work.
     */
    private static final Object lock = new Object();
    private static MainController controller;

    private static ControllerMessageHandler shutdownHandler;

    // Accessors used by the nested handler
    static Object getLock() {
        return lock;
    }

    static MainController getController() {
        return controller;
    }

    static void clearController() {
        controller = null;
    }

    public static void setShouldReconnect(boolean shouldReconnect) {
    }

    /**
     * Creates the controller if needed while holding the lock; the return then reads the field
     * after the lock is released.
     */
    public static MainController getMainController(Context context) {
        synchronized (lock) {
            initMainController(context);
        }
        return controller;
    }

    public static MainController getMainControllerInstance() {
        synchronized (lock) {
            return controller;
        }
    }

    /**
     * Passes the application context so the long-lived controller does not hold an Activity; a
     * second call leaves the existing instance untouched.
     */
    public static void initMainController(Context context) {
        Timber.d("initMainController");
        synchronized (lock) {
            if (controller == null) {
                if (FusionLinkApplication.isDebug()) {
                    controller = new DebugController(context.getApplicationContext());
                } else {
                    controller = new MainController(context.getApplicationContext());
                }
            }
        }
    }

    public static void onResumed() {
        Timber.d("onResumed");
        if (shutdownHandler != null) {
            if (shutdownHandler.hasMessages(MSG_CLEAN_UP)) {
                shutdownHandler.removeMessages(MSG_CLEAN_UP);
            }
            if (shutdownHandler.hasMessages(MSG_PAUSE)) {
                shutdownHandler.removeMessages(MSG_PAUSE);
            }
        } else {
            // Handler() with no Looper binds to the calling thread's Looper, so the first
            // onResumed must run on a thread that has one.
            shutdownHandler = new ControllerMessageHandler();
        }
        synchronized (lock) {
            if (controller != null) {
                controller.resumeConnections();
            }
        }
    }

    public static void shutDownMainController() {
        Timber.d("shutDownMainController");
        synchronized (lock) {
            if (shutdownHandler != null) {
                if (shutdownHandler.hasMessages(MSG_CLEAN_UP)) {
                    shutdownHandler.removeMessages(MSG_CLEAN_UP);
                }

                // Because any pending clean-up is removed first, repeated calls restart the
                // ten-second countdown rather than stacking messages.
                shutdownHandler.sendEmptyMessageDelayed(MSG_CLEAN_UP, 10000);
            }
        }
    }

    private static final int MSG_CLEAN_UP = 1;
    private static final int MSG_PAUSE = 2;

    private static final class ControllerMessageHandler extends Handler {

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case MSG_CLEAN_UP: {
                    Timber.d("MSG_CLEAN_UP");
                    synchronized (getLock()) {
                        if (getController() != null) {
                            // Shuts down before clearing, so a later getMainController builds a
                            // fresh instance.
                            getController().shutDown();
                            ControllerHolder.clearController();
                        }
                    }
                    break;
                }
                case MSG_PAUSE: {
                    Timber.d("MSG_PAUSE");
                    synchronized (getLock()) {
                        if (getController() != null) {
                            getController().pauseConnections();
                        }
                    }
                }
            }
        }
    }

}
