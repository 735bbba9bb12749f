/*
 * On each run, calls step(1) on what ScrollTimer.getOwner returns for its timer.
 */
package unnamed;

import java.util.TimerTask;

final class ScrollTask extends TimerTask {
	private final ScrollTimer owner;
	ScrollTask(ScrollTimer owner) {
		this.owner = owner;
	}
	public final void run() {
		ScrollTimer.getOwner(this.owner).step(1);
	}
}
