package de.melvelor.register.domainjob.impl.job.printunit.properties.traversbar;

import de.melvelor.register.domainjob.api.job.printunit.properties.traversbar.DomainPrintUnitPropertiesTraversebar;
import de.melvelor.register.persistence.job.generated.Traversebar;

/**
 * The implementation of {@link DomainPrintUnitPropertiesTraversebar}
 */
public class DomainPrintUnitPropertiesTraversebarImpl  implements DomainPrintUnitPropertiesTraversebar
{

	/** The serial version UID */
	private static final long serialVersionUID = 1L;

	/** The traversebar */
	private final Traversebar traversebar;

	/**
	 * The constructor
	 * @param traversebar {@link Traversebar}
	 */
	public DomainPrintUnitPropertiesTraversebarImpl(Traversebar traversebar)
	{
		this.traversebar = traversebar;
	}

	@Override
	public long getPresetPosition()
	{
		// The position is passed through as long with no narrowing.
		return this.traversebar.getPresetPosition();
	}

	@Override
	public void setPresetPosition(long presetPosition)
	{
		this.traversebar.setPresetPosition(presetPosition);
	}

	/**
	 * Returns the traversebar
	 * @return {@link Traversebar}
	 */
	public Traversebar getTraversebar()
	{
		// This returns the wrapped object itself, not a copy, so changes made through it are seen
		// by this wrapper and the other way round.
		return this.traversebar;
	}
}
