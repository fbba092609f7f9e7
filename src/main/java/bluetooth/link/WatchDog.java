/*
 * Calls back once a set time passes with no reset(). start() stores the timeout and launches a
 * daemon thread running run(). That thread waits on this object's monitor until the time since the
 * last reset reaches the timeout, then logs an analytics event and triggers the callback's timeout
 * handling. With stopOnTimeout false it resets and keeps watching, so timeouts repeat every
 * period. stop() sets a flag, and notifyAll() wakes the waiting thread so that it ends.
 */
package bluetooth.link;

import app.controller.ControllerHolder;
import app.controller.MainController;
import timber.log.Timber;
import app.protocol.HeadUnitVersionPacket;
import fusion.link.remote.ui.FusionLinkApplication;

import analytics.AnalyticsLogger;

final class WatchDog implements Runnable {
    private Boolean stopOnTimeout = Boolean.TRUE;
    /**
     * run() exits when it is not running on this thread, so after a second start() the older
     * thread quits on its next wake-up.
     */
    Thread thread;
    private volatile long lastResetNanos;
    private long timeoutNanos = -1;
    private volatile boolean stopped = false;
    private TimeoutListener callback;

    public interface TimeoutListener {
    }

    public WatchDog(TimeoutListener callback) {
        Timber.d("create");
        this.callback = callback;
    }

    private void notifyTimeout() {
        if (this.callback != null) {
            MainController mainController = ControllerHolder.getMainControllerInstance();
            // Empty strings are logged when no controller or version packet is available.
            String connectType = "";
            String headUnitModel = "";
            String headUnitVersion = "";
            if (mainController != null) {
                connectType = mainController.getConnectionTypeForFirebaseEvent();
                HeadUnitVersionPacket headUnitVersionPacket = mainController.getHeadUnitSoftwareInfo();
                if (headUnitVersionPacket != null) {
                    headUnitModel = headUnitVersionPacket.getModelName();
                    headUnitVersion = headUnitVersionPacket.getVersionNumberString();
                }
            }
            AnalyticsLogger.logStereoConnectionTimeout(FusionLinkApplication.getContext(), headUnitModel, headUnitVersion, connectType);
            ((HeadUnitConnection2) this.callback).doWatchDogTimeout();
        }
    }

    public synchronized void reset() {
        Timber.d("reset");
        this.lastResetNanos = System.nanoTime();
    }

    @Override
    public synchronized void run() {
        try {
            reset();
            while (!this.stopped && Thread.currentThread() == this.thread) {
                long nanosSinceLastReset = System.nanoTime() - this.lastResetNanos;
                if (nanosSinceLastReset < this.timeoutNanos) {
                    long nanosLeft = this.timeoutNanos - nanosSinceLastReset;
                    if (nanosLeft > 1000000) {
                        // Example: with an 8000 ms timeout and a reset 3 s ago, nanosLeft is
                        // 5,000,000,000 and the wait is 5000 ms. A reset during the wait is seen
                        // when it ends, and the loop then waits again for the remainder.
                        wait(nanosLeft / 1000000);
                    } else {
                        // wait(0) would wait with no limit, so 1 ms or less remaining still waits
                        // 1 ms.
                        wait(1);
                    }
                } else {
                    notifyTimeout();
                    if (this.stopOnTimeout.booleanValue()) {
                        return;
                    }
                    reset();
                }
            }
        } catch (InterruptedException e) {
        }
    }

    public synchronized void start(long timeoutMillis, boolean stopOnTimeout) {
        Timber.d("start");
        this.stopOnTimeout = Boolean.valueOf(stopOnTimeout);
        if (timeoutMillis < 1) {
            throw new IllegalArgumentException("timeout less than 1.");
        }
        this.timeoutNanos = 1000000 * timeoutMillis;
        this.stopped = false;
        this.thread = new Thread(this, "WatchDog");
        this.thread.setDaemon(true);
        this.thread.start();
    }

    public synchronized void stop() {
        Timber.d("stop");
        this.stopped = true;
        notifyAll();
    }
}
