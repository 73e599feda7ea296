/*
 * Applies stored configuration data to a device-system configuration through a Configurable and an
 * EntityInfoRepository. Most operations follow the same path: ask the Configurable for its
 * configuration snapshot, find a unique entity such as the DeviceGroup, get a configurator for one
 * entity from the configurator provider, and apply a change to it. The repository supplies
 * per-entity data such as names, station numbers, link aliases, XML elements, PDO assignments and
 * fieldbus addresses. The remaining methods pass lifecycle calls (new, open, save, activate,
 * close, run state) straight to the Configurable. All debug output goes through logIfDebug, so
 * messages are only built when debug logging is on.
 */
package de.melvelor.register.business.twincat.impl;

import de.melvelor.connectivity.api.DeviceDescription;
import de.melvelor.connectivity.api.access.ConnectivityException;
import de.melvelor.connectivity.api.system.configuration.Entity;
import de.melvelor.connectivity.api.system.configuration.SystemConfiguration;
import de.melvelor.connectivity.api.system.configurator.ConfiguratorProvider;
import de.melvelor.connectivity.api.system.entities.autoboot.AutobootConfiguration;
import de.melvelor.connectivity.api.system.entities.bootsettings.BootSettingsConfiguration;
import de.melvelor.connectivity.api.system.entities.bootsettings.BootSettingsConfigurator;
import de.melvelor.connectivity.api.system.entities.devicegroup.DeviceGroup;
import de.melvelor.connectivity.api.system.entities.devicegroup.DeviceGroupConfigurator;
import de.melvelor.connectivity.api.system.entities.devicegroup.DeviceGroupMap;
import de.melvelor.connectivity.api.system.entities.devices.BoxHolder;
import de.melvelor.connectivity.api.system.entities.devices.BoxScanner;
import de.melvelor.connectivity.api.system.entities.devices.CANopenMaster;
import de.melvelor.connectivity.api.system.entities.devices.Device;
import de.melvelor.connectivity.api.system.entities.devices.EtherCAT;
import de.melvelor.connectivity.api.system.entities.devices.EtherCATBox;
import de.melvelor.connectivity.api.system.entities.devices.ProfibusSlave;
import de.melvelor.connectivity.api.system.entities.devices.ProfinetSlave;
import de.melvelor.connectivity.api.system.entities.license.LicenseConfiguration;
import de.melvelor.connectivity.api.system.entities.license.LicenseConfigurator;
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
 * Holds no state besides its two collaborators and asks the Configurable for the snapshot on every
 * call instead of caching it, so each call works on whatever the Configurable currently returns.
 */
class ConfigurableStateController {

	private static final Logger logger = Logger.getLogger( ConfigurableStateController.class );

	private final Configurable configurable;
	private final EntityInfoRepository entityInfoRepository;

	ConfigurableStateController(
			Configurable configurable,
			EntityInfoRepository entityInfoRepository ) {
		this.configurable = configurable;
		this.entityInfoRepository = entityInfoRepository;
	}

	/**
	 * Takes the logging call as a Runnable so that string concatenation and calls such as size()
	 * inside the message run only when debug is enabled. The direct logger.debug calls further
	 * down skip this check and build their message every time.
	 */
	private void logIfDebug( Runnable runnble ) {
		if( logger.isDebugEnabled() ) {
			runnble.run();
		}
	}

	/**
	 * Gets the configurator for the snapshot's single DeviceGroup, casts it to
	 * DeviceGroupConfigurator and asks it to add a device of the EtherCAT type. The caller does
	 * not receive the new device; it has to be found again, for example through
	 * getDevices(EtherCAT.class).
	 */
	void addEtherCATDevice() throws InterruptedException ,ConnectivityException {
		logIfDebug( () -> logger.debug( "Start adding an EtherCAT device" ) );
		( ( DeviceGroupConfigurator ) configurable.getConfiguratorProvider()
				.getConfiguratorForEntity( DeviceGroupConfigurator.class ,
						configurable.getConfigurationSnapshot().getUniqueEntity( DeviceGroup.class ) ) )
				.addDevice( EtherCAT.class );
		logIfDebug( () -> logger.debug( "Done adding an EtherCAT device" ) );
	}

	/**
	 * Points the license configuration at the object id of the given dongle box, then reopens the
	 * configuration. The snapshot read here is only used to reach the license entity, and nothing
	 * read from it is used after the reopen.
	 */
	void connectLicenseWithDongle( EtherCATBox dongleBox ) throws ConnectivityException ,InterruptedException {
		logIfDebug( () -> logger.debug( "Start getting license" ) );
		SystemConfiguration configuration = configurable.getConfigurationSnapshot();

		LicenseConfigurator licenseConfigurator = ( ( LicenseConfiguration ) configuration.getUniqueEntity( LicenseConfiguration.class ) )
				.getLicenseConfigurator();
		licenseConfigurator.setObjectId( dongleBox.getObjectId() );

		logIfDebug( () -> logger.debug( "... and reopening" ) );
		configurable.reopenConfiguration();
		logIfDebug( () -> logger.debug( "... reopend" ) );
		logIfDebug( () -> logger.debug( "End getting license" ) );
	}

	/**
	 * The filter decides for each device in the group. For example, a filter that returns true for
	 * every device removes them all, and one that always returns false leaves the group unchanged.
	 * Devices are deleted through the group's configurator while the loop walks the device list
	 * taken from the snapshot.
	 */
	void deleteDevices( DeviceDeletionFilter filter )
			throws ConnectivityException, InterruptedException {
		DeviceGroup deviceGroup = configurable.getConfigurationSnapshot().getUniqueEntity( DeviceGroup.class );
		DeviceGroupConfigurator deviceGroupConfigurator = ( DeviceGroupConfigurator ) configurable
				.getConfiguratorProvider().getConfiguratorForEntity( DeviceGroupConfigurator.class ,
						deviceGroup );
		for( Device device : deviceGroup.getAllDevices() ) {
			if( filter.isDeleteDevice( device ) ) {
				deviceGroupConfigurator.deleteDevice( device );
			}
		}
	}

	/**
	 * Returns the descriptions that assignEtherCATReferencesToDevices could not handle: those with
	 * an EtherCAT address but no box at that address, no device of that name, or a device without
	 * an AddressInfoConfigurator. Descriptions without an EtherCAT address are skipped and never
	 * appear in the result. Example: for A without an address, B whose address has no box, and C
	 * with a box, a named device and an address configurator, the result is [B]. Empty input gives
	 * an empty list.
	 */
	Collection<DeviceDescription> getDevicesWithoutEtherCATReferences(
			EtherCAT etherCATDevice ,
			Collection<DeviceDescription> deviceDescriptions )
					throws ConnectivityException, InterruptedException {
		Collection<DeviceDescription> result = new ArrayList<>();
		DeviceGroup deviceGroup = configurable.getConfigurationSnapshot().getUniqueEntity( DeviceGroup.class );
		for( DeviceDescription deviceDescription : deviceDescriptions ) {
			// Descriptions without an EtherCAT address count as neither missing nor resolved, so
			// they are left out of the result.
			if( !deviceDescription.hasEtherCATAddress() ) {
				continue;
			}
			EtherCATBox etherCATBox = etherCATDevice
					.getByEtherCATAddress( deviceDescription.getEtherCATAddress() );
			if( etherCATBox == null ) {
				result.add( deviceDescription );
				continue;
			}
			Device device = deviceGroup.getDeviceByName( deviceDescription.getName() );
			if( device == null ) {
				result.add( deviceDescription );
				continue;
			}
			// Even when the box and the device both exist, a device that cannot take an address is
			// reported, because assigning the reference needs this configurator.
			if( !configurable.getConfiguratorProvider()
					.existsConfiguratorForEntity( AddressInfoConfigurator.class ,
							device ) ) {
				result.add( deviceDescription );
			}
		}
		return result;
	}

	/**
	 * For each description with an EtherCAT address, copies the reference address of the box at
	 * that address into the device of the same name. If the device also takes a station number, it
	 * gets the one stored in the repository. The code expects the box, the device and its
	 * AddressInfoConfigurator to exist; these are exactly the descriptions that
	 * getDevicesWithoutEtherCATReferences leaves out.
	 */
	void assignEtherCATReferencesToDevices(
			EtherCAT etherCATDevice ,
			Collection<DeviceDescription> deviceDescriptions )
					throws ConnectivityException, InterruptedException {
		DeviceGroup deviceGroup = configurable.getConfigurationSnapshot().getUniqueEntity( DeviceGroup.class );
		for( DeviceDescription deviceDescription : deviceDescriptions ) {
			if( !deviceDescription.hasEtherCATAddress() ) {
				continue;
			}
			EtherCATBox etherCATBox = etherCATDevice
					.getByEtherCATAddress( deviceDescription.getEtherCATAddress() );
			Device device = deviceGroup.getDeviceByName( deviceDescription.getName() );
			// The message reads the device's name, so with debug on this line already needs the
			// device lookup to have found a match.
			logIfDebug( () -> logger.debug( "Assigning EtherCATReference to device:" + device.getName()
					+ "; " + device.getClass().getSimpleName() ) );
			AddressInfoConfigurator configurator = (AddressInfoConfigurator) configurable.getConfiguratorProvider()
					.getConfiguratorForEntity(
							AddressInfoConfigurator.class ,
							device );
			configurator.setAddress( etherCATBox.getDeviceReferenceAddressInfo() );
			// Station numbers are optional: a device without a StationNumberConfigurator keeps its
			// new address and the loop moves on.
			if( !configurable.getConfiguratorProvider().existsConfiguratorForEntity(
					StationNumberConfigurator.class ,
					device ) ) {
				logIfDebug( () -> logger.debug( "Device is not StationNumber configurable." ) );
				continue;
			}
			logIfDebug( () -> logger.debug( "Device is StationNumber configurable." ) );
			StationNumberConfigurator stationNumberConfigurator = (StationNumberConfigurator) configurable
					.getConfiguratorProvider().getConfiguratorForEntity(
							StationNumberConfigurator.class ,
							device );
			EntityInfo entityInfo = entityInfoRepository.getEntityInfo( device );
			// Without an entity info in the repository the station number is left as it is.
			if( entityInfo != null ) {
				stationNumberConfigurator.setStationNumber( entityInfo.getStationNumber() );
			}
		}
	}

	<T extends Device> Collection<T> getDevices( Class<T> deviceType )
			throws ConnectivityException, InterruptedException {
		logIfDebug( () -> logger.debug(
				"Start getting devices from configuration snapshot for device type " + deviceType ) );
		SystemConfiguration configuration = configurable.getConfigurationSnapshot();
		DeviceGroup deviceGroup = configuration.getUniqueEntity( DeviceGroup.class );
		// The collection from getDevicesByType is returned as it is; an empty result is logged as
		// 0 devices.
		Collection<T> devices = deviceGroup.getDevicesByType( deviceType );
		logIfDebug( () -> logger.debug( "Done. Returning " + devices.size()
				+ " devices from configuration snapshot for device type " + deviceType ) );
		return devices;
	}

	/**
	 * Returns the group's DeviceGroupMap unchanged. The debug message only reports the sizes of
	 * its CANopen master, Profibus slave and Profinet slave collections.
	 */
	DeviceGroupMap getDeviceGroupMap() throws ConnectivityException, InterruptedException {
		logIfDebug( () -> logger.debug(
				"Start getting devices from configuration snapshot for device types" ) );
		SystemConfiguration configuration = configurable.getConfigurationSnapshot();
		DeviceGroup deviceGroup = configuration.getUniqueEntity( DeviceGroup.class );
		DeviceGroupMap devices = deviceGroup.getDeviceGroupMap();
		logIfDebug( () -> logger
				.debug( "Done. Returning [" + CANopenMaster.class.getSimpleName() + " - "
						+ devices.getCANOpenMasterCollection().size() + ", "
						+ ProfibusSlave.class.getSimpleName() + " - "
						+ devices.getProfibusSlaveCollection().size() + ", "
						+ ProfinetSlave.class.getSimpleName() + " - "
						+ devices.getProfinetSlaveCollection().size()
						+ "] devices from configuration snapshot for device types " ) );
		return devices;
	}

	Collection<Entity> getDevicesAndBoxesAndPLCProjects() throws ConnectivityException, InterruptedException {
		logIfDebug( () -> logger.debug(
				"Start getting all devices, their boxes and PLC projects from configuration snapshot" ) );
		// A HashSet, so an entity reached twice is kept once, decided by its equals and hashCode.
		// The returned collection has no defined order.
		Set<Entity> entities = new HashSet<>();
		SystemConfiguration configuration = configurable.getConfigurationSnapshot();
		DeviceGroup deviceGroup = configuration.getUniqueEntity( DeviceGroup.class );
		for( Device device : deviceGroup.getAllDevices() ) {
			entities.add( device );
			// Only devices that are BoxHolders add their boxes; every other device is added on its
			// own.
			if( device instanceof BoxHolder ) {
				Collection<? extends Entity> boxes = ((BoxHolder) device).getBoxes();
				logIfDebug( () -> logger.debug( "Adding " + boxes.size() + " boxes from " + device ) );
				entities.addAll( boxes );
			}
		}
		// The PLC projects come from the snapshot's single PLCConfiguration, not from the device
		// group, and are added after all devices and boxes.
		PLCConfiguration plcConfiguration = configuration.getUniqueEntity( PLCConfiguration.class );
		Collection<PLCProject> plcProjects = plcConfiguration.getPLCProjects();
		logIfDebug( () -> logger
				.debug( "Adding " + plcProjects.size() + " PLC projects from " + plcConfiguration ) );
		entities.addAll( plcProjects );
		logIfDebug( () -> logger.debug( "Done. Returning " + entities.size()
				+ " devices, boxes and PLC projects from configuration snapshot" ) );
		return entities;
	}

	/**
	 * Looks up each entity's link alias once, asks the repository for link definitions for every
	 * ordered pair of different entities that both have an alias, and passes all definitions to
	 * the global VariableLinker in one call. Both (e1, e2) and (e2, e1) are queried. Example: A, B
	 * and C with aliases a, b and null give the two queries (A, B) and (B, A); C is never paired.
	 * With n entities that all have an alias there are n*(n-1) queries. An empty input still calls
	 * linkVariables once with an empty list.
	 */
	void linkEntities( Collection<Entity> entities ) throws ConnectivityException, InterruptedException {
		logIfDebug( () -> logger.debug( "Start linking " + entities.size() + " entities" ) );
		Map<Entity ,String> entityToLinkAliasMap = new HashMap<>();
		for( Entity entity : entities ) {
			entityToLinkAliasMap.put( entity , entityInfoRepository.getLinkAliasForEntity( entity ) );
		}

		logIfDebug( () -> logger.debug( "entityToLinkAliasMap is " + entityToLinkAliasMap ) );
		Collection<VariableLinkDefinition> definitionsAllEntities = new ArrayList<>();

		for( Entity e1 : entities ) {
			String linkAlias1 = entityToLinkAliasMap.get( e1 );
			// An entity without an alias is skipped as the first element here and as the second
			// element below.
			if( linkAlias1 == null ) {
				logIfDebug( () -> logger.debug(
						"Link alias for entity e1 (" + e1 + ") is null. Continue with next e1." ) );
				continue;
			}
			for( Entity e2 : entities ) {
				logIfDebug( () -> logger.debug(
						"Determining link definitions for entities " + e1 + " and " + e2 ) );
				// Skips pairing an entity with itself. Two distinct entities that are equal are
				// skipped too.
				if( e1.equals( e2 ) ) {
					logIfDebug( () -> logger.debug( "Entities e1 and e2 are equal. Continue with next e2." ) );
					continue;
				}
				String linkAlias2 = entityToLinkAliasMap.get( e2 );
				if( linkAlias2 == null ) {
					logIfDebug( () -> logger.debug(
							"Link alias for entity e2 (" + e2 + ") is null. Continue with next e2." ) );
					continue;
				}
				logIfDebug(
						() -> logger.debug(
								"Link aliases for e1: " + linkAlias1 + ", for e2: " + linkAlias2 ) );
				Collection<VariableLinkDefinition> definitions = entityInfoRepository
						.getVariableLinkDefinitions(
								linkAlias1 ,
								e1 ,
								linkAlias2 ,
								e2 );
				logIfDebug(
						() -> logger.debug( "Got the following link definitions for entities e1 and e2: "
								+ definitions ) );
				// Definitions are collected rather than applied per pair, so the linker receives
				// them all in a single call.
				definitionsAllEntities.addAll( definitions );
			}
		}
		VariableLinker mappingsConfigurator = (VariableLinker) configurable.getConfiguratorProvider()
				.getGlobalConfigurator( VariableLinker.class );
		logIfDebug( () -> logger
				.debug( "Going to link variables according to " + definitionsAllEntities.size()
						+ " link definitions" ) );
		mappingsConfigurator.linkVariables( definitionsAllEntities );
		logIfDebug( () -> logger.debug( "Done linking." ) );
	}

	Collection<AddressInfo> getAddressInfosForEtherCATAdapters()
			throws ConnectivityException, InterruptedException {
		logIfDebug( () -> logger.debug( "Start getting address infos for EtherCAT adapters" ) );
		SystemConfiguration configuration = configurable.getConfigurationSnapshot();
		DeviceGroup deviceGroup = configuration.getUniqueEntity( DeviceGroup.class );
		// Asks the device group for adapter address infos that match the EtherCAT device type; the
		// collection is returned unchanged.
		Collection<AddressInfo> addressInfos = deviceGroup
				.getMatchingAdapterAddressInfosForDeviceType( EtherCAT.class );
		logIfDebug( () -> logger
				.debug( "Done. Got " + addressInfos.size() + " address infos for EtherCAT adapters" ) );
		return addressInfos;
	}

	void setAddressToEtherCATDevice(
			AddressInfo addressInfo ,
			EtherCAT etherCATDevice ) throws ConnectivityException, InterruptedException {
		logIfDebug( () -> logger
				.debug( "Start setting address info " + addressInfo + " to EtherCAT device "
						+ etherCATDevice ) );
		ConfiguratorProvider configuratorProvider = configurable.getConfiguratorProvider();
		// No existence check comes first, so the given EtherCAT device must have an
		// AddressInfoConfigurator.
		AddressInfoConfigurator addressInfoConfigurator = (AddressInfoConfigurator) configuratorProvider
				.getConfiguratorForEntity( AddressInfoConfigurator.class ,
						etherCATDevice );
		addressInfoConfigurator.setAddress( addressInfo );
		logIfDebug( () -> logger
				.debug( "Done setting address info " + addressInfo + " to EtherCAT device "
						+ etherCATDevice ) );
	}

	void scanBoxesOnDevice( Device device ) throws ConnectivityException, InterruptedException {
		logIfDebug( () -> logger.debug( "Start scanning boxes on device " + device ) );
		ConfiguratorProvider configuratorProvider = configurable.getConfiguratorProvider();
		// Requires a BoxScanner for the device; canScanBoxesOnDevice is the matching check to call
		// first.
		BoxScanner boxScanner = (BoxScanner) configuratorProvider.getConfiguratorForEntity(
				BoxScanner.class ,
				device );
		boxScanner.scanBoxes();
		logIfDebug( () -> logger.debug( "Done scanning boxes on device " + device ) );
	}

	/**
	 * Asks whether a BoxScanner exists for the device without getting one. Unlike the other
	 * methods it declares no checked exceptions.
	 */
	boolean canScanBoxesOnDevice( Device device ) {
		logIfDebug( () -> logger.debug( "Start querying whether device " + device
				+ " can be scanned for boxes" ) );
		ConfiguratorProvider configuratorProvider = configurable.getConfiguratorProvider();
		boolean canScanBoxes = configuratorProvider.existsConfiguratorForEntity(
				BoxScanner.class ,
				device );
		logIfDebug( () -> logger
				.debug( "Done querying. Device " + device + " can be scanned for boxes: " + canScanBoxes ) );
		return canScanBoxes;
	}

	void closeConfigurationIfOpen() throws InterruptedException, ConnectivityException {
		logIfDebug( () -> logger.debug( "start closing configuration if open" ) );
		// Closing is done only when the Configurable reports an open configuration, so this can be
		// called in any state.
		if( configurable.isConfigurationOpen() ) {
			logIfDebug( () -> logger.debug( "configuration is open, close it" ) );
			configurable.closeConfiguration();
		}
		logIfDebug( () -> logger.debug( "done closing configuration if open" ) );
	}

	void newConfiguration() throws InterruptedException, ConnectivityException {
		logIfDebug( () -> logger.debug( "start opening a new configuration from scratch" ) );
		// Passed straight to the Configurable, which starts an empty configuration instead of
		// loading the template.
		configurable.newConfiguration();
		logIfDebug( () -> logger.debug( "done opening a new configuration from scratch" ) );
	}

	void openConfigurationFromTemplate() throws InterruptedException, ConnectivityException {
		logIfDebug( () -> logger.debug( "start opening an existing configuration from template" ) );
		// Passed straight to the Configurable; the template itself is chosen there.
		configurable.openConfigurationFromTemplate();
		logIfDebug( () -> logger.debug( "done opening an existing configuration from template" ) );
	}

	void saveConfigurationSnapshot( boolean isBackup ) throws InterruptedException, ConnectivityException {
		logIfDebug( () -> logger.debug( "start saving configuration snapshot" ) );
		// The isBackup flag is passed on unchanged; its meaning is up to the Configurable.
		configurable.saveConfigurationSnapshot( isBackup );
		logIfDebug( () -> logger.debug( "done saving configuration snapshot" ) );
	}

	void activateConfiguration() throws InterruptedException, ConnectivityException {
		logIfDebug( () -> logger.debug( "start activating configuration" ) );
		// Passed straight to the Configurable, bracketed by debug messages.
		configurable.activateConfiguration();
		logIfDebug( () -> logger.debug( "done activating configuration" ) );
	}

	/**
	 * Sets autorun first and then autologon with the given credentials on the snapshot's single
	 * BootSettingsConfiguration. The debug messages do not include the credentials.
	 */
	void setBootSettings( String userName , String password ) throws InterruptedException, ConnectivityException {
		logIfDebug( () -> logger.debug( "start activating autologon" ) );
		SystemConfiguration configuration = configurable.getConfigurationSnapshot();
		BootSettingsConfigurator configurator = (( BootSettingsConfiguration ) configuration
				.getUniqueEntity( BootSettingsConfiguration.class )).getBootSettingsConfigurator();
		configurator.setAutorun();
		configurator.setAutologon( userName , password );
		logIfDebug( () -> logger.debug( "done activating autologon" ) );
	}
	
	void activateAutoboot() throws InterruptedException, ConnectivityException {
		logIfDebug( () -> logger.debug( "start activating autoboot" ) );
		SystemConfiguration configuration = configurable.getConfigurationSnapshot();
		(( AutobootConfiguration ) configuration.getUniqueEntity( AutobootConfiguration.class ))
			.getAutobootConfigurator().activate();
		logIfDebug( () -> logger.debug( "done activating autoboot" ) );
	}

	/**
	 * Sets the entity's name to the one in its repository entry. Nothing changes if there is no
	 * entry or the entity has no NameConfigurator; both cases only log and return normally.
	 */
	void setNameOnEntity( Entity entity ) throws ConnectivityException, InterruptedException {
		logIfDebug( () -> logger.debug( "Start setting name to entity " + entity ) );
		EntityInfo entityInfo = entityInfoRepository.getEntityInfo( entity );
		if( entityInfo == null ) {
			logger.debug( "Got no entity info. Do not set name" );
			return;
		}
		logIfDebug( () -> logger.debug( "Got entity info: " + entityInfo ) );
		if( !configurable.getConfiguratorProvider().existsConfiguratorForEntity(
				NameConfigurator.class ,
				entity ) ) {
			logger.debug( "Got no naming configurator for entity. Do not set name." );
		} else {
			NameConfigurator nameConfigurator = (NameConfigurator) configurable.getConfiguratorProvider()
					.getConfiguratorForEntity( NameConfigurator.class ,
							entity );
			logger.debug( "Got naming configurator for entity. Going to set name from entity info" );
			nameConfigurator.setName( entityInfo.getName() );
		}
		logger.debug( "Done setting name to entity " + entity );
	}

	/**
	 * Applies up to three changes from the entity's repository entry, in this order: XML elements,
	 * PDO assignment changes and fieldbus address. Each step runs only if the entity has the
	 * matching configurator, and a missing one does not stop the later steps. Nothing is applied
	 * when the repository has no entry for the entity.
	 */
	void configureEntity( Entity entity ) throws InterruptedException, ConnectivityException {
		logIfDebug( () -> logger.debug( "Start configuring entity " + entity ) );
		EntityInfo entityInfo = entityInfoRepository.getEntityInfo( entity );
		if( entityInfo == null ) {
			logIfDebug( () -> logger.debug( "Got no entity info. Do not configure" ) );
			return;
		}
		logIfDebug( () -> logger.debug( "Got info for entity: " + entityInfo ) );

		if( !configurable.getConfiguratorProvider().existsConfiguratorForEntity(
				JDomConsumer.class ,
				entity ) ) {
			logger.debug( "No JDomConsumer exists for entity. Will not configure entity with XML configuration strings." );
		} else {
			logger.debug( "JDomConsumer exists for entity." );
			JDomConsumer jDomConsumer = (JDomConsumer) configurable.getConfiguratorProvider()
					.getConfiguratorForEntity( JDomConsumer.class ,
							entity );
			ConfigurationData configurationData = entityInfo.getConfigurationData();
			// The elements are consumed one at a time, in the order the configuration data lists
			// them.
			for( Element element : configurationData.getConfigurationXmlElements() ) {
				logIfDebug( () -> logger.debug( "Going to consume element " + element ) );
				jDomConsumer.consumeJDomElement( element );
			}

		}
		if( !configurable.getConfiguratorProvider().existsConfiguratorForEntity(
				PdoAddressable.class ,
				entity ) ) {
			logger.debug( "Entity is not PDO addressable. Will not activate or deactivate any PDO assignments." );
		} else {
			logger.debug( "Entity is PDO addressable." );
			PdoAddressable pdoAddressable = (PdoAddressable) configurable.getConfiguratorProvider()
					.getConfiguratorForEntity( PdoAddressable.class ,
							entity );
			// Both lists come from the entity info and are handed over in one call, activations
			// first and deactivations second.
			pdoAddressable.changePdoToSyncManagerAssignments(
					entityInfo.getAssignmentsToActivate() ,
					entityInfo.getAssignmentsToDeactivate() );
		}

		if( !configurable.getConfiguratorProvider().existsConfiguratorForEntity(
				FieldbusAddressConfigurator.class ,
				entity ) ) {
			logger.debug( "Entity is not FieldbusAddress configurable." );
		} else {
			logger.debug( "Entity is FieldbusAddress configurable." );
			FieldbusAddressConfigurator fieldbusAddressConfigurator = (FieldbusAddressConfigurator) configurable
					.getConfiguratorProvider().getConfiguratorForEntity( FieldbusAddressConfigurator.class ,
							entity );
			// The fieldbus address is set exactly as stored in the entity info.
			fieldbusAddressConfigurator.setFieldbusAddress( entityInfo.getFieldbusAddress() );
		}

		logIfDebug( () -> logger.debug( "Done configuring entity " + entity ) );
	}

	void setSystemToRunState() throws InterruptedException, ConnectivityException {
		logger.debug( "Start setting system to run state." );
		// Passed straight to the Configurable, logged with direct debug calls instead of
		// logIfDebug.
		configurable.setSystemToRunState();
		logger.debug( "Done setting system to run state." );
	}

	/**
	 * Callback for deleteDevices: returning true for a device deletes it, false keeps it.
	 */
	interface DeviceDeletionFilter {
		boolean isDeleteDevice( Device device );
	}
}
