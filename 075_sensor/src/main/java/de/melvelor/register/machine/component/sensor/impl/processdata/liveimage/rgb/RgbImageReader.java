/*
 * Reads one RGB live image from the sensor scope and turns it into a SensorImage. parametrize
 * stores the format range and the channel mode, and readLiveImage relies on it having been called
 * first. readLiveImage has RgbScopeReader fetch fresh scope data and scope info, then passes both
 * to RgbImageFactory. cancel, called from another thread while the blocking read runs, makes that
 * read return null instead of an image.
 */
package de.melvelor.register.machine.component.sensor.impl.processdata.liveimage.rgb;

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

	private static final Logger			logger	= Logger.getLogger(RgbImageReader.class);

	private final RgbScopeReader rgbScopeReader;
	private final Listenable<SensorGateInfo> gateInfoListenable;
	/**
	 * Mm range for mapping positions to samples; stays null until parametrize runs, and the
	 * factory reads its limits.
	 */
	private DoubleRange formatMm;
	/**
	 * Only the WEB_WEB_2 measuring method enables the second track; every other method reads one
	 * track.
	 */
	private boolean isSecondChannelActive;
	/**
	 * Atomic because cancel can arrive from another thread while doRead blocks.
	 */
	private final AtomicBoolean			cancelled;

	public RgbImageReader(
			final RgbScopeReader rgbScopeReader,
			final Listenable<SensorGateInfo> gateInfoListenable) {
		this.rgbScopeReader = rgbScopeReader;
		this.gateInfoListenable = gateInfoListenable;
		cancelled = new AtomicBoolean(false);
	}

	@Override
	public void parametrize(final DoubleRange aFormatMm,
			final SensorMeasuringMethod aMeasuringMethod) {
		this.formatMm = aFormatMm;
		isSecondChannelActive = aMeasuringMethod.equals(SensorMeasuringMethod.WEB_WEB_2);
	}

	@Override
	public SensorImage readLiveImage() throws SensorException {

		// Under hardware fake there is no scope to read, so callers must accept a null image.
		if (HardwareFake.FAKE) return null;

		if (logger.isDebugEnabled()) logger.debug("Going to read scope data.");

		// Reset before the blocking read, so only a cancel that arrives during this read
		// suppresses the image; an earlier cancel is forgotten.
		cancelled.set(false);

		// Blocks until the scope data are valid; a SensorException from it propagates and no image
		// is built.
		this.rgbScopeReader.doRead(isSecondChannelActive);

		final ScopeData scopeData = this.rgbScopeReader.getScopeData();
		final ScopeInfoSDOTransferObject scopeInfoSDOTransferObject = this.rgbScopeReader.getScopeInfoSDOTransferObject();

		SensorImage liveImage = null;
		// If cancelled during doRead, the data just read are dropped and null is returned.
		if (!cancelled.get()) {

			if (logger.isDebugEnabled()) {
				logger.debug("Second channel active: " + isSecondChannelActive);
				logger.debug(
						"New scope read. format counter=" + scopeInfoSDOTransferObject.getFormatCounter() +
								", timestamp =" + scopeInfoSDOTransferObject.getTimestamp() +
								", data count x=" + scopeInfoSDOTransferObject.getDataCountX() +
								", data count y=" + scopeInfoSDOTransferObject.getDataCountY() +
								", min 1 =" + scopeInfoSDOTransferObject.getMin1() +
								", max 1 =" + scopeInfoSDOTransferObject.getMax1() +
								", min 2 =" + scopeInfoSDOTransferObject.getMin2() +
								", max 2 =" + scopeInfoSDOTransferObject.getMax2());
			}
			liveImage = RgbImageFactory.createLiveImage(
					scopeData,
					scopeInfoSDOTransferObject,
					gateInfoListenable,
					formatMm,
					isSecondChannelActive);

		}
		return liveImage;

	}

	@Override
	public void cancel() throws SensorException {
		cancelled.set(true);
	}

}
