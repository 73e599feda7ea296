/*
 * Fills the insetter-specific control parameters for one channel. The P control, D control and
 * level values come from the channel view's parameter lookup, and the base speed values come from
 * the machine properties and the controller service parameters. Every value is narrowed to a
 * signed 16-bit integer with ConvertInt.toINT16 before it is set.
 */
package de.melvelor.register.business.proxy.impl.rtcontrol.channel.controlparams.insetter.special;

import de.melvelor.connectivity.api.access.ConvertInt;
import de.melvelor.register.business.proxy.impl.rtcontrol.channel.controlparams.ControlParameterTransferObject;
import de.melvelor.register.business.proxy.impl.rtcontrol.channel.controlparams.ControlParametersWriter;
import de.melvelor.register.business.proxy.impl.rtcontrol.channel.params.PrintUnitChannelView;
import de.melvelor.register.domain.config.ControlServiceParameter;
import de.melvelor.register.job.jobmachineunits.JobMachineProperties;

public class InsetterSpecialParametersWriter implements ControlParametersWriter {

    @Override
    public void writeTransferObject(JobMachineProperties machineFacade, PrintUnitChannelView channelView,
	    PrintUnitChannelView.IsEvent isEvent, ControlParameterTransferObject cpTransferObject,
	    ControlServiceParameter controllerParameter) {
	// The three sub-objects come from this one insetter object, so the helper methods fill parts
	// of cpTransferObject in place.
	final InsetterSpecialTransferObject to = cpTransferObject.getInsetterSpezial();
	writePControl(channelView, to.getPControl());
	writeDControl(channelView, to.getDControl());
	writeLevel(channelView, to.getLevel());

	// parameter key is the format index, e.g. "ins1_form2"
	to.setBaseSpeedFormatInfluence(ConvertInt.toINT16(channelView
		.getControlAlgorithmParameter("ins1_form"
			+ (int) machineFacade.getInsetterFormatSelection().getValue())));

	// When a fixed base speed is active, its value is sent. Otherwise -1 is written, rather than
	// leaving the field as it was.
	if (controllerParameter.getFixBasedSpeedActive()) {
	    to.setFixReverenceValue(ConvertInt.toINT16((int) controllerParameter.getFixBaseSpeedValue().getValue()));
	} else {
	    to.setFixReverenceValue(ConvertInt.toINT16(-1));
	}

	// Scales the reference speed by 1000/60 and truncates it, so for example 120 becomes 120 *
	// 1000 / 60 = 2000.
	to.setReferenceMachineSpeed(ConvertInt
		.toINT16((int) (controllerParameter.getBaseSpeedReferenceSpeedValue().getValue() * 1000 / 60)));
    }

    /**
     * Keys with the ins_p prefix feed the P control, and its dead band goes to the nested basic
     * object.
     */
    private void writePControl(PrintUnitChannelView channelView, PControlTransferObject pControl) {
	pControl.getBasic().setDeadBand(ConvertInt.toINT16(channelView
		.getControlAlgorithmParameter("ins_p_deadband")));
	pControl.setPPortion(ConvertInt.toINT16(channelView
		.getControlAlgorithmParameter("ins_p_portion")));
	pControl.setPLimitation(ConvertInt.toINT16(channelView
		.getControlAlgorithmParameter("ins_p_lim")));
    }

    private void writeDControl(PrintUnitChannelView channelView, DControlTransferObject dControl) {
	dControl.getBasic().setDeadBand(ConvertInt.toINT16(channelView
		.getControlAlgorithmParameter("ins_d_deadband")));
	dControl.setDPortion(ConvertInt.toINT16(channelView
		.getControlAlgorithmParameter("ins_d_portion")));
	dControl.setDLimitation(ConvertInt.toINT16(channelView
		.getControlAlgorithmParameter("ins_d_lim")));
    }

    private void writeLevel(PrintUnitChannelView channelView, LevelTransferObject level) {
	level.setLevelPortion(ConvertInt.toINT16(channelView
		.getControlAlgorithmParameter("niv_p_portion")));
	level.setTimeConstant(ConvertInt.toINT16(channelView
		.getControlAlgorithmParameter("niv_i_portion")));
    }
}
