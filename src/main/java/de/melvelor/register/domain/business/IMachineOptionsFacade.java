/*
 * Declares queries on the machine's configured print colors, unit texts, print unit counts and
 * per-unit options. It also declares storing a new color map and listening for changes of the
 * published color set.
 */
package de.melvelor.register.domain.business;

import de.melvelor.loosecoupling.property.Listenable;
import de.melvelor.register.domain.business.color.api.PrintColor;
import de.melvelor.register.domain.config.MelvelorBusinessException;
import de.melvelor.register.persistence.hmi.generated.RgbColor;

import java.util.Map;
import java.util.Set;
import java.util.Vector;

public interface IMachineOptionsFacade {

	public Vector<String> getColorNames() throws MelvelorBusinessException;

	public Vector<Integer> getColorKeys() throws MelvelorBusinessException;

	public Map<Integer, RgbColor> getPrintColorsMap() throws MelvelorBusinessException;

	public RgbColor getRGBColor(String colorName) throws MelvelorBusinessException;

	/**
	 * In MachineOptionsFacade both counts are read by name from the global configuration on each
	 * call, and nothing is cached.
	 */
	int getMaxPrintUnitCount();

	int getInstalledPrintUnitCount();

	boolean hasWendekreuz();

	double getMmToZahnFactor();

	String getUnit(String unitKey) throws MelvelorBusinessException;

	boolean isPresettingTypeFeedbackActivated();

	/**
	 * In MachineOptionsFacade this is true as soon as one print unit has the option set to 1, and
	 * false when there are no print units.
	 */
	boolean hasAnyComponentImpressionsRatioEnabled();

	boolean hasAnyComponentCylinderCylinderMeasurement();

	void storeColors(final Map<Integer, RgbColor> colorsMap) throws MelvelorBusinessException;

	/**
	 * The configured print colors; changes when the colors are stored or the model is restored.
	 */
	Listenable<Set<PrintColor>> getPrintColorsSetListenable();

}
