package unnamed;

import javax.microedition.midlet.MIDlet;

import org.microemu.app.Headless;

/** Starts MicroEmulator's headless host once in this JVM, sharing classes with the tests. */
public final class Emulator {

    /** A MIDlet of the tests' own, until the program's MIDlet compiles. */
    public static final class Idle extends MIDlet {
        protected void startApp() {}
        protected void pauseApp() {}
        protected void destroyApp(boolean unconditional) {}
    }

    private static boolean started;

    private Emulator() {}

    public static synchronized void start() {
        if (!started) {
            started = true;
            Headless.main(new String[] {"--rms", "memory", "--usesystemclassloader", Idle.class.getName()});
        }
    }
}
