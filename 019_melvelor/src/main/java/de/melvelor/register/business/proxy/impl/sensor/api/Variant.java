/*
 * Describes what one sensor variant supports: calibration, the mark field types it can measure,
 * its measuring methods and its live image format.
 */
package de.melvelor.register.business.proxy.impl.sensor.api;

import de.melvelor.register.business.partialmarkfield.MarkFieldType;
import de.melvelor.register.business.proxy.impl.sensor.SensorVariantRepository;

import java.util.Collection;

public interface Variant
{
	public SensorVariantRepository.SensorVariant getSensorVariant();
	public boolean isSupportsCalibration();
	public boolean canMeasureMarkFieldType(MarkFieldType markFieldType);
	public MarkFieldType getMeasurableMarkFieldType();

	public Collection<SensorMeasuringMethod> getAvailableMeasuringMethods();
	public SensorLiveImageVariant getLiveImageVariant();
}
