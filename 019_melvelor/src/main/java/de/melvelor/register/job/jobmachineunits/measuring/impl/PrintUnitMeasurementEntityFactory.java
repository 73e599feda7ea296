/*
 * Builds one print unit's measurement entity from its domain job data and configuration. Each item
 * is seeded with the value currently read from domainJobPrintUnit.getMeasurement(). Each item also
 * gets a value delegate that writes changes back to that measurement, so the domain object remains
 * the store behind the entity. Three items use dedicated classes and the other six come from the
 * generic builders. The returned entity is not yet wired: the factory does not call addListener,
 * so the caller must do that for measuring method changes to reach the gate tracking item.
 */
package de.melvelor.register.job.jobmachineunits.measuring.impl;

import de.melvelor.commons.unitsystem.LengthUnitID;
import de.melvelor.commons.unitsystem.UnitType;
import de.melvelor.register.business.common.item.api.ItemBoolean;
import de.melvelor.register.business.common.item.api.ItemDouble;
import de.melvelor.register.business.common.item.api.ItemInteger;
import de.melvelor.register.business.common.item.impl.ItemBooleanBuilder;
import de.melvelor.register.business.common.item.impl.ItemDoubleBuilder;
import de.melvelor.register.business.common.item.impl.ItemIntegerBuilder;
import de.melvelor.register.domain.config.IPrintUnitConfiguration;
import de.melvelor.register.domainjob.api.job.printunit.DomainJobPrintUnit;
import de.melvelor.register.machine.component.sensor.api.SensorRepository;

public class PrintUnitMeasurementEntityFactory
{


	/**
	 * Every item reads from domainJobPrintUnit.getMeasurement() here, so that call must return a
	 * non-null measurement. printUnitIndex is handed to the measuring method and gate tracking
	 * items and is also built into one identifier.
	 */
	public static PrintUnitMeasurementEntityImpl createMeasurementEntity(
			DomainJobPrintUnit domainJobPrintUnit,
			int printUnitIndex,
			IPrintUnitConfiguration printUnitConfiguration,
			SensorRepository sensorDelegateRepository)
	{
		MeasuringMethodItem measuringMethodItem = new MeasuringMethodItem("Job.Measurement.MeasuringMethod", domainJobPrintUnit.getMeasurement().getMeasurementDefinition(),printUnitIndex, sensorDelegateRepository);

		// Only this identifier carries the index; for example, index 2 yields
		// "Job.Measurement.AutomaticMeasurementSelection[2]". The configuration flag counts as on
		// only when it equals exactly 1, so 0, 2 or -1 all pass false.
		AutomaticMeasurementSelectionItem automaticMeasurementSelectionItem = new AutomaticMeasurementSelectionItem("Job.Measurement.AutomaticMeasurementSelection["+printUnitIndex+"]", domainJobPrintUnit, printUnitConfiguration.getEnableAutomaticMeasurandSelection() == 1);


		AutomaticGateTrackingItem automaticGateTrackingItem = new AutomaticGateTrackingItem(printUnitIndex,"Job.Measurement.AutomaticGateTracking",domainJobPrintUnit.getMeasurement(),printUnitConfiguration.getEnableAutomaticGateTracking() == 1);

		// The delegate calls getMeasurement() again on every write instead of keeping the
		// measurement read here. It also casts the incoming value, so a value of another type
		// throws ClassCastException.
		ItemDouble gateWidthMmItem = new ItemDoubleBuilder()
				.setIdentifier("Job.Measurement.GateWidthMm")
				.setValueDelegate(gateWidthMm -> domainJobPrintUnit.getMeasurement().setGateWidthMm((Double)gateWidthMm))
				.setInitialValue(domainJobPrintUnit.getMeasurement().getGateWidthMm())
				.setDefaultVisible(true)
				.setDefaultEnabled(true)
				.build();

		// Unlike the gate width item, this item declares a length unit of millimetres.
		ItemDouble distanceZeroPositionToFirstMarkItem = new ItemDoubleBuilder()
				.setIdentifier("Job.Measurement.DistanceZeroPositionToFirstMark")
				.setValueDelegate(distanceZeroPositionToFirstMarkMm -> domainJobPrintUnit.getMeasurement().setDistanceZeroPositionToFirstMarkMm((Double)distanceZeroPositionToFirstMarkMm))
				.setUnitType(UnitType.LENGTH)
				.setUnitId(LengthUnitID.MM)
				.setInitialValue(domainJobPrintUnit.getMeasurement().getDistanceZeroPositionToFirstMarkMm())
				.setDefaultVisible(true)
				.setDefaultEnabled(true)
				.build();

		// Initial values are read once, when the item is built. Later changes made directly on the
		// measurement are not copied into the items by this code.
		ItemBoolean automaticFlashItem = new ItemBooleanBuilder()
				.setIdentifier("Job.Measurement.AutomaticFlash")
				.setValueDelegate(automaticFlash -> domainJobPrintUnit.getMeasurement().setAutomaticFlash((Boolean)automaticFlash))
				.setInitialValue(domainJobPrintUnit.getMeasurement().getAutomaticFlash())
				.setDefaultEnabled(true)
				.setDefaultVisible(true)
				.build();

		ItemInteger selectedFlashItem = new ItemIntegerBuilder()
				.setIdentifier("Job.Measurement.SelectedFlash")
				.setValueDelegate(selectedFlash -> domainJobPrintUnit.getMeasurement().setSelectedFlash((Integer)selectedFlash))
				.setInitialValue(domainJobPrintUnit.getMeasurement().getSelectedFlash())
				.setDefaultVisible(true)
				.setDefaultEnabled(true)
				.build();

		ItemInteger brightnessFlashOneItem = new ItemIntegerBuilder()
				.setIdentifier("Job.Measurement.BrightnessFlashOne")
				.setValueDelegate(brightnessFlashOne -> domainJobPrintUnit.getMeasurement().setBrightnessFlashOne((Integer)brightnessFlashOne))
				.setInitialValue(domainJobPrintUnit.getMeasurement().getBrightnessFlashOne())
				.setDefaultVisible(true)
				.setDefaultEnabled(true)
				.build();

		ItemInteger brightnessFlashTwoItem = new ItemIntegerBuilder()
				.setIdentifier("Job.Measurement.BrightnessFlashTwo")
				.setValueDelegate(brightnessFlashTwo -> domainJobPrintUnit.getMeasurement().setBrightnessFlashTwo((Integer)brightnessFlashTwo))
				.setInitialValue(domainJobPrintUnit.getMeasurement().getBrightnessFlashTwo())
				.setDefaultVisible(true)
				.setDefaultEnabled(true)
				.build();

		return new PrintUnitMeasurementEntityImpl(
				measuringMethodItem,
				automaticMeasurementSelectionItem,
				automaticGateTrackingItem,
				gateWidthMmItem,
				distanceZeroPositionToFirstMarkItem,
				automaticFlashItem,
				selectedFlashItem,
				brightnessFlashOneItem,
				brightnessFlashTwoItem
				);
	}
}
