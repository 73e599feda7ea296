package de.melvelor.register.persistence.applicationversion;

import de.melvelor.framework.core.applicationconfiguration.ApplicationModel;

import java.io.File;
import java.io.FileInputStream;
import java.util.Properties;

public class ApplicationVersionImpl implements ApplicationVersion {

	private ApplicationModel applicationModel;

	private File applicationVersionFile;

	private final Properties versionsProperties = new Properties();

	/**
	 * A missing key yields the placeholder itself, so both absence and an unreplaced placeholder
	 * end in exchangeValue.
	 */
	private String getProperty(String key, String placeholder, String exchangeValue) {
		String data = versionsProperties.getProperty(key, placeholder);
		if (data.equals(placeholder))
			data = exchangeValue;
		return data;
	}

	@Override
	public String getHmiVersion() {
		return getProperty("hmi.software_version", applicationModel.getVersionNumberPlaceholder(), "8.08.008");
	}

	@Override
	public String getHmiBuildDate() {
		return getProperty("hmi.build_date", applicationModel.getVersionBuilddatePlaceholder(), "1999-09-19, 09:19 PM");
	}

	@Override
	public String getCopyrightInfo() {
		return getProperty("copyright.info", applicationModel.getCopyrightPlaceholder(), "Copyleft 1999 Fu Bah");
	}

	public void init(ApplicationModel newApplicationModel, File newApplicationVersionFile) {
		applicationModel = newApplicationModel;
		applicationVersionFile = newApplicationVersionFile;
	}

	public void start() throws Exception {
		try (FileInputStream fileInputStream = new FileInputStream(applicationVersionFile)) {
			versionsProperties.load(fileInputStream);
		}
	}

	public void shutdown() {
		versionsProperties.clear();
	}
}
