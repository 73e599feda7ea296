/*
 * Finds a print unit's length and side configurations and copies process data from one print unit
 * to another. transferProcessData copies the register control set values and insetter level, the
 * motion target position, and the measurement settings of both directions. Every optional field
 * follows the same rule: when the source has it, the value is copied; when it does not, the field
 * is deleted on the target. The target therefore ends up mirroring whether the source holds each
 * value.
 */
package de.melvelor.register.job.business;

import de.melvelor.register.persistence.job.generated.Configuration;
import de.melvelor.register.persistence.job.generated.InsetterLevel;
import de.melvelor.register.persistence.job.generated.Measurement;
import de.melvelor.register.persistence.job.generated.Motion;
import de.melvelor.register.persistence.job.generated.PrintUnit;
import de.melvelor.register.persistence.job.generated.RegisterControl;
import de.melvelor.register.persistence.job.generated.SetValuesMm;

import org.apache.log4j.Logger;

class PrintUnitHelper {
	
	private static final Logger log = Logger.getLogger(PrintUnitHelper.class);
	 
	static Configuration getLengthConfiguration(PrintUnit printUnit) {
		return getConfigurationFromDirectionName(printUnit,
				"length");
	}

	static Configuration getSideConfiguration(PrintUnit printUnit) {
		return getConfigurationFromDirectionName(printUnit,
				"side");
	}

	/**
	 * Both units need a length and a side configuration, otherwise the lookup throws. Length data
	 * is copied first, so a missing side configuration leaves the length data already transferred.
	 */
	static void transferProcessData(PrintUnit fromUnit, PrintUnit toUnit) {
		transferChannelProcessData(getLengthConfiguration(fromUnit),
				getLengthConfiguration(toUnit));
		transferChannelProcessData(getSideConfiguration(fromUnit),
				getSideConfiguration(toUnit));
		transferMeasurementProcessData(fromUnit.getMeasurement(), toUnit
				.getMeasurement());
	}

	/**
	 * Returns the first configuration whose direction matches case-insensitively, so Length finds
	 * a length entry. With no match it logs at fatal level and throws IllegalStateException naming
	 * the direction and the unit id cast to int.
	 */
	private static Configuration getConfigurationFromDirectionName(
			PrintUnit printUnit, String directionName) {
		for (Configuration configuration : printUnit.getConfiguration()) {
			if (directionName.equalsIgnoreCase(configuration.getDirection())) {
				return configuration;
			}
		}

		String msg = "error getting configuration for directionName:"
				+ directionName + ", PrintUnitId:" + (int) printUnit.getId();
		log.fatal(msg);
		throw new IllegalStateException(msg);
	}

	private static void transferChannelProcessData(Configuration from,
			Configuration to) {
		transferRegisterControlProcessData(from.getRegisterControl(), to
				.getRegisterControl());
		transferMotion(from.getMotion(), to.getMotion());
	}

	private static void transferMeasurementProcessData(Measurement from,
			Measurement to) {
		// Deleting instead of skipping stops a stale target value from surviving when the source
		// has none.
		if (from.hasAutomaticFlash()) {
			to.setAutomaticFlash(from.getAutomaticFlash());
		} else {
			to.deleteAutomaticFlash();
		}

		if (from.hasBrightnessFlashOne()) {
			to.setBrightnessFlashOne(from.getBrightnessFlashOne());
		} else {
			to.deleteBrightnessFlashOne();
		}

		if (from.hasBrightnessFlashTwo()) {
			to.setBrightnessFlashTwo(from.getBrightnessFlashTwo());
		} else {
			to.deleteBrightnessFlashTwo();
		}

		if (from.hasDistanceZeroPositionToFirstMarkMm()) {
			to.setDistanceZeroPositionToFirstMarkMm(from
					.getDistanceZeroPositionToFirstMarkMm());
		} else {
			to.deleteDistanceZeroPositionToFirstMarkMm();
		}

		if (from.hasGateWidthMm()) {
			to.setGateWidthMm(from.getGateWidthMm());
		} else {
			to.deleteGateWidthMm();
		}

		if (from.hasSelectedFlash()) {
			to.setSelectedFlash(from.getSelectedFlash());
		} else {
			to.deleteSelectedFlash();
		}
	}

	private static void transferRegisterControlProcessData(
			RegisterControl from, RegisterControl to) {
		transferInsetterLevel(from.getInsetterLevel(), to.getInsetterLevel());
		transferSetValues(from.getSetValuesMm(), to.getSetValuesMm());
	}

	private static void transferMotion(Motion from, Motion to) {
		if (from.hasTargetPositionMm()) {
			to.setTargetPositionMm(from.getTargetPositionMm());
		} else {
			to.deleteTargetPositionMm();
		}
	}

	private static void transferInsetterLevel(InsetterLevel from,
			InsetterLevel to) {
		if (from.hasValue()) {
			to.setValue(from.getValue());
		} else {
			to.deleteValue();
		}
	}

	private static void transferSetValues(SetValuesMm from, SetValuesMm to) {
		if (from.hasFix()) {
			to.setFix(from.getFix());
		} else {
			to.deleteFix();
		}

		if (from.hasSequential()) {
			to.setSequential(from.getSequential());
		} else {
			to.deleteSequential();
		}
	}

}
