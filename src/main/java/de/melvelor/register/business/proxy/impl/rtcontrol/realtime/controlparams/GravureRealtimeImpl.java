/*
 * Writes gravure control parameters. Each setter converts its argument to 16 bits, stores it in
 * the basic extended block of the gravure section and then writes the whole transfer object. The
 * plain setters touch only the normal parameter section and the Extended setters only the event
 * section. Unlike the special-insetter writer, a value is therefore never mirrored into both
 * sections.
 */
package de.melvelor.register.business.proxy.impl.rtcontrol.realtime.controlparams;

import de.melvelor.connectivity.api.access.ConvertInt;
import de.melvelor.connectivity.api.state.PlcConnectionState;
import de.melvelor.loosecoupling.property.Listenable;
import de.melvelor.register.business.proxy.impl.rtcontrol.channel.controlparams.RegisterControlParametersTransferObject;

class GravureRealtimeImpl extends RealtimeCommonImpl implements GravureRealtime {

	private final RegisterControlParametersTransferObject transferObject;

	GravureRealtimeImpl(Listenable<PlcConnectionState> plcConnectionStateListenable,
			RegisterControlParametersTransferObject transferObject) {
		super(plcConnectionStateListenable);
		this.transferObject = transferObject;
	}

	@Override
	public void setFbGain(int fbGain) throws RealtimeException {
		this.transferObject.getControlParameters().getGravure().getBasicExtended()
				.setFeedbackGain(ConvertInt.toINT16(fbGain));
		this.writeTransferObject(this.transferObject);
	}

	@Override
	public void setFbConst(int fbConst) throws RealtimeException {
		// The feedback constant uses the unsigned toUINT16, while the gain and D portion use the
		// signed toINT16.
		this.transferObject.getControlParameters().getGravure().getBasicExtended()
				.setFeedbackConst(ConvertInt.toUINT16(fbConst));
		this.writeTransferObject(this.transferObject);
	}

	@Override
	public void setDPortion(int dPortion) throws RealtimeException {
		this.transferObject.getControlParameters().getGravure().getBasicExtended()
				.setDPortion(ConvertInt.toINT16(dPortion));
		this.writeTransferObject(this.transferObject);
	}

	@Override
	public void setExtendedFbGain(int fbGain) throws RealtimeException {
		// Changes only the event section; the normal-section gain set by setFbGain stays as it
		// was.
		this.transferObject.getControlParametersEvent().getGravure().getBasicExtended()
				.setFeedbackGain(ConvertInt.toINT16(fbGain));
		this.writeTransferObject(this.transferObject);
	}

	@Override
	public void setExtendedFbConst(int fbConst) throws RealtimeException {
		// Same unsigned conversion as setFbConst, applied to the event section.
		this.transferObject.getControlParametersEvent().getGravure().getBasicExtended()
				.setFeedbackConst(ConvertInt.toUINT16(fbConst));
		this.writeTransferObject(this.transferObject);
	}

	@Override
	public void setExtendedDPortion(int dPortion) throws RealtimeException {
		this.transferObject.getControlParametersEvent().getGravure().getBasicExtended()
				.setDPortion(ConvertInt.toINT16(dPortion));
		this.writeTransferObject(this.transferObject);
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
