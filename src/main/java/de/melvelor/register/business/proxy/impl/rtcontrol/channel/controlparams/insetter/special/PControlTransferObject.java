/*
 * Holds the insetter P path: a dead band sub-object plus the P portion and P limitation shorts.
 */
package de.melvelor.register.business.proxy.impl.rtcontrol.channel.controlparams.insetter.special;

import de.melvelor.register.business.proxy.impl.rtcontrol.channel.controlparams.basic.BasicTransferObject;

public interface PControlTransferObject {
	BasicTransferObject getBasic();
	void setPPortion(short p_portion);
	void setPLimitation(short p_lim);
}
