/*
 * Background thread that waits for illumination read requests. On each request it reads both flash
 * brightness values from the sensor, converts them to percent and publishes them through one
 * property per flash. Requests arrive through the shared read request manager, which
 * IlluminationStatusListener fills. The one-second poll timeout lets the loop notice a cleared
 * running flag within about that time. setRunning(true) must be called before start, because run
 * exits at once while the flag is false.
 */
package de.melvelor.register.business.proxy.impl.sensor.processdata.illumination;

import de.melvelor.loosecoupling.property.Listenable;
import de.melvelor.loosecoupling.property.util.DefaultPropertyManager;
import de.melvelor.register.business.proxy.impl.sensor.BrightnessConverter;
import de.melvelor.register.business.proxy.impl.sensor.connectivity.ReadIlluminationTransferObject;
import de.melvelor.register.business.proxy.impl.sensor.connectivity.ReadProxy;

import org.apache.log4j.Logger;

public class IlluminationLoop extends Thread {
    /**
     * Maximum wait per poll in milliseconds; bounds how long a cleared running flag can go
     * unnoticed.
     */
    private static final long TIME_TO_WAIT_FOR_READ_REQUEST = 1000L;
    
    private static final Logger logger = Logger.getLogger(IlluminationLoop.class);
    
    private final DefaultPropertyManager<Integer> brightnessFlashOnePropertyManager =
        new DefaultPropertyManager<Integer>(IlluminationLoop.class.getSimpleName() + "-FlashOne");
    private final DefaultPropertyManager<Integer> brightnessFlashTwoPropertyManager =
        new DefaultPropertyManager<Integer>(IlluminationLoop.class.getSimpleName() + "-FlashTwo");
    
    private final ReadProxy<ReadIlluminationTransferObject> readProxy;
    private final IlluminationReadRequestManager readRequestManager;
    private final BrightnessConverter brightnessConverter;

    public IlluminationLoop(
            final ReadProxy<ReadIlluminationTransferObject> readProxy,
            final int sensorPlcIndex,
            final IlluminationReadRequestManager readRequestManager,
            final BrightnessConverter brightnessConverter) {
        super("IlluminationLoop-" + sensorPlcIndex);
        this.readProxy = readProxy;
        this.readRequestManager = readRequestManager;
        this.brightnessConverter = brightnessConverter;
    }
    
    /**
     * Accessed only through the synchronized accessors, so a setRunning(false) from another thread
     * is seen by the loop thread.
     */
    private boolean isRunning = false;

    public synchronized void setRunning(boolean isRunning) {
        this.isRunning = isRunning;
    }
    
    private synchronized boolean isRunning() {
        return isRunning;
    }
    
    public Listenable<Integer> getFlashOneBrightnessListenable() {
        return brightnessFlashOnePropertyManager.getListenable();
    }
    
    public Listenable<Integer> getFlashTwoBrightnessListenable() {
        return brightnessFlashTwoPropertyManager.getListenable();
    }
    
    /**
     * Reinitializes both brightness properties; it does not stop or restart the thread.
     */
    public void reset() {
        brightnessFlashOnePropertyManager.getChangeable().initialize();
        brightnessFlashTwoPropertyManager.getChangeable().initialize();
    }

    @Override
    public void run() {
        while (isRunning()) {
            try {
                // False means the timeout elapsed or the wait was interrupted without a request;
                // the loop then rechecks isRunning and waits again.
                if (!readRequestManager.waitUntilReadRequest(TIME_TO_WAIT_FOR_READ_REQUEST)) {
                    logger.debug(this + ": Got no read request. Do nothing.");
                    continue;
                }

                logger.debug(this + ": Reading gate information from sensor");
                final ReadIlluminationTransferObject transferObject = readProxy.read();
                // A null read publishes nothing, leaving listeners at their previous values.
                if (transferObject != null) {
                    int brightnessFlashOne = brightnessConverter.getAsPercent(transferObject.getBrightnessFlashOne());
                    int brightnessFlashTwo = brightnessConverter.getAsPercent(transferObject.getBrightnessFlashTwo());

                    logger.debug("brightnessFlashOne changed to " + brightnessFlashOne + ", brightnessFlashTwo changed to " + brightnessFlashTwo);

                    brightnessFlashOnePropertyManager.getChangeable().change(brightnessFlashOne);
                    brightnessFlashTwoPropertyManager.getChangeable().change(brightnessFlashTwo);
                }
            } catch (final Exception e) {
                // Any exception is logged and the loop continues, so one failed read does not end
                // the thread.
                logger.error("Caught exception", e);
            }
        }
        logger.debug("Got request to stop running. Going to die.");
    }

}
