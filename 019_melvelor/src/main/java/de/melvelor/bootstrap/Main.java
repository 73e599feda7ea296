package de.melvelor.bootstrap;

import java.io.File;
import java.io.FileInputStream;
import java.util.Properties;

import org.apache.log4j.BasicConfigurator;
import org.apache.log4j.PropertyConfigurator;

/**
 * Console main class which executes a {@link BootLoader}.
 */
public final class Main {

	private static String LOG4J_CONFIGPATH = "config" + File.separator + "log4j.properties";

	static {
		// Runs before main(), so log4j is configured before BootLoader's static logger is
		// obtained. Any failure falls back to BasicConfigurator's console output.
		try {
			boolean logFileExists = false;
			// Step 1: Load the properties file.
			FileInputStream is = new FileInputStream(LOG4J_CONFIGPATH);
			Properties log4jProp = new Properties();
			log4jProp.load(is);

			// A missing "log4j.appender.FileLogger.File" property makes this throw
			// NullPointerException, which also leads to the fallback.
			File logFile = new File(log4jProp.getProperty("log4j.appender.FileLogger.File"));
			logFileExists = logFile.exists();
			if (!logFileExists) {
				File logFileParent = logFile.getParentFile();
				if (logFileParent != null && !logFileParent.exists()) {
					// mkdir() creates only the last missing directory level.
					logFileParent.mkdir();
				}
				logFileExists = logFile.createNewFile();
			}

			if (!logFileExists) {
				throw new IllegalAccessException("Log file " + logFile.getPath() + " could not be created");
			}

			// Step 2: Reset any previous configuration.
			BasicConfigurator.resetConfiguration();

			// Step 3: Tell the PropertyConfigurator to configure the log manager.
			PropertyConfigurator.configure(log4jProp);
		} catch (Throwable t) {
			System.out.println("Log4J could not be configured correctly, use default configuration instead");
			t.printStackTrace();

			// default configuration
			BasicConfigurator.resetConfiguration();
			BasicConfigurator.configure();
		}
	}

	/**
	 * Execute main without GUI support.
	 * 
	 * @param args
	 *            see BootLoader.bootstrap()
	 * @see BootLoader#bootstrap(String[])
	 */
	public static void main(String[] args) {
		BootLoader.bootstrap(args);
	}
}
