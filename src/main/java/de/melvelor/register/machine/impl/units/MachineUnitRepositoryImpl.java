/*
 * Builds one machine unit per configured print unit and keeps them in a map keyed by unit index.
 * It also publishes the maximum and installed unit counts through two property managers and tracks
 * the insetter format selection through a listener. setGlobalConfiguration rebuilds all of this
 * state from the configuration facade, the product instance and the parameter delegate, and it
 * attaches the listener last. Callers should run setGlobalConfiguration before the query methods.
 * Until then the map is empty, the backside unit is null and the insetter flag is false. shutdown
 * empties the map and detaches the listener.
 */
package de.melvelor.register.machine.impl.units;

import de.melvelor.loosecoupling.property.Listenable;
import de.melvelor.loosecoupling.property.util.DefaultPropertyManager;
import de.melvelor.register.domain.config.IConfigurationFacade;
import de.melvelor.register.domain.config.dataexchange.PrintUnitTypesDelegate;
import de.melvelor.register.instance.api.ProductInstance;
import de.melvelor.register.machine.api.insetter.Insetter;
import de.melvelor.register.machine.api.insetter.Insetter.FormatSelection;
import de.melvelor.register.machine.api.units.MachineUnit;
import de.melvelor.register.machine.api.units.MachineUnitFilter;
import de.melvelor.register.machine.api.units.MachineUnitRepository;
import de.melvelor.register.machine.api.units.algorithm.Algorithm.AlgorithmType;
import de.melvelor.register.machine.api.units.backside.BacksidePrintunit;
import de.melvelor.register.machine.api.units.directions.ConfiguredDirections;
import de.melvelor.register.machine.api.units.motion.MotionConfiguration;
import de.melvelor.register.machine.api.units.webdetection.WebDetection;
import de.melvelor.register.machine.impl.units.backside.BacksidePrintunitFactory;
import de.melvelor.register.machine.impl.units.directions.ConfiguredDirectionsFactory;
import de.melvelor.register.machine.impl.units.motion.MotionConfigurationFactory;
import de.melvelor.register.machine.impl.units.webdetection.WebDetectionFactory;
import de.melvelor.register.persistence.settings.api.IParameterDataDelegate;
import de.melvelor.register.persistence.settings.api.IParameterSet;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.Map;

class MachineUnitRepositoryImpl implements MachineUnitRepository {

    /**
     * Keys run from 0 up to one less than the datastore print unit count of the most recent
     * setGlobalConfiguration call.
     */
    private final Map<Integer, MachineUnit> machineUnitsMap;
    /**
     * The filters get the listenable of the installed count, so they read the same value that
     * setGlobalConfiguration pushes into that manager.
     */
    private final MachineUnitFiltersImpl machineUnitFilters;

    /**
     * The manager name is the class simple name plus a suffix, which keeps the two managers apart.
     */
    private final DefaultPropertyManager<Integer> maximumMachineUnitsPropertyManager;
    private final DefaultPropertyManager<Integer> installedMachineUnitsPropertyManager;

    /**
     * Null until setGlobalConfiguration has run once.
     */
    private BacksidePrintunit backsidePrintunit;

    private Listenable<FormatSelection> insetterFormatSelectionListenable;
    /**
     * Written only by the listener, and read by isRequestInsetterFormatInJob.
     */
    private boolean insetterFormatSelected;
    /**
     * One listener instance is kept in a field so that the same object can later be removed from
     * the listenable.
     */
    private final Listenable.Listener<FormatSelection> insetterListener = new Listenable.Listener<Insetter.FormatSelection>() {

        @Override
        public void changed(FormatSelection insetter) {
            // Only OFF and JOB_PARAMETER change the flag; any other selection leaves the previous
            // value in place.
            if (insetter.equals(FormatSelection.OFF)) {
                insetterFormatSelected = false;
            }
            if (insetter.equals(FormatSelection.JOB_PARAMETER)) {
                insetterFormatSelected = true;
            }
        }
    };

    MachineUnitRepositoryImpl() {
        machineUnitsMap = new HashMap<Integer, MachineUnit>();
        maximumMachineUnitsPropertyManager = new DefaultPropertyManager<Integer>(MachineUnitRepositoryImpl.class.getSimpleName() + "-maximum");
        installedMachineUnitsPropertyManager = new DefaultPropertyManager<Integer>(MachineUnitRepositoryImpl.class.getSimpleName() + "-installed");
        machineUnitFilters = new MachineUnitFiltersImpl(installedMachineUnitsPropertyManager.getListenable());
    }

    void setGlobalConfiguration(boolean machinePreventControlEnabled, IConfigurationFacade configurationFacade, ProductInstance productInstance,
            IParameterDataDelegate configurationDataDelegate, Listenable<FormatSelection> insetterFormatSelectionListenable) {
        // Clearing first means that units from an earlier configuration disappear when fewer print
        // units are configured now. For example, with 4 units before and 2 now, indices 2 and 3
        // are gone.
        machineUnitsMap.clear();
        // The listener is detached from the previous source before the field is replaced, so the
        // old source can no longer toggle the flag.
        if (this.insetterFormatSelectionListenable != null) {
            this.insetterFormatSelectionListenable.removeListener(insetterListener);
        }
        this.insetterFormatSelectionListenable = insetterFormatSelectionListenable;

        // Load printunit configurations
        for (int pu = 0; pu < configurationFacade.getDatastoreNumberOfPrintUnits(); pu++) {
            IParameterSet reglerConfig = configurationFacade.getPrintUnitConfigurationParameterSet(pu);
            MotionConfiguration motionConfigurationLength = MotionConfigurationFactory.createMotionConfigurationLength(configurationFacade
                    .getMotorConfiguration(pu));
            MotionConfiguration motionConfigurationSide = MotionConfigurationFactory.createMotionConfigurationSide(configurationFacade
                    .getMotorConfiguration(pu));
            int configuredValue = reglerConfig.get("reg_conf_t");
            // The first flag is true for the values 2 and 1, and the second flag is true for 3 and
            // 1. For example, 1 sets both flags, 3 sets only the second, and any other value sets
            // neither.
            ConfiguredDirections configuredDirections = ConfiguredDirectionsFactory.createConfiguredDirections(configuredValue == 2
                    || configuredValue == 1, configuredValue == 3 || configuredValue == 1, motionConfigurationLength, motionConfigurationSide);

            // Web detection counts as enabled only when the stored value is exactly 1.
            boolean webBreakEnabled = reglerConfig.get("web_detection_enabled").intValue() == 1;
            int webBreakAlarmDampingFormats = reglerConfig.get("web_detection_alarm_damping_formats");
            WebDetection webDetection = WebDetectionFactory.createWebDetection(webBreakEnabled, webBreakAlarmDampingFormats);

            // Each unit gets its own delegate instance.
            PrintUnitTypesDelegate printUnitTypesDelegate = new PrintUnitTypesDelegate();

            MachineUnit machineUnit = MachineUnitFactory.createMachineUnit(pu, machinePreventControlEnabled, reglerConfig, printUnitTypesDelegate,
                    webDetection, configuredDirections);

            machineUnitsMap.put(pu, machineUnit);
        }

        // The backside unit comes from the separate parameter delegate and does not depend on the
        // loop above.
        backsidePrintunit = BacksidePrintunitFactory.createBacksidePrintunit(configurationDataDelegate);

        // Load production machine data
        IParameterSet globalConfiguration = configurationFacade.getGlobalConfiguration();
        int maximumNumberOfMachineUnits = productInstance.getProductMachine().getMaxPrintUnits();
        // The maximum comes from the product machine and not from the datastore, so it can differ
        // from the number of units loaded above.
        maximumMachineUnitsPropertyManager.getChangeable().change(maximumNumberOfMachineUnits);
        // Load the number of installed machine units
        int installedNumberOfMachineUnits = globalConfiguration.get("installed_print_unit_count");
        // The installed count is read from the global parameter set.
        // isPropertyTrueForAnyPrintUnitConfiguration uses it to limit which unit indices it
        // checks.
        installedMachineUnitsPropertyManager.getChangeable().change(installedNumberOfMachineUnits);

        // The listener is attached only after all other state has been rebuilt.
        this.insetterFormatSelectionListenable.addListener(insetterListener);
    }

    /**
     * Leaves the published counts and the backside unit as they are.
     */
    void shutdown() {
        machineUnitsMap.clear();
        if (insetterFormatSelectionListenable != null) {
            insetterFormatSelectionListenable.removeListener(insetterListener);
        }
    }

    @Override
    public MachineUnitFilters getMachineUnitFilters() {
        return machineUnitFilters;
    }

    @Override
    public Collection<MachineUnit> getMachineUnits(MachineUnitFilter machineUnitFiler) {
        // Accepted units are collected into a new list on each call, in the map's iteration order.
        // Changing the returned list does not touch the map.
        Collection<MachineUnit> filteredMachineUnits = new ArrayList<MachineUnit>();
        for (MachineUnit machineUnit : machineUnitsMap.values()) {
            if (machineUnitFiler.accepts(machineUnit)) {
                filteredMachineUnits.add(machineUnit);
            }
        }
        return filteredMachineUnits;
    }

    @Override
    public MachineUnit getMachineUnit(int index) {
        // Returns null for any index that setGlobalConfiguration did not load.
        return machineUnitsMap.get(index);
    }

    @Override
    public BacksidePrintunit getBacksidePrintunit() {
        return backsidePrintunit;
    }

    @Override
    public Listenable<Integer> getMaximumMachineUnitsListenable() {
        return maximumMachineUnitsPropertyManager.getListenable();
    }

    @Override
    public Listenable<Integer> getInstalledMachineUnitsListenable() {
        return installedMachineUnitsPropertyManager.getListenable();
    }

    @Override
    public boolean isAtLeastOneMachineUnitUnevenGearRatioCorrection() {
        boolean isAtLeastOne = false;
        for (MachineUnit machineUnit : machineUnitsMap.values()) {
            // The loop stops at the first unit that reports TRUE. A null value counts as not set.
            if (machineUnit.getUnevenGearRatioCorrectionListenable().readAdmitNullValue() == Boolean.TRUE) {
                isAtLeastOne = true;
                break;
            }
        }
        return isAtLeastOne;
    }

    private boolean isPropertyTrueForAnyPrintUnitConfiguration(PrintUnitProperty property) {
        // The loop walks indices below the installed count, not the map entries. With 6 units
        // loaded and 4 installed, only units 0 to 3 are checked.
        for (int i = 0; i < getInstalledMachineUnitsListenable().readAdmitNullValue(); i++) {
            // an index without a loaded unit is skipped
            MachineUnit machineUnit = getMachineUnit(i);
            if (machineUnit != null && property.isTrue(machineUnit)) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean isRequestInsetterFormatInJob() {
        boolean isInsetterApplication = isPropertyTrueForAnyPrintUnitConfiguration(new PrintUnitProperty() {
            @Override
            public boolean isTrue(MachineUnit machineUnit) {
                AlgorithmType algorithmType = machineUnit.getAlgorithm().getAlgorithmType().readAdmitNullValue();
                return AlgorithmType.INSETTER_STANDARD.equals(algorithmType) || AlgorithmType.INSETTER_SPECIAL.equals(algorithmType);
            }
        });

        boolean isFormatSelectionViaJob = insetterFormatSelected;

        return isInsetterApplication && isFormatSelectionViaJob;
    }

    /**
     * Lets each per-unit test reuse the installed-index loop in
     * isPropertyTrueForAnyPrintUnitConfiguration.
     */
    private interface PrintUnitProperty {

        boolean isTrue(MachineUnit machineUnit);
    }

}
