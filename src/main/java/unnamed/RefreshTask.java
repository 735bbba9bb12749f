package unnamed;

import java.util.TimerTask;

/**
 * Timer callback for the keyboard screen: deletes while closing; otherwise, in lang mode 1 with a
 * key held, either keeps the pending input, within the commitDelay window since the last key, or
 * commits it via resetInput.
 */
final class RefreshTask extends TimerTask {
    private BurmeseKeyboardScreen owner;

    public RefreshTask(BurmeseKeyboardScreen owner) {
        this.owner = owner;
    }

    public final void run() {
        if (this.owner.deleteHeld) {
            this.owner.handleCommand("Del");
        } else {
            int state = this.owner.modeMachine.getState();
            if (this.owner.softKeyDown && this.owner.hasInput && !this.owner.clearOnNext && this.owner.langMode == 1) {
                if (state == 3) {
                    // A commitDelay of 900 with no space typed keeps input regardless of elapsed
                    // time.
                    if (this.owner.commitDelay == 900 && !this.owner.spaceTyped || System.currentTimeMillis() - this.owner.lastKeyTime <= this.owner.commitDelay) {
                        this.owner.clearOnNext = false;
                        this.owner.repaint();
                    } else {
                        this.owner.resetInput(false, false, true);
                    }
                } else if (state == 2) {
                    this.owner.clearOnNext = false;
                    this.owner.resetInput(false, false, true);
                }

            }
        }
    }
}
