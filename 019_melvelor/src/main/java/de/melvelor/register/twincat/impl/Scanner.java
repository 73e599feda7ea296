/*
 * Runs an EtherCAT search-and-scan through a ConfigurableStateController and reports either the
 * boxes found or the cause of the failure. The command is enabled exactly when a controller is
 * set. execute needs exactly one EtherCAT adapter address and exactly one EtherCAT device, before
 * and after the scan. Every run opens a fresh configuration and closes it again in finally.
 */
package de.melvelor.register.twincat.impl;

import de.melvelor.connectivity.api.system.entities.devices.EtherCAT;
import de.melvelor.connectivity.api.system.entities.devices.EtherCATBox;
import de.melvelor.connectivity.api.system.properties.AddressInfo;
import de.melvelor.loosecoupling.property.Listenable;
import de.melvelor.loosecoupling.property.generalpurpose.EnabledSupported;
import de.melvelor.loosecoupling.property.util.DefaultPropertyManager;
import de.melvelor.register.machine.functioncontrol.NoParameterCommandWithResult;
import de.melvelor.register.twincat.api.failedcause.FailedActionCause;
import de.melvelor.register.twincat.api.scan.ScanResult;
import de.melvelor.register.twincat.api.scan.ScanningFailed;
import de.melvelor.register.twincat.api.scan.SuccessfullyScanned;

import java.util.ArrayList;
import java.util.Collection;

/**
 Searches and scans boxes from EtherCAT adapter.
 */
class Scanner implements NoParameterCommandWithResult<ScanResult> {

	/**
	 * Carries the ENABLED/NOT_ENABLED state that listeners read through
	 * getEnabledSupportedListenable; the manager is labelled with the simple class name.
	 */
	private final DefaultPropertyManager<EnabledSupported> enabledSupportedManager = 
			new DefaultPropertyManager<EnabledSupported>(Scanner.class.getSimpleName());
	
	private ConfigurableStateController controller;
	
	/**
	 * A non-null controller enables the command and null disables it, and the change is pushed to
	 * the enabled listenable on every call.
	 */
	void setController(ConfigurableStateController controller) {
		this.controller = controller;
		final EnabledSupported enabledSupported = 
				controller != null ?
						EnabledSupported.ENABLED :
							EnabledSupported.NOT_ENABLED;
		this.enabledSupportedManager.getChangeable().change(enabledSupported);
	}
	
	@Override
	public Listenable<EnabledSupported> getEnabledSupportedListenable() {
		return this.enabledSupportedManager.getListenable();
	}

	/**
	 Triggers scanning. TODO: Consider to run blocking operations in 
	 separate worker thread to be nonblocking.
	 */
	@Override
	public ScanResult execute() {
		// Reads the field once, so every step and the close in finally use the same controller
		// even if setController runs meanwhile; with no controller set, the first call throws and
		// the run ends as a failure.
		final ConfigurableStateController localController = this.controller;
		try {
			// Discards any configuration left open before starting a new one, so every scan begins
			// from an empty configuration.
			localController.closeConfigurationIfOpen();
			localController.newConfiguration();
			final Collection<AddressInfo> addressInfos = 
					localController.getAddressInfosForEtherCATAdapters();
			// Zero adapter addresses and several addresses fail with different causes; only a
			// single address goes on to device creation.
			if (addressInfos.isEmpty()) {
				return scanningFailed(FailedActionCauseFactory.noAdapterForEtherCATDevice());
			}
			if (addressInfos.size() > 1) {
				return scanningFailed(FailedActionCauseFactory.multipleAdaptersForEtherCATDevice());
			}
			final AddressInfo addressInfo = addressInfos.iterator().next();
			// Adds the device, then reads the device list back to confirm that exactly one
			// EtherCAT device exists before assigning it the address.
			localController.addEtherCATDevice();
			final Collection<EtherCAT> etherCATDevices = localController.getDevices(EtherCAT.class);
			if (etherCATDevices.size() == 0) {
				return scanningFailed(FailedActionCauseFactory.noEtherCATDevice());
			} else if (etherCATDevices.size() != 1) {
				return scanningFailed(FailedActionCauseFactory.multipleEtherCATDevices());
			}
			final EtherCAT etherCATDevice = etherCATDevices.iterator().next();
			localController.setAddressToEtherCATDevice(addressInfo, etherCATDevice);
			if (localController.canScanBoxesOnDevice(etherCATDevice)) {
				localController.scanBoxesOnDevice(etherCATDevice);
			} else {
				return scanningFailed(FailedActionCauseFactory.cantScanEtherCATDevice());
			}
			// Reads the devices again after the scan, and the boxes come from this refreshed
			// instance rather than from etherCATDevice.
			final Collection<EtherCAT> etherCATDevicesAfterScan = localController.getDevices(EtherCAT.class);
			if (etherCATDevicesAfterScan.size() == 0) {
				return scanningFailed(FailedActionCauseFactory.noEtherCATDevice());
			} else if (etherCATDevicesAfterScan.size() != 1) {
				return scanningFailed(FailedActionCauseFactory.multipleEtherCATDevices());
			}
			final EtherCAT etherCATDeviceUpdated = etherCATDevicesAfterScan.iterator().next();
			return success(etherCATDeviceUpdated.getBoxes());
		} catch (Exception e) {
			return scanningFailed(FailedActionCauseFactory.caughtException(e));
		} finally {
			// Runs on every path, including the early failure returns; if closing throws, this
			// return replaces whatever the try or catch returned, including a success.
			try {
				localController.closeConfigurationIfOpen();
			} catch (Exception e) {
				return scanningFailed(FailedActionCauseFactory.caughtException(e));
			}
		}
	}
	
	private ScanningFailed scanningFailed(final FailedActionCause cause) {
		return new ScanningFailed() {
			@Override
			public FailedActionCause getCause() {
				return cause;
			}
		};
	}
	
	/**
	 * Each getBoxes call copies the captured boxes into a new ArrayList, so callers may change the
	 * returned list without touching the scanned collection.
	 */
	private ScanResult success(final Collection<EtherCATBox> etherCATBoxes) {
		return new SuccessfullyScanned() {
			@Override
			public Collection<EtherCATBox> getBoxes() {
				final Collection<EtherCATBox> result = new ArrayList<EtherCATBox>();
				for (EtherCATBox box : etherCATBoxes) {
					result.add(box);
				}
				return result;
			}
		};
	}
}
