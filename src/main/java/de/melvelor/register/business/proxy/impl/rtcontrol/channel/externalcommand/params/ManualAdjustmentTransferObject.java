/*
 * Manual adjustment section: whether the set value may be adjusted while the controller is in
 * automatic, and the step size.
 */
package de.melvelor.register.business.proxy.impl.rtcontrol.channel.externalcommand.params;

public interface ManualAdjustmentTransferObject {

    void setManualAdjustmentSetValueIfControllerInAutomatic(boolean b);

    void setStepSize(short manualAdjustmentSetValueStepSizeMicrometer);
}
