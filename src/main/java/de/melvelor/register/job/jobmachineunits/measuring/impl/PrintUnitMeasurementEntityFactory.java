/*
 * Builds the measurement entity of one print unit from its domain job data and the print unit
 * configuration. Each item takes its start value from the unit's measurement and gets a value
 * delegate that writes changes straight back into it, so the entity edits the domain object in
 * place. The configuration's automatic measurand selection and gate tracking settings become
 * booleans that are true only for the value 1. The finished items are handed to the entity
 * constructor, and the entity's addListener links the measuring method to gate tracking.
 */
package de.melvelor.register.job.jobmachineunits.measuring.impl;

import de.melvelor.commons.unitsystem.LengthUnitID;
import de.melvelor.commons.unitsystem.UnitType;
import de.melvelor.register.business.common.item.api.ItemBoolean;
import de.melvelor.register.business.common.item.api.ItemInteger;
import de.melvelor.register.business.common.item.impl.ItemBooleanBuilder;
import de.melvelor.register.business.common.item.impl.ItemIntegerBuilder;
import de.melvelor.register.domain.config.IPrintUnitConfiguration;
import de.melvelor.register.domainjob.api.job.printunit.DomainJobPrintUnit;
import de.melvelor.register.machine.component.sensor.api.SensorRepository;

public class PrintUnitMeasurementEntityFactory {

	/**
	 * printUnitIndex is zero-based, as the measuring method item's sensor lookup shows. Only the
	 * automatic measurement selection identifier embeds it: index 2 gives
	 * Job.Measurement.AutomaticMeasurementSelection[2].
	 */
	public static PrintUnitMeasurementEntityImpl createMeasurementEntity(
			DomainJobPrintUnit domainJobPrintUnit, int printUnitIndex, IPrintUnitConfiguration printUnitConfiguration,
			SensorRepository sensorDelegateRepository) {
		MeasuringMethodItem measuringMethodItem = new MeasuringMethodItem("Job.Measurement.MeasuringMethod",
				domainJobPrintUnit.getMeasurement().getMeasurementDefinition(), 
				printUnitIndex, sensorDelegateRepository);
		AutomaticMeasurementSelectionItem automaticMeasurementSelectionItem = new AutomaticMeasurementSelectionItem(
				"Job.Measurement.AutomaticMeasurementSelection[" + printUnitIndex + "]", 
				domainJobPrintUnit,
				(printUnitConfiguration.getEnableAutomaticMeasurandSelection() == 1) 
				);
		AutomaticGateTrackingItem automaticGateTrackingItem = new AutomaticGateTrackingItem(printUnitIndex,
				"Job.Measurement.AutomaticGateTracking",
				domainJobPrintUnit.getMeasurement(), 
				(printUnitConfiguration.getEnableAutomaticGateTracking() == 1)
				);

		// The getter result is narrowed with an int cast to fit the integer item. Each delegate
		// calls getMeasurement() again on every write, through the captured print unit.
		ItemInteger gateWidthMmItem = new ItemIntegerBuilder()
				.setIdentifier("Job.Measurement.GateWidthMm")
				.setValueDelegate(value -> domainJobPrintUnit.getMeasurement().setGateWidthMm(value))
				.setInitialValue((int) domainJobPrintUnit.getMeasurement().getGateWidthMm())
				.setDefaultVisible(true)
				.setDefaultEnabled(true)
				.build();

		// Only this item declares a unit type, length in millimetres; the other items have none.
		ItemInteger distanceZeroPositionToFirstMarkItem = new ItemIntegerBuilder()
				.setIdentifier("Job.Measurement.DistanceZeroPositionToFirstMark")
				.setValueDelegate(value -> domainJobPrintUnit.getMeasurement().setDistanceZeroPositionToFirstMarkMm(value))
				.setUnitType(UnitType.LENGTH).setUnitId(LengthUnitID.MM)
				.setInitialValue((int)domainJobPrintUnit.getMeasurement().getDistanceZeroPositionToFirstMarkMm())
				.setDefaultVisible(true)
				.setDefaultEnabled(true)
				.build();

		// The flash items follow the same pattern without casts, reading and writing the
		// measurement's flash settings directly.
		ItemBoolean automaticFlashItem = new ItemBooleanBuilder()
				.setIdentifier("Job.Measurement.AutomaticFlash")
				.setValueDelegate(value -> domainJobPrintUnit.getMeasurement().setAutomaticFlash(value))
				.setInitialValue(domainJobPrintUnit.getMeasurement().getAutomaticFlash())
				.setDefaultEnabled(true)
				.setDefaultVisible(true)
				.build();

		ItemInteger selectedFlashItem = new ItemIntegerBuilder()
				.setIdentifier("Job.Measurement.SelectedFlash")
				.setValueDelegate(value -> domainJobPrintUnit.getMeasurement().setSelectedFlash(value))
				.setInitialValue(domainJobPrintUnit.getMeasurement().getSelectedFlash())
				.setDefaultVisible(true)
				.setDefaultEnabled(true)
				.build();

		ItemInteger brightnessFlashOneItem = new ItemIntegerBuilder()
				.setIdentifier("Job.Measurement.BrightnessFlashOne")
				.setValueDelegate(value -> domainJobPrintUnit.getMeasurement().setBrightnessFlashOne(value))
				.setInitialValue(domainJobPrintUnit.getMeasurement().getBrightnessFlashOne())
				.setDefaultVisible(true)
				.setDefaultEnabled(true)
				.build();

		ItemInteger brightnessFlashTwoItem = new ItemIntegerBuilder()
				.setIdentifier("Job.Measurement.BrightnessFlashTwo")
				.setValueDelegate(value -> domainJobPrintUnit.getMeasurement().setBrightnessFlashTwo(value))
				.setInitialValue(domainJobPrintUnit.getMeasurement().getBrightnessFlashTwo())
				.setDefaultVisible(true)
				.setDefaultEnabled(true)
				.build();



		// Argument order must match the entity constructor, which takes gate width before the
		// distance item.
		return new PrintUnitMeasurementEntityImpl(
				measuringMethodItem, automaticMeasurementSelectionItem, automaticGateTrackingItem,
				gateWidthMmItem, distanceZeroPositionToFirstMarkItem, 
				automaticFlashItem, selectedFlashItem, brightnessFlashOneItem, brightnessFlashTwoItem
				);
	}
}
