package de.melvelor.register.business.service.hmiinfo;

import de.melvelor.register.domain.config.dataexchange.VersionsDataModel;

/**
 * @see de.melvelor.register.business.service.hmiinfo.IHmiInformationFacade
 */
public class HmiInformationFacade implements IHmiInformationFacade {
    /**
     * Supplied once through the constructor and never replaced; every facade call reads from or
     * writes to this model.
     */
    private final VersionsDataModel model;

    public HmiInformationFacade(VersionsDataModel model) {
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
