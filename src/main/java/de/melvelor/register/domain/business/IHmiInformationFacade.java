package de.melvelor.register.domain.business;

public interface IHmiInformationFacade {
	String getHmiVersion();

	String getHmiBuildDate();

	String getCopyrightInfo();

	/**
	 * Unlike the other store methods here, this declares no checked exception.
	 */
	void storeVersionProperties();
}
