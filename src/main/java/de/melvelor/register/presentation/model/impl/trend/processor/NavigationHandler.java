/*
 * Routes trend navigation commands to the looper and the snapshot of the region that is currently
 * selected. The selected region follows the raw region type events, which are looked up in
 * regionTypeMap. Region data is kept only as a guard: navigating does nothing until some region
 * data has arrived. Call setParameter before startup, and a region type must have been published
 * before any loop or navigate call. Moving backward always leaves live looping for a static
 * snapshot. Moving forward resumes the loop when the target reaches the last recording.
 */
package de.melvelor.register.presentation.model.impl.trend.processor;

import de.melvelor.loosecoupling.property.Listenable;
import de.melvelor.loosecoupling.property.Listenable.Listener;
import de.melvelor.register.presentation.model.api.trend.region.Region.RawRegionType;
import de.melvelor.register.presentation.model.api.trend.region.RegionDataRecord;
import de.melvelor.register.presentation.model.impl.trend.region.common.RegionImpl;

import java.util.Map;

public class NavigationHandler {

	private Map<RawRegionType, RegionImpl<?>> regionTypeMap;
	private Listenable<RawRegionType> rawRegionTypeListenable;
	private Listenable<RegionDataRecord<?>> regionDataListenable;

	private RegionImpl<?> currentRegionType;
	private final Listener<RawRegionType> regionTypeListener = new Listener<RawRegionType>() {
		@Override
		public void changed(RawRegionType rawRegionType) {
			// A type missing from the map yields null, and the following loop and navigate calls
			// then have no region to act on.
			currentRegionType = regionTypeMap.get(rawRegionType);
		}
	};

	private RegionDataRecord<?> regionData;
	private final Listener<RegionDataRecord<?>> regionDataListener = new Listener<RegionDataRecord<?>>() {
		@Override
		public void changed(RegionDataRecord<?> newTimeframeDataEntire) {
			regionData = newTimeframeDataEntire;
		}
	};

	public void setParameter(Map<RawRegionType, RegionImpl<?>> regionTypeMap, Listenable<RawRegionType> chunkTypeListenable,
			Listenable<RegionDataRecord<?>> chunkDataListenable) {
		this.regionTypeMap = regionTypeMap;
		this.rawRegionTypeListenable = chunkTypeListenable;
		this.regionDataListenable = chunkDataListenable;
	}

	/**
	 * Stopping first makes a running loop restart from reset bounds instead of carrying on its old
	 * schedule.
	 */
	public void startLoop() {
		currentRegionType.getLooper().stopLoop();
		currentRegionType.getLooper().startLoop();
	}

	public void stopLoop() {
		currentRegionType.getLooper().stopLoop();
	}

	public void navigateEntireBackward() {
		if (regionData == null) {
			return;
		}
		// The live loop is stopped first so its next tick does not overwrite the backward
		// snapshot.
		currentRegionType.getLooper().stopLoop();
		currentRegionType.getTrendViewSnapshot().createEntireBackward();
	}

	public void navigateSectorBackward() {
		if (regionData == null) {
			return;
		}
		currentRegionType.getLooper().stopLoop();
		currentRegionType.getTrendViewSnapshot().createOneSectorBackward();
	}

	public void navigateEntireForeward() {
		if (regionData == null) {
			return;
		}
		currentRegionType.getLooper().stopLoop();
		// If the forward step would reach the last recording, live looping takes over instead of a
		// static snapshot.
		if (currentRegionType.getTrendViewSnapshot().isEntireForewardInLastRecording()) {
			currentRegionType.getLooper().startLoop();
		} else {
			currentRegionType.getTrendViewSnapshot().createEntireForward();
		}
	}

	public void navigateSectorForeward() {
		if (regionData == null) {
			return;
		}
		currentRegionType.getLooper().stopLoop();
		// Same choice as navigateEntireForeward, but one sector ahead: the loop resumes when that
		// sector lies in the last recording.
		if (currentRegionType.getTrendViewSnapshot().isNextSectorForewardInLastRecording()) {
			currentRegionType.getLooper().startLoop();
		} else {
			currentRegionType.getTrendViewSnapshot().createOneSectorForward();
		}
	}

	public void startup() {
		rawRegionTypeListenable.addListener(regionTypeListener);
		regionDataListenable.addListener(regionDataListener);
	}

	public void shutdown() {
		regionDataListenable.removeListener(regionDataListener);
		rawRegionTypeListenable.removeListener(regionTypeListener);
	}
}
