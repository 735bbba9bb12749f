package unnamed;

// Fling scroller: moves the owner's scroll position by a step that shrinks by
// one each frame, stopping when the step reaches 1, the fling is cancelled,
// or an edge of the content is hit.
final class ScrollThread extends Thread {
     private final BurmeseKeyboardScreen owner;

    ScrollThread(BurmeseKeyboardScreen owner) {
        this.owner = owner;
    }

    public final void run() {
        super.run();
    	// The line height and layout are read once, so content that grows during the fling is not
    	// reflected in maxScrollY.
    	int lineHeight = BurmeseKeyboardScreen.getLayoutOf(this.owner).getLineHeight();
        // With lineIndex 9, line height 20 and screen height 160, maxScrollY is 10 * 20 - 160 =
        // 40; content shorter than the screen gives 0.
        int maxScrollY = Math.max((BurmeseKeyboardScreen.getLayoutOf(this.owner).lastLine + 1)* lineHeight - this.owner.getHeight(), 0);

    	int step = BurmeseKeyboardScreen.getFlingSpeedOf(this.owner);
        // The step starts at the owner's fling speed and drops by one each frame, so a start of 10
        // moves 10+9+...+2 = 54 pixels at most.
        while (step > 1 && BurmeseKeyboardScreen.isFlingingOf(this.owner)){
        	int scrollY = BurmeseKeyboardScreen.getScrollYOf(this.owner);
        	// A drag distance of zero moves nothing, but the loop still repaints and counts down.
        	if (BurmeseKeyboardScreen.getDragDistanceOf(this.owner) < 0) {scrollY -= step; }
        	else if(BurmeseKeyboardScreen.getDragDistanceOf(this.owner)  > 0){scrollY += step;}
            
            // Reaching an edge clamps the position and ends the fling immediately.
            if (scrollY < 0) { BurmeseKeyboardScreen.setScrollYOf(this.owner, 0); break; }
            else if (scrollY > maxScrollY) { BurmeseKeyboardScreen.setScrollYOf(this.owner, maxScrollY); break; }   
            BurmeseKeyboardScreen.setScrollYOf(this.owner, scrollY);
            this.owner.repaint();
            try {Thread.sleep(1L);} catch (InterruptedException e) {e.printStackTrace();}
            step--;	
        }
        // The flinging flag is cleared on every exit path, whether by countdown, cancellation or
        // hitting an edge.
        BurmeseKeyboardScreen.clearFlingingOf(this.owner, false);
    }
}
