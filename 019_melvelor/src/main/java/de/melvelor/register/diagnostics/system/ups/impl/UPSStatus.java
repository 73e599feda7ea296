/*
 * Publishes the UPS state to observers. registerAt reads the battery status codes and then
 * subscribes this object to the UPS info variable on the read service. Each change notification is
 * logged at debug level, wrapped together with those codes into a USVStatus, and pushed through
 * the property manager, whose listenable is what other code observes. setIsInvalid drops the codes
 * and publishes null, so observers see that no status is available.
 */
package de.melvelor.register.diagnostics.system.ups.impl;

import de.melvelor.connectivity.api.access.ChangedHandler;
import de.melvelor.connectivity.api.access.ConnectivityException;
import de.melvelor.connectivity.api.access.ReadService;
import de.melvelor.loosecoupling.property.Listenable;
import de.melvelor.loosecoupling.property.util.DefaultPropertyManager;
import de.melvelor.register.diagnostics.system.ups.USVStatus;

import org.apache.log4j.Logger;

/**
 * Allgemeiner Status der USV.
 */
public class UPSStatus implements ChangedHandler<UPSStatusTransferObject> {
    private static final Logger log = Logger
            .getLogger(UPSStatus.class);

    /**
     * Set by registerAt and cleared by setIsInvalid; each published USVStatusImpl keeps the
     * reference it was given.
     */
    private BatteryStatusConstants batteryStatusConstants;

    private static final String UPS_VAR_NAME = "."+"UPS_INFO";

    private final DefaultPropertyManager<USVStatus> usvStatusProperty = new DefaultPropertyManager<USVStatus>(UPSStatus.class.getSimpleName());

    public Listenable<USVStatus> getUSVStatusListenable() {
        return usvStatusProperty.getListenable();
    }

    public void registerAt(ReadService readService) throws ConnectivityException {
        // The codes are read before registering, so a notification that arrives right after
        // registration already finds them.
        batteryStatusConstants = new BatteryStatusConstants(readService);
        readService.register(UPSStatusTransferObject.class, this, UPS_VAR_NAME);
    }

    public void setIsInvalid() {
        batteryStatusConstants = null;
        // Observers receive null as the value for the invalid state.
        usvStatusProperty.getChangeable().change(null);
    }

    public void changed(UPSStatusTransferObject transferObject) {
        logUPSStatus(transferObject);
        USVStatus usvStatus = new USVStatusImpl(transferObject, batteryStatusConstants);
        usvStatusProperty.getChangeable().change(usvStatus);
    }

    private static void logUPSStatus(UPSStatusTransferObject upsStatus) {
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
