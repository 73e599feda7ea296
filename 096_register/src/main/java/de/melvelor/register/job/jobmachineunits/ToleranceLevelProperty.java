/*
 * Resets a print unit's length and side warning and alarm tolerances to the defaults held in its
 * print-unit configuration. init must supply the configuration before setDefaultToleranceLevel is
 * called.
 */
package de.melvelor.register.job.jobmachineunits;

import de.melvelor.register.domain.config.IPrintUnitConfiguration;

/**
 * Class for printUnit Tolerance.
 * 
 * 
 */
public class ToleranceLevelProperty {

	private final IPrintUnitFacade printUnitFacade;
	private IPrintUnitConfiguration printUnitConfiguration;

	/**
	 * Constructor for ToleranceLevel.
	 * 
	 * @param printUnitFacade
	 *          printUnit
	 */
	public ToleranceLevelProperty(IPrintUnitFacade printUnitFacade) {
		this.printUnitFacade = printUnitFacade;
	}

	/**
	 * Initializing method.
	 * 
	 * @param aPrintUnitConfiguration
	 *          configuration
	 */
	public void init(IPrintUnitConfiguration aPrintUnitConfiguration) {
		// May be called again to switch to another configuration, while the print unit stays the
		// same.
		printUnitConfiguration = aPrintUnitConfiguration;
	}

	/**
	 * Set to default tolerance level.
	 */
	public void setDefaultToleranceLevel() {
		// The configured defaults are divided by 1000.0 before being set in mm, so a default of
		// 250 becomes 0.25 mm.
		printUnitFacade.getConfigurationLength().getRegisterControlConfiguration().getTolerances()
				.setWarningMm(printUnitConfiguration.getToleranceDefaultWarningLength() / 1000.0);
		printUnitFacade.getConfigurationLength().getRegisterControlConfiguration().getTolerances()
				.setAlarmMm(printUnitConfiguration.getToleranceDefaultAlarmLength() / 1000.0);
		printUnitFacade.getConfigurationSide().getRegisterControlConfiguration().getTolerances()
				.setWarningMm(printUnitConfiguration.getToleranceDefaultWarningSide() / 1000.0);
		printUnitFacade.getConfigurationSide().getRegisterControlConfiguration().getTolerances()
				.setAlarmMm(printUnitConfiguration.getToleranceDefaultAlarmSide() / 1000.0);
	}
}
