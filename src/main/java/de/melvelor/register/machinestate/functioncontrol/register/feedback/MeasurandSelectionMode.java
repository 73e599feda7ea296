/*
 * Measurand selection modes, with UNKNOWN besides sequential, fixed and automatic.
 */
package de.melvelor.register.machinestate.functioncontrol.register.feedback;

public enum MeasurandSelectionMode {

    UNKNOWN,


    SEQUENTIAL,


    FIX,


	AUTOMATICALLY;

}
