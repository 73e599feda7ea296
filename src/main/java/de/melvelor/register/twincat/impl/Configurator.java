/*
 * Runs one fixed configuration sequence against the current ConfigurableStateController. It opens
 * or creates a configuration and attaches the PLC variable file, optionally discovers and scans
 * the EtherCAT adapter, and prunes devices outside the expected list. It then assigns EtherCAT
 * references, scans CANopen masters, names and configures devices and boxes, links everything, and
 * optionally activates and switches to run mode. Every failed check returns a ConfigurationFailed
 * whose cause comes from FailedActionCauseFactory, and exceptions become such results too. The
 * controller and the properties are set from outside before execute, and the controller's presence
 * drives the enabled-supported property. Snapshots are saved to the configured file between
 * stages.
 */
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
import de.melvelor.register.machine.processor.api.NoParameterCommandWithResult;
import de.melvelor.register.twincat.api.configure.ConfigurationFailed;
import de.melvelor.register.twincat.api.configure.ConfigurationResult;
import de.melvelor.register.twincat.api.configure.SuccessfullyConfigured;
import de.melvelor.register.twincat.api.failedcause.FailedActionCause;

import java.io.File;
import java.util.ArrayList;
import java.util.Collection;

import org.apache.log4j.Logger;

/**
 * Command that builds, configures, links and optionally activates a TwinCAT
 * configuration according to the {@link ConfiguratorProperties}.
 */
class Configurator implements NoParameterCommandWithResult<ConfigurationResult> {
  private final static Logger log = Logger.getLogger(Configurator.class);
  /**
   * Publishes whether the command can run; it changes only through setController.
   */
  private final DefaultPropertyManager<EnabledSupported> enabledSupportedManager =
      new DefaultPropertyManager<EnabledSupported>(Configurator.class.getSimpleName());
  private ConfiguratorProperties properties;
  private ConfigurableStateController controller;

  void setController(ConfigurableStateController controller) {
    this.controller = controller;
    // The enabled state follows the controller: null gives NOT_ENABLED, any other value gives
    // ENABLED.
    EnabledSupported enabled = controller != null ? EnabledSupported.ENABLED : EnabledSupported.NOT_ENABLED;
    enabledSupportedManager.getChangeable().change(enabled);
  }

  void setConfiguratorProperties(ConfiguratorProperties properties) {
    this.properties = properties;
  }

  @Override
  public Listenable<de.melvelor.loosecoupling.property.generalpurpose.EnabledSupported> getEnabledSupportedListenable() {
    return enabledSupportedManager.getListenable();
  }

  @Override
  public ConfigurationResult execute() {
    log.debug("Start configuring according to following properties: " + properties);
    // Reading the field once keeps the same controller for the whole run and its finally block,
    // even if setController replaces the field meanwhile.
    ConfigurableStateController localController = this.controller;
    try {
      // Closes any configuration left open, so the run starts from a freshly opened or newly
      // created one.
      localController.closeConfigurationIfOpen();

      // With a load file the existing configuration is opened, failing early if the file is
      // missing; without one a new configuration is created.
      if (properties.getFileToLoadExistingConfigurationFrom() != null) {
        if (!properties.getFileToLoadExistingConfigurationFrom().exists())
          return configurationFailed(FailedActionCauseFactory.configurationFileDoesntExist(properties.getFileToLoadExistingConfigurationFrom()));
        localController.openConfigurationFromFile(properties.getFileToLoadExistingConfigurationFrom());
      } else {
        localController.newConfiguration();
      }

      // The PLC variable file is mandatory: a null or nonexistent file both end the run with
      // plcProjectVariableFileNotFound, which receives the file as given, possibly null.
      if (properties.getFileWithPlcProjectVariables() != null && properties.getFileWithPlcProjectVariables().exists()) {
        localController.setVariableFileToPlcProjects(properties.getFileWithPlcProjectVariables());
      } else
        return configurationFailed(FailedActionCauseFactory.plcProjectVariableFileNotFound(properties.getFileWithPlcProjectVariables()));

      // Optional discovery needs exactly one EtherCAT adapter address, e.g. zero adapters gives
      // noAdapterForEtherCATDevice and two give multipleAdaptersForEtherCATDevice; after adding a
      // device, exactly one EtherCAT device must exist before it gets the address and its boxes
      // are scanned.
      if (properties.isSearchAndScanEtherCATDeviceBeforeLinking()) {
        Collection<AddressInfo> infos = localController.getAddressInfosForEtherCATAdapters();
        if (infos.isEmpty())
          return configurationFailed(FailedActionCauseFactory.noAdapterForEtherCATDevice());
        if (infos.size() > 1)
          return configurationFailed(FailedActionCauseFactory.multipleAdaptersForEtherCATDevice());
        AddressInfo info = infos.iterator().next();
        localController.addEtherCATDevice();
        Collection<EtherCAT> etherCATs = localController.getDevices(EtherCAT.class);
        if (etherCATs.size() == 0)
          return configurationFailed(FailedActionCauseFactory.noEtherCATDevice());
        if (etherCATs.size() != 1)
          return configurationFailed(FailedActionCauseFactory.multipleEtherCATDevices());
        EtherCAT etherCAT = etherCATs.iterator().next();
        localController.setAddressToEtherCATDevice(info, etherCAT);
        if (!localController.canScanBoxesOnDevice(etherCAT))
          return configurationFailed(FailedActionCauseFactory.cantScanEtherCATDevice());
        localController.scanBoxesOnDevice(etherCAT);
      }

      // Checked again whether or not discovery ran, since a loaded configuration may already hold
      // the EtherCAT device; exactly one is required.
      Collection<EtherCAT> etherCATs = localController.getDevices(EtherCAT.class);
      if (etherCATs.size() == 0)
        return configurationFailed(FailedActionCauseFactory.noEtherCATDevice());
      if (etherCATs.size() != 1)
        return configurationFailed(FailedActionCauseFactory.multipleEtherCATDevices());
      EtherCAT etherCAT = etherCATs.iterator().next();

      // Removes devices that are neither EtherCAT nor named in the expected descriptions before
      // references are examined.
      deleteUnexpectedDevices(localController, properties.getExpectedDeviceDescriptions());
      saveSnapshot(localController, true);

      // A non-empty result aborts the run, listing those descriptions in the cause, before any
      // references are assigned.
      Collection<DeviceDescription> deviceDescriptions = localController.getDevicesWithoutEtherCATReferences(etherCAT, properties.getExpectedDeviceDescriptions());
      if (!deviceDescriptions.isEmpty())
        return configurationFailed(FailedActionCauseFactory.devicesWithoutEtherCATReference(deviceDescriptions));

      localController.assignEtherCATReferencesToDevices(etherCAT, properties.getExpectedDeviceDescriptions());

      saveSnapshot(localController, true);

      // Each CANopen master must be scannable; the first that is not aborts the run, with earlier
      // masters already scanned.
      Collection<CANopenMaster> canopens = localController.getDevices(CANopenMaster.class);
      for (CANopenMaster canopen : canopens) {
        if (!localController.canScanBoxesOnDevice(canopen))
          return configurationFailed(FailedActionCauseFactory.cantScanCANopenMasterDevice());
        localController.scanBoxesOnDevice(canopen);
      }


      // Device lists are read again after scanning, so the following steps work on the
      // controller's current collections.
      Collection<CANopenMaster> scannedCANopens = localController.getDevices(CANopenMaster.class);
      Collection<ProfibusSlave> scannedProifbusSlaves = localController.getDevices(ProfibusSlave.class);

      saveSnapshot(localController, true);

      // The EtherCAT device and the CANopen masters get names set and are configured with their
      // boxes; Profibus slaves are only configured, keeping their names.
      renameAndConfigure(localController, etherCAT);
      for (CANopenMaster canopen : scannedCANopens) {
        renameAndConfigure(localController, canopen);
      }

      for (ProfibusSlave profibusSlave : scannedProifbusSlaves) {
        configure(localController, profibusSlave);
      }

      saveSnapshot(localController, true);

      link(localController);

      // This save and the next overwrite the file without a backup, so the .backup file left
      // behind is the snapshot saved before devices were renamed and configured.
      saveSnapshot(localController, false);

      // The EtherCAT device is fetched again after linking; its boxes make up the success result.
      Collection<EtherCAT> etherCATs2 = localController.getDevices(EtherCAT.class);
      if (etherCATs2.size() == 0)
        return configurationFailed(FailedActionCauseFactory.noEtherCATDevice());
      if (etherCATs2.size() != 1)
        return configurationFailed(FailedActionCauseFactory.multipleEtherCATDevices());
      EtherCAT etherCAT2 = etherCATs2.iterator().next();

      saveSnapshot(localController, false);

      // Activation and run mode are independent flags, so run mode can be requested without
      // activating.
      if (properties.isActivateConfiguration()) localController.activateConfigurationSnapshot();

      if (properties.isSwitchToRunmodeAfterConfig()) localController.setSystemToRunState();

      return success(etherCAT2);
    } catch (Exception e) {
      return configurationFailed(FailedActionCauseFactory.caughtException(e));
    } finally {
      log.debug("Done with configuration.");
      // Closing runs on every exit path; if it throws, the return here replaces whatever result
      // was computed above, success included.
      try {
        localController.closeConfigurationIfOpen();
      } catch (Exception e) {
        return configurationFailed(FailedActionCauseFactory.caughtException(e));
      }

    }
  }

  /**
   * Saves the current configuration to the save file. It does nothing if no file is set, or if the
   * parent directory is missing and may not be created. With isBackup an existing file is first
   * renamed to its path plus ".backup", e.g. conf.tsm becomes conf.tsm.backup, and any older
   * backup is deleted first.
   */
  private void saveSnapshot(ConfigurableStateController localController, boolean isBackup) throws InterruptedException,
      ConnectivityException {
    File file = properties.getFileToSaveConfigurationTo();
    if (file == null) return;
    if (!file.getAbsoluteFile().getParentFile().exists()) {
      if (!properties.isCreateDirectoryForSavedConfiguration()) return;
      file.getAbsoluteFile().getParentFile().mkdirs();
    }
    if (file.exists() && isBackup) {
      File backup = new File(file.getAbsolutePath() + ".backup");
      // A stale backup that cannot be deleted is only logged; the rename is still attempted.
      if (backup.exists() && backup.delete() == false) {
        log.error("Could not remove previous backup file " + backup);
      }
      file.renameTo(backup);
    }
    localController.saveConfigurationSnapshotToFile(file);
  }

  /**
   * Configures the device and, if it holds boxes, each of its boxes, without setting names; the
   * boxes are read from the device after the device itself was configured.
   */
  private void configure(ConfigurableStateController aController, Device aDevice) throws ConnectivityException,
      InterruptedException {
    log.debug("+ configuring device (only) " + aDevice.getName());
    aController.configureEntity(aDevice);
    if (!BoxHolder.class.isInstance(aDevice))
      return;

    @SuppressWarnings("unchecked")
    Collection<? extends Box> boxesBeforeConfiguration = ((BoxHolder) aDevice).getBoxes();
    for (Box d : boxesBeforeConfiguration) {
      aController.configureEntity(d);
      log.debug("+ configured box (only) " + d.getName());
    }
    log.debug("+");
  }

  /**
   * Works like configure but sets the name on each entity before configuring it.
   */
  private void renameAndConfigure(ConfigurableStateController aController, Device aDevice) throws ConnectivityException,
      InterruptedException {
    log.debug("+ configuring device " + aDevice.getName());
    aController.setNameOnEntity(aDevice);
    aController.configureEntity(aDevice);
    if (!BoxHolder.class.isInstance(aDevice))
      return;

    @SuppressWarnings("unchecked")
    Collection<? extends Box> boxesBeforeConfiguration = ((BoxHolder) aDevice).getBoxes();
    for (Box d : boxesBeforeConfiguration) {
      aController.setNameOnEntity(d);
      aController.configureEntity(d);
      log.debug("+ configured box " + d.getName());
    }
    log.debug("+");
  }

  private void link(ConfigurableStateController aController) throws ConnectivityException, InterruptedException {
    // Links every device, box and PLC project the controller reports in one call, after all have
    // been named and configured.
    Collection<Entity> entities = aController.getDevicesAndBoxesAndPLCProjects();
    aController.linkEntities(entities);
  }

  /**
   * Keeps every EtherCAT device and any device whose name exactly equals an expected description's
   * name; the controller deletes the rest. E.g. with expected names {"Term 1"}, a device named
   * "Term 1" stays and one named "term 1" is deleted.
   */
  private void deleteUnexpectedDevices(ConfigurableStateController aController,
      final Collection<DeviceDescription> expectedDeviceDescriptions) throws ConnectivityException, InterruptedException {
    ConfigurableStateController.DeviceDeletionFilter filter = new ConfigurableStateController.DeviceDeletionFilter() {

      @Override
      public boolean isDeleteDevice(Device aDevice) {
        if (EtherCAT.class.isInstance(aDevice))
          return false;
        for (DeviceDescription description : expectedDeviceDescriptions) {
          if (aDevice.getName().equals(description.getName())) {
            return false;
          }
        }
        return true;
      }
    };
    aController.deleteDevices(filter);
  }

  private ConfigurationResult success(EtherCAT aDevice) {
    // Collects the boxes into a new list now, so the result holds the boxes present at this
    // moment.
    final Collection<EtherCATBox> result = new ArrayList<EtherCATBox>();
    for (EtherCATBox box : aDevice.getBoxes()) {
      result.add(box);
    }
    return new SuccessfullyConfigured() {

      @Override
      public Collection<EtherCATBox> getBoxes() {
        return result;
      }

    };
  }

  /**
   * Wraps the cause in an anonymous ConfigurationFailed that returns it unchanged.
   */
  private ConfigurationFailed configurationFailed(final FailedActionCause aCause) {
    return new ConfigurationFailed() {

      @Override
      public FailedActionCause getCause() {
        return aCause;
      }

    };
  }

}
