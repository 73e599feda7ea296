package de.melvelor.register.domain.business;

import de.melvelor.register.domain.config.dataexchange.VersionsDataModel;

/**
 * Forwards every call to the VersionsDataModel given at construction. A null model makes each
 * method throw NullPointerException.
 */
public class HmiInformationFacade implements IHmiInformationFacade {

	private final VersionsDataModel model;

	public HmiInformationFacade(final VersionsDataModel model) {
		this.model = model;
	}

	@Override
	public String getHmiVersion() {
		return model.getHmiVersion();
	}

	@Override
	public String getHmiBuildDate() {
		return model.getHmiBuildDate();
	}

	@Override
	public String getCopyrightInfo() {
		return model.getCopyrightInfo();
	}

	@Override
	public void storeVersionProperties() {
		model.storeVersionProperties();
	}

}
