/*
 * Receives a single 16-bit dead band value from BasicWriter.
 */
package de.melvelor.register.business.proxy.impl.rtcontrol.channel.controlparams.basic;

public interface BasicTransferObject {
	void setDeadBand(short value);
}
