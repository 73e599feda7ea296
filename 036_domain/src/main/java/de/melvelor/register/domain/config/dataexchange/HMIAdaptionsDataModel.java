/*
 * Loads the HMI adaptions XML from the config directory once, when the singleton is first
 * requested, and turns its tables into sorted, synchronized maps that callers read and change in
 * place. The constructor first reads the file into the table fields and then builds each map from
 * its table. The tables are therefore consulted only at startup, and from then on the maps are the
 * live state. store goes the other way: it rebuilds fresh tables from the maps, adds the
 * application parameters and a version string, and marshals the result over the same file. A read
 * that fails before the tables are assigned is only logged, so the empty tables created first give
 * empty maps and the application parameters stay null.
 */
package de.melvelor.register.domain.config.dataexchange;

import de.melvelor.framework.core.HMICastorConfiguration;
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
import org.exolab.castor.xml.Marshaller;
import org.exolab.castor.xml.XMLContext;

/**
 * Holds the HMI adaptions (print colors, units, materials, print unit types, print units and application
 * parameters), read from and written to the HMIAdaptions.xml file in the config directory.
 *
 **/

public class HMIAdaptionsDataModel
{
    /**
     * Written as the version of every file that store produces; loadValues never compares it.
     */
    private static final String VERSION = "2.3.0";

    private static final Logger log = Logger.getLogger(HMIAdaptionsDataModel.class);

    /**
     * Joined to configPath with the platform separator, giving config/HMIAdaptions.xml, a relative
     * path that Java resolves against the process working directory.
     */
    private static final String hmiAdaptionsFile = "HMIAdaptions.xml";

    /**
     * Not final, but it is private and no code in this class assigns it, so both reading and
     * writing use "config".
     */
    private static String configPath = "config";

    /**
     * Created lazily by getInstance. Calling loadValues again later refreshes only the table
     * fields, not the maps built from them.
     */
    private static HMIAdaptionsDataModel instance = null;

    /**
     * Each table starts empty so that the init methods can enumerate it even when reading fails;
     * store builds new tables and never updates these fields.
     */
    private RgbColorsTable printColorsTable = null;

    /**
     * Handed to the print color TreeMap, so this comparator, not Integer's natural order, decides
     * the order of the color keys and thus the order in which store writes the colors.
     */
    private ColorComparator colorComparator = null;

    /**
     * Keys are 1-based table positions assigned by initColorMap.
     */
    private Map<Integer, RgbColor> printColorsMap = null;

    private UnitsTable unitsTable = null;

    /**
     * Unit key to unit value; no setter replaces it, so it stays a TreeMap and store writes units
     * in string order of their keys.
     */
    private Map<String, String> unitsMap = null;

    private MaterialTable materialTable = null;

    /**
     * Material key to material value; setMaterialMap can replace it with a caller's map.
     */
    private Map<String, String> materialMap = null;

    private PrintUnitTypesTable printUnitTypesTable = null;

    /**
     * Maps a type key to the whole setting object, which store writes back unchanged.
     */
    private Map<String, PrintUnitTypeSetting> printUnitTypesMap = null;

    private PrintUnitsTable printUnitsTable = null;

    /**
     * Print unit id, narrowed to int, mapped to its setting.
     */
    private Map<Integer, PrintUnitSetting> printUnitsMap = null;

    /**
     * Stays null when reading fails and is handed unchanged to the adaptions that store writes.
     */
    private ApplicationParameters applicationParameters = null;

    private HMIAdaptionsDataModel()
    {
        printColorsTable = new RgbColorsTable();
        colorComparator = new ColorComparator();
        unitsTable = new UnitsTable();
        materialTable = new MaterialTable();
        printUnitTypesTable = new PrintUnitTypesTable();
        printUnitsTable = new PrintUnitsTable();

        // Must run after the empty tables exist and before any map is built, because the init
        // methods enumerate whatever tables loadValues left in place.
        this.loadValues();

        // Collections.synchronizedMap serializes single calls such as get and put, but iterating a
        // key set still requires the caller to hold the map's lock.
        printColorsMap = Collections.synchronizedMap(new TreeMap<Integer, RgbColor>(colorComparator));
        initColorMap();

        /* init the key-value map of the units */
        unitsMap = Collections.synchronizedMap(new TreeMap<String, String>());
        initUnitsMap();

        /* init the key-value material map */
        materialMap = Collections.synchronizedMap(new TreeMap<String, String>());
        initMaterialMap();

        /* init the print unit types map */
        printUnitTypesMap = Collections.synchronizedMap(new TreeMap<String, PrintUnitTypeSetting>());
        initPrintUnitTypesMap();

        /* init the print units maps */
        printUnitsMap = Collections.synchronizedMap(new TreeMap<Integer, PrintUnitSetting>());
        initPrintUnitsMap();
    }

    /**
     * The first call reads the file through the constructor; later calls return the same object
     * without reading again.
     */
    public static HMIAdaptionsDataModel getInstance()
    {
        if (instance == null)
        {
            instance = new HMIAdaptionsDataModel();
        }

        return instance;
    }

    /**
     * Reads the tables from the adaptions file; on failure the error is logged and the empty tables are kept.
     *
     **/

    protected void loadValues()
    {
        String filePath = HMIAdaptionsDataModel.hmiAdaptionsFile;
        FileInputStream fis = null;
        InputStreamReader ir = null;

        try
        {
            filePath = HMIAdaptionsDataModel.configPath + File.separator + HMIAdaptionsDataModel.hmiAdaptionsFile;
            fis = new FileInputStream(filePath);
            ir = new InputStreamReader(fis, "utf-8");
            // The generated unmarshal parses the whole document from the UTF-8 reader; if it
            // throws, none of the six assignments below happen.
            HMIAdaptions adaptions = HMIAdaptions.unmarshal(ir);

            this.printColorsTable = adaptions.getRgbColorsTable();
            this.unitsTable = adaptions.getUnitsTable();
            this.materialTable = adaptions.getMaterialTable();
            this.printUnitTypesTable = adaptions.getPrintUnitTypesTable();
            this.printUnitsTable = adaptions.getPrintUnitsTable();
            this.applicationParameters = adaptions.getApplicationParameters();
        }
        catch (Throwable t)
        {
            // Catching Throwable turns every failure, errors included, into a log entry; the
            // constructor then goes on to build the maps from the tables that are present.
            HMIAdaptionsDataModel.log.error("Caught exception when reading HMI adaptions", t);
        }
        finally
        {
            if (ir != null)
            {
                try
                {
                    ir.close();
                }
                catch (IOException ioe)
                {
                }
            }
            // The stream is closed on its own because ir is still null when creating the reader
            // fails, and the stream would otherwise stay open.
            if (fis != null)
            {
                try
                {
                    fis.close();
                }
                catch (IOException ioe)
                {
                }
            }
        }
    }

    /**
     * Returns the live map, not a copy, so a caller's edits are exactly what store will write.
     */
    public Map<Integer, RgbColor> getPrintColorsMap()
    {
        return this.printColorsMap;
    }

    /**
     * Puts the colors into the map under the keys 1, 2, 3, ... in table order.
     *
     **/

    private void initColorMap()
    {
        Enumeration<RgbColor> colors = this.printColorsTable.enumerateRgbColor();
        RgbColor curColor = null;
        Integer key = null;
        int i = 1;

        while (colors.hasMoreElements())
        {
            curColor = colors.nextElement();
            key = new Integer(i);
            i++;
            // Insertion order does not fix iteration order; the TreeMap orders the keys with
            // colorComparator.
            this.printColorsMap.put(key, curColor);
        }
    }

    /**
     * Copies each key/value pair. A later entry with the same key overwrites an earlier one, so
     * duplicate keys in the file collapse to the last entry.
     */
    private void initUnitsMap()
    {
        Enumeration<?> units = this.unitsTable.enumerateUnitSetting();
        String unitKey = null;
        UnitSetting unitSetting = null;

        while (units.hasMoreElements())
        {
            unitSetting = (UnitSetting) units.nextElement();
            unitKey = unitSetting.getUnitKey();
            this.unitsMap.put(unitKey, unitSetting.getUnitValue());
        }
    }

    public Map<String, String> getUnitsMap()
    {
        return this.unitsMap;
    }

    /**
     * As with units, a repeated material key keeps only the last value read.
     */
    private void initMaterialMap()
    {
        Enumeration<?> materials = this.materialTable.enumerateMaterialSetting();
        MaterialSetting materialSetting = null;

        while (materials.hasMoreElements())
        {
            materialSetting = (MaterialSetting) materials.nextElement();
            this.materialMap.put(materialSetting.getMaterialKey(), materialSetting.getMaterialValue());
        }
    }

    public Map<String, String> getMaterialMap()
    {
        return this.materialMap;
    }

    /**
     * A repeated type key keeps only the last setting read.
     */
    private void initPrintUnitTypesMap()
    {
        Enumeration<?> types = this.printUnitTypesTable.enumeratePrintUnitTypeSetting();
        PrintUnitTypeSetting typeSetting = null;

        while (types.hasMoreElements())
        {
            typeSetting = (PrintUnitTypeSetting) types.nextElement();
            this.printUnitTypesMap.put(typeSetting.getPrintUnitTypeKey(), typeSetting);
        }
    }

    private void initPrintUnitsMap()
    {
        Enumeration<?> printUnits = this.printUnitsTable.enumeratePrintUnitSetting();
        PrintUnitSetting setting = null;

        while (printUnits.hasMoreElements())
        {
            setting = (PrintUnitSetting) printUnits.nextElement();
            // The cast turns getId's value into an int key. A repeated id replaces the earlier
            // setting, and store expects the ids to run 1 to n.
            this.printUnitsMap.put(new Integer((int) setting.getId()), setting);
        }
    }

    public Map<String, PrintUnitTypeSetting> getPrintUnitTypesMap()
    {
        return this.printUnitTypesMap;
    }

    /**
     * Replaces the map that store reads; nothing is written to the file here.
     */
    public void setPrintUnitTypesMap(Map<String, PrintUnitTypeSetting> printUnitTypesMap)
    {
        this.printUnitTypesMap = printUnitTypesMap;
    }

    public Map<Integer, PrintUnitSetting> getPrintUnitsMap()
    {
        return this.printUnitsMap;
    }

    public void setMaterialMap(Map<String, String> materialMap)
    {
        this.materialMap = materialMap;
    }

    public ApplicationParameters getApplicationParameters()
    {
        return this.applicationParameters;
    }

    /**
     * Changes memory only; call store to persist.
     */
    public void setApplicationParameters(ApplicationParameters applicationParameters)
    {
        this.applicationParameters = applicationParameters;
    }

    /**
     * Writes the current maps and application parameters to the adaptions file.
     *
     * @exception MelvelorDataExchangeException
     *                if the file cannot be written
     *
     **/

    public void store() throws MelvelorDataExchangeException
    {
        // Built from scratch on each call, so the file ends up holding exactly the current maps
        // and parameters.
        HMIAdaptions adaptions = new HMIAdaptions();
        adaptions.setVersion(HMIAdaptionsDataModel.VERSION);
        addMaterialSettings(adaptions);
        addColorSettings(adaptions);
        addUnitSettings(adaptions);
        addPrintUnitTypesSettings(adaptions);
        addPrintUnitsSettings(adaptions);
        adaptions.setApplicationParameters(this.applicationParameters);

        FileOutputStream fos = null;
        OutputStreamWriter ow = null;

        try
        {
            String filePath = HMIAdaptionsDataModel.configPath + File.separator + HMIAdaptionsDataModel.hmiAdaptionsFile;
            fos = new FileOutputStream(filePath);
            ow = new OutputStreamWriter(fos, "utf-8");
            // The marshaller comes from the shared XMLContext of HMICastorConfiguration, not from
            // a static marshal method of the generated class.
            XMLContext xmlContext = HMICastorConfiguration.getInstance().getXMLContext();
            Marshaller marshaller = xmlContext.createMarshaller();
            marshaller.setWriter(ow);
            marshaller.marshal(adaptions);
        }
        catch (Throwable t)
        {
            // Every failure, including failure to open the file, is logged and rethrown as
            // MelvelorDataExchangeException with code 2090 and the cause attached.
            HMIAdaptionsDataModel.log.error("Caught exception while saving HMI adaptions", t);
            throw new MelvelorDataExchangeException((short) 2090, t);
        }
        finally
        {
            // Same close order as in loadValues: ow is null if creating the writer failed, so fos
            // is closed on its own.
            if (ow != null)
            {
                try
                {
                    ow.close();
                }
                catch (IOException ioe)
                {
                }
            }
            if (fos != null)
            {
                try
                {
                    fos.close();
                }
                catch (IOException ioe)
                {
                }
            }
        }
    }

    /**
     * Writes the types in key order PRINT_UNIT_TYPE_1 up to PRINT_UNIT_TYPE_n, where n is the map
     * size. For example, three entries are looked up as _1, _2 and _3. A map key outside that
     * sequence is not written, and the missing sequence key yields a null slot.
     */
    private void addPrintUnitTypesSettings(HMIAdaptions adaptions)
    {
        int size = this.printUnitTypesMap.size();
        PrintUnitTypeSetting[] typesSettingArray = new PrintUnitTypeSetting[size];
        PrintUnitTypeSetting curSetting = null;

        String typeKey = null;

        for (int i = 0; i < size; i++)
        {
            typeKey = "PRINT_UNIT_TYPE_" + (i+1);
            curSetting = this.printUnitTypesMap.get(typeKey);
            typesSettingArray[i] = curSetting;
        }

        PrintUnitTypesTable table = new PrintUnitTypesTable();
        table.setPrintUnitTypeSetting(typesSettingArray);
        adaptions.setPrintUnitTypesTable(table);
    }

    /**
     * Looks up ids 1 to n, where n is the map size. For example, four entries produce the array
     * for ids 1, 2, 3 and 4 in that order, and an absent id leaves a null slot.
     */
    private void addPrintUnitsSettings(HMIAdaptions adaptions)
    {
        int size = this.printUnitsMap.size();
        PrintUnitSetting[] settingArray = new PrintUnitSetting[size];
        PrintUnitSetting curSetting = null;
        Integer printUnitId = null;
        Object o = null;

        for (int i = 0; i < size; i++)
        {
            printUnitId = new Integer(i + 1);
            o = this.printUnitsMap.get(printUnitId);
            curSetting = (PrintUnitSetting) o;
            settingArray[i] = curSetting;
        }

        PrintUnitsTable table = new PrintUnitsTable();
        table.setPrintUnitSetting(settingArray);
        adaptions.setPrintUnitsTable(table);
    }

    /**
     * Builds new settings for the keys MATERIAL_1 to MATERIAL_n. For example, six entries give
     * MATERIAL_1 to MATERIAL_6, and a missing key is written with a null value.
     */
    private void addMaterialSettings(HMIAdaptions adaptions)
    {
        int size = this.materialMap.size();
        MaterialSetting[] materialSettingArray = new MaterialSetting[size];

        for (int i = 0; i < size; i++)
        {
            String materialKey = "MATERIAL_" + (i + 1);
            String material = this.materialMap.get(materialKey);
            MaterialSetting curSetting = new MaterialSetting();
            curSetting.setMaterialKey(materialKey);
            curSetting.setMaterialValue(material);
            materialSettingArray[i] = curSetting;
        }

        MaterialTable table = new MaterialTable();
        table.setMaterialSetting(materialSettingArray);
        adaptions.setMaterialTable(table);
    }

    /**
     * Writes the color objects in the map's iteration order. The integer keys themselves are not
     * stored, so on the next load initColorMap numbers the colors 1 to n again in this written
     * order.
     */
    private void addColorSettings(HMIAdaptions adaptions)
    {
        int size = this.printColorsMap.size();
        RgbColor[] printColorSettingArray = new RgbColor[size];
        Set<Integer> keySet = this.printColorsMap.keySet();
        Iterator<Integer> iter = keySet.iterator();
        Integer rgbValue = null;
        RgbColor color = null;

        int i = 0;

        while (iter.hasNext())
        {
            rgbValue = iter.next();
            color = new RgbColor();
            color.setRgbValue(rgbValue.intValue());
            color = this.printColorsMap.get(rgbValue);
            printColorSettingArray[i] = color;
            i++;
        }

        RgbColorsTable table = new RgbColorsTable();
        table.setRgbColor(printColorSettingArray);
        adaptions.setRgbColorsTable(table);
    }

    /**
     * Creates one new UnitSetting per entry in the map's key order, copying both key and value.
     */
    private void addUnitSettings(HMIAdaptions adaptions)
    {
        int size = this.unitsMap.size();
        UnitSetting[] unitSettingArray = new UnitSetting[size];
        Set<String> keySet = this.unitsMap.keySet();
        Iterator<String> iter = keySet.iterator();
        UnitSetting unit = null;

        int i = 0;

        while (iter.hasNext())
        {
            String unitKey = iter.next();
            unit = new UnitSetting();
            unit.setUnitKey(unitKey);
            unit.setUnitValue(this.unitsMap.get(unitKey));
            unitSettingArray[i] = unit;
            i++;
        }

        UnitsTable table = new UnitsTable();
        table.setUnitSetting(unitSettingArray);
        adaptions.setUnitsTable(table);
    }

    /**
     * Replaces the map; store then iterates the new map in its own order, which is
     * colorComparator's order only if the caller's map uses it.
     */
    public void setPrintColorsMap(Map<Integer, RgbColor> printColorsMap)
    {
        this.printColorsMap = printColorsMap;
    }
}
