/*
 * Shows the overall multiple positioning state on one status display. It is EMPTY when built and
 * INDETERMINATE once a run starts. When the run stops it shows CHECK if the run finished, or EMPTY
 * if it was cancelled. Each status change is queued on the Swing event dispatch thread.
 */
package de.melvelor.register.presentation.form.prod.state;

import de.melvelor.register.presentation.bean.PrintUnitStatusDisplayComponent;
import de.melvelor.register.presentation.bean.PrintUnitStatusDisplayComponent.Status;
import de.melvelor.register.presetting.MultiplePositioningLifecycleAdapter;
import de.melvelor.register.presetting.MultiplePositioningLifecycleListener;

import javax.swing.SwingUtilities;

import org.apache.log4j.Logger;

/**
 * Listens for the multiple positioning lifecycle and updates status display.
 * 
 */
@SuppressWarnings("serial")
public class DisplayControllerPresetting extends MultiplePositioningLifecycleAdapter {
	private static final Logger log = Logger.getLogger(DisplayControllerPresetting.class);

	/** The display to be controlled */
	private final PrintUnitStatusDisplayComponent display;

	DisplayControllerPresetting(PrintUnitStatusDisplayComponent displayComponent) {
		this.display = displayComponent;
		// Queued right away so the display starts out empty before any lifecycle event arrives.
		setDisplayStatus(Status.EMPTY);
	}

	@Override
	public void multiplePositioningStarted() {
		setDisplayStatus(Status.INDETERMINATE);
	}

	@Override
	public void multiplePositioningStopped(MultiplePositioningLifecycleListener.Result result) {
		// A null result throws a NullPointerException at the switch. Any constant other than
		// CANCELLED and FINISHED is logged as fatal and raised as an IllegalStateException.
		switch (result) {
		case CANCELLED:
			setDisplayStatus(Status.EMPTY);
			break;
		case FINISHED:
			setDisplayStatus(Status.CHECK);
			break;
		default:
			String msg = "unknown result: " + result;
			DisplayControllerPresetting.log.fatal(msg);
			throw new IllegalStateException(msg);
		}
	}

	/**
	 * Sets the display status.
	 * 
	 * @param displayStatus
	 *            the new status
	 */
	void setDisplayStatus(final PrintUnitStatusDisplayComponent.Status displayStatus) {
		// Because updates go through invokeLater, they reach the component after the current
		// event-thread task finishes, in the order they were queued.
		SwingUtilities.invokeLater(new Runnable() {
			@Override
			public void run() {
				display.setDisplayStatus(displayStatus);
			}
		});
	}
}
