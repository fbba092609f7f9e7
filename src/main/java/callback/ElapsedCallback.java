package callback;

import app.dialog.NotifyingTimer;

/**
 * Listener of a NotifyingTimer, told on every tick.
 */
public interface ElapsedCallback extends NotifyingTimer.OnTimerElapsedListener {
    void onTimerElapsed(NotifyingTimer timer);
}
