package de.melvelor.register.machine.statecontrol;

/**
 * Das Interface, das es erlaubt, über
 * Zustandsänderungen der Maschine informiert zu werden
 *
 */
public interface MachineStateListener {

    /**
     * Abruf, der dann ausgeführt wird, wenn der Zustand geändert wurde
     * @param oldState der alte Zustand
     * @param currentNewState der neue Zustand
     */
    void changeMachineState(MachineState oldState, MachineState currentNewState);
}
