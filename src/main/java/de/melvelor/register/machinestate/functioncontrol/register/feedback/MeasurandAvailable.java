/*
 * Measurand state with readable distance, control error and measuring mark deviation values.
 */
package de.melvelor.register.machinestate.functioncontrol.register.feedback;

public interface MeasurandAvailable extends MeasurandState {

    int getDistance();



    int getControlError();

    int getMeasuringMarkDeviation();

}
