package de.melvelor.register.business.proxy.impl.rtcontrol.channel.controlparams;

import de.melvelor.register.business.proxy.impl.rtcontrol.channel.params.PrintUnitChannelView;
import de.melvelor.register.domain.config.AlgorithmID;
import de.melvelor.register.domain.config.ControlServiceParameter;
import de.melvelor.register.job.jobmachineunits.JobMachineProperties;
import de.melvelor.register.machine.events.params.constants.AlgorithmConstants;

import org.apache.log4j.Logger;

/**
 * See method writeTransferObject(...) for further description.
 */
public class RegisterControlParametersWriter {

    private static final Logger log = Logger.getLogger(RegisterControlParametersWriter.class);

    /**
     * Writes the channels control parameters to the RTC transfer object, for the normal and the event case.
     *
     * @param algorithmConstants  the mapping between the register control algorithm types and the RTC algorithm ids
     * @param machineEntity       the machine properties
     * @param printUnitChannelView   the view to the channel to be set
     * @param transferObject      the RTC transfer object to write to
     * @param controllerParameter a container describing the register controller behavior
     */
    public static void writeTransferObject(
        AlgorithmConstants algorithmConstants,
        JobMachineProperties machineEntity,
        PrintUnitChannelView printUnitChannelView,
        RegisterControlParametersTransferObject transferObject,
        ControlServiceParameter controllerParameter) {

        // The RTC id is looked up before anything is written. For an unsupported algorithm it
        // throws, and the transfer object stays untouched.
        transferObject.setAlgorithmId(getRtcAlgorithmId(algorithmConstants, printUnitChannelView.getControlAlgorithmID()));

        // One writer serves both calls below. Its type must match the algorithm id just written.
        ControlParametersWriter controlParametersWriter = ControlParametersWriterFactory.createControlParametersWriter(printUnitChannelView.getControlAlgorithmID());

        // The normal-case parameters come from IsEvent.NO and go to getControlParameters. Swapping
        // these containers would mix the two parameter sets.
        controlParametersWriter.writeTransferObject(machineEntity, printUnitChannelView, PrintUnitChannelView.IsEvent.NO, transferObject.getControlParameters(),
            controllerParameter);
        controlParametersWriter.writeTransferObject(machineEntity, printUnitChannelView, PrintUnitChannelView.IsEvent.YES, transferObject.getControlParametersEvent(), controllerParameter);
    }

    /**
     * Maps the domain enum to the numeric id from AlgorithmConstants. Its cases must match those
     * in ControlParametersWriterFactory, or the id and parameter layout would disagree.
     */
    private static int getRtcAlgorithmId(
            AlgorithmConstants algorithmConstants,
            AlgorithmID algorithmID) {
        switch (algorithmID) {
            case OFFSET:
                return algorithmConstants.getOffset();
            case INSETTER_STANDARD:
                return algorithmConstants.getInsetterStandard();
            case INSETTER_SPECIAL:
                return algorithmConstants.getInsetterSpecial();
            case GRAVURE:
                return algorithmConstants.getGravure();
            case PIV:
                return algorithmConstants.getPiv();
            // This runs before any field is set, so an unknown algorithm leaves the transfer
            // object unchanged.
            default:
                String errMsg = "Unknown or unsupported algorithm " + algorithmID;
                log.fatal(errMsg);
                throw new IllegalArgumentException(errMsg);
        }
    }

}
