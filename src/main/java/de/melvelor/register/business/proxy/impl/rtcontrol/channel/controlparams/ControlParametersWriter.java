package de.melvelor.register.business.proxy.impl.rtcontrol.channel.controlparams;

import de.melvelor.register.business.proxy.impl.rtcontrol.channel.params.PrintUnitChannelView;
import de.melvelor.register.domain.config.ControlServiceParameter;
import de.melvelor.register.job.jobmachineunits.JobMachineProperties;

/**
 * Contract for one algorithm type. RegisterControlParametersWriter calls it twice per channel with
 * the same instance: IsEvent.NO goes with the normal container, YES with the event container.
 */
public interface ControlParametersWriter {

    /**
     * Writes the channels control parameters to the RTC transfer object.
     *
     * @param machineEntity        the machine properties
     * @param printUnitChannelView the view to the channel to be set
     * @param isEvent              either YES or NO to determine which of the parameters is to be read out.
     * @param transferObject       the RTC transfer object to write to
     * @param controllerParameter  a container describing the register controller behavior
     */
    void writeTransferObject(JobMachineProperties machineEntity,
                             PrintUnitChannelView printUnitChannelView,
                             PrintUnitChannelView.IsEvent isEvent,
                             ControlParameterTransferObject transferObject,
                             ControlServiceParameter controllerParameter);
}
