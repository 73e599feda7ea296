package de.melvelor.register.business.proxy.impl.rtcontrol.channel.controlparams;

/** Container for the register control parameters. */
public interface RegisterControlParametersTransferObject {

    /**
     * Sets the algorithm id used for the controller.
     * This has to be a value provided by the AlgorithmConstants class in the package de.melvelor.register.machine.events.params.constants.
     */
    void setAlgorithmId(int algorithmId);

    /**
     * Contains all parameters used by the control algorithm in normal case (no events in the feed).
     */
    ControlParameterTransferObject getControlParameters();

    /**
     * Contains all parameters used by the control algorithm when events in the feed occur.
     */
    ControlParameterTransferObject getControlParametersEvent();
}
