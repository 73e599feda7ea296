/*
 * Reads the camera illumination SDO each time the cam-illumination update flag in the operational
 * status changes. It converts both flash brightness values to percent and publishes them through
 * two separate property managers. The read is synchronous on the thread that delivers the status.
 * reset() reinitializes both properties but keeps the last seen flag, so it does not by itself
 * force a new read.
 */
package de.melvelor.register.business.proxy.impl.sensor.processdata.illumination;

import de.melvelor.loosecoupling.property.Listenable;
import de.melvelor.loosecoupling.property.util.DefaultPropertyManager;
import de.melvelor.register.business.proxy.impl.sensor.BrightnessConverter;
import de.melvelor.register.business.proxy.impl.sensor.SensorFake;
import de.melvelor.register.business.proxy.impl.sensor.connectivity.ReadSDOProxy;
import de.melvelor.register.business.proxy.impl.sensor.controlstatus.StatusOperational;
import de.melvelor.register.canopen.api.sdo.sensor.CamIlluminationInfoSDOTransferObject;

import org.apache.log4j.Logger;

public class IlluminationStatusListener implements Listenable.Listener<StatusOperational> {

	private static final Logger logger = Logger.getLogger(IlluminationStatusListener.class);
	
	private final DefaultPropertyManager<Integer> brightnessFlashOnePropertyManager = 
			new DefaultPropertyManager<Integer>(IlluminationStatusListener.class.getSimpleName() + "-FlashOne");

	private final DefaultPropertyManager<Integer> brightnessFlashTwoPropertyManager = 
			new DefaultPropertyManager<Integer>(IlluminationStatusListener.class.getSimpleName() + "-FlashTwo");
	
	private final ReadSDOProxy<CamIlluminationInfoSDOTransferObject> readProxy;

	private final BrightnessConverter brightnessConverter;
	
	/**
	 * Last seen update flag; null until the first status, so the first status after construction
	 * always triggers a read.
	 */
	private Boolean camIlluminationUpdate;
	
	
	public IlluminationStatusListener( ReadSDOProxy<CamIlluminationInfoSDOTransferObject> readProxy,
									   BrightnessConverter brightnessConverter) {
		this.readProxy = readProxy;
		
		this.brightnessConverter = brightnessConverter;
	}
	
	
	public Listenable<Integer> getFlashOneBrightnessListenable() {
		return brightnessFlashOnePropertyManager.getListenable();
	}
	
	
	public Listenable<Integer> getFlashTwoBrightnessListenable() {
		return brightnessFlashTwoPropertyManager.getListenable();
	}
	
	

	public void reset() {
		brightnessFlashOnePropertyManager.getChangeable().initialize();
		brightnessFlashTwoPropertyManager.getChangeable().initialize();
	}
	
	
	@Override
	public void changed(StatusOperational statusOperational) {
		// When SensorFake.FAKE is set, no read happens and the flag is not tracked.
		if (SensorFake.FAKE) {
			return;
		}

		if(camIlluminationUpdate == null || !(camIlluminationUpdate == statusOperational.isCamIlluminationUpdate())) {
			if (logger.isDebugEnabled()) {
				logger.debug("camIlluminationUpdate toggled");
			}
			// The flag is stored before the read, so a failed or null read is not retried until
			// the flag flips again.
			camIlluminationUpdate = statusOperational.isCamIlluminationUpdate();

			try {
		            if (logger.isDebugEnabled()) {
		                logger.debug(this + ": Reading gate information from sensor");
		            }

		            CamIlluminationInfoSDOTransferObject transferObject = readProxy.read();
					// A null result publishes nothing and leaves both published values as they
					// were.
					if (transferObject != null) {
						
						
						int brightnessFlashOne = brightnessConverter.getAsPercent(transferObject.getBrightnessFlash1());
						int brightnessFlashTwo   = brightnessConverter.getAsPercent(transferObject.getBrightnessFlash2());

						if (logger.isDebugEnabled()) {
							logger.debug("brightnessFlashOne changed to "+brightnessFlashOne+ 
									            ", brightnessFlashTwo changed to "+brightnessFlashTwo);
						}
						
						// The two values are published one after the other, so a listener on one
						// may run before the other value is updated.
						brightnessFlashOnePropertyManager.getChangeable().change(brightnessFlashOne);
						brightnessFlashTwoPropertyManager.getChangeable().change(brightnessFlashTwo);
					}

			} catch (Exception e) {
				// Any exception from the read or the conversion is logged and swallowed, so later
				// statuses are still handled.
				logger.error("Caught exception", e);
			}
		}
	}


}
