/*
 * Read and write access to the backside design offset in millimetres.
 */
package de.melvelor.register.business.direction;

public interface BacksidePrintunitParameterInter {

	public abstract double getDesignOffsetMm();

	public abstract void setDesignOffsetMm(double designOffsetMm);

}
