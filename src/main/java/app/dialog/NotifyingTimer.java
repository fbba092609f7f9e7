package app.dialog;

import android.os.Handler;

import callback.ElapsedCallback;

// Runs a task at a repeating interval and notifies the listener on each tick
public final class NotifyingTimer {
	boolean running;
	boolean repeating;
	long   period;
	Handler timerHandler;
	Runnable tickRunnable;
	NotifyingTimer self;

	/**
	 * Empty marker type. The tick casts the listener to ElapsedCallback, so any other
	 * implementation throws ClassCastException on the first tick.
	 */
	public interface OnTimerElapsedListener {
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
					// listeners are ElapsedCallback instances
					if (listener != null)
						((ElapsedCallback) listener).onTimerElapsed(self);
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

	/**
	 * With firstTickRequired false, the first tick neither notifies nor reschedules. resume()
	 * starts the real ticking.
	 */
	public void start(long millis, boolean repeating, boolean firstTickRequired) {
		running = firstTickRequired;
		period = millis;
		this.repeating = repeating;
		timerHandler.postDelayed(tickRunnable, millis);
	}

	public void resume() {
		if (!running) {
			running = true;
			timerHandler.postDelayed(tickRunnable, period);
		}
	}

	public void stop() {
		// When the timer is not running, a pending tick stays posted and does nothing when it
		// fires.
		if (running) {
			running = false;
			timerHandler.removeCallbacks(tickRunnable);
		}
	}

	public void setOnTimerElapsedListener(OnTimerElapsedListener listener) {
		this.listener = listener;
	}
}
