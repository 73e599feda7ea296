/*
 * Builds an RgbImage from one scope read. Every colour channel shares the data count Y as its
 * number of valid points and the format mm range as its position range. Track one always gets R1,
 * G1 and B1 with the Min1/Max1 range. Track two, with R2, G2 and B2 and the Min2/Max2 range, is
 * built only when the second channel is active and is otherwise null. The gate info value current
 * at creation time is stored in the image.
 */
package de.melvelor.register.machine.component.sensor.impl.processdata.liveimage.rgb;

import de.melvelor.loosecoupling.property.Listenable;
import de.melvelor.loosecoupling.property.generalpurpose.DoubleRange;
import de.melvelor.register.machine.component.sensor.api.SensorGateInfo;
import de.melvelor.register.machine.component.sensor.api.SensorImage;
import de.melvelor.register.machine.component.sensor.impl.processdata.liveimage.LiveImageTrackImpl;
import de.melvelor.register.machine.component.sensor.impl.processdata.liveimage.scope.ScopeData;
import de.melvelor.register.machine.processor.api.measurement.feedback.ColorChannel;
import de.melvelor.register.machine.processor.api.measurement.feedback.LiveImageTrack;
import de.melvelor.register.machine.processor.api.measurement.feedback.RangeImpl;
import de.melvelor.register.twincat.api.canopen.sdo.sensor.ScopeInfoSDOTransferObject;

class RgbImageFactory {

	static SensorImage createLiveImage(
			final ScopeData scopeData,
			final ScopeInfoSDOTransferObject scopeInfoTransferObject,
			final Listenable<SensorGateInfo> gateInfoListenable,
			final DoubleRange cylinderRangeMm,
			final boolean isSecondChannelActive) {
		// Taken from the scope info rather than from the array lengths, so positions map only onto
		// the valid part of each byte array.
		final int numberOfPoints = scopeInfoTransferObject.getDataCountY();
		final double rangeMinMm = cylinderRangeMm.getLowerLimit();
		final double rangeMaxMm = cylinderRangeMm.getUpperLimit();
		final ColorChannel[] track1ColorChannels = new ColorChannel[3];
		track1ColorChannels[0] = new ColorChannelImpl(
				scopeData.getScopeDataR1(),
				numberOfPoints,
				rangeMinMm,
				rangeMaxMm);
		track1ColorChannels[1] = new ColorChannelImpl(
				scopeData.getScopeDataG1(),
				numberOfPoints,
				rangeMinMm,
				rangeMaxMm);
		track1ColorChannels[2] = new ColorChannelImpl(
				scopeData.getScopeDataB1(),
				numberOfPoints,
				rangeMinMm,
				rangeMaxMm);
		final LiveImageTrack track1 = new LiveImageTrackImpl(
				new RangeImpl(
						scopeInfoTransferObject.getMin1(),
						scopeInfoTransferObject.getMax1()),
				track1ColorChannels);
		// Stays null in single-channel mode; consumers of getTrack2 must handle that.
		LiveImageTrack track2 = null;
		if (isSecondChannelActive) {
			final ColorChannel[] track2ColorChannels = new ColorChannel[3];
			track2ColorChannels[0] = new ColorChannelImpl(
					scopeData.getScopeDataR2(),
					numberOfPoints,
					rangeMinMm,
					rangeMaxMm);
			track2ColorChannels[1] = new ColorChannelImpl(
					scopeData.getScopeDataG2(),
					numberOfPoints,
					rangeMinMm,
					rangeMaxMm);
			track2ColorChannels[2] = new ColorChannelImpl(
					scopeData.getScopeDataB2(),
					numberOfPoints,
					rangeMinMm,
					rangeMaxMm);
			track2 = new LiveImageTrackImpl(
					new RangeImpl(
							scopeInfoTransferObject.getMin2(),
							scopeInfoTransferObject.getMax2()),
					track2ColorChannels);
		}
		return new RgbImageImpl(
				track1,
				track2,
				rangeMinMm,
				rangeMaxMm,
				gateInfoListenable.readAdmitNullValue());
	}
}
