/*
 * Read and write access to the sequential and fix set values in millimetres.
 */
package de.melvelor.register.business.direction;

public interface SetValuesInter {

	public abstract double getSequentialMm();

	public abstract void setSequentialMm(double sequentialMm);

	public abstract double getFixMm();

	public abstract void setFixMm(double fixMm);

}
