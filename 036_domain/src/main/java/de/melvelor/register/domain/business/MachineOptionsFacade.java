/*
 * Answers machine-option queries from two sources. Print colors and units come from data-exchange
 * delegates; colors are loaded once and kept in printColorsMap, units once and kept in unitsMap.
 * Print-unit counts and per-unit feature flags are read on each call from the injected
 * configuration's parameter sets. Delegate failures become MelvelorBusinessException with a short
 * error code. The caches are filled lazily by whichever color or unit method runs first, and are
 * never reloaded afterwards within one instance.
 */
package de.melvelor.register.domain.business;

import de.melvelor.register.domain.config.MelvelorBusinessException;
import de.melvelor.register.domain.config.IConfigurationFacade;
import de.melvelor.register.domain.config.dataexchange.MelvelorDataExchangeException;
import de.melvelor.register.domain.config.dataexchange.IMaterialsDelegate;
import de.melvelor.register.domain.config.dataexchange.IPrintColorsDelegate;
import de.melvelor.register.domain.config.dataexchange.IUnitsDelegate;
import de.melvelor.register.domain.config.dataexchange.MaterialsDelegate;
import de.melvelor.register.domain.config.dataexchange.PrintColorsDelegate;
import de.melvelor.register.domain.config.dataexchange.UnitsDelegate;
import de.melvelor.register.persistence.hmi.generated.RgbColor;
import de.melvelor.register.persistence.settings.api.IParameterSet;

import java.util.Iterator;
import java.util.Map;
import java.util.Set;
import java.util.Vector;

/**
 * Provides access to frequently used machine options.
 */
class MachineOptionsFacade implements IMachineOptionsFacade {

	/**
	 * Source for all print-unit counts and per-unit parameter sets; it is read on every call and
	 * never cached here.
	 */
	private final IConfigurationFacade configuration;
	/**
	 * Cache for the color methods; it stays null until the first color lookup, or while the
	 * delegate keeps returning null, so a null result is retried on the next call.
	 */
	private Map<Integer, RgbColor> printColorsMap;
	private Map<String, String> unitsMap;

	/**
	 * Creates the facade for the given configuration
	 */
	MachineOptionsFacade(IConfigurationFacade configuration) {
		this.printColorsMap = null;
		this.unitsMap = null;
		this.configuration = configuration;
	}

	public Vector<String> getColorNames() throws MelvelorBusinessException {
		Iterator<Integer> iter;
		Integer curColorKey;
		RgbColor curColor;
		Set<Integer> colors;
		Vector<String> colorNames= new Vector<String>();
		
		// Loading here means the first color or unit method called pays for the delegate access;
		// later calls reuse the cached map.
		if(this.printColorsMap == null) {   // if we do not hold the data of the map => get them
			this.printColorsMap=this.getColorMap();
		}
		
		if( this.printColorsMap != null) {
			colors=printColorsMap.keySet();
			iter = colors.iterator();
			while(iter.hasNext()) {
				curColorKey=iter.next();
				curColor=printColorsMap.get(curColorKey);
				// One name per key in the map's key iteration order, so the order matches
				// getColorKeys only if the map iterates both times alike; duplicate names are
				// kept.
				colorNames.add(curColor.getColorName());
			}
		}
		return colorNames;
	}

	public Vector<Integer> getColorKeys() throws MelvelorBusinessException {
		Iterator<Integer> iter;
		Integer curColorKey;
		Set<Integer> colors;
		Vector<Integer> colorKeys= new Vector<Integer>();
		
		if(printColorsMap == null) {   // if we do not hold the data of the map => get them
			this.printColorsMap=getColorMap();
		}
		
		if( printColorsMap != null) {
			colors=printColorsMap.keySet();
			iter = colors.iterator();
			while(iter.hasNext()) {
				curColorKey=iter.next();
				colorKeys.add(curColorKey);
			}
		}
		return colorKeys;
	}

	public Map<Integer, RgbColor> getPrintColorsMap() throws MelvelorBusinessException {
		if(printColorsMap == null) {
			printColorsMap = getColorMap();
		}
		return printColorsMap;
	}
	
	public RgbColor getRGBColor(String colorName) throws MelvelorBusinessException{
		// Fallback returned when nothing matches: name "unknown" with RGB value 16777215, parsed
		// from the hex string "ffffff".
		RgbColor result= new RgbColor();
		result.setColorName("unknown");
		result.setRgbValue(Integer.parseInt("ffffff",16));
		
		if(printColorsMap == null) {   // if we do not hold the data of the map => get them
			printColorsMap=getColorMap();
		}
		
		if( printColorsMap != null) {
			Set<Integer> keySet=printColorsMap.keySet();
			Iterator<Integer> iter = keySet.iterator();
			Integer key;
			RgbColor color;
			while(iter.hasNext()) {
				key=iter.next();
				color = printColorsMap.get(key);
				// The match ignores case, so "Cyan" finds a color stored as "CYAN". The first
				// match in key order wins, and the cached RgbColor itself is returned, not a fresh
				// one.
				if (colorName.equalsIgnoreCase(color.getColorName())){
					result=color;
					break;
				}
			}
		}
		return result;
	}
	

	/**
	 * @param unitKey the key given to the unit we want to get the representation of
	 * @return the string representation of that unit
	 * @throws MelvelorBusinessException
	 */
	public String getUnit(String unitKey) throws MelvelorBusinessException {
		// Starts as an empty string, which is returned only if the units map could not be loaded.
		String result=new String();
		
		if(unitsMap == null) {   // if we do not hold the data of the map => get them
			unitsMap = getUnitsMap();
		}
		
		if( unitsMap != null) {
			// A key absent from the map yields whatever Map.get returns for a missing key, not the
			// empty string.
			result=unitsMap.get(unitKey);
		}
		return result;
	}

	/**
	 * Weiterleiten des HMI Wunsches zum DataExchangeLayer
	 * 
	 * @return the print colors provided by the delegate
	 *
	 */
	protected Map<Integer, RgbColor>  getColorMap() throws MelvelorBusinessException {
		Map<Integer, RgbColor> resultMap=null;
		try {
			IPrintColorsDelegate delegate = new PrintColorsDelegate(); 
			resultMap=delegate.getPrintColorsMap();
		} catch (MelvelorDataExchangeException e) {
			// Code 3007 is used for both color and unit load failures, and here the caught
			// exception is not attached as cause.
			throw new MelvelorBusinessException((short) 3007);
		}
		return resultMap;
	}
	
	/**
	 * Weiterleiten des HMI Wunsches zum DataExchangeLayer
	 * 
	 * @return the units provided by the delegate
	 *
	 */
	protected Map<String, String>  getUnitsMap() throws MelvelorBusinessException {
		Map<String, String> resultMap=null;
		try {
			IUnitsDelegate delegate = new UnitsDelegate(); 
			resultMap=delegate.getUnitsMap();
		} catch (MelvelorDataExchangeException e) {
			throw new MelvelorBusinessException((short) 3007);
		}
		return resultMap;
	}
	

	public int getMaxPrintUnitCount()  { 
		// Reads the configured maximum rather than the installed count; compare
		// installed_print_unit_count below.
		return configuration.getGlobalConfiguration().get("print_unit_count");
	}
	
	public int getInstalledPrintUnitCount()  { 
		return configuration.getGlobalConfiguration().get("installed_print_unit_count");
	}
	
	public boolean hasWendekreuz() {
		// Any non-zero count counts as present; for example, a count of 2 gives true.
		return configuration.getGlobalConfiguration().get("wendekreuz_count").intValue()!=0;
	}
	
	public double getMmToZahnFactor() {
		// A fixed value; it is not read from configuration.
		return 10.0;
	}

	public Vector<String> getMaterialNames() throws MelvelorBusinessException {
		IMaterialsDelegate delegate=new MaterialsDelegate();
		Vector<String> materialNames=new Vector<String>();
		String[] names;
		try {
			names=delegate.getMaterialNames();
		} catch (MelvelorDataExchangeException e) {
			throw new MelvelorBusinessException((short) 3060,e);
		}
		// Copies the delegate's array into a new Vector in the same order, so changing the result
		// does not change the delegate's array.
		for (int i=0;i<names.length;i++) {
			materialNames.add(names[i]);
		}
		return materialNames;
	}

	
	// presetting counts as enabled if either motor ("l" or "s") has it enabled with type 1
	private boolean isPresettingEnabled(IParameterSet motorConfiguration) {
		return ((motorConfiguration.get("presetting_enable_l").intValue() != 0)
				&& (motorConfiguration.get("presetting_type_l").intValue() == 1))
		       || ((motorConfiguration.get("presetting_enable_s").intValue() != 0)
		    		   && (motorConfiguration.get("presetting_type_s").intValue() == 1));
	}
	
	public boolean isPresettingTypeFeedbackActivated() {
		// Stops at the first print unit whose motor configuration qualifies. With zero print units
		// the loop never runs and the result is false.
		for (int i=0; i< configuration.getNumberOfPrintUnits(); i++) {
			if (isPresettingEnabled(configuration.getMotorConfiguration(i))) {
				return true;
			}
		}
		return false; // default
	}
	
	public boolean hasAnyComponentImpressionsRatioEnabled() {
		for (int index=0; index<configuration.getNumberOfPrintUnits(); index++) {
			IParameterSet parameterSet = configuration.getPrintUnitConfiguration(index);
			// Only the exact value 1 enables the feature; for example, 2 is treated as disabled
			// for that unit.
			if (parameterSet.get("enable_impressions_ratio").intValue() == 1) {
				return true;
			}
		}
		return false;
	}

	public boolean hasAnyComponentCylinderCylinderMeasurement() {
		for (int index=0; index < configuration.getNumberOfPrintUnits(); index++) {
			IParameterSet parameterSet = configuration.getPrintUnitConfiguration(index);
			if (parameterSet.get("cylinder_cylinder_measurement").intValue() == 1) {
				return true;
			}
		}
		return false;
	}



	@Override
	public void storeColors(Map<Integer, RgbColor> map)
			throws MelvelorBusinessException {
		try {
			// Writes through a fresh delegate and leaves the cached printColorsMap in place, so
			// later color lookups on this instance keep using the map loaded earlier.
			IPrintColorsDelegate delegate = new PrintColorsDelegate();
			delegate.storePrintColorsMap(map);
		} catch (MelvelorDataExchangeException exception) {
			throw new MelvelorBusinessException(
					(short) 3064, exception);
		}
	}
}
