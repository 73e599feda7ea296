/*
 * Reloads Log4J from the properties file at the given path after making sure the file named by the
 * FileLogger appender's File property exists, creating its parent directories if needed. If any
 * step fails, it falls back to Log4J's basic console configuration instead.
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
            // The appender's File property must be present; if it is absent, new File throws
            // NullPointerException and the catch below installs the fallback configuration.
            File logFile = new File(log4JProperties.getProperty("log4j.appender.FileLogger.File"));
            boolean logFileExists = false;
            logFileExists = logFile.exists();
            if ( !logFileExists ) {
                // the logfile does not exists so we have to create it
                // first check if the parent directory exists
                File logFileParent = logFile.getParentFile();
                if ( logFileParent != null && ! logFileParent.exists() ) {
                    logFileParent.mkdirs();
                }
                // createNewFile returns false when a file of that name already exists, so a file
                // created at the same moment by someone else also leads to the fallback.
                logFileExists = logFile.createNewFile();
            }
            if ( !logFileExists) {
                // Any exception from this block, checked or not, reaches the Throwable handler,
                // which replaces the configuration with the console default.
                throw new IllegalAccessException("Log file "+ logFile.getPath() +" could not be created");
            }
            
            // first reset the configuration
            BasicConfigurator.resetConfiguration();
            // then read the new configuration
            PropertyConfigurator.configure(log4JProperties);
        } catch (Throwable t) {
            System.out.println("Log4J could not be configured correctly, use default configuration instead");
            t.printStackTrace();
            // The reset comes before configure so the default console appender is not added on top
            // of appenders left from an earlier successful load.
            BasicConfigurator.resetConfiguration();
            BasicConfigurator.configure();
        } finally {
            if ( fileInputStream != null ) {
                try {
                    fileInputStream.close();
                }
                catch ( IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }
}
