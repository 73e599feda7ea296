/*
 * Root target of MotorParameters.writeTransferObject, which fills the param part before the config
 * part.
 */
package de.melvelor.register.business.proxy.impl.motioncontrol.params.transferobjects;

public interface MotorParametersTransferObject {

    MotorControllerParamTransferObject getParam();

    MotorControllerConfigTransferObject getConfig();

}
