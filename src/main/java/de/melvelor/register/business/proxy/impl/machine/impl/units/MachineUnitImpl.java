/*
 * Shared state and behavior for every machine unit kind. Index, type settings, configured
 * directions and web detection are fixed at construction. Three boolean properties are published
 * through listenables. The reverse property is the OR of a parameter flag and a signal flag. The
 * two setters only record their flag, and evaluateRevertingState must be called afterwards to
 * publish the combined value. Type name, icon and printer flag are read from the type settings on
 * each call.
 */
package de.melvelor.register.business.proxy.impl.machine.impl.units;

import de.melvelor.loosecoupling.property.Listenable;
import de.melvelor.loosecoupling.property.util.DefaultPropertyManager;
import de.melvelor.register.business.proxy.impl.machine.api.units.directions.ConfiguredDirections;
import de.melvelor.register.business.proxy.impl.machine.api.units.webdetection.WebDetection;
import de.melvelor.register.persistence.hmi.generated.PrintUnitTypeSetting;

/**
 * Implements a machine unit.
 */
abstract class MachineUnitImpl
{
	private final int puIndex;
	private final PrintUnitTypeSetting printUnitTypeSetting;
	private final ConfiguredDirections configuredDirections;
	private final WebDetection webDetection;
	/**
	 * These two sources of reversing are not visible to listeners until evaluateRevertingState
	 * runs.
	 */
	private boolean isSignalReverse;
	private boolean isParameterReverse;
	/**
	 * Manager names come from the class simple name, so every unit instance uses the same names,
	 * such as MachineUnitImpl-Reverse.
	 */
	private final DefaultPropertyManager<Boolean> reversePropertyManager = new DefaultPropertyManager<>(MachineUnitImpl.class.getSimpleName() + "-Reverse");
	private final DefaultPropertyManager<Boolean> unevenGearRatioCorrectionPropertyManager = new DefaultPropertyManager<>(MachineUnitImpl.class.getSimpleName() + "-UnevenGearRatio");
	private final DefaultPropertyManager<Boolean> sideAgainstFixValuePropertyManager = new DefaultPropertyManager<>(
			MachineUnitImpl.class.getSimpleName() + "-SideAgainstFixValue");

	protected MachineUnitImpl(final int puIndex,
			final PrintUnitTypeSetting printUnitTypeSetting,
			final ConfiguredDirections configuredDirections,
			final WebDetection webBreak,
			final boolean unevenGearRationCorrection,
			final boolean sideAgainstFixValue)
	{
		super();
		this.puIndex = puIndex;
		this.printUnitTypeSetting = printUnitTypeSetting;
		this.configuredDirections = configuredDirections;
		this.webDetection = webBreak;
		this.isSignalReverse = false;
		this.isParameterReverse = false;
		// The gear ratio and side flags are published once here; none of the methods shown change
		// them afterwards.
		this.unevenGearRatioCorrectionPropertyManager.getChangeable().change(unevenGearRationCorrection);
		this.sideAgainstFixValuePropertyManager.getChangeable().change(sideAgainstFixValue);

		// Publishes false at first, since both flags were just cleared, so the reverse listenable
		// holds a value from construction on.
		this.evaluateRevertingState();
	}

	public ConfiguredDirections getConfiguredDirections()
	{
		return this.configuredDirections;
	}

	public Listenable<Boolean> getRevertingListenable()
	{
		return this.reversePropertyManager.getListenable();
	}

	public void setRevertingParameter(final boolean isReverse)
	{
		// Only stored; listeners see the change after evaluateRevertingState.
		this.isParameterReverse = isReverse;
	}

	public void setRevertingSignal(final boolean isReverse)
	{
		// Only stored, just like the parameter flag; publish it with evaluateRevertingState.
		this.isSignalReverse = isReverse;
	}

	public void evaluateRevertingState()
	{
		// Example: parameter false and signal true publishes true; the result is false only when
		// both flags are false.
		this.reversePropertyManager.getChangeable().change(this.isParameterReverse || this.isSignalReverse);
	}

	public int getIndex()
	{
		return this.puIndex;
	}

	public Listenable<Boolean> getUnevenGearRatioCorrectionListenable()
	{
		return this.unevenGearRatioCorrectionPropertyManager.getListenable();
	}

	public Listenable<Boolean> getSideAgainstFixValueListenable()
	{
		return this.sideAgainstFixValuePropertyManager.getListenable();
	}

	public WebDetection getWebDetection()
	{
		return this.webDetection;
	}

	public boolean isPrinter()
	{
		// Delegates to the type setting that the factory picked from print_unit_type; the name and
		// icon getters below do the same.
		return printUnitTypeSetting.getPrintUnitTypeIsPrinter();
	}

	public String getPrintUnitTypeName()
	{
		return printUnitTypeSetting.getPrintUnitTypeName();
	}

	public String getPrintUnitTypeIconName()
	{
		return printUnitTypeSetting.getPrintUnitTypeIcon();
	}
}
