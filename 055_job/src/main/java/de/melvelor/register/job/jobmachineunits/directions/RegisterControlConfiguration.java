package de.melvelor.register.job.jobmachineunits.directions;

import de.melvelor.register.job.jobmachineunits.PrintUnitMeasurandSelectionMode;

/**
 * Register-control settings for one direction, length or side, of a print unit, stored for the
 * next job. ConfigurationFactory builds one instance per direction.
 */
public interface RegisterControlConfiguration {

	/**
	 * Activateability depends over all on the available navigation system in
	 * cooperation with the printunit specific settings (Option-Settings). The
	 * regler on is also dependent on the plausibility of the currently assigned
	 * references, and more. The current state of activatibility is provided on
	 * that function.
	 * 
	 * @see #setActive(boolean)
	 * @see #isActive()
	 * 
	 * @return TRUE if the regler for the next job is activatable.
	 */
	boolean isActivateable();

	/**
	 * Occurs e.g. on user switches the regler on/off. The state is stored
	 * dedicated for the next job, but not for the job in process.
	 * <p>
	 * The regler is only activated in the machine in the concrete job, when
	 * defined here and is activatable (i.e. the option is set in the setting
	 * and there are a pair of marks configured).
	 * <p>
	 * The configured state may activated may be different (set in the job
	 * management of the machine)
	 * 
	 * @see #isActive()
	 * @see #isActivateable()
	 * @return The configured state of the register control, as it was saved on
	 *         the last time configuration data were collected
	 */
	boolean isActive();

	/**
	 * @see #isActive()
	 */
	void setActive(boolean active);

	/**
	 * Forward and backward each hold their own control parameter set number.
	 */
	int getControlParameterSetForward();

	void setControlParameterSetForward(int controlParameterSetForward);

	int getControlParameterSetBackward();

	void setControlParameterSetBackward(int controlParameterSetBackward);

	int getControlTuningFactor();

	void setControlTuningFactor(int controlTuningFactor);

	/**
	 * If TRUE the register control switches the measurands on the fly, if
	 * needed to have a control always (not in jobBegin, if the first seen mark
	 * is the sequential reference mark, the register control is switched off
	 * until the reference mark is seen).
	 * 
	 * @return TRUE if the register control applies measurand automatic.
	 *         Otherwise false.
	 */
	boolean isAutomaticMeasurandSelection();

	void setAutomaticMeasurandSelection(boolean automaticMeasurandSelection);

	/**
	 * Until the measurand is changed/selected the last successfully switched
	 * measurand is used. At this moment the measurand is initialized with the
	 * default measuring mode. The selection of the default measuring mode is
	 * user given (expert config item), actually as followed: Fix mark
	 * measurement when fix mark available; else sequential measurement.
	 * 
	 * @return The measurand (the mark) which is used for register control when
	 *         the busy machine up-units produce no locus data, or the register
	 *         control is new create.
	 */
	PrintUnitMeasurandSelectionMode getDefaultMeasurandSelectionMode();

	/**
	 * Setting a value fires a change event under the direction-specific property name passed in by
	 * ConfigurationFactory.
	 */
	SetValuesInter getSetValues();

	/**
	 * Built with a lower bound of 0 and an upper bound of reglerToleranzMaxMM.
	 * ToleranceLevelProperty writes its defaults here.
	 */
	TolerancesInter getTolerances();

	/**
	 * The value for count of repeats for one registercontroller (one printunit
	 * can have some insetters)
	 */
	InsetterLevelInter getInsetterLevel();

	/**
	 * Setting the design offset fires an event under a direction-specific name, carrying the old
	 * and new millimetre values.
	 */
	BacksidePrintunitParameterInter getBacksidePrintunitParameter();
}
