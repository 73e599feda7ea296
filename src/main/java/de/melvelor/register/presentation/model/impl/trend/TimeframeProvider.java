/*
 * Tracks the visible time window of a trend view and publishes an immutable Timeframe for each
 * change. Listeners cache the event flag, the DurationTime (the entire window length and its
 * sectors) and the last recording position. setParameterAndStartup registers the first two; the
 * owner must register getLastRecordingListener itself. actualizeToLastRecording runs a small state
 * machine over targetSectorSet and nextTargetSector: an empty set rebuilds the full window, a
 * pending sector narrows the view to that sector, a lone last sector goes to performLastSector,
 * and otherwise the window follows the recording. The forward, backward and start-time moves shift
 * the window by one sector or one entire duration and select all sectors.
 */
package de.melvelor.register.presentation.model.impl.trend;

import de.melvelor.loosecoupling.property.Listenable;
import de.melvelor.loosecoupling.property.Listenable.Listener;
import de.melvelor.register.presentation.model.api.trend.Sector;
import de.melvelor.register.presentation.model.api.trend.Sectors;
import de.melvelor.register.presentation.model.impl.trend.coordinates.TemporalCoordinatesStructure.DurationTime;

import java.time.Duration;
import java.util.HashSet;
import java.util.Set;

import org.apache.log4j.Logger;

public class TimeframeProvider {
	private static final Logger logger = Logger.getLogger(TimeframeProvider.class);

	private Listenable<DurationTime> durationTimeListenable;
	private Listenable<Boolean> showEventsListenable;

	/**
	 * Window bounds lie on the same axis as lastRecording. Both start at zero, and reset sets only
	 * the start back to zero.
	 */
	private Duration viewStartTime;
	private Duration viewEndTime;

	/**
	 * An empty set makes the next actualizeToLastRecording rebuild the full window. Exactly one
	 * entry means single-sector mode, which getSectorIfOnlyOne requires.
	 */
	private Set<Sector> targetSectorSet;
	/**
	 * Sector to narrow the view to on the next actualizeToLastRecording; null when none is
	 * pending.
	 */
	private Sector nextTargetSector;

	/**
	 * Replaced by every createTimeframe call and returned by getLastTimeframe.
	 */
	private Timeframe lastTimeframe;

	// ---------------------------------------------------------------------------------------------
	private Boolean showEvents;
	/**
	 * showEvents stays null until this listener fires, yet createTimeframe passes it into
	 * Timeframe's boolean parameter, so it must have a value before any Timeframe is built.
	 */
	private final Listenable.Listener<Boolean> showEventsListener = new Listenable.Listener<>() {
		@Override
		public void changed(Boolean newShowEvents) {
			showEvents = newShowEvents;
		}
	};	

	// ---------------------------------------------------------------------------------------------
	private Duration lastRecording;
	/**
	 * This is the only way lastRecording changes. The listener is not registered here; the owner
	 * gets it from getLastRecordingListener and adds it.
	 */
	private final Listenable.Listener<Duration> lastRecordingListener = new Listenable.Listener<>() {
		@Override
		public void changed(Duration newLastRecording) {
			lastRecording = newLastRecording;
		}
	};

	// ---------------------------------------------------------------------------------------------
	private DurationTime durationTime;
	private final Listenable.Listener<DurationTime> durationTimeListener = new Listenable.Listener<>() {
		@Override
		public void changed(DurationTime newDurationTime) {
			durationTime = newDurationTime;
		}
	};

	// ---------------------------------------------------------------------------------------------

	TimeframeProvider() {
		// The window starts at zero with no target sectors. durationTime, showEvents and
		// lastRecording remain null until their listeners deliver values.
		viewStartTime = Duration.ZERO;
		viewEndTime = Duration.ZERO;
		targetSectorSet = new HashSet<>();
	}

	void setParameterAndStartup(Listenable<Boolean> showEventsListenable, Listenable<DurationTime> durationTimeListenable) {
		this.showEventsListenable = showEventsListenable;
		this.showEventsListenable.addListener(showEventsListener);
		
		this.durationTimeListenable = durationTimeListenable;
		this.durationTimeListenable.addListener(durationTimeListener);

		// Publishes an initial Timeframe so that getLastTimeframe is set after startup. This reads
		// durationTime and showEvents, so both must already hold values.
		createTimeframe();
	}

	private void log(String function) {
		// Returns early so that no log strings are built unless debug logging is on.
		if (!logger.isDebugEnabled()) {
			return;
		}
		logger.debug("source:" + function);
		logger.debug("lastRecording:" + lastRecording + ", durationTime:" + durationTime.getEntireDuration());
		logger.debug("vst:" + viewStartTime + " vet:" + viewEndTime + ", targetSectors:" + targetSectorSet
				+ ", nextTargetSector:" + nextTargetSector);
	}

	/**
	 * Timeframe copies targetSectorSet, so later changes to the set do not reach Timeframes that
	 * were already handed out.
	 */
	private Timeframe createTimeframe() {
		lastTimeframe = new Timeframe(targetSectorSet, durationTime, viewStartTime, viewEndTime, showEvents);
		return  lastTimeframe;
	}

	private void setSectorAsOnly(Sector sector) {
		targetSectorSet.clear();
		targetSectorSet.add(sector);
	}

	private Sector getSectorIfOnlyOne() {
		// Throws IllegalAccessError, an Error rather than an exception, whenever the set does not
		// hold exactly one sector.
		if (targetSectorSet.size() != 1) {
			throw new IllegalAccessError(
					"Bad access to targetSectorSet. Excpected 1 entry, real entries:" + targetSectorSet.size());
		}
		return targetSectorSet.iterator().next();
	}
	
	private void setAllSectors() {
		targetSectorSet.clear();
		targetSectorSet.addAll(durationTime.getSectors().getSectorList());
	}
	
	private void determineNextSector() {
		Sectors sectors = durationTime.getSectors();
		// TODO gucken ob lastRecording == Duration.ZERO gleichbedeutend ist mit lastRecording.minus(durationTime.getEntireDuration()).isNegative()
		if (lastRecording.minus(durationTime.getEntireDuration()).isNegative()) { // ...Running
			nextTargetSector = sectors.determineSector(lastRecording);
		} else { // else...< Entire/Entire oder Last/LastSector
			nextTargetSector = sectors.getSectorList().last();
		}		
	}

	public void reset() {
		if (logger.isDebugEnabled()) {
			logger.debug("reset");
		}
		// Clearing the targets sends the next actualizeToLastRecording into the empty-set branch;
		// viewEndTime is left unchanged.
		targetSectorSet.clear();
		nextTargetSector = null;
		viewStartTime = Duration.ZERO;
	}

	/*
	 * Sectorstart: pos=s0===p1===========p2===========p3===========pAct="last: mit einer oder mehreren Sectoren (zwischendurch worden Fenster takeByEntire
	 * dargestellt)
	 * Recording starts: pos=start
	 * p1===========p2===========p3===========pAct="last"
	 */
	public void resetDuringLoop() {
		if (logger.isDebugEnabled()) {
			logger.debug("resetDuringLoop");
		}
		// Same as reset except that viewStartTime is kept.
		targetSectorSet.clear();
		nextTargetSector = null;
	}

	private void performRunning() {
		// Example: entire 60 s, lastRecording 25 s gives end 25 s and start −35 s, clamped to 0,
		// and the view narrows to the sector holding 25 s. Once lastRecording reaches the entire
		// duration, the target set is left untouched.
		viewEndTime = lastRecording; // darf anhalten
		viewStartTime = lastRecording.minus(durationTime.getEntireDuration());
		if (viewStartTime.isNegative()) {
			viewStartTime = Duration.ZERO;
		}
		Sectors sectors = durationTime.getSectors();
		if (lastRecording.minus(durationTime.getEntireDuration()).isNegative()) { // ...Running
			setSectorAsOnly(sectors.determineSector(lastRecording));
		}
	}

	private void performLastSector() {
		viewEndTime = lastRecording; // darf anhalten
		log("performLastSector - start");
		Duration sectorDuration = durationTime.getSectors().getSectorDuration();

		// realSectorEndTime: muss kleiner sectorDuration sein
		Duration realSectorEndTime = viewEndTime.minus(viewStartTime.plus(getSectorIfOnlyOne().getFrom()));
		// This is the window end measured from the single target sector's start, shifted by
		// viewStartTime; it throws unless exactly one sector is targeted. Example: viewStart 0,
		// sector from 40 s, sector duration 10 s, lastRecording 50 s gives 10 s, which is not
		// below the sector duration. The window then slides one sector, all sectors are shown, and
		// the last sector becomes the pending target.
		if (!realSectorEndTime.minus(sectorDuration).isNegative()) { // Rand;
																		// alles in Ordnung, näxtes Sector
			viewStartTime = viewStartTime.plus(sectorDuration);
			setAllSectors();
			nextTargetSector = durationTime.getSectors().getSectorList().last();
		} 
		log("performLastSector - end");
	}
	
	private void adaptNewStartAndEndTimeToDurationTime() {
		// Rounds viewEndTime up to the next multiple of the sector duration strictly above it,
		// then places viewStartTime one entire duration earlier. Example: sector 10000 ms, end
		// 25000 ms gives end 30000 ms, while end 30000 ms gives 40000 ms because the counter is
		// incremented before the test. The sector duration must be at least one millisecond, or
		// the modulo divides by zero.
		long viewEndTimeMillis =  viewEndTime.toMillis();
		long newViewEndTimeMillis = 0;
		long sectorDurationMillis = durationTime.getSectors().getSectorDuration().toMillis();		
		
		while (newViewEndTimeMillis==0) {
			viewEndTimeMillis++;
			if ((viewEndTimeMillis % sectorDurationMillis) == 0) {
				newViewEndTimeMillis = viewEndTimeMillis;
				viewEndTime = Duration.ofMillis(newViewEndTimeMillis);
				viewStartTime = viewEndTime.minus(durationTime.getEntireDuration());	
			}
		}	
	}

	private void performEntireDuration() {
		setAllSectors();

		viewEndTime = lastRecording; // darf anhalten
		viewStartTime = lastRecording.minus(durationTime.getEntireDuration());
		String s = " ... "+viewStartTime;
		// Before a full window exists, the start is clamped to zero and the end stays at
		// lastRecording. After that, the window is snapped so that it ends on the next sector
		// boundary above lastRecording.
		if (viewStartTime.isNegative()) {
			viewStartTime = Duration.ZERO;
			s += " isNegative()"; 
		} else {
			s += " isNotNegative()";
			
			//TODO: Zwischenlösung, sauber wäre : Aktuelle Position VSP speichern, nächsten EntireDuration ermitteln, auf den nächstliegenden skipForeward
			//springen.
			adaptNewStartAndEndTimeToDurationTime();
		}
		logger.info(s+" "+viewStartTime);
		// Sets nextTargetSector, so the following actualizeToLastRecording narrows the view to one
		// sector.
		determineNextSector();
		log("performEntireDuration(skipForeward)");
	}

	/*
	 * ein Klick, Auswirkungen nach Drücken START/Record/Pause/Record
	 */
	public Timeframe actualizeToLastRecording() {

		// TODO: Endvisualisierung checken: vorher nicht .../END!
		// Probleme mit (Ein Sector, Auflösung Sector, Entire, End)

		Sectors sectors = durationTime.getSectors();
		// The order of the checks matters. Because of the &&, getSectorIfOnlyOne in the second
		// test runs only when the set has exactly one entry, so it cannot throw there.
		if (targetSectorSet.isEmpty()) { // Entire beendet
			logger.info("--> entireToLoop");
			performEntireDuration();
		} else if (targetSectorSet.size() == 1 
				&& (getSectorIfOnlyOne().equals(sectors.getSectorList().last()))) {
			performLastSector();
		} else if (nextTargetSector != null) { // ...Start/Entire[ALL]{noSectors}
			// S1~~[S2] --> [S3]=S1... ~~[S4]	
			setSectorAsOnly(nextTargetSector);
			// Cleared here, so later calls fall through to the last-sector or running branches.
			nextTargetSector = null;
			if (getSectorIfOnlyOne().equals(sectors.getSectorList().last())) {
				logger.info("--> direct after entire: last");
				performLastSector();
			} else {
				logger.info("--> direct after entire: not last");
				viewStartTime = Duration.ZERO; 
				performRunning();
			}
		} else { // ...Start/RunningSecorndSector
			// Reached with a single non-last target and no pending sector. If the recording has
			// already filled a full window, this logs the state and throws
			// IllegalArgumentException.
			if (lastRecording.minus(durationTime.getEntireDuration()).isNegative()) {
				performRunning();
			} else {
				logger.error("targetSectorSet: "+targetSectorSet);				
				logger.error("...isNegative: "+lastRecording.minus(durationTime.getEntireDuration()).isNegative());
				logger.error("...isZero: "+lastRecording.minus(durationTime.getEntireDuration()).isZero());
				throw new IllegalArgumentException("what to do?");
			}
		}	
		return createTimeframe();
	}
	
	/*
	 * Fenster verschiebbar in der Letzen Aufnahme
	 */
	public boolean isEntireForewardInLastRecording() {
		// True when a window moved forward by one entire duration would end after lastRecording.
		// Example: start 0, entire 60 s gives a shifted end of 120 s, so lastRecording 100 s gives
		// true and 130 s gives false.
		Duration duration = (durationTime.getEntireDuration());
		Duration localViewStartTime = viewStartTime.plus(duration);
		Duration localViewEndTime = localViewStartTime.plus(durationTime.getEntireDuration());
		return lastRecording.minus(localViewEndTime).isNegative();
	}
	
	public Timeframe actualizeToEntireForeward() {
		Duration duration = (durationTime.getEntireDuration());
		// Both bounds move by one entire duration, with no clamping to lastRecording.
		viewStartTime = viewStartTime.plus(duration);
		viewEndTime = viewStartTime.plus(duration);
		setAllSectors();
		log("actualizeToEntireForeward");
		return createTimeframe();
	}

	
	/*
	 * Fenster verschiebbar in der Letzen Aufnahme
	 */
	public boolean isNextSectorForewardInLastRecording() {
		// Same test with a one-sector shift. Example: start 0, sector 10 s, entire 60 s gives an
		// end of 70 s to compare with lastRecording.
		Duration sectorDuration = (durationTime.getSectors().getSectorDuration());
		Duration localViewStartTime = viewStartTime.plus(sectorDuration);
		Duration localViewEndTime = localViewStartTime.plus(durationTime.getEntireDuration());		
		return lastRecording.minus(localViewEndTime).isNegative();
	}
	
	/*
	 * Fenster bewegen, durch einen Sector vorwärts
	 */
	public Timeframe actualizeToOneSectorForeward() {
		Duration sectorDuration = (durationTime.getSectors().getSectorDuration());
		// The window keeps its entire length after the shift and is not capped at lastRecording.
		viewStartTime = viewStartTime.plus(sectorDuration);
		viewEndTime = viewStartTime.plus(durationTime.getEntireDuration());
		setAllSectors();
		log("actualizeToOneSectorForeward");
		return createTimeframe();
	}

	/*
	 * Fenster bewegen, durch Entire zurück
	 */
	public Timeframe actualizeToEntireBackward() {
		Duration duration =  durationTime.getEntireDuration();
		
		// The start is clamped at zero, so a step back near the beginning lands on the window from
		// zero to the entire duration.
		viewStartTime = viewStartTime.minus(duration);
		if (viewStartTime.isNegative()) {
			viewStartTime = Duration.ZERO;
		}
		viewEndTime = viewStartTime.plus(duration);

		setAllSectors();
		
		log("actualizeToEntireBackward");
		return createTimeframe();
	}
	
	/*
	 * Fenster bewegen, durch einen Sector zurück
	 */
	public Timeframe actualizeToOneSectorBackward() {
		Duration sectorDuration = durationTime.getSectors().getSectorDuration();
		// Clamped at zero as in the entire step back; the end then lies one entire duration after
		// the start.
		viewStartTime = viewStartTime.minus(sectorDuration);
		if (viewStartTime.isNegative()) {
			viewStartTime = Duration.ZERO;
		}
		viewEndTime = viewStartTime.plus(durationTime.getEntireDuration());
		
		setAllSectors();
		
		log("actualizeToOneSectorBackward");
		return createTimeframe();
	}
	
// 	1. Schritt in einer EntireDuration bei kleiner EntireDuration 
//  Beispiel: T120000, T121530, T121500
	public boolean isActualizeToViewStartTimeDuringStartupOrInLastSector(
			DurationTime newDurationTime, 
			Duration newViewStartTime) {
		// Uses the passed DurationTime rather than the cached one, and is true when the window
		// from newViewStartTime would end after lastRecording.
		Duration localNewViewEndTime = newViewStartTime.plus(newDurationTime.getEntireDuration());
		return lastRecording.minus(localNewViewEndTime).isNegative();
	}	
	
/*
 * Fenster zurück auf Anfang schieben	- Auch während Recording!
 */
	public Timeframe actualizeToViewStartTime(Duration newViewStartTime) {
		// Shows all sectors and places the window at the given start, clamped at zero.
		setAllSectors();
		
		viewStartTime = newViewStartTime;		
		if (viewStartTime.isNegative()) {
			viewStartTime = Duration.ZERO;
		}
		viewEndTime = viewStartTime.plus(durationTime.getEntireDuration());
		// The end is capped at lastRecording. Example: start 30 s, entire 60 s, lastRecording 70 s
		// gives end 70 s instead of 90 s.
		if (viewEndTime.toMillis() > lastRecording.toMillis()) {
			viewEndTime = lastRecording;	// Während Recording
		}		
		log("actualizeToViewStartTime(newViewStartTime)");
		return createTimeframe();
	}
	
	public Timeframe getLastTimeframe() {
		return lastTimeframe;
	}

	public Listener<Duration> getLastRecordingListener() {
		return lastRecordingListener;
	}

}
