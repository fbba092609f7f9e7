/*
 * Extends java.util.Timer with a canceled flag that callers keep in step with cancel(); the nested
 * interface lets a screen stop, query and restart its pending close.
 */
package fusion.link.remote.ui.activity;

import java.util.Timer;

public final class CloseTimer extends Timer {
    private boolean timerCanceled;

    public final boolean getTimerCanceled() {
        return timerCanceled;
    }

    public final void setTimerCanceled(boolean timerCanceled) {
        this.timerCanceled = timerCanceled;
    }

    public interface CloseTimerListener {
        void disableCloseTimer();

        boolean isTimerCanceled();

        void restartCloseTimer();
    }
}
