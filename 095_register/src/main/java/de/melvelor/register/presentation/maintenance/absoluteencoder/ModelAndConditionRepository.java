/*
 * Builds, for each machine unit slot, the absolute encoder maintenance models and visibility
 * conditions, and keeps them in two maps keyed by ID string. The constructor fills both maps at
 * once. For each index it looks up a length-direction encoder and a side-direction encoder and
 * wraps their parametrize and preset commands in two boolean data models, which both actions of
 * that index share. Each visibility condition listens to both boolean data models of its index.
 * dispose disposes the actions and removes those listeners, relying on every array having the same
 * length.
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
	private static final String DATASOURCE_ID = "maintenance_absolute_encoder";
	private static final String DIRECTION_LENGTH_ID = "direction_length";
	private static final String DIRECTION_SIDE_ID = "direction_side";
	private static final String PARAMETRIZE_ID = "parametrize";
	private static final String PRESET_ID = "preset";
	private static final String VISIBILITY_ID = "menu_visibility";

	private AbsoluteEncoderRepository absoluteEncoderRepository;
	/**
	 * Keys are the *_ID constants, and each array holds one entry per unit index, so index i of
	 * every array belongs to the same unit.
	 */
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

	/**
	 * Fills the model and condition maps with one entry per printing unit, each
	 * array being as long as the maximum number of MachineUnits.
	 */
	private void createConditionAndModelMaps(Machine machine) {
		IDFactory idFactory = IDFactory.getInstance();
		// This maximum fixes the length of every array built here; with a maximum of 0 all arrays
		// are empty and the dispose loops do nothing.
		int maxPrintUnits = machine.getMachineUnitRepository().getMaximumMachineUnitsListenable().readAdmitNullValue();
		AbsEncAction[] parametrizeActions = new AbsEncAction[maxPrintUnits];
		AbsEncAction[] presetActions = new AbsEncAction[maxPrintUnits];
		AbsEncBooleanData[] booleanDataLength = new AbsEncBooleanData[maxPrintUnits];
		AbsEncBooleanData[] booleanDataSide = new AbsEncBooleanData[maxPrintUnits];
		ConditionImpl[] absEncVisibilityConditions = new ConditionImpl[maxPrintUnits];
		for (int i = 0; i < maxPrintUnits; i++) {
			AbsoluteEncoder absoluteEncoderLength = absoluteEncoderRepository
					.getByMountPoint(new MountPoint(i, MountPoint.Direction.LENGTH));
			AbsoluteEncoder absoluteEncoderSide = absoluteEncoderRepository
					.getByMountPoint(new MountPoint(i, MountPoint.Direction.SIDE));
			// A missing encoder gives null commands instead of skipping the index, so every slot
			// of every array still gets a model.
			NoParameterCommand parametrizeCommandLength = absoluteEncoderLength == null ? null : absoluteEncoderLength.getParametrizeCommand();
			NoParameterCommand presetCommandLength = absoluteEncoderLength == null ? null : absoluteEncoderLength.getPresetCommand();
			NoParameterCommand parametrizeCommandSide = absoluteEncoderSide == null ? null : absoluteEncoderSide.getParametrizeCommand();
			NoParameterCommand presetCommandSide = absoluteEncoderSide == null ? null : absoluteEncoderSide.getPresetCommand();
			// Each index's ID is built from the same string pair, so slots differ by their array
			// position rather than by the pair passed to createID.
			booleanDataLength[i] = new AbsEncBooleanData(idFactory.createID(DATASOURCE_ID, DIRECTION_LENGTH_ID), parametrizeCommandLength, presetCommandLength);
			booleanDataSide[i] = new AbsEncBooleanData(idFactory.createID(DATASOURCE_ID, DIRECTION_SIDE_ID), parametrizeCommandSide, presetCommandSide);
			// The parametrize and preset actions of one index receive the same two boolean data
			// objects, so both act on that unit's length and side commands.
			parametrizeActions[i] = new ParametrizeAction(idFactory.createID(DATASOURCE_ID, PARAMETRIZE_ID), booleanDataLength[i], booleanDataSide[i]);
			presetActions[i] = new PresetAction(idFactory.createID(DATASOURCE_ID, PRESET_ID), booleanDataLength[i], booleanDataSide[i]);
			absEncVisibilityConditions[i] = new ConditionImpl(idFactory.createID(DATASOURCE_ID, VISIBILITY_ID));
			// The condition gets separate listeners for length and side, so its state can follow
			// both directions of the same unit.
			booleanDataLength[i].getEnabledSupportedListenable()
					.addListener(absEncVisibilityConditions[i].getEnabledSupportedListenerLength());
			booleanDataSide[i].getEnabledSupportedListenable()
					.addListener(absEncVisibilityConditions[i].getEnabledSupportedListenerSide());
		}
		idModelMap.put(DIRECTION_LENGTH_ID, booleanDataLength);
		idModelMap.put(DIRECTION_SIDE_ID, booleanDataSide);
		idModelMap.put(PARAMETRIZE_ID, parametrizeActions);
		idModelMap.put(PRESET_ID, presetActions);
		idConditionMap.put(VISIBILITY_ID, absEncVisibilityConditions);
	}

	/**
	 * Must run after construction; it reads all five arrays by their constant keys.
	 */
	void dispose() {
		Model[] parametrizeActions = idModelMap.get(PARAMETRIZE_ID);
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
			// Conditions are read in step with the length models, so both arrays must share a
			// length; the index advances even when a type check fails.
			Condition condition = conditions[lengthIndex++];
			// The instanceof checks also skip null entries, because instanceof is false for null.
			if (lengthModel instanceof AbsEncBooleanData) {
				if (condition instanceof ConditionImpl) {
					ConditionImpl conditionImpl = (ConditionImpl) condition;
					((AbsEncBooleanData) lengthModel).getEnabledSupportedListenable().removeListener(conditionImpl.getEnabledSupportedListenerLength());
				}
			}
		}
		Model[] booleanDataSide = idModelMap.get(DIRECTION_SIDE_ID);
		int sideIndex = 0;
		for (Model sideModel : booleanDataSide) {
			Condition condition = conditions[sideIndex++];
			if (sideModel instanceof AbsEncBooleanData) {
				if (condition instanceof ConditionImpl) {
					ConditionImpl conditionImpl = (ConditionImpl) condition;
					((AbsEncBooleanData) sideModel).getEnabledSupportedListenable().removeListener(conditionImpl.getEnabledSupportedListenerSide());
				}
			}
		}
	}
}
