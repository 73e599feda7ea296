/*
 * Estimates the absolute target position of one motor, for one print unit and one positioning
 * type, from timed single positionings when the position is only simulated. Each matching start
 * records the current time and the speed. Each matching stop adds elapsed time times speed to a
 * running distance. A stop with a FINISHED result converts that distance into a millimetre
 * position relative to the reference switch position. doUpdate later writes the last computed
 * position into the job's motion configuration, and reset clears the state before a new
 * registration. Every method that touches the mutable state is synchronized on this object, so
 * callbacks and doUpdate see consistent values.
 */
package de.melvelor.register.production;

import de.melvelor.register.domainjob.api.job.printunit.configuration.motion.DomainJobConfigurationMotion;
import de.melvelor.register.machine.api.units.motion.MotionConfiguration;
import de.melvelor.register.presetting.MultiplePositioningLifecycleAdapter;
import de.melvelor.register.presetting.MultiplePositioningLifecycleListener;
import de.melvelor.register.presetting.PositioningType;

import org.apache.log4j.Logger;

/**
 * Updates the Position Data of the configuration, when using a single
 * positioning controller, where values would have to be stored in
 * End-Position-Switch-Mode.
 */
class MotionUpdaterTargetPositionAfterSinglePositioning extends
        MultiplePositioningLifecycleAdapter {
	private static final Logger log = Logger
			.getLogger(MotionUpdaterTargetPositionAfterSinglePositioning.class);

	/**
	 * These five values are fixed at construction. The print unit index and positioning type
	 * decide which lifecycle events count, and the reference switch direction and position turn
	 * the covered distance into a target.
	 */
	private final int printUnitIndex;
	private final PositioningType positioningType;
	private final DomainJobConfigurationMotion motion;
	private final MotionConfiguration.ReferenceSwitchDirection referenceSwitchDirection;
	private final double referenceSwitchPositionMm;

	private double positioningSpeedMicrometersPerSecond;
	private long coveredDistanceMicrometers;
	private long singlePositioningStartedMs;
	/**
	 * Stays null until a matching positioning stops with FINISHED; while it is null, doUpdate
	 * writes nothing.
	 */
	private Integer calculatedTargetPositionMm;

	MotionUpdaterTargetPositionAfterSinglePositioning(
			PositioningType positioningType,
			MotionConfiguration.ReferenceSwitchDirection referenceSwitchDirection,
			DomainJobConfigurationMotion motion, int printUnitIndex,
			double referenceSwitchPositionMm) {
		this.positioningType = positioningType;
		this.referenceSwitchDirection = referenceSwitchDirection;
		this.motion = motion;
		this.printUnitIndex = printUnitIndex;
		this.referenceSwitchPositionMm = referenceSwitchPositionMm;
	}

	/**
	 * ProducedJobUpdater calls this before each registration with the referencing controller, so
	 * distance and target from an earlier job are not carried into the next one.
	 */
	synchronized void reset() {
		positioningSpeedMicrometersPerSecond = 0d;
		coveredDistanceMicrometers = 0;
		singlePositioningStartedMs = 0;
		calculatedTargetPositionMm = null;
	}

	/**
	 * Called when a single positioning has been started.
	 */
	@Override
	public synchronized void singlePositioningStarted(int aPrintUnitIndex,
			PositioningType aPositioningType,
			double aPositioningSpeedMicrometersPerSecond) {
		// positioning by controller does not know this domain job...
		if ((this.printUnitIndex == aPrintUnitIndex)
				&& (this.positioningType.equals(aPositioningType))) {
			// Events arrive for every print unit and positioning type, so only events matching
			// this updater's unit and type start the timer.
			this.singlePositioningStartedMs = System.currentTimeMillis();
			this.positioningSpeedMicrometersPerSecond = aPositioningSpeedMicrometersPerSecond;
		}
	}

	@Override
	public synchronized void singlePositioningStopped(int aPrintUnitIndex,
			PositioningType aPositioningType,
			MultiplePositioningLifecycleListener.Result result) {
		// positioning by controller does not know this domain job...
		if ((this.printUnitIndex == aPrintUnitIndex)
				&& (this.positioningType.equals(aPositioningType))) {
			// Distance accumulates over all matching start and stop pairs as elapsed ms times µm/s
			// divided by 1000; for example, 2000 ms at 1250 µm/s adds 2500 µm. The compound
			// assignment truncates the double result to long.
			this.coveredDistanceMicrometers += (System.currentTimeMillis() - this.singlePositioningStartedMs)
					* this.positioningSpeedMicrometersPerSecond / 1000d;
			// With the speed zeroed, a stop that has no new start before it adds nothing, because
			// the product is then 0.
			this.positioningSpeedMicrometersPerSecond = 0;
			log.debug("Single positioning at print unit index "
					+ this.printUnitIndex + ", " + this.positioningType
					+ " covered up to now " + this.coveredDistanceMicrometers
					+ " micrometers");

			// Only a finished positioning yields a target; any other result keeps the accumulated
			// distance and any earlier target.
			if (result.equals(MultiplePositioningLifecycleListener.Result.FINISHED)) {
				switch (this.referenceSwitchDirection) {
				case BACKWARD:
					// BACKWARD adds the distance to the reference position, so 100.0 mm plus 2500
					// µm gives (int) 102.5, which is 102; the cast truncates toward zero.
					this.calculatedTargetPositionMm = (int) (this.referenceSwitchPositionMm + this.coveredDistanceMicrometers / 1000d);
					break;
				case FORWARD:
					// FORWARD subtracts instead, so 100.0 mm minus 2500 µm gives (int) 97.5, which
					// is 97.
					this.calculatedTargetPositionMm = (int) (this.referenceSwitchPositionMm - this.coveredDistanceMicrometers / 1000d);
					break;
				// Any other direction leaves the earlier target, or null, in place.
				default:
					break;
				}
			}
		}
	}

	/**
	 * ProducedJobUpdater.updateJobWithCalculatedTargetPositions calls this to copy the target into
	 * the job's motion configuration.
	 */
	synchronized void doUpdate() {
		if (calculatedTargetPositionMm != null) {
			motion.setTargetPositionMm(calculatedTargetPositionMm);
		}
	}
}
