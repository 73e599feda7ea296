/*
 * Runs a complete TwinCAT configuration as a command that returns a Result. It first makes sure
 * the default project file has a Licenses element. Through the shared ConfigurableStateController
 * it then opens the template, can add and scan one EtherCAT device, and removes devices that were
 * not expected. It then checks EtherCAT references, scans CANopen masters, names and configures
 * devices and boxes, links entities, connects a license terminal and runs the optional activation
 * and boot steps. Both setController and setConfiguratorProperties must have been called before
 * execute. Failures inside the configuration steps come back as FailedResult values, and the
 * configuration is closed in the finally block.
 */
package de.melvelor.register.business.twincat.impl;

import de.melvelor.connectivity.api.DeviceDescription;
import de.melvelor.connectivity.api.TwinCatProperties;
import de.melvelor.connectivity.api.access.ConnectivityException;
import de.melvelor.connectivity.api.system.entities.devicegroup.DeviceGroupMap;
import de.melvelor.connectivity.api.system.entities.devices.Box;
import de.melvelor.connectivity.api.system.entities.devices.BoxHolder;
import de.melvelor.connectivity.api.system.entities.devices.CANopenMaster;
import de.melvelor.connectivity.api.system.entities.devices.Device;
import de.melvelor.connectivity.api.system.entities.devices.EtherCAT;
import de.melvelor.connectivity.api.system.entities.devices.EtherCATBox;
import de.melvelor.connectivity.api.system.entities.devices.ProfibusSlave;
import de.melvelor.connectivity.api.system.entities.devices.ProfinetSlave;
import de.melvelor.connectivity.api.system.properties.AddressInfo;
import de.melvelor.connectivity.api.twincat.ConnectivityFileSystem;
import de.melvelor.loosecoupling.property.Listenable;
import de.melvelor.loosecoupling.property.generalpurpose.EnabledSupported;
import de.melvelor.loosecoupling.property.util.DefaultPropertyManager;
import de.melvelor.register.business.twincat.api.FailedResult;
import de.melvelor.register.business.twincat.api.Result;
import de.melvelor.register.business.twincat.api.ResultCommando;
import de.melvelor.register.business.twincat.api.configure.SuccessfullyConfigured;

import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;
import java.util.Collection;

import org.apache.log4j.Logger;
import org.jdom.Document;
import org.jdom.Element;
import org.jdom.input.SAXBuilder;
import org.jdom.output.Format;
import org.jdom.output.XMLOutputter;

class Configurator implements ResultCommando<Result> {
    private static final Logger logger = Logger.getLogger(Configurator.class);

    /**
     * Holds ENABLED while a controller is set and NOT_ENABLED while it is null; listeners read
     * this through getEnabledSupportedListenable.
     */
    private final DefaultPropertyManager<EnabledSupported> enabledSupportedManager = new DefaultPropertyManager<>(
            Configurator.class.getSimpleName());
    /**
     * Set together with connectivityFileSystem by setConfiguratorProperties; execute reads both
     * without checking them, so they must be set first.
     */
    private TwinCatProperties properties;
    private ConnectivityFileSystem connectivityFileSystem;

    private ConfigurableStateController controller;

    /**
     * Taking a Runnable means the debug message strings are only built when debug logging is on.
     */
    private void logIfDebug(Runnable runnble) {
        if (logger.isDebugEnabled()) {
            runnble.run();
        }
    }

    /**
     * Called by ControllerProvider on each system state change; the controller set here is the one
     * the next execute copies and uses.
     */
    void setController(final ConfigurableStateController controller) {
        this.controller = controller;
        enabledSupportedManager.getChangeable()
                .change(controller != null ? EnabledSupported.ENABLED : EnabledSupported.NOT_ENABLED);
    }

    void setConfiguratorProperties(final TwinCatProperties properties,
            final ConnectivityFileSystem connectivityFileSystem) {
        this.properties = properties;
        this.connectivityFileSystem = connectivityFileSystem;
    }

    @Override
    public Listenable<EnabledSupported> getEnabledSupportedListenable() {
        return enabledSupportedManager.getListenable();
    }

    /**
     * Returns only a direct child; a missing child throws, which ends the license edit, and the
     * caller logs the error.
     */
    private Element getElement(final Element fromElement, final String elementName) throws Exception {
        Element childElement = fromElement.getChild(elementName);
        if (childElement == null) {
            throw new Exception("Can't find '" + elementName + "' element.");
        }
        return childElement;
    }

    /**
     * Reads the default RT control project file and walks root, then Project, then System. If
     * System has no Licenses child, it inserts one and writes the whole document back
     * pretty-printed. A second run finds the element and leaves the file as it is.
     */
    private void addLicensesElementToProjectFile() {
        SAXBuilder builder = new SAXBuilder();
        // Do not resolve external entities while reading the project file
        builder.setFeature("http://xml.org/sax/features/external-general-entities", false);
        builder.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
        File defaultProjectFile = connectivityFileSystem.getTwincatRootDefaultRTControlProjectFile();
        try {
            FileReader xmlReader = new FileReader(defaultProjectFile);
            Document document = builder.build(xmlReader);
            Element projectElement = getElement(document.getRootElement(), "Project");
            Element systemElement = getElement(projectElement, "System");

            if (systemElement.getChild("Licenses") == null) {
                Element licensesElement = new Element("Licenses");
                licensesElement.setAttribute("CacheOrCheckLicensesOnStartup", Boolean.TRUE.toString());
                // Index 0 places Licenses before all existing System content instead of appending
                // it.
                systemElement.getContent().add(0, licensesElement);

                XMLOutputter xmlOutputter = new XMLOutputter(Format.getPrettyFormat());
                FileWriter fileWriter = new FileWriter(defaultProjectFile);
                fileWriter.append(xmlOutputter.outputString(document));
                fileWriter.flush();
                fileWriter.close();
            }

            xmlReader.close();
        } catch (Exception exception) {
            // Errors are only logged, so execute goes on with configuration even if the project
            // file could not be edited.
            logger.error("", exception);
        }
    }

    @Override
    public Result execute() {
        logIfDebug(() -> logger.debug("Start configuring according to following properties: " + properties));
        // Runs before any controller call, so the file edit is finished before the configuration
        // is closed and reopened.
        addLicensesElementToProjectFile();
        // The controller is copied once, so a setController call during the run cannot swap it;
        // the finally block closes the same instance that was opened here.
        final ConfigurableStateController localController = this.controller;
        try {
            try {
                // Closing first means the template is opened fresh, not on top of a configuration
                // that is still open.
                localController.closeConfigurationIfOpen();
                localController.openConfigurationFromTemplate();

                // Find and add an EtherCAT Device
                if (properties.isSearchAndScanEtherCATDeviceBeforeLinking()) {
                    Collection<AddressInfo> addressInfos = localController.getAddressInfosForEtherCATAdapters();
                    // Exactly one EtherCAT adapter is required; zero or several fail before any
                    // device is added.
                    if (addressInfos.isEmpty()) {
                        return FailedResult.createFailed(FailedActionCauseFactory.noAdapterForEtherCATDevice());
                    }
                    if (addressInfos.size() > 1) {
                        return FailedResult.createFailed(FailedActionCauseFactory.multipleAdaptersForEtherCATDevice());
                    }
                    AddressInfo addressInfo = addressInfos.iterator().next();

                    // After the add, exactly one EtherCAT device must exist. If the template
                    // already held one, the count would be 2 and the run would fail.
                    localController.addEtherCATDevice();
                    Collection<EtherCAT> etherCATDevices = localController.getDevices(EtherCAT.class);

                    if (etherCATDevices.size() == 0) {
                        return FailedResult.createFailed(FailedActionCauseFactory.noEtherCATDevice());
                    }
                    if (etherCATDevices.size() != 1) {
                        return FailedResult.createFailed(FailedActionCauseFactory.multipleEtherCATDevices());
                    }
                    EtherCAT etherCATDevice = etherCATDevices.iterator().next();
                    localController.setAddressToEtherCATDevice(addressInfo, etherCATDevice);

                    // Scan the Boxes, place them inside device
                    if (!localController.canScanBoxesOnDevice(etherCATDevice)) {
                        return FailedResult.createFailed(FailedActionCauseFactory.cantScanEtherCATDevice());
                    }
                    localController.scanBoxesOnDevice(etherCATDevice);
                }

                // Re-read whether or not the scan step ran; with scanning turned off, the template
                // itself must supply exactly one EtherCAT device.
                Collection<EtherCAT> etherCATDevices = localController.getDevices(EtherCAT.class);
                if (etherCATDevices.size() == 0) {
                    return FailedResult.createFailed(FailedActionCauseFactory.noEtherCATDevice());
                }
                if (etherCATDevices.size() != 1) {
                    return FailedResult.createFailed(FailedActionCauseFactory.multipleEtherCATDevices());
                }
                EtherCAT etherCATDeviceScanned = etherCATDevices.iterator().next();

                // Removes unlisted devices before the references are checked, so only described
                // devices are checked against the EtherCAT device.
                deleteUnexpectedDevices(localController, properties.getDeviceDescriptions());
                saveSnapshot(localController, true);

                Collection<DeviceDescription> deviceDescriptions = localController
                        .getDevicesWithoutEtherCATReferences(etherCATDeviceScanned, properties.getDeviceDescriptions());

                // Any described device with no EtherCAT reference ends the run, and those devices
                // are listed in the cause; assignment only happens when none are missing.
                if (!deviceDescriptions.isEmpty()) {
                    return FailedResult.createFailed(FailedActionCauseFactory.devicesWithoutEtherCATReference(deviceDescriptions));
                }

                localController.assignEtherCATReferencesToDevices(etherCATDeviceScanned, properties.getDeviceDescriptions());

                saveSnapshot(localController, true);

                Collection<CANopenMaster> canOpenMasterDevices = localController.getDevices(CANopenMaster.class);

               // The first master that cannot be scanned ends the whole run; masters before it in
               // the loop have already been scanned.
               for (CANopenMaster canOpenMasterDevice: canOpenMasterDevices) {
                   // Scan the Boxes, place them inside device
                   if (!localController.canScanBoxesOnDevice(canOpenMasterDevice)) {
                       return FailedResult.createFailed(FailedActionCauseFactory.cantScanCANopenMasterDevice());
                   }
                   localController.scanBoxesOnDevice(canOpenMasterDevice);
               }

                // The group map is read after the CANopen scans, so its collections include the
                // boxes that were just scanned.
                DeviceGroupMap deviceGroupMap = localController.getDeviceGroupMap();
                Collection<CANopenMaster> canOpenMasterDevicesScanned = deviceGroupMap.getCANOpenMasterCollection();
                Collection<ProfibusSlave> profibusSlavesScanned = deviceGroupMap.getProfibusSlaveCollection();
                Collection<ProfinetSlave> profinetSlavesScanned = deviceGroupMap.getProfinetSlaveCollection();

                saveSnapshot(localController, true /* bool: backup */);

                // The EtherCAT device and the CANopen masters get names and configuration, with
                // their boxes. Profibus and Profinet slaves below are only configured and keep
                // their names.
                renameAndConfigure(localController, etherCATDeviceScanned);
                for (CANopenMaster canOpenMasterDeviceScanned: canOpenMasterDevicesScanned) {
                    renameAndConfigure(localController, canOpenMasterDeviceScanned);
                }

                for (ProfibusSlave profibusSlaveScanned: profibusSlavesScanned) {
                    configure(localController, profibusSlaveScanned);
                }

                for (ProfinetSlave profinetSlaveScanned: profinetSlavesScanned) {
                    configure(localController, profinetSlaveScanned);
                }

                // After that, all devices are configured
                saveSnapshot(localController, true /* backup */);

                // Now the devices can be found by the properties and all references can be set to it
                localController.linkEntities(localController.getDevicesAndBoxesAndPLCProjects());

                saveSnapshot(localController, false /* no backup */);

                // Re-read after renaming; this single device is the one the success result
                // carries.
                Collection<EtherCAT> renamedEtherCATDevices = localController.getDevices(EtherCAT.class);

                if (renamedEtherCATDevices.size() == 0) {
                    return FailedResult.createFailed(FailedActionCauseFactory.noEtherCATDevice());
                }
                if (renamedEtherCATDevices.size() != 1) {
                    return FailedResult.createFailed(FailedActionCauseFactory.multipleEtherCATDevices());
                }
                EtherCAT etherCATDeviceRenamedAndConfigured = renamedEtherCATDevices.iterator().next();

                saveSnapshot(localController, false /* don't create backup */);

                logIfDebug(() -> logger.debug("start check license"));
                // Searches every EtherCAT device's boxes for a name that contains the configured
                // sequence anywhere (contains, not startsWith). With sequence "K" and boxes "A1",
                // "BK2", "K3", only "BK2" is connected. Both loops stop after the first match, so
                // at most one box is connected to the dongle.
                Collection<EtherCAT> boxCollectionFilteredBydataTypeId = localController.getDevices(EtherCAT.class);
                boolean licenseConnected = false;
                for (EtherCAT etherCAT : boxCollectionFilteredBydataTypeId) {
                    logIfDebug(() -> logger.debug("check ethercat device:" + etherCAT.getName()));

                    Collection<EtherCATBox> boxes = etherCAT.getBoxes();
                    for (EtherCATBox box : boxes) {
                        logIfDebug(() -> logger.debug(" - box:" + box.getName()));
                        if (!box.getName().contains(properties.getLicenseKeyTerminalNameStartsequence())) {
                            continue;
                        }
                        logIfDebug(() -> logger.debug("objectId:" + box.getObjectId() + ", path:" + box.getPath() + ", name:" + box.getName()
                                + ", address:" + box.getAddress()));

                        localController.connectLicenseWithDongle(box);
                        licenseConnected = true;
                        break;
                    }
                    if (licenseConnected) {
                        break;
                    }
                }

                // The snapshots saved earlier stay on disk; only the later license, activation and
                // boot steps are skipped.
                if (!licenseConnected) {
                    return FailedResult.createFailed(FailedActionCauseFactory.noLicenseKeyTerminal());
                }

                saveSnapshot(localController, true /* backup */);

                // These four steps run in this order, each only when its property flag is set.
                if (properties.isActivateConfiguration()) {
                    localController.activateConfiguration();
                }

                if (properties.isSetBootSettings()) {
                    localController.setBootSettings(properties.getAutologonUserName(), properties.getAutologonUserPassword());
                }

                if (properties.isActivateAutoboot()) {
                    localController.activateAutoboot();
                }

                if (properties.isSwitchToRunmodeAfterConfig()) {
                    localController.setSystemToRunState();
                }

                return SuccessfullyConfigured.createSuccess(etherCATDeviceRenamedAndConfigured);
            } catch (Exception exception) {
                return FailedResult.createFailed(FailedActionCauseFactory.caughtException(exception));
            }
        } finally {
            // Runs on every return path, including the early failure returns. If closing throws,
            // the return here replaces the result that was about to be returned.
            logIfDebug(() -> logger.debug("Done with configuration."));
            try {
                localController.closeConfigurationIfOpen();
            } catch (Exception exception) {
                return FailedResult.createFailed(FailedActionCauseFactory.caughtException(exception));
            }
        }
    }

    /**
     * Forwards the flag that decides whether the controller keeps a backup along with the
     * snapshot.
     */
    private void saveSnapshot(ConfigurableStateController localController, boolean isBackup)
            throws InterruptedException, ConnectivityException {
        localController.saveConfigurationSnapshot(isBackup);
    }

    /**
     * Configures the device and then, for a BoxHolder, each of its boxes. Names are left
     * unchanged, unlike renameAndConfigure.
     */
    private void configure(ConfigurableStateController localController, final Device device) throws ConnectivityException, InterruptedException {
        logIfDebug(() -> logger.debug("+ configuring device (only) " + device.getName()));
        localController.configureEntity(device);
        if (!(device instanceof BoxHolder)) {
            return;
        }
        // The box list is read after the device itself is configured.
        Collection<? extends Box> boxesBeforeConfiguration = ((BoxHolder) device).getBoxes();
        for (Box box: boxesBeforeConfiguration) {
            localController.configureEntity(box);
            logIfDebug(() -> logger.debug("+ configured box (only) " + box.getName()));
        }
        logIfDebug(() -> logger.debug("+"));
    }

    /**
     * For the device and then for each of its boxes, the name is set before configureEntity runs.
     */
    private void renameAndConfigure(ConfigurableStateController localController, final Device device) throws ConnectivityException, InterruptedException {
        logIfDebug(() -> logger.debug("+ configuring device " + device.getName()));
        localController.setNameOnEntity(device);
        localController.configureEntity(device);
        if (!(device instanceof BoxHolder)) {
            return;
        }
        Collection<? extends Box> boxesBeforeConfiguration = ((BoxHolder) device).getBoxes();
        for (Box box: boxesBeforeConfiguration) {
            localController.setNameOnEntity(box);
            localController.configureEntity(box);
            logIfDebug(() -> logger.debug("+ configured box " + box.getName()));
        }
        logIfDebug(() -> logger.debug("+"));
    }


    /**
     * Deletes through a filter the controller applies to each device; returning true deletes the
     * device.
     */
    private void deleteUnexpectedDevices(ConfigurableStateController localController, final Collection<DeviceDescription> expectedDeviceDescriptions)
            throws ConnectivityException, InterruptedException {

        ConfigurableStateController.DeviceDeletionFilter filter = new ConfigurableStateController.DeviceDeletionFilter() {
            @Override
            public boolean isDeleteDevice(Device device) {

                // EtherCAT devices are always kept, whatever their names.
                if (EtherCAT.class.isInstance(device)) {
                    return false;
                }

                // The name comparison is exact and case-sensitive: a device "Drive1" is kept for
                // description "Drive1" and deleted when the only description is "drive1". An empty
                // description list deletes every device that is not EtherCAT.
                for (DeviceDescription deviceDescription : expectedDeviceDescriptions) {
                    if (device.getName().equals(deviceDescription.getName())) {
                        return false;
                    }
                }

                return true;
            }
        };

        localController.deleteDevices(filter);
    }

}
