/*
 * Copies the standard insetter controller parameters of one print unit channel into the insetter
 * section of a control parameter transfer object. writeTransferObject looks up named control
 * algorithm parameters in the channel view, converts each with ConvertInt.toINT16 and sets it on
 * the insetter object. It hands the gravure subsection to GravureControlParametersWriter and fills
 * the P control and level subsections through two private helpers. Machine properties choose which
 * format influence parameter is read, and the controller service parameters supply the fixed and
 * reference speed values.
 */
package de.melvelor.register.business.proxy.impl.rtcontrol.channel.controlparams.insetter.standard;

import de.melvelor.connectivity.api.access.ConvertInt;
import de.melvelor.register.business.proxy.impl.rtcontrol.channel.controlparams.ControlParameterTransferObject;
import de.melvelor.register.business.proxy.impl.rtcontrol.channel.controlparams.ControlParametersWriter;
import de.melvelor.register.business.proxy.impl.rtcontrol.channel.controlparams.gravure.GravureControlParametersWriter;
import de.melvelor.register.business.proxy.impl.rtcontrol.channel.params.PrintUnitChannelView;
import de.melvelor.register.domain.config.ControlServiceParameter;
import de.melvelor.register.job.jobmachineunits.JobMachineProperties;

public class InsetterStandardParametersWriter implements ControlParametersWriter {

	@Override
	public void writeTransferObject(
			final JobMachineProperties machineFacade,
			final PrintUnitChannelView channelView,
			final PrintUnitChannelView.IsEvent isEvent,
			final ControlParameterTransferObject cpTransferObject,
			final ControlServiceParameter controllerParameter) {

		final InsetterStandardTransferObject to = cpTransferObject.getInsetterStandard();

		to.setMeasurandGateLength(ConvertInt.toINT16(channelView.getControlAlgorithmParameter("meas_gate_len")));
		// The gravure subsection is reached again through cpTransferObject, so it belongs to the
		// same insetter object already held in to.
		new GravureControlParametersWriter().writeTransferObject(channelView, isEvent, cpTransferObject.getInsetterStandard().getGravure());
		writePControl(to.getPControl(), channelView);
		writeLevel(to.getLevel(), channelView, isEvent);

		// The key is built from the machine's insetter format selection cast to int, which drops
		// any fraction: a selection value of 2.0 or 2.7 reads "ins_form2".
		to.setBaseSpeedFormatInfluence(ConvertInt.toINT16(channelView
				.getControlAlgorithmParameter("ins_form" + (int) machineFacade.getInsetterFormatSelection().getValue())));

		if (controllerParameter.getFixBasedSpeedActive()) {
			to.setFixReverenceValue(ConvertInt.toINT16((int) controllerParameter.getFixBaseSpeedValue().getValue()));
		} else {
			// -1 is written whenever the fixed base speed is not active, in place of a speed
			// value.
			to.setFixReverenceValue(ConvertInt.toINT16(-1));
		}
		// The reference speed is scaled by 1000/60 and truncated to int before conversion: a
		// reference of 90.0 gives 1500.0, written as 1500.
		to.setReferenceMachineSpeed(ConvertInt.toINT16((int) (controllerParameter.getBaseSpeedReferenceSpeedValue().getValue() * 1000.0 / 60.0)));
	}

	private void writePControl(
			final PControlTransferObject pControl,
			final PrintUnitChannelView channelView) {

		pControl.getBasic().setDeadBand(ConvertInt.toINT16(channelView.getControlAlgorithmParameter("dead_band_p")));
		pControl.setTimeConstant(ConvertInt.toINT16(channelView.getControlAlgorithmParameter("time_const_p_lp")));
	}

	private void writeLevel(
			final LevelTransferObject level,
			final PrintUnitChannelView channelView,
			final PrintUnitChannelView.IsEvent isEvent) {

		level.setControlErrorLimitation(ConvertInt.toINT16(channelView.getControlAlgorithmParameter("lim_p_level")));
		level.setTimeConstantInS(ConvertInt.toINT16(channelView.getControlAlgorithmParameter("time_const_n_lp")));
		// isEvent must be non-null because equals is called on it; only YES selects
		// scale_p_level_x, and every other value reads scale_p_level.
		level.setCoefficientLevel(ConvertInt.toINT16(channelView.getControlAlgorithmParameter(isEvent.equals(PrintUnitChannelView.IsEvent.YES)
																						? "scale_p_level_x"
																						: "scale_p_level")));
	}
}
