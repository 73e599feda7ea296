/*
 * Four boolean command bits read from the external variable, one per input signal.
 */
package de.melvelor.register.business.proxy.impl.externsignals.in.convenience;

public interface ExternalConvenienceCommandsTransferObject {
	boolean getStartSeqAmr();
	boolean getStartSeqAuto();
	boolean getStartSeqAutoFromFixColour();  
	boolean getStartParametrizeAmrZeroPosition();
}
