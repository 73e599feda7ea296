/*
 * Publishes the UPS state from a ReadService as an observable USVStatus property. registerAt first
 * reads the battery status constants and then subscribes this object as the change handler. Each
 * change is logged and then wrapped, together with those constants, in a new USVStatusImpl.
 * setIsInvalid drops the constants and publishes null.
 */
package de.melvelor.register.diagnostics.info.system.ups.impl;

import de.melvelor.connectivity.api.access.ChangedHandler;
import de.melvelor.connectivity.api.access.ConnectivityException;
import de.melvelor.connectivity.api.access.ReadService;
import de.melvelor.loosecoupling.property.Listenable;
import de.melvelor.loosecoupling.property.util.DefaultPropertyManager;
import de.melvelor.register.diagnostics.info.system.ups.api.USVStatus;

import org.apache.log4j.Logger;

/**
 * Ermittelt den Status der USV.
 * 
 */
public class UPSStatus implements ChangedHandler<UPSStatusTransferObject> {
	private static final Logger log = Logger.getLogger(UPSStatus.class);

	/**
	 * Loaded in registerAt. Each USVStatusImpl keeps the instance it received, so nulling this
	 * field does not alter statuses that were already published.
	 */
	private BatteryStatusConstants batteryStatusConstants;

	private static final String UPS_VAR_NAME = ".UPS_INFO";

	private final DefaultPropertyManager<USVStatus> usvStatusProperty = new DefaultPropertyManager<USVStatus>(
			UPSStatus.class.getSimpleName());

	public Listenable<USVStatus> getUSVStatusListenable() {
		return usvStatusProperty.getListenable();
	}

	public void registerAt(final ReadService readService)
			throws ConnectivityException {
		// The constants are read before subscribing, so they are already set when the first change
		// event arrives.
		this.batteryStatusConstants = new BatteryStatusConstants(readService);
		readService.register(UPSStatusTransferObject.class, this, UPS_VAR_NAME);
	}

	public void setIsInvalid() {
		this.batteryStatusConstants = null;
		usvStatusProperty.getChangeable().change(null);
	}

	public void changed(final UPSStatusTransferObject upsStatus) {
		logUPSStatus(upsStatus);
		final USVStatus usvStatus = new USVStatusImpl(upsStatus,
				batteryStatusConstants);
		usvStatusProperty.getChangeable().change(usvStatus);
	}

	/**
	 * Also logs the communication status, power status and power fail count, which USVStatus does
	 * not expose.
	 */
	private static void logUPSStatus(final UPSStatusTransferObject upsStatus) {
		log.debug("UPS Status changed");
		log.debug("batLive      : " + upsStatus.getBatteryLifePercent() + "%");
		log.debug("batLiveTime  : " + upsStatus.getBatteryLifeTime());
		log.debug("BatStatus    : " + upsStatus.getBatteryStatus());
		log.debug("CommStatus   : " + upsStatus.getCommStatus());
		log.debug("PowerStatus  : " + upsStatus.getPowerStatus());
		log.debug("powerFail    : " + upsStatus.getPowerFailCnt());
		log.debug("chargeFlags  : " + upsStatus.getChargeFlags());
	}
}
