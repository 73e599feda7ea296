/*
 * Access to one direction's warning and alarm tolerances in millimetres and the range they are
 * offered within.
 */
package de.melvelor.register.job.jobmachineunits.directions;

import de.melvelor.loosecoupling.property.generalpurpose.DoubleRange;

public interface TolerancesInter {

    DoubleRange getRangeMm();

    double getWarningMm();

    void setWarningMm(double warningMm);

    double getAlarmMm();

    void setAlarmMm(double alarmMm);

}
