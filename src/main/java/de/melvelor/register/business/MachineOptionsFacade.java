/*
 * Answers queries about machine options from the configuration's global, print unit and motor
 * parameter sets and from delegates for print colours, units and materials. The colour and unit
 * maps are loaded lazily on first use and kept in fields; if a delegate returns null the field
 * stays null and the next call tries again. Material names and stored colours go to a fresh
 * delegate on every call. Data exchange failures are rethrown as MelvelorBusinessException with a
 * numeric code. Per-unit predicates are expressed as PrintUnitProperty callbacks and checked over
 * the installed machine units until one matches.
 */
package de.melvelor.register.business;

import de.melvelor.register.persistence.settings.api.IParameterSet;
import de.melvelor.register.business.proxy.impl.machine.api.units.MachineUnitRepository;
import de.melvelor.register.business.service.IConfigurationFacade;
import de.melvelor.register.domain.config.dataexchange.MelvelorDataExchangeException;
import de.melvelor.register.domain.config.dataexchange.IMaterialsDelegate;
import de.melvelor.register.domain.config.dataexchange.IPrintColorsDelegate;
import de.melvelor.register.domain.config.dataexchange.IUnitsDelegate;
import de.melvelor.register.domain.config.dataexchange.MaterialsDelegate;
import de.melvelor.register.domain.config.dataexchange.PrintColorsDelegate;
import de.melvelor.register.domain.config.dataexchange.UnitsDelegate;
import de.melvelor.register.persistence.hmi.generated.RgbColor;

import java.util.Iterator;
import java.util.Map;
import java.util.Set;
import java.util.Vector;

/**
 * This class offers possibility to read various options out of the printing
 * machine.
 *
 * It is a wrapper around global configuration service options, print colors,
 * units and materials.
 */
class MachineOptionsFacade implements IMachineOptionsFacade {
    private final IConfigurationFacade configuration;
    private final MachineUnitRepository machineUnitRepository;

    /**
     * Cache filled by getColorMap on the first colour query and reused by every later colour
     * query.
     */
    private Map<Integer, RgbColor> printColorsMap = null;
    private Map<String, String> unitsMap = null;

    MachineOptionsFacade(IConfigurationFacade configuration,
                                 MachineUnitRepository machineUnitRepository) {
        this.configuration = configuration;
        this.machineUnitRepository = machineUnitRepository;
    }

    @Override
    public Vector<String> getColorNames() throws MelvelorBusinessException {
        Vector<String> colorNames = new Vector<>();
        // When no map can be loaded an empty vector is returned, not null.
        if (printColorsMap == null) {
            printColorsMap = getColorMap();
        }
        if (printColorsMap != null) {
            Set<Integer> colors = printColorsMap.keySet();
            for (Iterator<Integer> iter = colors.iterator(); iter.hasNext();) {
                Integer curColorKey = iter.next();
                RgbColor curColor = printColorsMap.get(curColorKey);
                // Names come out in the key iteration order of whatever map the delegate returned.
                colorNames.add(curColor.getColorName());
            }
        }
        return colorNames;
    }

    @Override
    public Vector<Integer> getColorKeys() throws MelvelorBusinessException {
        Vector<Integer> colorKeys = new Vector<>();
        if (printColorsMap == null) {
            printColorsMap = getColorMap();
        }
        if (printColorsMap != null) {
            Set<Integer> colors = printColorsMap.keySet();
            for (Iterator<Integer> iter = colors.iterator(); iter.hasNext();) {
                Integer curColorKey = iter.next();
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
        // The cached map object itself is returned, so callers see and share the same instance.
        return printColorsMap;
    }

    @Override
    public RgbColor getRGBColor(String colorName) throws MelvelorBusinessException {
        // Returned as is when no colour name matches or no map is available: name "unknown" with
        // value 0xFFFFFF.
        RgbColor result = new RgbColor();
        result.setColorName("unknown");
        result.setRgbValue(0xFFFFFF);
        if (printColorsMap == null) {
            printColorsMap = getColorMap();
        }
        if (printColorsMap != null) {
            for (Iterator<Integer> iter = printColorsMap.keySet().iterator(); iter.hasNext();) {
                Integer key = iter.next();
                RgbColor color = printColorsMap.get(key);
                // Matching ignores case and stops at the first hit in key iteration order; a null
                // colorName throws NullPointerException here.
                if (colorName.equalsIgnoreCase(color.getColorName())) {
                    result = color;
                    break;
                }
            }
        }
        return result;
    }

    @Override
    public String getUnit(String unitKey) throws MelvelorBusinessException {
        // The empty string is only returned when no units map could be loaded; an unknown key with
        // a loaded map yields null from the map lookup.
        String result = new String();
        if (unitsMap == null) {
            unitsMap = getUnitsMap();
        }
        if (unitsMap != null) {
            result = unitsMap.get(unitKey);
        }
        return result;
    }

    /**
     * A new delegate is created per load; any MelvelorDataExchangeException becomes a
     * MelvelorBusinessException with code 3007.
     */
    protected Map<Integer, RgbColor> getColorMap() throws MelvelorBusinessException {
        Map<Integer, RgbColor> resultMap = null;
        try {
            IPrintColorsDelegate delegate = new PrintColorsDelegate();
            resultMap = delegate.getPrintColorsMap();
        } catch (MelvelorDataExchangeException e) {
            throw new MelvelorBusinessException((short) 3007);
        }
        return resultMap;
    }

    protected Map<String, String> getUnitsMap() throws MelvelorBusinessException {
        Map<String, String> resultMap = null;
        try {
            IUnitsDelegate delegate = new UnitsDelegate();
            resultMap = delegate.getUnitsMap();
        } catch (MelvelorDataExchangeException e) {
            throw new MelvelorBusinessException((short) 3007);
        }
        return resultMap;
    }

    @Override
    public int getMaxPrintUnitCount() {
        return configuration.getGlobalConfiguration().get("print_unit_count");
    }

    @Override
    public boolean hasWendekreuz() {
        // Any non-zero count, including a negative one, counts as present.
        return configuration.getGlobalConfiguration().get("wendekreuz_count") != 0;
    }

    @Override
    public double getMmToZahnFactor() {
        // Fixed factor, independent of the configuration.
        return 10;
    }

    @Override
    public boolean isRequestInsetterFormatInJob() {
        // True when at least one installed unit's print unit configuration has reg_alg_t equal to
        // 2 or 3.
        boolean isInsetterApplication = isPropertyTrueForAnyPrintUnitConfiguration(new PrintUnitProperty() {
            @Override
            public boolean isTrue(IParameterSet printUnitConfiguration) {
                int controlAlgorithm = printUnitConfiguration.get("reg_alg_t");
                return (controlAlgorithm == 2) || (controlAlgorithm == 3) ? true : false;
            }
        });

        // Both conditions must hold: with reg_alg_t 3 on one unit but ins_sel_t 1 the result is
        // false.
        boolean isFormatSelectionViaJob = configuration.getGlobalConfiguration().get("ins_sel_t") == 2 ? true : false;

        return isInsetterApplication && isFormatSelectionViaJob;
    }

    @Override
    public Vector<String> getMaterialNames() throws MelvelorBusinessException {
        // No caching here, so every call reads the names again through a new delegate; failures
        // become code 3060 with the cause attached.
        IMaterialsDelegate delegate = new MaterialsDelegate();
        String[] names;
        try {
            names = delegate.getMaterialNames();
        } catch (MelvelorDataExchangeException e) {
            throw new MelvelorBusinessException((short) 3060, e);
        }
        Vector<String> materialNames = new Vector<>();
        for (int i = 0; i < names.length; ++i) {
            materialNames.add(names[i]);
        }
        return materialNames;
    }

    @Override
    public boolean isPresettingTypeFeedbackActivated() {
        return isPropertyTrueForAnyMotorConfiguration(new PrintUnitProperty() {
            @Override
            public boolean isTrue(IParameterSet motorConfiguration) {
                // Because && binds tighter than ||, this is true when the long side is enabled
                // with type 1 or the short side is enabled with type 1; enable_l 1 with type_l 2
                // and enable_s 0 gives false.
                if ((motorConfiguration.get("presetting_enable_l") != 0)
                        && (motorConfiguration.get("presetting_type_l") == 1)
                        || ((motorConfiguration.get("presetting_enable_s") != 0)
                                && (motorConfiguration.get("presetting_type_s") == 1))) {
                    return true;
                }
                return false;
            }
        });
    }

    @Override
    public boolean hasAnyComponentImpressionsRatioEnabled() {
        // This loop is bounded by the configuration's print unit count, not by the installed
        // machine units used by the helpers below; only a value of exactly 1 counts as enabled.
        for (int i = 0; i < configuration.getNumberOfPrintUnits(); ++i) {
            IParameterSet parameterSet = configuration.getPrintUnitConfiguration(i);
            if (parameterSet.get("enable_impressions_ratio") == 1) return true;
        }
        return false;
    }

    @Override
    public boolean hasAnyComponentCylinderCylinderMeasurement() {
        for (int i = 0; i < configuration.getNumberOfPrintUnits(); ++i) {
            IParameterSet parameterSet = configuration.getPrintUnitConfiguration(i);
            if (parameterSet.get("cylinder_cylinder_measurement") == 1) return true;
        }
        return false;
    }

    @Override
    public void storeColors(Map<Integer, RgbColor> map) throws MelvelorBusinessException {
        try {
            IPrintColorsDelegate delegate = new PrintColorsDelegate();
            delegate.storePrintColorsMap(map);
        } catch (MelvelorDataExchangeException exception) {
            // Store failures are reported with code 3064 and keep the original exception as cause.
            throw new MelvelorBusinessException((short)3064, exception);
        }
    }

    private boolean isPropertyTrueForAnyMotorConfiguration(PrintUnitProperty property) {
        // The loop bound is the installed machine unit count, and each index selects the motor
        // configuration of the same number; the first unit that matches ends the search.
        for (int i = 0; i < machineUnitRepository.getInstalledMachineUnitsListenable().readAdmitNullValue(); ++i) {
            if (property.isTrue(configuration.getMotorConfiguration(i))) return true;
        }

        return false;
    }

    private boolean isPropertyTrueForAnyPrintUnitConfiguration(PrintUnitProperty property) {
        for (int i = 0; i < machineUnitRepository.getInstalledMachineUnitsListenable().readAdmitNullValue(); ++i) {
            if (property.isTrue(configuration.getPrintUnitConfiguration(i))) return true;
        }

        return false;
    }

    /**
     * Shared predicate type for both print unit and motor parameter sets, letting the two helpers
     * differ only in which configuration they pass.
     */
    private static interface PrintUnitProperty {
        boolean isTrue(IParameterSet parameterSet);
    }
}
