package de.melvelor.register.presetting;

/**
 * Listener for lifecycle-events from positioning-singles and
 * therefore use-able for multi-positioning.
 */
public interface MultiplePositioningLifecycleListener
{
	/**
	 * On changes of the multi-positioning-status.
	 * @param isInProgress
	 */
	void multiplePositioningInProgress(boolean isInProgress);
	
	/**
	 * On start of the multi-positioning.
	 */
	void multiplePositioningStarted();
	
	/**
	 * On stop of the multi-positioning.
	 * @param result
	 */
	void multiplePositioningStopped(Result result);
	
	/**
	 * On start of a single positioning.
	 * @param printUnitIndex
	 * @param positioningType
	 * @param speed
	 */
	void singlePositioningStarted(int printUnitIndex, PositioningType positioningType, double speed);
	
	/**
	 * On stop of a single positioning.
	 * @param printUnitIndex
	 * @param positioningType
	 * @param result
	 */
	void singlePositioningStopped(int printUnitIndex, PositioningType positioningType, Result result);
	
	/**
	 * Enumeration for reporting multi-position-cases.
	 */
	enum Result
	{
		/**
		 * A run is reported CANCELLED if cancel was called during it, even when some positioners
		 * completed. Otherwise it is FINISHED. Single positionings report their own state.
		 */
		FINISHED, 
		CANCELLED;
	}
}
