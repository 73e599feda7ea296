/*
 * Fills the insetter-standard block of a control parameter transfer object for one print unit
 * channel. The values come from the channel's control algorithm parameters, the machine's insetter
 * format selection and the control service settings. writeTransferObject sets the scalar fields
 * itself. It hands the gravure sub-block to a new GravureControlParametersWriter, and the
 * P-control and level sub-blocks to two private helpers. Every value is narrowed to a 16-bit field
 * with toINT16.
 */
package de.melvelor.register.business.proxy.impl.rtcontrol.channel.controlparams.insetter.standard;

import static de.melvelor.connectivity.api.access.ConvertInt.toINT16;

import de.melvelor.register.business.proxy.impl.rtcontrol.channel.controlparams.ControlParameterTransferObject;
import de.melvelor.register.business.proxy.impl.rtcontrol.channel.controlparams.ControlParametersWriter;
import de.melvelor.register.business.proxy.impl.rtcontrol.channel.controlparams.fieldwriters.DeadbandP;
import de.melvelor.register.business.proxy.impl.rtcontrol.channel.controlparams.fieldwriters.LimitPLevel;
import de.melvelor.register.business.proxy.impl.rtcontrol.channel.controlparams.gravure.GravureControlParametersWriter;
import de.melvelor.register.business.proxy.impl.rtcontrol.channel.params.PrintUnitChannelView;
import de.melvelor.register.domain.config.ControlServiceParameter;
import de.melvelor.register.job.jobmachineunits.JobMachineProperties;

public class InsetterStandardParametersWriter implements ControlParametersWriter
{
    @Override
    public void writeTransferObject(JobMachineProperties machineFacade, PrintUnitChannelView channelView, PrintUnitChannelView.IsEvent isEvent, ControlParameterTransferObject cpTransferObject, ControlServiceParameter controllerParameter) {

        InsetterStandardTransferObject to = cpTransferObject.getInsetterStandard();
        // The measurement gate length is copied straight from the channel parameter, with no
        // conversion beyond narrowing.
        to.setMeasurandGateLength(toINT16(channelView.getControlAlgorithmParameter("meas_gate_len")));

        // The gravure values are written into the gravure sub-object that is reached through the
        // insetter-standard block, not into a separate gravure section.
        new GravureControlParametersWriter().writeTransferObject(channelView, isEvent, cpTransferObject.getInsetterStandard().getGravure());

        writePControl(to.getPControl(), channelView);
        writeLevel(to.getLevel(), channelView, isEvent);

        // The parameter key is "ins_form" plus the format selection cast to int. A selection of
        // 2.0 reads "ins_form2", and the cast truncates, so 2.7 also reads "ins_form2".
        to.setBaseSpeedFormatInfluence(toINT16(channelView.getControlAlgorithmParameter("ins_form" + (int)machineFacade.getInsetterFormatSelection().getValue())));

        // When fixed base speed is off, -1 is written in place of a reference value.
        if (controllerParameter.getFixBasedSpeedActive())
            to.setFixReverenceValue(toINT16((int)controllerParameter.getFixBaseSpeedValue().getValue()));
        else
            to.setFixReverenceValue(toINT16(-1));
        // The reference speed is multiplied by 1000, divided by 60, then truncated to int. For
        // example, 120 gives 2000 and 100 gives 1666.
        to.setReferenceMachineSpeed(toINT16((int)(controllerParameter.getBaseSpeedReferenceSpeedValue().getValue() * 1000.0 / 60.0)));
    }

    /**
     * Writes the dead band into the shared basic sub-block of the P-control block, and the time
     * constant into the P-control block itself.
     */
    private void writePControl(PControlTransferObject pControl, PrintUnitChannelView channelView) {
        // The raw dead band parameter passes through DeadbandP before it is narrowed, so the
        // stored value is DeadbandP's result, not the raw parameter.
        pControl.getBasic().setDeadBand(toINT16(DeadbandP.createDeadbandP(channelView.getControlAlgorithmParameter("dead_band_p"))));
        pControl.setTimeConstant(toINT16(channelView.getControlAlgorithmParameter("time_const_p_lp")));
    }

    /**
     * Fills the level block. The coefficient key depends on the event flag, so isEvent must not be
     * null.
     */
    private void writeLevel(LevelTransferObject level, PrintUnitChannelView channelView, PrintUnitChannelView.IsEvent isEvent) {
        // The error limitation is LimitPLevel's result for the raw "lim_p_level" parameter, then
        // narrowed.
        level.setControlErrorLimitation(toINT16(LimitPLevel.createLimitPLevel(channelView.getControlAlgorithmParameter("lim_p_level"))));
        level.setTimeConstantInS(toINT16(channelView.getControlAlgorithmParameter("time_const_n_lp")));
        // With IsEvent.YES the key is "scale_p_level_x"; any other value reads "scale_p_level".
        level.setCoefficientLevel(toINT16(channelView.getControlAlgorithmParameter("scale_p_level" + (isEvent.equals(PrintUnitChannelView.IsEvent.YES) ? "_x" : ""))));
    }
}
