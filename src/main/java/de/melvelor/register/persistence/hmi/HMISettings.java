/*
 * Loads the HMI client settings from config/HMIClientSettings.xml, relative to the working
 * directory, into an ApplicationSettings object via the shared Castor XML context. It keeps that
 * object as instance state and writes it back to the same path. readSettings must succeed before
 * getCurrentResolution, setCurrentResolution or writeSettings are used, because they all work on
 * the stored object, which starts out null. Read failures surface as MelvelorPersistenceException,
 * while write failures are only logged.
 */
package de.melvelor.register.persistence.hmi;

import de.melvelor.framework.core.HMICastorConfiguration;
import de.melvelor.register.persistence.MelvelorPersistenceException;
import de.melvelor.register.persistence.XMLFileUtility;
import de.melvelor.register.persistence.hmi.generated.ApplicationSettings;
import de.melvelor.register.persistence.hmi.generated.CurrentResolution;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.Locale;

import org.apache.log4j.Logger;
import org.exolab.castor.xml.MarshalException;
import org.exolab.castor.xml.Unmarshaller;
import org.exolab.castor.xml.ValidationException;
import org.exolab.castor.xml.XMLContext;

/**
 * Reads and writes the HMI client settings.
 *
 */

public class HMISettings {

    private static final Logger log = Logger.getLogger(HMISettings.class);

    /**
     * Directory part of the settings path; together with the file name it gives
     * config/HMIClientSettings.xml for both reading and writing.
     */
    private static final String SETTING_DATA_PATH = "config";

    private static final String SETTING_DATA_FILE_NAME = "HMIClientSettings.xml";

    private ApplicationSettings applicationSettings;

    /**
     * Replaces a Turkish locale by a new Locale created from "tr_TR";
     * any other locale (or null) is returned unchanged.
     * @param locale the locale to check
     * @return the new Locale instance or the given one
     */
    public static Locale createNewLocale(Locale locale) {
        // Starts as the input so that null and non-Turkish locales pass straight through: a locale
        // with language "de" comes back as the same instance, while language "tr", with or without
        // a country, yields a fresh object.
        Locale newLocale = locale;
        if (locale == null) {
            return newLocale;
        }
        if (locale.getLanguage().equals("tr")) {
            newLocale = new Locale("tr_TR");
        }

        return newLocale;
    }

    public ApplicationSettings readSettings() throws MelvelorPersistenceException {
        // The field is assigned only after parsing returns, so if parsing throws, the previously
        // loaded settings stay in place.
        applicationSettings = parseSettingsConfiguration(SETTING_DATA_FILE_NAME);
        return applicationSettings;
    }

    /**
     * Writes the stored object as it currently stands, including any change made through
     * setCurrentResolution; errors are logged and not rethrown, so callers get no signal that the
     * file was not written.
     */
    public void writeSettings() {
        try {
            String fullPathName = SETTING_DATA_PATH + "/" + SETTING_DATA_FILE_NAME;
            XMLFileUtility.marshalObject(applicationSettings, fullPathName);
        } catch (MarshalException e) {
            log.error("settings data could not be marshalled", e);
        } catch (ValidationException e) {
            log.error("settings data could not be validated", e);
        } catch (IOException e) {
            log.error("settings data could not be written to file", e);
        }
    }

    /**
     * Every failure is reported as MelvelorPersistenceException with code 1002 and the original
     * cause attached. This includes a missing file and any runtime error, because Throwable is
     * caught last.
     */
    private ApplicationSettings parseSettingsConfiguration(String filename) throws MelvelorPersistenceException {
        ApplicationSettings as = null;
        InputStreamReader reader = null;

        try {
            // The path comes from the constants alone; the filename argument appears only in the
            // log messages.
            String fullPathName = SETTING_DATA_PATH + "/" + SETTING_DATA_FILE_NAME;
            FileInputStream is = new FileInputStream(fullPathName);

            if (is == null) {
                applicationSettings = new ApplicationSettings();
                throw new MelvelorPersistenceException(MelvelorPersistenceException.UI_SETTINGS_READ_FAILED);
            }

            reader = new InputStreamReader(is);

            XMLContext xmlContext = HMICastorConfiguration.getInstance().getXMLContext();
            Unmarshaller unmarshaller = xmlContext.createUnmarshaller();
            // Fixes the root type so the XML document is mapped onto ApplicationSettings, which
            // makes the cast below hold.
            unmarshaller.setClass(de.melvelor.register.persistence.hmi.generated.ApplicationSettings.class);

            as = (ApplicationSettings) unmarshaller.unmarshal(reader);

            // Closing the reader also closes the underlying FileInputStream.
            reader.close();
        } catch (MarshalException e1) {
            log.error("parseUserConfiguration() MarshalException: The user configuration file " + filename
                    + " could not be parsed");
            throw new MelvelorPersistenceException(MelvelorPersistenceException.UI_SETTINGS_READ_FAILED, e1);
        } catch (org.exolab.castor.xml.ValidationException e2) {
            log.error("parseUserConfiguration() ValidationException: The user configuration file " + filename
                    + " is not valid");
            throw new MelvelorPersistenceException(MelvelorPersistenceException.UI_SETTINGS_READ_FAILED, e2);
        } catch (Throwable e) {
            log.error("parseUserConfiguration() Throwable: The user configuration file " + filename
                    + " could not be opened");
            throw new MelvelorPersistenceException(MelvelorPersistenceException.UI_SETTINGS_READ_FAILED, e);
        }

        return as;
    }

    public String getCurrentResolution() {

        String resolution = null;
        // Requires readSettings to have succeeded and the file to contain a current resolution
        // element; otherwise a NullPointerException results.
        CurrentResolution curResolution = applicationSettings.getCurrentResolution();
        resolution = curResolution.getResolution();

        return resolution;
    }

    public void setCurrentResolution(String aResolution) {
        // Changes only the in-memory settings; writeSettings must be called to persist the new
        // value.
        CurrentResolution curResolution = applicationSettings.getCurrentResolution();
        curResolution.setResolution(aResolution);
    }

}
