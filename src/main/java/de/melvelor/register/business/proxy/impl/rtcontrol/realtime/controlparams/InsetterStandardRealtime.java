/*
 * Setters for standard-insetter control values. As in GravureRealtime, gain, constant and D
 * portion come in plain and Extended variants, as do motor command influence and P level scale.
 * The other values have one setter each. Every call may throw RealtimeException.
 */
package de.melvelor.register.business.proxy.impl.rtcontrol.realtime.controlparams;

public interface InsetterStandardRealtime {

	public void setFbGain(int fbGain) throws RealtimeException;
	public void setFbConst(int fbConst) throws RealtimeException;
	public void setDPortion(int dPortion) throws RealtimeException;
	public void setExtendedFbGain(int fbGain) throws RealtimeException;
	public void setExtendedFbConst(int fbConst) throws RealtimeException;
	public void setExtendedDPortion(int dPortion) throws RealtimeException;
	public void setPInfluence(int pInfluence) throws RealtimeException;
	public void setMotorComInfluence(int motorComInfluence) throws RealtimeException;
	public void setExtendedMotorComInfluence(int motorComInfluence) throws RealtimeException;
	public void setScalePLevel(int scalePLevel) throws RealtimeException;
	public void setExtendedScalePLevel(int scalePLevel) throws RealtimeException;
	public void setLimitPLevel(int limitPLevel) throws RealtimeException;
	public void setMeasurementGateLen(int measurementGateLen) throws RealtimeException;
	public void setTimeConstantPLowpass(int timeConstantPLowpass) throws RealtimeException;
	public void setTimeConstantNLowpass(int timeConstantNLowpass) throws RealtimeException;
	/**
	 * Tacho offset and format influence also appear on InsetterSpecialRealtime, with the same
	 * names and signatures.
	 */
	public void setTachoOffset(int tachoOffset) throws RealtimeException;
	public void setInsetterFormat1(int insetterFormat1) throws RealtimeException;

}
