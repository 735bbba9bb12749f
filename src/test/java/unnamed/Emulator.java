package unnamed;

import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;

import org.microemu.MIDletBridge;
import org.microemu.app.Headless;

/**
 * Starts MicroEmulator's headless host with the program's MIDlet once in this JVM, sharing
 * classes with the tests.
 */
public final class Emulator {

    private static boolean started;

    private Emulator() {}

    public static synchronized void start() {
        if (!started) {
            started = true;
            Headless.main(new String[] {"--rms", "memory", "--usesystemclassloader", "com.sm3.calendar.CE5thEdition"});
        }
    }

    public static Display display() {
        start();
        return Display.getDisplay(MIDletBridge.getCurrentMIDlet());
    }

    /** Waits up to ten seconds for the current screen to be of the given class. */
    public static Displayable await(Class type) throws InterruptedException {
        for (int i = 0; i < 200 && !type.isInstance(display().getCurrent()); i++) {
            Thread.sleep(50);
        }
        return display().getCurrent();
    }
}
