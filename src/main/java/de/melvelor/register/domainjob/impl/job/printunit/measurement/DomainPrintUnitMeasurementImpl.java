/*
 * Package-private domain view of a print unit's measurement settings, created through
 * DomainPrintUnitMeasurementFactory. Most settings come as a has, get, set and delete group that
 * forwards to the same-named Measurement methods, while automatic gate tracking has only a getter
 * and a setter. The flash brightness values and the selected flash are narrowed to int when read.
 * The definition is held as given and is never read from or written back to the Measurement.
 */
package de.melvelor.register.domainjob.impl.job.printunit.measurement;

import de.melvelor.register.domainjob.api.job.printunit.measurement.DomainPrintUnitMeasurement;
import de.melvelor.register.domainjob.api.job.printunit.measurement.definition.DomainPrintUnitMeasurementDefinition;
import de.melvelor.register.persistence.job.generated.Measurement;

/**
 * Measurement settings of a print unit (flash, gate, distance to the first mark). The values are
 * read from and written to the wrapped persistence object; the definition is the wrapper built by
 * the factory.
 */
class DomainPrintUnitMeasurementImpl implements DomainPrintUnitMeasurement {

	/**
	 * Serial version used by Java serialization; keeping it fixed lets serialized forms stay
	 * readable across compatible changes.
	 */
	private static final long serialVersionUID = 1L;

	private final Measurement measurement;

	/**
	 * Set once at construction, so every getMeasurementDefinition call returns this same instance.
	 */
	private final DomainPrintUnitMeasurementDefinition measurementDefinition;

	DomainPrintUnitMeasurementImpl(Measurement aMeasurement, DomainPrintUnitMeasurementDefinition aMeasurementDefinition) {
		this.measurement = aMeasurement;
		this.measurementDefinition = aMeasurementDefinition;
	}

	@Override
	public void deleteAutomaticFlash() {
		measurement.deleteAutomaticFlash();
	}

	@Override
	public void deleteBrightnessFlashOne() {
		measurement.deleteBrightnessFlashOne();
	}

	@Override
	public void deleteBrightnessFlashTwo() {
		measurement.deleteBrightnessFlashTwo();
	}

	@Override
	public void deleteDistanceZeroPositionToFirstMarkMm() {
		measurement.deleteDistanceZeroPositionToFirstMarkMm();
	}

	@Override
	public void deleteGateWidthMm() {
		measurement.deleteGateWidthMm();
	}

	@Override
	public void deleteSelectedFlash() {
		measurement.deleteSelectedFlash();
	}

	@Override
	public boolean getAutomaticFlash() {
		// Reads without first checking hasAutomaticFlash, so what comes back for a deleted value
		// is decided by Measurement.
		return measurement.getAutomaticFlash();
	}

	@Override
	public boolean getAutomaticGateTracking() {
		// Automatic gate tracking has no has or delete method, so it cannot be marked absent
		// through this interface.
		return measurement.getAutomaticGateTracking();
	}

	@Override
	public int getBrightnessFlashOne() {
		// The int cast keeps only values within int range unchanged; a brightness of 200, for
		// instance, reads back as 200.
		return (int) measurement.getBrightnessFlashOne();
	}

	@Override
	public int getBrightnessFlashTwo() {
		return (int) measurement.getBrightnessFlashTwo();
	}

	@Override
	public double getDistanceZeroPositionToFirstMarkMm() {
		return measurement.getDistanceZeroPositionToFirstMarkMm();
	}

	@Override
	public double getGateWidthMm() {
		return measurement.getGateWidthMm();
	}

	@Override
	public DomainPrintUnitMeasurementDefinition getMeasurementDefinition() {
		return measurementDefinition;
	}

	@Override
	public int getSelectedFlash() {
		// Narrowed to int in the same way as the brightness getters, while setSelectedFlash takes
		// an int.
		return (int) measurement.getSelectedFlash();
	}

	@Override
	public boolean hasAutomaticFlash() {
		return measurement.hasAutomaticFlash();
	}

	@Override
	public boolean hasBrightnessFlashOne() {
		return measurement.hasBrightnessFlashOne();
	}

	@Override
	public boolean hasBrightnessFlashTwo() {
		return measurement.hasBrightnessFlashTwo();
	}

	@Override
	public boolean hasDistanceZeroPositionToFirstMarkMm() {
		return measurement.hasDistanceZeroPositionToFirstMarkMm();
	}

	@Override
	public boolean hasGateWidthMm() {
		return measurement.hasGateWidthMm();
	}

	@Override
	public boolean hasSelectedFlash() {
		return measurement.hasSelectedFlash();
	}

	@Override
	public void setAutomaticFlash(boolean automaticFlash) {
		measurement.setAutomaticFlash(automaticFlash);
	}

	@Override
	public void setAutomaticGateTracking(boolean automaticGateTracking) {
		measurement.setAutomaticGateTracking(automaticGateTracking);
	}

	@Override
	public void setBrightnessFlashOne(int brightnessFlashOne) {
		// The int argument is handed to Measurement as is, and the matching getter narrows the
		// value on the way back.
		measurement.setBrightnessFlashOne(brightnessFlashOne);
	}

	@Override
	public void setBrightnessFlashTwo(int brightnessFlashTwo) {
		measurement.setBrightnessFlashTwo(brightnessFlashTwo);
	}

	@Override
	public void setDistanceZeroPositionToFirstMarkMm(double firstMarkDistanceMm) {
		measurement.setDistanceZeroPositionToFirstMarkMm(firstMarkDistanceMm);
	}

	@Override
	public void setGateWidthMm(double gateWidthMm) {
		measurement.setGateWidthMm(gateWidthMm);
	}

	@Override
	public void setSelectedFlash(int selectedFlash) {
		measurement.setSelectedFlash(selectedFlash);
	}
}
