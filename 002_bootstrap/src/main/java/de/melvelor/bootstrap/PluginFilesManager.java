/*
 * Turns a list of manifest names into one ordered list of plugin class names. Each manifest is
 * read from the class path, and Castor unmarshals it into a PluginsConfigurationParser. Its
 * entries are then appended in file order, skipping those that start with #.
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
 * parser for the plugin manifest file.
 *
 */
class PluginFilesManager {
    /**
     * Any failure, including a missing resource (the null stream makes the reader constructor
     * throw), is rethrown as PlugInException and aborts the whole parse. Close errors in the
     * finally block are printed and swallowed.
     */
    private static PluginsConfigurationParser parsePluginsConfiguration(String filename) throws PlugInException {
        PluginsConfigurationParser pluginConfigurationParser = null;
        InputStream inputStream = null;
        InputStreamReader inputStreamReader = null;

        try {
            // The slash prefix makes this a class-path-root lookup, with no fallback to the home
            // or working directory.
            inputStream = BootLoader.class.getResourceAsStream("/" + filename);
            inputStreamReader = new InputStreamReader(inputStream);

            pluginConfigurationParser = (PluginsConfigurationParser) Unmarshaller.unmarshal(PluginsConfigurationParser.class, inputStreamReader);

        }
        catch (MarshalException marshalException) {
            System.out.println("The plugin configuration file " + filename + " could not be parsed");
            throw new PlugInException(marshalException.getMessage(), marshalException);
        }
        catch(ValidationException validationException) {
            System.out.println("The plugin configuration file " + filename + " is not valid");
            throw new PlugInException(validationException.getMessage(), validationException);
        }
        catch(Throwable throwable) {
            throwable.printStackTrace();
            throw new PlugInException(throwable.getMessage(), throwable);
        }
        finally{
            try {
                if (inputStreamReader != null){
                    inputStreamReader.close();
                }
                if(inputStream != null){
                    inputStream.close();
                }
            }
            catch (IOException exception) {
                exception.printStackTrace();
            }
        }

        return pluginConfigurationParser;
    }

    static List<String> parsePluginConfiguration(List<String> pluginFiles) throws PlugInException {
        Logger logger = Logger.getLogger("");

        List<String> classnameList = new ArrayList<String>();
        // Files are processed in list order, so the default manifest's classes come first and
        // duplicates are kept. For example, a file listing A, #B and C contributes A and C.
        for (String pluginFilename : pluginFiles) {
            logger.info("loading pluginlist from file " + pluginFilename);
            PluginsConfigurationParser pluginConfigurationParser = parsePluginsConfiguration(pluginFilename);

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
