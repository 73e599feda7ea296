/*
 * Immutable value object implementing ChannelMeasurand: the constructor fixes all five fields and
 * the getters return them unchanged. Equality and hashing use only the selection, the mapped
 * selection mode and the reference channel. The channel index and the raw mode code therefore
 * affect neither.
 */
package de.melvelor.register.business.proxy.impl.rtcontrol.channel.feedback.measurand;

import de.melvelor.register.machine.processor.api.register.feedback.MeasurandSelectionMode;

final class ChannelMeasurandImpl implements ChannelMeasurand {

    private final int channelIndex;
    private final MeasurandSelection measurandSelection;
    private final MeasurandSelectionMode measurandSelectionMode;
    private final int selectionReferenceChannel;
    /**
     * The raw mode code as it arrived, kept beside the mapped enum because several codes can map
     * to the same mode.
     */
    private final short measurandSelectionModeValue;
    
    ChannelMeasurandImpl(int channelIndex,
            MeasurandSelection measurandSelection,
            MeasurandSelectionMode measurandSelectionMode, int selectionReferenceChannel,
            short measurandSelectionModeValue) {
        this.channelIndex = channelIndex;
        this.measurandSelection = measurandSelection;
        this.measurandSelectionMode = measurandSelectionMode;
        this.selectionReferenceChannel = selectionReferenceChannel;
        this.measurandSelectionModeValue = measurandSelectionModeValue;
    }

    @Override
    public int getChannelIndex() {
        return channelIndex;
    }

    @Override
    public short getSelectionModeValue() {
        return this.measurandSelectionModeValue;
    }

    @Override
    public MeasurandSelection getMeasurandSelection() {
        return measurandSelection;
    }

    @Override
    public MeasurandSelectionMode getMeasurandSelectionMode() {
        return measurandSelectionMode;
    }

    @Override
    public int getSelectionReferenceChannel() {
        return selectionReferenceChannel;
    }
    
    /**
     * Standard 31-multiplier combination over the three compared fields, with a null enum counting
     * as 0 and int overflow wrapping silently. Example: both enums null and reference channel 0
     * gives ((1*31+0)*31+0)*31+0 = 29791.
     */
    @Override
    public int hashCode() {
        final int prime = 31;
        int result = 1;
        result = prime * result + ((measurandSelection == null) ? 0 : measurandSelection.hashCode());
        result = prime * result + ((measurandSelectionMode == null) ? 0 : measurandSelectionMode.hashCode());
        result = prime * result + selectionReferenceChannel;
        return result;
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj)
            return true;
        if (obj == null)
            return false;
        // An exact class check, so an instance never equals an object of another ChannelMeasurand
        // implementation.
        if (getClass() != obj.getClass())
            return false;
        ChannelMeasurandImpl other = (ChannelMeasurandImpl) obj;
        if (measurandSelection == null) {
            if (other.measurandSelection != null)
                return false;
        } else if (!measurandSelection.equals(other.measurandSelection))
            return false;
        if (measurandSelectionMode == null) {
            if (other.measurandSelectionMode != null)
                return false;
        } else if (!measurandSelectionMode.equals(other.measurandSelectionMode))
            return false;
        if (selectionReferenceChannel != other.selectionReferenceChannel)
            return false;
        return true;
    }

    @Override
    public String toString() {
        return ChannelMeasurandImpl.class.getSimpleName() + " selection:" + this.measurandSelection + ", mode:" + this.measurandSelectionMode
                + ", referenceChannel:" + selectionReferenceChannel;
    }

}
