/*
 * Adapts one direction's domain register-control object to RegisterControlConfiguration. Parameter
 * sets and the tuning factor pass straight through without events. setActive and
 * setAutomaticMeasurandSelection write the domain object and then fire a change event on the
 * shared facade under the key given at construction. The active state is also mirrored in a
 * property manager for listeners. isActivateable is delegated to the direction's rule on every
 * call.
 */
package de.melvelor.register.job.jobmachineunits.directions;

import de.melvelor.loosecoupling.business.AbstractBusinessContentObjectFacade;
import de.melvelor.loosecoupling.property.Listenable;
import de.melvelor.loosecoupling.property.util.DefaultPropertyManager;
import de.melvelor.register.domainjob.api.job.printunit.configuration.registercontrol.DomainPrintUnitConfigurationRegisterControl;
import de.melvelor.register.job.jobmachineunits.PrintUnitMeasurandSelectionMode;

class RegisterControllerConfigurationImpl implements RegisterControlConfiguration {
	private final DomainPrintUnitConfigurationRegisterControl registerControl;
	private final SetValuesInter setValues;
	private final TolerancesInter tolerances;
	private final InsetterLevelInter insetterLevel;

	private final AbstractBusinessContentObjectFacade notificable;
	private final String isActiveChangedProperty;
	private final String isAutomaticMeasurandSelectionChangedProperty;

	private final ActivateableController activateableController;
	private final PrintUnitMeasurandSelectionMode defaultMeasurandSelectionMode;

	/**
	 * Mirror of the domain active flag, seeded from the domain in the constructor. After that it
	 * is updated only by setActive, so writes made to the domain object elsewhere do not reach it.
	 */
	private final DefaultPropertyManager<Boolean> registerControllerActivationProperty;

	RegisterControllerConfigurationImpl(final DomainPrintUnitConfigurationRegisterControl registerControl,
			final SetValuesInter setValues, final TolerancesInter tolerances, final InsetterLevelInter insetterLevel,
			final AbstractBusinessContentObjectFacade notificable, final String isActiveChangedProperty,
			final String isAutomaticMeasurandSelectionChangedProperty,
			final ActivateableController activateableController, final PrintUnitMeasurandSelectionMode defaultMeasurandSelectionMode) {
		this.registerControl = registerControl;
		this.setValues = setValues;
		this.tolerances = tolerances;
		this.insetterLevel = insetterLevel;

		this.notificable = notificable;
		this.isActiveChangedProperty = isActiveChangedProperty;
		this.isAutomaticMeasurandSelectionChangedProperty = isAutomaticMeasurandSelectionChangedProperty;

		this.activateableController = activateableController;
		this.defaultMeasurandSelectionMode = defaultMeasurandSelectionMode;

		// The name is built from the class name plus a fixed suffix, so every instance, length or
		// side, uses the same name.
		this.registerControllerActivationProperty = new DefaultPropertyManager<>(
				RegisterControllerConfigurationImpl.class.getName() + "-isRegisterControllerActiveProperty");
		this.registerControllerActivationProperty.getChangeable().change(registerControl.isActive());
	}

	@Override
	public Listenable<Boolean> getRegisterControllerActivationListenable() {
		return this.registerControllerActivationProperty.getListenable();
	}

	@Override
	public int getControlParameterSetForward() {
		return this.registerControl.getControlParametersetForward();
	}

	@Override
	public void setControlParameterSetForward(final int controlParameterSet) {
		this.registerControl.setControlParametersetForward(controlParameterSet);
	}

	@Override
	public int getControlParameterSetBackward() {
		return this.registerControl.getControlParametersetBackward();
	}

	@Override
	public void setControlParameterSetBackward(final int controlParameterSet) {
		this.registerControl.setControlParametersetBackward(controlParameterSet);
	}

	@Override
	public int getControlTuningFactor() {
		return this.registerControl.getControlTuningFactor();
	}

	@Override
	public void setControlTuningFactor(final int controlTuningFactor) {
		this.registerControl.setControlTuningFactor(controlTuningFactor);
	}

	@Override
	public SetValuesInter getSetValues() {
		return this.setValues;
	}

	@Override
	public TolerancesInter getTolerances() {
		return this.tolerances;
	}

	@Override
	public InsetterLevelInter getInsetterLevel() {
		return this.insetterLevel;
	}

	@Override
	public boolean isActivateable() {
		return this.activateableController.isActivateable();
	}

	@Override
	public boolean isActive() {
		// Reads the domain flag, not the mirror, so it can differ from the listenable if the
		// domain was changed elsewhere.
		return this.registerControl.getActive();
	}

	@Override
	public boolean isAutomaticMeasurandSelection() {
		return this.registerControl.getAutomaticMeasurandSelection();
	}

	/**
	 * Lets the first setActive call always write, update the mirror and fire an event, even when
	 * the value matches the stored one.
	 */
	private boolean isFirstMethodInvocation = true;

	@Override
	public void setActive(final boolean isActive) {
		boolean isActiveBefore = this.registerControl.getActive();
		// For example, with the domain active: a first setActive(true) writes and fires true to
		// true, and a second setActive(true) returns here without doing anything.
		if (isActive == isActiveBefore && !this.isFirstMethodInvocation) {
			return;
		}
		else {
			this.isFirstMethodInvocation = false;
		}

		// The domain is written before the mirror and the event, so listeners reading isActive see
		// the new value.
		this.registerControl.setActive(isActive);
		this.registerControllerActivationProperty.getChangeable().change(isActive);
		this.notificable.firePropertyChanged(this.notificable, this.isActiveChangedProperty, isActiveBefore, isActive);
	}

	@Override
	public void setAutomaticMeasurandSelection(final boolean isAutomaticMeasurandSelection) {
		// Unlike setActive, nothing here skips an unchanged value: the write and the event happen
		// on every call.
		boolean isAutomaticMeasurandSelectionBefore = this.registerControl.getAutomaticMeasurandSelection();
		this.registerControl.setAutomaticMeasurandSelection(isAutomaticMeasurandSelection);
		this.notificable.firePropertyChanged(this.notificable, this.isAutomaticMeasurandSelectionChangedProperty,
				isAutomaticMeasurandSelectionBefore, isAutomaticMeasurandSelection);
	}

	@Override
	public PrintUnitMeasurandSelectionMode getDefaultMeasurandSelectionMode() {
		return this.defaultMeasurandSelectionMode;
	}

}
