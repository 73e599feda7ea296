/*
 * Offset block target. Gain is its only int field; the other three scalars are 16-bit, and the
 * basic values go into a nested block.
 */
package de.melvelor.register.business.proxy.impl.rtcontrol.channel.controlparams.offset;

import de.melvelor.register.business.proxy.impl.rtcontrol.channel.controlparams.basic.BasicTransferObject;

public interface OffsetTransferObject {

    BasicTransferObject getBasic();

    void setGain(int value);

    void setAverageFormats(short value);

    void setDoublingFormats(short value);

    void setWebLengthFormats(short value);
}
