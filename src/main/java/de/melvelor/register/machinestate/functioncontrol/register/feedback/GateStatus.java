package de.melvelor.register.machinestate.functioncontrol.register.feedback;

public interface GateStatus {

    enum MarkError {

        UNDEFINED,

        NO_RGB_DATA,

        ABS_ENC_DATA_INVALID,

        NO_MARK,

        NO_SYNC_MARK,

        MARK_ON_TRAILING_GATE_EDGE,

        MARK_ON_LEADING_GATE_EDGE,

        TIME_MISMATCH,

        POSITION_DATA_TIMEOUT,

        MISSING_DISTRIBUTED_CLOCK_PARTNER,

        MISSING_MAKE_READY

    }


    /**
     * The kind of mark fault is read here, while isMarkError reports separately whether one is
     * present.
     */
    MarkError getMarkError();

    boolean isMarkError();



    boolean isDisturbance();



    /**
     * These flags are independent booleans, so more than one can be true at once.
     */
    boolean isNoDoubleMark();

    boolean isMarkTooBig();

    boolean isMarkTooSmall();



    // Wenn dieser Fehler vorliegt sollte dies zunächst nicht auf den Bildschirm ausgegeben werden,
    // es muss jedoch gemeldet werden.
    int getUndefinedErrorNumber();



    // Übergreifende Schnittstelle, die direkt anzeigt, ob irgendein Fehler
    // in diesem GateStatus vorhanden ist
    boolean isError();

}
