/*
 * Runs a full automation-system configuration through a ConfigurableStateController. It first adds
 * a Licenses element to the default project file, then reopens the configuration from a template
 * and optionally scans and addresses a single EtherCAT device. Next it prunes devices and CANopen
 * boxes that the properties do not describe, names and configures what remains, and links
 * entities. Finally it connects a license key terminal with the dongle and applies the optional
 * activation, boot, autoboot and run-mode steps. The setters must be called before execute.
 * Failures in the main sequence come back as a FailedResult, and snapshots are saved between
 * stages.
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
import de.melvelor.register.domain.config.EJCConfiguration;
import de.melvelor.register.domain.config.FieldbusConfiguration;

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

/**
 * Holds the collaborators handed in by the two setters; execute reads them on each run and keeps
 * no other state between runs.
 */
class Configurator implements ResultCommando<Result> {
	private static final Logger logger = Logger.getLogger(Configurator.class);
	/**
	 * Listeners see ENABLED only while a non-null controller is set, because setController updates
	 * this manager on every call.
	 */
	private final DefaultPropertyManager<EnabledSupported> enabledSupportedManager = new DefaultPropertyManager<>(Configurator.class.getSimpleName());
	private TwinCatProperties properties;
	private ConnectivityFileSystem connectivityFileSystem;
	private EJCConfiguration ejcConfiguration;
	private ConfigurableStateController controller;

	/**
	 * Callers pass the message as a lambda, so the string concatenation happens only when debug
	 * logging is on.
	 */
	private void logIfDebug(Runnable runnble) {
		if (logger.isDebugEnabled()) {
			runnble.run();
		}
	}

	void setController(ConfigurableStateController controller) {
		this.controller = controller;
		// Passing null clears the controller and switches listeners to NOT_ENABLED.
		enabledSupportedManager.getChangeable().change(controller != null ? EnabledSupported.ENABLED : EnabledSupported.NOT_ENABLED);
	}

	/**
	 * No argument is checked here; a null value surfaces later, when execute dereferences it.
	 */
	void setConfiguratorProperties(TwinCatProperties properties, ConnectivityFileSystem connectivityFileSystem, EJCConfiguration ejcConfiguration) {
		this.properties = properties;
		this.connectivityFileSystem = connectivityFileSystem;
		this.ejcConfiguration = ejcConfiguration;
	}

	@Override
	public Listenable<EnabledSupported> getEnabledSupportedListenable() {
		return enabledSupportedManager.getListenable();
	}

	/**
	 * Turns a missing child into an Exception that names the element, so the caller's catch logs
	 * which part of the XML structure was absent.
	 */
	private Element getElement(Element fromElement, String elementName) throws Exception {
		Element childElement = fromElement.getChild(elementName);
		if (childElement == null) {
			throw new Exception("Can't find '" + elementName + "' element.");
		}
		return childElement;
	}

	/**
	 * Reads the default project file and checks whether it already has a Licenses child. Only if
	 * that child is missing does it insert one with CacheOrCheckLicensesOnStartup="true" and
	 * rewrite the whole file pretty-printed. A second run therefore leaves the file untouched.
	 * Errors inside the try are logged and swallowed, so execute carries on whether or not the
	 * file changed.
	 */
	private void addLicensesElementToProjectFile() {
		SAXBuilder builder = new SAXBuilder();
		// external entities are not resolved when reading the project file
		builder.setFeature("http://xml.org/sax/features/external-general-entities", false);
		builder.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
		File defaultProjectFile = connectivityFileSystem.getTwincatRootDefaultRTControlProjectFile();
		try {
			FileReader xmlReader = new FileReader(defaultProjectFile);
			Document document = builder.build(xmlReader);
			// The expected path is root, then Project, then System. If either child is missing,
			// getElement throws and the file is not written.
			Element projectElement = getElement(document.getRootElement(), "Project");
			Element systemElement = getElement(projectElement, "System");
			if (null == systemElement.getChild("Licenses")) {
				Element licensesElement = new Element("Licenses");
				licensesElement.setAttribute("CacheOrCheckLicensesOnStartup", Boolean.TRUE.toString());
				// Index 0 places the new element before all existing content of System.
				systemElement.getContent().add(0, licensesElement);
				XMLOutputter xmlOutputter = new XMLOutputter(Format.getPrettyFormat());

				FileWriter fileWriter = new FileWriter(defaultProjectFile);
				fileWriter.append(xmlOutputter.outputString(document));
				fileWriter.flush();
				fileWriter.close();
			}
			xmlReader.close();
		} catch (Exception exception) {
			logger.error("", exception);
		}
	}

	/**
	 * Matches by exact name against either description. A null description never matches, so with
	 * only the con600 description present, a master with that description's name returns true and
	 * any other name returns false.
	 */
	@SuppressWarnings("null")
	private boolean isEKRCANopenMaster(CANopenMaster canOpenMasterDevice, DeviceDescription ekrCon600Description, DeviceDescription ekrProCom60Description) {
		boolean isEkrCon600 = ekrCon600Description != null ? canOpenMasterDevice.getName().equals(ekrCon600Description.getName()) : false;
		boolean isEkrProCom60 = ekrProCom60Description != null ? canOpenMasterDevice.getName().equals(ekrProCom60Description.getName()) : false;
		return isEkrCon600 || isEkrProCom60;
	}

	@Override
	public Result execute() {
		// Logs the properties through their toString, and only when debug logging is on.
		logIfDebug(() -> logger.debug("Start configuring according to following properties: " + properties));
		// Runs before the try block. It handles its own exceptions inside, so a failure to patch
		// the file does not stop configuration.
		addLicensesElementToProjectFile();
		// Every later call, including the one in finally, uses this local copy, so a concurrent
		// setController call does not affect a run already in progress.
		@SuppressWarnings("hiding") ConfigurableStateController controller = this.controller;
		try {

			// Closing first, then opening from the template, makes each run start from the
			// template rather than from a previously open configuration.
			controller.closeConfigurationIfOpen();
			controller.openConfigurationFromTemplate();

			// Exactly one adapter is required. With zero adapters or two adapters, the run fails
			// before any device is added.
			if (properties.isSearchAndScanEtherCATDeviceBeforeLinking()) {
				Collection<AddressInfo> addressInfos = controller.getAddressInfosForEtherCATAdapters();
				if (addressInfos.isEmpty()) {
					return FailedResult.createFailed(FailedActionCauseFactory.noAdapterForEtherCATDevice());
				} else if (addressInfos.size() > 1) {
					return FailedResult.createFailed(FailedActionCauseFactory.multipleAdaptersForEtherCATDevice());
				}
				AddressInfo addressInfo = addressInfos.iterator().next();
				// After adding the device, the run again requires exactly one EtherCAT device, so
				// the adapter address below goes to an unambiguous target.
				controller.addEtherCATDevice();
				Collection<EtherCAT> etherCATDevices = controller.getDevices(EtherCAT.class);
				if (etherCATDevices.size() == 0) {
					return FailedResult.createFailed(FailedActionCauseFactory.noEtherCATDevice());
				} else if (etherCATDevices.size() != 1) {
					return FailedResult.createFailed(FailedActionCauseFactory.multipleEtherCATDevices());
				}
				EtherCAT etherCATDevice = etherCATDevices.iterator().next();
				controller.setAddressToEtherCATDevice(addressInfo, etherCATDevice);
				if (!controller.canScanBoxesOnDevice(etherCATDevice)) {
					return FailedResult.createFailed(FailedActionCauseFactory.cantScanEtherCATDevice());
				}
				controller.scanBoxesOnDevice(etherCATDevice);
			}
			// This check also runs when scanning is switched off, so the template itself must then
			// contain exactly one EtherCAT device.
			Collection<EtherCAT> etherCATDevices = controller.getDevices(EtherCAT.class);
			if (etherCATDevices.size() == 0) {
				return FailedResult.createFailed(FailedActionCauseFactory.noEtherCATDevice());
			} else if (etherCATDevices.size() != 1) {
				return FailedResult.createFailed(FailedActionCauseFactory.multipleEtherCATDevices());
			}
			EtherCAT etherCATDeviceScanned = etherCATDevices.iterator().next();
			// Removes every non-EtherCAT device whose name matches none of the configured
			// descriptions; see deleteUnexpectedDevices.
			deleteUnexpectedDevices(controller, properties.getDeviceDescriptions());

			// The true argument marks this snapshot as a backup. Later snapshots pass false after
			// linking.
			saveSnapshot(controller, true);

			// If any description lacks an EtherCAT reference, the run aborts and the result lists
			// those descriptions.
			Collection<DeviceDescription> deviceDescriptions = controller.getDevicesWithoutEtherCATReferences(etherCATDeviceScanned, properties.getDeviceDescriptions());
			if (!deviceDescriptions.isEmpty()) {
				return FailedResult.createFailed(FailedActionCauseFactory.devicesWithoutEtherCATReference(deviceDescriptions));
			}
			controller.assignEtherCATReferencesToDevices(etherCATDeviceScanned, properties.getDeviceDescriptions());

			saveSnapshot(controller, true);

			// Either lookup may yield null. isEKRCANopenMaster treats a null description as "no
			// match".
			DeviceDescription ekrCon600Description = properties.getDeviceDescription(TwinCatProperties.DeviceIdentifier.device_ekr_con600_canopen_adapter);
			DeviceDescription ekrProCom60Description = properties.getDeviceDescription(TwinCatProperties.DeviceIdentifier.device_ekr_procom60_canopen_adapter);

			// EKR CANopen masters are not scanned; only their unknown boxes are removed
			Collection<CANopenMaster> canOpenMasterDevices = controller.getDevices(CANopenMaster.class);
			// Every master must be scannable, EKR masters included. The first one that is not
			// scannable fails the whole run, even if earlier masters were already handled.
			for (@SuppressWarnings("hiding") CANopenMaster canOpenMasterDevice : canOpenMasterDevices) {
				if (!controller.canScanBoxesOnDevice(canOpenMasterDevice)) {
					return FailedResult.createFailed(FailedActionCauseFactory.cantScanCANopenMasterDevice());
				}
				if (isEKRCANopenMaster(canOpenMasterDevice, ekrCon600Description, ekrProCom60Description)) {
					deleteUnexpectedBoxes(controller, canOpenMasterDevice);
				} else {
					controller.scanBoxesOnDevice(canOpenMasterDevice);
				}
			}
			// The group map is read only after scanning and pruning, so the collections below
			// reflect the boxes that now exist.
			DeviceGroupMap deviceGroupMap = controller.getDeviceGroupMap();

			Collection<CANopenMaster> canOpenMasterDevicesScanned = deviceGroupMap.getCANOpenMasterCollection();
			Collection<ProfibusSlave> profibusSlavesScanned = deviceGroupMap.getProfibusSlaveCollection();
			Collection<ProfinetSlave> profinetSlavesScanned = deviceGroupMap.getProfinetSlaveCollection();

			saveSnapshot(controller, true);

			// The EtherCAT device and the CANopen masters get names set before configuring.
			// Profibus and Profinet slaves are only configured, and their names stay as they are.
			renameAndConfigure(controller, etherCATDeviceScanned);
			for (@SuppressWarnings("hiding") CANopenMaster canOpenMasterDeviceScanned : canOpenMasterDevicesScanned) {
				renameAndConfigure(controller, canOpenMasterDeviceScanned);
			}
			for (@SuppressWarnings("hiding") ProfibusSlave profibusSlaveScanned : profibusSlavesScanned) {
				configure(controller, profibusSlaveScanned);
			}
			for (@SuppressWarnings("hiding") ProfinetSlave profinetSlaveScanned : profinetSlavesScanned) {
				configure(controller, profinetSlaveScanned);
			}

			// This runs only for an enabled EJC with Profibus fieldbus. The Profibus adapter
			// description is then dereferenced directly, so its absence ends the run through the
			// catch.
			if (ejcConfiguration.isEnabled() && ejcConfiguration.getFieldbusType().equals(FieldbusConfiguration.FieldbusType.PROFIBUS)) {
				String pathEntityName = properties.getDeviceDescription(TwinCatProperties.DeviceIdentifier.device_externaljobcontrol_profibus_adapter).getName();
				controller.activateEjcProfibusMdpMapping(pathEntityName);
			}

			saveSnapshot(controller, true);

			// Links all devices, boxes and PLC projects in one call. The snapshot after it is not
			// a backup.
			controller.linkEntities(controller.getDevicesAndBoxesAndPLCProjects());
			saveSnapshot(controller, false);

			// The EtherCAT device is looked up again after renaming and linking, and exactly one
			// is still required. That object becomes the payload of the success result.
			Collection<EtherCAT> etherCATDevices1 = controller.getDevices(EtherCAT.class);
			if (etherCATDevices1.size() == 0) {
				return FailedResult.createFailed(FailedActionCauseFactory.noEtherCATDevice());
			} else if (etherCATDevices1.size() != 1) {
				return FailedResult.createFailed(FailedActionCauseFactory.multipleEtherCATDevices());
			}
			EtherCAT etherCATDeviceRenamedAndConfigured = etherCATDevices1.iterator().next();

			saveSnapshot(controller, false);

			// connect the first license key terminal found with the dongle
			logIfDebug(() -> logger.debug("start check license"));
			Collection<EtherCAT> etherCATDevices2 = controller.getDevices(EtherCAT.class);
			boolean licenseConnected = false;
			for (@SuppressWarnings("hiding") EtherCAT etherCAT : etherCATDevices2) {
				logIfDebug(() -> logger.debug("check ethercat device:" + etherCAT.getName()));
				for (@SuppressWarnings("hiding") EtherCATBox box : etherCAT.getBoxes()) {
					logIfDebug(() -> logger.debug(" - box:" + box.getName()));
					// The match uses contains, so the configured sequence may appear anywhere in
					// the box name. Only the first matching box is connected; the two breaks then
					// leave both loops.
					if (box.getName().contains(properties.getLicenseKeyTerminalNameStartsequence())) {
						logIfDebug(() -> logger.debug("objectId:" + box.getObjectId() + ", path:" + box.getPath() + ", name:" + box.getName() + ", address:" + box.getAddress()));
						controller.connectLicenseWithDongle(box);
						licenseConnected = true;
					}
					if (licenseConnected) {
						break;
					}
				}
				if (licenseConnected) {
					break;
				}
			}
			// Without a connected terminal, the run fails here, so none of the optional activation
			// steps below are executed.
			if (!licenseConnected) {
				return FailedResult.createFailed(FailedActionCauseFactory.noLicenseKeyTerminal());
			}

			saveSnapshot(controller, true);

			// The four optional steps always run in this order: activate, boot settings, autoboot,
			// run state. Each is controlled by its own property flag.
			if (properties.isActivateConfiguration()) {
				controller.activateConfiguration();
			}

			if (properties.isSetBootSettings()) {
				controller.setBootSettings(properties.getAutologonUserName(), properties.getAutologonUserPassword());
			}

			if (properties.isActivateAutoboot()) {
				controller.activateAutoboot();
			}

			if (properties.isSwitchToRunmodeAfterConfig()) {
				controller.setSystemToRunState();
			}

			return SuccessfullyConfigured.createSuccess(etherCATDeviceRenamedAndConfigured);
		} catch (Exception exception) {
			// Any exception from the steps above becomes a FailedResult carrying that exception.
			return FailedResult.createFailed(FailedActionCauseFactory.caughtException(exception));
		} finally {
			logIfDebug(() -> logger.debug("Done with configuration."));
			// Closing runs after every outcome, including early failure returns. If closing
			// throws, this return replaces whatever result the try block produced, even a success.
			try {
				controller.closeConfigurationIfOpen();
			} catch (Exception exception) {
				return FailedResult.createFailed(FailedActionCauseFactory.caughtException(exception));
			}
		}
	}

	private void saveSnapshot(ConfigurableStateController controller, boolean isBackup) throws InterruptedException, ConnectivityException {
		controller.saveConfigurationSnapshot(isBackup);
	}

	/**
	 * Configures the device itself. Only when the device is a BoxHolder does it also configure
	 * each of its boxes; names are left unchanged.
	 */
	private void configure(ConfigurableStateController controller, Device device) throws ConnectivityException, InterruptedException {
		logIfDebug(() -> logger.debug("+ configuring device (only) " + device.getName()));
		controller.configureEntity(device);
		if (!BoxHolder.class.isInstance(device)) {
			return;
		}
		@SuppressWarnings("hiding") Collection<? extends Box> boxesBeforeConfiguration = ((BoxHolder) device).getBoxes();
		for (Box box : boxesBeforeConfiguration) {
			controller.configureEntity(box);
			logIfDebug(() -> logger.debug("+ configured box (only) " + box.getName()));
		}
		logIfDebug(() -> logger.debug("+"));
	}

	/**
	 * Same traversal as configure, but each entity first has its name set and is then configured.
	 */
	private void renameAndConfigure(ConfigurableStateController controller, Device device) throws ConnectivityException, InterruptedException {
		logIfDebug(() -> logger.debug("+ configuring device " + device.getName()));
		controller.setNameOnEntity(device);
		controller.configureEntity(device);
		if (!BoxHolder.class.isInstance(device)) {
			return;
		}
		@SuppressWarnings("hiding") Collection<? extends Box> boxesBeforeConfiguration = ((BoxHolder) device).getBoxes();
		for (Box box : boxesBeforeConfiguration) {
			controller.setNameOnEntity(box);
			controller.configureEntity(box);
			logIfDebug(() -> logger.debug("+ configured box " + box.getName()));
		}
		logIfDebug(() -> logger.debug("+"));
	}

	/**
	 * The filter never deletes an EtherCAT device. Any other device is kept only if its name
	 * equals a description name; with descriptions named "A" and "B", a device named "C" is
	 * deleted.
	 */
	private void deleteUnexpectedDevices(ConfigurableStateController controller, Collection<DeviceDescription> expectedDeviceDescriptions) throws ConnectivityException, InterruptedException {
		ConfigurableStateController.DeviceDeletionFilter filter = new ConfigurableStateController.DeviceDeletionFilter() {
			@Override
			public boolean isDeleteDevice(Device device) {
				if (EtherCAT.class.isInstance(device)) {
					return false;
				}
				for (DeviceDescription deviceDescription : expectedDeviceDescriptions) {
					if (device.getName().equals(deviceDescription.getName())) {
						return false;
					}
				}
				return true;
			}
		};
		controller.deleteDevices(filter);
	}

	/**
	 * Each box of the master is passed to the controller, which decides whether that box counts as
	 * unknown and removes it if so.
	 */
	private void deleteUnexpectedBoxes(ConfigurableStateController controller, CANopenMaster canOpenMaster) throws ConnectivityException, InterruptedException {
		for (Box box : canOpenMaster.getBoxes()) {
			controller.removeIfUnknownBox(canOpenMaster, box);
		}
	}
}
