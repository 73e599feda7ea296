package de.melvelor.register.persistence.applicationversion;

/**
 * Provides information (like version numbers) come from the build process of the HMI.
 */
public interface ApplicationVersion {

	/**
	 * Operating software version.
	 * 
	 * @return Operating software version
	 */
	String getHmiVersion();

	/**
	 * Build date of the HMI
	 * 
	 * @return Build date of the HMI
	 */
	String getHmiBuildDate();

	/**
	 * Copyright information
	 * 
	 * @return Copyright information
	 */
	String getCopyrightInfo();
}
