/*
 * Re-reads the camera illumination info from the sensor each time the camIlluminationUpdate flag
 * of an operational status differs from the last value seen, converts both flash brightness values
 * to percent and publishes each through its own property. The read happens synchronously on the
 * thread that calls changed. In fake sensor mode nothing is read at all.
 */
package de.melvelor.register.machine.component.sensor.impl.processdata.illumination;

import de.melvelor.loosecoupling.property.Listenable;
import de.melvelor.loosecoupling.property.util.DefaultPropertyManager;
import de.melvelor.register.machine.component.sensor.impl.BrightnessConverter;
import de.melvelor.register.machine.component.sensor.impl.SensorFake;
import de.melvelor.register.machine.component.sensor.impl.connectivity.ReadSDOProxy;
import de.melvelor.register.machine.component.sensor.impl.controlstatus.StatusOperational;
import de.melvelor.register.twincat.api.canopen.sdo.sensor.CamIlluminationInfoSDOTransferObject;

import org.apache.log4j.Logger;

/**
 * {@link Listenable.Listener} to listen for changes of the illumination
 *
 *
 */
public class IlluminationStatusListener implements Listenable.Listener<StatusOperational> {
    private final static Logger logger = Logger.getLogger(IlluminationStatusListener.class);

    private final DefaultPropertyManager<Integer> brightnessFlashOnePropertyManager;
    private final DefaultPropertyManager<Integer> brightnessFlashTwoPropertyManager;

    private final ReadSDOProxy<CamIlluminationInfoSDOTransferObject> readProxy;
    private final BrightnessConverter brightnessConverter;

    /**
     * Last seen flag value; null until the first status arrives, so the first status always
     * triggers a read.
     */
    private Boolean camIlluminationUpdate;

	public IlluminationStatusListener(ReadSDOProxy<CamIlluminationInfoSDOTransferObject> readProxy, BrightnessConverter brightnessConverter) {
        brightnessFlashOnePropertyManager = new DefaultPropertyManager<Integer>(IlluminationStatusListener.class.getSimpleName() + "-FlashOne");
        brightnessFlashTwoPropertyManager = new DefaultPropertyManager<Integer>(IlluminationStatusListener.class.getSimpleName() + "-FlashTwo");

		this.readProxy = readProxy;
		this.brightnessConverter = brightnessConverter;
	}

	public Listenable<Integer> getFlashOneBrightnessListenable() {
		return brightnessFlashOnePropertyManager.getListenable();
	}

	public Listenable<Integer> getFlashTwoBrightnessListenable() {
		return brightnessFlashTwoPropertyManager.getListenable();
	}

	/**
	 * Function to reset the instance.
	 */
	public void reset() {
        // Only the two properties are reinitialized; camIlluminationUpdate keeps its value, so
        // after a reset a new read happens only when the flag toggles again.
        brightnessFlashOnePropertyManager.getChangeable().initialize();
        brightnessFlashTwoPropertyManager.getChangeable().initialize();
	}

	@Override
	public void changed(StatusOperational statusOperational) {
		if(SensorFake.FAKE){
			return;
		}

		// When the camIlluminationUpdate flags toggles the illumination levels are re-read.
		if(camIlluminationUpdate == null || camIlluminationUpdate.booleanValue() != statusOperational.isCamIlluminationUpdate()){
			if(logger.isDebugEnabled()){
				logger.debug("camIlluminationUpdate toggled");
			}
			// The flag is stored before the read, so a failed or null read is not retried until
			// the flag toggles again.
			camIlluminationUpdate = statusOperational.isCamIlluminationUpdate();
			try {
				if (logger.isDebugEnabled()) {
					logger.debug(this + ": Reading gate information from sensor");
				}

				// Blocking read; the caller of changed waits until the sensor answers or the read
				// fails.
				CamIlluminationInfoSDOTransferObject transferObject = readProxy.read();

				// A null result leaves both brightness properties at their previous values.
				if(transferObject != null) {
                    int brightnessFlashOne = brightnessConverter.getAsPercent(transferObject.getBrightnessFlash1());
                    int brightnessFlashTwo = brightnessConverter.getAsPercent(transferObject.getBrightnessFlash2());

                    if (logger.isDebugEnabled()) {
                        logger.debug("brightnessFlashOne changed to " + brightnessFlashOne + ", brightnessFlashTwo changed to " + brightnessFlashTwo);
                    }

                    brightnessFlashOnePropertyManager.getChangeable().change(brightnessFlashOne);
                    brightnessFlashTwoPropertyManager.getChangeable().change(brightnessFlashTwo);
                }
			} catch (Exception e) {
				logger.error("Caught exception", e);
			}
		}
	}
}
