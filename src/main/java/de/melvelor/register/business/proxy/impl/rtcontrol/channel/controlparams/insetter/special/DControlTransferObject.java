/*
 * Holds the insetter D path: a dead band sub-object plus the D portion and D limitation shorts.
 */
package de.melvelor.register.business.proxy.impl.rtcontrol.channel.controlparams.insetter.special;

import de.melvelor.register.business.proxy.impl.rtcontrol.channel.controlparams.basic.BasicTransferObject;

public interface DControlTransferObject {
	BasicTransferObject getBasic();
	void setDPortion(short d_portion);
	void setDLimitation(short d_lim);
}
