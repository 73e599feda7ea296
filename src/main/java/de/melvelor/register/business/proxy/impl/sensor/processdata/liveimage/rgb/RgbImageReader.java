/*
 * Reads one RGB live image per call. It first triggers a blocking scope read through
 * RgbScopeReader, then takes that reader's scope data and info and hands them to RgbImageFactory.
 * parametrize must run before readLiveImage, because the stored format range and second-channel
 * flag feed both the read and the factory. A cancel during the blocking read makes that call
 * return null instead of an image.
 */
package de.melvelor.register.business.proxy.impl.sensor.processdata.liveimage.rgb;

import de.melvelor.loosecoupling.property.Listenable;
import de.melvelor.loosecoupling.property.generalpurpose.DoubleRange;
import de.melvelor.register.business.proxy.impl.sensor.SensorFake;
import de.melvelor.register.business.proxy.impl.sensor.api.SensorGateInfo;
import de.melvelor.register.business.proxy.impl.sensor.api.SensorImage;
import de.melvelor.register.business.proxy.impl.sensor.processdata.liveimage.LiveImageReader;
import de.melvelor.register.business.proxy.impl.sensor.processdata.liveimage.scope.ScopeData;
import de.melvelor.register.canopen.api.sdo.sensor.ScopeInfoSDOTransferObject;
import de.melvelor.register.machine.measuring.SensorMeasuringMethod;
import de.melvelor.register.machine.processor.api.measurement.SensorException;

import java.util.concurrent.atomic.AtomicBoolean;

import org.apache.log4j.Logger;

/**
 * Reads RGB live images from the sensor scope. Is not thread safe.
 */
public class RgbImageReader implements LiveImageReader {

	private static final Logger logger = Logger.getLogger(RgbImageReader.class);

	private final RgbScopeReader rgbScopeReader;
	private final Listenable<SensorGateInfo> gateInfoListenable;

	/**
	 * This is set only by parametrize. The factory takes its limits as each channel's millimeter
	 * range.
	 */
	private DoubleRange formatMm;
	private boolean isSecondChannelActive;
	/**
	 * This is atomic so that a cancel issued from another thread while doRead blocks is visible
	 * when the flag is checked afterwards.
	 */
	private final AtomicBoolean cancelled;

	public RgbImageReader(
			RgbScopeReader rgbScopeReader,
			Listenable<SensorGateInfo> gateInfoListenable) {
		this.rgbScopeReader = rgbScopeReader;
		this.gateInfoListenable = gateInfoListenable;
		this.cancelled = new AtomicBoolean(false);
	}


	@Override
	public void parametrize(DoubleRange aFormatMm, SensorMeasuringMethod measuringMethod) {
		this.formatMm = aFormatMm;
		// Only the WEB_WEB_2 method reads and builds the second track. Every other method yields a
		// single-track image.
		isSecondChannelActive = measuringMethod.equals(SensorMeasuringMethod.WEB_WEB_2);
	}

	@Override
	public SensorImage readLiveImage() throws SensorException {
		// In fake mode no scope access happens and the caller gets null.
		if (SensorFake.FAKE) {
			return null;
		}

		if (logger.isDebugEnabled()) {
			logger.debug("Going to read scope data.");
		}

		// The flag is cleared before reading, so an earlier cancel cannot suppress this image.
		// Only a cancel arriving during or after doRead counts.
		cancelled.set(false);

		// This blocks until the sensor delivers valid scope data. A SensorException propagates to
		// the caller.
		rgbScopeReader.doRead(isSecondChannelActive);
		final ScopeData scopeData = rgbScopeReader.getScopeData();
		final ScopeInfoSDOTransferObject scopeInfoSDOTransferObject = rgbScopeReader.getScopeInfoSDOTransferObject();

		// no image is built if the read was cancelled meanwhile
		SensorImage liveImage = null;
		if (!cancelled.get()) {
			if (logger.isDebugEnabled()) {
				logger.debug("Second channel active: " + isSecondChannelActive);
				logger.debug("New scope read. format counter=" + scopeInfoSDOTransferObject.getFormatCounter()
						+ ", timestamp =" + scopeInfoSDOTransferObject.getTimestamp() + ", data count x="
						+ scopeInfoSDOTransferObject.getDataCountX() + ", data count y=" + scopeInfoSDOTransferObject.getDataCountY()
						+ ", min 1 =" + scopeInfoSDOTransferObject.getMin1() + ", max 1 =" + scopeInfoSDOTransferObject.getMax1()
						+ ", min 2 =" + scopeInfoSDOTransferObject.getMin2() + ", max 2 =" + scopeInfoSDOTransferObject.getMax2());
			}
			liveImage = RgbImageFactory
					.createLiveImage(scopeData, scopeInfoSDOTransferObject, gateInfoListenable, formatMm, isSecondChannelActive);
		}
		// This is null when the read was cancelled, otherwise the freshly built image.
		return liveImage;
	}

	@Override
	public void cancel() throws SensorException {
		cancelled.set(true);
	}


}
