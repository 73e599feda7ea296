/*
 * Fills the insetter-specific block of a control-parameter transfer object from one channel view
 * and the controller settings. The public method fetches that block once and hands its P-control,
 * D-control and level parts to three private helpers. It then sets the format influence, fixed
 * reference value and reference machine speed itself. Every channel parameter here is read through
 * the lookup that takes no event flag.
 */
package de.melvelor.register.business.proxy.impl.rtcontrol.channel.controlparams.insetter.special;

import de.melvelor.connectivity.api.access.ConvertInt;
import de.melvelor.register.business.proxy.impl.rtcontrol.channel.controlparams.ControlParameterTransferObject;
import de.melvelor.register.business.proxy.impl.rtcontrol.channel.controlparams.ControlParametersWriter;
import de.melvelor.register.business.proxy.impl.rtcontrol.channel.controlparams.fieldwriters.InsetterDDeadband;
import de.melvelor.register.business.proxy.impl.rtcontrol.channel.controlparams.fieldwriters.InsetterDLimit;
import de.melvelor.register.business.proxy.impl.rtcontrol.channel.controlparams.fieldwriters.InsetterPDeadband;
import de.melvelor.register.business.proxy.impl.rtcontrol.channel.controlparams.fieldwriters.InsetterPLimit;
import de.melvelor.register.business.proxy.impl.rtcontrol.channel.params.PrintUnitChannelView;
import de.melvelor.register.domain.config.ControlServiceParameter;
import de.melvelor.register.job.jobmachineunits.JobMachineProperties;

public class InsetterSpecialParametersWriter implements ControlParametersWriter {

	@Override
	public void writeTransferObject( JobMachineProperties machineFacade, PrintUnitChannelView channelView, PrintUnitChannelView.IsEvent isEvent, ControlParameterTransferObject cpTransferObject, ControlServiceParameter controllerParameter)
	{
		InsetterSpecialTransferObject to = cpTransferObject.getInsetterSpezial();
		this.writePControl(               channelView, to.getPControl());
		this.writeDControl(               channelView, to.getDControl());
		this.writeLevel(                  channelView, to.getLevel());

		// The key is built from the machine's insetter format selection, so selection 2 reads
		// ins1_form2.
		to.setBaseSpeedFormatInfluence(	  ConvertInt.toINT16(
				channelView.getControlAlgorithmParameter( "ins1_form" + (int)machineFacade.getInsetterFormatSelection( ).getValue() )));

		// When no fixed base speed is active, -1 is sent in place of a speed.
		if( controllerParameter.getFixBasedSpeedActive() ) {
			to.setFixReverenceValue(ConvertInt.toINT16( (int)controllerParameter.getFixBaseSpeedValue().getValue( )));
		}
		else {
			to.setFixReverenceValue(ConvertInt.toINT16( -1));
		}

		// Scales the reference speed by 1000/60 and truncates, so 120 becomes 120000/60 = 2000.
		to.setReferenceMachineSpeed(ConvertInt.toINT16( (int)((controllerParameter.getBaseSpeedReferenceSpeedValue().getValue( ) * 1000d) / 60d)));
	}
	
	/**
	 * Dead band and limitation are multiplied by ten before conversion, while the proportional
	 * portion is sent unscaled.
	 */
	private void writePControl(
			PrintUnitChannelView channelView, 
			PControlTransferObject pControl)
	{
		pControl.getBasic().setDeadBand( ConvertInt.toINT16( 
				InsetterPDeadband.createInsetterPDeadband(channelView.getControlAlgorithmParameter("ins_p_deadband"))) );
		pControl.setPPortion( ConvertInt.toINT16( 
				channelView.getControlAlgorithmParameter("ins_p_portion")) );
		pControl.setPLimitation( ConvertInt.toINT16( 
				InsetterPLimit.createInsetterPLimit(channelView.getControlAlgorithmParameter("ins_p_lim"))) );
	}
	
	/**
	 * Mirrors writePControl for the D path: dead band and limitation are scaled by ten, and the D
	 * portion is not.
	 */
	private void writeDControl(
			PrintUnitChannelView channelView,
			DControlTransferObject dControl)
	{
		dControl.getBasic().setDeadBand( ConvertInt.toINT16( 
				InsetterDDeadband.createInsetterDDeadband(
				channelView.getControlAlgorithmParameter( "ins_d_deadband" ))) );
		dControl.setDPortion( ConvertInt.toINT16( 
				channelView.getControlAlgorithmParameter( "ins_d_portion" )) );
		dControl.setDLimitation( ConvertInt.toINT16( 
				InsetterDLimit.createInsetterDLimit(channelView.getControlAlgorithmParameter( "ins_d_lim" ))) );
	}
	
	/**
	 * The niv_i_portion parameter is written as the time constant, and neither value is scaled.
	 */
	private void writeLevel(
			PrintUnitChannelView channelView,
			LevelTransferObject level)
	{
		level.setLevelPortion( ConvertInt.toINT16(
				channelView.getControlAlgorithmParameter("niv_p_portion") ));
		level.setTimeConstant( ConvertInt.toINT16(
				channelView.getControlAlgorithmParameter("niv_i_portion") ));
	}
}
