/*
 * Answers machine option queries from two sources. Colors and units come from the shared HMI
 * adaptions model. Print unit counts and per-unit flags come from the configuration facade given
 * at construction. The color map is cached lazily in printColorsMap and dropped whenever the model
 * reports a restore. A set of PrintColor objects built from the model's colors is published at
 * construction, after each restore and after each successful storeColors.
 */
package de.melvelor.register.domain.business;

import de.melvelor.loosecoupling.property.Listenable;
import de.melvelor.loosecoupling.property.util.DefaultPropertyManager;
import de.melvelor.register.domain.business.color.api.PrintColor;
import de.melvelor.register.domain.business.color.impl.PrintColorImpl;
import de.melvelor.register.domain.config.MelvelorBusinessException;
import de.melvelor.register.domain.config.IConfigurationFacade;
import de.melvelor.register.domain.config.dataexchange.MelvelorDataExchangeException;
import de.melvelor.register.domain.config.dataexchange.HMIAdaptionsDataModel;
import de.melvelor.register.persistence.hmi.generated.RgbColor;
import de.melvelor.register.persistence.settings.api.IParameterSet;

import java.util.Iterator;
import java.util.LinkedHashSet;
import java.util.Map;
import java.util.Set;
import java.util.Vector;

class MachineOptionsFacade implements IMachineOptionsFacade {
	private final HMIAdaptionsDataModel adaptionsModel;
	private final IConfigurationFacade configuration;

	/**
	 * Lazily loaded cache of the model's color map. Null means not loaded, and the next getter
	 * call reloads it from getColorMap.
	 */
	private Map<Integer, RgbColor> printColorsMap;

	/**
	 * Holds the current set of print colors and notifies listeners obtained through
	 * getPrintColorsSetListenable.
	 */
	private final DefaultPropertyManager<Set<PrintColor>> printColorsSetManager =
			new DefaultPropertyManager<Set<PrintColor>>(MachineOptionsFacade.class.getSimpleName() + "-PrintColorsSet");

	MachineOptionsFacade(final IConfigurationFacade configuration) {
		printColorsMap = null;
		this.configuration = configuration;
		adaptionsModel = HMIAdaptionsDataModel.getInstance();
		// restoredListener is declared below the constructor, but field initializers run before
		// the constructor body, so it is already set when registered here.
		adaptionsModel.getRestoredListenable().addListener(restoredListener);
		// Publishes the model's colors once, so the property holds them before any store or
		// restore happens.
		changePrintColorsSet();
	}

	// drops the cached colors so they are reloaded after the model was restored
	private final Listenable.Listener<Void> restoredListener = new Listenable.Listener<Void>() {
		@Override
		public void changed(Void property) {
			// Clearing the cache makes the next getter call read the restored colors; the set is
			// published again right away.
			printColorsMap = null;
			changePrintColorsSet();
		}
	};

	@Override
	public Vector<String> getColorNames() throws MelvelorBusinessException {
		final Vector<String> colorNames = new Vector<String>();
		// Loads the cache on first use. If the model gives null, the result stays empty and the
		// load is tried again on the next call.
		if (printColorsMap == null) {
			printColorsMap = getColorMap();
		}
		if (printColorsMap != null) {
			final Set<Integer> colors = printColorsMap.keySet();
			final Iterator<Integer> iter = colors.iterator();
			while (iter.hasNext()) {
				final Integer curColorKey = iter.next();
				final RgbColor curColor = printColorsMap.get(curColorKey);
				// One name per map entry in the map's iteration order; equal names are kept, not
				// merged.
				colorNames.add(curColor.getColorName());
			}
		}
		return colorNames;
	}

	@Override
	public Vector<Integer> getColorKeys() throws MelvelorBusinessException {
		// Keys come in the map's iteration order, which matches getColorNames as long as the cache
		// is not replaced between the two calls.
		final Vector<Integer> colorKeys = new Vector<Integer>();
		if (printColorsMap == null) {
			printColorsMap = getColorMap();
		}
		if (printColorsMap != null) {
			final Set<Integer> colors = printColorsMap.keySet();
			final Iterator<Integer> iter = colors.iterator();
			while (iter.hasNext()) {
				final Integer curColorKey = iter.next();
				colorKeys.add(curColorKey);
			}
		}
		return colorKeys;
	}

	@Override
	public Map<Integer, RgbColor> getPrintColorsMap() throws MelvelorBusinessException {
		if (printColorsMap == null) {
			printColorsMap = getColorMap();
		}
		// Returns the cached map itself, so a caller changing it changes what the other getters
		// see.
		return printColorsMap;
	}

	@Override
	public RgbColor getRGBColor(String colorName) throws MelvelorBusinessException {
		// Fallback when nothing matches: a color named unknown with RGB value 0xffffff.
		RgbColor result = new RgbColor();
		result.setColorName("unknown");
		result.setRgbValue(0xffffff);
		if (printColorsMap == null) {
			printColorsMap = getColorMap();
		}
		if (printColorsMap != null) {
			final Set<Integer> keySet = printColorsMap.keySet();
			Iterator<Integer> iter = keySet.iterator();
			while (iter.hasNext()) {
				final Integer key = iter.next();
				final RgbColor color = printColorsMap.get(key);
				// colorName must not be null since it is the receiver. Case is ignored, so "Cyan"
				// matches a stored "CYAN", and the first match in iteration order wins.
				if (colorName.equalsIgnoreCase(color.getColorName())) {
					result = color;
					break;
				}
			}
		}
		return result;
	}

	/**
	 * The lazy loads in this class all go through here, but changePrintColorsSet reads the model
	 * directly, so overriding this does not change what is published.
	 */
	protected Map<Integer, RgbColor> getColorMap() throws MelvelorBusinessException {
		return adaptionsModel.getPrintColorsMap();
	}

	protected Map<String, String> getUnitsMap() {
		return adaptionsModel.getUnitsMap();
	}

	@Override
	public int getMaxPrintUnitCount() {
		return configuration.getGlobalConfiguration().get("print_unit_count");
	}

	@Override
	public int getInstalledPrintUnitCount() {
		return configuration.getGlobalConfiguration().get("installed_print_unit_count");
	}

	@Override
	public boolean hasWendekreuz() {
		// Any nonzero count means present: 2 gives true, 0 gives false.
		return configuration.getGlobalConfiguration().get("wendekreuz_count") != 0;
	}

	@Override
	public double getMmToZahnFactor() {
		// Fixed factor, not read from the configuration.
		return 10.0;
	}

	@Override
	public String getUnit(final String unitKey) throws MelvelorBusinessException {
		// The units map of the HMI adaptions model; a key missing from it gives null.
		return adaptionsModel.getUnitsMap().get(unitKey);
	}

	private boolean isPresettingEnabled(final IParameterSet motorConfiguration) {
		// True when either the l or the s side has presetting enabled (nonzero) with presetting
		// type 1. For example, enable_l 1 with type_l 2 and enable_s 0 gives false.
		return (motorConfiguration.get("presetting_enable_l") != 0 && motorConfiguration.get("presetting_type_l") == 1)
				|| (motorConfiguration.get("presetting_enable_s") != 0 && motorConfiguration.get("presetting_type_s") == 1);
	}

	@Override
	public boolean isPresettingTypeFeedbackActivated() {
		// Stops at the first print unit whose motor configuration qualifies; with zero print units
		// the answer is false.
		for (int i = 0; i < configuration.getNumberOfPrintUnits(); i++) {
			if (isPresettingEnabled(configuration.getMotorConfiguration(i))) {
				return true;
			}
		}
		return false;
	}

	@Override
	public boolean hasAnyComponentImpressionsRatioEnabled() {
		for (int i = 0; i < configuration.getNumberOfPrintUnits(); i++) {
			IParameterSet parameterSet = configuration.getPrintUnitConfigurationParameterSet(i);
			// Only exactly 1 counts, unlike the nonzero test used for presetting enable; a value
			// of 2 gives no match.
			if (parameterSet.get("enable_impressions_ratio") == 1) {
				return true;
			}
		}
		return false;
	}

	@Override
	public boolean hasAnyComponentCylinderCylinderMeasurement() {
		for (int i = 0; i < configuration.getNumberOfPrintUnits(); i++) {
			IParameterSet parameterSet = configuration.getPrintUnitConfigurationParameterSet(i);
			// Same rule as the impressions ratio check: the first unit with value exactly 1 ends
			// the loop with true.
			if (parameterSet.get("cylinder_cylinder_measurement") == 1) {
				return true;
			}
		}
		return false;
	}

	@Override
	public void storeColors(final Map<Integer, RgbColor> map) throws MelvelorBusinessException {
		try {
			// The model and the cache both take the new map before store. So if store fails, they
			// already hold the new colors, no set is published, and error 3064 is thrown with the
			// cause attached.
			adaptionsModel.setPrintColorsMap(map);
			printColorsMap = map;
			adaptionsModel.store();
			changePrintColorsSet();
		} catch (MelvelorDataExchangeException exception) {
			throw new MelvelorBusinessException((short) 3064, exception);
		}
	}

	@Override
	public Listenable<Set<PrintColor>> getPrintColorsSetListenable() {
		return printColorsSetManager.getListenable();
	}

	/**
	 * Publishes the colors of the model, keyed by their position, in the model's order.
	 */
	private void changePrintColorsSet() {
		// LinkedHashSet keeps the model map's iteration order for listeners.
		final Set<PrintColor> printColors = new LinkedHashSet<PrintColor>();
		// A null map from the model publishes an empty set.
		final Map<Integer, RgbColor> colorsMap = adaptionsModel.getPrintColorsMap();
		if (colorsMap != null) {
			for (final Map.Entry<Integer, RgbColor> entry : colorsMap.entrySet()) {
				printColors.add(new PrintColorImpl(entry.getKey(), entry.getValue().getRgbValue(), entry.getValue().getColorName()));
			}
		}
		printColorsSetManager.getChangeable().change(printColors);
	}

}
