/*
 * Exposes two SpuriousCommand objects as the auto and manual NoParameterCommand of a traversebar
 * controller, and each call returns the same instances given to the constructor.
 */
package de.melvelor.register.externaljobcontrol.traversebar;

import de.melvelor.register.machine.functioncontrol.NoParameterCommand;
import de.melvelor.register.traversebar.controller.ControlCommands;

class ControlCommandsImpl implements ControlCommands {

    private final SpuriousCommand autoCommand;
    private final SpuriousCommand manualCommand;

    ControlCommandsImpl(final SpuriousCommand autoCommand, final SpuriousCommand manualCommand) {
        this.autoCommand = autoCommand;
        this.manualCommand = manualCommand;
    }

    @Override
    public NoParameterCommand getAutoCommand() {
        return autoCommand;
    }

    @Override
    public NoParameterCommand getManualCommand() {
        return manualCommand;
    }

}
