/*
 * Computes the time window (viewStart to viewEnd) and the set of target sectors that the trend
 * magnification shows, bounded by the latest recording. The current show-events flag, last
 * recording time and region scale are pushed into fields by listeners that connect() registers,
 * and every computing method reads those fields. Each button or scroll action moves the window,
 * picks the sectors and snapshots the result through createRegionBounds().
 * actualizeToLastRecording() is a small state machine whose state lives in targetSectorSet,
 * nextTargetSector and lastSector. setParameter() must run before connect(), and connect() before
 * any action that reads regionScale or lastRecording.
 */
package de.melvelor.register.presentation.model.impl.trend.processor;

import de.melvelor.loosecoupling.property.Listenable;
import de.melvelor.register.business.jobtrend.output.api.data.TUnit;
import de.melvelor.register.presentation.model.api.trend.region.RegionBoundsRecord;
import de.melvelor.register.presentation.model.api.trend.region.RegionScale;
import de.melvelor.register.presentation.model.api.trend.region.Sector;
import de.melvelor.register.presentation.model.api.trend.region.Sectors;

import java.util.HashSet;
import java.util.Set;

import org.apache.log4j.Logger;

/**
 * helps to bound the magnification window (what we see) to the available
 * trend data.
 *
 * @param <UT> the unit type
 */
public abstract class Bounder<UT extends TUnit> {
	protected static final Logger logger = Logger.getLogger(Bounder.class);

	/**
	 * zeroValue is the floor that every negative view start is clamped to and the start that
	 * reset() restores; oneValue is the step used when rounding the view end up to a sector
	 * boundary.
	 */
	protected final TUnit zeroValue;  		// e.g. 0
	protected final TUnit oneValue;   		// e.g. 1

	/// init with parameters
	protected Listenable<Boolean> showEventsListenable;
	protected Listenable<UT> lastRecordingListenable;
	protected Listenable<RegionScale<UT>> regionScaleListenable;

	// global view
	protected TUnit viewStart;
	protected TUnit viewEnd;

	// region global
	protected final Set<Sector<UT>> targetSectorSet;
	/**
	 * Set by performEntireDuration() and performLastSector(); the next actualizeToLastRecording()
	 * call narrows the view to this single sector and then clears it.
	 */
	protected Sector<UT> nextTargetSector; // for the next run change. choice is a direct after hitting end by forward and is only set temporarily.
	/**
	 * Cached by every createRegionBounds() call and returned as is by getLastRegionBounds().
	 */
	protected RegionBoundsRecord<UT> lastRegionBounds;
	/**
	 * Remembers the single sector chosen by the previous startup-phase update, so that a change of
	 * sector can be detected.
	 */
	protected Sector<UT> lastSector;

	// push -> pull data
	protected Boolean showEvents;
	/**
	 * Each listener only copies the pushed value into its field; computation happens later when an
	 * action method reads the field.
	 */
	private final Listenable.Listener<Boolean> showEventsListener =
			new Listenable.Listener<Boolean>() {
				@Override
				public void changed(final Boolean showEvents) {
					Bounder.this.showEvents = showEvents;
				}
			};
	protected UT lastRecording;
	private final Listenable.Listener<UT> lastRecordingListener =
			new Listenable.Listener<UT>() {
				@Override
				public void changed(final UT lastRecording) {
					Bounder.this.lastRecording = lastRecording;
				}
			};
	protected RegionScale<UT> regionScale;
	private final Listenable.Listener<RegionScale<UT>> regionScaleListener =
			new Listenable.Listener<RegionScale<UT>>() {
				@Override
				public void changed(final RegionScale<UT> regionScale) {
					Bounder.this.regionScale = regionScale;
				}
			};



	/**
	 * targetSectorSet starts empty, so the first actualizeToLastRecording() takes the
	 * entire-duration path.
	 */
	protected Bounder(UT start, UT end, UT zeroValue, UT oneValue) {
		// init
		this.viewStart = start;
		this.viewEnd = end;

		this.zeroValue = zeroValue;
		this.oneValue = oneValue;

		this.targetSectorSet = new HashSet<Sector<UT>>();
	}

	// ============ region Sequence

	public void setParameter(Listenable<Boolean> showEventsListenable,
							 Listenable<UT> lastRecordingListenable,
							 Listenable<RegionScale<UT>> regionScaleListenable) {
		// Only stores the sources; nothing subscribes until connect() is called.
		this.showEventsListenable = showEventsListenable;
		this.lastRecordingListenable = lastRecordingListenable;
		this.regionScaleListenable = regionScaleListenable;
	}

	@SuppressWarnings("unchecked")
	protected RegionBoundsRecord<UT> createRegionBounds() {
		// Snapshots the current sectors, scale, window and flag, and caches the record for
		// getLastRegionBounds().
		lastRegionBounds = new RegionBoundsRecord<UT>(targetSectorSet,
						   regionScale, (UT) viewStart, (UT) viewEnd, showEvents);
		return lastRegionBounds;
	}

	public RegionBoundsRecord<UT> getLastRegionBounds() {
		return lastRegionBounds;
	}

	protected void log(String function) {
		// The debug lines dereference regionScale, so they need a region scale already pushed.
		if (!logger.isDebugEnabled()) {
			return;
		}
		logger.debug("source:"+function);
		logger.debug("lastRecording:"+lastRecording
					+", durationTime:"+regionScale.getEntireDuration());
		logger.debug("vst:"+viewStart
					+" vet:"+viewEnd
					+", targetSectors:"+targetSectorSet
					+", nextTargetSector:"+nextTargetSector);
	}

	/**
	 * Unlike resetDuringLoop(), this also moves viewStart back to zeroValue; viewEnd is kept in
	 * both.
	 */
	public void reset() {
		if (logger.isInfoEnabled()) {
			logger.info("reset");
		}
		targetSectorSet.clear();
		lastSector = null;
		nextTargetSector = null;
		viewStart = zeroValue;
	}

	public void resetDuringLoop() {
		if (logger.isInfoEnabled()) {
			logger.info("resetDuringLoop");
		}
		targetSectorSet.clear();
		lastSector = null;
		nextTargetSector = null;
	}

	// endregion


	// ============ region Sectors

	protected void setSectorAsOnly(Sector<UT> sector) {
		targetSectorSet.clear();
		targetSectorSet.add(sector);
	}

	protected Sector<UT> getSectorIfOnlyOne() {
		// Throws IllegalAccessError when zero or several sectors are targeted; callers such as
		// performLastSector() rely on exactly one.
		if (targetSectorSet.size() != 1) {
			throw new IllegalAccessError("Bad access to targetSectorSet. "
				+ "Excpected 1 entry, real entries:" + targetSectorSet.size());
		}
		return targetSectorSet.iterator().next();
	}

	protected void setAllSectors() {
		targetSectorSet.clear();
		targetSectorSet.addAll(regionScale.getSectors().getSectorList());
	}

	private void determineNextSector() {
		Sectors<UT> sectors = regionScale.getSectors();
		// While lastRecording is still shorter than the entire duration, the sector containing it
		// is chosen; afterwards the last sector. Example: entire 100, lastRecording 60 gives the
		// sector holding 60.
		if (lastRecording.minus(regionScale.getEntireDuration()).isNegative()) {
			// still starting up
			nextTargetSector = sectors.determineSector(lastRecording);
		} else {
			// running
			nextTargetSector = sectors.getSectorList().last();
		}
	}

	// endregion


	// ============ region Sequence

	// =============== common helper
	private void performRunning() {
		// Pins the window end to the newest recording and shows the preceding entire duration,
		// clamped at zero; during startup the view narrows to the sector holding lastRecording.
		viewEnd = lastRecording;
		viewStart = lastRecording.minus(regionScale.getEntireDuration());
		if (viewStart.isNegative()) {
			viewStart = zeroValue;
		}
		Sectors<UT> sectors = regionScale.getSectors();
		// after startup first
		if (lastRecording.minus(regionScale.getEntireDuration()).isNegative()) {
			setSectorAsOnly(sectors.determineSector(lastRecording));
		}
	}

	// =============== specific action
	private void performLastSector() {
		viewEnd = lastRecording;
		log("performLastSector - start");
		TUnit sectorDuration = regionScale.getSectors().getSectorDuration();
		// Example: viewStart 0, sector from 40, sector duration 20, lastRecording 65 gives 65 - 40
		// = 25; 25 - 20 is not negative, so the window advances to viewStart 20 and all sectors
		// are shown again.
		TUnit realSectorEndTime = viewEnd
				.minus(viewStart.plus(getSectorIfOnlyOne().getFrom()));
		if (! realSectorEndTime.minus(sectorDuration).isNegative()) {
			// sector complete
			//skipping forward, and preparing next skip
			viewStart = viewStart.plus(sectorDuration);
			setAllSectors();
			nextTargetSector = regionScale.getSectors().getSectorList().last();
		}
		log("performLastSector - end");
	}

	private void adaptNewStartAndEndTimeToDurationTime() {
		TUnit newViewEnd = zeroValue;
		TUnit sectorDuration = regionScale.getSectors().getSectorDuration();
		// Steps viewEnd by oneValue until it is a multiple of the sector duration, then puts
		// viewStart one entire duration earlier. Example: viewEnd 230, sector 20 steps to 240, so
		// viewStart becomes 140.
		while (newViewEnd == zeroValue) { // steps the view end up to the next sector boundary
			viewEnd = viewEnd.plus(oneValue);
			if (viewEnd.modulo(sectorDuration) == 0) {
				newViewEnd = viewEnd;
				viewStart = viewEnd.minus(regionScale.getEntireDuration());
			}
		}
	}

	private void performEntireDuration() {
		// Example with entire 100: lastRecording 60 gives viewStart -40, clamped to 0 and end 60;
		// lastRecording 230 gives 130 to 230, then rounded to 140 to 240.
		setAllSectors();
		viewEnd = lastRecording;
		viewStart = lastRecording.minus(regionScale.getEntireDuration());
		if (viewStart.isNegative()) {
			viewStart = zeroValue;
		} else {
			adaptNewStartAndEndTimeToDurationTime();
		}
		// after entire first
		determineNextSector();
		log("performEntireDuration(skipForeward)");
	}

	// endregion


	// ======== region Actualize Button

	public RegionBoundsRecord<UT> actualizeToLastRecording() {
		Sectors<UT> sectors = regionScale.getSectors();
		// Empty set means no sector view yet, so the whole duration is shown; the next call then
		// narrows to nextTargetSector.
		if (targetSectorSet.isEmpty()) {
			logger.info("--> entireToLoop");
			performEntireDuration();
		} else if ((targetSectorSet.size() == 1)
				&& (getSectorIfOnlyOne().equals(sectors.getSectorList().last()))) {
			logger.info("--> last sector");
			performLastSector();
		} else if (nextTargetSector != null) {
			// last was entire
			setSectorAsOnly(nextTargetSector);
			nextTargetSector = null;
			if (getSectorIfOnlyOne().equals(sectors.getSectorList().last())) {
				logger.info("--> direct after entire: last");
				performLastSector();
			} else {
				logger.info("--> direct after entire: not last");
				viewStart = zeroValue;
				performRunning();
			}
		} else if (lastRecording.minus(regionScale.getEntireDuration()).isNegative()) {
			// denotes the beginning of the job
			logger.info("--> startup and running " + targetSectorSet
												   + "  -----> " + nextTargetSector);
			performRunning();
			// switch to the entire duration once the single sector changes
			if (targetSectorSet.size() == 1) {
				Sector<UT> oneNewSector = targetSectorSet.iterator().next();
				if ((lastSector != null) && !lastSector.equals(oneNewSector)) {
					performEntireDuration();
					lastSector = null;
				} else {
					lastSector = oneNewSector;
				}
			} else {
				lastSector = null;
			}
		} else {
			// Reached past startup with several sectors targeted and no pending nextTargetSector;
			// the entire-duration view restores a known state.
			logger.error("unhandled state, going ahead with 'performEntireDuration()'");
			logger.error("... targetSectorSet: " + targetSectorSet);
			logger.error("... isNegative: " +
								lastRecording.minus(regionScale.getEntireDuration())
									.isNegative() +
								    " , isZero: " +
										lastRecording.minus(regionScale.getEntireDuration())
											.equals(zeroValue));
			performEntireDuration();
		}
		return createRegionBounds();
	}


	// ======== region Forward Button

	public boolean isEntireForewardInLastRecording() {
		TUnit duration = regionScale.getEntireDuration();
		// The window is assumed to move one entire duration forward and span one more. Example:
		// viewStart 0, duration 100, lastRecording 150 gives end 200, so the result is true.
		TUnit localviewStart = viewStart.plus(duration);
		TUnit localViewEndTime = localviewStart.plus(regionScale.getEntireDuration());
		return lastRecording.minus(localViewEndTime).isNegative();
	}

	public RegionBoundsRecord<UT> actualizeToEntireForeward() {
		TUnit duration = regionScale.getEntireDuration();
		viewStart = viewStart.plus(duration);
		viewEnd = viewStart.plus(duration);
		setAllSectors();
		log("actualizeToEntireForeward");
		return createRegionBounds();
	}

	public boolean isNextSectorForewardInLastRecording() {
		TUnit sectorDuration = regionScale.getSectors().getSectorDuration();
		// Same test as the entire-duration variant, but the start moves by one sector duration
		// only.
		TUnit localViewStartTime = viewStart.plus(sectorDuration);
		TUnit localViewEndTime = localViewStartTime.plus(regionScale.getEntireDuration());
		return lastRecording.minus(localViewEndTime).isNegative();
	}

	public RegionBoundsRecord<UT> actualizeToOneSectorForeward() {
		TUnit sectorDuration = regionScale.getSectors().getSectorDuration();
		// No clamp to lastRecording here, unlike actualizeToViewStart(); callers can check
		// isNextSectorForewardInLastRecording() first.
		viewStart = viewStart.plus(sectorDuration);
		viewEnd = viewStart.plus(regionScale.getEntireDuration());
		setAllSectors();
		log("actualizeToOneSectorForeward");
		return createRegionBounds();
	}

	// ======== region Backward Button

	public RegionBoundsRecord<UT> actualizeToEntireBackward() {
		TUnit duration = regionScale.getEntireDuration();
		// Going back past the start is clamped, so the window always starts at zero or later and
		// keeps its full length.
		viewStart = viewStart.minus(duration);
		if (viewStart.isNegative()) {
		    viewStart = zeroValue;
		}
		viewEnd = viewStart.plus(duration);
		setAllSectors();
		log("actualizeToEntireBackward");
		return createRegionBounds();
	}

	public RegionBoundsRecord<UT> actualizeToOneSectorBackward() {
		TUnit sectorDuration = regionScale.getSectors().getSectorDuration();
		// Example: viewStart 10, sector 20 gives -10, so the window starts at zero and ends one
		// entire duration later.
		viewStart = viewStart.minus(sectorDuration);
		if (viewStart.isNegative()) {
			viewStart = zeroValue;
		}
		viewEnd = viewStart.plus(regionScale.getEntireDuration());
		setAllSectors();
		log("actualizeToOneSectorBackward");
		return createRegionBounds();
	}

	// ======== region Scroll

	public boolean isActualizeToViewStartTimeDuringStartupOrInLastSector (
						RegionScale<UT> newDurationTime,
						TUnit newviewStart) {
		// True when the proposed window would end after the latest recording.
		TUnit localNewViewEndTime = newviewStart.plus(newDurationTime.getEntireDuration());
		return lastRecording.minus(localNewViewEndTime).isNegative();
	}

	public RegionBoundsRecord<UT> actualizeToViewStart (
						TUnit newViewStartTime) {
			setAllSectors();
			viewStart = newViewStartTime;
			// The window is clamped at both sides: the start not below zero, and the end not
			// beyond lastRecording, so it may be shorter than the entire duration.
			if (viewStart.isNegative()) {
				viewStart = zeroValue;
			}
			viewEnd = viewStart.plus(regionScale.getEntireDuration());
			if (viewEnd.greater(lastRecording)) {
				viewEnd = lastRecording;
			}
			log("actualizeToViewStartTime(newViewStartTime)");
			return createRegionBounds();
	}

	// endregion

	public void connect() {
		// Subscribes all three listeners, then builds an initial bounds record from the current
		// fields.
		showEventsListenable.addListener(showEventsListener);
		lastRecordingListenable.addListener(lastRecordingListener);
		regionScaleListenable.addListener(regionScaleListener);

		createRegionBounds();
	}

	public void disconnect() {
		// Unsubscribes the same listeners; the final record reflects the values held at that
		// moment.
		showEventsListenable.removeListener(showEventsListener);
		lastRecordingListenable.removeListener(lastRecordingListener);
		regionScaleListenable.removeListener(regionScaleListener);

		createRegionBounds();
	}
}
