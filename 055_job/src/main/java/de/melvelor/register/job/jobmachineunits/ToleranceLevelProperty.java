/*
 * Resets a print unit's warning and alarm tolerances for both the length and side directions to
 * defaults read from a parameter set. init must supply that set before setDefaultToleranceLevel is
 * called, otherwise the configuration is still null.
 */
package de.melvelor.register.job.jobmachineunits;

import de.melvelor.register.persistence.settings.api.IParameterSet;

public class ToleranceLevelProperty {

	private final IPrintUnitFacade printUnitFacade;

	private IParameterSet printUnitConfiguration;

	public ToleranceLevelProperty(final IPrintUnitFacade printUnitFacade) {
		this.printUnitFacade = printUnitFacade;
	}

	public void init(final IParameterSet aPrintUnitConfiguration) {
		this.printUnitConfiguration = aPrintUnitConfiguration;
	}

	public void setDefaultToleranceLevel() {
		// Each parameter is read as an int and divided by 1000d before going to the millimetre
		// setter; a stored 250 becomes 0.25.
		printUnitFacade.getConfigurationLength().getRegisterControlConfiguration().getTolerances()
				.setWarningMm(printUnitConfiguration.get("tolerance_default_warning_length").intValue() / 1000d);
		printUnitFacade.getConfigurationLength().getRegisterControlConfiguration().getTolerances()
				.setAlarmMm(printUnitConfiguration.get("tolerance_default_alarm_length").intValue() / 1000d);
		printUnitFacade.getConfigurationSide().getRegisterControlConfiguration().getTolerances()
				.setWarningMm(printUnitConfiguration.get("tolerance_default_warning_side").intValue() / 1000d);
		printUnitFacade.getConfigurationSide().getRegisterControlConfiguration().getTolerances()
				.setAlarmMm(printUnitConfiguration.get("tolerance_default_alarm_side").intValue() / 1000d);
	}
}
