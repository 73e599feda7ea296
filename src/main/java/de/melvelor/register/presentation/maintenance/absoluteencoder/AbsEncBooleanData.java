/*
 * Selectable boolean model for one encoder direction of a print unit that can run that encoder's
 * parametrize and preset commands. Its enabled/supported state follows the states the commands
 * report, and a command runs only while the value is true and the state is ENABLED. A missing
 * encoder arrives as two null commands, which makes the data NOT_SUPPORTED.
 */
package de.melvelor.register.presentation.maintenance.absoluteencoder;

import de.melvelor.loosecoupling.property.Listenable;
import de.melvelor.loosecoupling.property.generalpurpose.EnabledSupported;
import de.melvelor.register.machine.processor.api.MachineException;
import de.melvelor.register.machine.processor.api.NoParameterCommand;
import de.melvelor.uibuilder.datamodel.ID;
import de.melvelor.uibuilder.datamodel.datasource.types.AbstractBooleanData;

class AbsEncBooleanData extends AbstractBooleanData {

    private final NoParameterCommand parametrizeCommand;
    private final NoParameterCommand presetCommand;

    /**
     * Forwards each command's state unchanged; with two commands, whichever reported last decides
     * this object's state.
     */
    private class CommandEnabledSupportedListener implements Listenable.Listener<EnabledSupported> {
        @Override
        public void changed(EnabledSupported property) {
            getEnabledSupportedChangeable().change(property);
        }
    }

    AbsEncBooleanData(ID id, NoParameterCommand parametrizeCommand, NoParameterCommand presetCommand) {
        super(id);
        this.parametrizeCommand = parametrizeCommand;
        this.presetCommand = presetCommand;
        if (this.parametrizeCommand != null) {
            this.parametrizeCommand.getEnabledSupportedListenable().addListener(new CommandEnabledSupportedListener());
            // Starts unselected whenever at least one command exists; with no commands the value
            // is not set here.
            getValueChangeable().change(false);
        }
        if (this.presetCommand != null) {
            this.presetCommand.getEnabledSupportedListenable().addListener(new CommandEnabledSupportedListener());
            getValueChangeable().change(false);
        }
        if ((this.parametrizeCommand == null) && (this.presetCommand == null)) {
            getEnabledSupportedChangeable().change(EnabledSupported.NOT_SUPPORTED);
        }
    }

    void parametrize() {
        if (parametrizeCommand != null) {
            execute(parametrizeCommand);
        }
    }

    void preset() {
        if (presetCommand != null) {
            execute(presetCommand);
        }
    }

    private void execute(NoParameterCommand command) {
        boolean isSelected = false;
        // A null value is treated as unselected.
        if (getValueListenable().readAdmitNullValue() != null) {
            isSelected = getValueListenable().readAdmitNullValue();
        }
        final EnabledSupported enabledSupported = getEnabledSupportedListenable().readAdmitNullValue();
        // Both conditions must hold, so a selected direction that is NOT_ENABLED or not supported
        // is skipped without notice.
        if (isSelected && EnabledSupported.ENABLED.equals(enabledSupported)) {
            try {
                command.execute();
            } catch (MachineException e) {
                // A failing command is printed and otherwise swallowed, so the caller goes on with
                // its next step.
                e.printStackTrace();
            }
        }
    }

}
