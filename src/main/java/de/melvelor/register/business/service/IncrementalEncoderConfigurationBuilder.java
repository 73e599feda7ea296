/*
 * Turns an encoder's parameter set into an IncrementalEncoderConfiguration. build reads every
 * integer parameter by key, converts the flag values to booleans, and maps the source, clock and
 * trigger codes through three private helpers. Each helper logs an unknown code as fatal and
 * throws IllegalArgumentException, so one bad stored code aborts the whole build.
 */
package de.melvelor.register.business.service;

import de.melvelor.connectivity.api.ethercat.AmsNetId;
import de.melvelor.register.persistence.settings.api.IParameterSet;
import de.melvelor.register.business.proxy.impl.sensor.api.Trigger;

import org.apache.log4j.Logger;

class IncrementalEncoderConfigurationBuilder {
	private static final Logger log = Logger
			.getLogger(IncrementalEncoderConfigurationBuilder.class);

	static IncrementalEncoderConfiguration build(int encoderID,
			IParameterSet incrementalEncoderParameterSet, AmsNetId amsNetId) {
		// All values are read up front, even those only one branch uses, such as the measured unit
		// for a central source or the path for a format-referred clock.
		final int measuredUnitId = incrementalEncoderParameterSet
				.get("single-digitizer-measured-unit");
		final int sourceInt = incrementalEncoderParameterSet
				.get("source");
		final int clockInt = incrementalEncoderParameterSet
				.get("clock");
		final int pathPerRevolutionMicrometer = incrementalEncoderParameterSet
				.get("path_per_revolution_micrometer");
		final int resolutionDigits = incrementalEncoderParameterSet
				.get("resolution");
		final int triggerInt = incrementalEncoderParameterSet
				.get("trigger");
		// Only a stored 1 yields true; 0 and any other value give false.
		final boolean isProxiEdgeLevel = incrementalEncoderParameterSet
				.get("proxi_edge").intValue() == 1;
		final boolean isCountingDirectionCounterClockwise = incrementalEncoderParameterSet
				.get("direction").intValue() == 1;
		final boolean isReversePrintingSignalInvertsCountingDirection = incrementalEncoderParameterSet
				.get("enable_ext_dir")
				.intValue() == 1;
		final boolean isFiltered = incrementalEncoderParameterSet.get(
				"enable_filter").intValue() == 1;

		return new IncrementalEncoderConfigurationImpl(encoderID,
				BoxIdBuilder.build(incrementalEncoderParameterSet,
						"ethercat-slave-address", "", amsNetId),
				intToSource(sourceInt, measuredUnitId,
						isReversePrintingSignalInvertsCountingDirection),
				intToClock(clockInt, pathPerRevolutionMicrometer),
				resolutionDigits, intToTrigger(triggerInt),
				isProxiEdgeLevel, isCountingDirectionCounterClockwise,
				isFiltered);
	}

	private static IncrementalEncoderConfiguration.Source intToSource(
			int sourceInt, final int measuredUnitId,
			final boolean isReversePrintingSignalInvertsCountingDirection) {
		if (sourceInt == 0)
			return new IncrementalEncoderConfiguration.Central() {

			};
		else if (sourceInt == 1) {
			// The anonymous class captures the final locals, so the returned object keeps the
			// values read at build time; for example a stored measured unit of 3 gives index 2.
			return new IncrementalEncoderConfiguration.Single() {

				@Override
				public boolean isCountingDirectionInvertedByReversePrintingSignal() {
					return isReversePrintingSignalInvertsCountingDirection;
				}

				@Override
				public int getMeasuredUnitIndex() {
					// the parameter counts measured units from 1
					return measuredUnitId - 1;
				}

			};
		} else {
			final String errMsg = "Can't map to Source: " + sourceInt;
			log.fatal(errMsg);
			throw new IllegalArgumentException(errMsg);
		}
	}

	private static IncrementalEncoderConfiguration.Clock intToClock(
			int clockInt, int pathPerRevolutionMicrometer) {
		// Code 0 takes the object returned by FormatReferredImpl.getInstance(), while code 1
		// builds a new path-referred clock that carries the micrometres per revolution; any other
		// code throws.
		switch (clockInt) {
		case 0:
			return FormatReferredImpl.getInstance();
		case 1:
			return new PathReferredImpl(pathPerRevolutionMicrometer);
		default:
			final String errMsg = "Can't map to Clock: " + clockInt;
			log.fatal(errMsg);
			throw new IllegalArgumentException(errMsg);
		}
	}

	private static Trigger intToTrigger(int triggerInt) {
		// Codes 0 to 6 map one to one onto the trigger constants in the listed order; for example
		// 4 gives PROXI_ZERO_AT_PROXI and 7 throws.
		switch (triggerInt) {
		case 0:
			return Trigger.ZERO_AT_CURRENT_POSITION;
		case 1:
			return Trigger.ENCZERO_ZERO_AT_CURRENT_POSITION;
		case 2:
			return Trigger.ENCZERO_ZERO_AT_ENCZERO;
		case 3:
			return Trigger.PROXI_ZERO_AT_CURRENT_POSITION;
		case 4:
			return Trigger.PROXI_ZERO_AT_PROXI;
		case 5:
			return Trigger.ENCZERO_PROXI_ZERO_AT_CURRENT_POSITION;
		case 6:
			return Trigger.ENCZERO_PROXI_ZERO_AT_PROXI;
		default:
			final String errMsg = "Can't map to Trigger: " + triggerInt;
			log.fatal(errMsg);
			throw new IllegalArgumentException(errMsg);
		}
	}
}
