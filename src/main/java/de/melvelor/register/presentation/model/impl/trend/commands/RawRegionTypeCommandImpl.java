/*
 * Lets callers switch the raw region type by writing into a property manager handed in from
 * outside, and exposes that same manager's listenable to observers. Supported and enabled are both
 * set true at construction and are never changed. startup and shutdown do nothing, so the command
 * can be used as soon as it is constructed.
 */
package de.melvelor.register.presentation.model.impl.trend.commands;

import de.melvelor.loosecoupling.property.Listenable;
import de.melvelor.loosecoupling.property.util.DefaultPropertyManager;
import de.melvelor.register.presentation.model.api.trend.commands.RegionCommand;
import de.melvelor.register.presentation.model.api.trend.region.Region.RawRegionType;

public class RawRegionTypeCommandImpl implements RegionCommand {

	private final DefaultPropertyManager<RawRegionType> rawRegionTypeManager;

	private final DefaultPropertyManager<Boolean> supportedManager;
	private final DefaultPropertyManager<Boolean> enabledManager;

	/**
	 * The manager is owned by the caller, so every other listener of that manager sees each value
	 * written through setRawRegionType.
	 */
	public RawRegionTypeCommandImpl(final DefaultPropertyManager<RawRegionType> visiblePrintUnitsManager) {
		this.rawRegionTypeManager = visiblePrintUnitsManager;

		this.supportedManager = new DefaultPropertyManager<Boolean>(RawRegionTypeCommandImpl.class.getSimpleName() + "-supportedManager");
		this.supportedManager.getChangeable().change(true);

		this.enabledManager = new DefaultPropertyManager<Boolean>(RawRegionTypeCommandImpl.class.getSimpleName() + "-enabledManager");
		this.enabledManager.getChangeable().change(true);
	}

	@Override
	public Listenable<Boolean> getEnabledListenable() {
		return enabledManager.getListenable();
	}

	@Override
	public Listenable<Boolean> getSupportedListenable() {
		return supportedManager.getListenable();
	}

	@Override
	public void setRawRegionType(final RawRegionType rawRegionType) {
		// Writes straight through to the shared manager with no check against the enabled flag.
		rawRegionTypeManager.getChangeable().change(rawRegionType);
	}

	@Override
	public Listenable<RawRegionType> getRawRegionTypeListenable() {
		return rawRegionTypeManager.getListenable();
	}

	void startup() {
		//nop
	}

	void shutdown() {
		//nop
	}

}
