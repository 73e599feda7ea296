/*
 * Estimates where one axis ended up after a single positioning run, from elapsed time and reported
 * speed, and stores that estimate in a Motion record. It reacts only to lifecycle events whose
 * print unit index and positioning type match its own. A start event records time and speed; a
 * stop event adds elapsed time times speed to the covered distance and, on FINISHED, derives the
 * position from the reference switch. reset clears everything for a new run, doUpdate writes the
 * estimate if one exists, and all these methods lock the instance.
 */
package de.melvelor.register.production;

import de.melvelor.register.business.proxy.impl.machine.api.units.motion.MotionConfiguration;
import de.melvelor.register.persistence.generated.Motion;
import de.melvelor.register.presetting.MultiplePositioningLifecycleAdapter;
import de.melvelor.register.presetting.MultiplePositioningLifecycleListener;
import de.melvelor.register.presetting.PositioningType;

import org.apache.log4j.Logger;

/**
 * A result of a multiple positioning process: This is the calculated actually reached motor position
 * for the specified single positioning. Since it rests fixed on after this, it is not updated afterwards. 
 */
class MotionUpdaterTargetPositionAfterSinglePositioning extends MultiplePositioningLifecycleAdapter {
    private static final Logger log = Logger.getLogger(MotionUpdaterTargetPositionAfterSinglePositioning.class);

    private final int printUnitIndex;
    private final PositioningType positioningType;
    private final Motion motion;
    private final MotionConfiguration.ReferenceSwitchDirection referenceSwitchDirection;
    private final double referenceSwitchPositionMm;

    MotionUpdaterTargetPositionAfterSinglePositioning(PositioningType positioningType, MotionConfiguration.ReferenceSwitchDirection referenceSwitchDirection, Motion motion, int printUnitIndex, double referenceSwitchPositionMm) {
        this.positioningType = positioningType;
        this.referenceSwitchDirection = referenceSwitchDirection;
        this.motion = motion;
        this.printUnitIndex = printUnitIndex;
        this.referenceSwitchPositionMm = referenceSwitchPositionMm; 
    }
    
    /**
     * Run state: speed from the last start, total distance over all start and stop pairs since
     * reset, start time, and the estimate, which stays null until a FINISHED stop.
     */
    private double positioningSpeedMicrometersPerSecond;
    private long coveredDistanceMicrometers;
    private long singlePositioningStartedMs;
    private Integer calculatedTargetPositionMm;
    
    synchronized void reset() {
        positioningSpeedMicrometersPerSecond = 0;
        coveredDistanceMicrometers = 0;
        singlePositioningStartedMs = 0;
        calculatedTargetPositionMm = null;
    }

    /**
     * Events for other print units or positioning types are ignored; a second start overwrites
     * time and speed.
     */
    @Override
    public synchronized void singlePositioningStarted(int aPrintUnitIndex, PositioningType aPositioningType, double aPositioningSpeedMicrometersPerSecond) {
        if ((printUnitIndex == aPrintUnitIndex) && (positioningType.equals(aPositioningType))) {
            singlePositioningStartedMs = System.currentTimeMillis();
            positioningSpeedMicrometersPerSecond = aPositioningSpeedMicrometersPerSecond;
        }
    }

    @Override
    public synchronized void singlePositioningStopped(int aPrintUnitIndex, PositioningType aPositioningType, MultiplePositioningLifecycleListener.Result result) {
        if ((printUnitIndex == aPrintUnitIndex) && (positioningType.equals(aPositioningType))) {
            // Milliseconds times micrometers per second divided by 1000 gives micrometers: 2500 ms
            // at 4000 µm/s adds 10000 µm. The compound assignment truncates to long, and setting
            // the speed to 0 afterwards makes a repeated stop without a new start add nothing.
            coveredDistanceMicrometers += (System.currentTimeMillis() - singlePositioningStartedMs) * positioningSpeedMicrometersPerSecond / 1000;
            positioningSpeedMicrometersPerSecond = 0;
            log.debug("Single positioning at print unit index " + printUnitIndex + ", " + positioningType + " covered up to now " + coveredDistanceMicrometers + " micrometers");
            // Only a FINISHED result yields a position; other results still add to the covered
            // distance but leave any earlier estimate unchanged.
            if (result.equals(MultiplePositioningLifecycleListener.Result.FINISHED)) {
                // The distance in millimeters is added for BACKWARD and subtracted for FORWARD:
                // with the switch at 5.0 mm and 10000 µm covered, BACKWARD gives 15 and FORWARD
                // gives -5. The int cast drops fractions toward zero.
                switch (referenceSwitchDirection) {
                case BACKWARD:
                    calculatedTargetPositionMm = (int) (referenceSwitchPositionMm + coveredDistanceMicrometers / 1000.0);
                    break;
                case FORWARD:
                    calculatedTargetPositionMm = (int) (referenceSwitchPositionMm - coveredDistanceMicrometers / 1000.0);
                    break;
                }
            }
        }
    }
    
    /**
     * Writes nothing until a FINISHED stop has produced an estimate; after that each call writes
     * the same value until reset or the next FINISHED stop.
     */
    synchronized void doUpdate() {
        if (calculatedTargetPositionMm != null) {
            motion.setTargetPositionMm(calculatedTargetPositionMm);
        }
    }
}
