package de.melvelor.register.twincat.impl;

import de.melvelor.connectivity.api.access.ConnectivityException;
import de.melvelor.connectivity.api.system.configuration.Entity;
import de.melvelor.connectivity.api.system.entities.devices.Box;
import de.melvelor.connectivity.api.system.entities.devices.BoxHolder;
import de.melvelor.connectivity.api.system.entities.devices.CANopenMaster;
import de.melvelor.connectivity.api.system.entities.devices.Device;
import de.melvelor.connectivity.api.system.entities.devices.EtherCAT;
import de.melvelor.connectivity.api.system.entities.devices.EtherCATBox;
import de.melvelor.connectivity.api.system.entities.devices.ProfibusSlave;
import de.melvelor.connectivity.api.system.properties.AddressInfo;
import de.melvelor.loosecoupling.property.Listenable;
import de.melvelor.loosecoupling.property.generalpurpose.EnabledSupported;
import de.melvelor.loosecoupling.property.util.DefaultPropertyManager;
import de.melvelor.register.machine.functioncontrol.NoParameterCommandWithResult;
import de.melvelor.register.twincat.api.configure.ConfigurationFailed;
import de.melvelor.register.twincat.api.configure.ConfigurationResult;
import de.melvelor.register.twincat.api.configure.SuccessfullyConfigured;
import de.melvelor.register.twincat.api.failedcause.FailedActionCause;

import java.io.File;
import java.util.ArrayList;
import java.util.Collection;

import org.apache.log4j.Logger;

/**
 * Performs a configuration of the PLC system according to the assigned
 * {@link ConfiguratorProperties configuration properties}.
 */
class Configurator implements NoParameterCommandWithResult<ConfigurationResult> {
	private static final Logger log = Logger.getLogger(Configurator.class);
	private final DefaultPropertyManager<EnabledSupported> enabledSupportedManager =
		new DefaultPropertyManager<EnabledSupported>(Configurator.class.getSimpleName());

	private ConfiguratorProperties properties;
	private ConfigurableStateController controller;

	/**
	 * Set the current connection. If not connected, this should be
	 * <code>null</code>.
	 */
	void setController(ConfigurableStateController controller) {
		this.controller = controller;
		// Commands are enabled exactly while a controller is set.
		EnabledSupported enabledSupported = controller != null ? EnabledSupported.ENABLED : EnabledSupported.NOT_ENABLED;
		this.enabledSupportedManager.getChangeable().change(enabledSupported);
	}

	/**
	 * Configure the configurator.
	 */
	void setConfiguratorProperties(ConfiguratorProperties properties) {
		this.properties = properties;
	}

	@Override
	public Listenable<EnabledSupported> getEnabledSupportedListenable() {
		return this.enabledSupportedManager.getListenable();
	}

	/**
	 * Perform the configuration according to the
	 * {@link ConfiguratorProperties configuration properties} assigned via
	 * {@link #setConfiguratorProperties(ConfiguratorProperties)}. Requires that
	 * an environment is created by calling
	 * {@link #setController(ConfigurableStateController)}.
	 * 
	 * @see ConfiguratorProperties
	 */
	@Override
	public ConfigurationResult execute() {
		log.debug("Start configuring according to following properties: " + this.properties);
		// local copy of the current controller
		final ConfigurableStateController localController = controller;
		try
		{
			// clear old state
			localController.closeConfigurationIfOpen();
			// open
			if (this.properties.getFileToLoadExistingConfigurationFrom() != null)
			{
				// With no load file, a new configuration is started. A load file that is named but
				// missing fails the run.
				if (this.properties.getFileToLoadExistingConfigurationFrom().exists())
				{
					localController.openConfigurationFromFile(this.properties.getFileToLoadExistingConfigurationFrom());

				} else
				{
					// abort if the file to load from does not exist

					return configurationFailed(FailedActionCauseFactory
							.configurationFileDoesntExist(this.properties.getFileToLoadExistingConfigurationFrom()));
				}
			} else
			{
				localController.newConfiguration();
			}
			// assign plc project file
			if (this.properties.getFileWithPlcProjectVariables() != null && this.properties
					.getFileWithPlcProjectVariables().exists())
			{
				localController.setVariableFileToPlcProjects(this.properties.getFileWithPlcProjectVariables());

			} else
			{
				// abort if the file to load from does not exist

				return configurationFailed(FailedActionCauseFactory
						.plcProjectVariableFileNotFound(this.properties.getFileWithPlcProjectVariables()));
			}
			if (this.properties.isSearchAndScanEtherCATDeviceBeforeLinking())
			{
				// find adapter
				final Collection<AddressInfo> addressInfos = localController.getAddressInfosForEtherCATAdapters();
				// err
				if (addressInfos.isEmpty())
					return configurationFailed(FailedActionCauseFactory.noAdapterForEtherCATDevice());
				// assume a single one
				if (addressInfos.size() > 1)
					return configurationFailed(FailedActionCauseFactory.multipleAdaptersForEtherCATDevice());
				// Exactly one adapter is required. Zero or several fail the run before any device
				// is added.
				AddressInfo addressInfo = addressInfos.iterator().next();
				// add an ether cat device
				localController.addEtherCATDevice();
				final Collection<EtherCAT> etherCATDevices = localController.getDevices(EtherCAT.class);
				if (etherCATDevices.size() == 0)
					return configurationFailed(FailedActionCauseFactory.noEtherCATDevice());
				if (etherCATDevices.size() != 1)
					return configurationFailed(FailedActionCauseFactory.multipleEtherCATDevices());
				final EtherCAT etherCATDevice = etherCATDevices.iterator().next();

				localController.setAddressToEtherCATDevice(addressInfo, etherCATDevice);

				// scan for boxes
				if (!localController.canScanBoxesOnDevice(etherCATDevice))
					return configurationFailed(FailedActionCauseFactory.cantScanEtherCATDevice());
				localController.scanBoxesOnDevice(etherCATDevice);
			}
			// find the ether cat device
			final EtherCAT etherCATDevice;
			{
				// The device is looked up again because the scan branch is optional. A loaded
				// configuration must also hold exactly one EtherCAT device.
				final Collection<EtherCAT> etherCATDevices = localController.getDevices(EtherCAT.class);
				if (etherCATDevices.size() == 0)
					return configurationFailed(FailedActionCauseFactory.noEtherCATDevice());
				if (etherCATDevices.size() != 1)
					return configurationFailed(FailedActionCauseFactory.multipleEtherCATDevices());
				etherCATDevice = etherCATDevices.iterator().next();
			}
			// delete every device that is neither an ether cat device nor
			// named like one of the expected devices
			deleteUnexpectedDevices(localController, this.properties.getExpectedDeviceDescriptions());
			// save state BACKUP
			saveSnapshot(localController, true);
			// verify eth cat references
			{
				// verify if every device has an eth cat address and fail
				// otherwise
				final Collection<DeviceDescription> devicesWithoutEtherCATAddress = localController
						.getDevicesWithoutEtherCATReferences(etherCATDevice,
								this.properties.getExpectedDeviceDescriptions());
				// Any expected device without an EtherCAT reference fails the run. The backup
				// snapshot has already been saved at this point.
				if (!devicesWithoutEtherCATAddress.isEmpty())
					return configurationFailed(
							FailedActionCauseFactory.devicesWithoutEtherCATReference(devicesWithoutEtherCATAddress));
			}
			// assign eth cat references
			localController.assignEtherCATReferencesToDevices(etherCATDevice,
					this.properties.getExpectedDeviceDescriptions());
			saveSnapshot(localController, true);
			{
				// scan for boxes
				// fails if scanning is impossible
				// this is done after assigning names and eth cat references in
				// order to have the latter ones visible after scanning
				final Collection<CANopenMaster> canOpenMasterDevices = localController
						.getDevices(CANopenMaster.class);
				// If any one master cannot be scanned, the whole run fails. With no masters,
				// nothing is scanned.
				for (CANopenMaster canOpenMasterDevice : canOpenMasterDevices)
				{
					if (!localController.canScanBoxesOnDevice(canOpenMasterDevice))
						return configurationFailed(FailedActionCauseFactory.cantScanCANopenMasterDevice());
					localController.scanBoxesOnDevice(canOpenMasterDevice);
				}
			}
			final Collection<CANopenMaster> canOpenMasterDevicesScanned;
			final Collection<ProfibusSlave> profibusSlavesScanned;
			{
				// find the scanned boxes
				canOpenMasterDevicesScanned = localController.getDevices(CANopenMaster.class);
				profibusSlavesScanned = localController.getDevices(ProfibusSlave.class);
			}
			saveSnapshot(localController, true);
			// rename all existing device and box objects and configure them as
			// specified by the (current) project file
			renameAndConfigure(localController, etherCATDevice);
			for (CANopenMaster canOpenMasterDeviceScanned : canOpenMasterDevicesScanned)
			{
				renameAndConfigure(localController, canOpenMasterDeviceScanned);
			}
			// Profibus slaves are configured but keep their current names.
			for (ProfibusSlave profibusSlaveScanned : profibusSlavesScanned)
			{
				configure(localController, profibusSlaveScanned);
			}
			// save state super-BACKUP
			saveSnapshot(localController, true);
			// try to link and abort if it fails
			link(localController);
			// save final state
			saveSnapshot(localController, false);

			// find the renamed ether cat device
			final EtherCAT etherCATDeviceRenamedAndConfigured;
			{
				// The boxes in the success result come from this lookup, made after linking and
				// saving.
				final Collection<EtherCAT> etherCATDevices = localController.getDevices(EtherCAT.class);
				if (etherCATDevices.size() == 0)
					return configurationFailed(FailedActionCauseFactory.noEtherCATDevice());
				if (etherCATDevices.size() != 1)
					return configurationFailed(FailedActionCauseFactory.multipleEtherCATDevices());
				etherCATDeviceRenamedAndConfigured = etherCATDevices.iterator().next();
			}
			saveSnapshot(localController, false);
			// Activation and run mode come only after the final save. Each is requested
			// independently of the other.
			if (this.properties.isActivateConfiguration())
			{
				localController.activateConfigurationSnapshot();

			}
			if (this.properties.isSwitchToRunmodeAfterConfig())
			{
				localController.setSystemToRunState();
			}
			return success(etherCATDeviceRenamedAndConfigured);
		} catch (Exception e)
		{
			// Every exception, checked or not, ends as a failure result, so execute() does not
			// throw from here.
			return configurationFailed(FailedActionCauseFactory.caughtException(e));
		} finally
		{
			log.debug("Done with configuration.");
			try
			{
				// Always runs. If closing throws, that failure replaces whatever the try block
				// returned, including a success.
				localController.closeConfigurationIfOpen();
			} catch (Exception e)
			{
				return configurationFailed(FailedActionCauseFactory.caughtException(e));
			}
		}
	}

	/**
	 * Save the snapshot of the current configuration in the given controller to
	 * the file specified by {@link #properties} with the
	 * {@link ConfiguratorProperties#getFileToSaveConfigurationTo() filename} and
	 * the {@link ConfiguratorProperties#isCreateDirectoryForSavedConfiguration()
	 * directory creation permission}.
	 * 
	 * @param isBackup
	 *            Indicates whether the provided snapshot is a temporary backup or
	 *            is the final result. In the former case, an existing, previously
	 *            saved file will be renamed to .backup, replacing an older
	 *            backup, before the snapshot is saved.
	 */
	private void saveSnapshot(ConfigurableStateController localController, boolean isBackup)
			throws InterruptedException, ConnectivityException {
		File saveFile = this.properties.getFileToSaveConfigurationTo();
		// A null save file turns off every snapshot.
		if (saveFile == null)
			return;
		// If the parent directory is missing and may not be created, nothing is saved and no error
		// is reported.
		if (!saveFile.getAbsoluteFile().getParentFile().exists())
		{
			if (!this.properties.isCreateDirectoryForSavedConfiguration())
				return;
			saveFile.getAbsoluteFile().getParentFile().mkdirs();
		}

		// Only backup saves move the file aside. The run saves with true four times and then with
		// false twice, so afterwards .backup holds the third snapshot, taken before renaming, and
		// the main file holds the final state.
		if (saveFile.exists() && isBackup) {
			File backupFile = new File(saveFile.getAbsolutePath() + ".backup");
			if (backupFile.exists() && !backupFile.delete())
				log.error("Could not remove previous backup file " + backupFile);
			saveFile.renameTo(backupFile);
		}
		localController.saveConfigurationSnapshotToFile(saveFile);
	}

	private void configure(final ConfigurableStateController aController, final Device aDevice)
			throws ConnectivityException, InterruptedException {
		log.debug("+ configuring device (only) " + aDevice.getName());
		aController.configureEntity(aDevice);
		if (!(aDevice instanceof BoxHolder))
			return;
		final Collection<? extends Box> boxesBeforeConfiguration = ((BoxHolder) aDevice).getBoxes();
		for (Box box : boxesBeforeConfiguration)
		{
			aController.configureEntity(box);
			log.debug("+ configured box (only) " + box.getName());
		}
		log.debug("+");
	}

	private void renameAndConfigure(final ConfigurableStateController aController, final Device aDevice)
			throws ConnectivityException, InterruptedException {
		log.debug("+ configuring device " + aDevice.getName());
		aController.setNameOnEntity(aDevice);
		aController.configureEntity(aDevice);
		if (!(aDevice instanceof BoxHolder))
			return;
		final Collection<? extends Box> boxesBeforeConfiguration = ((BoxHolder) aDevice).getBoxes();
		for (Box box : boxesBeforeConfiguration)
		{
			aController.setNameOnEntity(box);
			aController.configureEntity(box);
			log.debug("+ configured box " + box.getName());
		}
		log.debug("+");
	}

	private void link(final ConfigurableStateController aController) throws ConnectivityException, InterruptedException {
		final Collection<Entity> entities = aController.getDevicesAndBoxesAndPLCProjects();
		aController.linkEntities(entities);
	}

	private void deleteUnexpectedDevices(final ConfigurableStateController aController,
			final Collection<DeviceDescription> expectedDeviceDescriptions)
			throws ConnectivityException, InterruptedException {
		final ConfigurableStateController.DeviceDeletionFilter filter = new ConfigurableStateController.DeviceDeletionFilter() {
			@Override
			public boolean isDeleteDevice(Device device) {
				// EtherCAT devices are kept whatever their name. Other devices are kept only on an
				// exact, case-sensitive name match.
				if (EtherCAT.class.isInstance(device))
					return false;

				for (DeviceDescription deviceDescription : expectedDeviceDescriptions) {
					if (device.getName().equals(deviceDescription.getName()))
						return false;
				}
				return true;
			}
		};

		aController.deleteDevices(filter);
	}

	private ConfigurationResult success(EtherCAT device) {
		// The result keeps its own list, filled once here from the device's boxes.
		final Collection<EtherCATBox> result = new ArrayList<>();
		for (final EtherCATBox box : device.getBoxes())
		{
			result.add(box);
		}

		return new SuccessfullyConfigured() {

			@Override
			public Collection<EtherCATBox> getBoxes() {
				return result;
			}
		};
	}

	private ConfigurationFailed configurationFailed(final FailedActionCause cause) {
		return new ConfigurationFailed() {

			@Override
			public FailedActionCause getCause() {
				return cause;
			}
		};
	}
}
