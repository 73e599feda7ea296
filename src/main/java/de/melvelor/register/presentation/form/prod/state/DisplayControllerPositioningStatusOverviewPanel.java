/*
 * Relays positioning lifecycle events to a PositioningStatusOverviewPanel. Starting a multiple
 * positioning run resets every per-unit display. Each single positioning start or stop goes to the
 * controller the panel holds for that print unit index and positioning type.
 */
package de.melvelor.register.presentation.form.prod.state;

import de.melvelor.register.presetting.MultiplePositioningLifecycleAdapter;
import de.melvelor.register.presetting.MultiplePositioningLifecycleListener;
import de.melvelor.register.presetting.PositioningType;

/**
 * Controller which listens for multiple positioning and single positioning
 * thread. Updates positioning status display.
 * 
 */
class DisplayControllerPositioningStatusOverviewPanel extends MultiplePositioningLifecycleAdapter {

	private final PositioningStatusOverviewPanel statusPanel;

	DisplayControllerPositioningStatusOverviewPanel(PositioningStatusOverviewPanel statusPanel) {
		this.statusPanel = statusPanel;
	}

	@Override
	public void multiplePositioningStarted() {
		statusPanel.resetAll();
	}

	@Override
	public void singlePositioningStarted(int printUnitIndex, PositioningType positioningType, double targetValue) {
		// The index must be one the panel registered controllers for when it was built; otherwise
		// the lookup returns null and this call fails.
		statusPanel.getMotorPresettingStatusDisplayController(printUnitIndex, positioningType).motorPresettingStarted();
	}

	@Override
	public void singlePositioningStopped(int printUnitIndex, PositioningType positioningType,
			MultiplePositioningLifecycleListener.Result result) {
		// Only a FINISHED result counts as success. Any other result, including null, passes
		// false, so the display shows PROGRESS again.
		statusPanel.getMotorPresettingStatusDisplayController(printUnitIndex, positioningType).motorPresettingFinished(MultiplePositioningLifecycleListener.Result.FINISHED.equals(result));
	}
}
