/*
 * Stores machine trend samples in a sorted concurrent map keyed by a position type UT, such as
 * elapsed time or meters, together with observable first and last recording positions. Both
 * positions start at the zero value given to the constructor and change only through the setters,
 * which pass the value to the matching property manager so its listeners see it. The map itself is
 * handed out, so other classes read and prune the same instance that addTrendData fills.
 */
package de.melvelor.register.business.jobtrend.output.impl.data;

import de.melvelor.loosecoupling.property.Listenable;
import de.melvelor.loosecoupling.property.util.DefaultPropertyManager;

import java.util.concurrent.ConcurrentNavigableMap;
import java.util.concurrent.ConcurrentSkipListMap;

class MachineTrendDataImpl<UT> implements MachineTrendDataSetter<UT> {

	private final UT zeroValue;
	
	private final DefaultPropertyManager<UT> firstRecordingManager;
	private final DefaultPropertyManager<UT> lastRecordingManager;
	
 	private final ConcurrentNavigableMap<UT, MachineTrendDataEntry> machineTrendDataMap;
	
 	MachineTrendDataImpl(UT zeroValue) {
 		
 		this.zeroValue = zeroValue;
 		
 		this.firstRecordingManager = new DefaultPropertyManager<>(MachineTrendDataImpl.class.getSimpleName() + "-firstRecording");
 		// The manager must exist before this call, which is why each setter call follows the
 		// creation of its manager.
 		setFirstRecording(zeroValue);
 		
 		this.lastRecordingManager = new DefaultPropertyManager<>(MachineTrendDataImpl.class.getSimpleName() + "-lastRecording");
 		setLastRecording(zeroValue);
 		
 		// Sorted by the keys' natural ordering, so UT keys must be Comparable, as Meter and
 		// TDuration are.
 		this.machineTrendDataMap = new ConcurrentSkipListMap<>();
	}
	
	@Override
	public UT getZeroValue() {
		return zeroValue;
	}

	@Override
	public Listenable<UT> getFirstRecordingListenable() {
		return firstRecordingManager.getListenable();
	}
	
	@Override
	public void setFirstRecording(UT firstRecording) {
		firstRecordingManager.getChangeable().change(firstRecording);
	}

	@Override
	public Listenable<UT> getLastRecordingListenable() {
		return lastRecordingManager.getListenable();
	}

	@Override
	public void setLastRecording(UT lastRecording) {
		this.lastRecordingManager.getChangeable().change(lastRecording);
	}

	@Override
	public ConcurrentNavigableMap<UT, MachineTrendDataEntry> getMachineTrendDataMap() {
		// Returns the live map, not a copy; removals made by callers change this object's data.
		return machineTrendDataMap;
	}

	@Override
	public void addTrendData(UT timePoint, MachineTrendDataEntry trendData) {
		// A second sample at the same position replaces the first.
		machineTrendDataMap.put(timePoint, trendData);
	}

}
