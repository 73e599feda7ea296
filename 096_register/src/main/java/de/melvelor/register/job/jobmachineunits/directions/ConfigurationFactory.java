/*
 * Builds the configuration for one print unit's length or side direction by wrapping the domain
 * configuration parts in this package's adapters. Each method takes that direction's domain
 * configuration and wraps its set values, tolerances and insetter level. It then picks the
 * matching configured direction from the machine unit and combines everything with a motion
 * wrapper into a ConfigurationImpl. The two methods differ in which domain part they read, the
 * property keys used for change events, and the activation rule. The side method also needs the
 * machine's side-against-fix-value flag and a reference-mark rule.
 */
package de.melvelor.register.job.jobmachineunits.directions;

import de.melvelor.loosecoupling.business.AbstractBusinessContentObjectFacade;
import de.melvelor.register.domainjob.api.job.printunit.DomainJobPrintUnit;
import de.melvelor.register.domainjob.api.job.printunit.configuration.DomainPrintUnitConfiguration;
import de.melvelor.register.job.jobmachineunits.IPrintUnitFacade;
import de.melvelor.register.job.jobmachineunits.PrintUnitMeasurandSelectionMode;
import de.melvelor.register.machine.api.units.MachineUnit;
import de.melvelor.register.machine.api.units.directions.ConfiguredDirection;

  public class ConfigurationFactory {

    public static ConfigurationInter createConfigurationLength(final  DomainJobPrintUnit printUnit,
            final IPrintUnitFacade printUnitFacade, final MachineUnit machineUnit, final AbstractBusinessContentObjectFacade notificable,
            final double reglerToleranzMaxMM, final PrintUnitMeasurandSelectionMode defaultMeasurandSelectionMode) {
        final DomainPrintUnitConfiguration configuration = printUnit.getConfigurationLength();

        // The first key is fired when the sequential set value changes and the second when the fix
        // set value changes, matching SetValuesImpl's constructor order.
        final SetValuesInter setValues = new SetValuesImpl(configuration.getRegisterControl()
                .getSetValuesMm(), notificable, "printunit.regler-sollwert-folge-laengs", "printunit.regler-sollwert-stand-laengs");

        // The tolerance range is fixed from 0 to reglerToleranzMaxMM. The keys are for the warning
        // change and then the alarm change.
        final TolerancesInter tolerances = new TolerancesImpl(0., reglerToleranzMaxMM, configuration.getRegisterControl()
                .getTolerancesMm(), notificable, "printunit.regler-toleranz-vorwarnung-laengs", "printunit.regler-toleranz-alarm-laengs");

        // The insetter level is read once here and stored as an int, so later changes in the
        // domain object do not reach the wrapper.
        final InsetterLevelInter insetterLevel = new InsetterLevelImpl(configuration.getRegisterControl()
                .getInsetterLevel()
                .getValue());

        final ConfiguredDirection configuredDirectionLength = machineUnit.getConfiguredDirections()
                .getConfiguredDirectionLength();
        final ActivateableController activateableController = new ActivateableControllerLength(
                printUnitFacade,
                configuredDirectionLength);

        final ConfigurationMotionImpl configurationMotion = new ConfigurationMotionImpl(configuration.getMotion());

        // The set values, tolerances and register control all fire on the same facade, so
        // listeners tell the events apart only by key.
        return new ConfigurationImpl(configurationMotion, new RegisterControllerConfigurationImpl(configuration.getRegisterControl(),
                setValues, tolerances, insetterLevel, notificable, "printunit.regler-laengs", "printunit.automatic-measurand-selection",
                activateableController, defaultMeasurandSelectionMode));
    }

    public static ConfigurationInter createConfigurationSide(final DomainJobPrintUnit printUnit,
            final IPrintUnitFacade printUnitFacade, final MachineUnit machineUnit, final AbstractBusinessContentObjectFacade notificable,
            final double reglerToleranzMaxMM, final PrintUnitMeasurandSelectionMode defaultMeasurandSelectionMode,
            final ReferenceMarkSideActiviable referenceMarkSideActiviable) {
        final DomainPrintUnitConfiguration configuration = printUnit.getConfigurationSide();

        final SetValuesInter setValues = new SetValuesImpl(configuration.getRegisterControl()
                .getSetValuesMm(), notificable, "printunit.regler-sollwert-folge-seite", "printunit.regler-sollwert-stand-seite");

        final TolerancesInter tolerances = new TolerancesImpl(0., reglerToleranzMaxMM, configuration.getRegisterControl()
                .getTolerancesMm(), notificable, "printunit.regler-toleranz-vorwarnung-seite", "printunit.regler-toleranz-alarm-seite");

        final InsetterLevelInter insetterLevel = new InsetterLevelImpl(configuration.getRegisterControl()
                .getInsetterLevel()
                .getValue());

        final ConfiguredDirection configuredDirectionSide = machineUnit.getConfiguredDirections()
                .getConfiguredDirectionSide();
        // The side-against-fix-value flag is read now and frozen into the rule, unlike the
        // activated flag, which the rule reads again on each check.
        final ActivateableController activateableController = new ActivateableControllerSide(
                printUnitFacade,
                configuredDirectionSide, machineUnit.getSideAgainstFixValueListenable().readAdmitNullValue(),
                referenceMarkSideActiviable);

        final ConfigurationMotionImpl configurationMotion = new ConfigurationMotionImpl(configuration.getMotion());
        return new ConfigurationImpl(configurationMotion,
                new RegisterControllerConfigurationImpl(configuration.getRegisterControl(), setValues, tolerances,
                        insetterLevel, notificable, "printunit.regler-seite", "printunit.automatic-measurand-selection",
                        activateableController, defaultMeasurandSelectionMode));
    }

}
