/*
 * Runs an EtherCAT box scan as a command, through a ConfigurableStateController set from outside.
 * execute opens a new configuration and requires exactly one EtherCAT adapter address and exactly
 * one EtherCAT device. It binds the address to that device, scans its boxes and returns them as a
 * success. Every other outcome, including any exception, becomes a failed result with a cause from
 * FailedActionCauseFactory. The command is reported as enabled exactly while a controller is set.
 */
package de.melvelor.register.business.twincat.impl;

import de.melvelor.connectivity.api.system.entities.devices.EtherCAT;
import de.melvelor.connectivity.api.system.properties.AddressInfo;
import de.melvelor.loosecoupling.property.Listenable;
import de.melvelor.loosecoupling.property.generalpurpose.EnabledSupported;
import de.melvelor.loosecoupling.property.util.DefaultPropertyManager;
import de.melvelor.register.business.twincat.api.FailedResult;
import de.melvelor.register.business.twincat.api.Result;
import de.melvelor.register.business.twincat.api.ResultCommando;
import de.melvelor.register.business.twincat.api.scan.SuccessfullyScanned;

import java.util.Collection;

class Scanner implements ResultCommando<Result>{

	/**
	 * Holds the enabled state that listeners see through getEnabledSupportedListenable;
	 * setController changes it.
	 */
	private final DefaultPropertyManager<EnabledSupported> enabledSupportedManager =
			new DefaultPropertyManager<>(Scanner.class.getSimpleName());
	private ConfigurableStateController controller;

	/**
	 * Passing null disables the command; any non-null controller enables it.
	 */
	void setController(ConfigurableStateController controller){
		this.controller = controller;
		enabledSupportedManager.getChangeable().change(controller != null ?
				EnabledSupported.ENABLED : EnabledSupported.NOT_ENABLED);
	}

	@Override
	public Listenable<EnabledSupported> getEnabledSupportedListenable() {
		return enabledSupportedManager.getListenable();
	}

	@Override
	public Result execute() {
		// Execution uses this copy, so a setController call made during a run does not swap the
		// controller partway through. If the copy is null, the first call throws, and the catch
		// and the finally both produce caughtException results; the one from the finally is the
		// one returned.
		ConfigurableStateController localController = controller;

		try{
			// Any configuration left open by an earlier run is closed before a new one is created.
			localController.closeConfigurationIfOpen();
			localController.newConfiguration();

			// Get the single AddressInfo of the EtherCat Adapter
			Collection<AddressInfo> addressInfos = localController.getAddressInfosForEtherCATAdapters();
			if (addressInfos.isEmpty()) {
				return FailedResult.createFailed(FailedActionCauseFactory.noAdapterForEtherCATDevice());
			}
			if (addressInfos.size() > 1) {
				return FailedResult.createFailed(FailedActionCauseFactory.multipleAdaptersForEtherCATDevice());
			}
			AddressInfo addressInfo = addressInfos.iterator().next();

			// Assign AddressInfo to EtherCat Device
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

			// Scan Boxes
			if (!localController.canScanBoxesOnDevice(etherCATDevice)) {
				return FailedResult.createFailed(FailedActionCauseFactory.cantScanEtherCATDevice());
			}
			localController.scanBoxesOnDevice(etherCATDevice);

			// The device list is read again after the scan and must still hold exactly one
			// EtherCAT device, because the returned boxes come from this fresh list.
			Collection<EtherCAT> etherCATDevicesUpdated = localController.getDevices(EtherCAT.class);
			if (etherCATDevicesUpdated.size() == 0) {
				return FailedResult.createFailed(FailedActionCauseFactory.noEtherCATDevice());
			}
			if (etherCATDevicesUpdated.size() != 1) {
				return FailedResult.createFailed(FailedActionCauseFactory.multipleEtherCATDevices());
			}
			EtherCAT etherCATDeviceUpdated = etherCATDevicesUpdated.iterator().next();
			return SuccessfullyScanned.createSuccess(etherCATDeviceUpdated.getBoxes());
		}
		catch (Exception exception){
			return FailedResult.createFailed(FailedActionCauseFactory.caughtException(exception));
		}
		finally {
			try {
				localController.closeConfigurationIfOpen();
			}
			catch (Exception exception){
				return FailedResult.createFailed(FailedActionCauseFactory.caughtException(exception));
			}
		}
	}

}
