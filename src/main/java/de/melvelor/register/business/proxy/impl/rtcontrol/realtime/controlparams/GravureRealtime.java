/*
 * Setters for the gravure feedback gain, feedback constant and D portion, each in a plain and an
 * Extended variant; every call may throw RealtimeException.
 */
package de.melvelor.register.business.proxy.impl.rtcontrol.realtime.controlparams;

public interface GravureRealtime {

	public void setFbGain(int fbGain) throws RealtimeException;

	public void setFbConst(int fbConst) throws RealtimeException;

	public void setDPortion(int dPortion) throws RealtimeException;

	public void setExtendedFbGain(int fbGain) throws RealtimeException;

	public void setExtendedFbConst(int fbConst) throws RealtimeException;

	public void setExtendedDPortion(int dPortion) throws RealtimeException;

}
