/*
 * Forwards measurement settings and the zero-position-to-first-mark distance to a domain
 * measurement object supplied by init. Each setter and getter needs init to have run first, and a
 * later init redirects them to the new object.
 */
package de.melvelor.register.job.jobmachineunits;

import de.melvelor.loosecoupling.business.AbstractBusinessContentObjectFacade;
import de.melvelor.register.domainjob.api.job.printunit.measurement.DomainPrintUnitMeasurement;

/**
 * Abstraction of {@link DomainPrintUnitMeasurement}.
 * 
 * 
 */
final class PrintUnitMeasurementFacade extends AbstractBusinessContentObjectFacade implements
		IPrintUnitMeasurementFacade {

	private DomainPrintUnitMeasurement measurement;

	/**
	 * Replaces the target of all calls that follow.
	 */
	synchronized void init(DomainPrintUnitMeasurement newMeasuremant) {
		measurement = newMeasuremant;
	}

	@Override
	public void setGateWidthMm(int gateWidthMm) {
		// A plain pass-through; no range checks are made here.
		measurement.setGateWidthMm(gateWidthMm);
	}

	@Override
	public double getDistanceZeroPositionToFirstMarkMm() {
		return measurement.getDistanceZeroPositionToFirstMarkMm();
	}

	@Override
	public void setAutomaticFlash(boolean automaticFlash) {
		measurement.setAutomaticFlash(automaticFlash);
	}

	@Override
	public void setSelectedFlash(int selectedFlash) {
		measurement.setSelectedFlash(selectedFlash);
	}

	@Override
	public void setBrightnessFlashOne(int brightnessFlashOne) {
		measurement.setBrightnessFlashOne(brightnessFlashOne);
	}

	@Override
	public void setBrightnessFlashTwo(int brightnessFlashTwo) {
		measurement.setBrightnessFlashTwo(brightnessFlashTwo);
	}
}
