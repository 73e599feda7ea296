/*
 * Builds and holds all models and conditions for the absolute encoder maintenance screen, one set
 * per machine unit index up to the machine's maximum. For each index it looks up the length and
 * side encoders, wraps their commands in two boolean data objects, creates a parametrize and a
 * preset action over that pair, and adds a visibility condition listening to both data objects'
 * states. The results are stored as arrays keyed by element ID for DataSourceImpl to serve;
 * dispose detaches the listeners again by array position.
 */
package de.melvelor.register.presentation.maintenance.absoluteencoder;

import de.melvelor.register.machine.api.Machine;
import de.melvelor.register.machine.component.absoluteencoder.api.AbsoluteEncoder;
import de.melvelor.register.machine.component.absoluteencoder.api.AbsoluteEncoderRepository;
import de.melvelor.register.machine.component.absoluteencoder.api.MountPoint;
import de.melvelor.register.machine.processor.api.NoParameterCommand;
import de.melvelor.uibuilder.datamodel.Condition;
import de.melvelor.uibuilder.datamodel.IDFactory;
import de.melvelor.uibuilder.datamodel.Model;

import java.util.HashMap;
import java.util.Map;

class ModelAndConditionRepository {

    /**
     * Every ID created below uses this data source ID, which must equal the one DataSourceImpl
     * checks.
     */
    private static final String DATASOURCE_ID = "maintenance_absolute_encoder";
    /**
     * These keys serve both as map keys and as the specific part of each created ID, so every
     * entry of one array gets an ID made from the same arguments.
     */
    private static final String DIRECTION_LENGTH_ID = "direction_length";
    private static final String DIRECTION_SIDE_ID = "direction_side";
    private static final String PARAMETRIZE_ID = "parametrize";
    private static final String PRESET_ID = "preset";
    private static final String VISIBILITY_ID = "menu_visibility";

    private AbsoluteEncoderRepository absoluteEncoderRepository;
    private Map<String, Model[]> idModelMap = new HashMap<String, Model[]>();
    private Map<String, Condition[]> idConditionMap = new HashMap<String, Condition[]>();

    ModelAndConditionRepository(AbsoluteEncoderRepository absoluteEncoderRepository, Machine machine) {
        this.absoluteEncoderRepository = absoluteEncoderRepository;
        createConditionAndModelMaps(machine);
    }

    Map<String, Model[]> getIdModelMap() {
        return idModelMap;
    }

    Map<String, Condition[]> getIdConditionMap() {
        return idConditionMap;
    }

    private void createConditionAndModelMaps(Machine machine) {
        IDFactory idFactory = IDFactory.getInstance();
        // Unboxed to int, so the maximum must be set: a null value throws here. A maximum of zero
        // gives empty arrays and no models.
        final int maxPrintUnits = machine.getMachineUnitRepository().getMaximumMachineUnitsListenable().readAdmitNullValue();
        // Create abstract Models
        final AbsEncAction[] parametrizeActions = new AbsEncAction[maxPrintUnits];
        final AbsEncAction[] presetActions = new AbsEncAction[maxPrintUnits];
        // Create boolean Models
        final AbsEncBooleanData[] booleanDataLength = new AbsEncBooleanData[maxPrintUnits];
        final AbsEncBooleanData[] booleanDataSide = new AbsEncBooleanData[maxPrintUnits];
        // Create conditions (for visibility in menu)
        final ConditionImpl[] absEncVisibilityConditions = new ConditionImpl[maxPrintUnits];

        // Index i is the machine unit number in each MountPoint and the position in every array,
        // so the entries at one index belong together.
        for (int i = 0; i < maxPrintUnits; i++) {
            AbsoluteEncoder absoluteEncoderLength = absoluteEncoderRepository.getByMountPoint(new MountPoint(i, MountPoint.Direction.LENGTH));
            AbsoluteEncoder absoluteEncoderSide = absoluteEncoderRepository.getByMountPoint(new MountPoint(i, MountPoint.Direction.SIDE));
            // A missing encoder yields null commands, which makes the matching boolean data
            // NOT_SUPPORTED.
            NoParameterCommand parametrizeCommandLength = (absoluteEncoderLength == null) ? null
                    : absoluteEncoderLength.getParametrizeCommand();
            NoParameterCommand presetCommandLength = (absoluteEncoderLength == null) ? null : absoluteEncoderLength.getPresetCommand();
            NoParameterCommand parametrizeCommandSide = (absoluteEncoderSide == null) ? null : absoluteEncoderSide.getParametrizeCommand();
            NoParameterCommand presetCommandSide = (absoluteEncoderSide == null) ? null : absoluteEncoderSide.getPresetCommand();
            booleanDataLength[i] = new AbsEncBooleanData(idFactory.createID(DATASOURCE_ID, DIRECTION_LENGTH_ID), parametrizeCommandLength,
                    presetCommandLength);
            booleanDataSide[i] = new AbsEncBooleanData(idFactory.createID(DATASOURCE_ID, DIRECTION_SIDE_ID), parametrizeCommandSide,
                    presetCommandSide);
            // Both actions at index i observe the same two data objects, so they share selection
            // and state.
            parametrizeActions[i] = new ParametrizeAction(idFactory.createID(DATASOURCE_ID, PARAMETRIZE_ID), booleanDataLength[i],
                    booleanDataSide[i]);
            presetActions[i] = new PresetAction(idFactory.createID(DATASOURCE_ID, PRESET_ID), booleanDataLength[i], booleanDataSide[i]);

            absEncVisibilityConditions[i] = new ConditionImpl(idFactory.createID(DATASOURCE_ID, VISIBILITY_ID));
            // Wires the condition to both directions, so the menu entry hides only when both
            // report NOT_SUPPORTED.
            booleanDataLength[i].getEnabledSupportedListenable().addListener(
                    absEncVisibilityConditions[i].getEnabledSupportedListenerLength());
            booleanDataSide[i].getEnabledSupportedListenable().addListener(
                    absEncVisibilityConditions[i].getEnabledSupportedListenerSide());
        }
        idModelMap.put(DIRECTION_LENGTH_ID, booleanDataLength);
        idModelMap.put(DIRECTION_SIDE_ID, booleanDataSide);
        idModelMap.put(PARAMETRIZE_ID, parametrizeActions);
        idModelMap.put(PRESET_ID, presetActions);
        idConditionMap.put(VISIBILITY_ID, absEncVisibilityConditions);
    }

    void dispose() {
        Model[] parametrizeActions = idModelMap.get(PARAMETRIZE_ID);
        // Detaches each action's four listeners from its data objects.
        for (Model parametrizeModel : parametrizeActions) {
            if (parametrizeModel instanceof AbsEncAction) {
                ((AbsEncAction) parametrizeModel).dispose();
            }
        }
        Model[] presetActions = idModelMap.get(PRESET_ID);
        for (Model presetModel : presetActions) {
            if (presetModel instanceof AbsEncAction) {
                ((AbsEncAction) presetModel).dispose();
            }
        }
        Condition[] conditions = idConditionMap.get(VISIBILITY_ID);
        Model[] booleanDataLength = idModelMap.get(DIRECTION_LENGTH_ID);
        int lengthIndex = 0;
        for (Model lengthModel : booleanDataLength) {
            if (lengthModel instanceof AbsEncBooleanData) {
                // Takes the condition at the same index as the data object, matching the pairing
                // made at creation.
                Condition condition = conditions[lengthIndex];
                if (condition instanceof ConditionImpl) {
                    ConditionImpl conditionImpl = (ConditionImpl) condition;
                    ((AbsEncBooleanData) lengthModel).getEnabledSupportedListenable().removeListener(
                            conditionImpl.getEnabledSupportedListenerLength());
                }
            }
            lengthIndex++;
        }
        Model[] booleanDataSide = idModelMap.get(DIRECTION_SIDE_ID);
        int sideIndex = 0;
        for (Model sideModel : booleanDataSide) {
            if (sideModel instanceof AbsEncBooleanData) {
                Condition condition = conditions[sideIndex];
                if (condition instanceof ConditionImpl) {
                    ConditionImpl conditionImpl = (ConditionImpl) condition;
                    ((AbsEncBooleanData) sideModel).getEnabledSupportedListenable().removeListener(
                            conditionImpl.getEnabledSupportedListenerSide());
                }
            }
            sideIndex++;
        }
    }

}
