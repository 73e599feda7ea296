package de.melvelor.register.presetting;

/**
 * Use this adapter when you do not want to implement all members of the interface.
 */
public abstract class MultiplePositioningLifecycleAdapter implements MultiplePositioningLifecycleListener
{

	/**
	 * Empty bodies let a subclass override only the callbacks it needs. The controller's
	 * constructor overrides only multiplePositioningInProgress.
	 */
	@Override
	public void multiplePositioningInProgress(boolean isInProgress) {
		// Intentionally do nothing.
	}

	@Override
	public void multiplePositioningStopped(Result result) {
		// Intentionally do nothing.
	}

	@Override
	public void multiplePositioningStarted() {
		// Intentionally do nothing.
	}

	@Override
	public void singlePositioningStopped(int printUnitIndex, PositioningType positioningType, Result result) {
		// Intentionally do nothing.
	}

	@Override
	public void singlePositioningStarted(int printUnitIndex, PositioningType positioningType, double speed) {
		// Intentionally do nothing.
	}

}
