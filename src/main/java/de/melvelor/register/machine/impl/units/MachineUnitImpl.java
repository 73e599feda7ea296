/*
 * Common state and behaviour for all machine unit kinds. The constructor stores the index, type
 * setting, directions, algorithm and web detection, and publishes the configured flags as
 * listenable Boolean properties. Subclasses pair it with the MachineUnit interface and add only
 * supportsColouring. The reversing state combines two inputs and is published only when
 * evaluateRevertingState runs.
 */
package de.melvelor.register.machine.impl.units;

import de.melvelor.loosecoupling.property.Listenable;
import de.melvelor.loosecoupling.property.util.DefaultPropertyManager;
import de.melvelor.register.machine.api.units.algorithm.Algorithm;
import de.melvelor.register.machine.api.units.directions.ConfiguredDirections;
import de.melvelor.register.machine.api.units.webdetection.WebDetection;
import de.melvelor.register.persistence.hmi.generated.PrintUnitTypeSetting;

abstract class MachineUnitImpl {

	private final int puIndex;
	private final PrintUnitTypeSetting printUnitTypeSetting;
	private final ConfiguredDirections configuredDirections;
	private final Algorithm algorithm;
	private final WebDetection webDetection;
	/**
	 * Holds one of the two reversing inputs; neither input is visible to listeners until the state
	 * is evaluated.
	 */
	private boolean isSignalReverse;
	private boolean isParameterReverse;

	/**
	 * Each unit gets its own property managers, although every manager name is built from the base
	 * class name alone.
	 */
	private final DefaultPropertyManager<Boolean> reversePropertyManager = new DefaultPropertyManager<Boolean>(MachineUnitImpl.class.getSimpleName() + "-Reverse");
	private final DefaultPropertyManager<Boolean> unevenGearRatioCorrectionPropertyManager = new DefaultPropertyManager<Boolean>(MachineUnitImpl.class.getSimpleName() + "-UnevenGearRatio");
	private final DefaultPropertyManager<Boolean> preventControlEnabledPropertyManager = new DefaultPropertyManager<Boolean>(MachineUnitImpl.class.getSimpleName() + "-PreventControlEnabled");
	private final DefaultPropertyManager<Boolean> sideAgainstFixValuePropertyManager = new DefaultPropertyManager<Boolean>(MachineUnitImpl.class.getSimpleName() + "-SideAgainstFixValue");

	private final String stringRepresentation;

	protected MachineUnitImpl(
			int puIndex,
			PrintUnitTypeSetting printUnitTypeSetting,
			ConfiguredDirections configuredDirections,
			Algorithm algorithm,
			WebDetection webDetection,
			boolean unevenGearRationCorrection,
			boolean preventControlEnabled,
			boolean sideAgainstFixValue) {
		
		// Built from the base class name, so every subclass prints the same way; for example, an
		// EdgeGuide at index 2 gives "MachineUnitImpl[2]".
		stringRepresentation = MachineUnitImpl.class.getSimpleName() + "[" + puIndex + "]";
		
		this.puIndex = puIndex;
		this.printUnitTypeSetting = printUnitTypeSetting;
		this.configuredDirections = configuredDirections;
		this.algorithm = algorithm;
		this.webDetection = webDetection;
		isSignalReverse = false;
		isParameterReverse = false;
		// These three flags are published once here and have no setters in this class.
		unevenGearRatioCorrectionPropertyManager.getChangeable().change(unevenGearRationCorrection);
		preventControlEnabledPropertyManager.getChangeable().change(preventControlEnabled);
		sideAgainstFixValuePropertyManager.getChangeable().change(sideAgainstFixValue);
		// Publishes the initial reversing state, which is false because both inputs were just
		// cleared.
		evaluateRevertingState();
	}

	public ConfiguredDirections getConfiguredDirections() {
		return configuredDirections;
	}

	public Algorithm getAlgorithm() {
		return algorithm;		
	}

	public Listenable<Boolean> getRevertingListenable() {
		return reversePropertyManager.getListenable();
	}

	/**
	 * Only stores the input. Listeners see the change only after evaluateRevertingState is called.
	 */
	public void setRevertingParameter(boolean isReverse) {
		this.isParameterReverse = isReverse;
	}
	
	public void setRevertingSignal(boolean isReverse) {
		this.isSignalReverse = isReverse;
	}
	
	public void evaluateRevertingState() {
		// Reversing holds when either input is set. For example, parameter true and signal false
		// publishes true, and only both false publishes false.
		reversePropertyManager.getChangeable().change(this.isParameterReverse || this.isSignalReverse);
	}

	public int getIndex() {
		return puIndex;
	}

	public Listenable<Boolean> getUnevenGearRatioCorrectionListenable() {
		return unevenGearRatioCorrectionPropertyManager.getListenable();
	}

	public Listenable<Boolean> getPreventControlEnabledListenable() {
		return preventControlEnabledPropertyManager.getListenable();
	}
	
	public Listenable<Boolean> getSideAgainstFixValueListenable() {
		return sideAgainstFixValuePropertyManager.getListenable();
	}
	
	public WebDetection getWebDetection() {
		return webDetection;
	}

	/**
	 * These three accessors delegate to the type setting that the factory looked up by print unit
	 * type.
	 */
	public boolean isPrinter() {
		return printUnitTypeSetting.getPrintUnitTypeIsPrinter();
	}

	public String getPrintUnitTypeName() {
		return printUnitTypeSetting.getPrintUnitTypeName();
	}

	public String getPrintUnitTypeIconName() {
		return printUnitTypeSetting.getPrintUnitTypeIcon();
	}

	@Override
	public String toString() {
		return stringRepresentation;
	}
		
}
