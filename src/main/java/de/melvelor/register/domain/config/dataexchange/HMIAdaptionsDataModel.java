package de.melvelor.register.domain.config.dataexchange;

import de.melvelor.framework.core.HMICastorConfiguration;
import de.melvelor.loosecoupling.property.Listenable;
import de.melvelor.loosecoupling.property.util.DefaultPropertyManager;
import de.melvelor.register.persistence.hmi.generated.ApplicationParameters;
import de.melvelor.register.persistence.hmi.generated.HMIAdaptions;
import de.melvelor.register.persistence.hmi.generated.MaterialSetting;
import de.melvelor.register.persistence.hmi.generated.MaterialTable;
import de.melvelor.register.persistence.hmi.generated.PrintUnitSetting;
import de.melvelor.register.persistence.hmi.generated.PrintUnitTypeSetting;
import de.melvelor.register.persistence.hmi.generated.PrintUnitTypesTable;
import de.melvelor.register.persistence.hmi.generated.PrintUnitsTable;
import de.melvelor.register.persistence.hmi.generated.RgbColor;
import de.melvelor.register.persistence.hmi.generated.RgbColorsTable;
import de.melvelor.register.persistence.hmi.generated.UnitSetting;
import de.melvelor.register.persistence.hmi.generated.UnitsTable;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.io.Reader;
import java.io.Writer;
import java.util.Collections;
import java.util.Enumeration;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;

import org.apache.log4j.Logger;
import org.exolab.castor.xml.Marshaller;
import org.exolab.castor.xml.XMLContext;

/**
 * This class handles the HMI adaptions. It implements the singleton pattern due to the fact that
 * all objects which want to access HMI data in the register application have to know the same data
 * commitments between the application data, the HMI and the exchanged data.
 */
public class HMIAdaptionsDataModel {

	static final private String VERSION = "2.3.0";
	static final private Logger log = Logger.getLogger(HMIAdaptionsDataModel.class);
	static final private String hmiAdaptionsFile = "HMIAdaptions.xml";
	static private String configPath = "config";
	
	static private HMIAdaptionsDataModel instance = null;
	
	// members of the color table (print colors table)
	private RgbColorsTable printColorsTable = null; 
	private ColorComparator colorComparator = null;
	private Map<Integer, RgbColor> printColorsMap; // stores the content of the printColorsTable
	
	// unit table
	private UnitsTable unitsTable = null;
	private Map<String, String> unitsMap = null;

	// material table
	private MaterialTable materialTable = null;
	private Map<String, String> materialMap = null;

	// print unit type table
	private PrintUnitTypesTable printUnitTypesTable = null;
	private Map<String, PrintUnitTypeSetting> printUnitTypesMap = null;

	// print unit table
	private PrintUnitsTable printUnitsTable = null;
	private Map<Integer, PrintUnitSetting> printUnitsMap = null;

	/**
	 * Stores the application parameters
	 */
	private ApplicationParameters applicationParameters = null;

	/**
	 * Tells the listeners that the adaptions were restored and read anew.
	 */
	private final DefaultPropertyManager<Void> restoredPropertyManager = new DefaultPropertyManager<Void>(
			HMIAdaptionsDataModel.class.getSimpleName() + "-restored");
		
	// constructors
		
	/**
	 * Singleton pattern over the virtual constructor
	 */
	private HMIAdaptionsDataModel() {
		
		// These empty tables stay in place when loadValues() cannot read the file, so the map
		// initialisation below then yields empty maps.
		printColorsTable = new RgbColorsTable();
		colorComparator = new ColorComparator();
		unitsTable = new UnitsTable();
		materialTable = new MaterialTable();
		printUnitTypesTable = new PrintUnitTypesTable();
		printUnitsTable = new PrintUnitsTable();
		
		// load the values and bring them to the maps
		loadValues();
		// The maps are created only after loading, and each is filled from the table of the same
		// kind.
		printColorsMap = Collections.synchronizedMap(new TreeMap<Integer, RgbColor>(colorComparator));
		initColorMap();
		unitsMap = Collections.synchronizedMap(new TreeMap<String, String>());
		initUnitsMap();
		materialMap = Collections.synchronizedMap(new TreeMap<String, String>());
		initMaterialMap();
		printUnitTypesMap = Collections.synchronizedMap(new TreeMap<String, PrintUnitTypeSetting>());
		initPrintUnitTypesMap();
		printUnitsMap = Collections.synchronizedMap(new TreeMap<Integer, PrintUnitSetting>());
		initPrintUnitsMap();
	}

	/**
	 * Returns the singeleton instance of the HMIAdaptionsDataModel object.
	 * 
	 * @return the singleton instance
	 */
	static public HMIAdaptionsDataModel getInstance() {
		
		// The first call builds the instance, which reads the HMI adaptions file from disk; later
		// calls return that same object.
		if (instance == null) {
			instance = new HMIAdaptionsDataModel();
		}
		
		return instance;
	}
	
	// other methods

	/**
	 * Listenable that fires after the HMI adaptions were restored.
	 */
	public Listenable<Void> getRestoredListenable() {
		return restoredPropertyManager.getListenable();
	}
	
	/**
	 * Loads the HMI adaptions from file with the castor load method. We use UTF-8 coding.
	 */
	@SuppressWarnings("resource")
	protected void loadValues() {
		
		String filePath = hmiAdaptionsFile;
		FileInputStream fis = null;
		Reader reader = null;
		
		try {
			
			// configPath is relative, so the file is resolved against the process working
			// directory, e.g. config/HMIAdaptions.xml.
			filePath = configPath + File.separator + hmiAdaptionsFile;
			fis = new FileInputStream(filePath);
			reader = new BufferedReader(new InputStreamReader(fis, "utf-8"));
			// Unmarshalling completes before any field is assigned, so a parse failure leaves
			// every table at its previous value.
			HMIAdaptions adaptions = HMIAdaptions.unmarshal(reader);
			
			printColorsTable = adaptions.getRgbColorsTable();
			unitsTable = adaptions.getUnitsTable();
			materialTable = adaptions.getMaterialTable();
			printUnitTypesTable = adaptions.getPrintUnitTypesTable();
			printUnitsTable = adaptions.getPrintUnitsTable();
			applicationParameters = adaptions.getApplicationParameters();
		}
		catch (Throwable th) {
			
			// Errors are only logged and never rethrown, so the model always comes up, with empty
			// maps and null application parameters when the file is missing or unreadable.
			log.error("Caught exception when reading HMI adaptions", th);
		}
		finally {

			if (reader != null) {
				try {
					reader.close();
				} 
				catch (IOException ioe) {}
			}
			if (fis != null) {
				try {
					fis.close();
				} 
				catch (IOException ioe) {}
			}
		}
	}
	
	/**
	 * Returns a map with all HMI adaptions for color printing.
	 * 
	 * @return map with key=position of the color (starting at 1) and value=RgbColor
	 */
	public Map<Integer, RgbColor> getPrintColorsMap() {
		
		// Returns the live map, so changes made by callers are what store() later writes.
		return printColorsMap;
	}
	
	/**
	 * Initializes a map with HMI adaptions for color printing
	 */
	private void initColorMap() {

		// Keys are positions starting at 1 in file order, e.g. the third color in the table gets
		// key 3.
		int i=1;
		Enumeration<? extends RgbColor> colors = printColorsTable.enumerateRgbColor();

		while (colors.hasMoreElements()) {

			RgbColor curColor = (RgbColor) colors.nextElement();
			Integer key = new Integer(i);
			++i;
			printColorsMap.put(key, curColor);
		}
	}

	/**
	 * Initializes a map with all HMI adaptions for displaying units.
	 */
	private void initUnitsMap() {
		
		Enumeration<?> units = unitsTable.enumerateUnitSetting();
		
		while (units.hasMoreElements()) {
			
			UnitSetting unitSetting = (UnitSetting) units.nextElement();
			// A key that appears twice keeps the value of its last occurrence.
			unitsMap.put(unitSetting.getUnitKey(), unitSetting.getUnitValue());
		}
	}
	
	/**
	 * Returns a map with HMI adaptions for displaying units.
	 * @return map with key=<unitKey> and value=<unitValue>
	 */
	public Map<String, String> getUnitsMap() {
		
		return unitsMap;
	}
	
	/**
	 * Initializes a map with HMI adaptions for displaying material.
	 */
	private void initMaterialMap() {

		Enumeration<?> materials = materialTable.enumerateMaterialSetting();
		
		while (materials.hasMoreElements()) {
			
			MaterialSetting materialSetting = (MaterialSetting) materials.nextElement();
			materialMap.put(materialSetting.getMaterialKey(), materialSetting.getMaterialValue());
		}
	}
	
	/**
	 * Returns a map with HMI adaptions for displaying material.
	 * @return map with key=<materialKey> and value=<materialValue>
	 */
	public Map<String, String> getMaterialMap() {
		
		return materialMap;
	}

	/**
	 * Populates the print unit type map
	 */
	private void initPrintUnitTypesMap() {

		Enumeration<?> types = printUnitTypesTable.enumeratePrintUnitTypeSetting();
		
		while (types.hasMoreElements()) {

			PrintUnitTypeSetting typeSetting = (PrintUnitTypeSetting) types.nextElement();
			printUnitTypesMap.put(typeSetting.getPrintUnitTypeKey(), typeSetting);
		}
	}

	/**
	 * Populates the print unit map
	 */
	private void initPrintUnitsMap() {

		Enumeration<?> printUnits = printUnitsTable.enumeratePrintUnitSetting();
		
		while (printUnits.hasMoreElements()) {

			PrintUnitSetting setting = (PrintUnitSetting) printUnits.nextElement();
			// The id is narrowed to int to form the key, and a repeated id keeps the last setting.
			printUnitsMap.put(new Integer((int) setting.getId()), setting);
		}
	}
	
	/**
	 * Returns a map with HMI adaptions for the print unit types.
	 * @return map with key=<printUnitTypeKey> and value=<printUnitTypeSetting>
	 */
	public Map<String, PrintUnitTypeSetting> getPrintUnitTypesMap() {
		
		return printUnitTypesMap;
	}

	/**
	 * Sets the printUnitTypesMap.
	 * @param printUnitTypesMap the printUnitTypesMap to set
	 */
	public void setPrintUnitTypesMap(Map<String, PrintUnitTypeSetting> printUnitTypesMap) {
		// Replaces the map that store() serialises.
		this.printUnitTypesMap = printUnitTypesMap;
	}

	/**
	 * Returns the print unit map.
	 */
	public Map<Integer, PrintUnitSetting> getPrintUnitsMap() {
		
		return printUnitsMap;
	}

	/**
	 * Sets the materialMap.
	 * @param materialMap the materialMap to set
	 */
	public void setMaterialMap(Map<String, String> materialMap) {
		this.materialMap = materialMap;
	}
	/**
	 * Get the application parameters
	 * @return the instance of the application parameters
	 */
	public ApplicationParameters getApplicationParameters() {
		
		return applicationParameters;
	}
	
	/**
	 * Set the application parameters.
	 *  
	 * @param applicationParameters the new values 
	 */
	public void setApplicationParameters(ApplicationParameters applicationParameters) {
		
		this.applicationParameters = applicationParameters;
	}

	/**
	 * Saves the HMI adaptions to the file with the castor marshal method. We use UTF-8 coding.
	 * @throws MelvelorDataExchangeException 
	 */
	@SuppressWarnings("resource")
	public void store() throws MelvelorDataExchangeException {
		
		HMIAdaptions adaptions = new HMIAdaptions();
		// Every saved file is stamped with this class's VERSION, whatever version was read.
		adaptions.setVersion(VERSION);
		addMaterialSettings(adaptions);
		addColorSettings(adaptions);
		addUnitSettings(adaptions);
		addPrintUnitTypesSettings(adaptions);
		addPrintUnitsSettings(adaptions);
		adaptions.setApplicationParameters(this.applicationParameters);
		
		FileOutputStream fos = null;
		Writer writer = null;
        
		try {
			
			// Written to the same path that loadValues() reads, so the next load picks up these
			// values.
			String filePath = configPath + File.separator + hmiAdaptionsFile;
			fos = new FileOutputStream(filePath);
			writer = new BufferedWriter(new OutputStreamWriter(fos, "utf-8"));
			// save the HMI adaptions to xml
			HMICastorConfiguration conf = HMICastorConfiguration.getInstance();
			XMLContext xmlContext = conf.getXMLContext();
			Marshaller marshaller = xmlContext.createMarshaller();
			marshaller.setWriter(writer);
			marshaller.marshal(adaptions);
		}
		catch (Throwable th) {
			
			log.error("Caught exception while saving HMI adaptions", th);
			// The cause is logged here and also handed to the caller inside the exception.
			throw new MelvelorDataExchangeException((short) 2090, th);
		}
		finally {

			if (writer != null) {
				try {
					writer.close();
				} 
				catch (IOException ioe) {}
			}
			if (fos != null) {
				try {
					fos.close();
				} 
				catch (IOException ioe) {}
			}
		}
	}
	
	private void addPrintUnitTypesSettings(HMIAdaptions adaptions) {
		
		// Only keys PRINT_UNIT_TYPE_1 up to PRINT_UNIT_TYPE_n are written, where n is the map
		// size. For example, 3 entries are looked up as _1, _2 and _3, in that order. A missing
		// key leaves a null slot in the array.
		int size = this.printUnitTypesMap.size();
		PrintUnitTypeSetting[] typesSettingArray = new PrintUnitTypeSetting[size];
		
		for (int i = 0; i < size; i++) {
			String typeKey = "PRINT_UNIT_TYPE_" + (i+1);
			PrintUnitTypeSetting curSetting = printUnitTypesMap.get(typeKey);
			typesSettingArray[i] = curSetting;
		}

		PrintUnitTypesTable table = new PrintUnitTypesTable();
		table.setPrintUnitTypeSetting(typesSettingArray);
		adaptions.setPrintUnitTypesTable(table);
	}

	private void addPrintUnitsSettings(HMIAdaptions adaptions) {
		
		// Ids 1 to n are looked up, where n is the map size, so the array order follows the id and
		// not the order in the file.
		int size = this.printUnitsMap.size();
		PrintUnitSetting[] settingArray = new PrintUnitSetting[size];
		
		for (int i = 0; i < size; i++) {

			Integer printUnitId = new Integer(1+i);
			Object value = printUnitsMap.get(printUnitId);
			PrintUnitSetting curSetting = (PrintUnitSetting) value;
			settingArray[i] = curSetting;
		}

		PrintUnitsTable table = new PrintUnitsTable();
		table.setPrintUnitSetting(settingArray);
		adaptions.setPrintUnitsTable(table);
	}

	private void addMaterialSettings(HMIAdaptions adaptions) {
	
		int size = this.materialMap.size();
		MaterialSetting[] materialSettingArray = new MaterialSetting[size];
		
		for (int i = 0; i < size; i++) {
			// Keys are rebuilt as MATERIAL_1 to MATERIAL_n, where n is the map size. Each saved
			// setting takes the generated key and whatever value the map holds for it.
			String materialKey = "MATERIAL_" + (i+1);
			String material = materialMap.get(materialKey);
			MaterialSetting curSetting = new MaterialSetting();
			curSetting.setMaterialKey(materialKey);
			curSetting.setMaterialValue(material);
			materialSettingArray[i] = curSetting;
		}

		MaterialTable table = new MaterialTable();
		table.setMaterialSetting(materialSettingArray);
		adaptions.setMaterialTable(table);
	}
	
	private void addColorSettings(HMIAdaptions adaptions) {
		
		int size = this.printColorsMap.size();
		RgbColor[] printColorSettingArray = new RgbColor[size];
		// The array follows the key order of the map as set by colorComparator, and the position
		// keys themselves are not written.
		Set<Integer> keySet = printColorsMap.keySet();
		Iterator<Integer> iter = keySet.iterator();
		int i=0;
		
		while (iter.hasNext()) {
			
			Integer rgbValue = iter.next();
			RgbColor color = new RgbColor();
			color.setRgbValue(rgbValue);
			color = printColorsMap.get(rgbValue);
			printColorSettingArray[i] = color;
			++i;
		}

		RgbColorsTable table = new RgbColorsTable();
		table.setRgbColor(printColorSettingArray);
		adaptions.setRgbColorsTable(table);
	}

	private void addUnitSettings(HMIAdaptions adaptions) {
	
		int size = this.unitsMap.size();
		UnitSetting[] unitSettingArray = new UnitSetting[size];
		// unitsMap is always a TreeMap, so units are written sorted by key, not in their original
		// file order.
		Set<String> keySet = unitsMap.keySet();
		Iterator<String> iter = keySet.iterator();
		int i = 0;
		
		while (iter.hasNext()) {
			
			String unitKey = iter.next();
			UnitSetting unit = new UnitSetting();
			unit.setUnitKey(unitKey);
			unit.setUnitValue(unitsMap.get(unitKey));
			unitSettingArray[i] = unit;
			++i;
		}

		UnitsTable table = new UnitsTable();
		table.setUnitSetting(unitSettingArray);
		adaptions.setUnitsTable(table);
	}
	
	/**
	 * Sets the printColorsMap.
	 * @param printColorsMap the printColorsMap to set
	 */
	public void setPrintColorsMap(Map<Integer, RgbColor> printColorsMap) {
		// Replaces the map that store() serialises. A map set here keeps whatever key ordering and
		// synchronisation it brings.
		this.printColorsMap = printColorsMap;
	}

}
