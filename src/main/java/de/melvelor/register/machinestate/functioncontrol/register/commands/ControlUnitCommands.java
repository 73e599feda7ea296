package de.melvelor.register.machinestate.functioncontrol.register.commands;

import de.melvelor.register.machinestate.MachineException;
import de.melvelor.register.machinestate.functioncontrol.NoParameterCommand;

/**
 * Commands for the whole register control rather than one channel. The setpoint commands repeat
 * those in ChannelCommands at that level.
 */
public interface ControlUnitCommands {

    // Diese Kommandos stehen nur im Bedienerbetrieb zur Verfügung.
    // Sie sollen nur angezeigt werden, wenn der Bedienerbetrieb aktiv ist.

    // Zweck: Zurücksetzen von Reglereinstellungen
    NoParameterCommand getSetValueToDistance();

    NoParameterCommand getSetValueReset();

    // Toggelt die Art des Zugriffes auf die Curser-Pfeil Tasten zwischen
    // Motoreingriff und Einstellerkorrektur.
    void toggleArrowKeysModeMotorCommand() throws MachineException;

    /**
     * Only MOTOR and INSETTER_LEVEL have toggle commands. ArrowKeysMode.SET_VALUE has none here.
     */
    void toggleArrowKeysModeInsetterLevelCommand() throws MachineException;
    
    MeasurandSelectionCommands getMeasurandSelectionCommands();

}
