/*
 * A Measurand that also carries its channel index, the raw selection-mode code and a reference
 * channel.
 */
package de.melvelor.register.business.proxy.impl.rtcontrol.channel.feedback.measurand;

import de.melvelor.register.machine.processor.api.register.feedback.Measurand;

public interface ChannelMeasurand extends Measurand {
    int getChannelIndex();

    short getSelectionModeValue();

    int getSelectionReferenceChannel();
}
