package de.melvelor.register.machinestate.functioncontrol.register.commands;

import de.melvelor.register.machinestate.functioncontrol.NoParameterCommand;

/**
 * getSequential, getFix and getAutomatically match MeasurandSelectionMode values by name.
 * getDefault and the mode UNKNOWN have no counterpart.
 */
public interface MeasurandSelectionCommands {
    
    // Hier muss ein Zustand gelten, das die Tasten nur angezeigt werden,
    // wenn der Sequentielle Modus aktiv ist.
    NoParameterCommand getSequential();
    
    // Hier muss ein Zustand gelten, das die Tasten nur dann angezeigt werden,
    // wenn der Readnachlauf oder der Zylinderzylindermessbereich aktiviert ist
    NoParameterCommand getFix();
    
    // Hier muss ein Zustand gelten, das die Taste nur angezeigt wird,
    // wenn die Messbereichsauswahl im manuellen Modus gemacht wird (Standard)
    NoParameterCommand getAutomatically();
    
    // Hier muss ein Zustand gelten, dass die Taste nur dann angezeigt wird,
    // wenn sie sinnvoll ist
    NoParameterCommand getDefault();

}
