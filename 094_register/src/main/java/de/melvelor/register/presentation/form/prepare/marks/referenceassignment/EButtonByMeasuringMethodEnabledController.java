package de.melvelor.register.presentation.form.prepare.marks.referenceassignment;

import de.melvelor.register.job.jobmachineunits.IPrintUnitFacade;
import de.melvelor.touch.EButton;

/**
 * Controls the enabling and disabling of a {@link EButton} depending on the selection of a
 * print unit. The controller determines the enabled/disabled state.
 * 
 * @see IPrintUnitFacade#isFixMeasurementSupported()
 */
class EButtonByMeasuringMethodEnabledController {

	/**
	 * Button whose enabled/disabled state is controlled
	 */
	
	private final EButton button;
	
	/**
	 * Whether the selected print unit supports fix measurement
	 */
	
	private boolean enabled;

	/**
	 * Until setPrintUnit is called, enabled stays false, so isEnabled reports false before any
	 * print unit is set.
	 */
	EButtonByMeasuringMethodEnabledController( final EButton button ) {
		this.button = button;
	}

	/**
	 * Sets the print unit and enables/disables the button depending
	 * on whether the print unit supports fix measurement.
	 * 
	 * @param printUnitFacade Print unit
	 */
	
	void setPrintUnit( final IPrintUnitFacade printUnitFacade ) {
		// The result is kept so the panel can later check whether fix mode is still allowed.
		enabled = printUnitFacade.isFixMeasurementSupported();
		button.setEnabled( enabled );
	}

	/**
	 * @return whether the button should be enabled for the selected print unit
	 * 
	 * @see #setPrintUnit(IPrintUnitFacade)
	 */
	
	boolean isEnabled() {
		return enabled;
	}
}
