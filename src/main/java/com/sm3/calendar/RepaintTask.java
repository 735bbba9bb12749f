/*
 * Repaints its DayView on each run. Once the view's seconds-to-next-minute is not 60, it resets
 * that value to 60, restarts the view's timer and cancels itself.
 */
package com.sm3.calendar;

import java.util.TimerTask;

final class RepaintTask extends TimerTask {

    private DayView owner;
    
    RepaintTask(DayView td, DayView view) {
        owner = view;
    }

    public void run() {
        owner.repaint();
        
        if (DayView.getSecondsToNextMinute(owner) != 60) {
            DayView.resetSecondsToNextMinute(owner, 60);
            DayView.restartTimer(owner);
            cancel();
        }
    }

}
