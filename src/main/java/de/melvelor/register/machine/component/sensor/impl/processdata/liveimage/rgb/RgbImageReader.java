/*
 * Reads one RGB live image per call from the scope reader, builds a SensorImage from the scope
 * data and scope info and publishes it to the image changeable. parametrize must run before
 * reading: it sets the format range, decides whether the second channel is read and re-initializes
 * the image property. cancel only sets a flag, so a read already in progress is not interrupted;
 * its result is dropped and null is returned instead. In fake mode every read returns null without
 * touching the scope reader.
 */
package de.melvelor.register.machine.component.sensor.impl.processdata.liveimage.rgb;

import de.melvelor.loosecoupling.property.Changeable;
import de.melvelor.loosecoupling.property.Listenable;
import de.melvelor.loosecoupling.property.generalpurpose.DoubleRange;
import de.melvelor.register.machine.component.sensor.api.SensorGateInfo;
import de.melvelor.register.machine.component.sensor.api.SensorImage;
import de.melvelor.register.machine.component.sensor.impl.processdata.liveimage.LiveImageReader;
import de.melvelor.register.machine.component.sensor.impl.processdata.liveimage.scope.ScopeData;
import de.melvelor.register.machine.measuring.SensorMeasuringMethod;
import de.melvelor.register.machine.processor.api.HardwareFake;
import de.melvelor.register.machine.processor.api.measurement.SensorException;
import de.melvelor.register.twincat.api.canopen.sdo.sensor.ScopeInfoSDOTransferObject;

import java.util.concurrent.atomic.AtomicBoolean;

import org.apache.log4j.Logger;

public class RgbImageReader implements LiveImageReader {

    private static final Logger logger = Logger.getLogger(RgbImageReader.class);

    private final RgbScopeReader rgbScopeReader;
    private final Changeable<SensorImage> sensorImageChangeable;
    private final Listenable<SensorGateInfo> gateInfoListenable;

    /**
     * Set only by parametrize and passed unchanged to the image factory; it is still null if no
     * parametrization has happened.
     */
    private DoubleRange formatMm;
    private boolean isSecondChannelActive;
    /**
     * Atomic so that a cancel set by another thread during a read is seen by the reading thread.
     */
    private final AtomicBoolean cancelled;

    public RgbImageReader(RgbScopeReader rgbScopeReader, Changeable<SensorImage> sensorImageChangeable, Listenable<SensorGateInfo> gateInfoListenable) {
        this.rgbScopeReader = rgbScopeReader;
        this.sensorImageChangeable = sensorImageChangeable;
        this.gateInfoListenable = gateInfoListenable;
        cancelled = new AtomicBoolean(false);
    }

    @Override
    public void parametrize(DoubleRange aFormatMm, SensorMeasuringMethod measuringMethod) {
        formatMm = aFormatMm;
        // Only WEB_WEB_2 turns the second channel on; every other measuring method reads a single
        // channel.
        isSecondChannelActive = measuringMethod.equals(SensorMeasuringMethod.WEB_WEB_2);
        // Runs on every parametrization, before any image for the new format is published.
        sensorImageChangeable.initialize();
    }

    @Override
    public SensorImage readLiveImage() throws SensorException {
        if (HardwareFake.FAKE) {
            return null;
        }
        if (logger.isDebugEnabled()) {
            logger.debug("Going to read scope data.");
        }
        // The flag is cleared at the start of each read, so a cancel issued before this call has
        // no effect; only a cancel that arrives while doRead runs drops the result.
        cancelled.set(false);
        rgbScopeReader.doRead(isSecondChannelActive);
        // The data and info are taken from the scope reader after doRead, so they belong to the
        // read just done.
        ScopeData scopeData = rgbScopeReader.getScopeData();
        ScopeInfoSDOTransferObject scopeInfoSDOTransferObject = rgbScopeReader.getScopeInfoSDOTransferObject();
        SensorImage liveImage = null;
        // When cancelled, the factory and change are both skipped and the previously published
        // image stays in place.
        if (!cancelled.get()) {
            if (logger.isDebugEnabled()) {
                logger.debug("Second channel active: " + isSecondChannelActive);
                logger.debug("New scope read. format counter=" + scopeInfoSDOTransferObject.getFormatCounter() + ", timestamp =" + scopeInfoSDOTransferObject.getTimestamp()
                        + ", data count x=" + scopeInfoSDOTransferObject.getDataCountX() + ", data count y=" + scopeInfoSDOTransferObject.getDataCountY() + ", min 1 ="
                        + scopeInfoSDOTransferObject.getMin1() + ", max 2 =" + scopeInfoSDOTransferObject.getMax2() + ", min 2 =" + scopeInfoSDOTransferObject.getMin2() + ", max 2 ="
                        + scopeInfoSDOTransferObject.getMax2());
            }
            liveImage = RgbImageFactory.createLiveImage(scopeData, scopeInfoSDOTransferObject, gateInfoListenable, formatMm, isSecondChannelActive);
            sensorImageChangeable.change(liveImage);
        }
        return liveImage;
    }

    @Override
    public void cancel() throws SensorException {
        cancelled.set(true);
    }

}
