package de.melvelor.register.persistence.parameter;

import de.melvelor.framework.core.utils.XMLFileUtility;
import de.melvelor.register.persistence.MelvelorPersistenceException;
import de.melvelor.register.persistence.generated.Settings;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStreamReader;

import org.apache.log4j.Logger;
import org.exolab.castor.util.LocalConfiguration;
import org.exolab.castor.xml.MarshalException;
import org.exolab.castor.xml.ValidationException;

/**
 * Helper class providing functionality to read and write settings data from 
 * and to file.
 */
class SettingsPersistenceManager
{
        
    /** The logger. */
    private static final Logger LOG = Logger
            .getLogger(SettingsPersistenceManager.class);

    /**
     * This constant holds the version of the settings XML file that will be stored. 
     */
    private static final String SETTINGS_VERSION = "1.1.0";
    
    /**
     * Default Constructor.
     */
    SettingsPersistenceManager()
    {
    }
    
    /**
     * Read settings from file.
     * @param file file
     * @return settings settings
     * @throws MelvelorPersistenceException exception
     */
    Settings readSettingsFromFile(final File file) throws MelvelorPersistenceException
    {
        FileInputStream fis = null;
        InputStreamReader reader = null;

        try
        {
            fis = new FileInputStream(file);

            // The file is decoded as UTF-8 explicitly, independent of the platform default
            // charset.
            reader = new InputStreamReader(fis, "utf-8");

            // Unmarshalling finishes before finally closes the streams.
            return Settings.unmarshal(reader);
        }
        catch (FileNotFoundException e)
        {
            // Error codes: 4000 file not opened, 4002 unmarshalling failed, 4001 validation
            // failed, -1 anything else. The specific catches must stay before the Throwable catch.
            LOG.error("Caught exception when opening file "
                    + file, e);
            throw new MelvelorPersistenceException(
                    (short) 4000, e);
        }
        catch (MarshalException e)
        {
            LOG.error("Caught exception when unmarshalling from file "
                    + file, e);
            throw new MelvelorPersistenceException(
                    (short) 4002, e);
        }
        catch (ValidationException e)
        {
            LOG.error("Caught exception when validating file "
                    + file, e);
            throw new MelvelorPersistenceException(
                    (short) 4001, e);
        }
        catch (Throwable t)
        {
            // This also catches Errors and runtime exceptions, so every read failure reaches the
            // caller as an MelvelorPersistenceException.
            LOG.error("Caught exception when reading file "
                    + file, t);
            throw new MelvelorPersistenceException((short) -1, t);
        }
        finally
        {
            // Closing the reader also closes fis. fis is still closed separately so it is released
            // when the reader was never created. Closing a FileInputStream a second time does
            // nothing.
            if (reader != null)
            {
                try
                {
                    reader.close();
                }
                catch (IOException e)
                {
                    LOG.error("Caught exception", e);
                }
            }
            if (fis != null)
            {
                try
                {
                    fis.close();
                }
                catch (IOException e)
                {
                    LOG.error("Caught exception", e);
                }
            }
        }
    }
    
    /**
     * Stores the given block items in the XML file.
     * @param file file
     * @param blockItems block Items
     * @throws MelvelorPersistenceException exception
     */
    void store(final File file, final Settings blockItems) throws MelvelorPersistenceException 
    {
        try
        {
            // This changes Castor's process-wide configuration, so indentation also applies to any
            // later marshalling in the JVM.
            LocalConfiguration.getInstance().getProperties()
                    .setProperty("org.exolab.castor.indent", "true");
            // The version is stamped on the caller's object before writing. Settings read with any
            // other version are always saved as 1.1.0.
            blockItems.setVersion(SETTINGS_VERSION);
            XMLFileUtility.marshalObject(blockItems, file.getAbsolutePath());
        }
        catch (Throwable t)
        {
            LOG.error("Could not store settings to file "
                    + file, t);
            // The file is passed as a message argument for code 4016.
            throw new MelvelorPersistenceException(
                    (short) 4016, t,
                    new Object[] {file});
        }
    }
}
