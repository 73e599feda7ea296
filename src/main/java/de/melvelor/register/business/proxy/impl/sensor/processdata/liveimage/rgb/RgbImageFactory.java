/*
 * Builds a sensor image from one scope read. It wraps each stored red, green and blue byte array
 * in a color channel that shares the cylinder's millimeter range and the point count from the
 * scope info. It groups the channels into one or two tracks, each with its own min/max range from
 * the scope info. It then packs the tracks, the millimeter limits and the current gate info into
 * an RgbImageImpl.
 */
package de.melvelor.register.business.proxy.impl.sensor.processdata.liveimage.rgb;

import de.melvelor.loosecoupling.property.Listenable;
import de.melvelor.loosecoupling.property.generalpurpose.DoubleRange;
import de.melvelor.register.business.proxy.impl.sensor.api.SensorGateInfo;
import de.melvelor.register.business.proxy.impl.sensor.api.SensorImage;
import de.melvelor.register.business.proxy.impl.sensor.processdata.liveimage.LiveImageTrackImpl;
import de.melvelor.register.business.proxy.impl.sensor.processdata.liveimage.scope.ScopeData;
import de.melvelor.register.canopen.api.sdo.sensor.ScopeInfoSDOTransferObject;
import de.melvelor.register.machine.processor.api.measurement.feedback.ColorChannel;
import de.melvelor.register.machine.processor.api.measurement.feedback.LiveImageTrack;
import de.melvelor.register.machine.processor.api.measurement.feedback.Range;
import de.melvelor.register.machine.processor.api.measurement.feedback.RangeImpl;

/**
 * Creates RgbImage objects.
 */
class RgbImageFactory {

	static SensorImage createLiveImage(ScopeData scopeData, ScopeInfoSDOTransferObject scopeInfoTransferObject,
			Listenable<SensorGateInfo> gateInfoListenable, DoubleRange cylinderRangeMm, boolean isSecondChannelActive) {
		// The Y data count is the number of valid samples per channel. A channel maps positions
		// onto indices 0 to this count minus one.
		final int numberOfPoints = scopeInfoTransferObject.getDataCountY();
		final double rangeMinMm = cylinderRangeMm.getLowerLimit();
		final double rangeMaxMm = cylinderRangeMm.getUpperLimit();

		// The channel order is red, green, blue at indices 0, 1 and 2. The second track uses the
		// same order.
		final ColorChannel[] track1ColorChannels = new ColorChannel[3];
		track1ColorChannels[0] = new ColorChannelImpl(scopeData.getScopeDataR1(), numberOfPoints, rangeMinMm, rangeMaxMm);
		track1ColorChannels[1] = new ColorChannelImpl(scopeData.getScopeDataG1(), numberOfPoints, rangeMinMm, rangeMaxMm);
		track1ColorChannels[2] = new ColorChannelImpl(scopeData.getScopeDataB1(), numberOfPoints, rangeMinMm, rangeMaxMm);

		// The track's range comes from min1/max1 of the scope info. It is separate from the
		// millimeter range the channels use for lookups.
		final LiveImageTrack track1 = new LiveImageTrackImpl(
				(Range) new RangeImpl(scopeInfoTransferObject.getMin1(), scopeInfoTransferObject.getMax1()), track1ColorChannels);

		// The second track stays null unless the second channel is active, and it reaches the
		// image as null.
		LiveImageTrack track2 = null;
		if (isSecondChannelActive) {
			final ColorChannel[] track2ColorChannels = new ColorChannel[3];
			track2ColorChannels[0] = new ColorChannelImpl(scopeData.getScopeDataR2(), numberOfPoints, rangeMinMm, rangeMaxMm);
			track2ColorChannels[1] = new ColorChannelImpl(scopeData.getScopeDataG2(), numberOfPoints, rangeMinMm, rangeMaxMm);
			track2ColorChannels[2] = new ColorChannelImpl(scopeData.getScopeDataB2(), numberOfPoints, rangeMinMm, rangeMaxMm);

			track2 = new LiveImageTrackImpl(
					(Range) new RangeImpl(scopeInfoTransferObject.getMin2(), scopeInfoTransferObject.getMax2()), track2ColorChannels);
		}

		// The gate info is read once, here, so the image keeps the value current at creation time
		// rather than following later changes.
		return new RgbImageImpl(track1, track2, rangeMinMm, rangeMaxMm, gateInfoListenable.readAdmitNullValue());
	}
}
