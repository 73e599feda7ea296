/*
 * Turns one persistence PrintUnit into a DomainJobPrintUnit by building its parts bottom-up, one
 * factory per part, and then assembling them. The property parts come first and are combined into
 * one properties object. Each configuration entry is then turned into a motion part and a register
 * control part, and its direction string decides whether it becomes the length or the side
 * configuration. The measurement definition is built before the measurement that contains it, and
 * the result keeps a reference to the original PrintUnit itself.
 */
package de.melvelor.register.domainjob.impl.job.printunit;

import de.melvelor.register.domainjob.api.job.printunit.DomainJobPrintUnit;
import de.melvelor.register.domainjob.api.job.printunit.configuration.DomainPrintUnitConfiguration;
import de.melvelor.register.domainjob.api.job.printunit.configuration.motion.DomainJobConfigurationMotion;
import de.melvelor.register.domainjob.api.job.printunit.configuration.registercontrol.DomainPrintUnitConfigurationRegisterControl;
import de.melvelor.register.domainjob.api.job.printunit.configuration.registercontrol.insetterlevel.DomainPrintUnitConfigurationRegisterControlInsetterLevel;
import de.melvelor.register.domainjob.api.job.printunit.configuration.registercontrol.parameterSet.DomainPrintUnitConfigurationRegisterControlParameterSet;
import de.melvelor.register.domainjob.api.job.printunit.configuration.registercontrol.setValues.DomainPrintUnitConfigurationRegisterControlSetValue;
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
import de.melvelor.register.domainjob.impl.job.printunit.configuration.registercontrol.parameterSet.DomainPrintUnitConfigurationRegisterControlParameterSetFactory;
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
 * Factory to create a domain print unit object out of the persistence print unit object.
 */

public class DomainJobPrintUnitFactory
{
    /**
     * Every nested element read here must be present, because the getters are chained without
     * checks. That covers the print unit properties, each configuration's register control, and
     * the measurement with its definition. An unknown configuration direction aborts the whole
     * conversion with an IllegalArgumentException, and no print unit is returned.
     */
    public static DomainJobPrintUnit createDomainPrintUnit( PrintUnit printUnit )
    {
        // Each property part is converted from its own child of the print unit properties element.
        DomainPrintUnitPropertiesWebGuidance domainWebGuidance = DomainPrintUnitPropertiesWebGuidanceFactory
                .createDomainWebGuidance(printUnit.getPrintUnitProperties().getWebGuidance());

        DomainPrintUnitPropertiesCylinder domainCylinder = DomainPrintUnitPropertiesCylinderFactory
                .createDomainCylinder(printUnit.getPrintUnitProperties().getCylinder());

        // The traverse bar factory receives the whole properties element, not one child of it like
        // the factories around it.
        DomainPrintUnitPropertiesTraversebar domainTraversebar = DomainPrintUnitPropertiesTraversebarFactory
                .createDomainPrintUnitPropertiesTraversebar(printUnit.getPrintUnitProperties());

        DomainPrintUnitPropertiesColour domainColour = DomainPrintUnitPropertiesColourFactory
                .createDomainPrintUnitPropertiesColour(printUnit.getPrintUnitProperties().getColour());

        DomainPrintUnitPropertiesPrintedMarks domainPrintedMarks = DomainPrintUnitPropertiesPrintedMarksFactory
                .createDomainPrintUnitPropertiesPrintedMarks(printUnit.getPrintUnitProperties().getPrintedMarks());

        DomainPrintUnitPropertiesCameraMountedSettings domainCameraMountedSettings = DomainPrintUnitPropertiesCameraMountedSettingsFactory
                .createDomainPrintUnitPropertiesCameraMountedSettings(printUnit.getPrintUnitProperties().getCameraMountedSettings());

        // All six property parts must be finished domain objects before this call, because the
        // properties object takes them as ready-made arguments.
        DomainJobPrintUnitProperties domainPrintUnitProperties = DomainPrintUnitPropertiesFactory
                .createDomainPrintUnitProperties(domainWebGuidance,
                    domainCylinder, domainCameraMountedSettings,
                    domainPrintedMarks, domainColour,
                    domainTraversebar);

        // Each configuration stays null if no configuration entry has that direction.
        // DomainJobPrintUnitImpl then holds null, and its automatic-selection methods skip the
        // absent direction.
        DomainPrintUnitConfiguration lengthConfiguration = null;
        DomainPrintUnitConfiguration sideConfiguration = null;

        // An empty array leaves both directions null. The loop does not require one entry per
        // direction, or any at all.
        Configuration[] configurationList = printUnit.getConfiguration();

        for (Configuration configuration: configurationList)
        {
            // Each entry is converted in full before its direction is checked. An entry with an
            // unknown direction therefore still has all its parts built before the exception is
            // thrown.
            DomainJobConfigurationMotion aConfigurationMotion = DomainJobConfigurationMotionFactory.createDomainPrintUnitConfigurationMotion(configuration.getMotion());
            // Fix and sequential set values are both derived from the same set-values element, by
            // two different factory methods.
            DomainPrintUnitConfigurationRegisterControlSetValue aRegisterControlValuesFix = DomainPrintUnitConfigurationRegisterControlSetValuesFactory.createDomainPrintUnitConfigurationRegisterControlSetValuesFix(configuration.getRegisterControl().getSetValuesMm());
            DomainPrintUnitConfigurationRegisterControlSetValue aRegisterControlValuesSeq = DomainPrintUnitConfigurationRegisterControlSetValuesFactory.createDomainPrintUnitConfigurationRegisterControlSetValuesSeqential(configuration.getRegisterControl().getSetValuesMm());
            // Tolerances come from their own element of the register control, separate from the
            // set values.
            DomainPrintUnitConfigurationRegisterControlSetTolerances aRegisterControlTolerances = DomainPrintUnitConfigurationRegisterControlSetTolerancesFactory.createDomainPrintUnitConfigurationRegisterControlSetValues(configuration.getRegisterControl().getTolerancesMm());
            DomainPrintUnitConfigurationRegisterControlInsetterLevel aRegisterControlInsetterLevel = DomainPrintUnitConfigurationRegisterControlInsetterLevelFactory.createDomainConfigurationPrintUnitRegisterControlInsetterLevel(configuration.getRegisterControl().getInsetterLevel());
            // The forward and backward parameter sets both read the whole register control element
            // rather than a nested child.
            DomainPrintUnitConfigurationRegisterControlParameterSet aRegisterControlParameterSetForward = DomainPrintUnitConfigurationRegisterControlParameterSetFactory.createDomainPrintUnitConfigurationRegisterControlParameterSetForward(configuration.getRegisterControl());
            DomainPrintUnitConfigurationRegisterControlParameterSet aRegisterControlParameterSetBackward = DomainPrintUnitConfigurationRegisterControlParameterSetFactory.createDomainPrintUnitConfigurationRegisterControlParameterSetBackward(configuration.getRegisterControl());
            // Composed from the persistence register control element plus the six domain parts
            // built above, so all of those must exist first. The motion part is not part of it and
            // is passed on separately.
            DomainPrintUnitConfigurationRegisterControl aRegisterControl = DomainPrintUnitConfigurationRegisterControlFactory.createDomainConfigurationPrintUnitRegisterControl(configuration.getRegisterControl(), aRegisterControlParameterSetForward, aRegisterControlParameterSetBackward, aRegisterControlValuesFix, aRegisterControlValuesSeq, aRegisterControlTolerances, aRegisterControlInsetterLevel);

            // Direction matching is exact and case-sensitive: "length" fills the length slot,
            // "side" fills the side slot, and anything else, such as "Length", throws. When two
            // entries share a direction, the later one overwrites the earlier. For example, the
            // directions ["length", "side", "length"] keep the third entry as the length
            // configuration and the second as the side configuration.
            if ( configuration.getDirection().equals("length") )
                lengthConfiguration = DomainPrintUnitConfigurationFactory.createDomainPrintUnitConfiguration( configuration, aConfigurationMotion, aRegisterControl );
            else if ( configuration.getDirection().equals("side") )
                sideConfiguration = DomainPrintUnitConfigurationFactory.createDomainPrintUnitConfiguration( configuration, aConfigurationMotion, aRegisterControl );
            else
                throw new IllegalArgumentException("Print unit configuration direction " + configuration.getDirection() + " unknown.");
        }

        // The definition is built first, because the measurement factory takes it as a finished
        // part alongside the raw measurement element.
        DomainPrintUnitMeasurementDefinition domainPrintUnitMeasurementDefinition =
                DomainPrintUnitMeasurementDefinitionFactory.createDomainPrintUnitMeasurementDefinition(printUnit.getMeasurement().getMeasurementDefinition());

        DomainPrintUnitMeasurement domainPrintUnitMeasurement = DomainPrintUnitMeasurementFactory.createDomainPrintUnitMeasurement(printUnit.getMeasurement(), domainPrintUnitMeasurementDefinition);

        // The persistence PrintUnit is passed along unchanged, so reads and writes of the id, fix
        // colour and takes-part flag go straight to it.
        return new DomainJobPrintUnitImpl(printUnit, domainPrintUnitProperties, lengthConfiguration, sideConfiguration, domainPrintUnitMeasurement );
    }
}
