/*
 * Schedules ticks on a Handler bound to the constructing thread's Looper and calls the listener on
 * each tick while running. start posts the first tick after the given delay, and repeating ticks
 * re-post themselves every period. stop removes pending ticks, and resume queues the next one
 * after one period.
 */
package app.dialog;

import android.os.Handler;

// Runs a task at a repeating interval and notifies the listener on each tick
public final class NotifyingTimer {
	boolean running;
	boolean repeating;
	long   period;
	Handler timerHandler;
	Runnable tickRunnable;
	NotifyingTimer self;

	/**
	 * Told on each tick, with the timer that ticked.
	 */
	public interface OnTimerElapsedListener {
		void onTimerElapsed(NotifyingTimer timer);
	}
	OnTimerElapsedListener listener;

	public NotifyingTimer() {
		self = this;
		running = false;
		timerHandler = new Handler();
		tickRunnable = new Runnable() {
			@Override
			public void run() {
				if (running) {
					if (listener != null)
						listener.onTimerElapsed(self);
				}
				if (running && repeating) {
					// schedule again after 'period' ms
					timerHandler.postDelayed(tickRunnable, period);
				}
			}
		};
	}

	public void start(long millis, boolean repeating) {
		start(millis, repeating, true);
	}

	public void start(long millis, boolean repeating, boolean firstTickRequired) {
		// With firstTickRequired false, the tick is still posted but running stays false. That
		// tick neither notifies nor reschedules unless resume runs first.
		running = firstTickRequired;
		period = millis;
		this.repeating = repeating;
		timerHandler.postDelayed(tickRunnable, millis);
	}

	public void resume() {
		// Does nothing while running. Otherwise it removes any pending tick, so only one tick is
		// queued.
		if (!running) {
			running = true;
			timerHandler.removeCallbacks(tickRunnable);
			timerHandler.postDelayed(tickRunnable, period);
		}
	}

	public void stop() {
		if (running) {
			running = false;
			timerHandler.removeCallbacks(tickRunnable);
		}
	}

	public void setOnTimerElapsedListener(OnTimerElapsedListener listener) {
		this.listener = listener;
	}
}
