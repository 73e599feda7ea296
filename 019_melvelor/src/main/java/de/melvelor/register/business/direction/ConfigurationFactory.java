/*
 * Builds the configuration view for one print unit in one register direction, length or side. Both
 * factory methods follow the same steps and differ only in three things: which persisted
 * Configuration JobHelper returns, which ActivateableController subclass they create, and which
 * property-name keys they hand on. Each step wraps a sub-object of the persisted RegisterControl
 * in a small wrapper that writes through to it and fires change events on the notificable facade.
 * The wrappers are then gathered into one RegisterControllerConfigurationImpl. The motion part is
 * a target position picked once, at build time.
 */
package de.melvelor.register.business.direction;

import de.melvelor.register.business.AbstractBusinessContentObjectFacade;
import de.melvelor.register.business.IPrintUnitFacade;
import de.melvelor.register.business.measuredmarksassignmentproperty.MeasuredMarksAssignmentPropertyManager;
import de.melvelor.register.business.parameter.IParameterSet;
import de.melvelor.register.business.proxy.impl.machine.api.units.motion.MotionConfiguration;
import de.melvelor.register.dataexchange.JobHelper;
import de.melvelor.register.machine.functioncontrol.register.feedback.MeasurandSelectionMode;
import de.melvelor.register.persistence.generated.Configuration;
import de.melvelor.register.persistence.generated.PrintUnit;

public class ConfigurationFactory {

	/**
	 * Builds a new object graph on each call. The wrappers keep references to the persisted
	 * objects, so setters on the result change the job data read here.
	 */
	public static ConfigurationInter createConfigurationLength(
			final PrintUnit printUnit,
			final IPrintUnitFacade printUnitFacade,
			final IParameterSet printUnitConfiguration,
			final AbstractBusinessContentObjectFacade notificable,
			final MotionConfiguration motionConfiguration,
			final MeasuredMarksAssignmentPropertyManager measuredMarksAssignmentPropertyManager,
			final double reglerToleranzMaxMM,
			MeasurandSelectionMode defaultMeasurandSelectionMode) {

		// Every later step reads from this one configuration, so all wrappers belong to the length
		// direction; taking a different configuration here would mix directions.
		final Configuration configuration = JobHelper.getLengthConfiguration(printUnit);
		final SetValuesInter setValues = new SetValuesImpl(
				configuration.getRegisterControl().getSetValuesMm(),
				notificable,
				"printunit.regler-sollwert-folge-laengs",
				"printunit.regler-sollwert-stand-laengs");
		// The tolerance range runs from 0 up to reglerToleranzMaxMM, e.g. 0 to 2.0 when 2.0 is
		// passed; the warning and alarm values themselves come from the job.
		final TolerancesInter tolerances = new TolerancesImpl(
				0,
				reglerToleranzMaxMM,
				configuration.getRegisterControl().getTolerancesMm(),
				notificable,
				"printunit.regler-toleranz-vorwarnung-laengs",
				"printunit.regler-toleranz-alarm-laengs");
		// The level is copied as a plain int now, so later changes to the persisted insetter level
		// do not reach this wrapper.
		final InsetterLevelInter insetterLevel = new InsetterLevelImpl(
				configuration.getRegisterControl().getInsetterLevel().getValue());
		final BacksidePrintunitParameterInter backsidePrintunitParameter = new BacksidePrintunitParameterImpl(
				configuration.getRegisterControl().getBacksidePrintunitParameter(),
				notificable,
				"printunit.regler-backside-printunit-designoffset-laengs");
		// This object is asked isActivateable later, so its answer reflects the parameter set and
		// print unit at that time, not at build time.
		final ActivateableController activateableController = new ActivateableControllerLength(printUnitFacade,
				printUnitConfiguration);
		final double positionMm;
		// A target position stored in the job wins; the motion configuration default is used only
		// when the job has none. Example: a job without a value and a default of 12.5 give 12.5.
		if (configuration.getMotion().hasTargetPositionMm() == false) {
			positionMm = motionConfiguration.getTargetPositionMm();
		} else {
			positionMm = configuration.getMotion().getTargetPositionMm();
		}
		final ConfigurationMotionImpl configurationMotion = new ConfigurationMotionImpl(positionMm);
		// Both directions pass the same automatic-measurand-selection key, so that event name
		// alone does not tell which direction changed.
		return new ConfigurationImpl(
				configurationMotion,
				new RegisterControllerConfigurationImpl(
						configuration.getRegisterControl(),
						setValues,
						tolerances,
						insetterLevel,
						backsidePrintunitParameter,
						notificable,
						"printunit.regler-laengs",
						"printunit.automatic-measurand-selection",
						activateableController,
						defaultMeasurandSelectionMode,
						measuredMarksAssignmentPropertyManager));
	}

	/**
	 * Mirrors createConfigurationLength for the side direction, with side keys and the side
	 * activation rule; changes to one method usually need the same change in the other.
	 */
	public static ConfigurationInter createConfigurationSide(
			final PrintUnit printUnit,
			final IPrintUnitFacade printUnitFacade,
			final IParameterSet printUnitConfiguration,
			final AbstractBusinessContentObjectFacade notificable,
			final MotionConfiguration motionConfiguration,
			final MeasuredMarksAssignmentPropertyManager measuredMarksAssignmentPropertyManager,
			final double reglerToleranzMaxMM,
			final MeasurandSelectionMode defaultMeasurandSelectionMode) {

		final Configuration configuration = JobHelper.getSideConfiguration(printUnit);
		final SetValuesInter setValues = new SetValuesImpl(
				configuration.getRegisterControl().getSetValuesMm(),
				notificable,
				"printunit.regler-sollwert-folge-seite",
				"printunit.regler-sollwert-stand-seite");
		final TolerancesInter tolerances = new TolerancesImpl(
				0,
				reglerToleranzMaxMM,
				configuration.getRegisterControl().getTolerancesMm(),
				notificable,
				"printunit.regler-toleranz-vorwarnung-seite",
				"printunit.regler-toleranz-alarm-seite");
		final InsetterLevelInter insetterLevel = new InsetterLevelImpl(
				configuration.getRegisterControl().getInsetterLevel().getValue());
		final BacksidePrintunitParameterInter backsidePrintunitParameter = new BacksidePrintunitParameterImpl(
				configuration.getRegisterControl().getBacksidePrintunitParameter(),
				notificable,
				"printunit.regler-backside-printunit-designoffset-seite");
		final ActivateableController activateableController = new ActivateableControllerSide(printUnitFacade,
				printUnitConfiguration);
		final double positionMm;
		// Same precedence as the length direction: the job's stored position first, then the
		// motion configuration default.
		if (configuration.getMotion().hasTargetPositionMm() == false) {
			positionMm = motionConfiguration.getTargetPositionMm();
		} else {
			positionMm = configuration.getMotion().getTargetPositionMm();
		}
		final ConfigurationMotionImpl configurationMotion = new ConfigurationMotionImpl(positionMm);
		return new ConfigurationImpl(
				configurationMotion,
				new RegisterControllerConfigurationImpl(
						configuration.getRegisterControl(),
						setValues,
						tolerances,
						insetterLevel,
						backsidePrintunitParameter,
						notificable,
						"printunit.regler-seite",
						"printunit.automatic-measurand-selection",
						activateableController,
						defaultMeasurandSelectionMode,
						measuredMarksAssignmentPropertyManager));
	}
}
