package de.melvelor.register.presentation.form.prod.trend.graphics.containerchannel;

import de.melvelor.register.presentation.model.api.trend.region.Sector;

import java.util.List;
import java.util.Map;

/**
 * Accumulator for distributing time events like splices or acceleration events.
 */
public interface EventAccumulator {

    /**
     * Receives the events of one kind, either splices or accelerations. The map keys are sectors
     * and the values are x pixel positions within each sector's width. In MachineEventAccumulator,
     * reset calls onReset before onChange with an empty map. onChange receives the accumulator's
     * current map itself, not a copy.
     */
    interface EventObserver {
	/**
	 * On painter reset.
	 * 
	 * @param sectorWidth
	 */
	void onReset(int sectorWidth);

	/**
	 * On event changed.
	 * 
	 * @param eventSequenceMap
	 */
	void onChange(Map<Sector<?>, List<Integer>> eventSequenceMap);
    }

    /**
     * Add splice event observer.
     * 
     * @param spliceEventObserver
     */
    void addSpliceEventObserver(EventObserver spliceEventObserver);

    /**
     * Remove splice event observer.
     * 
     * @param spliceEventObserver
     */
    void removeSpliceEventObserver(EventObserver spliceEventObserver);

    /**
     * Add acceleration event observer
     * 
     * @param accelerationEventObserver
     */
    void addAccelerationEventObserver(EventObserver accelerationEventObserver);

    /**
     * Remove acceleration event observer
     * 
     * @param accelerationEventObserver
     */
    void removeAccelerationEventObserver(EventObserver accelerationEventObserver);

    /**
     * Reset accumulator content and specify a new width for the target graphics
     * 
     * @param newSectorWidth
     */
    void reset(int newSectorWidth);

    /**
     * Update splice events sequence in accumulator
     * 
     * @param sector
     * @param spliceHorizontalEventSequence
     */
    void putSpliceEvents(Sector<?> sector, List<Integer> spliceHorizontalEventSequence);

    /**
     * Update acceleration events sequence in accumulator
     * 
     * @param sector
     * @param accelerationHorizontalEventSequence
     */
    void putAccelerationEvents(Sector<?> sector, List<Integer> accelerationHorizontalEventSequence);

}
