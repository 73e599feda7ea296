/*
 * Placeholder cancel command that reports NOT_SUPPORTED through its enabled property. The value is
 * set in the constructor and not changed afterwards by this class.
 */
package de.melvelor.register.externaljobcontrol.traversebar;

import de.melvelor.loosecoupling.property.Listenable;
import de.melvelor.loosecoupling.property.generalpurpose.EnabledSupported;
import de.melvelor.loosecoupling.property.util.DefaultPropertyManager;
import de.melvelor.register.machine.processor.api.MachineException;
import de.melvelor.register.machine.processor.api.motion.commands.CancelMotion;

class SpuriousCancelMotionCommand implements CancelMotion {

    private final DefaultPropertyManager<EnabledSupported> enabledSupportedPropertyManager;

    SpuriousCancelMotionCommand() {
        // The property name is the class name, so the instances of every traversebar share it.
        enabledSupportedPropertyManager = new DefaultPropertyManager<>(SpuriousCancelMotionCommand.class.getName());
        enabledSupportedPropertyManager.getChangeable().change(EnabledSupported.NOT_SUPPORTED);
    }

    @Override
    public void cancelMotion() throws MachineException {
    }

    @Override
    public Listenable<EnabledSupported> getEnabledSupportedListenable() {
        return enabledSupportedPropertyManager.getListenable();
    }
}
