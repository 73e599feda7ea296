/*
 * Defines the two sensor variants as a static catalog. Each variant records the one mark field
 * type it can measure, its allowed measuring methods and whether it supports web-web-N
 * measurement. getForMarkFieldType returns the first variant, in declaration order, that measures
 * a given type. The method lists are built by private static helpers while the enum constants are
 * initialised.
 */
package de.melvelor.register.business.proxy.impl.sensor;

import de.melvelor.register.machine.measuring.MarkFieldType;
import de.melvelor.register.business.proxy.impl.sensor.api.SensorMeasuringMethod;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;

/**
 * Final class holding only static members and the nested enum.
 */
public final class SensorVariantRepository {

	// constants definition, initialization

	private static Collection<SensorMeasuringMethod> createRSHAvailableMeasuringMethods() {
		// RSH allows three methods; the collection is wrapped read-only before it is stored in the
		// constant.
		final Collection<SensorMeasuringMethod> rshAvailableMeasuringMethods = new ArrayList<SensorMeasuringMethod>(3);
		rshAvailableMeasuringMethods.add(SensorMeasuringMethod.WEB_WEB_1);
		rshAvailableMeasuringMethods.add(SensorMeasuringMethod.WEB_WEB_2);
		rshAvailableMeasuringMethods.add(SensorMeasuringMethod.WEB_CYLINDER);
		return Collections.unmodifiableCollection(rshAvailableMeasuringMethods);
	}

	private static Collection<SensorMeasuringMethod> createRSHCAMAvailableMeasuringMethods() {
		// RSH_CAM allows two methods and leaves out WEB_WEB_2.
		final Collection<SensorMeasuringMethod> rshcamAvailableMeasuringMethods = new ArrayList<SensorMeasuringMethod>(2);
		rshcamAvailableMeasuringMethods.add(SensorMeasuringMethod.WEB_WEB_1);
		rshcamAvailableMeasuringMethods.add(SensorMeasuringMethod.WEB_CYLINDER);
		return Collections.unmodifiableCollection(rshcamAvailableMeasuringMethods);
	}
	
	// access methods definition

	static public SensorVariant getForMarkFieldType(MarkFieldType aMarkFieldType) {
		// Declaration order decides the result: LINE gives RSH, PLANE gives RSH_CAM, and any other
		// type, or null, gives null.
		for (SensorVariant sensorConfVariant : SensorVariant.values()) {
			if (sensorConfVariant.canMeasureMarkFieldType(aMarkFieldType))
				return sensorConfVariant;
		}
		return null;
	}

	// constants

	public enum SensorVariant {
		/**
		 * Measures LINE marks and supports web-web-N measurement.
		 */
		RSH(MarkFieldType.LINE, createRSHAvailableMeasuringMethods(), true),
		/**
		 * Measures PLANE marks and does not support web-web-N measurement.
		 */
		RSH_CAM(MarkFieldType.PLANE, createRSHCAMAvailableMeasuringMethods(), false);

		private final MarkFieldType measurableMarkFieldType;
		private final Collection<SensorMeasuringMethod> availableMeasuringMethods;
		private final boolean supportsWebWebNMeasurement;

		private SensorVariant(MarkFieldType measurableMarkFieldType, Collection<SensorMeasuringMethod> availableMeasuringMethods,
				boolean supportsWebWebNMeasurement) {
			this.measurableMarkFieldType = measurableMarkFieldType;
			this.availableMeasuringMethods = availableMeasuringMethods;
			this.supportsWebWebNMeasurement = supportsWebWebNMeasurement;
		}

		public boolean canMeasureMarkFieldType(MarkFieldType aMarkFieldType) {
			// Both constants hold a non-null type, so a null argument simply returns false.
			return this.measurableMarkFieldType.equals(aMarkFieldType);
		}

		public Collection<SensorMeasuringMethod> getAvailableMeasuringMethods() {
			// Returns the stored read-only collection itself, so callers cannot change it.
			return this.availableMeasuringMethods;
		}

		public MarkFieldType getMeasurableMarkFieldType() {
			return this.measurableMarkFieldType;
		}

		public boolean supportsWebWebNMeasurement() {
			return this.supportsWebWebNMeasurement;
		}

	}
	
}
