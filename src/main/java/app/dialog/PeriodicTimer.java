/*
 * Uses the same scheduling as NotifyingTimer. On each tick while running, it sends a Message to
 * the Handler set by setEventHandler, with what from that call and obj set to this timer, so the
 * tick is handled on that Handler's thread.
 */
package app.dialog;

import android.os.Handler;

// Runs a task at a repeating interval and posts a message to the event handler on each tick
public final class PeriodicTimer {
	boolean running;
	boolean repeating;
	long   period;
	Handler timerHandler;
	Runnable tickRunnable;
	PeriodicTimer self;

	/**
	 * Until setEventHandler supplies a handler, ticks still run and reschedule but send nothing.
	 */
	Handler eventHandler;
	int		eventWhat;

	public PeriodicTimer() {
		self = this;
		running = false;
		timerHandler = new Handler();
		tickRunnable = new Runnable() {
			@Override
			public void run() {
				if (running) {
					if (eventHandler != null) {
						eventHandler.sendMessage(eventHandler.obtainMessage(eventWhat, self));
					}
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
		// firstTickRequired false leaves running off, so the posted tick does nothing until resume
		// is called.
		running = firstTickRequired;
		period = millis;
		this.repeating = repeating;
		timerHandler.postDelayed(tickRunnable, millis);
	}

	public void resume() {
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

	public void setEventHandler(Handler handler, int what) {
		eventHandler = handler;
		eventWhat = what;
	}
}
