/*
 * Declares the setters for an insetter controller's standard parameters. Each takes a single int
 * and can fail with RealtimeException. Five settings come in both a plain and an Extended form:
 * feedback gain, feedback constant, D portion, motor command influence and P-level scaling. The
 * interface leaves how the two forms relate, and any unit or range handling, to its
 * implementations.
 */
package de.melvelor.register.business.proxy.impl.rtcontrol.realtime.controlparams;

/**
 * Methodenangebot zur Parametrierung eines Insetter-Reglers mit Standard-Parametern.
 */
public interface InsetterStandardRealtime {

	void setLevelInfluence(int baseLevelInfluence) throws RealtimeException;

	void setFbGain(int insetterGain) throws RealtimeException;

	void setFbConst(int insetterConstant) throws RealtimeException;

	void setDPortion(int insetterDPortion) throws RealtimeException;

	void setExtendedFbGain(int insetterGain) throws RealtimeException;

	void setExtendedFbConst(int insetterConstant) throws RealtimeException;

	void setExtendedDPortion(int insetterDPortion) throws RealtimeException;

	void setPInfluence(int basePInfluence) throws RealtimeException;

	void setMotorComInfluence(int insetterMotorComInfluence) throws RealtimeException;

	void setExtendedMotorComInfluence(int extendedInsetterMotorComInfluence) throws RealtimeException;

	void setScalePLevel(int baseScalePLevel) throws RealtimeException;

	void setExtendedScalePLevel(int extendedBaseScalePLevel) throws RealtimeException;

	void setLimitPLevel(int idNr200PLevelLimitation) throws RealtimeException;

	void setMeasurementGateLen(int baseMeasGateLen) throws RealtimeException;

	void setTimeConstantPLowpass(int insetterTimeConstantPLowpass) throws RealtimeException;

	void setTimeConstantNLowpass(int insetterTimeConstantNLowpass) throws RealtimeException;

	/**
	 * Takes the offset as a plain int; units and any conversion are left to the implementation.
	 */
	void setTachoOffset(int tachoOffset) throws RealtimeException;

	void setInsetterFormat1(int insetterFormat1) throws RealtimeException;

}
