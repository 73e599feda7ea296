package de.melvelor.register.business.service.hmiinfo;

/**
 * Facade for model: {@link VersionsDataModel}.
 */
public interface IHmiInformationFacade {
    public String getHmiVersion();

    public String getHmiBuildDate();

    public String getCopyrightInfo();

    /**
     * Implementations hand this to the model's storeVersionProperties.
     */
    public void storeVersionProperties();
}
