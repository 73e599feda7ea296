/*
 * Switches the active region whenever a new raw region type is announced and republishes the
 * chosen region through its own property manager to listeners of getRegionTypeListenable. On each
 * switch, the old region's looping state or adjusted view start is read before that region is
 * disconnected. The new region is then taken from the map and connected with that state.
 * setParameter must run before startup, and shutdown also disconnects the current region.
 */
package de.melvelor.register.presentation.model.impl.trend.region;

import de.melvelor.loosecoupling.property.Listenable;
import de.melvelor.loosecoupling.property.util.DefaultPropertyManager;
import de.melvelor.register.presentation.model.api.trend.region.Region;
import de.melvelor.register.presentation.model.api.trend.region.RegionBoundsRecord;
import de.melvelor.register.presentation.model.impl.trend.SnapshotAdjuster;
import de.melvelor.register.presentation.model.impl.trend.region.common.RegionImpl;

import java.util.Map;

import org.apache.log4j.Logger;

public class RegionHandler  {
	
	private static Logger logger = Logger.getLogger(RegionHandler.class);

	/**
	 * Must contain an entry for every raw region type that can be announced; a missing entry
	 * leaves currentRegion null, and the connect call then throws a NullPointerException.
	 */
	private Map<Region.RawRegionType, RegionImpl<?>> regionMap;

	private final DefaultPropertyManager<Region<?>> regionManager;

	public RegionHandler(){
		super();
		this.regionManager = new DefaultPropertyManager<Region<?>>(RegionHandler.class.getSimpleName()+"-regionTypeManager");
	}
	
	public Listenable<Region<?>> getRegionTypeListenable(){
		return regionManager.getListenable();
	}
	
	private Listenable<Region.RawRegionType> rawRegionTypeListenable;
	
	private SnapshotAdjuster snapshotAdjuster;

	public void setParameter(Listenable<Region.RawRegionType>newRawRegionTypeListenable,
			Map<Region.RawRegionType, RegionImpl<?>>newRegionMap,
			SnapshotAdjuster newSnapshotAdjuster
			) {
		this.rawRegionTypeListenable = newRawRegionTypeListenable;
		this.regionMap = newRegionMap;
		this.snapshotAdjuster = newSnapshotAdjuster;
	}
	
	private RegionImpl<?> currentRegion;
	
	// Switches to the region of the new type, carrying over looping state or the adjusted view start.
	private final Listenable.Listener<Region.RawRegionType>rawRegionTypeListener = new Listenable.Listener<Region.RawRegionType>() {
		
		@Override
		public void changed(Region.RawRegionType rawRegionType) {
			final boolean startLooping;
			final Object newViewStart; 
			// On the first announcement there is no previous region, so the new one starts without
			// looping and with a null view start.
			if(currentRegion == null){
				startLooping = false;
				newViewStart=null;
			}else{
				startLooping = currentRegion.getLooper().isLooping();
				final Object oldViewStart ; 
				// A looping region passes on only its looping flag; a stopped one hands its old
				// raw type and last bounds to snapshotAdjuster, whose result becomes the new
				// region's view start.
				if(!startLooping){
					final RegionBoundsRecord<?>regionBounds = currentRegion.getBounder().getLastRegionBounds();
					oldViewStart = regionBounds.getEntireViewStart();
					newViewStart = snapshotAdjuster.adjust(currentRegion.getRawRegionType(), regionBounds);
				}else{
					oldViewStart = null;
					newViewStart = null;
				}
				if(logger.isDebugEnabled()){
					logger.debug("from " + currentRegion.getRawRegionType()+" "+ oldViewStart+", startLooping:"+startLooping);
					logger.debug("to   " + rawRegionType+" "+ newViewStart);
				}
				// The old region is disconnected only after its state has been read above, and
				// before the new one is connected.
				currentRegion.disconnect();
			}
			currentRegion = regionMap.get(rawRegionType);
			currentRegion.connect(startLooping, newViewStart);
			// Publishing comes after connect, so listeners receive a region that is already
			// connected.
			regionManager.getChangeable().change(currentRegion);
		}
	};
	

	public void startup() {
		this.rawRegionTypeListenable.addListener(rawRegionTypeListener);
	}
	
	public void shutdown() {
		rawRegionTypeListenable.removeListener(rawRegionTypeListener);
		if (currentRegion != null) {
			currentRegion.disconnect();
		}
	}
}
