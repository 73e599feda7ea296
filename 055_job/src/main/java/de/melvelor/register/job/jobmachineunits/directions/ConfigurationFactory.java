/*
 * Builds the length and side configuration of a print unit from its persisted job data. Both
 * methods follow the same sequence. They take the direction's persisted Configuration and wrap its
 * set values, tolerances, insetter level and backside parameter. Those wrappers report changes
 * through the given notificable under direction-specific property names. Each method then picks
 * the target position and the activateability rule and combines everything into a
 * ConfigurationImpl. The two methods differ only in the persisted configuration and configured
 * direction they read, the property name suffixes, and the activateability class they use.
 */
package de.melvelor.register.job.jobmachineunits.directions;

import de.melvelor.loosecoupling.business.AbstractBusinessContentObjectFacade;
import de.melvelor.register.job.business.JobHelper;
import de.melvelor.register.job.jobmachineunits.IPrintUnitFacade;
import de.melvelor.register.job.jobmachineunits.PrintUnitMeasurandSelectionMode;
import de.melvelor.register.job.jobmeasuredmarks.MeasuredMarksAssignmentPropertyManager;
import de.melvelor.register.machine.api.units.MachineUnit;
import de.melvelor.register.machine.api.units.directions.ConfiguredDirection;
import de.melvelor.register.persistence.job.generated.Configuration;
import de.melvelor.register.persistence.job.generated.PrintUnit;

public class ConfigurationFactory {

	/**
	 * reglerToleranzMaxMM becomes the upper tolerance bound with 0 as the lower bound; the
	 * selection mode and the marks manager pass straight into the register-control configuration.
	 */
	public static ConfigurationInter createConfigurationLength(PrintUnit printUnit, IPrintUnitFacade printUnitFacade,
			MachineUnit machineUnit, AbstractBusinessContentObjectFacade notificable,
			MeasuredMarksAssignmentPropertyManager measuredMarksAssignmentPropertyManager,
			final double reglerToleranzMaxMM, PrintUnitMeasurandSelectionMode defaultMeasurandSelectionMode) {
		// The wrappers below receive sub-objects of this persisted Configuration; the backside
		// wrapper, for one, writes changes directly into it.
		Configuration configuration = JobHelper.getLengthConfiguration(printUnit);

		// set-values
		SetValuesInter setValues = new SetValuesImpl(configuration.getRegisterControl().getSetValuesMm(),
				notificable, "printunit.regler-sollwert-folge-laengs", "printunit.regler-sollwert-stand-laengs");

		// tolerances
		TolerancesInter tolerances = new TolerancesImpl(
				0, // The minValue (0) is the least value the user is
					// permitted to give (but not allowed by the
					// ratingsystem).
				reglerToleranzMaxMM,
				configuration.getRegisterControl().getTolerancesMm(),
				notificable,
				"printunit.regler-toleranz-vorwarnung-laengs",
				"printunit.regler-toleranz-alarm-laengs");

		// insetterlevel
		InsetterLevelInter insetterLevel = new InsetterLevelImpl(configuration.getRegisterControl().getInsetterLevel()
				.getValue());

		// backsidePrintunitParameter
		BacksidePrintunitParameterInter backsidePrintunitParameter = new BacksidePrintunitParameterImpl(
				configuration.getRegisterControl().getBacksidePrintunitParameter(), notificable,
				"printunit.regler-backside-printunit-designoffset-laengs");

		// register-control configuration
		ConfiguredDirection configuredDirectionLength = machineUnit.getConfiguredDirections()
				.getConfiguredDirectionLength();
		// The length rule checks only the activated flag and the fix-colour MASTER role;
		// algorithm, reference mark and measuring method do not matter.
		ActivateableController activateableController = new ActivateableControllerLength(printUnitFacade,
				configuredDirectionLength);
		// motion
		double positionMm = 0d;
		// A stored job target position wins; without one, the machine direction's motion default
		// is used (no stored value, machine default 12.5 gives 12.5).
		if (!configuration.getMotion().hasTargetPositionMm()) {
			positionMm = configuredDirectionLength.getMotionConfiguration().getTargetPositionMm();
		} else {
			positionMm = configuration.getMotion().getTargetPositionMm();
		}
		ConfigurationMotionImpl configurationMotion = new ConfigurationMotionImpl(positionMm);
		// register-control configuration
		RegisterControllerConfigurationImpl configurationRegisterControlImpl = new RegisterControllerConfigurationImpl(
				configuration.getRegisterControl(),
				setValues,
				tolerances,
				insetterLevel,
				backsidePrintunitParameter,
				notificable,
				"printunit.regler-laengs",// switchOnOffChangedProperty,
				"printunit.automatic-measurand-selection", activateableController, defaultMeasurandSelectionMode,
				measuredMarksAssignmentPropertyManager);

		// Motion and register-control parts are joined into one configuration for the length
		// direction.
		return new ConfigurationImpl(configurationMotion, configurationRegisterControlImpl);
	}

	/**
	 * Mirrors createConfigurationLength, but uses the side configuration, the side direction,
	 * "-seite" property names and the side activateability rule.
	 */
	public static ConfigurationInter createConfigurationSide(PrintUnit printUnit, IPrintUnitFacade printUnitFacade,
			MachineUnit machineUnit, AbstractBusinessContentObjectFacade notificable,
			MeasuredMarksAssignmentPropertyManager measuredMarksAssignmentPropertyManager,
			final double reglerToleranzMaxMM, PrintUnitMeasurandSelectionMode defaultMeasurandSelectionMode) {
		Configuration configuration = JobHelper.getSideConfiguration(printUnit);

		// set-values
		SetValuesInter setValues = new SetValuesImpl(configuration.getRegisterControl().getSetValuesMm(),
				notificable, "printunit.regler-sollwert-folge-seite", "printunit.regler-sollwert-stand-seite");

		// tolerances
		TolerancesInter tolerances = new TolerancesImpl(
				0, // The minValue (0) is the least value the user is
					// permitted to give (but not allowed by the
					// ratingsystem).
				reglerToleranzMaxMM,
				configuration.getRegisterControl().getTolerancesMm(),
				notificable,
				"printunit.regler-toleranz-vorwarnung-seite",
				"printunit.regler-toleranz-alarm-seite");

		// insetterlevel
		InsetterLevelInter insetterLevel = new InsetterLevelImpl(configuration.getRegisterControl().getInsetterLevel()
				.getValue());

		// backsidePrintunitParameter
		BacksidePrintunitParameterInter backsidePrintunitParameter = new BacksidePrintunitParameterImpl(
				configuration.getRegisterControl().getBacksidePrintunitParameter(), notificable,
				"printunit.regler-backside-printunit-designoffset-seite");

		// register-control configuration
		ConfiguredDirection configuredDirectionSide = machineUnit.getConfiguredDirections()
				.getConfiguredDirectionSide();
		// The side-against-fix-value flag is read and unboxed once here, so later changes to the
		// machine unit's listenable are not seen by this controller.
		ActivateableController activateableController = new ActivateableControllerSide(printUnitFacade,
				configuredDirectionSide, (Boolean) machineUnit.getSideAgainstFixValueListenable().readAdmitNullValue());
		// motion
		double positionMm = 0d;
		// Same rule as for length: a stored target position overrides the machine's motion
		// default.
		if (!configuration.getMotion().hasTargetPositionMm()) {
			positionMm = configuredDirectionSide.getMotionConfiguration().getTargetPositionMm();
		} else {
			positionMm = configuration.getMotion().getTargetPositionMm();
		}
		ConfigurationMotionImpl configurationMotion = new ConfigurationMotionImpl(positionMm);
		// The automatic measurand selection property name is the same for length and side, while
		// the other property names carry a direction suffix.
		RegisterControllerConfigurationImpl configurationRegisterControlImpl = new RegisterControllerConfigurationImpl(
				configuration.getRegisterControl(),
				setValues,
				tolerances,
				insetterLevel,
				backsidePrintunitParameter,
				notificable,
				"printunit.regler-seite",// switchOnOffChangedProperty,
				"printunit.automatic-measurand-selection", activateableController, defaultMeasurandSelectionMode,
				measuredMarksAssignmentPropertyManager);

		// Motion and register-control parts are joined into one configuration for the side
		// direction.
		return new ConfigurationImpl(configurationMotion, configurationRegisterControlImpl);
	}
}
