/*
 * Presents a persistence GlobalProperties object as a DomainJobGlobalConfiguration by forwarding
 * every getter, setter, has and delete call to it. The only state is the wrapped reference, so
 * each change made here lands directly in that GlobalProperties object and is seen by every other
 * holder of it. No locking is done, and callers must serialise access from several threads
 * themselves.
 */
package de.melvelor.register.domainjob.impl.job;

import de.melvelor.register.domainjob.api.job.DomainJobGlobalConfiguration;
import de.melvelor.register.persistence.job.generated.GlobalProperties;

/**
 * This stores the global register control properties.
 *
 * Attention: The right access multithreaded has to be guarantied by the caller.
 *
 */
public class DomainJobGlobalConfigurationImpl implements DomainJobGlobalConfiguration
{
	/**
	 * Serialization version UID.
	 */
	private static final long serialVersionUID = 1L;

	/**
	 * The global properties of the job.
	 */
	private final GlobalProperties globalProperties;

	/**
	 * Constructor of the DomainJobGlobalConfigurationImpl.
	 *
	 * @param globalProperties The global properties that this object wraps.
	 */
	public DomainJobGlobalConfigurationImpl(GlobalProperties globalProperties)
	{
		// The reference is kept as given, neither copied nor checked, so a null here only fails
		// later with a NullPointerException on the first forwarded call.
		this.globalProperties = globalProperties;
	}

	/**
	 * Acts on the same wrapped property that hasFormatSize1CustomUnits reports and
	 * setFormatSize1CustomUnits writes.
	 */
	@Override
	public void deleteFormatSize1CustomUnits()
	{
		globalProperties.deleteFormatSize1CustomUnits();
	}

	@Override
	public void deleteFormatSize2CustomUnits()
	{
		globalProperties.deleteFormatSize2CustomUnits();
	}

	@Override
	public boolean getAccelerationAutomatic()
	{
		return globalProperties.getAccelerationAutomatic();
	}

	@Override
	public int getCreaserFormatMicrometer()
	{
		return globalProperties.getCreaserFormatMicrometer();
	}

	@Override
	public double getFormatSize1CustomUnits()
	{
		return globalProperties.getFormatSize1CustomUnits();
	}

	@Override
	public double getFormatSize2CustomUnits()
	{
		return globalProperties.getFormatSize2CustomUnits();
	}

	/**
	 * The cast narrows whatever the wrapped getter returns to int. Values written through
	 * setInsetterFormatSelection are ints already, so they come back unchanged.
	 */
	@Override
	public int getInsetterFormatSelection()
	{
		return (int) globalProperties.getInsetterFormatSelection();
	}

	@Override
	public boolean getSpliceAutomatic()
	{
		return globalProperties.getSpliceAutomatic();
	}

	@Override
	public boolean getWasteDamping()
	{
		return globalProperties.getWasteDamping();
	}

	@Override
	public boolean getWasteMarking()
	{
		return globalProperties.getWasteMarking();
	}

	/**
	 * Lets callers tell an absent format size 1 apart from a stored value before they read
	 * getFormatSize1CustomUnits.
	 */
	@Override
	public boolean hasFormatSize1CustomUnits()
	{
		return globalProperties.hasFormatSize1CustomUnits();
	}

	/**
	 * Has the same role for format size 2, pairing with deleteFormatSize2CustomUnits and
	 * setFormatSize2CustomUnits.
	 */
	@Override
	public boolean hasFormatSize2CustomUnits()
	{
		return globalProperties.hasFormatSize2CustomUnits();
	}

	@Override
	public void setAccelerationAutomatic(boolean aAccelerationAutomatic)
	{
		globalProperties.setAccelerationAutomatic(aAccelerationAutomatic);
	}

	@Override
	public void setCreaserFormatMicrometer(int aCreaserFormatMicrometer)
	{
		globalProperties.setCreaserFormatMicrometer(aCreaserFormatMicrometer);
	}

	@Override
	public void setFormatSize1CustomUnits(double aFormatSize1CustomFormat)
	{
		globalProperties.setFormatSize1CustomUnits(aFormatSize1CustomFormat);
	}

	@Override
	public void setFormatSize2CustomUnits(double aFormatSize2CustomFormat)
	{
		globalProperties.setFormatSize2CustomUnits(aFormatSize2CustomFormat);
	}

	@Override
	public void setInsetterFormatSelection(int aInsetterFormatSelection)
	{
		globalProperties.setInsetterFormatSelection(aInsetterFormatSelection);
	}

	@Override
	public void setSpliceAutomatic(boolean aSpliceAutomatic)
	{
		globalProperties.setSpliceAutomatic(aSpliceAutomatic);
	}

	@Override
	public void setWasteDamping(boolean aWasteDamping)
	{
		globalProperties.setWasteDamping(aWasteDamping);
	}

	@Override
	public void setWasteMarking(boolean aWasteMarking)
	{
		globalProperties.setWasteMarking(aWasteMarking);
	}
}
