/*
 * Adapts one persisted RegisterControl record to RegisterControlConfigurationInter. Parameter-set
 * and tuning-factor accessors read and write the record directly, and the nested wrappers made by
 * ConfigurationFactory are returned as given. Changes to the active and
 * automatic-measurand-selection flags also fire a property-change event on the shared notificable
 * under the key passed in. Switching activation also asks the measured-marks assignment manager to
 * make its assignment consistent again.
 */
package de.melvelor.register.business.direction;

import de.melvelor.register.business.AbstractBusinessContentObjectFacade;
import de.melvelor.register.business.measuredmarksassignmentproperty.MeasuredMarksAssignmentPropertyManager;
import de.melvelor.register.machine.functioncontrol.register.feedback.MeasurandSelectionMode;
import de.melvelor.register.persistence.generated.RegisterControl;

class RegisterControllerConfigurationImpl implements RegisterControlConfigurationInter {

	private final RegisterControl registerControl;
	private final SetValuesInter setValues;
	private final TolerancesInter tolerances;
	private final InsetterLevelInter insetterLevel;
	private final BacksidePrintunitParameterInter backsidePrintunitParameter;
	private final AbstractBusinessContentObjectFacade notificable;
	/**
	 * Event keys are chosen per direction by the caller, so the same class serves length and side.
	 */
	private final String isActiveChangedProperty;
	private final String isAutomaticMeasurandSelectionChangedProperty;
	private final ActivateableController activateableController;
	private final MeasurandSelectionMode defaultMeasurandSelectionMode;
	private final MeasuredMarksAssignmentPropertyManager measuredMarksAssignmentManager;

	RegisterControllerConfigurationImpl(
			final RegisterControl registerControl,
			final SetValuesInter setValues,
			final TolerancesInter tolerances,
			final InsetterLevelInter insetterLevel,
			final BacksidePrintunitParameterInter backsidePrintunitParameter,
			final AbstractBusinessContentObjectFacade notificable,
			final String isActiveChangedProperty,
			final String isAutomaticMeasurandSelectionChangedProperty,
			final ActivateableController activateableController,
			final MeasurandSelectionMode defaultMeasurandSelectionMode,
			final MeasuredMarksAssignmentPropertyManager measuredMarksAssignmentManager) {
		this.registerControl = registerControl;
		this.setValues = setValues;
		this.tolerances = tolerances;
		this.insetterLevel = insetterLevel;
		this.backsidePrintunitParameter = backsidePrintunitParameter;
		this.notificable = notificable;
		this.isActiveChangedProperty = isActiveChangedProperty;
		this.isAutomaticMeasurandSelectionChangedProperty = isAutomaticMeasurandSelectionChangedProperty;
		this.activateableController = activateableController;
		this.defaultMeasurandSelectionMode = defaultMeasurandSelectionMode;
		this.measuredMarksAssignmentManager = measuredMarksAssignmentManager;
	}

	@Override
	public int getControlParameterSetForward() {
		return registerControl.getControlParametersetForward();
	}

	@Override
	public void setControlParameterSetForward(final int controlParameterSet) {
		registerControl.setControlParametersetForward(controlParameterSet);
	}

	@Override
	public int getControlParameterSetBackward() {
		return registerControl.getControlParametersetBackward();
	}

	@Override
	public void setControlParameterSetBackward(final int controlParameterSet) {
		registerControl.setControlParametersetBackward(controlParameterSet);
	}

	@Override
	public int getControlTuningFactor() {
		return registerControl.getControlTuningFactor();
	}

	@Override
	public void setControlTuningFactor(final int controlTuningFactor) {
		registerControl.setControlTuningFactor(controlTuningFactor);
	}

	@Override
	public SetValuesInter getSetValues() {
		return setValues;
	}

	@Override
	public TolerancesInter getTolerances() {
		return tolerances;
	}

	@Override
	public InsetterLevelInter getInsetterLevel() {
		return insetterLevel;
	}

	@Override
	public BacksidePrintunitParameterInter getBacksidePrintunitParameter() {
		return backsidePrintunitParameter;
	}

	@Override
	public boolean isActivateable() {
		// Delegates to the direction-specific rule instead of reading the record, unlike isActive.
		return activateableController.isActivateable();
	}

	@Override
	public boolean isActive() {
		return registerControl.getActive();
	}

	@Override
	public boolean isAutomaticMeasurandSelection() {
		return registerControl.getAutomaticMeasurandSelection();
	}

	/**
	 * Makes the first setActive call on this instance run in full even when the value matches the
	 * stored one. That call announces the initial state and triggers the assignment check. The
	 * flag is never set back to true.
	 */
	private boolean isFirstMethodInvocation = true;

	@Override
	public void setActive(final boolean isActive) {
		final boolean isActiveBefore = registerControl.getActive();
		// Example: with true stored, a first setActive(true) goes on, and a second setActive(true)
		// returns here with no event.
		if (isActive == isActiveBefore && !isFirstMethodInvocation) {
			return;
		}
		isFirstMethodInvocation = false;
		// The record is written before the event fires, so listeners that read isActive already
		// see the new value.
		registerControl.setActive(isActive);
		notificable.firePropertyChanged(notificable, isActiveChangedProperty, isActiveBefore, isActive);
		// Runs after listeners were notified, with false as its argument, on every real change and
		// on the first call.
		measuredMarksAssignmentManager.ensureConsistentAssignment(false);
	}

	@Override
	public void setAutomaticMeasurandSelection(final boolean isAutomaticMeasurandSelection) {
		// Unlike setActive there is no early return: the value is written and the event fired even
		// when nothing changed.
		final boolean isAutomaticMeasurandSelectionBefore = registerControl.getAutomaticMeasurandSelection();
		registerControl.setAutomaticMeasurandSelection(isAutomaticMeasurandSelection);
		notificable.firePropertyChanged(notificable, isAutomaticMeasurandSelectionChangedProperty,
				isAutomaticMeasurandSelectionBefore, isAutomaticMeasurandSelection);
	}

	@Override
	public MeasurandSelectionMode getDefaultMeasurandSelectionMode() {
		return defaultMeasurandSelectionMode;
	}
}
