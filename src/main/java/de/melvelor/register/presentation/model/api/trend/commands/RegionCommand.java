/*
 * Lets a caller set a Region.RawRegionType and observe the current value through a Listenable, on
 * top of the enabled and supported flags from TrendCommand.
 */
package de.melvelor.register.presentation.model.api.trend.commands;

import de.melvelor.loosecoupling.property.Listenable;
import de.melvelor.register.presentation.model.api.trend.region.Region;

public interface RegionCommand extends TrendCommand {
	public void setRawRegionType(Region.RawRegionType value);

	public Listenable<Region.RawRegionType> getRawRegionTypeListenable();
}
