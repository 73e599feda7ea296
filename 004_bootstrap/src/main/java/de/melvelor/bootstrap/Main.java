package de.melvelor.bootstrap;

import de.melvelor.loosecoupling.file.fileobserver.FileObserver;
import de.melvelor.loosecoupling.property.Listenable;

import java.io.File;

/**
 * Control boot load process:
 * - reconfigure Log4J whenever its configuration file changes
 * - run the boot loader
 */
public final class Main {

    private static String LOG4J_CONFIGPATH = "config" + File.separator + "log4j.properties";

    /**
     * The FileObserver watches the same path that the listener passes to configure.
     */
    private static FileObserver lof4JFileObserver = new FileObserver(LOG4J_CONFIGPATH, 10000);

    private static ConfigureLog4J configureLog4J = new ConfigureLog4J();

    private static final Listenable.Listener<Void> log4JFileModifiedlistener = new Listenable.Listener<Void>() {
        public void changed(Void property) {
            configureLog4J.configure(LOG4J_CONFIGPATH);
        }
    };

    static {

        // Attached when the class loads, so file changes are watched before main starts the boot
        // loader.
        lof4JFileObserver.getFileModiefiedListener().addListener(log4JFileModifiedlistener);
    }

    /**
     * Runs the boot loader and detaches the Log4J file listener on shutdown.
     *
     * @param args command line arguments passed to the boot loader
     */
    public static void main(final String[] args) {
        BootLoader.bootstrap(args);

        // The hook is registered only after bootstrap returns.
        Runtime.getRuntime().addShutdownHook(new Thread() {
            public void run() {
                lof4JFileObserver.getFileModiefiedListener().removeListener(log4JFileModifiedlistener);
            }
        });
    }

}
