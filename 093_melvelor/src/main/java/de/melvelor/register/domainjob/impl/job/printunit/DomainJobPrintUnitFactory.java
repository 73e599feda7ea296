/*
 * Turns a generated persistence PrintUnit into a domain print unit. Every nested domain object is
 * built bottom-up by its own factory, and the results are passed into the parent factory.
 * Properties are built first. Then each persisted Configuration is built and sorted by direction
 * into a length or a side slot. The measurement comes last. All of these feed the
 * DomainJobPrintUnitImpl that also wraps the original PrintUnit.
 */
package de.melvelor.register.domainjob.impl.job.printunit;

import de.melvelor.register.domainjob.api.job.printunit.DomainJobPrintUnit;
import de.melvelor.register.domainjob.api.job.printunit.configuration.DomainPrintUnitConfiguration;
import de.melvelor.register.domainjob.api.job.printunit.configuration.motion.DomainJobConfigurationMotion;
import de.melvelor.register.domainjob.api.job.printunit.configuration.registercontrol.DomainPrintUnitConfigurationRegisterControl;
import de.melvelor.register.domainjob.api.job.printunit.configuration.registercontrol.insetterlevel.DomainPrintUnitConfigurationRegisterControlInsetterLevel;
import de.melvelor.register.domainjob.api.job.printunit.configuration.registercontrol.setValues.DomainPrintUnitConfigurationRegisterControlSetValues;
import de.melvelor.register.domainjob.api.job.printunit.configuration.registercontrol.tolerances.DomainPrintUnitConfigurationRegisterControlSetTolerances;
import de.melvelor.register.domainjob.api.job.printunit.measurement.DomainPrintUnitMeasurement;
import de.melvelor.register.domainjob.api.job.printunit.measurement.definition.DomainPrintUnitMeasurementDefinition;
import de.melvelor.register.domainjob.api.job.printunit.properties.DomainJobPrintUnitProperties;
import de.melvelor.register.domainjob.api.job.printunit.properties.cameramountedsettings.DomainPrintUnitPropertiesCameraMountedSettings;
import de.melvelor.register.domainjob.api.job.printunit.properties.colour.DomainPrintUnitPropertiesColour;
import de.melvelor.register.domainjob.api.job.printunit.properties.cylinder.DomainPrintUnitPropertiesCylinder;
import de.melvelor.register.domainjob.api.job.printunit.properties.printedmarks.DomainPrintUnitPropertiesPrintedMarks;
import de.melvelor.register.domainjob.api.job.printunit.properties.traversbar.DomainPrintUnitPropertiesTraversebar;
import de.melvelor.register.domainjob.api.job.printunit.properties.webguidance.DomainPrintUnitPropertiesWebGuidance;
import de.melvelor.register.domainjob.impl.job.printunit.configuration.DomainPrintUnitConfigurationFactory;
import de.melvelor.register.domainjob.impl.job.printunit.configuration.motion.DomainJobConfigurationMotionFactory;
import de.melvelor.register.domainjob.impl.job.printunit.configuration.registercontrol.DomainPrintUnitConfigurationRegisterControlFactory;
import de.melvelor.register.domainjob.impl.job.printunit.configuration.registercontrol.insetterlevel.DomainPrintUnitConfigurationRegisterControlInsetterLevelFactory;
import de.melvelor.register.domainjob.impl.job.printunit.configuration.registercontrol.setTolerances.DomainPrintUnitConfigurationRegisterControlSetTolerancesFactory;
import de.melvelor.register.domainjob.impl.job.printunit.configuration.registercontrol.setValue.DomainPrintUnitConfigurationRegisterControlSetValuesFactory;
import de.melvelor.register.domainjob.impl.job.printunit.measurement.DomainPrintUnitMeasurementFactory;
import de.melvelor.register.domainjob.impl.job.printunit.measurement.definition.DomainPrintUnitMeasurementDefinitionFactory;
import de.melvelor.register.domainjob.impl.job.printunit.properties.DomainPrintUnitPropertiesFactory;
import de.melvelor.register.domainjob.impl.job.printunit.properties.cameramountedsettings.DomainPrintUnitPropertiesCameraMountedSettingsFactory;
import de.melvelor.register.domainjob.impl.job.printunit.properties.colour.DomainPrintUnitPropertiesColourFactory;
import de.melvelor.register.domainjob.impl.job.printunit.properties.cylinder.DomainPrintUnitPropertiesCylinderFactory;
import de.melvelor.register.domainjob.impl.job.printunit.properties.printedmarks.DomainPrintUnitPropertiesPrintedMarksFactory;
import de.melvelor.register.domainjob.impl.job.printunit.properties.traversbar.DomainPrintUnitPropertiesTraversebarFactory;
import de.melvelor.register.domainjob.impl.job.printunit.properties.webGuidance.DomainPrintUnitPropertiesWebGuidanceFactory;
import de.melvelor.register.persistence.job.generated.Configuration;
import de.melvelor.register.persistence.job.generated.PrintUnit;

/**
 * Holds only a static method and keeps no state of its own between calls.
 */
public class DomainJobPrintUnitFactory {

	/**
	 * Expects printUnit to carry print-unit properties, a register control on each configuration
	 * and a measurement; the chained getters throw NullPointerException if any of these returns
	 * null.
	 */
	public static DomainJobPrintUnit createDomainPrintUnit(PrintUnit printUnit) {

		DomainPrintUnitPropertiesWebGuidance domainWebGuidance = DomainPrintUnitPropertiesWebGuidanceFactory
				.createDomainWebGuidance(printUnit.getPrintUnitProperties().getWebGuidance());
		
		DomainPrintUnitPropertiesCylinder domainCylinder = DomainPrintUnitPropertiesCylinderFactory
				.createDomainCylinder(printUnit.getPrintUnitProperties().getCylinder());
		
		// Unlike its siblings, the traversebar factory receives the whole properties element
		// rather than one child of it.
		DomainPrintUnitPropertiesTraversebar domainTraversebar = DomainPrintUnitPropertiesTraversebarFactory
				.createDomainPrintUnitPropertiesTraversebar(printUnit.getPrintUnitProperties());

		DomainPrintUnitPropertiesColour domainColour = DomainPrintUnitPropertiesColourFactory
				.createDomainPrintUnitPropertiesColour(printUnit.getPrintUnitProperties().getColour());

		DomainPrintUnitPropertiesPrintedMarks domainPrintedMarks = DomainPrintUnitPropertiesPrintedMarksFactory
				.createDomainPrintUnitPropertiesPrintedMarks(printUnit.getPrintUnitProperties().getPrintedMarks());

		DomainPrintUnitPropertiesCameraMountedSettings domainCameraMountedSettings = DomainPrintUnitPropertiesCameraMountedSettingsFactory
				.createDomainPrintUnitPropertiesCameraMountedSettings(
						printUnit.getPrintUnitProperties().getCameraMountedSettings());

		// The six sub-objects must exist before this call because the properties factory takes
		// them as arguments together with the raw properties element.
		DomainJobPrintUnitProperties domainPrintUnitProperties = DomainPrintUnitPropertiesFactory
				.createDomainPrintUnitProperties(printUnit.getPrintUnitProperties(), domainWebGuidance, domainCylinder,
						domainCameraMountedSettings, domainPrintedMarks, domainColour, domainTraversebar);

		// A slot stays null when no configuration with that direction is present, and the built
		// print unit then returns null from the matching getter.
		DomainPrintUnitConfiguration lengthConfiguration = null;
		DomainPrintUnitConfiguration sideConfiguration = null;
		// For each configuration, the motion and the three register-control parts are built first,
		// because the register-control factory and the configuration factory take them as inputs.
		for (Configuration configuration : printUnit.getConfiguration()) {

			DomainJobConfigurationMotion aConfigurationMotion = DomainJobConfigurationMotionFactory.createDomainPrintUnitConfigurationMotion(configuration.getMotion());
			
			DomainPrintUnitConfigurationRegisterControlSetValues aRegisterControlValues = DomainPrintUnitConfigurationRegisterControlSetValuesFactory.createDomainPrintUnitConfigurationRegisterControlSetValues(configuration.getRegisterControl().getSetValuesMm());
			DomainPrintUnitConfigurationRegisterControlSetTolerances aRegisterControlTolerances = DomainPrintUnitConfigurationRegisterControlSetTolerancesFactory.createDomainPrintUnitConfigurationRegisterControlSetValues(configuration.getRegisterControl().getTolerancesMm());
			DomainPrintUnitConfigurationRegisterControlInsetterLevel aRegisterControlInsetterLevel = DomainPrintUnitConfigurationRegisterControlInsetterLevelFactory.createDomainConfigurationPrintUnitRegisterControlInsetterLevel( configuration.getRegisterControl().getInsetterLevel());
			
			// Combines the raw register control with the set values, tolerances and insetter level
			// built just above.
			DomainPrintUnitConfigurationRegisterControl aRegisterControl = DomainPrintUnitConfigurationRegisterControlFactory.createDomainConfigurationPrintUnitRegisterControl(configuration.getRegisterControl(), aRegisterControlValues, aRegisterControlTolerances, aRegisterControlInsetterLevel);

			// Matching is exact and case-sensitive: "length" and "side" fill the two slots,
			// "Length" or any other text reaches the throw below, and a null direction throws
			// NullPointerException at this equals call. A repeated direction overwrites the
			// earlier one, so for the list side, length, side the last side configuration is kept.
			if (configuration.getDirection().equals("length")) {
				lengthConfiguration = DomainPrintUnitConfigurationFactory
						.createDomainPrintUnitConfiguration(configuration, aConfigurationMotion, aRegisterControl);
			} else if (configuration.getDirection().equals("side")) {
				sideConfiguration = DomainPrintUnitConfigurationFactory
						.createDomainPrintUnitConfiguration(configuration, aConfigurationMotion, aRegisterControl);
			} else {
				// One unknown direction aborts the whole conversion, and no print unit is returned
				// even if the other configurations were valid.
				throw new IllegalArgumentException(
						"Print unit configuration direction " + configuration.getDirection() + " unknown.");
			}
		}
		
		// The definition is built first and then handed to the measurement factory along with the
		// raw measurement element.
		DomainPrintUnitMeasurementDefinition domainPrintUnitMeasurementDefinition = DomainPrintUnitMeasurementDefinitionFactory.createDomainPrintUnitMeasurementDefinition(printUnit.getMeasurement().getMeasurementDefinition());
		
		DomainPrintUnitMeasurement domainPrintUnitMeasurement = DomainPrintUnitMeasurementFactory.createDomainPrintUnitMeasurement(printUnit.getMeasurement(), domainPrintUnitMeasurementDefinition);
		
		// The raw PrintUnit is passed along as well, so the domain object can read and write its
		// scalar fields directly.
		return new DomainJobPrintUnitImpl(printUnit, domainPrintUnitProperties, lengthConfiguration, sideConfiguration, domainPrintUnitMeasurement);

	}

}
