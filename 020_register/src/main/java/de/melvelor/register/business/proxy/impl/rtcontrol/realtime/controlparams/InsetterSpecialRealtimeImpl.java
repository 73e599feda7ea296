/*
 * Pushes special-insetter control values to the controller. Each setter converts its int argument
 * to a 16-bit value with ConvertInt.toINT16 and stores it in both the normal and the event section
 * of a transfer object. It then passes that whole object to the inherited writeTransferObject.
 * Level influence and tacho offset go into the motor command merger object, and every other value
 * goes into the register control parameters object. Five setters first map the raw value through a
 * field writer, and LevelInfluence also reads a value from the print unit configuration.
 */
package de.melvelor.register.business.proxy.impl.rtcontrol.realtime.controlparams;

import de.melvelor.connectivity.api.access.ConvertInt;
import de.melvelor.connectivity.api.state.PlcConnectionState;
import de.melvelor.loosecoupling.property.Listenable;
import de.melvelor.register.business.proxy.impl.rtcontrol.channel.controlparams.RegisterControlParametersTransferObject;
import de.melvelor.register.business.proxy.impl.rtcontrol.channel.controlparams.fieldwriters.InsetterDDeadband;
import de.melvelor.register.business.proxy.impl.rtcontrol.channel.controlparams.fieldwriters.InsetterDLimit;
import de.melvelor.register.business.proxy.impl.rtcontrol.channel.controlparams.fieldwriters.InsetterPDeadband;
import de.melvelor.register.business.proxy.impl.rtcontrol.channel.controlparams.fieldwriters.InsetterPLimit;
import de.melvelor.register.business.proxy.impl.rtcontrol.channel.controlparams.fieldwriters.LevelInfluence;
import de.melvelor.register.business.proxy.impl.rtcontrol.channel.motorcommandmerger.MotorCommandMergerParametersTransferObject;
import de.melvelor.register.domain.config.IPrintUnitConfiguration;

public class InsetterSpecialRealtimeImpl extends RealtimeCommonImpl implements InsetterSpecialRealtime {

	/**
	 * Target of the nine register setters in this class; each write sends the whole object,
	 * including fields set by earlier calls.
	 */
	private final RegisterControlParametersTransferObject registerTransferObject;
	private final MotorCommandMergerParametersTransferObject motorMergerTransferObject;
	/**
	 * Read only in setLevelInfluence, for its NivRegDirT value.
	 */
	private final IPrintUnitConfiguration printUnitConfiguration;

	/**
	 * Stores the given references as they are; the setters mutate both transfer objects in place.
	 */
	InsetterSpecialRealtimeImpl(Listenable<PlcConnectionState> plcConnectionStateListenable,
			RegisterControlParametersTransferObject transferObject,
			MotorCommandMergerParametersTransferObject motorMergerTransferObject,
			IPrintUnitConfiguration printUnitConfiguration) {
		super(plcConnectionStateListenable);
		this.registerTransferObject = transferObject;
		this.motorMergerTransferObject = motorMergerTransferObject;
		this.printUnitConfiguration = printUnitConfiguration;
	}

	@Override
	public void setLevelInfluence(int baseLevelInfluence) throws RealtimeException {
		this.motorMergerTransferObject.getMergeInsetter().setWeigthLevel(ConvertInt.toINT16(LevelInfluence
				.createLevelInfluence(baseLevelInfluence, this.printUnitConfiguration.getNivRegDirT())));
		this.motorMergerTransferObject.getMergeInsetterEvent().setWeigthLevel(ConvertInt.toINT16(LevelInfluence
				.createLevelInfluence(baseLevelInfluence, this.printUnitConfiguration.getNivRegDirT())));
		this.writeTransferObject(this.motorMergerTransferObject);
	}

	@Override
	public void setInsetterDDeadband(int baseInsetterDDeadband) throws RealtimeException {
		this.registerTransferObject.getControlParameters().getInsetterSpezial().getDControl().getBasic()
				.setDeadBand(ConvertInt.toINT16(InsetterDDeadband.createInsetterDDeadband(baseInsetterDDeadband)));
		this.registerTransferObject.getControlParametersEvent().getInsetterSpezial().getDControl().getBasic()
				.setDeadBand(ConvertInt.toINT16(InsetterDDeadband.createInsetterDDeadband(baseInsetterDDeadband)));
		this.writeTransferObject(this.registerTransferObject);
	}

	@Override
	public void setInsetterDLimit(int baseInsetterDLimit) throws RealtimeException {
		this.registerTransferObject.getControlParameters().getInsetterSpezial().getDControl()
				.setDLimitation(ConvertInt.toINT16(InsetterDLimit.createInsetterDLimit(baseInsetterDLimit)));
		this.registerTransferObject.getControlParametersEvent().getInsetterSpezial().getDControl()
				.setDLimitation(ConvertInt.toINT16(InsetterDLimit.createInsetterDLimit(baseInsetterDLimit)));
		this.writeTransferObject(this.registerTransferObject);
	}

	@Override
	public void setInsetterDPortion(int insetterDPortion) throws RealtimeException {
		this.registerTransferObject.getControlParameters().getInsetterSpezial().getDControl()
				.setDPortion(ConvertInt.toINT16(insetterDPortion));
		this.registerTransferObject.getControlParametersEvent().getInsetterSpezial().getDControl()
				.setDPortion(ConvertInt.toINT16(insetterDPortion));
		this.writeTransferObject(this.registerTransferObject);
	}

	@Override
	public void setInsetterPDeadband(int baseInsetterPDeadband) throws RealtimeException {
		this.registerTransferObject.getControlParameters().getInsetterSpezial().getPControl().getBasic()
				.setDeadBand(ConvertInt.toINT16(InsetterPDeadband.createInsetterPDeadband(baseInsetterPDeadband)));
		this.registerTransferObject.getControlParametersEvent().getInsetterSpezial().getPControl().getBasic()
				.setDeadBand(ConvertInt.toINT16(InsetterPDeadband.createInsetterPDeadband(baseInsetterPDeadband)));
		this.writeTransferObject(this.registerTransferObject);
	}

	@Override
	public void setInsetterPLimit(int baseInsetterPLimit) throws RealtimeException {
		this.registerTransferObject.getControlParameters().getInsetterSpezial().getPControl()
				.setPLimitation(ConvertInt.toINT16(InsetterPLimit.createInsetterPLimit(baseInsetterPLimit)));
		this.registerTransferObject.getControlParametersEvent().getInsetterSpezial().getPControl()
				.setPLimitation(ConvertInt.toINT16(InsetterPLimit.createInsetterPLimit(baseInsetterPLimit)));
		this.writeTransferObject(this.registerTransferObject);
	}

	@Override
	public void setInsetterPPortion(int insetterPPortion) throws RealtimeException {
		this.registerTransferObject.getControlParameters().getInsetterSpezial().getPControl()
				.setPPortion(ConvertInt.toINT16(insetterPPortion));
		this.registerTransferObject.getControlParametersEvent().getInsetterSpezial().getPControl()
				.setPPortion(ConvertInt.toINT16(insetterPPortion));
		this.writeTransferObject(this.registerTransferObject);
	}

	@Override
	public void setNiveauIPortion(int niveauIPortion) throws RealtimeException {
		this.registerTransferObject.getControlParameters().getInsetterSpezial().getLevel()
				.setTimeConstant(ConvertInt.toINT16(niveauIPortion));
		this.registerTransferObject.getControlParametersEvent().getInsetterSpezial().getLevel()
				.setTimeConstant(ConvertInt.toINT16(niveauIPortion));
		this.writeTransferObject(this.registerTransferObject);
	}

	@Override
	public void setNiveauPPortion(int niveauPPortion) throws RealtimeException {
		this.registerTransferObject.getControlParameters().getInsetterSpezial().getLevel()
				.setLevelPortion(ConvertInt.toINT16(niveauPPortion));
		this.registerTransferObject.getControlParametersEvent().getInsetterSpezial().getLevel()
				.setLevelPortion(ConvertInt.toINT16(niveauPPortion));
		this.writeTransferObject(this.registerTransferObject);
	}

	@Override
	public void setTachoOffset(int tachoOffset) throws RealtimeException {
		this.motorMergerTransferObject.getMergeInsetter().setTachoOffsetInMv(ConvertInt.toINT16(tachoOffset));
		this.motorMergerTransferObject.getMergeInsetterEvent().setTachoOffsetInMv(ConvertInt.toINT16(tachoOffset));
		this.writeTransferObject(this.motorMergerTransferObject);
	}

	@Override
	public void setInsetterFormat1(int insetterFormat1) throws RealtimeException {
		this.registerTransferObject.getControlParameters().getInsetterSpezial()
				.setBaseSpeedFormatInfluence(ConvertInt.toINT16(insetterFormat1));
		this.registerTransferObject.getControlParametersEvent().getInsetterSpezial()
				.setBaseSpeedFormatInfluence(ConvertInt.toINT16(insetterFormat1));
		this.writeTransferObject(this.registerTransferObject);
	}

	@Override
	void start() {
		super.start();
	}

	@Override
	void shutdown() {
		super.shutdown();
	}

}
