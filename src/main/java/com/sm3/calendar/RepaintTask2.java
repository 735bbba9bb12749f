package com.sm3.calendar;

import java.util.TimerTask;

/**
 * RepaintTask for DayViewCanvas: repaints the clock, and on the first tick re-arms the timer on
 * whole minutes.
 */
final class RepaintTask2 extends TimerTask {

    private DayViewCanvas owner;

    RepaintTask2(DayViewCanvas td, DayViewCanvas view) {
        owner = view;
    }

    public void run() {
        owner.repaint();
        // A count other than 60 marks the first tick: set it to 60, schedule the whole-minute
        // timer and end this task.
        if (DayViewCanvas.getSecondsLeft(owner) != 60) {
            DayViewCanvas.resetSecondsLeft(owner, 60);
            DayViewCanvas.scheduleReset(owner);
            cancel();
        }
    }
}
