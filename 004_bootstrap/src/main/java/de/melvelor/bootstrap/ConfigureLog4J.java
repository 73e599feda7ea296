/*
 * Reconfigures Log4J from a properties file after making sure the file appender's log file exists,
 * creating it and its last missing directory if needed. Any failure, such as an unreadable config
 * or an uncreatable log file, falls back to Log4J's basic console configuration, and the stream is
 * closed afterwards.
 */
package de.melvelor.bootstrap;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.util.Properties;

import org.apache.log4j.BasicConfigurator;
import org.apache.log4j.PropertyConfigurator;

public class ConfigureLog4J {

	void configure(String log4j_configpath) {
		FileInputStream fileInputStream = null;
		try {
			fileInputStream = new FileInputStream(log4j_configpath);

			Properties log4JProperties = new Properties();
			log4JProperties.load(fileInputStream);
			// If the key is missing, getProperty yields null and new File throws
			// NullPointerException, which reaches the fallback below.
			File logFile = new File(log4JProperties.getProperty("log4j.appender.FileLogger.File"));
			boolean logFileExists = false;
			logFileExists = logFile.exists();

			if (!logFileExists) {
				File logFileParent = logFile.getParentFile();
				// getParentFile is null for a bare file name, which then has no directory to create;
				// mkdir creates only the last missing directory level.
				if (logFileParent != null && !logFileParent.exists())
					logFileParent.mkdir();
			
				logFileExists = logFile.createNewFile();
			}

			// Throwing here only routes control into the catch block's default configuration.
			if (!logFileExists)
				throw new IllegalAccessException("Log file " + logFile.getPath() + " could not be created");

			// Resetting first drops existing appenders, so repeated reconfiguration does not stack
			// them.
			BasicConfigurator.resetConfiguration();
			PropertyConfigurator.configure(log4JProperties);
		} catch (Throwable t) {
			System.out.println("Log4J could not be configured correctly, use default configuration instead");
			t.printStackTrace();
			BasicConfigurator.resetConfiguration();
			BasicConfigurator.configure();
		}finally{
			if(fileInputStream != null){
				try {
					fileInputStream.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
	}
}
