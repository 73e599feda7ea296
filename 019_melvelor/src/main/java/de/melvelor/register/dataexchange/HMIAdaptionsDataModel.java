package de.melvelor.register.dataexchange;

import de.melvelor.register.persistence.generated.ApplicationParameters;
import de.melvelor.register.persistence.generated.HMIAdaptions;
import de.melvelor.register.persistence.generated.MaterialSetting;
import de.melvelor.register.persistence.generated.MaterialTable;
import de.melvelor.register.persistence.generated.PrintUnitSetting;
import de.melvelor.register.persistence.generated.PrintUnitTypeSetting;
import de.melvelor.register.persistence.generated.PrintUnitTypesTable;
import de.melvelor.register.persistence.generated.PrintUnitsTable;
import de.melvelor.register.persistence.generated.RgbColor;
import de.melvelor.register.persistence.generated.RgbColorsTable;
import de.melvelor.register.persistence.generated.UnitSetting;
import de.melvelor.register.persistence.generated.UnitsTable;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.util.Collections;
import java.util.Enumeration;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;

import org.apache.log4j.Logger;
import org.exolab.castor.util.LocalConfiguration;

/**
 * This class is responsible for handling the file "HMIAdaptions.xml",
 * which is located in the config subdirectory of the application. 
 * An instance of this class represents the view of a "HMIAdaptions.xml" file.
 * Currently, this class is a singleton.
 */
public class HMIAdaptionsDataModel 
{
    /** The version number used in the HMIAdaptions.xml file */
    private static final String VERSION                    = "2.3.0";
    private static final Logger log                        = 
        Logger.getLogger(HMIAdaptionsDataModel.class);

    private static final String hmiAdaptionsFile           = "HMIAdaptions.xml";
    /**
     * Relative path, so the file is resolved against the process working directory. Load and store
     * both join it with the file name.
     */
    private static String configPath                       = "config";
    
    
    /**
     * Created by the first getInstance call, which also reads the file. Later calls return this
     * same instance.
     */
    private static HMIAdaptionsDataModel instance          = null;

    /** the file representation of HMIAdaptions.rgbColors*/
    private RgbColorsTable   printColorsTable    = null;
    private ColorComparator  colorComparator     = null;
    /**
     * Keys are positions 1..n in the order the file lists the colours. The map's iteration order
     * is set by colorComparator.
     */
    private Map<Integer,RgbColor> printColorsMap 	 = null;

    /** the file representation of HMIAdaptions.units*/
    private UnitsTable       unitsTable          = null;
    /**
     * Sorted by key in natural String order. store writes units back in this order, not in file
     * order.
     */
    private Map<String,String>    unitsMap       = null;

    /** the file representation of HMIAdaptions.materials*/
    private MaterialTable    materialTable       = null;
    private Map<String,String>    materialMap    = null;

    /** the file representation of HMIAdaptions.printUnitTypes*/
    private PrintUnitTypesTable  printUnitTypesTable       = null;    
    private Map<String,PrintUnitTypeSetting>  printUnitTypesMap       = null;
    
    /** the file representation of HMIAdaptions.printUnits*/
    private PrintUnitsTable  printUnitsTable       = null;
    /**
     * Keyed by each setting's id. store only writes ids 1..n.
     */
    private Map<Integer,PrintUnitSetting>  printUnitsMap = null;

    /** the file representation of application parameters*/
    private ApplicationParameters applicationParameters = null;

    /**
     * The tables start empty so that the init methods enumerate nothing if loading fails.
     */
    private HMIAdaptionsDataModel()
    {
    	/* instantiate tables */
        printColorsTable     = new RgbColorsTable();
        colorComparator      = new ColorComparator();
        unitsTable           = new UnitsTable();
        materialTable        = new MaterialTable();
        printUnitTypesTable  = new PrintUnitTypesTable();
        printUnitsTable      = new PrintUnitsTable();
        
        /* load values */
        loadValues();
        
        /* create maps and fill in values */        
        printColorsMap       = Collections.synchronizedMap(new TreeMap<Integer,RgbColor>(colorComparator));    
        // The maps are filled only after loadValues, since each init method enumerates the table
        // field that loadValues replaces.
        initColorMap();        
        unitsMap             = Collections.synchronizedMap( new TreeMap<String,String>() );
        initUnitsMap();
        materialMap          = Collections.synchronizedMap( new TreeMap<String,String>() );
        initMaterialMap();
        printUnitTypesMap    = Collections.synchronizedMap( new TreeMap<String,PrintUnitTypeSetting>() );
        initPrintUnitTypesMap();
        printUnitsMap        = Collections.synchronizedMap( new TreeMap<Integer,PrintUnitSetting>() );
        initPrintUnitsMap();
        
    }
    
    public static HMIAdaptionsDataModel getInstance()
    {
        // Only the first call reads the file. Later calls never reread it.
        if( instance == null )
            instance = new HMIAdaptionsDataModel();
        
        return instance;
    }
    
    /**
     * Reads the tables from the HMIAdaptions.xml file in the config directory.
     * Errors are logged and the previously set tables are kept.
     */
    protected void loadValues()
    {
    	String filePath = hmiAdaptionsFile;
        InputStreamReader reader = null;
        FileInputStream input = null;
        
        // Any failure, including a missing file or invalid XML, is only logged. The tables keep
        // their previous values, and applicationParameters stays null if it was never set.
        try
        {
          filePath = configPath + File.separator + hmiAdaptionsFile;
          input = new FileInputStream(filePath);
          // UTF-8 matches the encoding store writes with.
          reader = new InputStreamReader( input, "utf-8" );
          
            HMIAdaptions hmiAdaptions = (HMIAdaptions) HMIAdaptions.unmarshal(reader);
            
            // get the tables
            printColorsTable     = hmiAdaptions.getRgbColorsTable();
            unitsTable           = hmiAdaptions.getUnitsTable();
            materialTable        = hmiAdaptions.getMaterialTable();
            printUnitTypesTable  = hmiAdaptions.getPrintUnitTypesTable();
            printUnitsTable      = hmiAdaptions.getPrintUnitsTable();
            applicationParameters= hmiAdaptions.getApplicationParameters();
        }
        catch( Throwable th )
        {
            log.error("Caught exception when reading HMI adaptions", th);
        }
        finally
        {
        	// Closing the reader also closes the stream. The stream is closed on its own in case
        	// the reader was never created.
        	if( reader != null )
                try { reader.close(); } catch( IOException io ) {}
            if( input != null )
                try { input.close();  } catch( IOException io ) {}
        }    	

    }


    // Color stuff ======================================================================
    
    /**
     * @return a modifiable view of the color map.
     */
    public Map<Integer,RgbColor> getPrintColorsMap()
    {
        // The live map is returned, so changes made by callers are what store writes.
        return printColorsMap;
    }
    
    /**
     * The method will fill the map with the values that were read from the file 
     */
    private void initColorMap() 
    {
        // fill map with values from file
        Integer key;
        Enumeration<?> enumCol = printColorsTable.enumerateRgbColor();
        
        RgbColor curColor ;
        // The counter starts at 1, so three colours get keys 1, 2 and 3. Equal colours are all
        // kept, since each gets its own key.
        int idx = 1;
        while( enumCol.hasMoreElements() )
        {
            curColor = (RgbColor)enumCol.nextElement();
            key = new Integer(idx);
            idx += 1;
            printColorsMap.put( key, curColor );
        }
    }
    
    /**
     * The method will fill the map with the values that were read from the file 
     */
    private void initUnitsMap() 
    {
        // fill map with values from file
        UnitSetting  unitSetting   = null;
        Enumeration<?> enumUnits = null;

        
        enumUnits = unitsTable.enumerateUnitSetting();
        
        while( enumUnits.hasMoreElements() )
        {
            unitSetting = (UnitSetting) enumUnits.nextElement();
            // If a unit key repeats, only the value of its last occurrence is kept.
            unitsMap.put( unitSetting.getUnitKey(), unitSetting.getUnitValue() );
        }
    }
    
    public Map<String,String> getUnitsMap()
    {
        return unitsMap;
    }
    
    /**
     * The method will fill the map with the values that were read from the file 
     */
    private void initMaterialMap() 
    {
        MaterialSetting  materialSetting = null;
        Enumeration<?> enumMaterials = null;
        
        // fill map with values from file
        enumMaterials = this.materialTable.enumerateMaterialSetting();
        
        while( enumMaterials.hasMoreElements() )
        {
            materialSetting = (MaterialSetting) enumMaterials.nextElement();
            // If a material key repeats, only the value of its last occurrence is kept.
            this.materialMap.put( materialSetting.getMaterialKey(), materialSetting.getMaterialValue() );
        }
    }

    public Map<String,String> getMaterialMap()
    {
        return materialMap;
    }

    /**
     * The method will fill the map with the values that were read from the file 
     */
    private void initPrintUnitTypesMap() 
    {
        PrintUnitTypeSetting  printUnitTypeSetting = null;
        Enumeration<?> enumPrintUnitTypes = null;
        
        // fill map with values from file
        enumPrintUnitTypes = this.printUnitTypesTable.enumeratePrintUnitTypeSetting();

        while( enumPrintUnitTypes.hasMoreElements() )
        {
            printUnitTypeSetting = (PrintUnitTypeSetting)enumPrintUnitTypes.nextElement();
            // If a type key repeats, only the last setting with it is kept.
            this.printUnitTypesMap.put( printUnitTypeSetting.getPrintUnitTypeKey(), printUnitTypeSetting );
        }
    }
    
    /**
     * The method will fill the map with the values that were read from the file 
     */
    private void initPrintUnitsMap() 
    {
        PrintUnitSetting printUnitSetting = null;
        Enumeration<?> enumPrintUnits = null;
        
        // fill map with values from file
        enumPrintUnits = this.printUnitsTable.enumeratePrintUnitSetting();
        
        while( enumPrintUnits.hasMoreElements() )
        {
            printUnitSetting = (PrintUnitSetting)enumPrintUnits.nextElement();
            // Ids come from the file, and a repeated id keeps the last setting.
            this.printUnitsMap.put( new Integer( printUnitSetting.getId() ), printUnitSetting );
        }
    }

    public Map<String,PrintUnitTypeSetting> getPrintUnitTypesMap()
    {
        return printUnitTypesMap;
    }

    /**
     * Replaces the map instance. The getter and store then use the given map.
     */
    public void setPrintUnitTypesMap(Map<String,PrintUnitTypeSetting> printUnitTypesMap)
    {
        this.printUnitTypesMap = printUnitTypesMap;
    }

    public Map<Integer,PrintUnitSetting> getPrintUnitsMap()
    {
        return printUnitsMap;
    }

    /**
     * Replaces the map instance. store then looks up MATERIAL_ keys in the given map.
     */
    public void setMaterialMap(Map<String,String> materialMap)
    {
        this.materialMap = materialMap;
    }

    public ApplicationParameters getApplicationParameters()
    {
        return applicationParameters;
    }

    public void setApplicationParameters(ApplicationParameters applicationParameters)
    {
        this.applicationParameters = applicationParameters;
    }

	/**
	 * Rebuilds the whole file from the current maps and application parameters. Nothing on disk is
	 * merged in, so every table must be complete before calling. Indentation is set on Castor's
	 * shared LocalConfiguration, so it also applies to later marshalling in this process.
	 */
	public void store() throws MelvelorDataExchangeException 
	{
		
	    HMIAdaptions hmiAdaptions = new HMIAdaptions();
	    
	    // Set Version 
	    hmiAdaptions.setVersion(VERSION);
	    
	    // Add material settings to hmiAdaptions
	    this.addMaterialSettings(hmiAdaptions);
	    
	    // Add color settings to hmiAdaptions
	    this.addColorSettings(hmiAdaptions);
	    
	    // Add Unit settings to hmiAdaptions
	    this.addUnitSettings(hmiAdaptions);

	    // Add Print Unit Type settings to hmiAdaptions
	    this.addPrintUnitTypesSettings(hmiAdaptions);
	    
	    // Add Print Units settings to hmiAdaptions
	    this.addPrintUnitsSettings(hmiAdaptions);
	    
	    // Passed through as it is, including null when loading failed and nothing was set.
	    hmiAdaptions.setApplicationParameters(applicationParameters);
	    
	    
	    FileOutputStream fos = null;
		OutputStreamWriter writer = null;
		
	    try 
	    {
	    	String filePath = configPath + File.separator + hmiAdaptionsFile;
	        // Opening the stream empties the existing file before anything is written.
	        fos = new FileOutputStream(filePath);
	        writer = new OutputStreamWriter( fos, "utf-8" );
	    	
	    	// set the indentation for the xml file
	    	LocalConfiguration.getInstance().getProperties().setProperty("org.exolab.castor.indent", "true");
	    	// marshall the java data structure to xml writer
	    	hmiAdaptions.marshal(writer);
	    	
	    	
	    } 
	    catch(Throwable th ) 
	    {
	    	log.error("Caught exception while saving HMI adaptions", th);
	    	// The cause is attached so callers get the underlying error, not only the code.
	    	throw new MelvelorDataExchangeException( (short)2090, th );
	    }	    
	    finally
	    {
	        // Closing the writer flushes buffered output. The stream is closed on its own in case
	        // the writer was never created.
	        if( writer != null )
	            try { writer.close(); } catch( IOException io ) {}
	        if( fos != null )
	            try { fos.close(); } catch( IOException io ) {}
	    }

	}
	
    private void addPrintUnitTypesSettings(HMIAdaptions hmiAdaptions)
    {
        // create PrintUnitType array
        int numPrintUnits = this.printUnitTypesMap.size();
        
        PrintUnitTypeSetting[] typesSettingArray = new PrintUnitTypeSetting[numPrintUnits];
        
        // Looks up keys PRINT_UNIT_TYPE_1..n, where n is the map size. Three entries write
        // PRINT_UNIT_TYPE_1 to PRINT_UNIT_TYPE_3. A missing key leaves a null entry, and keys
        // outside this range are not written.
        for( int idx=0; idx<numPrintUnits; idx++ )
        {
            String typeKey = IDataExchangeConstants.PRINT_UNIT_TYPE_PREFIX + (idx+1);
            PrintUnitTypeSetting curSetting = (PrintUnitTypeSetting)printUnitTypesMap.get(typeKey);

            typesSettingArray[idx] = curSetting;
        }
        
        // create Table for the print unit type array        
        PrintUnitTypesTable table = new PrintUnitTypesTable();
        // put the print unit type array in the table
        table.setPrintUnitTypeSetting(typesSettingArray);
        // put the table in the hmiAdaptions
        hmiAdaptions.setPrintUnitTypesTable(table);

    }

    private void addPrintUnitsSettings(HMIAdaptions hmiAdaptions)
    {
        // create PrintUnit array
        int numPrintUnits = this.printUnitsMap.size();
        
        PrintUnitSetting settingArray[] = new PrintUnitSetting[numPrintUnits];
        
        // Looks up ids 1..n, where n is the map size. With ids 1, 2 and 4, the third entry is null
        // and id 4 is not written.
        for( int idx=0; idx<numPrintUnits; idx++ )
        {
            Integer   printUnitId = new Integer( idx + 1 );
            Object   obj = printUnitsMap.get( printUnitId );
            PrintUnitSetting curSetting = (PrintUnitSetting) obj;

            settingArray[idx] = curSetting;
        }
        
        // create Table for the print unit array        
        PrintUnitsTable unitsTable = new PrintUnitsTable();
        // put the print unit array in the table
        unitsTable.setPrintUnitSetting(settingArray);
        // put the table in the hmiAdaptions
        hmiAdaptions.setPrintUnitsTable(unitsTable);        
    }
    
    
	private void addMaterialSettings(HMIAdaptions hmiAdaptions)
	{
	    // create material array
	    int numMaterials = this.materialMap.size();
	    
	    MaterialSetting[] materialSettingArray = new MaterialSetting[numMaterials];
	    
	    // Keys are written in numeric order, MATERIAL_1 to MATERIAL_n, although the map's string
	    // order puts MATERIAL_10 before MATERIAL_2. A missing key gives a setting with a null
	    // value.
	    for( int idx=0; idx<numMaterials; idx++ )
	    {
	        String materialKey = "MATERIAL_" + (idx+1);
	        String material = (String)materialMap.get(materialKey);
	        MaterialSetting curSetting = new MaterialSetting();
	        curSetting.setMaterialKey( materialKey );
	        curSetting.setMaterialValue(material);
	        
	        materialSettingArray[idx] = curSetting;
	    }
	    
	    // create Table for the material array        
	    MaterialTable materialTable = new MaterialTable();
	    // put the material array in the table
	    materialTable.setMaterialSetting(materialSettingArray);
	    // put the table in the hmiAdaptions
	    hmiAdaptions.setMaterialTable(materialTable);
	}

	private void addColorSettings(HMIAdaptions hmiAdaptions)
	{
	    // create color settings array
	    int numColors = printColorsMap.size();
	    
	    RgbColor[] printColorSettingArray = new RgbColor[numColors];
	    	    
	    Integer rgbValue = null;
	    // Colours are written in the map's iteration order. The keys themselves are not saved, so
	    // on reload they become 1..n again.
	    Set keySet = printColorsMap.keySet();
	    Iterator iter = keySet.iterator();
	    
	    int idx = 0;
	    while( iter.hasNext() )
	    {
	        rgbValue = (Integer)iter.next();
	        RgbColor color = new RgbColor();
	        color.setRgbValue( rgbValue );
	        
	        color = (RgbColor)printColorsMap.get( rgbValue );
	        printColorSettingArray[idx] = color;
	        idx++;
	    }
	    
	    // create Table for the rgb color array        
	    RgbColorsTable rgbColorsTable = new RgbColorsTable();
	    
	    // put the rgb color array in the table
	    rgbColorsTable.setRgbColor( printColorSettingArray );
	    // put the table in the hmiAdaptions
	    hmiAdaptions.setRgbColorsTable( rgbColorsTable );
	}

    private void addUnitSettings(HMIAdaptions hmiAdaptions)
    {
        // create units array
        int numUnits = this.unitsMap.size();
        
        UnitSetting[] unitSettingArray = new UnitSetting[numUnits];
        
        String unitKey = null;
        // Iteration follows the TreeMap's String order, so the file lists units sorted by key.
        Set<String> keySet = this.unitsMap.keySet();
        Iterator<String> iter = keySet.iterator();
        
        int idx = 0;
        while( iter.hasNext() )
        {
            unitKey = (String)iter.next();
            UnitSetting unit = new UnitSetting();
            unit.setUnitKey( unitKey );
            unit.setUnitValue( this.unitsMap.get( unitKey ) );
            
            unitSettingArray[idx] = unit;
            idx++;
        }
        
        // create Table for the units array        
        UnitsTable unitsTable = new UnitsTable();
        
        // put the array in the table
        unitsTable.setUnitSetting( unitSettingArray );
        // put the table in the hmiAdaptions
        hmiAdaptions.setUnitsTable( unitsTable );
    }

    /**
     * Replaces the map instance. store writes colours in the given map's iteration order.
     */
    public void setPrintColorsMap(Map<Integer,RgbColor> printColorsMap)
	{
		this.printColorsMap = printColorsMap;
	}
}
