/*
 * The contract for one print unit of a job, as seen by the job layer: its index, type flags,
 * display strings, control parameters and listenables, plus the PrintUnitEntity that holds its
 * items. DefaultValuePopulator uses getIndex to look up the unit's configuration, isPrinter to
 * choose the measuring method and getPrintUnitEntity to write defaults.
 */
package de.melvelor.register.job.jobmachineunits;

import de.melvelor.loosecoupling.property.Listenable;
import de.melvelor.register.domain.config.AlgorithmID;
import de.melvelor.register.model.elements.machineunit.MachineComponent;
import de.melvelor.register.model.elements.machineunit.Participation;
import de.melvelor.register.model.elements.machineunit.ProcessingCategory;

public interface IPrintUnitFacade extends MachineComponent {

	public static enum DeviationVisualizationGranularity {
		FINE, ROUGH, EXTRA;
	}

	/**
	 * Used as the key for the per-unit print unit, motor and activation configuration, and modulo
	 * the colour count to pick a default colour.
	 */
	int getIndex();

	boolean isImpressionsRatioEnabled();

	boolean isCylinderCylinderMeasurement();

	boolean isFixColour();

	boolean isBeforeFixColour();

	double getUserInputRelativeDistanceLengthMm();

	void setUserInputRelativeDistanceLengthMm(double distanceLengthMm);

	boolean isRegisterControllerResolutionRough();

	DeviationVisualizationGranularity getRegisterControllerResolutionEnum();

	double getRegisterControllerResolutionValueMM();

	/**
	 * When false, DefaultValuePopulator defaults the measuring method to WEB_CYLINDER.
	 */
	boolean isPrinter();

	String getTypeName();

	String getTypeIconName();

	boolean supportsColouring();

	String getDisplayName();

	AlgorithmID getControlAlgorithmID();

	LowSpeedThresholdParameters getLowSpeedThresholdParameters();

	int getMaxControlErrorMicrometer();

	PrintUnitMeasurandSelection getDefaultMeasurandSelectionMode();

	boolean isDisplayInsetterLevelValueInverted();

	Listenable<Boolean> isRotatingDirectionEnabled();

	boolean isAutoAfterAmeEnabled();

	Listenable<ProcessingCategory> getProcessingCategoryListenable();

	/**
	 * The participation item of the print unit entity as the model's Participation.
	 * 
	 * @return listenable for this property
	 */
	Listenable<Participation> getParticipationListenable();

	boolean isMarkAssignable();

	/**
	 * @return true if the print unit participates and at least one of its register controllers is active
	 */
	boolean isActiveAndControlled();

	Listenable<Boolean> isPrinterListenable();

	/**
	 * Root of the items that default population writes into.
	 */
	PrintUnitEntity getPrintUnitEntity();

}
