/*
 * Loads an ApplicationSettings object from an XML file with a Castor unmarshaller and writes it
 * back to the same path through XMLFileUtility. setParameter must supply the file first.
 * readSettings then parses the file and caches the result. The resolution accessors and
 * writeSettings work on that cached object, so they depend on a successful prior read.
 */
package de.melvelor.register.persistence.hmi;

import de.melvelor.framework.core.HMICastorConfiguration;
import de.melvelor.register.persistence.MelvelorPersistenceException;
import de.melvelor.register.persistence.XMLFileUtility;
import de.melvelor.register.persistence.hmi.generated.ApplicationSettings;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStreamReader;

import org.apache.log4j.Logger;
import org.exolab.castor.xml.Unmarshaller;
import org.exolab.castor.xml.XMLContext;

public class HMISettingsImpl implements HMISettings {

	private static final Logger log = Logger.getLogger(HMISettingsImpl.class);
	private File settingsFile;
	private ApplicationSettings applicationSettings;

	/**
	 * Sets the file that both reading and writing use; it is never checked for existence here.
	 */
	public void setParameter(File settingsFile) {
		this.settingsFile = settingsFile;
	}

	@Override
	public ApplicationSettings readSettings() throws MelvelorPersistenceException {
		applicationSettings = parseSettingsConfiguration();

		return applicationSettings;
	}

	@Override
	public void writeSettings() {
		try {
			// Failures are only logged, so the caller gets no sign that the file was left
			// unchanged.
			XMLFileUtility.marshalObject(applicationSettings, settingsFile.getAbsolutePath());
		} catch (Exception e) {
			log.error("settings data could not be written to file", e);
		}
	}

	private ApplicationSettings parseSettingsConfiguration() throws MelvelorPersistenceException {
		ApplicationSettings settings = null;
		InputStreamReader reader = null;
		try {
			reader = new InputStreamReader(new FileInputStream(settingsFile));
			XMLContext xmlContext = HMICastorConfiguration.getInstance().getXMLContext();
			Unmarshaller unmarshaller = xmlContext.createUnmarshaller();
			unmarshaller.setClass(ApplicationSettings.class);

			settings = (ApplicationSettings) unmarshaller.unmarshal(reader);
			reader.close();
		} catch (Throwable exception) {
			log.error(settingsFile.getAbsolutePath() + " could not be opened");
			throw new MelvelorPersistenceException((short) 1002, exception);
		}

		return settings;

	}

	@Override
	public String getCurrentResolution() {
		// Dereferences the cached settings directly, so it needs readSettings to have run.
		return applicationSettings.getCurrentResolution().getResolution();
	}

	@Override
	public void setCurrentResolution(String resolution) {
		applicationSettings.getCurrentResolution().setResolution(resolution);
	}
	
}
