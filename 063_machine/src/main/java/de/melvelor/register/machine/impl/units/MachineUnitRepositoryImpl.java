/*
 * Builds one machine unit per print unit index from the configuration facade, and also holds the
 * backside print unit and the maximum and installed unit counts, which are published as listenable
 * properties. setGlobalConfiguration fills all of this and registers a listener on the insetter
 * format selection, so the query methods return populated data only after it has run. The queries
 * scan the unit map: filtering, the gear ratio check, and the insetter-format-in-job check, which
 * also reads the flag that the listener keeps. shutdown empties the map but leaves the properties,
 * the backside unit and the listener in place.
 */
package de.melvelor.register.machine.impl.units;

import de.melvelor.loosecoupling.property.Listenable;
import de.melvelor.loosecoupling.property.util.DefaultPropertyManager;
import de.melvelor.register.domain.config.IConfigurationFacade;
import de.melvelor.register.domain.config.dataexchange.PrintUnitTypesDelegate;
import de.melvelor.register.machine.api.insetter.Insetter;
import de.melvelor.register.machine.api.units.MachineUnit;
import de.melvelor.register.machine.api.units.MachineUnitFilter;
import de.melvelor.register.machine.api.units.MachineUnitRepository;
import de.melvelor.register.machine.api.units.algorithm.Algorithm;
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
     * Keys are print unit indexes from 0 to getNumberOfPrintUnits() - 1. As a HashMap, it does not
     * guarantee that iteration follows index order.
     */
    private final Map<Integer, MachineUnit> machineUnitsMap;
    /**
     * The filters are given the installed-count listenable so that they can read or follow that
     * count.
     */
    private final MachineUnitFiltersImpl machineUnitFilters;

    private final DefaultPropertyManager<Integer> maximumMachineUnitsPropertyManager;
    private final DefaultPropertyManager<Integer> installedMachineUnitsPropertyManager;

    private BacksidePrintunit backsidePrintunit;

    /**
     * This flag becomes true when the insetter format selection is set to
     * {@link Insetter.FormatSelection#JOB_PARAMETER} and false again when it is set to
     * {@link Insetter.FormatSelection#OFF}.
     */
    private boolean insetterFormatSelected;

    MachineUnitRepositoryImpl() {
        machineUnitsMap = new HashMap<Integer, MachineUnit>();

        maximumMachineUnitsPropertyManager = new DefaultPropertyManager<Integer>(
                MachineUnitRepositoryImpl.class.getSimpleName() + "-maximum");
        installedMachineUnitsPropertyManager = new DefaultPropertyManager<Integer>(
                MachineUnitRepositoryImpl.class.getSimpleName() + "-installed");

        // This must run after the installed property manager is created, because it reads that
        // manager's listenable.
        machineUnitFilters = new MachineUnitFiltersImpl(installedMachineUnitsPropertyManager.getListenable());
    }

    void setGlobalConfiguration(IConfigurationFacade configurationFacade,
            IParameterDataDelegate configurationDataDelegate, Listenable<Insetter.FormatSelection> insetterFormatSelectionListenable) {
        /*
         * Machine units.
         */
        for (int printUnitIndex = 0; printUnitIndex < configurationFacade.getNumberOfPrintUnits(); printUnitIndex++) {
            //Configuration parameters
            IParameterSet printUnitConfiguration = configurationFacade.getPrintUnitConfiguration(printUnitIndex);

            //Motion configuration
            MotionConfiguration motionConfigurationLength = MotionConfigurationFactory
                    .createMotionConfigurationLength(configurationFacade.getMotorConfiguration(printUnitIndex));
            // The length and side motion configurations are both derived from the same motor
            // configuration of this index.
            MotionConfiguration motionConfigurationSide = MotionConfigurationFactory
                    .createMotionConfigurationSide(configurationFacade.getMotorConfiguration(printUnitIndex));

            //Directions
            int configuredValue = printUnitConfiguration.get("reg_conf_t");
            // Traced from the two conditions, "reg_conf_t" 1 sets both flags, 2 sets only the
            // first, 3 sets only the second, and any other value sets neither; for example, 2
            // gives (true, false).
            ConfiguredDirections configuredDirections = ConfiguredDirectionsFactory.createConfiguredDirections(
                    configuredValue == 2 || configuredValue == 1, configuredValue == 3 || configuredValue == 1,
                    motionConfigurationLength, motionConfigurationSide);

            //Web detection
            boolean webBreakEnabled = printUnitConfiguration.get("web_detection_enabled") == 1;
            int webBreakAlarmDampingFormats = printUnitConfiguration.get("web_detection_alarm_damping_formats");
            // Web detection is enabled only when "web_detection_enabled" is exactly 1. Any other
            // value, such as 2, disables it.
            WebDetection webDetection = WebDetectionFactory.createWebDetection(webBreakEnabled, webBreakAlarmDampingFormats);

            //Print unit types
            PrintUnitTypesDelegate printUnitTypesDelegate = new PrintUnitTypesDelegate();

            // Each unit gets its own new PrintUnitTypesDelegate instead of sharing one.
            MachineUnit machineUnit = MachineUnitFactory.createMachineUnit(printUnitIndex, printUnitConfiguration,
                    printUnitTypesDelegate, webDetection, configuredDirections);
            // put replaces any unit already stored under the same index.
            machineUnitsMap.put(printUnitIndex, machineUnit);
        }

        // The backside unit is built from the parameter data delegate, not from the facade, after
        // all indexed units exist.
        backsidePrintunit = BacksidePrintunitFactory.createBacksidePrintunit(configurationDataDelegate);

        /*
         * Global machine configuration
         */
        IParameterSet globalConfiguration = configurationDataDelegate.getParameterSet("ZentraleKonfig");

        // This maximum comes from "print_unit_count" and is independent of how many units the loop
        // above created, since that number comes from the facade.
        int maximumNumberOfMachineUnits = globalConfiguration.get("print_unit_count");
        maximumMachineUnitsPropertyManager.getChangeable().change(maximumNumberOfMachineUnits);

        // The installed count limits which indexes isPropertyTrueForAnyPrintUnitConfiguration
        // inspects, and it is also handed to the filters.
        int installedNumberOfMachineUnits = globalConfiguration.get("installed_print_unit_count");
        installedMachineUnitsPropertyManager.getChangeable().change(installedNumberOfMachineUnits);

        //Add listener
        insetterFormatSelectionListenable.addListener(insetterListener);
    }

    void shutdown() {
        // Afterwards getMachineUnit returns null for every index and getMachineUnits returns an
        // empty list.
        machineUnitsMap.clear();
    }

    /*
     * MachineUnitRepository
     */

    @Override
    public MachineUnitFilters getMachineUnitFilters() {
        // The same instance is returned on every call.
        return machineUnitFilters;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public Collection<MachineUnit> getMachineUnits(MachineUnitFilter machineUnitFiler) {
        // Kopiere alle Druckwerke, die im zu diesem Zeitpunkt hinzugefügt werden.
        Collection<MachineUnit> filteredMachineUnits = new ArrayList<MachineUnit>();

        //Filter
        for (MachineUnit machineUnit : machineUnitsMap.values()) {
            // Units are shared with the map, while the returned list is new on each call.
            if (machineUnitFiler.accepts(machineUnit)) {
                filteredMachineUnits.add(machineUnit);
            }
        }

        return filteredMachineUnits;
    }

    @Override
    public MachineUnit getMachineUnit(int index) {
        // Returns null for an index with no unit, for example one at or beyond the configured
        // print unit count, or any index after shutdown.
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
            // A null value does not match, so units whose correction flag is not yet set count as
            // not having it. The loop stops at the first match.
            if (machineUnit.getUnevenGearRatioCorrectionListenable().readAdmitNullValue() == Boolean.TRUE) {
                isAtLeastOne = true;
                break;
            }
        }

        return isAtLeastOne;
    }

    /**
     * Returns <code>true</code> if the property given by {@link PrintUnitProperty} is
     * <code>true</code> for any installed machine unit.
     * 
     * @param property the property to check
     * @return <code>true</code> if any installed machine unit has the property
     */
    private boolean isPropertyTrueForAnyPrintUnitConfiguration(PrintUnitProperty property) {
        // Unboxing throws NullPointerException while the installed count is still null. Units 0 to
        // installed - 1 are passed to the property, and a missing index is skipped.
        for (int i = 0; i < (Integer) getInstalledMachineUnitsListenable().readAdmitNullValue(); i++) {
            MachineUnit machineUnit = getMachineUnit(i);
            if (machineUnit != null && property.isTrue(machineUnit))
                return true;
        }

        return false;
    }

    /**
     * Interface for getting a property from a machine unit configuration.
     * 
     */
    private interface PrintUnitProperty {
        /**
         * Returns the property's value for the given machine unit.
         * 
         * @param machineUnit the machine unit to check
         * @return the property's value
         */
        boolean isTrue(MachineUnit machineUnit);
    }

    @Override
    public boolean isRequestInsetterFormatInJob() {
        // True if any installed unit's algorithm type is INSETTER_STANDARD or INSETTER_SPECIAL. A
        // unit whose algorithm type reads null makes equals throw NullPointerException.
        boolean isInsetterApplication = isPropertyTrueForAnyPrintUnitConfiguration(new PrintUnitProperty() {
            @Override
            public boolean isTrue(MachineUnit machineUnit) {
                Algorithm.AlgorithmType algorithmType = (Algorithm.AlgorithmType) machineUnit.getAlgorithm().getAlgorithmType().readAdmitNullValue();
                return algorithmType.equals(Algorithm.AlgorithmType.INSETTER_STANDARD) || algorithmType.equals(Algorithm.AlgorithmType.INSETTER_SPECIAL);
            }
        });

        // Stays false until the listener first receives JOB_PARAMETER.
        boolean isFormatSelectionViaJob = insetterFormatSelected;

        // Both conditions are required: an insetter algorithm on some installed unit and format
        // selection via job parameter.
        return isInsetterApplication && isFormatSelectionViaJob;
    }

    /**
     * Field initializers run before the constructor body, so this listener is non-null whenever
     * setGlobalConfiguration registers it.
     */
    private final Listenable.Listener<Insetter.FormatSelection> insetterListener = new Listenable.Listener<Insetter.FormatSelection>() {

        @Override
        public void changed(Insetter.FormatSelection formatSelection) {
            // Any selection other than OFF and JOB_PARAMETER leaves the flag as it was.
            if (formatSelection.equals(Insetter.FormatSelection.OFF))
                insetterFormatSelected = false;

            if (formatSelection.equals(Insetter.FormatSelection.JOB_PARAMETER))
                insetterFormatSelected = true;
        }
    };
}
