/*
 * Drives one Configurable through building and activating a configuration, using per-entity data
 * from an EntityInfoRepository. Reads such as the device group, devices, boxes and PLC projects
 * come from a fresh call to getConfigurationSnapshot in each method. Changes go through
 * configurators that the ConfiguratorProvider hands out for a given entity. Many methods first ask
 * existsConfiguratorForEntity and skip an entity that has no such configurator, while others fetch
 * the configurator directly. The repository supplies names, station numbers, link aliases, link
 * definitions, XML configuration, PDO assignments and fieldbus addresses; the controller itself
 * holds only the two references passed to its constructor.
 */
package de.melvelor.register.twincat.impl;

import de.melvelor.connectivity.api.access.ConnectivityException;
import de.melvelor.connectivity.api.system.configuration.Entity;
import de.melvelor.connectivity.api.system.configuration.SystemConfiguration;
import de.melvelor.connectivity.api.system.configurator.ConfiguratorProvider;
import de.melvelor.connectivity.api.system.entities.devicegroup.DeviceGroup;
import de.melvelor.connectivity.api.system.entities.devicegroup.DeviceGroupConfigurator;
import de.melvelor.connectivity.api.system.entities.devices.BoxHolder;
import de.melvelor.connectivity.api.system.entities.devices.BoxScanner;
import de.melvelor.connectivity.api.system.entities.devices.Device;
import de.melvelor.connectivity.api.system.entities.devices.EtherCAT;
import de.melvelor.connectivity.api.system.entities.devices.EtherCATBox;
import de.melvelor.connectivity.api.system.entities.plc.PLCConfiguration;
import de.melvelor.connectivity.api.system.entities.plc.PLCProject;
import de.melvelor.connectivity.api.system.entities.plc.PLCProjectConfigurator;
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
import de.melvelor.register.twincat.database.ConfigurationData;
import de.melvelor.register.twincat.database.EntityInfo;
import de.melvelor.register.twincat.database.EntityInfoRepository;

import java.io.File;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

import org.apache.log4j.Logger;
import org.jdom.Element;

class ConfigurableStateController {

	private final static Logger log = Logger.getLogger(ConfigurableStateController.class);

	/**
	 * Target of every lifecycle call and source of both the snapshot and the configurator
	 * provider; the controller never caches a snapshot, so each method sees the snapshot as it is
	 * at call time.
	 */
	private final Configurable configurable;
	/**
	 * Looked up by entity or by link alias; lookups may return null, which the methods below treat
	 * as "nothing to configure" where they check for it.
	 */
	private final EntityInfoRepository entityInfoRepository;

	ConfigurableStateController(Configurable configurable, EntityInfoRepository entityInfoRepository) {
		this.configurable = configurable;
		this.entityInfoRepository = entityInfoRepository;
	}

	/**
	 * Finds the single DeviceGroup in the snapshot and asks its configurator to add a device of
	 * type EtherCAT; the new device is not returned, so a caller must read the snapshot again, for
	 * example with getDevices(EtherCAT.class), to reach it.
	 */
	void addEtherCATDevice() throws InterruptedException, ConnectivityException {
		log.debug("Start adding an EtherCAT device");
		configurable.getConfiguratorProvider().getConfiguratorForEntity(DeviceGroupConfigurator.class,
				configurable.getConfigurationSnapshot().getUniqueEntity(DeviceGroup.class)).addDevice(EtherCAT.class);
		log.debug("Done adding an EtherCAT device");
	}

	/**
	 * The group and its configurator are fetched once, and the filter is asked about each device
	 * that getAllDevices lists at the start; a true answer deletes that device through the same
	 * configurator.
	 */
	void deleteDevices(DeviceDeletionFilter filter) throws ConnectivityException, InterruptedException {
		DeviceGroup deviceGroup = configurable.getConfigurationSnapshot().getUniqueEntity(DeviceGroup.class);
		DeviceGroupConfigurator deviceGroupConfigurator = configurable.getConfiguratorProvider()
				.getConfiguratorForEntity(DeviceGroupConfigurator.class, deviceGroup);
		for (Device device : deviceGroup.getAllDevices()) {
			if (filter.isDeleteDevice(device)) {
				deviceGroupConfigurator.deleteDevice(device);
			}
		}
	}

	/**
	 * Loops over the device descriptions that have an EtherCAT address. Returns
	 * those for which no EtherCATBox exists at that address, no device with the
	 * described name exists, or the device has no address info configurator.
	 */
	Collection<DeviceDescription> getDevicesWithoutEtherCATReferences(EtherCAT etherCATDevice,
			Collection<DeviceDescription> deviceDescriptions) throws ConnectivityException, InterruptedException {
		Collection<DeviceDescription> result = new ArrayList<>();
		DeviceGroup deviceGroup = configurable.getConfigurationSnapshot().getUniqueEntity(DeviceGroup.class);
		for (DeviceDescription deviceDescription : deviceDescriptions) {
			// Descriptions without an EtherCAT address are skipped entirely, so they never appear
			// in the result even though they have no reference.
			if (!deviceDescription.hasEtherCATAddress()) {
				continue;
			}
			EtherCATBox etherCATBox = etherCATDevice.getByEtherCATAddress(deviceDescription.getEtherCATAddress());
			if (etherCATBox == null) {
				result.add(deviceDescription);
				continue;
			}
			Device device = deviceGroup.getDeviceByName(deviceDescription.getName());
			if (device == null) {
				result.add(deviceDescription);
				continue;
			}
			// Together these three checks match what assignEtherCATReferencesToDevices uses
			// without checking: a box at the address, a device with the name, and an
			// AddressInfoConfigurator for that device.
			if (!configurable.getConfiguratorProvider().existsConfiguratorForEntity(AddressInfoConfigurator.class, device)) {
				result.add(deviceDescription);
			}
		}
		return result;
	}

	/**
	 * Expects every description that has an EtherCAT address to have a box at that address and a
	 * device of that name with an AddressInfoConfigurator, the very cases
	 * getDevicesWithoutEtherCATReferences leaves out of its result; the loop does not check for
	 * null box or device itself.
	 */
	void assignEtherCATReferencesToDevices(EtherCAT etherCATDevice, Collection<DeviceDescription> deviceDescriptions)
			throws ConnectivityException, InterruptedException {
		DeviceGroup deviceGroup = configurable.getConfigurationSnapshot().getUniqueEntity(DeviceGroup.class);
		for (DeviceDescription deviceDescription : deviceDescriptions) {
			if (!deviceDescription.hasEtherCATAddress()) {
				continue;
			}
			EtherCATBox etherCATBox = etherCATDevice.getByEtherCATAddress(deviceDescription.getEtherCATAddress());
			Device device = deviceGroup.getDeviceByName(deviceDescription.getName());

			log.debug("Assigning EtherCATReference to device:" + device.getName() + "; " + device.getClass().getSimpleName());

			AddressInfoConfigurator configurator = configurable.getConfiguratorProvider()
					.getConfiguratorForEntity(AddressInfoConfigurator.class, device);
			// The device's address is set to the box's reference address info, which is what ties
			// the named device to the box at the described EtherCAT address.
			configurator.setAddress(etherCATBox.getDeviceReferenceAddressInfo());

			// A device without a station number configurator still keeps the address set above;
			// only the station number step is skipped.
			if (!configurable.getConfiguratorProvider().existsConfiguratorForEntity(StationNumberConfigurator.class, device)) {
				log.debug("Device is not StationNumber configurable.");
				continue;
			}
			log.debug("Device is StationNumber configurable.");
			StationNumberConfigurator stationNumberConfigurator = configurable
					.getConfiguratorProvider().getConfiguratorForEntity(StationNumberConfigurator.class, device);

			// The station number comes from the repository entry for the device; with no entry the
			// station number is left as it is.
			EntityInfo entityInfo = entityInfoRepository.getEntityInfo(device);
			if (entityInfo != null) {
				stationNumberConfigurator.setStationNumber(entityInfo.getStationNumber());
			}
		}
	}

	<T extends Device> Collection<T> getDevices(Class<T> deviceType) throws ConnectivityException, InterruptedException {
		log.debug("Start getting devices from configuration snapshot for device type " + deviceType);
		SystemConfiguration configuration = configurable.getConfigurationSnapshot();
		DeviceGroup deviceGroup = configuration.getUniqueEntity(DeviceGroup.class);
		// Filtering by type is left to the device group; the count logged next is that of the
		// returned collection.
		Collection<T> devices = deviceGroup.getDevicesByType(deviceType);
		log.debug("Done. Returning " + devices.size() + " devices from configuration snapshot for device type " + deviceType);
		return devices;
	}

	Collection<Entity> getDevicesAndBoxesAndPLCProjects() throws ConnectivityException, InterruptedException {
		log.debug("Start getting all devices, their boxes and PLC projects from configuration snapshot");
		// A HashSet, so entities equal to each other collapse into one and the returned order does
		// not follow the snapshot.
		Set<Entity> entities = new HashSet<Entity>();
		SystemConfiguration configuration = configurable.getConfigurationSnapshot();
		DeviceGroup deviceGroup = configuration.getUniqueEntity(DeviceGroup.class);
		for (Device device : deviceGroup.getAllDevices()) {
			entities.add(device);
			// Only devices that are BoxHolders contribute boxes, and only their direct boxes;
			// boxes are not searched for further boxes.
			if (device instanceof BoxHolder) {
				Collection<? extends Entity> boxes = ((BoxHolder) device).getBoxes();
				log.debug("Adding " + boxes.size() + " boxes from " + device);
				entities.addAll(boxes);
			}
		}
		// PLC projects come from the single PLCConfiguration, so the result holds devices, their
		// boxes and PLC projects together.
		PLCConfiguration plcConfiguration = configuration.getUniqueEntity(PLCConfiguration.class);
		Collection<PLCProject> plcProjects = plcConfiguration.getPLCProjects();
		log.debug("Adding " + plcProjects.size() + " PLC projects from " + plcConfiguration);
		entities.addAll(plcProjects);
		log.debug("Done. Returning " + entities.size() + " devices, boxes and PLC projects from configuration snapshot");
		return entities;
	}

	/**
	 * Builds all link definitions first and applies them in one call at the end, so nothing is
	 * linked if a repository lookup throws midway.
	 */
	void linkEntities(Collection<Entity> entities) throws ConnectivityException, InterruptedException {

		log.debug("Start linking " + entities.size() + " entities");

		// Keyed by the entities' equals and hashCode; an entity whose alias is null is stored with
		// null, and get returns null for it just as for a missing key, so both count as "no
		// alias".
		Map<Entity, String> entityToLinkAliasMap = new HashMap<Entity, String>();
		for (Entity entity : entities) {
			entityToLinkAliasMap.put(entity, entityInfoRepository.getLinkAliasForEntity(entity));
		}
		log.debug("entityToLinkAliasMap is " + entityToLinkAliasMap);

		Collection<VariableLinkDefinition> definitionsAllEntities = new ArrayList<VariableLinkDefinition>();

		// Every ordered pair of distinct aliased entities is queried, in both directions: with
		// three aliased entities A, B and C the repository is asked for (A,B), (A,C), (B,A),
		// (B,C), (C,A) and (C,B), six calls in all.
		for (Entity e1 : entities) {
			String linkAlias1 = entityToLinkAliasMap.get(e1);
			if (linkAlias1 == null) {
				log.debug("Link alias for entity e1 (" + e1 + ") is null. Continue with next e1.");
				continue;
			}
			for (Entity e2 : entities) {
				log.debug("Determining link definitions for entities " + e1 + " and " + e2);
				// Pairs of an entity with itself are skipped by equals, not by reference.
				if (e1.equals(e2)) {
					log.debug("Entities e1 and e2 are equal. Continue with next e2.");
					continue;
				}
				String linkAlias2 = entityToLinkAliasMap.get(e2);
				if (linkAlias2 == null) {
					log.debug("Link alias for entity e2 (" + e2 + ") is null. Continue with next e2.");
					continue;
				}
				log.debug("Link aliases for e1: " + linkAlias1 + ", for e2: " + linkAlias2);
				Collection<VariableLinkDefinition> definitions = entityInfoRepository.getVariableLinkDefinitions(linkAlias1, e1,
						linkAlias2, e2);
				log.debug("Got the following link definitions for entities e1 and e2: " + definitions);
				definitionsAllEntities.addAll(definitions);
			}
		}

		// A global configurator, not one tied to an entity, so all definitions from all pairs go
		// to the same linker.
		VariableLinker mappingsConfigurator = configurable.getConfiguratorProvider()
				.getGlobalConfigurator(VariableLinker.class);

		log.debug("Going to link variables according to " + definitionsAllEntities.size() + " link definitions");
		// Called even when no definitions were found, in which case an empty collection is passed.
		mappingsConfigurator.linkVariables(definitionsAllEntities);
		log.debug("Done linking.");
	}

	Collection<AddressInfo> getAddressInfosForEtherCATAdapters() throws ConnectivityException, InterruptedException {
		log.debug("Start getting address infos for EtherCAT adapters");
		SystemConfiguration configuration = configurable.getConfigurationSnapshot();
		DeviceGroup deviceGroup = configuration.getUniqueEntity(DeviceGroup.class);
		// Which adapters match EtherCAT is decided by the device group; this method only returns
		// their address infos.
		Collection<AddressInfo> addressInfos = deviceGroup.getMatchingAdapterAddressInfosForDeviceType(EtherCAT.class);
		log.debug("Done. Got " + addressInfos.size() + " address infos for EtherCAT adapters");
		return addressInfos;
	}

	/**
	 * Fetches the AddressInfoConfigurator without first checking that one exists for the device,
	 * unlike the optional steps in configureEntity.
	 */
	void setAddressToEtherCATDevice(AddressInfo addressInfo, EtherCAT etherCATDevice) throws ConnectivityException, InterruptedException {
		log.debug("Start setting address info " + addressInfo + " to EtherCAT device " + etherCATDevice);
		ConfiguratorProvider configuratorProvider = configurable.getConfiguratorProvider();
		AddressInfoConfigurator addressInfoConfigurator = configuratorProvider
				.getConfiguratorForEntity(AddressInfoConfigurator.class, etherCATDevice);
		addressInfoConfigurator.setAddress(addressInfo);
		log.debug("Done setting address info " + addressInfo + " to EtherCAT device " + etherCATDevice);
	}

	/**
	 * Fetches the BoxScanner without checking for it; canScanBoxesOnDevice below answers whether
	 * one exists for the device.
	 */
	void scanBoxesOnDevice(Device device) throws ConnectivityException, InterruptedException {
		log.debug("Start scanning boxes on device " + device);
		ConfiguratorProvider configuratorProvider = configurable.getConfiguratorProvider();
		BoxScanner boxScanner = configuratorProvider.getConfiguratorForEntity(BoxScanner.class, device);
		boxScanner.scanBoxes();
		log.debug("Done scanning boxes on device " + device);
	}

	boolean canScanBoxesOnDevice(Device device) {
		log.debug("Start querying whether device " + device + " can be scanned for boxes");
		ConfiguratorProvider configuratorProvider = configurable.getConfiguratorProvider();
		boolean canScanBoxes = configuratorProvider.existsConfiguratorForEntity(BoxScanner.class, device);
		log.debug("Done querying. Device " + device + " can be scanned for boxes: " + canScanBoxes);
		return canScanBoxes;
	}

	/**
	 * Checks isConfigurationOpen first, so this can be called whether or not a configuration is
	 * currently open.
	 */
	void closeConfigurationIfOpen() throws InterruptedException, ConnectivityException {
		log.debug("Start closing configuration if open");
		if (configurable.isConfigurationOpen()) {
			log.debug("Configuration is open. Close it.");
			configurable.closeConfiguration();
		}
		log.debug("Done closing configuration if open");
	}

	void newConfiguration() throws InterruptedException, ConnectivityException {
		log.debug("Start opening a new configuration from scratch");
		configurable.newConfiguration();
		log.debug("Done opening a new configuration from scratch");
	}

	void openConfigurationFromFile(File file) throws InterruptedException, ConnectivityException {
		log.debug("Start opening an existing configuration from file " + file.getAbsolutePath());
		configurable.openConfigurationFromFile(file);
		log.debug("Done opening an existing configuration from file " + file.getAbsolutePath());
	}

	void saveConfigurationSnapshotToFile(File file) throws InterruptedException, ConnectivityException {
		log.debug("Start saving configuration snapshot to file " + file);
		configurable.saveConfigurationSnapshotToFile(file);
		log.debug("Done saving configuration snapshot to file " + file);
	}

	void activateConfigurationSnapshot() throws InterruptedException, ConnectivityException {
		log.debug("Start activating configuration snapshot");
		configurable.activateConfigurationSnapshot();
		log.debug("Done activating configuration snapshot");
	}

	/**
	 * The name is set only if the repository has info for the entity and a NameConfigurator exists
	 * for it; in every other case the method returns without a change.
	 */
	void setNameOnEntity(Entity entity) throws ConnectivityException, InterruptedException {
		log.debug("Start setting name to entity " + entity);
		EntityInfo entityInfo = entityInfoRepository.getEntityInfo(entity);
		if (entityInfo == null) {
			log.debug("Got no entity info. Do not set name");
			return;
		}
		log.debug("Got entity info: " + entityInfo);
		if (configurable.getConfiguratorProvider().existsConfiguratorForEntity(NameConfigurator.class, entity)) {
			NameConfigurator nameConfigurator = configurable.getConfiguratorProvider()
					.getConfiguratorForEntity(NameConfigurator.class, entity);
			log.debug("Got naming configurator for entity. Going to set name from entity info");
			nameConfigurator.setName(entityInfo.getName());
		} else {
			log.debug("Got no naming configurator for entity. Do not set name");
		}
		log.debug("Done setting name to entity " + entity);
	}

	/**
	 * Applies up to three independent steps in fixed order: XML elements, then PDO to sync manager
	 * assignments, then the fieldbus address. Each step runs only if the entity has the matching
	 * configurator, and missing entity info skips all three.
	 */
	void configureEntity(Entity entity) throws InterruptedException, ConnectivityException {
		log.debug("Start configuring entity " + entity);
		EntityInfo entityInfo = entityInfoRepository.getEntityInfo(entity);
		if (entityInfo == null) {
			log.debug("Got no entity info. Do not configure");
			return;
		}
		log.debug("Got info for entity: " + entityInfo);

		if (!configurable.getConfiguratorProvider().existsConfiguratorForEntity(JDomConsumer.class, entity)) {
			log.debug("No JDomConsumer exists for entity. Will not configure entity with XML configuration strings.");
		} else {
			log.debug("JDomConsumer exists for entity.");
			JDomConsumer jDomConsumer = configurable.getConfiguratorProvider()
					.getConfiguratorForEntity(JDomConsumer.class, entity);
			ConfigurationData configurationData = entityInfo.getConfigurationData();
			// Elements are handed to the consumer one at a time, in the order the configuration
			// data lists them.
			for (Element element : configurationData.getConfigurationXmlElements()) {
				log.debug("Going to consume element " + element);
				jDomConsumer.consumeJDomElement(element);
			}
		}

		if (!configurable.getConfiguratorProvider().existsConfiguratorForEntity(PdoAddressable.class, entity)) {
			log.debug("Entity is not PDO addressable. Will not activate or deactivate any PDO assignments.");
		} else {
			log.debug("Entity is PDO addressable.");
			PdoAddressable pdoAddressable = configurable.getConfiguratorProvider()
					.getConfiguratorForEntity(PdoAddressable.class, entity);
			// Assignments to activate and to deactivate are passed in a single call, so the
			// configurator receives both lists together.
			pdoAddressable.changePdoToSyncManagerAssignments(entityInfo.getAssignmentsToActivate(),
					entityInfo.getAssignmentsToDeactivate());
		}

		if (!configurable.getConfiguratorProvider().existsConfiguratorForEntity(FieldbusAddressConfigurator.class, entity)) {
			log.debug("Entity is not FieldbusAddress configurable.");
		} else {
			log.debug("Entity is FieldbusAddress configurable.");
			FieldbusAddressConfigurator fieldbusAddressConfigurator = configurable
					.getConfiguratorProvider().getConfiguratorForEntity(FieldbusAddressConfigurator.class, entity);
			// The entity info is read from the repository again here, replacing the copy fetched
			// at the start, and the fieldbus address is taken from this new copy.
			entityInfo = entityInfoRepository.getEntityInfo(entity);
			fieldbusAddressConfigurator.setFieldbusAddress(entityInfo.getFieldbusAddress());
		}

		log.debug("Done configuring entity " + entity);
	}

	void setSystemToRunState() throws InterruptedException, ConnectivityException {
		log.debug("Start setting system to run state.");
		configurable.setSystemToRunState();
		log.debug("Done setting system to run state.");
	}

	/**
	 * The path is made absolute once, before the loop, so every PLC project gets the same absolute
	 * path regardless of the working directory seen later.
	 */
	void setVariableFileToPlcProjects(File variableFile) throws ConnectivityException, InterruptedException {
		File variableFileAbsolute = variableFile.getAbsoluteFile();
		log.debug("Start setting variable file to PLC projects: " + variableFileAbsolute);
		PLCConfiguration plcConfiguration = configurable.getConfigurationSnapshot().getUniqueEntity(PLCConfiguration.class);
		// Projects without a PLCProjectConfigurator are skipped; the others get the path set first
		// and then a rescan, so the rescan reads the newly set file.
		for (PLCProject plcProject : plcConfiguration.getPLCProjects()) {
			if (!configurable.getConfiguratorProvider().existsConfiguratorForEntity(PLCProjectConfigurator.class, plcProject)) {
				log.debug("Configurator does not exist for " + plcProject);
				continue;
			}
			log.debug("Set variable file to " + plcProject);
			PLCProjectConfigurator plcProjectConfigurator = configurable.getConfiguratorProvider()
					.getConfiguratorForEntity(PLCProjectConfigurator.class, plcProject);
			plcProjectConfigurator.setPathToTpyFile(variableFileAbsolute.getPath());
			plcProjectConfigurator.rescanTpyFile();
		}
		log.debug("Done setting variable file to PLC projects.");
	}

	/**
	 * Callback for deleteDevices: returning true for a device deletes it, and false keeps it.
	 */
	interface DeviceDeletionFilter {

		public boolean isDeleteDevice(Device device);

	}

}
