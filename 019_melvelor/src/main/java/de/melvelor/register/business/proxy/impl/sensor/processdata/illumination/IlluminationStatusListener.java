/*
 * Watches operational status reports for a change of the camera illumination update flag and, on
 * each change, asks the read request manager to schedule an illumination read.
 */
package de.melvelor.register.business.proxy.impl.sensor.processdata.illumination;

import de.melvelor.loosecoupling.property.Listenable;
import de.melvelor.register.business.proxy.impl.sensor.controlstatus.StatusOperational;

import org.apache.log4j.Logger;

public class IlluminationStatusListener implements Listenable.Listener<StatusOperational> {
    private static final Logger logger = Logger.getLogger(IlluminationStatusListener.class);

    /**
     * Last seen flag; null until the first status arrives, so the first status always triggers a
     * read request.
     */
    private Boolean camIlluminationUpdate;

    private final IlluminationReadRequestManager readRequestManager;

    public IlluminationStatusListener(final IlluminationReadRequestManager readRequestManager) {
        this.readRequestManager = readRequestManager;
    }
    
    @Override
    public void changed(final StatusOperational statusOperational) {
        // Any toggle, true to false or false to true, triggers a read; the flag's value itself
        // carries no meaning here.
        if (camIlluminationUpdate == null
                || camIlluminationUpdate != statusOperational.isCamIlluminationUpdate()) {
            logger.debug("camIlluminationUpdate toggled");
            camIlluminationUpdate = statusOperational.isCamIlluminationUpdate();
            readRequestManager.setReadRequestForIllumination();
        }
    }
}
