/*
 * Tolerance access in millimetres: a fixed allowed range plus warning and alarm thresholds, each
 * with a getter and a setter.
 */
package de.melvelor.register.business.direction;

import de.melvelor.loosecoupling.property.generalpurpose.DoubleRange;

public interface TolerancesInter {

	public abstract DoubleRange getRangeMm();

	public abstract double getWarningMm();

	public abstract void setWarningMm(double warningMm);

	public abstract double getAlarmMm();

	public abstract void setAlarmMm(double alarmMm);

}
