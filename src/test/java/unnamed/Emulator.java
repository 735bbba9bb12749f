package unnamed;

import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Image;

import org.microemu.MIDletBridge;
import org.microemu.app.Headless;

/**
 * Starts MicroEmulator's headless host with the program's MIDlet once in this JVM, sharing
 * classes with the tests.
 */
public final class Emulator {

    /**
     * Only read and written inside the synchronized start(), so the host starts once per JVM.
     */
    private static boolean started;

    private Emulator() {}

    public static synchronized void start() {
        if (!started) {
            started = true;
            // Memory record stores keep nothing between runs, and the system class loader gives
            // the tests the same classes and statics as the MIDlet.
            Headless.main(new String[] {"--rms", "memory", "--usesystemclassloader", "--resizableDevice", "360", "640", "com.sm3.calendar.CE5thEdition"});
        }
    }

    public static Display display() {
        start();
        return Display.getDisplay(MIDletBridge.getCurrentMIDlet());
    }

    /** Waits up to ten seconds for the current screen to be of the given class. */
    public static Displayable await(Class type) throws InterruptedException {
        // 200 tries of 50 ms make the ten seconds. On timeout it returns whatever screen is
        // current, so the caller's cast fails instead.
        for (int i = 0; i < 200 && !type.isInstance(display().getCurrent()); i++) {
            Thread.sleep(50);
        }
        return display().getCurrent();
    }

    /** Paints the screen as the display would, off-screen, on the display's event thread. */
    public static void paint(BaseCanvas screen) {
        // A new off-screen image of the screen's size is used for each paint.
        onEventThread(() -> screen.paint(Image.createImage(screen.getWidth(), screen.getHeight()).getGraphics()));
    }

    public static void tap(BaseCanvas screen, int x, int y) {
        onEventThread(() -> {
            screen.pointerPressed(x, y);
            screen.pointerReleased(x, y);
        });
    }

    public static void swipe(BaseCanvas screen, int x0, int y0, int x1, int y1) {
        onEventThread(() -> {
            screen.pointerPressed(x0, y0);
            // The midpoint drag gives the screen an intermediate point, not only a jump to the
            // end.
            screen.pointerDragged((x0 + x1) / 2, (y0 + y1) / 2);
            screen.pointerDragged(x1, y1);
            screen.pointerReleased(x1, y1);
        });
    }

    public static void key(BaseCanvas screen, int keyCode) {
        onEventThread(() -> {
            screen.keyPressed(keyCode);
            screen.keyReleased(keyCode);
        });
    }

    /** Runs input on the display's event thread, as the host does, and waits for it. */
    static void onEventThread(Runnable input) {
        // One-element arrays let the lambda hand results back. Only RuntimeExceptions are carried
        // over to the test thread.
        RuntimeException[] failure = new RuntimeException[1];
        boolean[] done = new boolean[1];
        display().callSerially(() -> {
            try {
                input.run();
            } catch (RuntimeException e) {
                failure[0] = e;
            }
            // done is set under its own lock, and the waiter loops on it, so a notify that comes
            // before the wait is not lost.
            synchronized (done) {
                done[0] = true;
                done.notifyAll();
            }
        });
        synchronized (done) {
            while (!done[0]) {
                try {
                    done.wait();
                } catch (InterruptedException e) {
                    // An interrupt becomes an unchecked exception, so callers need no throws
                    // clause.
                    throw new IllegalStateException(e);
                }
            }
        }
        // Rethrown on the test thread so that a crash inside the input fails the test.
        if (failure[0] != null) throw failure[0];
    }
}
