/*
 * Read access to a channel's process data: arrow key mode, set values, insetter level, external
 * disable flag, measurand selection and its mode, measurand state and controller state.
 */
package de.melvelor.register.machinestate.functioncontrol.register.feedback;

public interface ChannelProcessData {

    enum ArrowKeysMode {

        MOTOR,
        SET_VALUE,
        INSETTER_LEVEL;

    }


    /**
     * Holds only SEQUENTIAL and FIX, while MeasurandSelectionMode also has UNKNOWN and
     * AUTOMATICALLY.
     */
    enum MeasurandSelection {

            SEQUENTIAL,
            FIX;

    }


    // Visuelles Feedback des Reglers in allen Betriebsmodi

    ArrowKeysMode getArrowKeysMode();

    int getSetValue();

    int getSetValueFix();

    int getSetValueSequential();

    int getInsetterLevelValue();

    boolean isExternallyDisabled();

    // Visuelles Feedback im Bedienerbetrieb und im Verzögerungslesebetrieb

    MeasurandSelectionMode getMeasurandSelectionMode();

    MeasurandSelection getMeasurandSelection();

    MeasurandState getMeasurandState();

    ControllerState getControllerState();

}
