/*
 * Exposes two commands, an EtherCAT scan and a TwinCAT configuration, and turns the global control
 * settings into TwinCAT device properties. One Scanner and one Configurator are created per
 * instance and handed to a ControllerProvider, whose system-state listener callers attach and
 * detach through the register methods. setConfiguratorProperties goes over the adapters twice,
 * once to collect identifiers of adapters not in use and once to map in-use adapters to positive
 * EtherCAT addresses. It then gives both results to the TwinCatProperties before passing those
 * properties on to the configurator.
 */
package de.melvelor.register.business.twincat.impl;

import de.melvelor.connectivity.api.TwinCatProperties;
import de.melvelor.connectivity.api.system.states.SystemState;
import de.melvelor.connectivity.api.twincat.ConnectivityFileSystem;
import de.melvelor.loosecoupling.property.Listenable;
import de.melvelor.register.business.twincat.api.IOConfigurator;
import de.melvelor.register.business.twincat.api.Result;
import de.melvelor.register.business.twincat.api.ResultCommando;
import de.melvelor.register.business.twincat.database.EntityInfoRepository;
import de.melvelor.register.domain.config.FieldbusConfiguration;
import de.melvelor.register.domain.config.IGlobalControlServiceFacade;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.Map;

public class IOConfiguratorImpl implements IOConfigurator {

	/**
	 * The getters return these same instances that the constructor hands to ControllerProvider, so
	 * the commands callers run are the objects the provider works with.
	 */
	private final Scanner scanner = new Scanner();
	private final Configurator configurator = new Configurator();
	private final ControllerProvider controllerProvider;

	public IOConfiguratorImpl(final EntityInfoRepository entityInfoRepository){
		controllerProvider = new ControllerProvider(entityInfoRepository, scanner, configurator);
	}

	@Override
	public ResultCommando<Result> getEtherCATDeviceScanCommand() {
		return scanner;
	}

	@Override
	public ResultCommando<Result> getTwinCATConfigurationCommand() {
		return configurator;
	}

	public void registerToSystemStateListenable(Listenable<SystemState> systemStateListenable) {
		systemStateListenable.addListener(controllerProvider.getSystemStateListener());
	}

	/**
	 * Removal passes whatever getSystemStateListener returns now, so it matches the registered
	 * listener only if the provider hands out the same object each time.
	 */
	public void unregisterFromSystemStateListenable(Listenable<SystemState> systemStateListenable) {
		systemStateListenable.removeListener(controllerProvider.getSystemStateListener());
	}

	/**
	 * Records the identifier only when available is false. The fieldbus helper below always passes
	 * false, so there the add is unconditional.
	 */
	private void addIfNotAvailable(Collection<TwinCatProperties.DeviceIdentifier> unusedIdentifiers,
								   boolean available,
								   TwinCatProperties.DeviceIdentifier identifier) {
		if (!available) {
			unusedIdentifiers.add(identifier);
		}
	}

	/**
	 * A disabled fieldbus marks both adapters unused. An enabled one marks only the other type
	 * unused: PROFIBUS adds profinetIdentifier, and any other type adds profibusIdentifier. A null
	 * fieldbus type throws NullPointerException from equals.
	 */
	private void addFieldbusIfNotAvailable(Collection<TwinCatProperties.DeviceIdentifier> unusedIdentifiers,
										   FieldbusConfiguration fieldbusConfiguration,
										   TwinCatProperties.DeviceIdentifier profibusIdentifier,
										   TwinCatProperties.DeviceIdentifier profinetIdentifier) {
		if (!fieldbusConfiguration.isEnabled()) {
			addIfNotAvailable(unusedIdentifiers, false, profibusIdentifier);
			addIfNotAvailable(unusedIdentifiers, false, profinetIdentifier);
		} else {
			addIfNotAvailable(unusedIdentifiers,
							  false,
							  fieldbusConfiguration.getFieldbusType().equals(FieldbusConfiguration.FieldbusType.PROFIBUS) ?
									  profinetIdentifier : profibusIdentifier);
		}
	}

	/**
	 * Only positive addresses are stored. Null, zero and negative values leave the map unchanged,
	 * and a second put for the same identifier replaces the first.
	 */
	private void addFieldbusEtherCATAddress(Map<TwinCatProperties.DeviceIdentifier, Integer> configuredEtherCATAdresses,
											TwinCatProperties.DeviceIdentifier identifier,
											Integer etherCATAddress) {
		if (etherCATAddress != null && etherCATAddress > 0) {
			configuredEtherCATAdresses.put(identifier, etherCATAddress);
		}
	}

	/**
	 * Chooses the identifier of the configured type, the one that addFieldbusIfNotAvailable left
	 * out of the unused list. A disabled fieldbus adds no entry.
	 */
	private void addFieldbusEtherCATAddress(Map<TwinCatProperties.DeviceIdentifier, Integer> configuredEtherCATAdresses,
											FieldbusConfiguration fieldbusConfiguration,
											TwinCatProperties.DeviceIdentifier profibusIdentifier,
											TwinCatProperties.DeviceIdentifier profinetIdentifier) {
		if (fieldbusConfiguration.isEnabled()) {
			addFieldbusEtherCATAddress(configuredEtherCATAdresses,
									   fieldbusConfiguration.getFieldbusType().equals(FieldbusConfiguration.FieldbusType.PROFIBUS) ?
											   profibusIdentifier : profinetIdentifier,
									   Integer.valueOf(fieldbusConfiguration.getEtherCATAddress()));
		}
	}

	/**
	 * Each adapter is checked against the same facade settings in both passes below, so an adapter
	 * is either reported unused or may get an address. A CANopen address of -1 falls between the
	 * two: it counts as in use but gets no map entry.
	 */
	public void setConfiguratorProperties(IGlobalControlServiceFacade globalControlServiceFacade,
										  TwinCatProperties configuratorProperties,
										  ConnectivityFileSystem connectivityFileSystem) {
		Collection<TwinCatProperties.DeviceIdentifier> unusedIdentifiers = new ArrayList<>();

		addFieldbusIfNotAvailable(
				unusedIdentifiers,
				globalControlServiceFacade.getDimudriveConfiguration(),
				TwinCatProperties.DeviceIdentifier.device_dimudrive_profibus_adapter,
				TwinCatProperties.DeviceIdentifier.device_dimudrive_profinet_adapter);
		addFieldbusIfNotAvailable(
				unusedIdentifiers,
				globalControlServiceFacade.getEJCConfiguration(),
				TwinCatProperties.DeviceIdentifier.device_externaljobcontrol_profibus_adapter,
				TwinCatProperties.DeviceIdentifier.device_externaljobcontrol_profinet_adapter);
		// A CANopen adapter counts as in use for any nonzero address, so 0 alone marks it unused.
		addIfNotAvailable(unusedIdentifiers,
						  globalControlServiceFacade.getAftCanOpenAdapterAddress() != 0,
						  TwinCatProperties.DeviceIdentifier.device_aft_canopen_adapter);
		addIfNotAvailable(unusedIdentifiers,
						  globalControlServiceFacade.getAbsEncoderCanOpenAdapterAddress() != 0,
						  TwinCatProperties.DeviceIdentifier.device_absencoder_canopen_adapter);
		addIfNotAvailable(unusedIdentifiers,
						  globalControlServiceFacade.getEKRCanOpenAdapterAddress() != 0,
						  TwinCatProperties.DeviceIdentifier.device_ekr_canopen_adapter);
		addFieldbusIfNotAvailable(
				unusedIdentifiers,
				globalControlServiceFacade.getMachineInterfaceConfiguration(),
				TwinCatProperties.DeviceIdentifier.device_machine_interface_profibus_adapter,
				TwinCatProperties.DeviceIdentifier.device_machine_interface_profinet_adapter);
		addFieldbusIfNotAvailable(
				unusedIdentifiers,
				globalControlServiceFacade.getMCIConfiguration(),
				TwinCatProperties.DeviceIdentifier.device_motor_command_interface_profibus_adapter,
				TwinCatProperties.DeviceIdentifier.device_motor_command_interface_profinet_adapter);

		// The keys are adapter identifiers and the values are their EtherCAT addresses. An adapter
		// that is enabled but has an address of 0 is missing from both this map and the unused
		// list.
		Map<TwinCatProperties.DeviceIdentifier, Integer> configuredEtherCATAdresses = new HashMap<>();
		addFieldbusEtherCATAddress(
				configuredEtherCATAdresses,
				globalControlServiceFacade.getDimudriveConfiguration(),
				TwinCatProperties.DeviceIdentifier.device_dimudrive_profibus_adapter,
				TwinCatProperties.DeviceIdentifier.device_dimudrive_profinet_adapter);
		addFieldbusEtherCATAddress(
				configuredEtherCATAdresses,
				globalControlServiceFacade.getEJCConfiguration(),
				TwinCatProperties.DeviceIdentifier.device_externaljobcontrol_profibus_adapter,
				TwinCatProperties.DeviceIdentifier.device_externaljobcontrol_profinet_adapter);
		addFieldbusEtherCATAddress(
				configuredEtherCATAdresses,
				TwinCatProperties.DeviceIdentifier.device_aft_canopen_adapter,
				globalControlServiceFacade.getAftCanOpenAdapterAddress());
		addFieldbusEtherCATAddress(
				configuredEtherCATAdresses,
				TwinCatProperties.DeviceIdentifier.device_absencoder_canopen_adapter,
				globalControlServiceFacade.getAbsEncoderCanOpenAdapterAddress());
		addFieldbusEtherCATAddress(
				configuredEtherCATAdresses,
				TwinCatProperties.DeviceIdentifier.device_ekr_canopen_adapter,
				globalControlServiceFacade.getEKRCanOpenAdapterAddress());
		addFieldbusEtherCATAddress(
				configuredEtherCATAdresses,
				globalControlServiceFacade.getMachineInterfaceConfiguration(),
				TwinCatProperties.DeviceIdentifier.device_machine_interface_profibus_adapter,
				TwinCatProperties.DeviceIdentifier.device_machine_interface_profinet_adapter);
		addFieldbusEtherCATAddress(
				configuredEtherCATAdresses,
				globalControlServiceFacade.getMCIConfiguration(),
				TwinCatProperties.DeviceIdentifier.device_motor_command_interface_profibus_adapter,
				TwinCatProperties.DeviceIdentifier.device_motor_command_interface_profinet_adapter);

		// The properties are configured before the configurator receives them, so the configurator
		// sees the updated device set.
		configuratorProperties.configureDevices(unusedIdentifiers, configuredEtherCATAdresses);

		configurator.setConfiguratorProperties(configuratorProperties, connectivityFileSystem);
	}

}
