/*
 * Drives configuration steps on a Configurable system: opening, closing, saving and activating a
 * configuration; adding and deleting devices in the configuration's unique DeviceGroup; assigning
 * EtherCAT addresses; and naming, configuring and variable-linking entities. Most methods read a
 * fresh configuration snapshot and fetch a configurator for an entity from the
 * ConfiguratorProvider. Where a configurator may be absent, they first check
 * existsConfiguratorForEntity, then cast and apply values taken from the EntityInfoRepository. The
 * only state is the two final references from the constructor. assignEtherCATReferencesToDevices
 * relies on descriptions passing the checks in getDevicesWithoutEtherCATReferences, and
 * connectLicenseWithDongle reopens the configuration after binding the license.
 */
package de.melvelor.register.business.twincat.impl;

import de.melvelor.connectivity.api.DeviceDescription;
import de.melvelor.connectivity.api.access.ConnectivityException;
import de.melvelor.connectivity.api.system.configuration.Entity;
import de.melvelor.connectivity.api.system.configuration.SystemConfiguration;
import de.melvelor.connectivity.api.system.configuration.UtilityConfiguration;
import de.melvelor.connectivity.api.system.configurator.ConfiguratorProvider;
import de.melvelor.connectivity.api.system.entities.devicegroup.DeviceGroup;
import de.melvelor.connectivity.api.system.entities.devicegroup.DeviceGroupConfigurator;
import de.melvelor.connectivity.api.system.entities.devicegroup.DeviceGroupMap;
import de.melvelor.connectivity.api.system.entities.devices.Box;
import de.melvelor.connectivity.api.system.entities.devices.BoxHolder;
import de.melvelor.connectivity.api.system.entities.devices.BoxScanner;
import de.melvelor.connectivity.api.system.entities.devices.CANopenMaster;
import de.melvelor.connectivity.api.system.entities.devices.Device;
import de.melvelor.connectivity.api.system.entities.devices.EtherCAT;
import de.melvelor.connectivity.api.system.entities.devices.EtherCATBox;
import de.melvelor.connectivity.api.system.entities.devices.ProfibusSlave;
import de.melvelor.connectivity.api.system.entities.devices.ProfinetSlave;
import de.melvelor.connectivity.api.system.entities.plc.PLCConfiguration;
import de.melvelor.connectivity.api.system.entities.plc.PLCProject;
import de.melvelor.connectivity.api.system.global.VariableLinkDefinition;
import de.melvelor.connectivity.api.system.global.VariableLinker;
import de.melvelor.connectivity.api.system.properties.AddressInfo;
import de.melvelor.connectivity.api.system.properties.AddressInfoConfigurator;
import de.melvelor.connectivity.api.system.properties.FieldbusAddressConfigurator;
import de.melvelor.connectivity.api.system.properties.JDomConsumer;
import de.melvelor.connectivity.api.system.properties.NameConfigurator;
import de.melvelor.connectivity.api.system.properties.PdoAddressable;
import de.melvelor.connectivity.api.system.properties.StationNumberConfigurator;
import de.melvelor.connectivity.api.system.states.Configurable;
import de.melvelor.register.business.twincat.database.ConfigurationData;
import de.melvelor.register.business.twincat.database.EntityInfo;
import de.melvelor.register.business.twincat.database.EntityInfoRepository;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

import org.apache.log4j.Logger;
import org.jdom.Element;

/**
 * Package-private helper that holds no per-call state, so every method works against whatever
 * configuration the Configurable currently has open.
 */
class ConfigurableStateController {

  private static final Logger logger = Logger.getLogger(ConfigurableStateController.class);

  /**
   * Every read and write goes through this object, either through its snapshots or through its
   * configurator provider.
   */
  private final Configurable configurable;

  /**
   * Supplies per-entity data such as names, station numbers, link aliases, XML configuration, PDO
   * assignments and fieldbus addresses; a null EntityInfo from it means the entity is left
   * unchanged.
   */
  private final EntityInfoRepository entityInfoRepository;

  ConfigurableStateController(Configurable configurable, EntityInfoRepository entityInfoRepository) {
    this.configurable = configurable;
    this.entityInfoRepository = entityInfoRepository;
  }

  /**
   * Takes the logging as a lambda so the message string concatenation, often over large
   * collections, runs only when debug logging is enabled.
   */
  private void logIfDebug(Runnable runnble) {
    if (logger.isDebugEnabled()) {
      runnble.run();
    }
  }

  /**
   * Looks up the configurator for the single DeviceGroup of the current snapshot and casts it
   * directly, so the provider is expected to return a DeviceGroupConfigurator for that group.
   */
  void addEtherCATDevice() throws InterruptedException, ConnectivityException {
    logIfDebug(() -> logger.debug("Start adding an EtherCAT device"));
    ((DeviceGroupConfigurator) configurable
        .getConfiguratorProvider()
        .getConfiguratorForEntity(DeviceGroupConfigurator.class,
            configurable.getConfigurationSnapshot().getUniqueEntity(DeviceGroup.class)))
                .addDevice(EtherCAT.class);
    logIfDebug(() -> logger.debug("Done adding an EtherCAT device"));
  }

  /**
   * Binds the license to the dongle box through its object id on the utility configuration, then
   * reopens the configuration before returning.
   */
  void connectLicenseWithDongle(EtherCATBox dongleBox) throws ConnectivityException, InterruptedException {
    logIfDebug(() -> logger.debug("Start getting license"));
    UtilityConfiguration configuration = configurable.getUtiliyConfigurationSnapshot();
    configuration.configureLicense(dongleBox.getObjectId());
    logIfDebug(() -> logger.debug("... and reopening"));
    configurable.reopenConfiguration();
    logIfDebug(() -> logger.debug("... reopend"));
    logIfDebug(() -> logger.debug("End getting license"));
  }

  /**
   * Fetches the group configurator once and asks the filter about each device from getAllDevices
   * of the snapshot read at the start; the filter is called exactly once per device, and deletions
   * do not re-read the snapshot.
   */
  void deleteDevices(DeviceDeletionFilter filter) throws ConnectivityException, InterruptedException {
    DeviceGroup deviceGroup = configurable.getConfigurationSnapshot().getUniqueEntity(DeviceGroup.class);
    DeviceGroupConfigurator deviceGroupConfigurator = (DeviceGroupConfigurator) configurable.getConfiguratorProvider()
        .getConfiguratorForEntity(DeviceGroupConfigurator.class, deviceGroup);
    for (Device device : deviceGroup.getAllDevices()) {
      if (filter.isDeleteDevice(device)) {
        deviceGroupConfigurator.deleteDevice(device);
      }
    }
  }

  /**
   * Returns the descriptions that carry an EtherCAT address but fail one of three checks: no box
   * at that address on the given EtherCAT device, no device of the same name in the group, or no
   * AddressInfoConfigurator for that device. For example, a description named A whose box and
   * device both exist and whose device has an AddressInfoConfigurator is left out; if its box is
   * missing, it is returned.
   */
  Collection<DeviceDescription> getDevicesWithoutEtherCATReferences(EtherCAT etherCATDevice,
      Collection<DeviceDescription> deviceDescriptions)
          throws ConnectivityException, InterruptedException {
    Collection<DeviceDescription> result = new ArrayList<>();
    DeviceGroup deviceGroup = configurable.getConfigurationSnapshot().getUniqueEntity(DeviceGroup.class);
    for (DeviceDescription deviceDescription : deviceDescriptions) {
      // Descriptions without an EtherCAT address are neither checked nor returned, so an empty
      // result does not mean every description was addressed.
      if (!deviceDescription.hasEtherCATAddress()) {
        continue;
      }
      EtherCATBox etherCATBox = etherCATDevice.
          getByEtherCATAddress(deviceDescription.getEtherCATAddress());
      if (etherCATBox == null) {
        result.add(deviceDescription);
        continue;
      }
      // Devices are matched to descriptions by name only.
      Device device = deviceGroup.getDeviceByName(deviceDescription.getName());
      if (device == null) {
        result.add(deviceDescription);
        continue;
      }
      // Existence is checked rather than fetched, so this method never needs the configurator
      // itself.
      if (!configurable.getConfiguratorProvider()
          .existsConfiguratorForEntity(AddressInfoConfigurator.class, device)) {
        result.add(deviceDescription);
      }
    }
    return result;
  }

  /**
   * For each description with an EtherCAT address, copies the matching box's device reference
   * address info onto the same-named device, then sets its station number from the repository when
   * possible. Box, device and configurator are used without null checks, so each such description
   * is expected to pass the checks in getDevicesWithoutEtherCATReferences.
   */
  void assignEtherCATReferencesToDevices(EtherCAT etherCATDevice, Collection<DeviceDescription> deviceDescriptions) throws ConnectivityException, InterruptedException {
    DeviceGroup deviceGroup = configurable.getConfigurationSnapshot().getUniqueEntity(DeviceGroup.class);
    for (DeviceDescription deviceDescription : deviceDescriptions) {
      if (!deviceDescription.hasEtherCATAddress()) {
        continue;
      }
      EtherCATBox etherCATBox = etherCATDevice.getByEtherCATAddress(deviceDescription.getEtherCATAddress());
      Device device = deviceGroup.getDeviceByName(deviceDescription.getName());
      logIfDebug(() -> logger.debug("Assigning EtherCATReference to device:" + device.getName() + "; " + device.getClass().getSimpleName()));
      AddressInfoConfigurator configurator = (AddressInfoConfigurator) configurable.getConfiguratorProvider()
          .getConfiguratorForEntity(AddressInfoConfigurator.class, device);
      configurator.setAddress(etherCATBox.getDeviceReferenceAddressInfo());
      // The address has already been set at this point, so devices without a station number
      // configurator still receive their EtherCAT reference.
      if (!configurable.getConfiguratorProvider()
          .existsConfiguratorForEntity(StationNumberConfigurator.class, device)) {
        logIfDebug(() -> logger.debug("Device is not StationNumber configurable."));
        continue;
      }
      logIfDebug(() -> logger.debug("Device is StationNumber configurable."));
      StationNumberConfigurator stationNumberConfigurator =
          (StationNumberConfigurator) configurable.getConfiguratorProvider()
          .getConfiguratorForEntity(StationNumberConfigurator.class, device);
      EntityInfo entityInfo = entityInfoRepository.getEntityInfo(device);
      // Without repository info, the device keeps its current station number.
      if (entityInfo != null) {
        stationNumberConfigurator.setStationNumber(entityInfo.getStationNumber());
      }
    }
  }

  <T extends Device> Collection<T> getDevices(Class<T> deviceType)
      throws ConnectivityException, InterruptedException {
    logIfDebug(() -> logger.debug("Start getting devices from configuration snapshot for device type " + deviceType));
    // Reads a fresh snapshot on every call and returns the collection that DeviceGroup gives for
    // the requested type.
    SystemConfiguration configuration = configurable.getConfigurationSnapshot();
    DeviceGroup deviceGroup = configuration.getUniqueEntity(DeviceGroup.class);
    Collection<T> devices = deviceGroup.getDevicesByType(deviceType);
    logIfDebug(() -> logger.debug("Done. Returning " + devices.size() + " devices from configuration snapshot for device type " + deviceType));
    return devices;
  }

  /**
   * Returns the DeviceGroup's own map; the debug line reports the sizes of only its CANopen
   * master, Profibus slave and Profinet slave collections.
   */
  DeviceGroupMap getDeviceGroupMap() throws ConnectivityException, InterruptedException {
    logIfDebug(() -> logger.debug("Start getting devices from configuration snapshot for device types"));
    SystemConfiguration configuration = configurable.getConfigurationSnapshot();
    DeviceGroup deviceGroup = configuration.getUniqueEntity(DeviceGroup.class);
    DeviceGroupMap devices = deviceGroup.getDeviceGroupMap();
    logIfDebug(() -> logger.debug("Done. Returning [" + CANopenMaster.class.getSimpleName() + " - " + devices.getCANOpenMasterCollection().size() + ", " + ProfibusSlave.class.getSimpleName() + " - " + devices.getProfibusSlaveCollection().size() + ", " + ProfinetSlave.class.getSimpleName() + " - " + devices.getProfinetSlaveCollection().size() + "] devices from configuration snapshot for device types "));
    return devices;
  }

  /**
   * Gathers every device, the boxes of each device that is a BoxHolder, and every project of the
   * unique PLCConfiguration into one HashSet. An entity reached twice is therefore kept once, as
   * decided by equals and hashCode, and the returned order is not defined.
   */
  Collection<Entity> getDevicesAndBoxesAndPLCProjects()
      throws ConnectivityException, InterruptedException {
    logIfDebug(() -> logger.debug("Start getting all devices, their boxes and PLC projects from configuration snapshot"));
    Set<Entity> entities = new HashSet<>();
    SystemConfiguration configuration = configurable.getConfigurationSnapshot();
    DeviceGroup deviceGroup = configuration.getUniqueEntity(DeviceGroup.class);
    for (Device device : deviceGroup.getAllDevices()) {
      entities.add(device);
      // Devices that do not implement BoxHolder contribute only themselves.
      if (device instanceof BoxHolder) {
        Collection<? extends Entity> boxes = ((BoxHolder) device).getBoxes();
        logIfDebug(() -> logger.debug("Adding " + boxes.size() + " boxes from " + device));
        entities.addAll(boxes);
      }
    }
    PLCConfiguration plcConfiguration = configuration.getUniqueEntity(PLCConfiguration.class);
    Collection<PLCProject> plcProjects = plcConfiguration.getPLCProjects();
    logIfDebug(() -> logger.debug("Adding " + plcProjects.size() + " PLC projects from " + plcConfiguration));
    entities.addAll(plcProjects);
    logIfDebug(() -> logger.debug("Done. Returning " + entities.size() + " devices, boxes and PLC projects from configuration snapshot"));
    return entities;
  }

  /**
   * Queries link definitions for every ordered pair of distinct entities that both have a link
   * alias, then hands all definitions to the global VariableLinker in a single call. Both (A, B)
   * and (B, A) are queried, so n aliased entities cause n*(n-1) repository calls; for example, 4
   * entities give 12.
   */
  void linkEntities(Collection<Entity> entities)
      throws ConnectivityException, InterruptedException {
    logIfDebug(() -> logger.debug("Start linking " + entities.size() + " entities"));
    // Aliases are looked up once per entity before the pair loop instead of once per pair. A null
    // alias is stored, which HashMap allows, and later means that entity is skipped on either
    // side.
    Map<Entity, String> entityToLinkAliasMap = new HashMap<>();
    for (Entity entity : entities) {
      entityToLinkAliasMap.put(entity, entityInfoRepository.getLinkAliasForEntity(entity));
    }
    logIfDebug(() -> logger.debug("entityToLinkAliasMap is " + entityToLinkAliasMap));
    Collection<VariableLinkDefinition> definitionsAllEntities = new ArrayList<>();
    for (Entity e1 : entities) {
      String linkAlias1 = entityToLinkAliasMap.get(e1);
      if (linkAlias1 == null) {
        logIfDebug(() -> logger.debug("Link alias for entity e1 (" + e1 + ") is null. Continue with next e1."));
        continue;
      }
      for (Entity e2 : entities) {
        logIfDebug(() -> logger.debug("Determining link definitions for entities " + e1 + " and " + e2));
        // An entity is never paired with itself; sameness is decided by equals.
        if (e1.equals(e2)) {
          logIfDebug(() -> logger.debug("Entities e1 and e2 are equal. Continue with next e2."));
          continue;
        }
        String linkAlias2 = entityToLinkAliasMap.get(e2);
        if (linkAlias2 == null) {
          logIfDebug(() -> logger.debug("Link alias for entity e2 (" + e2 + ") is null. Continue with next e2."));
          continue;
        }
        logIfDebug(() -> logger.debug("Link aliases for e1: " + linkAlias1 + ", for e2: " + linkAlias2));
        Collection<VariableLinkDefinition> definitions =
            entityInfoRepository.getVariableLinkDefinitions(linkAlias1, e1, linkAlias2, e2);
        logIfDebug(() -> logger.debug("Got the following link definitions for entities e1 and e2: " + definitions));
        // Definitions from all pairs are collected rather than linked pair by pair, so the linker
        // sees the whole set at once.
        definitionsAllEntities.addAll(definitions);
      }
    }
    // linkVariables is called even when no definitions were found, for example with an empty or
    // entirely alias-less input.
    VariableLinker mappingsConfigurator =
        (VariableLinker) configurable.getConfiguratorProvider()
        .getGlobalConfigurator(VariableLinker.class);
    logIfDebug(() -> logger.debug("Going to link variables according to " + definitionsAllEntities.size() + " link definitions"));
    mappingsConfigurator.linkVariables(definitionsAllEntities);
    logIfDebug(() -> logger.debug("Done linking."));
  }

  /**
   * Returns the adapter address infos that the DeviceGroup reports as matching the EtherCAT device
   * type; these are candidates for setAddressToEtherCATDevice.
   */
  Collection<AddressInfo> getAddressInfosForEtherCATAdapters()
      throws ConnectivityException, InterruptedException {
    logIfDebug(() -> logger.debug("Start getting address infos for EtherCAT adapters"));
    SystemConfiguration configuration = configurable.getConfigurationSnapshot();
    DeviceGroup deviceGroup = configuration.getUniqueEntity(DeviceGroup.class);
    Collection<AddressInfo> addressInfos =
        deviceGroup.getMatchingAdapterAddressInfosForDeviceType(EtherCAT.class);
    logIfDebug(() -> logger.debug("Done. Got " + addressInfos.size() + " address infos for EtherCAT adapters"));
    return addressInfos;
  }

  void setAddressToEtherCATDevice(AddressInfo addressInfo, EtherCAT etherCATDevice)
      throws ConnectivityException, InterruptedException {
    logIfDebug(() -> logger.debug("Start setting address info " + addressInfo + " to EtherCAT device " + etherCATDevice));
    // The configurator is fetched and cast without an existence check, so the EtherCAT device is
    // expected to have an AddressInfoConfigurator.
    ConfiguratorProvider configuratorProvider = configurable.getConfiguratorProvider();
    AddressInfoConfigurator addressInfoConfigurator =
        (AddressInfoConfigurator) configuratorProvider.getConfiguratorForEntity(AddressInfoConfigurator.class,
            etherCATDevice);
    addressInfoConfigurator.setAddress(addressInfo);
    logIfDebug(() -> logger.debug("Done setting address info " + addressInfo + " to EtherCAT device " + etherCATDevice));
  }

  /**
   * Casts the BoxScanner configurator without checking for it; canScanBoxesOnDevice answers
   * beforehand whether one exists.
   */
  void scanBoxesOnDevice(Device device) throws ConnectivityException, InterruptedException {
    logIfDebug(() -> logger.debug("Start scanning boxes on device " + device));
    ConfiguratorProvider configuratorProvider = configurable.getConfiguratorProvider();
    BoxScanner boxScanner =
        (BoxScanner) configuratorProvider.getConfiguratorForEntity(BoxScanner.class,
            device);
    boxScanner.scanBoxes();
    logIfDebug(() -> logger.debug("Done scanning boxes on device " + device));
  }

  /**
   * Only asks the provider whether a BoxScanner exists and does not touch the configuration, which
   * is why no checked exceptions are declared.
   */
  boolean canScanBoxesOnDevice(Device device) {
    logIfDebug(() -> logger.debug("Start querying whether device " + device + " can be scanned for boxes"));
    ConfiguratorProvider configuratorProvider = configurable.getConfiguratorProvider();
    boolean canScanBoxes = configuratorProvider.existsConfiguratorForEntity(BoxScanner.class, device);
    logIfDebug(() -> logger.debug("Done querying. Device " + device + " can be scanned for boxes: " + canScanBoxes));
    return canScanBoxes;
  }
  
  /**
   * Checks isConfigurationOpen first, so closeConfiguration is called only on an open
   * configuration, and calling this with nothing open does nothing.
   */
  void closeConfigurationIfOpen()
      throws InterruptedException, ConnectivityException {
    logIfDebug(() -> logger.debug("start closing configuration if open"));
    if (configurable.isConfigurationOpen()) {
      logIfDebug(() -> logger.debug("configuration is open, close it"));
      configurable.closeConfiguration();
    }
    logIfDebug(() -> logger.debug("done closing configuration if open"));
  }

  /**
   * Thin logged pass-through; the Configurable decides what happens to any configuration already
   * open.
   */
  void newConfiguration() throws InterruptedException, ConnectivityException {
    logIfDebug(() -> logger.debug("start opening a new configuration from scratch"));
    configurable.newConfiguration();
    logIfDebug(() -> logger.debug("done opening a new configuration from scratch"));
  }

  void openConfigurationFromTemplate() throws InterruptedException, ConnectivityException {
    logIfDebug(() -> logger.debug("start opening an existing configuration from template"));
    configurable.openConfigurationFromTemplate();
    logIfDebug(() -> logger.debug("done opening an existing configuration from template"));
  }

  /**
   * The backup flag is passed on unchanged; its meaning lies with the Configurable.
   */
  void saveConfigurationSnapshot(boolean isBackup) throws InterruptedException, ConnectivityException {
    logIfDebug(() -> logger.debug("start saving configuration snapshot"));
    configurable.saveConfigurationSnapshot(isBackup);
    logIfDebug(() -> logger.debug("done saving configuration snapshot"));
  }

  void activateConfiguration() throws InterruptedException, ConnectivityException {
    logIfDebug(() -> logger.debug("start activating configuration"));
    configurable.activateConfiguration();
    logIfDebug(() -> logger.debug("done activating configuration"));
  }

  /**
   * Boot autorun is configured before autologon, both on the same utility configuration snapshot;
   * the credentials are not written to the log.
   */
  void setBootSettings(String userName, String password)
      throws InterruptedException, ConnectivityException {
    logIfDebug(() -> logger.debug("start activating autologon"));
    UtilityConfiguration configuration = configurable.getUtiliyConfigurationSnapshot();
    configuration.configureBootAutorun();
    configuration.configureBootAutologon(userName, password);
    logIfDebug(() -> logger.debug("done activating autologon"));
  }

  /**
   * The path entity name is passed unchanged to the utility configuration.
   */
  void activateEjcProfibusMdpMapping(String pathEntityName)
      throws InterruptedException, ConnectivityException {
    logIfDebug(() -> logger.debug("start activating ejc profibus mdp-mapping"));
    UtilityConfiguration configuration = configurable.getUtiliyConfigurationSnapshot();
    configuration.configureEjcProfibus(pathEntityName);
    logIfDebug(() -> logger.debug("done activating ejc profibus mdp-mapping"));
  }

  /**
   * Thin logged wrapper over the utility configuration's autoboot step.
   */
  void activateAutoboot()
      throws InterruptedException, ConnectivityException {
    logIfDebug(() -> logger.debug("start activating autoboot"));
    UtilityConfiguration configuration = configurable.getUtiliyConfigurationSnapshot();
    configuration.configureAutoboot();
    logIfDebug(() -> logger.debug("done activating autoboot"));
  }

  /**
   * Sets the name only when the repository has info for the entity and a NameConfigurator exists
   * for it; otherwise the name stays as it is and no error is raised.
   */
  void setNameOnEntity(Entity entity)
      throws ConnectivityException, InterruptedException {
    logIfDebug(() -> logger.debug("Start setting name to entity " + entity));
    EntityInfo entityInfo = entityInfoRepository.getEntityInfo(entity);
    if (entityInfo == null) {
      logIfDebug(() -> logger.debug("Got no entity info. Do not set name"));
      return;
    }
    logIfDebug(() -> logger.debug("Got entity info: " + entityInfo));
    if (configurable.getConfiguratorProvider().existsConfiguratorForEntity(NameConfigurator.class, entity)) {
      NameConfigurator nameConfigurator =
          (NameConfigurator) configurable.getConfiguratorProvider()
          .getConfiguratorForEntity(NameConfigurator.class, entity);
      logIfDebug(() -> logger.debug("Got naming configurator for entity. Going to set name from entity info"));
      nameConfigurator.setName(entityInfo.getName());
    } else {
      logIfDebug(() -> logger.debug("Got no naming configurator for entity. Do not set name."));
    }
    logIfDebug(() -> logger.debug("Done setting name to entity " + entity));
  }

  /**
   * Applies up to three independent steps, each only when its configurator exists: feeding XML
   * elements to a JDomConsumer, changing PDO-to-sync-manager assignments, and setting the fieldbus
   * address. Missing repository info skips all three, and a missing configurator skips only its
   * own step.
   */
  void configureEntity(Entity entity) throws InterruptedException, ConnectivityException {
    logIfDebug(() -> logger.debug("Start configuring entity " + entity));
    EntityInfo entityInfo = entityInfoRepository.getEntityInfo(entity);
    if (entityInfo == null) {
      logIfDebug(() -> logger.debug("Got no entity info. Do not configure"));
      return;
    }
    logIfDebug(() -> logger.debug("Got info for entity: " + entityInfo));
    if (!configurable.getConfiguratorProvider()
        .existsConfiguratorForEntity(JDomConsumer.class, entity)) {
      logIfDebug(() -> logger.debug("No JDomConsumer exists for entity. Will not configure entity with XML configuration strings."));
    } else {
      logIfDebug(() -> logger.debug("JDomConsumer exists for entity."));
      JDomConsumer jDomConsumer =
              (JDomConsumer) configurable.getConfiguratorProvider()
              .getConfiguratorForEntity(JDomConsumer.class, entity);
      ConfigurationData configurationData = entityInfo.getConfigurationData();
      // Elements are consumed one per call in the order the configuration data lists them.
      for (Element element : configurationData.getConfigurationXmlElements()) {
        logIfDebug(() -> logger.debug("Going to consume element " + element));
        jDomConsumer.consumeJDomElement(element);
      }
    }
    if (!configurable.getConfiguratorProvider()
        .existsConfiguratorForEntity(PdoAddressable.class, entity)) {
      logIfDebug(() -> logger.debug("Entity is not PDO addressable. Will not activate or deactivate any PDO assignments."));
    } else {
      logIfDebug(() -> logger.debug("Entity is PDO addressable."));
      PdoAddressable pdoAddressable =
              (PdoAddressable) configurable.getConfiguratorProvider()
              .getConfiguratorForEntity(PdoAddressable.class, entity);
      // The activate and deactivate lists go together in one call, so the PdoAddressable receives
      // both halves of the change at once.
      pdoAddressable.changePdoToSyncManagerAssignments(entityInfo.getAssignmentsToActivate(),
          entityInfo.getAssignmentsToDeactivate());
    }
    if (!configurable.getConfiguratorProvider()
        .existsConfiguratorForEntity(FieldbusAddressConfigurator.class, entity)) {
      logIfDebug(() -> logger.debug("Entity is not FieldbusAddress configurable."));
    } else {
      logIfDebug(() -> logger.debug("Entity is FieldbusAddress configurable."));
      FieldbusAddressConfigurator fieldbusAddressConfigurator =
              (FieldbusAddressConfigurator) configurable.getConfiguratorProvider()
              .getConfiguratorForEntity(FieldbusAddressConfigurator.class, entity);
      fieldbusAddressConfigurator.setFieldbusAddress(entityInfo.getFieldbusAddress());
    }
    logIfDebug(() -> logger.debug("Done configuring entity " + entity));
  }

  /**
   * Returns without changes when the repository has no info for the box or reports it as known and
   * configured. Otherwise, it deletes the box as a child from each device whose path equals the
   * CANopen master's name.
   */
  void removeIfUnknownBox(CANopenMaster canOpenMaster, Box box)
      throws InterruptedException, ConnectivityException {
    logIfDebug(() -> logger.debug("Start removing entity if unnecessary " +  box));
    EntityInfo entityInfo = entityInfoRepository.getEntityInfo(box);
    if (entityInfo == null) {
      logIfDebug(() -> logger.debug("Got no entity info, don't remove"));
      return;
    }
    logIfDebug(() -> logger.debug("Got info for entity: " + entityInfo));
    // Removal is reached only for a box that has entity info yet is not known and configured.
    if (entityInfoRepository.isKnownAndConfiguredBox(box)) {
      return;
    }
    DeviceGroup deviceGroup =
            configurable.getConfigurationSnapshot().getUniqueEntity(DeviceGroup.class);
    DeviceGroupConfigurator deviceGroupConfigurator =
            (DeviceGroupConfigurator) configurable.getConfiguratorProvider()
                    .getConfiguratorForEntity(DeviceGroupConfigurator.class, deviceGroup);
    for (Device device : deviceGroup.getAllDevices()) {
      // Compares a device path with the master's name as plain strings; if no device matches,
      // nothing is removed, and each match triggers its own deleteChildFromDevice call.
      if (device.getPath().equals(canOpenMaster.getName())) {
        deviceGroupConfigurator.deleteChildFromDevice(device, box);
      }
    }
  }

  void setSystemToRunState()
      throws InterruptedException, ConnectivityException {
    // Logs without logIfDebug; the messages are constant strings, so there is no concatenation
    // cost to avoid.
    logger.debug("Start setting system to run state.");
    configurable.setSystemToRunState();
    logger.debug("Done setting system to run state.");
  }

  /**
   * Callback for deleteDevices: returning true makes that device be deleted from the group.
   */
  interface DeviceDeletionFilter {

    boolean isDeleteDevice(Device device);
  }
}
