package de.melvelor.register.presentation.form.prod.state;

import de.melvelor.register.presentation.bean.PrintUnitStatusDisplayComponent;
import de.melvelor.register.presentation.bean.PrintUnitStatusDisplayComponent.Status;

import javax.swing.SwingUtilities;

/**
 * Controller for the positioning status display.
 * 
 */
class MotorPresettingStatusDisplayController {
	/** GUI component to be updated by this controller */
	private final PrintUnitStatusDisplayComponent component;

	/**
	 * Whether this direction has presetting at all. It decides the idle status shown by reset.
	 */
	private final boolean isPresettingConfigured;

	/**
	 * Constructor.
	 * 
	 * @param component
	 *            GUI component to be updated by this controller
	 * @param isPresettingConfigured
	 *            <code>TRUE</code> if positioning is configured by
	 *            configuration of corresponding machine unit
	 */
	MotorPresettingStatusDisplayController(PrintUnitStatusDisplayComponent component, boolean isPresettingConfigured) {
		this.component = component;
		this.isPresettingConfigured = isPresettingConfigured;
		reset();
	}

	/**
	 * Final because the constructor calls it. Idle is PROGRESS when presetting is configured,
	 * EMPTY otherwise.
	 */
	final void reset() {
		if (isPresettingConfigured) {
			setDisplayStatus(Status.PROGRESS);
		} else {
			setDisplayStatus(Status.EMPTY);
		}
	}

	void motorPresettingStarted() {
		setDisplayStatus(Status.INDETERMINATE);
	}

	void motorPresettingFinished(boolean success) {
		// A failed run returns to PROGRESS, the same status a configured unit shows after reset.
		setDisplayStatus(!success ? Status.PROGRESS : Status.CHECK);
	}

	private void setDisplayStatus(final Status displayStatus) {
		SwingUtilities.invokeLater(new Runnable() {
			@Override
			public void run() {
				component.setDisplayStatus(displayStatus);
			}
		});
	}
}
