/*
 * Classifies a pointer drag, fed point by point, into a direction code. setStart records the
 * origin, each update moves the current point and returns the code reached so far, and reset
 * clears everything back to -1. In the default mode, a drag must pass 40 pixels on one axis before
 * it is classified. It becomes a straight left, right, up or down move, or, when the other axis
 * also passed 20, a code from the octant around the origin and the sign of the last step. Mode 1
 * instead locks onto the first axis to pass 20 pixels, and the result stays set until reset.
 */
package unnamed;

public final class DragTracker {
    
    private int startY;
    
    private int currentX;
    
    private int currentY;
    
    private int startX;
    
    /**
     * -1 until classified; otherwise 3 left, 4 right, 5 up, 6 down, or 1, 2 or 7 from
     * resolveDirection.
     */
    private int result;
    
    private int dragMode;
    
    /**
     * Position of the current point around the start: 0 straight up, then clockwise to 6 straight
     * left; 7 covers up-left and the start point itself.
     */
    private int octant;
    
    /**
     * Per-axis progress: 0 under 20 pixels from the start, 1 past 20, 2 past 40; set in update and
     * only ever raised until reset.
     */
    private int horizontalState;
    
    private int verticalState;
    
    public DragTracker() {
        dragMode = 0;
        resetState();
    }
    
    /**
     * Switches to axis-lock mode 1; the constructor leaves the default mode 0.
     */
    public final void enableDragMode(final int mode) {
        dragMode = 1;
    }
    
    public final void setStart(int x, int y) {
        currentY = y;
        currentX = x;
        startY = y;
        startX = x;
    }
    
    public final int update(int x, int y) {
        // Returns -1 until setStart has been called after construction or reset.
        if (startX == -1) {
            return -1;
        }
        
        if (dragMode == 0) {
            
            // Each delta is previous minus new, so a positive value means the pointer moved left
            // or up; subtracting it makes currentX and currentY equal x and y.
            final int deltaX = currentX - x;
            final int deltaY = currentY - y;
            currentX -= deltaX;
            currentY -= deltaY;
            
            // Classification starts only on the update after an axis reaches state 2, because the
            // thresholds are measured in the final branch.
            if (horizontalState == 2) {
                classifyOctant(x, y);
                
                // Vertical movement never passed 20 pixels, so this is a plain horizontal swipe.
                if (verticalState == 0) {
                    resolveHorizontal();
                }
                else {
                    resolveDirection(deltaX, deltaY);
                }
                
            } else if (verticalState == 2) {
                classifyOctant(x, y);
                
                if (horizontalState == 0) {
                    resolveVertical();
                }
                else {
                    resolveDirection(deltaX, deltaY);
                }
                
            } else {
                // Distances are measured from the start, not accumulated. A drag that goes out 30
                // pixels and back still leaves horizontalState at 1, since states are never
                // lowered here.
                final int absDeltaX = Math.abs(startX - currentX);
                final int absDeltaY = Math.abs(startY - currentY);
                
                if (absDeltaX > 40) {
                    horizontalState = 2;
                }
                else if (absDeltaX > 20) {
                    horizontalState = 1;
                }
                
                if (absDeltaY > 40) {
                    verticalState = 2;
                }
                else if (absDeltaY > 20) {
                    verticalState = 1;
                }
            }
        } else if (dragMode == 1) {
            
            final int deltaX = currentX - x;
            final int deltaY = currentY - y;
            currentX -= deltaX;
            currentY -= deltaY;
            
            // Only the first axis past 20 pixels is locked; horizontal wins when both cross on the
            // same update.
            if (horizontalState == 0 && verticalState == 0) {
                final int absDeltaX = Math.abs(startX - currentX);
                final int absDeltaY = Math.abs(startY - currentY);
                
                if (absDeltaX > 20) {
                    horizontalState = 1;
                }
                else if (absDeltaY > 20) {
                    verticalState = 1;
                }
            }
            
            // Once locked, the result follows the side of the start the pointer is on. With a
            // start x of 100, a point at 90 gives 3, and moving back to 110 gives 4.
            if (horizontalState == 1) {
                resolveHorizontal();
            }
            else if (verticalState == 1) {
                resolveVertical();
            }
        }
        
        return this.result;
    }
    
    public final void reset() {
        resetState();
    }
    
    /**
     * The -1 in startX also tells update that no drag is in progress.
     */
    private void resetState() {
        currentX = (currentY = -1);
        startX = (startY = -1);
        result = (octant = -1);
        horizontalState = (verticalState = 0);
    }
    
    private void resolveHorizontal() {
        if (currentX < startX) {
            result = 3;
        }
        else {
            result = 4;
        }
    }
    
    /**
     * Screen y grows downward, so a point above the start gives 5.
     */
    private void resolveVertical() {
        if (currentY < startY) {
            result = 5;
        }
        else {
            result = 6;
        }
    }
    
    /**
     * signX 1 means the last step went left or stayed still; signY 1 means it went up or stayed
     * still. In octant 2, right of the start, a step down with no rightward part gives 1, a step
     * up or level gives 2, and a step right and down gives 7.
     */
    private void resolveDirection(final int dx, final int dy) {
        final int signX = (dx < 0) ? 0 : 1;
        final int signY = (dy < 0) ? 0 : 1;
        
        switch (octant) {
            case 0: {
                if (signX == 0 && signY == 0) {
                    result = 1;
                    return;
                }
                if (signX == 1 && signY == 0) {
                    result = 2;
                    return;
                }
                result = 7;
                return;
            }
            case 1: {
                if (signX == 0 && signY == 0) {
                    result = 1;
                    return;
                }
                if (signX == 1 && signY == 1) {
                    result = 2;
                    return;
                }
                result = 7;
                return;
            }
            case 2: {
                if (signX == 1 && signY == 0) {
                    result = 1;
                    return;
                }
                if (signY == 1) {
                    result = 2;
                    return;
                }
                result = 7;
                return;
            }
            case 3: {
                if (signX == 1 && signY == 0) {
                    result = 1;
                    return;
                }
                if (signX == 0 && signY == 1) {
                    result = 2;
                    return;
                }
                result = 7;
                return;
            }
            case 4: {
                if (signX == 1 && signY == 1) {
                    result = 1;
                    return;
                }
                if (signX == 0 && signY == 1) {
                    result = 2;
                    return;
                }
                result = 7;
                return;
            }
            case 5: {
                if (signX == 1 && signY == 1) {
                    result = 1;
                    return;
                }
                if (signY == 0) {
                    result = 2;
                    return;
                }
                result = 7;
                return;
            }
            case 6: {
                if (signX == 0 && signY == 1) {
                    result = 1;
                    return;
                }
                if (signY == 0) {
                    result = 2;
                    return;
                }
                result = 7;
                return;
            }
            case 7: {
                if (signX == 0 && signY == 1) {
                    result = 1;
                    return;
                }
                if (signX == 1 && signY == 0) {
                    result = 2;
                    return;
                }
                result = 7;
                break;
            }
        }
    }
    
    private void classifyOctant(final int x, final int y) {
        // Uses the raw arguments, which equal currentX and currentY after the step.
        if (x == startX && y < startY) {
            octant = 0;
        }
        else if (x > startX && y < startY) {
            octant = 1;
        }
        else if (x > startX && y == startY) {
            octant = 2;
        }
        else if (x > startX && y > startY) {
            octant = 3;
        }
        else if (x == startX && y > startY) {
            octant = 4;
        }
        else if (x < startX && y > startY) {
            octant = 5;
        }
        else if (x < startX && y == startY) {
            octant = 6;
        }
        else {
            octant = 7;
        }
    }
    
}
