/*
 * Stores the latest event x positions per sector, kept separately for splices and accelerations,
 * and notifies registered observers. A put replaces the whole map with a copy that holds the new
 * sector entry. Observers are told only when that copy differs from the current map. A reset sets
 * a new sector width, swaps in empty maps and sends every observer onReset followed by onChange.
 */
package de.melvelor.register.presentation.form.prod.trend.graphics.containerchannel;

import de.melvelor.register.presentation.model.api.trend.region.Sector;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

public class MachineEventAccumulator implements EventAccumulator {

    private final List<EventObserver> spliceObservers;
    private final List<EventObserver> accelerationObservers;

    /**
     * Width passed to observers on reset; it is not read anywhere else here.
     */
    private int sectorWidth;
    private Map<Sector<?>, List<Integer>> spliceEventSequenceMap = new TreeMap<>();
    private Map<Sector<?>, List<Integer>> accelerationEventSequenceMap = new TreeMap<>();

    public MachineEventAccumulator() {
	spliceEventSequenceMap = new TreeMap<>();
	accelerationEventSequenceMap = new TreeMap<>();
	spliceObservers = new ArrayList<>();
	accelerationObservers = new ArrayList<>();
    }

    @Override
    public void reset(int newSectorWidth) {
	this.sectorWidth = newSectorWidth;
	// Fresh maps are assigned rather than cleared, so a map an observer received earlier keeps its
	// old contents.
	spliceEventSequenceMap = new TreeMap<>();
	accelerationEventSequenceMap = new TreeMap<>();
	for (EventObserver spliceObserver : spliceObservers) {
	    spliceObserver.onReset(sectorWidth);
	    // onChange follows onReset with the now-empty map so observers can drop the events they
	    // drew.
	    spliceObserver.onChange(spliceEventSequenceMap);
	}
	for (EventObserver accelerationObserver : accelerationObservers) {
	    accelerationObserver.onReset(sectorWidth);
	    accelerationObserver.onChange(accelerationEventSequenceMap);
	}
    }

    @Override
    public void putSpliceEvents(Sector<?> sector, List<Integer> spliceHorizontalEventSequence) {
	// The map is copied before the put, so the map previously handed to observers is never changed
	// afterwards. The copy is a HashMap, so after the first put the map is no longer a TreeMap.
	Map<Sector<?>, List<Integer>> newMap = new HashMap<>(spliceEventSequenceMap);
	newMap.put(sector, spliceHorizontalEventSequence);
	// List equality compares elements. Putting positions [10, 20] again for a sector that already
	// holds [10, 20] notifies nobody.
	if (!newMap.equals(spliceEventSequenceMap)) {
	    spliceEventSequenceMap = newMap;
	    for (EventObserver observer : spliceObservers) {
		observer.onChange(spliceEventSequenceMap);
	    }
	}
    }

    @Override
    public void addSpliceEventObserver(EventObserver spliceEventObserver) {
	spliceObservers.add(spliceEventObserver);
    }

    @Override
    public void removeSpliceEventObserver(EventObserver spliceEventObserver) {
	spliceObservers.remove(spliceEventObserver);
    }

    @Override
    public void putAccelerationEvents(Sector<?> sector, List<Integer> accelerationHorizontalEventSequence) {
	Map<Sector<?>, List<Integer>> newMap = new HashMap<>(accelerationEventSequenceMap);
	newMap.put(sector, accelerationHorizontalEventSequence);
	if (!newMap.equals(accelerationEventSequenceMap)) {
	    accelerationEventSequenceMap = newMap;
	    for (EventObserver observer : accelerationObservers) {
		observer.onChange(accelerationEventSequenceMap);
	    }
	}
    }

    @Override
    public void addAccelerationEventObserver(EventObserver accelerationEventObserver) {
	accelerationObservers.add(accelerationEventObserver);
    }

    @Override
    public void removeAccelerationEventObserver(EventObserver accelerationEventObserver) {
	accelerationObservers.remove(accelerationEventObserver);
    }

}
