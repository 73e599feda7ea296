package de.melvelor.register.domainjob.impl.job.printunit.configuration.registercontrol;

import de.melvelor.register.domainjob.api.job.printunit.configuration.registercontrol.insetterlevel.DomainPrintUnitConfigurationRegisterControlInsetterLevel;
import de.melvelor.register.domainjob.api.job.printunit.configuration.registercontrol.parameterSet.DomainPrintUnitConfigurationRegisterControlParameterSet;
import de.melvelor.register.domainjob.api.job.printunit.configuration.registercontrol.setValues.DomainPrintUnitConfigurationRegisterControlSetValue;
import de.melvelor.register.domainjob.api.job.printunit.configuration.registercontrol.tolerances.DomainPrintUnitConfigurationRegisterControlSetTolerances;
import de.melvelor.register.persistence.job.generated.RegisterControl;

/**
 * The factory for DomainPrintUnitConfigurationRegisterControlImpl.
 */
public class DomainPrintUnitConfigurationRegisterControlFactory {

	/**
	 * Creates the domain configuration print unit register control.
	 *
	 * @param aRegisterControl     the a register control
	 * @param aParameterSetForward the a parameter set forward
	 * @param aParameterSetBackward the a parameter set backward
	 * @param aValuesFix           the a values fix
	 * @param aValuesSeq           the a values seq
	 * @param aTolerances          the a tolerances
	 * @param aLevel        the a level
	 * @return the domain print unit configuration register control impl
	 */
	public static DomainPrintUnitConfigurationRegisterControlImpl createDomainConfigurationPrintUnitRegisterControl(
			RegisterControl aRegisterControl,
			DomainPrintUnitConfigurationRegisterControlParameterSet aParameterSetForward,
			DomainPrintUnitConfigurationRegisterControlParameterSet aParameterSetBackward,
			DomainPrintUnitConfigurationRegisterControlSetValue aValuesFix,
			DomainPrintUnitConfigurationRegisterControlSetValue aValuesSeq,
			DomainPrintUnitConfigurationRegisterControlSetTolerances aTolerances,
			DomainPrintUnitConfigurationRegisterControlInsetterLevel aLevel) {
		// Argument order matters. Both parameter sets share one type, and both set-value objects
		// share another. Swapping forward with backward, or fix with seq, still compiles but
		// stores them in the wrong fields. Code outside this package builds the instance through
		// this method, because the constructor is package-private.
		return new DomainPrintUnitConfigurationRegisterControlImpl(aRegisterControl, aParameterSetForward,
				aParameterSetBackward, aValuesFix, aValuesSeq, aTolerances, aLevel);
	}

}
