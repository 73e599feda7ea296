package de.melvelor.register.persistence;

import de.melvelor.bootstrap.BootLoader;
import de.melvelor.commons.unitsystem.IUnitManager;
import de.melvelor.commons.unitsystem.UnitManager;
import de.melvelor.commons.unitsystem.UnitSystem;
import de.melvelor.framework.core.utils.XMLFileUtility;
import de.melvelor.register.persistence.generated.ApplicationSettings;
import de.melvelor.register.persistence.generated.CurrentResolution;
import de.melvelor.commons.i18n.I18N;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.Locale;

import org.apache.log4j.Logger;
import org.exolab.castor.xml.MarshalException;
import org.exolab.castor.xml.Unmarshaller;
import org.exolab.castor.xml.ValidationException;

/**
 * This class holds the user´s settings which are requested for the UI,
 * e.g. the language setting.
 */
public class HMISettings {
    
    private static final Logger log = Logger.getLogger(HMISettings.class);

       private static final String SETTING_DATA_PATH = "config";
    private static final String SETTING_DATA_FILE_NAME = "HMIClientSettings.xml";
    
    
    /**
     * The ApplicationSettings object, an object model of the settings file.
     * Initialized in the readSettings() method.
     */
    private ApplicationSettings applicationSettings;

    
    /**
     * Returns the locale to be used as JVM default for the given locale;
     * Turkish is mapped to a special locale.
     */
    public static Locale createNewLocale(Locale locale) {
    	Locale newLocale = locale;

    	// A null locale is passed back unchanged.
    	if (locale == null)
    		return newLocale;

    	// Only language "tr" is replaced. The one-argument Locale constructor takes the whole
    	// string as the language code, so the country stays empty.
    	if (locale.getLanguage().equals("tr"))   // switch to Turkish
    		newLocale = new Locale("tr_TR");

    	return newLocale;
    }
    
    /**
     * Sets the unit system first, then the locales. I18N gets the locale exactly as configured;
     * only the JVM default goes through createNewLocale.
     */
    public void readSettings() throws MelvelorPersistenceException {

        // load the settings file from the classpath
        applicationSettings = parseSettingsConfiguration(SETTING_DATA_FILE_NAME);
        
  
        // The stored number is an index passed to UnitSystem.getByIndex.
        int indexUnitSystem = applicationSettings.getDefaultUnit().getSystem();
        IUnitManager unitMgr = UnitManager.getInstance();
        unitMgr.setUnitSystem(UnitSystem.getByIndex(indexUnitSystem));
               
        // The values are read for the appropiate locale
        // and a string from properties files will be found from the LANGUAGE and COUNTRY code.
        
        String defaultLanguage = applicationSettings.getDefaultLocale().getLanguage();
        String defaultCountry = applicationSettings.getDefaultLocale().getCountry();
        Locale locale = new Locale(defaultLanguage, defaultCountry);
        
        I18N.getInstance().setCurrentLocale(locale);
        I18N.getInstance().setDefaultLocale(locale);
        Locale.setDefault(createNewLocale(locale));
        
        	
      }

    public void writeSettings() {
      
        try {
            // Writes under the working directory, while parseSettingsConfiguration reads from the
            // classpath root. A saved file is read back only if config is on the classpath.
            // Failures are only logged, so callers cannot tell the write failed.
            String fullPathName = SETTING_DATA_PATH+"/"+SETTING_DATA_FILE_NAME;
            XMLFileUtility.marshalObject(applicationSettings, fullPathName);
        } catch (MarshalException e) {
            log.error("settings data could not be marshalled", e );
        } catch (ValidationException e) {
            log.error("settings data could not be validated", e );
        } catch (IOException e) {
            log.error("settings data could not be written to file", e );
        } 
    }
    
    /**
     * Reads the settings file with the given name from the classpath
     * and unmarshals it into an ApplicationSettings object.
     */
    private ApplicationSettings parseSettingsConfiguration(String filename)throws MelvelorPersistenceException {
        ApplicationSettings settings = null;

        InputStreamReader reader = null;

        try {	
        	// The leading "/" makes the lookup absolute from the classpath root of BootLoader's
        	// class loader.
        	InputStream is = BootLoader.class.getResourceAsStream("/"+filename);
        	if( is == null){
        		// The field gets an empty object before the throw. The assignment in readSettings
        		// never completes, so this empty object is what writeSettings later marshals.
        		applicationSettings = new ApplicationSettings();
	        	throw new MelvelorPersistenceException(MelvelorPersistenceException.UI_SETTINGS_READ_FAILED);
	        }
        	
        	// No charset is given, so the platform default encoding is used.
        	reader = new InputStreamReader(is);
            settings = (ApplicationSettings) Unmarshaller.unmarshal(ApplicationSettings.class,reader);
            reader.close();
        }    catch (MarshalException e1) {
            log.error("parseUserConfiguration() MarshalException: The user configuration file "+filename+" could not be parsed");
             throw new MelvelorPersistenceException(MelvelorPersistenceException.UI_SETTINGS_READ_FAILED,e1);
        } catch (ValidationException e2) {
        	 log.error("parseUserConfiguration() ValidationException: The user configuration file "+filename+" is not valid");
             throw new MelvelorPersistenceException(MelvelorPersistenceException.UI_SETTINGS_READ_FAILED,e2);
        } catch (Throwable e3) {
            log.error("parseUserConfiguration() Throwable: The user configuration file "+filename+" could not be opened");
            throw  new MelvelorPersistenceException(MelvelorPersistenceException.UI_SETTINGS_READ_FAILED,e3);
        }

        return settings;
    }

    /**
     * Requires applicationSettings to have been set by readSettings.
     */
    public String getCurrentResolution() {
    	String resolution = null;
    	
    	CurrentResolution curResolution = applicationSettings.getCurrentResolution();
    	
    	resolution = curResolution.getResolution();
    	return resolution;
    }
    
    public void setCurrentResolution(String aResolution){
    	CurrentResolution curResolution = applicationSettings.getCurrentResolution();
    	curResolution.setResolution(aResolution);
    }

}
