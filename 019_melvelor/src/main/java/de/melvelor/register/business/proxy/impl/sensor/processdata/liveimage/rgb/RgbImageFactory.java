/*
 * Builds an RGB live image from raw scope data. Two tracks are assembled in the same way: each
 * one's red, green and blue byte arrays are wrapped as colour channels over the caller's
 * millimetre range, and the track gets its own min and max from the scope info. Gate info is
 * derived from the scope data and the zero-to-first-position offset, and everything is bundled
 * into an RgbImageImpl.
 */
package de.melvelor.register.business.proxy.impl.sensor.processdata.liveimage.rgb;

import de.melvelor.loosecoupling.property.generalpurpose.DoubleRange;
import de.melvelor.register.business.proxy.impl.sensor.api.SensorGateInfo;
import de.melvelor.register.business.proxy.impl.sensor.api.SensorImage;
import de.melvelor.register.business.proxy.impl.sensor.processdata.gateinfo.SensorGateInfoFactory;
import de.melvelor.register.business.proxy.impl.sensor.processdata.liveimage.LiveImageTrackImpl;
import de.melvelor.register.business.proxy.impl.sensor.processdata.liveimage.ScopeInfoTransferObject;
import de.melvelor.register.business.proxy.impl.sensor.processdata.liveimage.ScopeTransferObject;
import de.melvelor.register.business.proxy.impl.util.RangeImpl;
import de.melvelor.register.machine.functioncontrol.measurement.feedback.ColorChannel;
import de.melvelor.register.machine.functioncontrol.measurement.feedback.LiveImageTrack;

class RgbImageFactory {

    static SensorImage createLiveImage(final ScopeTransferObject scopeTransferObject,
                                       final ScopeInfoTransferObject scopeInfoTransferObject,
                                       final DoubleRange cylinderRangeMm,
                                       final double distanceZeroToFirstPosOffsetMm
    ) {
        // The Y data count is used as the number of valid samples per channel, and all six
        // channels share it.
        final int numberOfPoints = scopeInfoTransferObject.getDataCountY();

        // Both tracks and the resulting image use the same millimetre range, so a position that is
        // valid for one channel is valid for all of them.
        final double rangeMinMm = cylinderRangeMm.getLowerLimit();
        final double rangeMaxMm = cylinderRangeMm.getUpperLimit();

        final ColorChannel[] track1ColorChannels = new ColorChannel[3];
        track1ColorChannels[0] = new ColorChannelImpl(scopeTransferObject.getScopeDataR1(), numberOfPoints,
                rangeMinMm, rangeMaxMm);

        track1ColorChannels[1] = new ColorChannelImpl(scopeTransferObject.getScopeDataG1(), numberOfPoints,
                rangeMinMm, rangeMaxMm);

        track1ColorChannels[2] = new ColorChannelImpl(scopeTransferObject.getScopeDataB1(), numberOfPoints,
                rangeMinMm, rangeMaxMm);

        // The track's range is its min and max from the scope info, separate from the millimetre
        // range that channel lookup uses.
        final LiveImageTrack track1 = new LiveImageTrackImpl(
                new RangeImpl<>(scopeInfoTransferObject.getMin1(), scopeInfoTransferObject.getMax1()),
                track1ColorChannels);

        final ColorChannel[] track2ColorChannels = new ColorChannel[3];
        track2ColorChannels[0] = new ColorChannelImpl(scopeTransferObject.getScopeDataR2(), numberOfPoints,
                rangeMinMm, rangeMaxMm);

        track2ColorChannels[1] = new ColorChannelImpl(scopeTransferObject.getScopeDataG2(), numberOfPoints,
                rangeMinMm, rangeMaxMm);

        track2ColorChannels[2] = new ColorChannelImpl(scopeTransferObject.getScopeDataB2(), numberOfPoints,
                rangeMinMm, rangeMaxMm);

        final LiveImageTrack track2 = new LiveImageTrackImpl(
                new RangeImpl<>(scopeInfoTransferObject.getMin2(), scopeInfoTransferObject.getMax2()),
                track2ColorChannels);

        // The offset is applied only here, to the gate info; channel lookup uses the unshifted
        // range.
        final SensorGateInfo gateInfo = SensorGateInfoFactory
                .create(scopeTransferObject.getScopeGateInfo(), distanceZeroToFirstPosOffsetMm);

        return new RgbImageImpl(track1, track2, rangeMinMm, rangeMaxMm, gateInfo);
    }
}
