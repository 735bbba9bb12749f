package unnamed;

import java.util.Timer;

/**
 * Steps its owner once every period on a timer thread of its own, from start() until stop(). It
 * can be started again after a stop, and stop() may be called from inside a step.
 */
public class ScrollTimer {
	private final Steppable owner;
	private final int period;
	private Timer timer;

	public ScrollTimer(Steppable owner, int period) {
		this.owner = owner;
		this.period = period;
	}

	/** Does nothing while the timer is already running. */
	public final void start() {
		if (timer == null) {
			timer = new Timer();
			// The first step comes one period after start, not at once.
			timer.schedule(new ScrollTask(this), period, period);
		}
	}

	public final void stop() {
		if (timer != null) {
			timer.cancel();
			// A cancelled Timer cannot be scheduled again, so clearing it lets start() build a new
			// one.
			timer = null;
		}
	}

	public final boolean isRunning() {
		return timer != null;
	}

	static Steppable getOwner(ScrollTimer timer) {
		return timer.owner;
	}
}
