package de.melvelor.register.machinestate.functioncontrol.register.feedback;

/**
 * Carries both gate statuses in place of distance values, so the failing gate can be found.
 */
public interface MeasurandNotAvailable extends MeasurandState {

    // *****************
    // Fehlerzustände
    // *****************

    // Der Abstand ist nicht verfügbar, wenn Fehler in den Messbereichen auftreten.
    GateStatus getReferenceMarkGateStatus();

    GateStatus getMeasuringMarkGateStatus();

}
