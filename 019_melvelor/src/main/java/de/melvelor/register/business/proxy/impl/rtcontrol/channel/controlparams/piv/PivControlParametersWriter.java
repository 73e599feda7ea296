/*
 * Copies four PIV settings from a channel view into the PIV block of the transfer object. Each is
 * read by its exact key with no event suffix and converted with ConvertInt.toINT16.
 */
package de.melvelor.register.business.proxy.impl.rtcontrol.channel.controlparams.piv;

import de.melvelor.register.business.JobMachineProperties;
import de.melvelor.register.business.proxy.impl.rtcontrol.ConvertInt;
import de.melvelor.register.business.proxy.impl.rtcontrol.channel.controlparams.ControlParameterTransferObject;
import de.melvelor.register.business.proxy.impl.rtcontrol.channel.controlparams.ControlParametersWriter;
import de.melvelor.register.business.proxy.impl.rtcontrol.channel.params.PrintUnitChannelView;
import de.melvelor.register.business.service.ControlServiceParameter;

public class PivControlParametersWriter implements ControlParametersWriter {

    @Override
    public void writeTransferObject(JobMachineProperties machineFacade, PrintUnitChannelView channelView, PrintUnitChannelView.IsEvent isEvent, ControlParameterTransferObject cpTransferObject, ControlServiceParameter controllerParameter) {
        PivTransferObject to = cpTransferObject.getPiv();
        to.setDeadPeriode(ConvertInt.toINT16(channelView.getControlAlgorithmParameter("dead_periode_piv")));
        to.setSwitchingPeriode(ConvertInt.toINT16(channelView.getControlAlgorithmParameter("switching_periode_piv")));
        // The dead band is scaled by 10 before conversion, so a stored 3 becomes 30. The Integer
        // is unboxed for the multiplication, so a null value throws NullPointerException here.
        to.setDeadBand(ConvertInt.toINT16(channelView.getControlAlgorithmParameter("dead_band_piv") * 10));
        to.setSwitchingLevel(ConvertInt.toINT16(channelView.getControlAlgorithmParameter("switching_level_piv")));
    }
}
