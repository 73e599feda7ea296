/*
 * Handles any EtherCAT entity by filling the configured device's XML templates with the current
 * EtherCAT device net id. The net id becomes a dot-separated decimal string, and every occurrence
 * of the placeholder in each template is replaced with it. The name and the filled templates go
 * into the EntityInfo.
 */
package de.melvelor.register.twincat.database.handler.type;

import de.melvelor.connectivity.api.ethercat.AmsNetId;
import de.melvelor.connectivity.api.system.configuration.Entity;
import de.melvelor.connectivity.api.system.entities.devices.EtherCAT;
import de.melvelor.register.domain.config.IGlobalControlServiceFacade;
import de.melvelor.register.twincat.database.ConfigurationData;
import de.melvelor.register.twincat.database.EntityInfo;
import de.melvelor.register.twincat.database.persistence.generated.EntityType;

public class EtherCatDeviceHandler implements Handler {

  /**
   * Passed to replaceAll as a regular expression; '#' has no special meaning there, so it matches
   * literally.
   */
  private static final String PLACEHOLDER_ETHERCAT_DEVICE_NET_ID = "#ETHERCAT_DEVICE_NET_ID#";

  private final EntityType etherCatDevice;
  private final IGlobalControlServiceFacade globalControlServiceFacade;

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
    // The net id is read anew on each call, and the entity argument is not used: every EtherCAT
    // entity gets the same result.
    final String[] configurationXmlStrings =
        completeTemplates(etherCatDevice.getConfigurationXmlString(), globalControlServiceFacade.getEthercatDeviceNetId());
    return new EntityInfo(etherCatDevice.getName(), new ConfigurationData(configurationXmlStrings));
  }

  @Override
  public String getDescription() {
    return etherCatDevice.getDescription();
  }

  @Override
  public String getLinkAlias() {
    return etherCatDevice.getLinkAlias();
  }

  /**
   * Returns a new array with one completed string per template, in the same order. Each
   * replacement string holds only digits and dots, so replaceAll sees no group references in it.
   */
  private String[] completeTemplates(final String[] templates, final AmsNetId ethercatDeviceNetId) {
    final String ethercatDeviceNetIdString = toString(ethercatDeviceNetId);
    final String[] completedTemplates = new String[templates.length];
    for (int i = 0; i < templates.length; i++) {
      completedTemplates[i] = templates[i].replaceAll(PLACEHOLDER_ETHERCAT_DEVICE_NET_ID, ethercatDeviceNetIdString);
    }
    return completedTemplates;
  }

  /**
   * Formats the net id as dot-separated decimals.
   */
  private String toString(final AmsNetId amsNetId) {
    // Example: decimals {192, 168, 1, 10, 1, 1} give "192.168.1.10.1.1". The separator goes before
    // each element except the first, so an empty array gives "".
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
