package de.melvelor.register.machinestate.functioncontrol.register.commands;

import de.melvelor.register.machinestate.functioncontrol.NoParameterCommand;

/**
 * Commands for one channel. The arrow keys come as negative/positive pairs for single and double
 * arrows, and each is a KeyCommand with separate press and release.
 */
public interface ChannelCommands {

    // Machen nur im Bedienerbetrieb Sinn. Stehen dem Verzögerungslesebetrieb
    // nicht zur Verfügung.
    // Hier muss ein Zustand gelten, das die Tasten in diesem Betriebsmodus
    // angezeigt werden sollen um nützliche Dinge zu ermöglichen (z.B. Toggeln,
    // Auswahl, Verbergen.)
    KeyCommand doubleArrowNegKey();

    KeyCommand doubleArrowPosKey();

    KeyCommand singleArrowNegKey();

    KeyCommand singleArrowPosKey();

    // Stehen in allen Betriebsmodi zur Verfügung
    // Hier muss ein Zustand gelten, das die Taste in allen Betriebsmodi
    // angezeigt werden soll
    NoParameterCommand getToggleControllerMode();

    // Hier muss ein Zustand gelten, dass der Benutzer die Regler mit dem
    // Gedanken, dass sie dabei permanent deaktiviert werden, abschalten kann.
    NoParameterCommand getDisableController();

    // Diese Kommandos stehen nur im Bedienerbetrieb zur Verfügung.
    // Sie sollen nur angezeigt werden, wenn der Bedienerbetrieb aktiv ist.

    // Hier muss ein Zustand gelten, dass der vom Reglersollwert dem Benutzer
    // für den Zustand des gewählten Messbereichs einen Sinn macht.
    NoParameterCommand getSetValueToDistance();

    // Hier muss ein Zustand gelten, dass der vom Reglersollwert dem Benutzer
    // für den Zustand des gewählten Messbereichs einen Sinn macht.
    NoParameterCommand getSetValueReset();

    NoParameterCommand getSetReferencePositionX();

    /**
     * This is not a NoParameterCommand like the others, because it carries the factor value.
     */
    SetControlTuningFactor getSetControlTuningFactor();

}
