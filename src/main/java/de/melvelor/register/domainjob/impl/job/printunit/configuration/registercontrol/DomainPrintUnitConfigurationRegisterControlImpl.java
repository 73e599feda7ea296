package de.melvelor.register.domainjob.impl.job.printunit.configuration.registercontrol;

import de.melvelor.register.domainjob.api.job.printunit.configuration.registercontrol.DomainPrintUnitConfigurationRegisterControl;
import de.melvelor.register.domainjob.api.job.printunit.configuration.registercontrol.insetterlevel.DomainPrintUnitConfigurationRegisterControlInsetterLevel;
import de.melvelor.register.domainjob.api.job.printunit.configuration.registercontrol.parameterSet.DomainPrintUnitConfigurationRegisterControlParameterSet;
import de.melvelor.register.domainjob.api.job.printunit.configuration.registercontrol.setValues.DomainPrintUnitConfigurationRegisterControlSetValue;
import de.melvelor.register.domainjob.api.job.printunit.configuration.registercontrol.setValues.DomainPrintUnitConfigurationRegisterControlSetValues;
import de.melvelor.register.domainjob.api.job.printunit.configuration.registercontrol.tolerances.DomainPrintUnitConfigurationRegisterControlSetTolerances;
import de.melvelor.register.domainjob.impl.job.printunit.configuration.registercontrol.setValue.DomainPrintUnitConfigurationRegisterControlSetValuesFactory;
import de.melvelor.register.persistence.job.generated.RegisterControl;

/**
 * The implementation of DomainPrintUnitConfigurationRegisterControl.
 */
public class DomainPrintUnitConfigurationRegisterControlImpl implements DomainPrintUnitConfigurationRegisterControl {

	/** The Constant serialVersionUID. */
	private static final long serialVersionUID = 1L;

	/** The register control. */
	private final RegisterControl registerControl;

	/** The forward parameter set. */
	private final DomainPrintUnitConfigurationRegisterControlParameterSet parameterSetForward;

	/** The backward parameter set. */
	private final DomainPrintUnitConfigurationRegisterControlParameterSet parameterSetBackward;

	/** The values fix. */
	private final DomainPrintUnitConfigurationRegisterControlSetValue valuesFix;

	/** The values seq. */
	private final DomainPrintUnitConfigurationRegisterControlSetValue valuesSeq;

	/** The tolerances. */
	private final DomainPrintUnitConfigurationRegisterControlSetTolerances tolerances;

	/** The insetter level. */
	private final DomainPrintUnitConfigurationRegisterControlInsetterLevel insetterLevel;

	/**
	 * Instantiates a new domain print unit configuration register control impl.
	 *
	 * @param aRegisterControl     the a register control
	 * @param aParameterSetForward the a parameter set forward
	 * @param aParameterSetBackward the a parameter set backward
	 * @param aValuesFix           the a values fix
	 * @param aValuesSeq           the a values seq
	 * @param aTolerances          the a tolerances
	 * @param aLevel        the a level
	 */
	DomainPrintUnitConfigurationRegisterControlImpl(RegisterControl aRegisterControl,
			DomainPrintUnitConfigurationRegisterControlParameterSet aParameterSetForward,
			DomainPrintUnitConfigurationRegisterControlParameterSet aParameterSetBackward,
			DomainPrintUnitConfigurationRegisterControlSetValue aValuesFix,
			DomainPrintUnitConfigurationRegisterControlSetValue aValuesSeq,
			DomainPrintUnitConfigurationRegisterControlSetTolerances aTolerances,
			DomainPrintUnitConfigurationRegisterControlInsetterLevel aLevel) {
		// All seven parts are stored as given, with no null checks. The active flag, measurand
		// selection and tuning factor are not copied; they are read from and written to
		// registerControl on every call.
		registerControl = aRegisterControl;
		parameterSetForward = aParameterSetForward;
		parameterSetBackward = aParameterSetBackward;
		valuesFix = aValuesFix;
		valuesSeq = aValuesSeq;
		tolerances = aTolerances;
		insetterLevel = aLevel;
	}

	@Override
	public boolean getActive() {
		return registerControl.getActive();
	}

	/**
	 * Gets the automatic measurand selection.
	 *
	 * @return true if the measurand is selected automatically
	 */
	@Override
	public boolean getAutomaticMeasurandSelection() {
		return registerControl.getAutomaticMeasurandSelection();
	}

	@Override
	public DomainPrintUnitConfigurationRegisterControlParameterSet getParameterSetForward() {
		return parameterSetForward;
	}

	@Override
	public DomainPrintUnitConfigurationRegisterControlParameterSet getParameterSetBackward() {
		return parameterSetBackward;
	}

	@Override
	public int getControlTuningFactor() {
		// The cast narrows the stored value to int. The setter below accepts only an int.
		return (int) registerControl.getControlTuningFactor();
	}

	@Override
	public DomainPrintUnitConfigurationRegisterControlInsetterLevel getInsetterLevel() {
		return insetterLevel;
	}

	@Override
	public DomainPrintUnitConfigurationRegisterControlSetValue getSetValuesMmFix() {
		return valuesFix;
	}

	@Override
	public DomainPrintUnitConfigurationRegisterControlSetValue getSetValuesMmSeq() {
		return valuesSeq;
	}

	@Override
	public DomainPrintUnitConfigurationRegisterControlSetTolerances getTolerancesMm() {
		return tolerances;
	}

	@Override
	public int hashCode() {
		// The hash code is taken from the wrapped record, so two wrappers over equal records hash
		// alike.
		return registerControl.hashCode();
	}

	@Override
	public boolean equals(Object obj) {
		if (this == obj) {
			return true;
		}
		if (!(obj instanceof DomainPrintUnitConfigurationRegisterControlImpl)) {
			return false;
		}
		return registerControl.equals(((DomainPrintUnitConfigurationRegisterControlImpl) obj).registerControl);
	}

	@Override
	public void setActive(boolean active_) {
		registerControl.setActive(active_);
	}

	/**
	 * Sets the automatic measurand selection.
	 *
	 * @param automaticMeasurandSelection true to select the measurand automatically
	 */
	@Override
	public void setAutomaticMeasurandSelection(boolean automaticMeasurandSelection) {
		// The flag goes straight into the wrapped record and is not kept here.
		registerControl.setAutomaticMeasurandSelection(automaticMeasurandSelection);
	}

	@Override
	public void setControlTuningFactor(int controlTuningFactor_) {
		// The factor is written straight into the record; getControlTuningFactor reads it back
		// from there.
		registerControl.setControlTuningFactor(controlTuningFactor_);
	}

	@Override
	public boolean isActive() {
		return registerControl.isActive();
	}

	@Override
	public int getControlParametersetForward() {
		return (int) registerControl.getControlParametersetForward();
	}

	@Override
	public void setControlParametersetForward(int controlParametersetForward) {
		registerControl.setControlParametersetForward(controlParametersetForward);
	}

	@Override
	public int getControlParametersetBackward() {
		return (int) registerControl.getControlParametersetBackward();
	}

	@Override
	public void setControlParametersetBackward(int controlParametersetBackward) {
		registerControl.setControlParametersetBackward(controlParametersetBackward);
	}

	/**
	 * Both set values of the record in one object; it writes through to the same record as the
	 * fix and the sequential set value.
	 */
	@Override
	public DomainPrintUnitConfigurationRegisterControlSetValues getSetValuesMm() {
		return DomainPrintUnitConfigurationRegisterControlSetValuesFactory
				.createDomainPrintUnitConfigurationRegisterControlSetValues(registerControl.getSetValuesMm());
	}
}
