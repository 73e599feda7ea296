/*
 * Wraps a generated Cylinder record behind the domain cylinder interface, with every getter
 * reading from that record and every setter writing straight into it. Circumference and rotating
 * direction pass through as strings and the preset angle as a long, while the distance, impression
 * and knife counts are narrowed to int on read.
 */
package de.melvelor.register.domainjob.impl.job.printunit.properties.cylinder;

import de.melvelor.register.domainjob.api.job.printunit.properties.cylinder.DomainPrintUnitPropertiesCylinder;
import de.melvelor.register.persistence.job.generated.Cylinder;

/**
 * The implementation of {@link DomainPrintUnitPropertiesCylinder}
 */
class DomainPrintUnitPropertiesCylinderImpl  implements DomainPrintUnitPropertiesCylinder
{
	/** The serial version UID */
	private static final long serialVersionUID = 1L;

	/** The cylinder */
	private final Cylinder cylinder;

	/**
	 * The constructor
	 * @param cylinder {@link Cylinder}
	 */
	DomainPrintUnitPropertiesCylinderImpl(Cylinder cylinder)
	{
		// The reference is kept, not copied, so other holders of the same Cylinder see every
		// change made through this object.
		this.cylinder = cylinder;
	}

	@Override
	public String getAssignedCylinderCircumference()
	{
		return this.cylinder.getAssignedCylinderCircumference();
	}

	@Override
	public int getDistanceFromZeroLineMicrometer()
	{
		// The cast keeps only the low 32 bits: a stored 4294967297 comes back as 1, and 2147483648
		// comes back as -2147483648.
		return (int) this.cylinder.getDistanceFromZeroLineMicrometer();
	}

	@Override
	public int getNumberOfImpressions()
	{
		return (int) this.cylinder.getNumberOfImpressions();
	}

	@Override
	public int getNumberOfKnives()
	{
		return (int) this.cylinder.getNumberOfKnives();
	}

	@Override
	public long getPresetAngel()
	{
		// Unlike the counts above, the angle is returned at full long width.
		return this.cylinder.getPresetAngel();
	}

	@Override
	public String getRotatingDirection()
	{
		return this.cylinder.getRotatingDirection();
	}

	@Override
	public void setAssignedCylinderCircumference(String assignedCylinderCircumference)
	{
		this.cylinder.setAssignedCylinderCircumference(assignedCylinderCircumference);
	}

	@Override
	public void setDistanceFromZeroLineMicrometer(int distanceFromZeroLineMicrometer)
	{
		this.cylinder.setDistanceFromZeroLineMicrometer(distanceFromZeroLineMicrometer);
	}

	@Override
	public void setNumberOfImpressions(int numberOfImpressions)
	{
		this.cylinder.setNumberOfImpressions(numberOfImpressions);
	}

	@Override
	public void setNumberOfKnives(int numberOfKnives)
	{
		this.cylinder.setNumberOfKnives(numberOfKnives);
	}

	@Override
	public void setPresetAngel(long presetAngel)
	{
		this.cylinder.setPresetAngel(presetAngel);
	}

	@Override
	public void setRotatingDirection(String rotatingDirection)
	{
		this.cylinder.setRotatingDirection(rotatingDirection);
	}
}
