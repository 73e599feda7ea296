/*
 * Supplies the entity info for the EtherCAT device itself and recognises only EtherCAT entities.
 * It takes the XML templates configured on its entity type and fills in the device's AMS net ID,
 * taken from the global control settings. The filled templates are then wrapped together with the
 * type's name. The description and link alias come straight from the entity type.
 */
package de.melvelor.register.twincat.database.handler.type;

import de.melvelor.connectivity.api.ethercat.AmsNetId;
import de.melvelor.connectivity.api.system.configuration.Entity;
import de.melvelor.connectivity.api.system.entities.devices.EtherCAT;
import de.melvelor.register.business.service.IGlobalControlServiceFacade;
import de.melvelor.register.twincat.database.ConfigurationData;
import de.melvelor.register.twincat.database.EntityInfo;
import de.melvelor.register.twincat.database.persistence.generated.EntityType;

public class EtherCatDeviceHandler implements Handler {

    /**
     * Marker searched for in every template. It is passed to replaceAll as a regular expression,
     * and none of its characters has a special meaning there.
     */
    private static final String PLACEHOLDER_ETHERCAT_DEVICE_NET_ID = "#ETHERCAT_DEVICE_NET_ID#";

    private final IGlobalControlServiceFacade globalControlServiceFacade;

    private final EntityType etherCatDevice;

    public EtherCatDeviceHandler(final EntityType etherCatDevice, final IGlobalControlServiceFacade globalControlServiceFacade) {
        this.etherCatDevice = etherCatDevice;
        this.globalControlServiceFacade = globalControlServiceFacade;
    }

    @Override
    public boolean isHandlerForEntity(final Entity entity) {
        return entity instanceof EtherCAT;
    }

    @Override
    public EntityInfo getEntityInfo(final Entity entity) {
        // The entity argument is not read. The net ID is fetched anew on each call, so each result
        // reflects the current setting.
        final String[] configurationXmlStrings = this.completeTemplates(this.etherCatDevice.getConfigurationXmlString(), this.globalControlServiceFacade.getEthercatDeviceNetId());
        return new EntityInfo(this.etherCatDevice.getName(), new ConfigurationData(configurationXmlStrings));
    }

    @Override
    public String getDescription() {
        return this.etherCatDevice.getDescription();
    }

    @Override
    public String getLinkAlias() {
        return this.etherCatDevice.getLinkAlias();
    }

    private String[] completeTemplates(final String[] templates, final AmsNetId ethercatDeviceNetId) {

        final String ethercatDeviceNetIdString = this.toString(ethercatDeviceNetId);

        // The result keeps the order and count of the templates, and an empty template array gives
        // an empty result.
        final String[] completedTemplates = new String[templates.length];
        for (int i = 0; i < templates.length; i++) {
            completedTemplates[i] = templates[i].replaceAll(PLACEHOLDER_ETHERCAT_DEVICE_NET_ID, ethercatDeviceNetIdString);
        }

        return completedTemplates;
    }

    /**
     * Joins the net ID parts with dots. For example, parts 5, 12, 34, 56, 1, 1 become
     * "5.12.34.56.1.1". A dot is written before every part except the first, so no trailing dot
     * appears.
     */
    private String toString(final AmsNetId amsNetId) {

        final StringBuffer buf = new StringBuffer();
        final short[] decimals = amsNetId.getDecimals();
        for (int i = 0; i < decimals.length; i++) {
            if (i > 0) {
                buf.append(".");
            }
            buf.append(decimals[i]);
        }

        return buf.toString();
    }
}
