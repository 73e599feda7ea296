/*
 * P-control sub-block. The dead band goes into the basic block returned by getBasic, and the time
 * constant is set here.
 */
package de.melvelor.register.business.proxy.impl.rtcontrol.channel.controlparams.insetter.standard;

import de.melvelor.register.business.proxy.impl.rtcontrol.channel.controlparams.basic.BasicTransferObject;

public interface PControlTransferObject {

    BasicTransferObject getBasic();

    void setTimeConstant(short value);
}
