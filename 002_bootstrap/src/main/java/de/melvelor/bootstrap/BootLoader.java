/*
 * Starts the application on a separate non-daemon thread named boot. That thread reads the
 * command-line options, collects plugin class names from one or more manifest files through
 * PluginFilesManager, and hands them to the PlugInManager. It then waits on its own Thread object
 * until a shutdown listener sets shutdownSignalled. After that wakeup the plugins and managers are
 * disposed and the JVM exits. HOMEDIR, changed by -home, is read by getStreamFromResource when it
 * falls back from the class path to the file system.
 */
package de.melvelor.bootstrap;

import de.melvelor.loosecoupling.plugin.InterfaceManager;
import de.melvelor.loosecoupling.plugin.PlugInException;
import de.melvelor.loosecoupling.plugin.PlugInManager;
import de.melvelor.loosecoupling.plugin.ShutdownListener;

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
 * Bootloader for launching a bundle with the PlugInManager.
 */
public final class BootLoader {
    private static final Logger log = Logger.getLogger(BootLoader.class);

    // create the global (application-wide) manager
    private static final InterfaceManager interfaceMgr =
            InterfaceManager.getInstanceImpl();

    private static final PlugInManager plugInMgr =
            PlugInManager.getInstance();


    private static final String USERDIR = System.getProperty("user.dir");
    /**
     * Starts as the working directory and is replaced only by a -home option.
     */
    private static String HOMEDIR = USERDIR;

    /**
     * Always the first manifest read; each -pluginsmanifest option adds another file after it.
     */
    private static String PLUGINS_MANIFEST_FILE = "plugins.xml";

    private static final String COMMAND_LINE_HOME = "-home";
    private static final String COMMAND_LINE_PLUGINS_MANIFEST = "-pluginsmanifest";

    /**
     * Guards creating and starting bootThread; that Thread object then serves as the monitor for
     * the shutdown handshake.
     */
    private static final Object LOCK = new Object();
    static Thread bootThread = null;
    /**
     * Written only under the bootThread monitor and re-checked in a loop, so a spurious wakeup
     * does not end the wait early and a signal sent before the wait starts is not lost.
     */
    private static boolean shutdownSignalled = false;

    /**
     * Constructor
     */
    private BootLoader() {
        // nothing to do
    }

    /**
     * Is called to bootstrap the application.
     *
     * @param  args command line arguments
     */
    public static void bootstrap(final String[] args) {
        Runnable boot = new Runnable() {
            @Override
            public void run() {
                try {
                    try {
                        log.info("Parse command line");
                        List<String> pluginFilenames = processCommandLine(args);

                        log.info("Load plugin files");
                        List<String> pluginList = PluginFilesManager.parsePluginConfiguration(pluginFilenames);

                        log.info("Load plugins");
                        plugInMgr.bootstrapPlugIns(pluginList);

                        synchronized(bootThread) {
                            try {
                                while (!shutdownSignalled) {
                                    bootThread.wait();
                                }
                            }
                            catch (InterruptedException ie) {
                                // An interrupt ends the wait without a signal, and the thread
                                // still goes on to a normal shutdown with exit code 0.
                                log.error(ie.getMessage(), ie);
                            }
                        }

                        shutdownPrivate(null);
                    }
                    catch (PlugInException throwable) {
                        throwable.printStackTrace();
                        // The modal dialog blocks this thread until it is dismissed; only then
                        // does the process exit with status 1.
                        JOptionPane.showMessageDialog(null, throwable.getMessage(), "Error", JOptionPane.ERROR_MESSAGE);
                        shutdownPrivate(throwable);
                    }
                    catch (Throwable throwable) {
                        throwable.printStackTrace();
                        JOptionPane.showMessageDialog(null, throwable.getMessage(), "Error", JOptionPane.ERROR_MESSAGE);
                        shutdownPrivate(throwable);
                    }
                }
                finally {
                }
            }
        };

        // Registered before the boot thread starts, so any later plugin shutdown wakes the waiting
        // boot thread.
        plugInMgr.addShutdownListener(new ShutdownListener()
        {
            public void afterShutdown()
            {
                synchronized (bootThread)
                {
                    shutdownSignalled = true;
                    bootThread.notifyAll();
                }
            }
        });
        synchronized (LOCK)
        {
            // launch boot thread
            bootThread = new Thread(boot, "boot");
            bootThread.setDaemon(false);
            bootThread.start();
        }
    }


    /**
     * Shutdown plugins and exit application.
     *
     * @param  reason reason for exiting
     */
    private static void shutdownPrivate(Throwable reason) {
        // Plugins are shut down and disposed before the interface manager. System.exit then ends
        // the JVM, so this method never returns.
        plugInMgr.shutdownPlugIns();
        plugInMgr.dispose();

        interfaceMgr.dispose();

        if (reason != null) {
            log.info("An exception was thrown for shutdown", reason);
            System.exit(1);
        }
        else {
            System.exit(0);
        }
    }

    /**
     * Evaluates the command line for possible options and executes this.
     *
     * @param  arguments input parameters list
     */
    private static List<String> processCommandLine(String[] arguments) {
        List<String> pluginFilenames = new ArrayList<String>();
        pluginFilenames.add(PLUGINS_MANIFEST_FILE);

        if (arguments != null) {
            List<String> unknownArguments = new ArrayList<String>();

            // Options match case-insensitively and take the next argument as their value. An
            // option given last without a value is dropped without being reported. For example,
            // {"-HOME", "/opt/app", "-pluginsmanifest", "extra.xml", "x"} sets HOMEDIR to
            // /opt/app, returns [plugins.xml, extra.xml] and logs [x] as unknown.
            for (int argIdx = 0; argIdx < arguments.length; argIdx++) {
                // check for command line option HOME (-home)
                if (COMMAND_LINE_HOME.compareToIgnoreCase(arguments[argIdx]) == 0) {
                    if ((argIdx + 1) < arguments.length) {
                        // home directory is the following argument
                        HOMEDIR = arguments[argIdx + 1];
                        argIdx++;
                    }
                }
                else if(COMMAND_LINE_PLUGINS_MANIFEST.compareToIgnoreCase(arguments[argIdx]) == 0) {
                    if ((argIdx + 1) < arguments.length) {
                        pluginFilenames.add(arguments[argIdx + 1]);
                        argIdx++;
                    }
                }
                else {
                    unknownArguments.add(arguments[argIdx]);
                }
            }

            if (unknownArguments.size() > 0) {
                log.info("Unknown Arguments: " + unknownArguments.toString());
            }
        }

        return pluginFilenames;
    }

    /**
     * Tries the class path, then HOMEDIR, then the working directory, and returns the first stream
     * that opens. A null or empty name gives null, while a name found nowhere raises
     * FileNotFoundException. The caller must close the stream.
     */
    public static InputStream getStreamFromResource(final String resourceName)
            throws IOException {
        if ((resourceName == null) || (resourceName.length() == 0)) {
            return null;
        }

        // A leading slash makes the class-path lookup start at the root rather than this class's
        // package. For example, plugins.xml becomes /plugins.xml, which File also resolves beneath
        // each directory.
        String effectiveResourceName =
                (resourceName.charAt(0) != '/')
                ? "/" + resourceName : resourceName;
        InputStream is = null;

        // first, try to to locate file in class path
        is = BootLoader.class.getResourceAsStream(effectiveResourceName);

        if (is == null) {
            // otherwise, try to locate file as a file in home dir
            File f = new File(HOMEDIR, effectiveResourceName);
            try {
                is = new BufferedInputStream(
                        new FileInputStream(f));
            } catch (FileNotFoundException e) {
                log.debug("File could not be found: " + f.toString(), e);
            }
        }
        if (is == null) {
            // otherwise, try to locate file as a file in user dir
            File f = new File(USERDIR, effectiveResourceName);
            try {
                is = new BufferedInputStream(
                        new FileInputStream(f));
            } catch (FileNotFoundException e) {
                log.debug("File could not be found: " + f.toString(), e);
            }
        }

        if (is == null) {
            throw new FileNotFoundException(
                    "Could not find file " + resourceName + " in classpath, " +
                            HOMEDIR + ", nor " + USERDIR);
        }

        return is;
    }

    /**
     * Uses the platform default charset and appends one newline after every line. CRLF endings
     * therefore become LF, and a final newline is added even if the input lacked one. A null
     * stream yields an empty string, and a failure while closing is only logged.
     */
    public static String getContentFromStream(final InputStream is)
            throws IOException {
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
