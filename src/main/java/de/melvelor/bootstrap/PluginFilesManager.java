/*
 * Reads each plugin manifest from the classpath and unmarshals it with Castor into the generated
 * PluginsConfigurationParser. It then collects the listed class names, in manifest order and then
 * entry order. A failure to read or parse any manifest is wrapped in a PlugInException that ends
 * the whole collection, so no partial list is returned.
 */
package de.melvelor.bootstrap;

import de.melvelor.bootstrap.generated.PluginsConfigurationParser;
import de.melvelor.loosecoupling.plugin.PlugInException;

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
 * support operations like parsing of plugin configuration files
 * 
 */

class PluginFilesManager {

    /**
     * Parses a plugin configuration file and creates a structure that contains the plugin data.
     * 
     * @param filename
     *            The filename of the plugin configuration file.
     */
    private static PluginsConfigurationParser parsePluginsConfiguration(String filename)
            throws PlugInException {
        PluginsConfigurationParser pluginConfigurationParser = null;
        InputStream inputStream = null;
        InputStreamReader inputStreamReader = null;
        try {
            // The leading "/" makes the name absolute to the classpath root. A missing resource
            // yields null, and the InputStreamReader constructor then throws NullPointerException,
            // which the Throwable handler below turns into a PlugInException.
            inputStream = BootLoader.class.getResourceAsStream("/" + filename);
            inputStreamReader = new InputStreamReader(inputStream);
            pluginConfigurationParser =
                    (PluginsConfigurationParser) Unmarshaller.unmarshal(
                                PluginsConfigurationParser.class, inputStreamReader);

        } catch (MarshalException marshalException) {
            Logger.getLogger(PluginFilesManager.class).error(
                        "The plugin configuration file " + filename +
                            " could not be parsed");
            // The original exception is kept as the cause; BootLoader's error dialog shows the
            // cause's class name when the message is null.
            throw new PlugInException(marshalException.getMessage(), marshalException);
        } catch (ValidationException validationException) {
            Logger.getLogger(PluginFilesManager.class).error(
                        "The plugin configuration file " + filename + " is not valid");
            throw new PlugInException(validationException.getMessage(), validationException);
        } catch (Throwable throwable) {
            // This catches everything else, errors included, so callers only ever see
            // PlugInException from this method.
            throwable.printStackTrace();
            throw new PlugInException(throwable.getMessage(), throwable);
        } finally {
            // Close failures are only printed and swallowed, so they never replace an exception
            // already thrown from the try block or the parsed result.
            try {
                if (inputStreamReader != null) {
                    inputStreamReader.close();
                }
                if (inputStream != null) {
                    inputStream.close();
                }
            } catch (IOException exception) {
                exception.printStackTrace();
            }
        }
        return pluginConfigurationParser;
    }

    /**
     * Parses the plugin configuration files and collects the plugin class names, skipping
     * entries starting with "#".
     * 
     * @param pluginFiles
     *            The filenames of the plugin configuration files.
     */
    static List<String> parsePluginConfiguration(List<String> pluginFiles) 
            throws PlugInException {
        // Progress is logged to the root logger rather than a class logger, so these lines follow
        // the root logger's level and appenders.
        Logger logger = Logger.getLogger(""); // gets root logger
        List<String> classnameList = new ArrayList<String>();
        for (String pluginFilename : pluginFiles) {
            logger.info("loading pluginlist from file " + pluginFilename);
            PluginsConfigurationParser pluginConfigurationParser = 
                    parsePluginsConfiguration(pluginFilename);
            // Entries starting with "#" count as commented out, while duplicates are kept. For
            // example, manifests listing a, #b and then c, a produce [a, c, a].
            for (String pluginClassname : pluginConfigurationParser.getClassName()) {
                if (!pluginClassname.startsWith("#")) {
                    logger.info("- " + pluginClassname);
                    classnameList.add(pluginClassname);
                }
            }
        }
        return classnameList;
    }
}
