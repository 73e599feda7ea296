/*
 * Holds the auto and manual control commands of one traversebar. TraversebarsImpl fills both with
 * separate SpuriousCommand instances, and the getters return them unchanged.
 */
package de.melvelor.register.externaljobcontrol.traversebar;

import de.melvelor.register.machine.component.traversebar.api.controller.ControlCommands;
import de.melvelor.register.machine.processor.api.NoParameterCommand;

class ControlCommandsImpl implements ControlCommands {

    private final SpuriousCommand autoCommand;

    private final SpuriousCommand manualCommand;

    ControlCommandsImpl(SpuriousCommand autoCommand, SpuriousCommand manualCommand) {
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
