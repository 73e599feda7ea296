/*
 * Sets individual special-insetter controller parameters at runtime and sends them to the PLC.
 * Each setter converts its int with ConvertInt.toINT16 and stores it in both the normal and the
 * Event copy of one transfer object: either the register control parameter object or the motor
 * command merger object. It then hands that whole object to the superclass's writeTransferObject.
 * The two transfer objects are shared by all setters, so each write sends the object together with
 * whatever other fields it already holds. start and shutdown only forward to the superclass.
 */
package de.melvelor.register.business.proxy.impl.rtcontrol.realtime.controlparams;

import de.melvelor.connectivity.api.access.ConvertInt;
import de.melvelor.connectivity.api.state.PlcConnectionState;
import de.melvelor.loosecoupling.property.Listenable;
import de.melvelor.register.business.proxy.impl.rtcontrol.channel.controlparams.RegisterControlParametersTransferObject;
import de.melvelor.register.business.proxy.impl.rtcontrol.channel.controlparams.fieldwriters.LevelInfluence;
import de.melvelor.register.business.proxy.impl.rtcontrol.channel.motorcommandmerger.MotorCommandMergerParametersTransferObject;
import de.melvelor.register.domain.config.IPrintUnitConfiguration;

public class InsetterSpecialRealtimeImpl extends RealtimeCommonImpl implements InsetterSpecialRealtime {

	/**
	 * Target of the D-control, P-control, level and format-influence setters; it is written as a
	 * whole after each change.
	 */
	private final RegisterControlParametersTransferObject registerTransferObject;
	/**
	 * Target of the level influence and tacho offset setters, which write to its MergeInsetter and
	 * MergeInsetterEvent parts.
	 */
	private final MotorCommandMergerParametersTransferObject motorMergerTransferObject;
	/**
	 * Supplies the getNivRegDirT value that setLevelInfluence passes to
	 * LevelInfluence.createLevelInfluence.
	 */
	private final IPrintUnitConfiguration printUnitConfiguration;

	/**
	 * Package-private, so only code in this package can create instances; the superclass receives
	 * the PLC connection state listenable.
	 */
	InsetterSpecialRealtimeImpl(final Listenable<PlcConnectionState> plcConnectionStateListenable,
								final RegisterControlParametersTransferObject registerTransferObject,
								final MotorCommandMergerParametersTransferObject motorMergerTransferObject,
								final IPrintUnitConfiguration printUnitConfiguration) {
		// super
		super(plcConnectionStateListenable);
		
		// members
		this.registerTransferObject = registerTransferObject;
		this.motorMergerTransferObject = motorMergerTransferObject;
		this.printUnitConfiguration = printUnitConfiguration;
	}

	// InsetterSpecialRealtime (implementation)

	@Override
	public void setLevelInfluence(final int baseLevelInfluence) throws RealtimeException {
		// The stored weight is not the raw argument but the result of
		// LevelInfluence.createLevelInfluence, built from the argument and the print unit's
		// getNivRegDirT value. It is computed the same way for both copies.
		motorMergerTransferObject.getMergeInsetter().setWeigthLevel(ConvertInt.toINT16(LevelInfluence.createLevelInfluence(baseLevelInfluence, printUnitConfiguration.getNivRegDirT())));
		motorMergerTransferObject.getMergeInsetterEvent().setWeigthLevel(ConvertInt.toINT16(LevelInfluence.createLevelInfluence(baseLevelInfluence, printUnitConfiguration.getNivRegDirT())));
		// The merger object is sent, not the register object, because only merger fields changed.
		super.writeTransferObject(motorMergerTransferObject);
	}

	@Override
	public void setInsetterDDeadband(final int baseInsetterDDeadband) throws RealtimeException {
		// The normal and the Event parameter sets receive the same value before anything is sent.
		registerTransferObject.getControlParameters().getInsetterSpezial().getDControl().getBasic().setDeadBand(ConvertInt.toINT16(baseInsetterDDeadband));
		registerTransferObject.getControlParametersEvent().getInsetterSpezial().getDControl().getBasic().setDeadBand(ConvertInt.toINT16(baseInsetterDDeadband));
		// The write follows both assignments, so one call sends both copies together.
		super.writeTransferObject(registerTransferObject);
	}

	@Override
	public void setInsetterDLimit(final int baseInsetterDLimit) throws RealtimeException {
		// The limit goes into the D-control block itself, while the deadband goes into its Basic
		// sub-block.
		registerTransferObject.getControlParameters().getInsetterSpezial().getDControl().setDLimitation(ConvertInt.toINT16(baseInsetterDLimit));
		registerTransferObject.getControlParametersEvent().getInsetterSpezial().getDControl().setDLimitation(ConvertInt.toINT16(baseInsetterDLimit));
		super.writeTransferObject(registerTransferObject);
	}

	@Override
	public void setInsetterDPortion(final int insetterDPortion) throws RealtimeException {
		registerTransferObject.getControlParameters().getInsetterSpezial().getDControl().setDPortion(ConvertInt.toINT16(insetterDPortion));
		registerTransferObject.getControlParametersEvent().getInsetterSpezial().getDControl().setDPortion(ConvertInt.toINT16(insetterDPortion));
		super.writeTransferObject(registerTransferObject);
	}

	@Override
	public void setInsetterPDeadband(final int baseInsetterPDeadband) throws RealtimeException {
		// P-control mirrors the D-control layout: the deadband sits in Basic, while the limit and
		// the portion sit in the P-control block.
		registerTransferObject.getControlParameters().getInsetterSpezial().getPControl().getBasic().setDeadBand(ConvertInt.toINT16(baseInsetterPDeadband));
		registerTransferObject.getControlParametersEvent().getInsetterSpezial().getPControl().getBasic().setDeadBand(ConvertInt.toINT16(baseInsetterPDeadband));
		super.writeTransferObject(registerTransferObject);
	}

	@Override
	public void setInsetterPLimit(final int baseInsetterPLimit) throws RealtimeException {
		registerTransferObject.getControlParameters().getInsetterSpezial().getPControl().setPLimitation(ConvertInt.toINT16(baseInsetterPLimit));
		registerTransferObject.getControlParametersEvent().getInsetterSpezial().getPControl().setPLimitation(ConvertInt.toINT16(baseInsetterPLimit));
		super.writeTransferObject(registerTransferObject);
	}

	@Override
	public void setInsetterPPortion(final int insetterPPortion) throws RealtimeException {
		registerTransferObject.getControlParameters().getInsetterSpezial().getPControl().setPPortion(ConvertInt.toINT16(insetterPPortion));
		registerTransferObject.getControlParametersEvent().getInsetterSpezial().getPControl().setPPortion(ConvertInt.toINT16(insetterPPortion));
		super.writeTransferObject(registerTransferObject);
	}

	@Override
	public void setNiveauIPortion(final int niveauIPortion) throws RealtimeException {
		registerTransferObject.getControlParameters().getInsetterSpezial().getLevel().setTimeConstant(ConvertInt.toINT16(niveauIPortion));
		registerTransferObject.getControlParametersEvent().getInsetterSpezial().getLevel().setTimeConstant(ConvertInt.toINT16(niveauIPortion));
		super.writeTransferObject(registerTransferObject);
	}

	@Override
	public void setNiveauPPortion(final int niveauPPortion) throws RealtimeException {
		// The P portion is stored as the level block's level portion.
		registerTransferObject.getControlParameters().getInsetterSpezial().getLevel().setLevelPortion(ConvertInt.toINT16(niveauPPortion));
		registerTransferObject.getControlParametersEvent().getInsetterSpezial().getLevel().setLevelPortion(ConvertInt.toINT16(niveauPPortion));
		super.writeTransferObject(registerTransferObject);
	}

	@Override
	public void setTachoOffset(final int tachoOffset) throws RealtimeException {
		// Apart from the INT16 conversion, the argument goes unchanged into the millivolt tacho
		// offset of both merger parts.
		motorMergerTransferObject.getMergeInsetter().setTachoOffsetInMv(ConvertInt.toINT16(tachoOffset));
		motorMergerTransferObject.getMergeInsetterEvent().setTachoOffsetInMv(ConvertInt.toINT16(tachoOffset));
		super.writeTransferObject(motorMergerTransferObject);
	}

	@Override
	public void setInsetterFormat1(final int insetterFormat1) throws RealtimeException {
		// Format 1 is stored as the base speed format influence of the special insetter block.
		registerTransferObject.getControlParameters().getInsetterSpezial().setBaseSpeedFormatInfluence(ConvertInt.toINT16(insetterFormat1));
		registerTransferObject.getControlParametersEvent().getInsetterSpezial().setBaseSpeedFormatInfluence(ConvertInt.toINT16(insetterFormat1));
		super.writeTransferObject(registerTransferObject);
	}

	// Lifecycle

	@Override
	void start() {
		// The lifecycle overrides add nothing here; they only forward to RealtimeCommonImpl.
		super.start();
	}

	@Override
	void shutdown() {
		super.shutdown();
	}
}
