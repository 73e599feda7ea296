/*
 * Shared base for the commands that step a region's scale up or down. It follows the current
 * region from regionListenable and moves a scale-change listener from the old region to the new
 * one. It also caches data availability. On any of these changes it asks the subclass to recompute
 * enabledManager, but skips the recompute while no region has arrived. startup registers the
 * region and data listeners, and shutdown removes them.
 */
package de.melvelor.register.presentation.model.impl.trend.commands;

import de.melvelor.loosecoupling.property.Listenable;
import de.melvelor.loosecoupling.property.Listenable.Listener;
import de.melvelor.loosecoupling.property.util.DefaultPropertyManager;
import de.melvelor.register.business.jobtrend.output.api.data.TUnit;
import de.melvelor.register.presentation.model.api.trend.region.Region;

abstract class RegionScaleCommandCommon {

	private final Listenable<Region<?>> regionListenable;
	private final Listenable<Boolean> dataAvailableListenable;

	protected final DefaultPropertyManager<Boolean> supportedManager;
	protected final DefaultPropertyManager<Boolean> enabledManager;

	protected RegionScaleCommandCommon(final Listenable<Region<?>> regionListenable, final Listenable<Boolean> dataAvailableListenable) {
		this.regionListenable = regionListenable;
		this.dataAvailableListenable = dataAvailableListenable;

		this.supportedManager = new DefaultPropertyManager<Boolean>(RegionScaleCommandCommon.class.getSimpleName() + "-supported");
		this.supportedManager.getChangeable().change(true);

		// Enabled gets no value here; the subclass sets it on its first recompute.
		this.enabledManager = new DefaultPropertyManager<Boolean>(RegionScaleCommandCommon.class.getSimpleName() + "-enabled");
	}

	private boolean dataAvailable;
	private final Listener<Boolean> dataAvailableListener = new Listener<Boolean>() {

		@Override
		public void changed(final Boolean newDataAvailable) {
			dataAvailable = newDataAvailable;
			callActualizeEnabled();
		}
	};

	/**
	 * The reported value is ignored. It only triggers a recompute, because subclasses query the
	 * current region directly.
	 */
	private final Listener<Boolean> regionScaleChangedListener = new Listener<Boolean>() {

		@Override
		public void changed(final Boolean regionScaleChanged) {
			callActualizeEnabled();
		}
	};

	protected Region<?> currentRegion;
	/**
	 * The listener is detached from the old region before the region is replaced, then the
	 * recompute runs, then the listener is attached to the new region. This way only scale changes
	 * of the current region trigger recomputes.
	 */
	private final Listener<Region<? extends TUnit>> regionListener = new Listener<Region<?>>() {

		@Override
		public void changed(final Region<? extends TUnit> region) {
			if (currentRegion != null) {
				currentRegion.getRegionScaleBooleanListenable().removeListener(regionScaleChangedListener);
			}
			currentRegion = region;
			callActualizeEnabled();
			currentRegion.getRegionScaleBooleanListenable().addListener(regionScaleChangedListener);
		};
	};

	/**
	 * Implementations may dereference currentRegion, because callActualizeEnabled only calls them
	 * once a region is set.
	 */
	abstract <UT> void actualizeEnabled(boolean dataAvailable);

	private void callActualizeEnabled() {
		// A data-availability change that arrives before any region is stored but does not
		// recompute anything.
		if (currentRegion != null) {
			actualizeEnabled(dataAvailable);
		}
	}

	public Listenable<Boolean> getEnabledListenable() {
		return enabledManager.getListenable();
	}

	public Listenable<Boolean> getSupportedListenable() {
		return supportedManager.getListenable();
	}

	void startup() {
		this.regionListenable.addListener(regionListener);
		this.dataAvailableListenable.addListener(dataAvailableListener);
	}

	void shutdown() {
		this.regionListenable.removeListener(regionListener);
		this.dataAvailableListenable.removeListener(dataAvailableListener);
	}
}
