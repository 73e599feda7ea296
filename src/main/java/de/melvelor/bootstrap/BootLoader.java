package de.melvelor.bootstrap;

import de.melvelor.bootstrap.generated.PluginsConfigurationParser;
import de.melvelor.loosecoupling.plugin.MelvelorPlugInException;
import de.melvelor.loosecoupling.plugin.InterfaceManager;
import de.melvelor.loosecoupling.plugin.PlugInException;
import de.melvelor.loosecoupling.plugin.PlugInManager;
import de.melvelor.touch.dialog.DialogFactory;
import de.macio.commons.exceptions.AbstractMacioException;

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

import org.apache.log4j.Logger;
import org.exolab.castor.xml.MarshalException;
import org.exolab.castor.xml.Unmarshaller;
import org.exolab.castor.xml.ValidationException;

/**
 * Boot-loader main class without any internal GUI dependencies apart from
 * MessageDialogs to be shown in case of exceptions reaching the top of the call
 * stack.
 * 
 * 
 * Boot-loader starts with bootstrap() method which triggers the start of a
 * private thread (guarded by synchronisation object) which reads CLI-args,
 * parses the plugin-manifest-file and finally starts all specified plugins
 * using PlugInManager. The thread then waits until shutdown() is called, shuts
 * down and disposes all plugins and the InterfaceManager and exits the VM.
 * canShutdown() asks PlugInManager whether the system may be shut down.
 */
public final class BootLoader {

	private static final Logger log = Logger.getLogger(BootLoader.class);

	/**
	 * The plug-in manager is built on this interface manager, so shutdownPrivate disposes the
	 * plug-ins before it disposes the interface manager.
	 */
	private static final InterfaceManager interfaceMgr = InterfaceManager.getInstanceImpl();
	private static final PlugInManager plugInMgr = PlugInManager.getInstance();

	private static final String USERDIR = System.getProperty("user.dir");
	/**
	 * Defaults to the working directory and is replaced only by "-home"; getStreamFromResource
	 * searches it before USERDIR.
	 */
	private static String HOMEDIR = USERDIR;

	/**
	 * Name of the xml file containing (path to) the plugins. It is loaded from
	 * the classpath.
	 */
	private static String PLUGINS_MANIFEST_FILE = "plugins.xml";

	/** Command line option to define the home directory */
	private static final String COMMAND_LINE_HOME = "-home";

	/** Command line option for the plugin-manifest file */
	private static final String COMMAND_LINE_PLUGINS_MANIFEST = "-pluginsmanifest";

	/**
	 * Guards only the creation and start of bootThread; shutdown() and the boot thread synchronise
	 * on the thread object itself.
	 */
	private static final Object LOCK = new Object();

	/**
	 * Stays null until bootstrap() has run, and shutdown() synchronises on it, so shutdown() must
	 * not be called before bootstrap().
	 */
	static Thread bootThread = null;

	/** Set under the bootThread monitor by shutdown(), so a shutdown before the wait is kept. */
	private static boolean shutdownRequested = false;

	/**
	 * Use static methods only.
	 */
	private BootLoader() {
	}

	/**
	 * Initialize program.
	 * 
	 * @param args
	 *            may contain "-home path/to/home" to specify the home-dir and
	 *            "-pluginsmanifest" to specify the plugin-manifest-file. If the
	 *            home-directory is not specified, the user directory is used
	 *            instead.
	 */
	public static void bootstrap(final String[] args) {
		// create heavy-weighted thread
		final Runnable boot = new Runnable() {
			// A start-up failure ends in a dialog and exit status 1; only a regular shutdown()
			// path ends with status 0.
			public void run() {
				try {
					if (log.isInfoEnabled()) {
						log.info("Parse command line");
					}
					processCommandLine(args);

					if (log.isInfoEnabled()) {
						log.info("Load plugins");
					}
					loadPlugins();
				} catch (MelvelorPlugInException pluginException) {
					pluginException.printStackTrace();
					log.fatal(pluginException.getMessage(), pluginException);

					// Walks the chain of wrapped macio exceptions and collects their messages; the
					// first exception of another type adds its own message and ends the walk.
					StringBuffer details = new StringBuffer("         Details: ");
					Throwable innerEx = pluginException;
					do {
						if (innerEx instanceof AbstractMacioException) {
							AbstractMacioException macioEx = (AbstractMacioException) innerEx;
							macioEx.getErrorNo();
							String macioMessage = macioEx.getMessage();
							if (macioMessage != null) {
								details.append(" message =" + macioMessage);
							}
							innerEx = macioEx.getWrappedException();
						} else {
							String m = innerEx.getMessage();
							if (m != null) {
								details.append(" " + m);
							}
							innerEx = null;
						}
					} while (innerEx != null);

					// Unlike the catch-all branch below, this dialog also lists the exception's
					// stack traces.
					DialogFactory.showMessageDialog(null, "Fatal Error", "Application will be closed: " + details.toString() + "\n"
							+ pluginException.getStackTraces());

					// shutdownPrivate exits the VM, so the return only marks that the wait below
					// is never reached on failure.
					shutdownPrivate(pluginException);
					return;
				} catch (Throwable throwable) {
					throwable.printStackTrace();
					log.fatal(throwable.getMessage(), throwable);

					// Same message walk as for MelvelorPlugInException above.
					StringBuffer details = new StringBuffer("         Details: ");
					Throwable innerEx = throwable;
					do {
						if (innerEx instanceof AbstractMacioException) {
							AbstractMacioException macioEx = (AbstractMacioException) innerEx;
							macioEx.getErrorNo();
							String macioMessage = macioEx.getMessage();
							if (macioMessage != null) {
								details.append(" message =" + macioMessage);
							}
							innerEx = macioEx.getWrappedException();
						} else {
							String m = innerEx.getMessage();
							if (m != null) {
								details.append(" " + m);
							}
							innerEx = null;
						}
					} while (innerEx != null);

					DialogFactory.showMessageDialog(null, "Fatal Error", "Application will be closed: " + details.toString());

					shutdownPrivate(throwable);
					return;
				}

				// wait for shutdown
				synchronized (bootThread) {
					try {
						// Released by shutdown(), also when it came before this thread waits.
						while (!shutdownRequested) {
							bootThread.wait();
						}
					} catch (InterruptedException ie) {
						// An interrupt is treated like a shutdown request: the code falls through
						// to shutdownPrivate(null) and exits with status 0.
						log.error(ie.getMessage(), ie);
					}
				}
				// shutdown-code
				shutdownPrivate(null);
			}
		};

		// start thread
		synchronized (LOCK) {
			bootThread = new Thread(boot, "boot");
			// Non-daemon, so the VM stays alive after main() returns until shutdownPrivate calls
			// System.exit.
			bootThread.setDaemon(false);
			bootThread.start();
		}
	}

	/**
	 * Test if the system may be shut down already (e.g. all dirty dialogs have
	 * been saved).
	 * 
	 * @return <code>true</code> if the system may be shut down,
	 *         <code>false</code> otherwise.
	 */
	public static boolean canShutdown() {
		boolean canShutdown = false;

		// The decision rests entirely with the plug-in manager.
		canShutdown = plugInMgr.canShutdown();

		return canShutdown;
	}

	/**
	 * Shutdown the system.
	 */
	public static void shutdown() {
		// Tells the plug-in lifecycle listeners (beforeShutdown) that the shutdown begins.
		plugInMgr.shutdown();
		synchronized (bootThread) {
			// Only wakes the boot thread; plug-in shutdown and the VM exit then run on that
			// thread, not on the caller's.
			shutdownRequested = true;
			bootThread.notifyAll();
		}
	}

	/**
	 * Private shutdown-code.
	 */
	private static void shutdownPrivate(Throwable reason) {
		// shutdown all plug-ins
		plugInMgr.shutdownPlugIns();

		// dispose all plug-ins
		plugInMgr.dispose();

		// dispose interface-manager
		interfaceMgr.dispose();

		// Exit status 1 marks a failed start, 0 a requested shutdown.
		if (reason != null) {
			log.info("An exception was thrown for shutdown", reason);
			System.exit(1);
		} else {
			System.exit(0);
		}
	}

	static List<String> parsePluginConfiguration(String filename) throws MelvelorPlugInException {
		PluginsConfigurationParser pluginConf = null;
		try {
			// The leading "/" resolves the name from the classpath root. If it is not found the
			// stream is null, the reader constructor throws NullPointerException and the catch-all
			// turns it into MelvelorPlugInException.
			InputStream is = BootLoader.class.getResourceAsStream("/" + filename);
			InputStreamReader isr = new InputStreamReader(is);
			pluginConf = (PluginsConfigurationParser) Unmarshaller.unmarshal(PluginsConfigurationParser.class, isr);
			isr.close();
		} catch (MarshalException marshalException) {
			// Parse and validation failures only print to stdout; the rethrown exception carries
			// no cause.
			System.out.println("The plugin configuration file " + filename + " could not be parsed");
			throw new MelvelorPlugInException();
		} catch (ValidationException validationException) {
			System.out.println("The plugin configuration file " + filename + " is not valid");
			throw new MelvelorPlugInException();
		} catch (Throwable throwable) {
			throwable.printStackTrace();
			throw new MelvelorPlugInException();
		}

		List<String> nameList = new ArrayList<String>();
		if (pluginConf != null) {
			// read the names of all plugin interfaces to be used
			String[] namesArray = pluginConf.getClassName();
			if (namesArray != null) {
				for (int i = 0; i < namesArray.length; i++) {
					String plugInClassName = namesArray[i];
					plugInClassName = plugInClassName.trim();
					// Entries are trimmed, and blank ones or ones starting with "#" are skipped,
					// so "  #a.B " disables a plug-in. Order and duplicates are kept.
					if (plugInClassName.length() > 0 && !plugInClassName.startsWith("#")) {
						nameList.add(plugInClassName);
					}
				}
			}
		}

		return nameList;
	}

	/**
	 * Parse the command line args to get the "home" dir and the name of the
	 * plugins manifest file.
	 * 
	 * @param args
	 *            contains arguments, e.g. "-home home-dir"
	 * @return an array of unknown arguments
	 */
	private static String[] processCommandLine(String[] args) {
		// Options match case-insensitively and consume the following argument; an option given
		// last without a value is ignored. Example: {"foo", "-PLUGINSMANIFEST", " my.xml ", "bar"}
		// sets the manifest to "my.xml" and returns {"foo", "bar"}.
		String[] unknownArgs;
		if (args != null) {
			String[] temp = new String[args.length];
			int unknownArgsCount = 0;
			for (int argIdx = 0; argIdx < args.length; argIdx++) {
				if (COMMAND_LINE_HOME.compareToIgnoreCase(args[argIdx]) == 0) {
					// -home
					if ((argIdx + 1) < args.length) {
						HOMEDIR = args[argIdx + 1];
						argIdx++;
					}
				} else if (COMMAND_LINE_PLUGINS_MANIFEST.compareToIgnoreCase(args[argIdx]) == 0) {
					// -pluginsmanifest
					if ((argIdx + 1) < args.length) {
						String file = args[argIdx + 1];
						if (file != null) {
							file = file.trim();
							PLUGINS_MANIFEST_FILE = file;
							argIdx++;
						}
					}
				} else {
					temp[unknownArgsCount] = args[argIdx];
					unknownArgsCount++;
				}
			}
			// Shrinks the result to the number of unknown arguments actually found.
			unknownArgs = new String[unknownArgsCount];
			System.arraycopy(temp, 0, unknownArgs, 0, unknownArgsCount);
		} else {
			unknownArgs = new String[0];
		}
		return unknownArgs;
	}

	/**
	 * Load the plugins into the plugin-Manager evaluating the plugin-manifest
	 * xml entry.
	 * 
	 * @throws MelvelorPlugInException
	 *             if anything goes wrong
	 */
	private static void loadPlugins() throws MelvelorPlugInException, PlugInException {
		List<String> plugInList = new ArrayList<String>();

		// read list of plugIns from file
		plugInList = parsePluginConfiguration(PLUGINS_MANIFEST_FILE);

		// propagate list of plug-ins to plug-in manager
		plugInMgr.bootstrapPlugIns(plugInList);
	}

	/**
	 * Returns an input stream reading from the specified resource. Streams for
	 * resources are tried to be resolved by the class loader of this class
	 * first, followed by "File()" call using HOMEDIR, and finally "File()" call
	 * using USERDIR.
	 * 
	 * @param resourceName
	 *            any name or valid path with optional absolut dir starting with
	 *            '/'; a relative name is treated as absolute
	 * @return an input stream or <code>null</code> if the resource name is
	 *         <code>null</code> or empty
	 * @throws IOException
	 *             if positioned file is not found
	 */
	public static InputStream getStreamFromResource(String resourceName) throws IOException {
		// A name without a leading "/" gets one, so "conf/x.properties" is searched as
		// "/conf/x.properties" on the classpath, then under HOMEDIR, then under USERDIR. The
		// caller owns and must close the returned stream.
		if (resourceName == null || resourceName.length() == 0) {
			return null;
		}

		// correct resourceName for absolut path
		final String effectiveResourceName;
		if (resourceName.charAt(0) != '/') {
			effectiveResourceName = '/' + resourceName;
		} else {
			effectiveResourceName = resourceName;
		}

		// resolve InputStream using classpath
		InputStream is = null;
		is = BootLoader.class.getResourceAsStream(effectiveResourceName);

		// try to read using HOMEDIR-path
		if (is == null) {
			File f = new File(HOMEDIR, effectiveResourceName);
			try {
				is = new BufferedInputStream(new FileInputStream(f));
			} catch (FileNotFoundException e) {
				log.debug("File could not be found: " + f.toString(), e);
			}
		}

		// try to read using USERDIR-path
		if (is == null) {
			File f = new File(USERDIR, effectiveResourceName);
			try {
				is = new BufferedInputStream(new FileInputStream(f));
			} catch (FileNotFoundException e) {
				log.debug("File could not be found: " + f.toString(), e);
			}
		}

		if (is == null) {
			// throw exception cause interface and properties cannot resolved
			throw new FileNotFoundException("Could not find file " + resourceName + " in classpath, " + HOMEDIR + ", nor " + USERDIR);
		}

		return is;
	}

	/**
	 * Every line gets a trailing '\n', so "a\r\nb" becomes "a\nb\n"; a null stream gives "".
	 * Closing the reader also closes the passed stream.
	 */
	public static String getContentFromStream(InputStream is) throws IOException {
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
