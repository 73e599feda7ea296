/*
 * Copies four PIV parameters of a channel into the PIV block of the transfer object, each narrowed
 * to 16 bits with toINT16. Only the dead band is converted first, through DeadbandPIV. The two
 * periods and the switching level are taken as they are.
 */
package de.melvelor.register.business.proxy.impl.rtcontrol.channel.controlparams.piv;

import static de.melvelor.connectivity.api.access.ConvertInt.toINT16;

import de.melvelor.register.business.proxy.impl.rtcontrol.channel.controlparams.ControlParameterTransferObject;
import de.melvelor.register.business.proxy.impl.rtcontrol.channel.controlparams.ControlParametersWriter;
import de.melvelor.register.business.proxy.impl.rtcontrol.channel.controlparams.fieldwriters.DeadbandPIV;
import de.melvelor.register.business.proxy.impl.rtcontrol.channel.params.PrintUnitChannelView;
import de.melvelor.register.domain.config.ControlServiceParameter;
import de.melvelor.register.job.jobmachineunits.JobMachineProperties;

public class PivControlParametersWriter implements ControlParametersWriter {

    @Override
    public void writeTransferObject(JobMachineProperties machineFacade, PrintUnitChannelView channelView, PrintUnitChannelView.IsEvent isEvent, ControlParameterTransferObject cpTransferObject, ControlServiceParameter controllerParameter) {

        PivTransferObject to = cpTransferObject.getPiv();

        to.setDeadPeriode(toINT16(channelView.getControlAlgorithmParameter("dead_periode_piv")));
        to.setSwitchingPeriode(toINT16(channelView.getControlAlgorithmParameter("switching_periode_piv")));
        // The stored dead band is DeadbandPIV's result for the raw parameter, not the raw value
        // itself.
        to.setDeadBand(toINT16(DeadbandPIV.createDeadbandPIV(channelView.getControlAlgorithmParameter("dead_band_piv"))));
        to.setSwitchingLevel(toINT16(channelView.getControlAlgorithmParameter("switching_level_piv")));
    }
}
