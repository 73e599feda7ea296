/*
 * Runs an EtherCAT box scan through a ConfigurableStateController that is set from outside. The
 * command reports itself enabled only while a controller is set. execute opens a fresh
 * configuration, requires exactly one EtherCAT adapter address and exactly one EtherCAT device,
 * binds the address to the device and scans its boxes. It then reports the boxes of the device as
 * read again after the scan. Failures are returned as ScanningFailed with a cause rather than
 * thrown, and the configuration is closed on every path.
 */
package de.melvelor.register.twincat.impl;

import de.melvelor.connectivity.api.system.entities.devices.EtherCAT;
import de.melvelor.connectivity.api.system.entities.devices.EtherCATBox;
import de.melvelor.connectivity.api.system.properties.AddressInfo;
import de.melvelor.loosecoupling.property.Listenable;
import de.melvelor.loosecoupling.property.generalpurpose.EnabledSupported;
import de.melvelor.loosecoupling.property.util.DefaultPropertyManager;
import de.melvelor.register.machine.processor.api.NoParameterCommandWithResult;
import de.melvelor.register.twincat.api.failedcause.FailedActionCause;
import de.melvelor.register.twincat.api.scan.ScanResult;
import de.melvelor.register.twincat.api.scan.ScanningFailed;
import de.melvelor.register.twincat.api.scan.SuccessfullyScanned;

import java.util.ArrayList;
import java.util.Collection;

/**
 * Scanning implementation of API {@link NoParameterCommandWithResult} for the
 * given {@code ScanResult}. On success, the result holds the scanned boxes of the
 * single {@code EtherCAT} device.
 */
class Scanner implements NoParameterCommandWithResult<ScanResult> {

	private final DefaultPropertyManager<EnabledSupported> enabledSupportedManager;
	/**
	 * A null controller marks the command as not enabled.
	 */
	private ConfigurableStateController controller;

	public Scanner() {
		this.enabledSupportedManager = new DefaultPropertyManager<EnabledSupported>(Scanner.class.getSimpleName());
	}

	void setController(ConfigurableStateController controller) {
		this.controller = controller;

		// A non-null controller publishes ENABLED and null publishes NOT_ENABLED. Listeners
		// obtained from getEnabledSupportedListenable see each change.
		EnabledSupported enabledSupported = controller != null ? EnabledSupported.ENABLED : EnabledSupported.NOT_ENABLED;
		this.enabledSupportedManager.getChangeable().change(enabledSupported);
	}

	@Override
	public Listenable<EnabledSupported> getEnabledSupportedListenable() {
		return enabledSupportedManager.getListenable();
	}

	@Override
	public ScanResult execute() {
		// The field is copied into a local, so the whole run, including the finally block, uses
		// one controller even if setController is called during the scan.
		final ConfigurableStateController controller = this.controller;
		try {
			// Closes any configuration left open by earlier work before newConfiguration starts a
			// fresh one.
			controller.closeConfigurationIfOpen();

			controller.newConfiguration();

			Collection<AddressInfo> etherCATAdapters = controller.getAddressInfosForEtherCATAdapters();
			// Zero adapter addresses gives noAdapterForEtherCATDevice and two or more give
			// multipleAdaptersForEtherCATDevice. Only a single address lets the scan continue.
			if (etherCATAdapters.isEmpty()) {
				return scanningFailed(FailedActionCauseFactory.noAdapterForEtherCATDevice());
			}

			if (etherCATAdapters.size() > 1) {
				return scanningFailed(FailedActionCauseFactory.multipleAdaptersForEtherCATDevice());
			}

			AddressInfo etherCATAdapter = etherCATAdapters.iterator().next();

			controller.addEtherCATDevice();

			// The device list is read after addEtherCATDevice and must contain exactly one
			// EtherCAT device.
			Collection<EtherCAT> etherCATDevices = controller.getDevices(EtherCAT.class);

			if (etherCATDevices.size() == 0) {
				return scanningFailed(FailedActionCauseFactory.noEtherCATDevice());
			} else if (etherCATDevices.size() != 1) {
				return scanningFailed(FailedActionCauseFactory.multipleEtherCATDevices());
			}
			// now we support only one ethercatDevice
			EtherCAT etherCATDevice = etherCATDevices.iterator().next();

			controller.setAddressToEtherCATDevice(etherCATAdapter, etherCATDevice);

			// The scan is attempted only after the controller confirms it is possible; otherwise
			// the cause is cantScanEtherCATDevice.
			if (!controller.canScanBoxesOnDevice(etherCATDevice)) {
				return scanningFailed(FailedActionCauseFactory.cantScanEtherCATDevice());
			}

			controller.scanBoxesOnDevice(etherCATDevice);

			// The devices are fetched again after scanning and checked for exactly one, and the
			// boxes are taken from this fresh object rather than from the device used for the
			// scan.
			Collection<EtherCAT> etherCATDevicesUpdated = controller.getDevices(EtherCAT.class);
			if (etherCATDevicesUpdated.size() == 0) {
				return scanningFailed(FailedActionCauseFactory.noEtherCATDevice());
			} else if (etherCATDevicesUpdated.size() != 1) {
				return scanningFailed(FailedActionCauseFactory.multipleEtherCATDevices());
			}
			// now we support only one device
			EtherCAT etherCATDeviceUpdated = etherCATDevicesUpdated.iterator().next();

			return success(etherCATDeviceUpdated.getBoxes());

		} catch (Exception e) {
			return scanningFailed(FailedActionCauseFactory.caughtException(e));
		} finally {
			// A return in a finally block replaces whatever the try or catch returned. So if
			// closing throws, the result is this failure, even after a successful scan.
			try {
				controller.closeConfigurationIfOpen();
			} catch (Exception e) {
				return scanningFailed(FailedActionCauseFactory.caughtException(e));
			}
		}
	}

	/**
	 * The returned result holds the cause and returns it unchanged from getCause.
	 */
	private ScanningFailed scanningFailed(final FailedActionCause cause) {
		return new ScanningFailed() {

			@Override
			public FailedActionCause getCause() {
				return cause;
			}

		};
	}

	private ScanResult success(final Collection<EtherCATBox> etherCATBoxes) {
		return new SuccessfullyScanned() {

			@Override
			public Collection<EtherCATBox> getBoxes() {
				// Each call copies the captured boxes into a new list, so a caller can modify the
				// result without touching the collection the result was built from.
				Collection<EtherCATBox> result = new ArrayList<EtherCATBox>();
				for (EtherCATBox etherCATBox : etherCATBoxes) {
					result.add(etherCATBox);
				}
				return result;
			}

		};
	}

}
