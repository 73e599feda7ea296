/*
 * Sets the standard insetter's control and merge parameters on the PLC for one register channel.
 * Each setter converts its int with ConvertInt, stores it in a shared transfer object, then passes
 * the whole object to writeTransferObject. Normal values go to getControlParameters(), extended
 * ones to getControlParametersEvent(), and some setters write the same value into both sets. Until
 * start() has run and a connected PLC state has been reported, there is no write service, so every
 * setter throws RealtimeException.
 */
package de.melvelor.register.business.proxy.impl.rtcontrol.realtime.controlparams;

import de.melvelor.connectivity.api.access.ConvertInt;
import de.melvelor.connectivity.api.state.PlcConnectionState;
import de.melvelor.loosecoupling.property.Listenable;
import de.melvelor.register.business.proxy.impl.rtcontrol.channel.controlparams.RegisterControlParametersTransferObject;
import de.melvelor.register.business.proxy.impl.rtcontrol.channel.controlparams.fieldwriters.LimitPLevel;
import de.melvelor.register.business.proxy.impl.rtcontrol.channel.controlparams.fieldwriters.MotorCommandInfluence;
import de.melvelor.register.business.proxy.impl.rtcontrol.channel.motorcommandmerger.MotorCommandMergerParametersTransferObject;

/**
 * InsetterStandardRealtime implementation
 */
public class InsetterStandardRealtimeImpl extends RealtimeCommonImpl implements InsetterStandardRealtime {

	/**
	 * Shared with the gravure and special insetter objects of the same channel, so each write also
	 * passes on values set through those objects.
	 */
	private final RegisterControlParametersTransferObject registerTransferObject;
	/**
	 * Holds the merge weights for the normal block (getMergeInsetter) and the event block
	 * (getMergeInsetterEvent), and is shared with the channel's special insetter.
	 */
	private final MotorCommandMergerParametersTransferObject motorMergerTransferObject;

	InsetterStandardRealtimeImpl(Listenable<PlcConnectionState> plcConnectionStateListenable,
			RegisterControlParametersTransferObject transferObject,
			MotorCommandMergerParametersTransferObject motorMergerTransferObject) {
		super(plcConnectionStateListenable);

		this.registerTransferObject = transferObject;
		this.motorMergerTransferObject = motorMergerTransferObject;
	}

	@Override
	public void setFbGain(int fbGain) throws RealtimeException {
		// Changes only the normal parameter set. The field is set before the write, so if the
		// write throws, the new value stays in the object and goes out with the next successful
		// write of it.
		registerTransferObject.getControlParameters().getInsetterStandard().getGravure().getBasicExtended()
				.setFeedbackGain(ConvertInt.toINT16(fbGain));
		super.writeTransferObject(registerTransferObject);
	}

	@Override
	public void setFbConst(int fbConst) throws RealtimeException {
		// The feedback constant goes through ConvertInt.toUINT16, while the gain and D portion use
		// toINT16.
		registerTransferObject.getControlParameters().getInsetterStandard().getGravure().getBasicExtended()
				.setFeedbackConst(ConvertInt.toUINT16(fbConst));
		super.writeTransferObject(registerTransferObject);
	}

	@Override
	public void setDPortion(int dPortion) throws RealtimeException {
		registerTransferObject.getControlParameters().getInsetterStandard().getGravure().getBasicExtended()
				.setDPortion(ConvertInt.toINT16(dPortion));
		super.writeTransferObject(registerTransferObject);
	}

	@Override
	public void setExtendedFbGain(int extendedFbGain) throws RealtimeException {
		// Extended values use the event parameter set in the same transfer object, leaving the
		// normal set untouched.
		registerTransferObject.getControlParametersEvent().getInsetterStandard().getGravure().getBasicExtended()
				.setFeedbackGain(ConvertInt.toINT16(extendedFbGain));
		super.writeTransferObject(registerTransferObject);
	}

	@Override
	public void setExtendedFbConst(int extendedFbConst) throws RealtimeException {
		registerTransferObject.getControlParametersEvent().getInsetterStandard().getGravure().getBasicExtended()
				.setFeedbackConst(ConvertInt.toUINT16(extendedFbConst));
		super.writeTransferObject(registerTransferObject);
	}

	@Override
	public void setExtendedDPortion(int extendedDPortion) throws RealtimeException {
		registerTransferObject.getControlParametersEvent().getInsetterStandard().getGravure().getBasicExtended()
				.setDPortion(ConvertInt.toINT16(extendedDPortion));
		super.writeTransferObject(registerTransferObject);
	}

	@Override
	public void setPInfluence(int pInfluence) throws RealtimeException {
		// The same weight is written to both merge blocks, so there is no separate extended P
		// influence.
		motorMergerTransferObject.getMergeInsetter().setWeigthP(ConvertInt.toINT16(pInfluence));
		motorMergerTransferObject.getMergeInsetterEvent().setWeigthP(ConvertInt.toINT16(pInfluence));
		super.writeTransferObject(motorMergerTransferObject);
	}

	@Override
	public void setMotorComInfluence(int baseMotorComInfluence) throws RealtimeException {
		// The raw value first goes through MotorCommandInfluence.createMotorCommandInfluence and
		// then the 16-bit conversion, and only the normal merge block changes.
		motorMergerTransferObject.getMergeInsetter().setWeigthGravure(ConvertInt.toINT16(
				MotorCommandInfluence.createMotorCommandInfluence(baseMotorComInfluence)));
		super.writeTransferObject(motorMergerTransferObject);
	}

	@Override
	public void setExtendedMotorComInfluence(int baseExtendedMotorComInfluence) throws RealtimeException {
		// Uses the same derivation as setMotorComInfluence, but targets only the event merge
		// block.
		motorMergerTransferObject.getMergeInsetterEvent().setWeigthGravure(ConvertInt.toINT16(
				MotorCommandInfluence.createMotorCommandInfluence(baseExtendedMotorComInfluence)));
		super.writeTransferObject(motorMergerTransferObject);
	}

	@Override
	public void setScalePLevel(int scalePLevel) throws RealtimeException {
		registerTransferObject.getControlParameters().getInsetterStandard().getLevel()
				.setCoefficientLevel(ConvertInt.toINT16(scalePLevel));
		super.writeTransferObject(registerTransferObject);
	}

	@Override
	public void setExtendedScalePLevel(int extendedScalePLevel) throws RealtimeException {
		registerTransferObject.getControlParametersEvent().getInsetterStandard().getLevel()
				.setCoefficientLevel(ConvertInt.toINT16(extendedScalePLevel));
		super.writeTransferObject(registerTransferObject);
	}

	@Override
	public void setLimitPLevel(int baseLimitPLevel) throws RealtimeException {
		// createLimitPLevel runs once for each parameter set with the same input, so both sets get
		// the same limit.
		registerTransferObject.getControlParameters().getInsetterStandard().getLevel()
				.setControlErrorLimitation(ConvertInt.toINT16(LimitPLevel.createLimitPLevel(baseLimitPLevel)));
		registerTransferObject.getControlParametersEvent().getInsetterStandard().getLevel()
				.setControlErrorLimitation(ConvertInt.toINT16(LimitPLevel.createLimitPLevel(baseLimitPLevel)));
		super.writeTransferObject(registerTransferObject);
	}

	@Override
	public void setMeasurementGateLen(int measurementGateLen) throws RealtimeException {
		// Gate length, both low-pass time constants, tacho offset and format influence have no
		// extended setter, so each is mirrored into both sets.
		registerTransferObject.getControlParameters().getInsetterStandard()
				.setMeasurandGateLength(ConvertInt.toINT16(measurementGateLen));
		registerTransferObject.getControlParametersEvent().getInsetterStandard()
				.setMeasurandGateLength(ConvertInt.toINT16(measurementGateLen));
		super.writeTransferObject(registerTransferObject);
	}

	@Override
	public void setTimeConstantPLowpass(int timeConstantPLowpass) throws RealtimeException {
		registerTransferObject.getControlParameters().getInsetterStandard().getPControl()
				.setTimeConstant(ConvertInt.toINT16(timeConstantPLowpass));
		registerTransferObject.getControlParametersEvent().getInsetterStandard().getPControl()
				.setTimeConstant(ConvertInt.toINT16(timeConstantPLowpass));
		super.writeTransferObject(registerTransferObject);
	}

	@Override
	public void setTimeConstantNLowpass(int timeConstantNLowpass) throws RealtimeException {
		// The N low-pass constant lives in the level block (setTimeConstantInS), not in the P
		// control block used by setTimeConstantPLowpass.
		registerTransferObject.getControlParameters().getInsetterStandard().getLevel()
				.setTimeConstantInS(ConvertInt.toINT16(timeConstantNLowpass));
		registerTransferObject.getControlParametersEvent().getInsetterStandard().getLevel()
				.setTimeConstantInS(ConvertInt.toINT16(timeConstantNLowpass));
		super.writeTransferObject(registerTransferObject);
	}

	@Override
	public void setTachoOffset(int tachoOffset) throws RealtimeException {
		// The tacho offset is kept in the motor merger object, not in the register parameters, so
		// this write sends that object.
		motorMergerTransferObject.getMergeInsetter().setTachoOffsetInMv(ConvertInt.toINT16(tachoOffset));
		motorMergerTransferObject.getMergeInsetterEvent().setTachoOffsetInMv(ConvertInt.toINT16(tachoOffset));
		super.writeTransferObject(motorMergerTransferObject);
	}

	@Override
	public void setInsetterFormat1(int insetterFormat1) throws RealtimeException {
		registerTransferObject.getControlParameters().getInsetterStandard().setBaseSpeedFormatInfluence(ConvertInt.toINT16(insetterFormat1));
		registerTransferObject.getControlParametersEvent().getInsetterStandard().setBaseSpeedFormatInfluence(ConvertInt.toINT16(insetterFormat1));
		super.writeTransferObject(registerTransferObject);
	}

	/**
	 * Adds nothing to the base start, which registers the PLC connection listener.
	 */
	@Override
	void start() {
		super.start();

	}

	@Override
	void shutdown() {
		super.shutdown();
	}
}
