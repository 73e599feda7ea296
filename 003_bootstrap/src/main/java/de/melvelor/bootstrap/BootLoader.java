package de.melvelor.bootstrap;

import de.melvelor.loosecoupling.plugin.InterfaceManager;
import de.melvelor.loosecoupling.plugin.PlugInException;
import de.melvelor.loosecoupling.plugin.PlugInLifecycleListenerAdapter;
import de.melvelor.loosecoupling.plugin.PlugInManager;

import java.io.BufferedInputStream;
import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JOptionPane;

import org.apache.log4j.Logger;

/**
 * Contains the non blocking call to launch a boot thread for bootstrapping and further utilities
 * {@link #getStreamFromResource(String)} and {@link #getContentFromStream(InputStream)}.
 * 
 */
public final class BootLoader {

    // Common members
    private static final Logger log = Logger.getLogger(BootLoader.class);

    /**
     * The two managers are fetched when the class loads; shutdownPrivate disposes plugInMgr before
     * interfaceMgr.
     */
    private static final InterfaceManager interfaceMgr = InterfaceManager.getInstanceImpl();
    private static final PlugInManager plugInMgr = PlugInManager.getInstance();

    private static final String USERDIR = System.getProperty("user.dir");
    private static String HOMEDIR = USERDIR;

    private static String PLUGINS_MANIFEST_FILE = "plugins.xml";

    private static final String COMMAND_LINE_HOME = "-home";
    private static final String COMMAND_LINE_PLUGINS_MANIFEST = "-pluginsmanifest";

    /**
     * Private standard constructor to prevent object creation
     */
    private BootLoader() {
        // forbidden
    }

    /**
     * Bootstrap method to bootstrap InterfaceManager and PlugInManager
     * 
     * @param args
     *            Arguments from command line
     */
    public static void bootstrap(final String[] args) {
        // Booting runs on its own thread so bootstrap returns at once. The JVM then ends through
        // System.exit in shutdownPrivate.
        Runnable boot = new Runnable() {

            public void run() {
                try {

                    log.info("Parse command line");
                    // The list always starts with the default manifest, followed by any
                    // -pluginsmanifest values in command-line order.
                    final List<String> pluginFilenames = processCommandLine(args);

                    log.info("Load plugin files");
                    /* Load PlugIn classnames from all manifests */
                    final List<String> pluginList = PluginFilesManager
                            .parsePluginConfiguration(pluginFilenames);

                    log.info("Load plugins");
                    /* Load PlugIn classes and bootstrap them */
                    plugInMgr.bootstrapPlugIns(pluginList);

                    /* PlugIns, InterfaceMgr and PlugInMgr are started by now */
                    /* wait until a shutdown is requested */
                    synchronized (bootThread) {
                        try {
                            // Blocks until the shutdown listener calls notifyAll on this same
                            // thread object. An interrupt is only logged and also leads to a
                            // normal shutdown.
                            while (!shutdownRequested) {
                                bootThread.wait();
                            }
                        } catch (InterruptedException ie) {
                            log.error(ie.getMessage(), ie);
                        }
                    }
                    // A null reason means exit code 0. This call never returns.
                    shutdownPrivate(null);

                } catch (Throwable t) {
                    // Any failure while parsing, loading plugins or shutting down normally ends
                    // here, and the process exits with code 1 after the dialog.
                    t.printStackTrace();
                    /* use message text, or class name of exception/error */
                    String message = t.getMessage();
                    // Falls back to a class name so the dialog never starts with a null line. For
                    // a PlugInException, the wrapped cause's class name is shown instead.
                    if (message == null) {
                        if (t instanceof PlugInException) {
                            message = t.getCause().getClass().getSimpleName();
                        } else {
                            message = t.getClass().getSimpleName();
                        }
                    }
                    String[] messageArray = {message,
                            "Please check the logfile for further information."};
                    // The dialog is modal, so the process only exits after the user closes it.
                    JOptionPane.showMessageDialog(null, messageArray, "Error",
                        JOptionPane.ERROR_MESSAGE);
                    shutdownPrivate(t);
                }
            }

        };

        /* shutdown of thread if a plugin requires exit */
        plugInMgr.addShutdownListener(new PlugInLifecycleListenerAdapter() {
            @Override
            public void beforeShutdown() {
                // Must lock the same monitor the boot thread waits on, or notifyAll throws
                // IllegalMonitorStateException.
                synchronized (bootThread) {
                    shutdownRequested = true;
                    bootThread.notifyAll();
                }
            }

        });

        // LOCK is a static field initialised with the class, so it is ready here even though it is
        // declared further down.
        synchronized (LOCK) {
            bootThread = new Thread(boot, "boot");
            // Non-daemon, so the JVM keeps running after main returns until shutdownPrivate exits.
            bootThread.setDaemon(false);
            bootThread.start();
        }
    }

    private static final Object LOCK = new Object();

    /**
     * Package-visible. The boot runnable and the shutdown listener both use this thread object as
     * their wait/notify monitor.
     */
    static Thread bootThread = null;

    /** Set under the bootThread monitor once a shutdown is requested. */
    private static boolean shutdownRequested = false;

    /**
     * Shuts down the plugins, disposes both managers and terminates the JVM. Exit code 1 when a
     * reason is given, 0 otherwise.
     */
    private static void shutdownPrivate(Throwable reason) {
        plugInMgr.shutdownPlugIns();

        // assuming plugInMgr is disposed before interface mgr
        plugInMgr.dispose();
        interfaceMgr.dispose();
        if (reason != null) {
            /* a kind of support information */
            log.info("An exception was thrown for shutdown", reason);
            // This is an unclean shutdown, use exit code 1.
            System.exit(1);
        } else {
            /* normal exit: code 0 */
            System.exit(0);
        }
    }

    /**
     * <p>
     * Processes the command line arguments.
     * </p>
     * <p>
     * Arguments:
     * </p>
     * <ul>
     * <li> <code>-home <i>dir</i></code> the installation directory</li>
     * <li> <code>-pluginsmanifest <i>file</i></code> an additional plugin manifest</li>
     * </ul>
     * 
     * @param arguments
     *            the command line arguments in the form they are passed to <code>main</code>.
     * @return the plugin manifest file names, starting with the default manifest
     */
    private static List<String> processCommandLine(String[] arguments) {
        List<String> pluginFilenames = new ArrayList<String>();
        pluginFilenames.add(PLUGINS_MANIFEST_FILE);
        if (arguments != null) {

            List<String> unknownArguments = new ArrayList<String>();
            for (int argIdx = 0; argIdx < arguments.length; argIdx++) {
                // Options match case-insensitively. An option given last without a value is
                // silently dropped. Example: {"-PluginsManifest", "extra.xml", "foo"} yields
                // [plugins.xml, extra.xml] and logs [foo] as unknown.
                if (COMMAND_LINE_HOME.compareToIgnoreCase(arguments[argIdx]) == 0) {
                    if (argIdx + 1 < arguments.length) {
                        HOMEDIR = arguments[argIdx + 1];
                        argIdx++;
                    }
                    continue;
                }
                if (COMMAND_LINE_PLUGINS_MANIFEST.compareToIgnoreCase(arguments[argIdx]) == 0) {
                    if (argIdx + 1 < arguments.length) {
                        pluginFilenames.add(arguments[argIdx + 1]);
                        argIdx++;
                    }
                    continue;
                }

                unknownArguments.add(arguments[argIdx]);
            }

            if (unknownArguments.size() > 0) {
                log.info("Unknown Arguments: " + unknownArguments.toString());
            }
        }
        return pluginFilenames;
    }

    /**
     * This method searches classpath, or, if not found, the installation directory or, if not
     * found, the user directory for a resource (read: file). The signature is quite similar to
     * {@link java.lang.Class#getResourceAsStream(String)}. A missing leading slash is added to the
     * resource name.
     * 
     * @param resourceName
     *            The full pathname to the resource like
     *            <code>/config/installer/menubarPopupMenu.drg</code>.
     * @return An InputStream to access the resource, or <code>null</code> for an empty name.
     * @throws IOException
     *             if the resource can't be found.
     */
    public static InputStream getStreamFromResource(final String resourceName) throws IOException {
        // Null or empty input returns null instead of throwing.
        if (resourceName == null || resourceName.length() == 0) {
            return null;
        }

        String effectiveResourceName;
        // A leading slash makes getResourceAsStream resolve from the classpath root rather than
        // from this class's package.
        if (resourceName.charAt(0) != '/') {
            effectiveResourceName = '/' + resourceName;
        } else {
            effectiveResourceName = resourceName;
        }

        InputStream is = null;

        is = BootLoader.class.getResourceAsStream(effectiveResourceName);

        // Search order is classpath, then HOMEDIR, then USERDIR. The first hit wins.
        if (is == null) {

            // HOMEDIR equals USERDIR unless -home was given, in which case both file lookups hit
            // the same path.
            File f = new File(HOMEDIR, effectiveResourceName);
            try {
                is = new BufferedInputStream(new FileInputStream(f));
            } catch (FileNotFoundException e) {
                log.debug("File could not be found: " + f.toString(), e);
            }
        }
        if (is == null) {
            // last chance in current user directory
            File f = new File(USERDIR, effectiveResourceName);
            try {
                is = new BufferedInputStream(new FileInputStream(f));
            } catch (FileNotFoundException e) {
                log.debug("File could not be found: " + f.toString(), e);
            }
        }

        if (is == null) {
            // couldn't find that file at all...
            throw new FileNotFoundException("Could not find file " + resourceName
                    + " in classpath, " + HOMEDIR + ", nor " + USERDIR);
        }

        return is;
    }

    /**
     * This method packs the content from an InputStream into a String and returns it. The
     * InputStream passed is closed afterwards.
     * 
     * @param is
     *            The stream to read the data from.
     * @return The content (or an empty String).
     * @throws IOException
     *             In case an input problem occurs.
     */
    public static String getContentFromStream(InputStream is) throws IOException {
        // Every line gets '\n' appended. "a\r\nb" becomes "a\nb\n", so a trailing newline is added
        // even when the source had none. Bytes are decoded with the platform default charset.
        StringBuffer data = new StringBuffer();

        if (is != null) {
            BufferedReader reader = null;
            try {
                String line = null;

                reader = new BufferedReader(new InputStreamReader(is), 1024);
                while ((line = reader.readLine()) != null) {
                    data.append(line);
                    data.append('\n');
                }
            } finally {
                if (reader != null) {
                    try {
                        // Closing the reader also closes the caller's stream. A close failure is
                        // only logged.
                        reader.close();
                    } catch (IOException e) {
                        log.error("Caught exception", e);
                    }
                }
            }
        }

        return data.toString();
    }
}
