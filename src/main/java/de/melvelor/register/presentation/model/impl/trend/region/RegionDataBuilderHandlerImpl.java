/*
 * Remembers the region most recently announced by a listenable and answers which region to use
 * when there is no region data, falling back to the configured default until a region has been
 * announced. setParameter must precede startup.
 */
package de.melvelor.register.presentation.model.impl.trend.region;

import de.melvelor.loosecoupling.property.Listenable;
import de.melvelor.register.presentation.model.api.trend.region.Region;
import de.melvelor.register.presentation.model.api.trend.region.RegionDataBuilderHandler;

public class RegionDataBuilderHandlerImpl implements RegionDataBuilderHandler {
	
	
	
	private Listenable<Region<?>> regionTypeListenable;
	
	private Region<?>defaultRegion;
	public void setParameter(Region<?>newDefaultRegion,Listenable<Region<?>>newRegionTypeListenable){
		defaultRegion = newDefaultRegion;
		regionTypeListenable = newRegionTypeListenable;
	}

	private Region<?>lastSelectedRegion;
	
	private final Listenable.Listener<Region<?>>regionTypeListener = new Listenable.Listener<Region<?>>() {
		@Override
		public void changed(Region<?> regionType) {
			lastSelectedRegion = regionType;
		}
	};
	
	public void startup(){
		this.regionTypeListenable.addListener(regionTypeListener);
	}

	public void shutdown(){
		regionTypeListenable.removeListener(regionTypeListener);
	}
	
	
	@Override
	public Region<?> getOnEmptyRegionData() {
		// Once a non-null region has arrived, the default is no longer returned.
		return lastSelectedRegion != null ?lastSelectedRegion :defaultRegion;
	}
	
}
