/*
 * Receives the level portion and the time constant as shorts.
 */
package de.melvelor.register.business.proxy.impl.rtcontrol.channel.controlparams.insetter.special;

public interface LevelTransferObject {
	void setLevelPortion(short p_portion);
	void setTimeConstant(short i_portion);
}
