/*
 * Stands in as a command that does nothing when executed and reports through a listenable property
 * that it is unavailable.
 */
package de.melvelor.register.externaljobcontrol.traversebar;

import de.melvelor.loosecoupling.property.Listenable;
import de.melvelor.loosecoupling.property.generalpurpose.EnabledSupported;
import de.melvelor.loosecoupling.property.util.DefaultPropertyManager;
import de.melvelor.register.machine.processor.api.MachineException;
import de.melvelor.register.machine.processor.api.NoParameterCommand;

/**
 * It reports NOT_SUPPORTED from construction on, and nothing here changes that. Each instance has
 * its own property manager.
 */
class SpuriousCommand implements NoParameterCommand {

    private final DefaultPropertyManager<EnabledSupported> enabledSupportedPropertyManager;

    SpuriousCommand() {
        enabledSupportedPropertyManager = new DefaultPropertyManager<>(SpuriousCommand.class.getName());
        // Set once here so the listenable holds a value from the start. No other code in this
        // class writes it again.
        enabledSupportedPropertyManager.getChangeable().change(EnabledSupported.NOT_SUPPORTED);
    }

    /**
     * Returns without calling any driver, so a call has no effect and never throws.
     */
    @Override
    public void execute() throws MachineException {
        // Do nothing
    }

    @Override
    public Listenable<EnabledSupported> getEnabledSupportedListenable() {
        return enabledSupportedPropertyManager.getListenable();
    }
}
