package de.melvelor.bootstrap;

import de.melvelor.loosecoupling.file.fileobserver.FileObserver;
import de.melvelor.loosecoupling.property.Listenable;

import java.io.File;

/**
 * This is the startup class which must be executed to bootstrap the application. Log4J is
 * reconfigured whenever its configuration file changes.
 * 
 * @see Main#main(String[])
 */
public final class Main {
    /**
     * The system property melvelor.log4j.configfile overrides the path. The default is relative to
     * the working directory.
     */
    private static final String LOG4J_CONFIGFILE =
        System.getProperty("melvelor.log4j.configfile", "config" + File.separator
                + "log4j.properties");

    private static FileObserver lof4JFileObserver = new FileObserver(LOG4J_CONFIGFILE, 10000L);

    private static ConfigureLog4J configureLog4J = new ConfigureLog4J();

    private static final Listenable.Listener<Void> log4JFileModifiedlistener = 
        new Listenable.Listener<Void>() {

        @Override
        public void changed(Void property) {
            // Log4j is reconfigured only from here, on change notifications from the observer.
            configureLog4J.configure(LOG4J_CONFIGFILE);
            
        }
    };

    static {
        // reconfigure log4j when its configuration file changes
        lof4JFileObserver.getFileModiefiedListener().addListener(log4JFileModifiedlistener);

    }

    /**
     * Main method to bootstrap application.
     * 
     * @param args
     *            Command line arguments
     */
    public static void main(String[] args) {
        // bootstrap returns immediately. The hook then runs during the System.exit issued by the
        // boot thread.
        BootLoader.bootstrap(args);
        Runtime.getRuntime().addShutdownHook(new Thread() {
            @Override
            public void run() {
                // Detaches the listener so a file change during JVM shutdown no longer triggers
                // reconfiguration.
                lof4JFileObserver.getFileModiefiedListener()
                        .removeListener(log4JFileModifiedlistener);
            }
        });
    }

}
