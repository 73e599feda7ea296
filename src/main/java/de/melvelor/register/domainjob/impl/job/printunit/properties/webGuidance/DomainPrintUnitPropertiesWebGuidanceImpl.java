/*
 * Adapts a generated WebGuidance record to the domain web-guidance interface: the chill-roller
 * flag, component and dryer are read from and written to the wrapped record with no conversion,
 * caching or validation.
 */
package de.melvelor.register.domainjob.impl.job.printunit.properties.webGuidance;

import de.melvelor.register.domainjob.api.job.printunit.properties.webguidance.DomainPrintUnitPropertiesWebGuidance;
import de.melvelor.register.persistence.job.generated.WebGuidance;

class DomainPrintUnitPropertiesWebGuidanceImpl implements DomainPrintUnitPropertiesWebGuidance
{
	/** The serial version UID */
	private static final long serialVersionUID = 1L;

	/** The web guidance */
	private final WebGuidance webGuidance;

	/**
	 * The constructor
	 * @param webGuidance {@link WebGuidance}
	 */
	DomainPrintUnitPropertiesWebGuidanceImpl(WebGuidance webGuidance)
	{
		// The record is held by reference, so writes through the setters below change that shared
		// instance, and a null argument makes every call throw NullPointerException.
		this.webGuidance = webGuidance;
	}

	@Override
	public boolean getChillRollerInUse()
	{
		return this.webGuidance.getChillRollerInUse();
	}

	@Override
	public String getComponent()
	{
		return this.webGuidance.getComponent();
	}

	@Override
	public String getDryer()
	{
		return this.webGuidance.getDryer();
	}

	@Override
	public void setChillRollerInUse(boolean chillRollerInUse)
	{
		this.webGuidance.setChillRollerInUse(chillRollerInUse);
	}

	@Override
	public void setComponent(String component)
	{
		this.webGuidance.setComponent(component);
	}

	@Override
	public void setDryer(String dryer)
	{
		this.webGuidance.setDryer(dryer);
	}
}
