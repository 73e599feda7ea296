/*
 * Maps each offset controller parameter from ControllerParameterSetKey to that set's ItemValue,
 * and exposes nine of these parameters through ItemHandler objects, each giving one listenable
 * TristateInteger and one int setter. start() takes the set map and the OffsetItems and rebuilds
 * all thirty maps from the sets. It then initialises the nine handlers with their maps, gives the
 * other twenty-one maps and the items to the common base through reconnect, and subscribes the
 * handlers to the machine-unit selection and material-type listenables. shutdown() undoes these
 * steps. getItems() returns null until start() has run.
 */
package de.melvelor.register.presenter.controller.parameter;

import de.melvelor.loosecoupling.property.Listenable;
import de.melvelor.register.domain.config.items.OffsetItems;
import de.melvelor.register.machine.api.units.MachineUnit;
import de.melvelor.register.presenter.controller.parameter.data.ControllerParameterSetKey;
import de.melvelor.register.presenter.controller.parameter.data.OffsetControllerParameterSet;
import de.melvelor.register.presenter.controller.parameter.meta.ItemValue;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The common base gets the same two listenables and the twenty-one shared maps; this subclass adds
 * getItems and the nine handler-backed values.
 */
public class OffsetControllerParameterModelImpl
	extends CommonControllerParameterModelImpl
	implements OffsetControllerParameterModel {

	/**
	 * Passed to the base constructor and also kept here, so addListener and removeListener can
	 * attach and detach each handler's selection listener.
	 */
	private final Listenable<List<MachineUnit>> selectedMachineUnitsListenable;
	/**
	 * Kept for the same reason as the selection listenable, for each handler's material-type
	 * listener.
	 */
	private final Listenable<Integer> materialTypeListenable;
	/**
	 * Set by start(), returned by getItems() and passed to reconnect; null before the first
	 * start().
	 */
	private OffsetItems offsetItems;

	/**
	 * The set map last given to start(). Its entries are read only while filling the per-parameter
	 * maps, so keys added to it or removed from it later reach those maps only on the next
	 * start().
	 */
	private Map<ControllerParameterSetKey, OffsetControllerParameterSet> offsetModelMap;





	/**
	 * Package-private, so only code in this package can create the model.
	 */
	OffsetControllerParameterModelImpl(
			Listenable<List<MachineUnit>> selectedMachineUnitsListenable,
			Listenable<Integer> materialTypeListenable) {
		super(selectedMachineUnitsListenable, materialTypeListenable);
		this.selectedMachineUnitsListenable = selectedMachineUnitsListenable;
		this.materialTypeListenable = materialTypeListenable;

		// All maps and handlers are created once here and never reassigned. start() clears and
		// refills them, and shutdown() can reach every handler even if start() never ran.
		lengthTimeConstLowpassItemsMap = new HashMap<ControllerParameterSetKey, ItemValue>();
		lengthExtendedTimeConstLowpassItemsMap = new HashMap<ControllerParameterSetKey, ItemValue>();
		sideTimeConstLowpassItemsMap = new HashMap<ControllerParameterSetKey, ItemValue>();

		lengthSkipErrorLimitItemsMap = new HashMap<ControllerParameterSetKey, ItemValue>();
		lengthExtendedSkipErrorLimitItemsMap = new HashMap<ControllerParameterSetKey, ItemValue>();
		sideSkipErrorLimitItemsMap = new HashMap<ControllerParameterSetKey, ItemValue>();

		lengthSkipErrorDelayItemsMap = new HashMap<ControllerParameterSetKey, ItemValue>();
		lengthExtendedSkipErrorDelayItemsMap = new HashMap<ControllerParameterSetKey, ItemValue>();
		sideSkipErrorDelayItemsMap = new HashMap<ControllerParameterSetKey, ItemValue>();

		spliceDisableItemsMap = new HashMap<ControllerParameterSetKey, ItemValue>();
		spliceControlItemsMap = new HashMap<ControllerParameterSetKey, ItemValue>();

		accelerationPositivMinimumDeltaSpeedItemsMap = new HashMap<ControllerParameterSetKey, ItemValue>();
		accelerationPositivMinimumDeltaTimeItemsMap = new HashMap<ControllerParameterSetKey, ItemValue>();
		accelerationPositivDisableControllerItemsMap = new HashMap<ControllerParameterSetKey, ItemValue>();
		accelerationPositivUseEventParameterItemsMap = new HashMap<ControllerParameterSetKey, ItemValue>();
		accelerationPositivSpeedUpperLimitItemsMap = new HashMap<ControllerParameterSetKey, ItemValue>();

		accelerationNegativeMinimumDeltaSpeedItemsMap = new HashMap<ControllerParameterSetKey, ItemValue>();
		accelerationNegativeMinimumDeltaTimeItemsMap = new HashMap<ControllerParameterSetKey, ItemValue>();
		accelerationNegativeDisableControllerItemsMap = new HashMap<ControllerParameterSetKey, ItemValue>();
		accelerationNegativeUseEventParameterItemsMap = new HashMap<ControllerParameterSetKey, ItemValue>();
		accelerationNegativeSpeedUpperLimitItemsMap = new HashMap<ControllerParameterSetKey, ItemValue>();

		lengthGainItemsMap = new HashMap<ControllerParameterSetKey, ItemValue>();
		lengthExtendedGainItem = new HashMap<ControllerParameterSetKey, ItemValue>();
		sideGainItem = new HashMap<ControllerParameterSetKey, ItemValue>();

		lengthDeadBandItem = new HashMap<ControllerParameterSetKey, ItemValue>();
		lengthExtendedDeadBandItem = new HashMap<ControllerParameterSetKey, ItemValue>();
		sideDeadBandItem = new HashMap<ControllerParameterSetKey, ItemValue>();

		webLenItem = new HashMap<ControllerParameterSetKey, ItemValue>();

		doublingCycleItem = new HashMap<ControllerParameterSetKey, ItemValue>();
		measurementCycleItem = new HashMap<ControllerParameterSetKey, ItemValue>();

		// One handler per value exposed through the interface; start() pairs each one with the map
		// of the same parameter.
		lengthGainItemHandler = new ItemHandler();
		lengthExtendedGainItemHandler = new ItemHandler();
		sideGainItemHandler = new ItemHandler();
		lengthDeadBandItemHandler = new ItemHandler();
		lengthExtendedDeadBandItemHandler = new ItemHandler();
		sideDeadBandItemHandler = new ItemHandler();
		webLenItemHandler = new ItemHandler();
		doublingCycleItemHandler = new ItemHandler();
		measurementCycleItemHandler = new ItemHandler();
	}


	/**
	 * Rebuilds everything from modelMap in place, and passes the same map objects to init and
	 * reconnect on every call. Example: for two sets keyed A and B, each of the thirty maps ends
	 * with exactly the entries A and B, and lengthGainItemsMap maps A to A's getLengthGainItem().
	 */
	public void start(
			Map<ControllerParameterSetKey, OffsetControllerParameterSet> modelMap,
			OffsetItems items) {
		this.offsetModelMap = modelMap;
		this.offsetItems = items;
		// Clearing drops keys that an earlier start() added but modelMap no longer holds; without
		// it a removed set would keep its ItemValue in every map.
		lengthTimeConstLowpassItemsMap.clear();
		lengthExtendedTimeConstLowpassItemsMap.clear();
		sideTimeConstLowpassItemsMap.clear();
		lengthSkipErrorLimitItemsMap.clear();
		lengthExtendedSkipErrorLimitItemsMap.clear();
		sideSkipErrorLimitItemsMap.clear();
		lengthSkipErrorDelayItemsMap.clear();
		lengthExtendedSkipErrorDelayItemsMap.clear();
		sideSkipErrorDelayItemsMap.clear();
		spliceDisableItemsMap.clear();
		spliceControlItemsMap.clear();
		accelerationPositivMinimumDeltaSpeedItemsMap.clear();
		accelerationPositivMinimumDeltaTimeItemsMap.clear();
		accelerationPositivDisableControllerItemsMap.clear();
		accelerationPositivUseEventParameterItemsMap.clear();
		accelerationPositivSpeedUpperLimitItemsMap.clear();
		accelerationNegativeMinimumDeltaSpeedItemsMap.clear();
		accelerationNegativeMinimumDeltaTimeItemsMap.clear();
		accelerationNegativeDisableControllerItemsMap.clear();
		accelerationNegativeUseEventParameterItemsMap.clear();
		accelerationNegativeSpeedUpperLimitItemsMap.clear();
		lengthGainItemsMap.clear();
		lengthExtendedGainItem.clear();
		sideGainItem.clear();
		lengthDeadBandItem.clear();
		lengthExtendedDeadBandItem.clear();
		sideDeadBandItem.clear();
		webLenItem.clear();
		doublingCycleItem.clear();
		measurementCycleItem.clear();
		// An empty modelMap leaves all thirty maps empty, and the handlers and reconnect then get
		// empty maps. A null modelMap throws a NullPointerException here, after both fields are
		// set and every map is cleared.
		for (final Map.Entry<ControllerParameterSetKey, OffsetControllerParameterSet> set : this.offsetModelMap.entrySet()) {
			/*
			 * fill item value lists
			 */
			lengthTimeConstLowpassItemsMap.put(set.getKey(), set.getValue().getLengthTimeConstLowpassValueItem());
			lengthExtendedTimeConstLowpassItemsMap.put(set.getKey(), set.getValue().getLengthExtendedTimeConstLowpassValueItem());
			sideTimeConstLowpassItemsMap.put(set.getKey(), set.getValue().getSideTimeConstLowpassValueItem());

			lengthSkipErrorLimitItemsMap.put(set.getKey(), set.getValue().getLengthSkipErrorLimitValueItem());
			lengthExtendedSkipErrorLimitItemsMap.put(set.getKey(), set.getValue().getLengthExtendedSkipErrorLimitValueItem());
			sideSkipErrorLimitItemsMap.put(set.getKey(), set.getValue().getSideSkipErrorLimitValueItem());

			lengthSkipErrorDelayItemsMap.put(set.getKey(), set.getValue().getLengthSkipErrorDelayValueItem());
			lengthExtendedSkipErrorDelayItemsMap.put(set.getKey(), set.getValue().getLengthExtendedSkipErrorDelayValueItem());
			sideSkipErrorDelayItemsMap.put(set.getKey(), set.getValue().getSideSkipErrorDelayValueItem());

			spliceDisableItemsMap.put(set.getKey(), set.getValue().getSpliceDisableValueItem());
			spliceControlItemsMap.put(set.getKey(), set.getValue().getSpliceControlValueItem());

			accelerationPositivMinimumDeltaSpeedItemsMap.put(set.getKey(), set.getValue().getAccelerationPositivMinimumDeltaSpeedValueItem());
			accelerationPositivMinimumDeltaTimeItemsMap.put(set.getKey(), set.getValue().getAccelerationPositivMinimumDeltaTimeValueItem());
			accelerationPositivDisableControllerItemsMap.put(set.getKey(), set.getValue().getAccelerationPositivDisableControllerValueItem());
			accelerationPositivUseEventParameterItemsMap.put(set.getKey(), set.getValue().getAccelerationPositivUseEventParameterValueItem());
			accelerationPositivSpeedUpperLimitItemsMap.put(set.getKey(), set.getValue().getAccelerationPositivSpeedUpperLimitValueItem());

			accelerationNegativeMinimumDeltaSpeedItemsMap.put(set.getKey(), set.getValue().getAccelerationNegativeMinimumDeltaSpeedValueItem());
			accelerationNegativeMinimumDeltaTimeItemsMap.put(set.getKey(), set.getValue().getAccelerationNegativeMinimumDeltaTimeValueItem());
			accelerationNegativeDisableControllerItemsMap.put(set.getKey(), set.getValue().getAccelerationNegativeDisableControllerValueItem());
			accelerationNegativeUseEventParameterItemsMap.put(set.getKey(), set.getValue().getAccelerationNegativeUseEventParameterValueItem());
			accelerationNegativeSpeedUpperLimitItemsMap.put(set.getKey(), set.getValue().getAccelerationNegativeSpeedUpperLimitValueItem());

			// From here the values go to the nine maps that back the handlers rather than the
			// common base.
			lengthGainItemsMap.put(set.getKey(), set.getValue().getLengthGainItem());
			lengthExtendedGainItem.put(set.getKey(), set.getValue().getLengthExtendedGainItem());
			sideGainItem.put(set.getKey(), set.getValue().getSideGainItem());

			lengthDeadBandItem.put(set.getKey(), set.getValue().getLengthDeadBandItem());
			lengthExtendedDeadBandItem.put(set.getKey(), set.getValue().getLengthExtendedDeadBandItem());
			sideDeadBandItem.put(set.getKey(), set.getValue().getSideDeadBandItem());

			webLenItem.put(set.getKey(), set.getValue().getWebLenItem());

			doublingCycleItem.put(set.getKey(), set.getValue().getDoublingCycleItem());
			measurementCycleItem.put(set.getKey(), set.getValue().getMeasurementCycleItem());
		}
		// Runs after the loop, so each handler gets its map only once every key has been filled.
		lengthGainItemHandler.init(lengthGainItemsMap);
		lengthExtendedGainItemHandler.init(lengthExtendedGainItem);
		sideGainItemHandler.init(sideGainItem);
		lengthDeadBandItemHandler.init(lengthDeadBandItem);
		lengthExtendedDeadBandItemHandler.init(lengthExtendedDeadBandItem);
		sideDeadBandItemHandler.init(sideDeadBandItem);
		webLenItemHandler.init(webLenItem);
		doublingCycleItemHandler.init(doublingCycleItem);
		measurementCycleItemHandler.init(measurementCycleItem);

		/*
		 * start common model
		 */
		super.reconnect(
				this.lengthTimeConstLowpassItemsMap,
				this.lengthExtendedTimeConstLowpassItemsMap,
				this.sideTimeConstLowpassItemsMap,
				this.lengthSkipErrorLimitItemsMap,
				this.lengthExtendedSkipErrorLimitItemsMap,
				this.sideSkipErrorLimitItemsMap,
				this.lengthSkipErrorDelayItemsMap,
				this.lengthExtendedSkipErrorDelayItemsMap,
				this.sideSkipErrorDelayItemsMap,
				this.spliceDisableItemsMap,
				this.spliceControlItemsMap,
				this.accelerationPositivMinimumDeltaSpeedItemsMap,
				this.accelerationPositivMinimumDeltaTimeItemsMap,
				accelerationPositivDisableControllerItemsMap,
				accelerationPositivUseEventParameterItemsMap,
				accelerationPositivSpeedUpperLimitItemsMap,
				accelerationNegativeMinimumDeltaSpeedItemsMap,
				accelerationNegativeMinimumDeltaTimeItemsMap,
				accelerationNegativeDisableControllerItemsMap,
				accelerationNegativeUseEventParameterItemsMap,
				accelerationNegativeSpeedUpperLimitItemsMap,
				this.offsetItems);
		// Subscribes the handlers last, after init and reconnect, so selection or material changes
		// reach them only once their maps are filled; shutdown() removes the same registrations.
		addListener();
	}



	/**
	 * Reverses start() in three steps: base disconnect first, then every handler, then the
	 * listener registrations. The maps and offsetItems keep their contents, so getItems() still
	 * returns the last items, and a later start() clears the maps itself.
	 */
	public void shutdown() {
		/*
		 * shutdown common model
		 */
		super.disconnect();
		lengthGainItemHandler.shutdown();
		lengthExtendedGainItemHandler.shutdown();
		sideGainItemHandler.shutdown();
		lengthDeadBandItemHandler.shutdown();
		lengthExtendedDeadBandItemHandler.shutdown();
		sideDeadBandItemHandler.shutdown();
		webLenItemHandler.shutdown();
		doublingCycleItemHandler.shutdown();
		measurementCycleItemHandler.shutdown();
		// Listeners go last. Removal undoes addListener only when each handler getter gives the
		// same listener object it gave there.
		removeListener();
	}


	/**
	 * Attaches each of the nine handlers twice, its selection listener to
	 * selectedMachineUnitsListenable and its material listener to materialTypeListenable, for
	 * eighteen registrations in all.
	 */
	private void addListener() {
		selectedMachineUnitsListenable.addListener(lengthGainItemHandler.getSelectedMachineUnitsListener());
		selectedMachineUnitsListenable.addListener(lengthExtendedGainItemHandler.getSelectedMachineUnitsListener());
		selectedMachineUnitsListenable.addListener(sideGainItemHandler.getSelectedMachineUnitsListener());
		selectedMachineUnitsListenable.addListener(lengthDeadBandItemHandler.getSelectedMachineUnitsListener());
		selectedMachineUnitsListenable.addListener(lengthExtendedDeadBandItemHandler.getSelectedMachineUnitsListener());
		selectedMachineUnitsListenable.addListener(sideDeadBandItemHandler.getSelectedMachineUnitsListener());
		selectedMachineUnitsListenable.addListener(webLenItemHandler.getSelectedMachineUnitsListener());
		selectedMachineUnitsListenable.addListener(doublingCycleItemHandler.getSelectedMachineUnitsListener());
		selectedMachineUnitsListenable.addListener(measurementCycleItemHandler.getSelectedMachineUnitsListener());

		materialTypeListenable.addListener(lengthGainItemHandler.getMaterialTypeListener());
		materialTypeListenable.addListener(lengthExtendedGainItemHandler.getMaterialTypeListener());
		materialTypeListenable.addListener(sideGainItemHandler.getMaterialTypeListener());
		materialTypeListenable.addListener(lengthDeadBandItemHandler.getMaterialTypeListener());
		materialTypeListenable.addListener(lengthExtendedDeadBandItemHandler.getMaterialTypeListener());
		materialTypeListenable.addListener(sideDeadBandItemHandler.getMaterialTypeListener());
		materialTypeListenable.addListener(webLenItemHandler.getMaterialTypeListener());
		materialTypeListenable.addListener(doublingCycleItemHandler.getMaterialTypeListener());
		materialTypeListenable.addListener(measurementCycleItemHandler.getMaterialTypeListener());
	}

	/**
	 * Removes the same eighteen registrations in the same handler order as addListener. A handler
	 * added there but left out here would stay subscribed after shutdown().
	 */
	private void removeListener() {
		selectedMachineUnitsListenable.removeListener(lengthGainItemHandler.getSelectedMachineUnitsListener());
		selectedMachineUnitsListenable.removeListener(lengthExtendedGainItemHandler.getSelectedMachineUnitsListener());
		selectedMachineUnitsListenable.removeListener(sideGainItemHandler.getSelectedMachineUnitsListener());
		selectedMachineUnitsListenable.removeListener(lengthDeadBandItemHandler.getSelectedMachineUnitsListener());
		selectedMachineUnitsListenable.removeListener(lengthExtendedDeadBandItemHandler.getSelectedMachineUnitsListener());
		selectedMachineUnitsListenable.removeListener(sideDeadBandItemHandler.getSelectedMachineUnitsListener());
		selectedMachineUnitsListenable.removeListener(webLenItemHandler.getSelectedMachineUnitsListener());
		selectedMachineUnitsListenable.removeListener(doublingCycleItemHandler.getSelectedMachineUnitsListener());
		selectedMachineUnitsListenable.removeListener(measurementCycleItemHandler.getSelectedMachineUnitsListener());

		materialTypeListenable.removeListener(lengthGainItemHandler.getMaterialTypeListener());
		materialTypeListenable.removeListener(lengthExtendedGainItemHandler.getMaterialTypeListener());
		materialTypeListenable.removeListener(sideGainItemHandler.getMaterialTypeListener());
		materialTypeListenable.removeListener(lengthDeadBandItemHandler.getMaterialTypeListener());
		materialTypeListenable.removeListener(lengthExtendedDeadBandItemHandler.getMaterialTypeListener());
		materialTypeListenable.removeListener(sideDeadBandItemHandler.getMaterialTypeListener());
		materialTypeListenable.removeListener(webLenItemHandler.getMaterialTypeListener());
		materialTypeListenable.removeListener(doublingCycleItemHandler.getMaterialTypeListener());
		materialTypeListenable.removeListener(measurementCycleItemHandler.getMaterialTypeListener());
	}


	/*
	 * Controller items
	 */
	private Map<ControllerParameterSetKey, ItemValue> lengthTimeConstLowpassItemsMap;
	/**
	 * Like every map down to accelerationNegativeSpeedUpperLimitItemsMap, filled in start() with
	 * one ItemValue per ControllerParameterSetKey from the set of that key and handed with the
	 * others to reconnect.
	 */
	private Map<ControllerParameterSetKey, ItemValue> lengthExtendedTimeConstLowpassItemsMap;
	private Map<ControllerParameterSetKey, ItemValue> sideTimeConstLowpassItemsMap;

	private Map<ControllerParameterSetKey, ItemValue> lengthSkipErrorLimitItemsMap;
	private Map<ControllerParameterSetKey, ItemValue> lengthExtendedSkipErrorLimitItemsMap;
	private Map<ControllerParameterSetKey, ItemValue> sideSkipErrorLimitItemsMap;

	private Map<ControllerParameterSetKey, ItemValue> lengthSkipErrorDelayItemsMap;
	private Map<ControllerParameterSetKey, ItemValue> lengthExtendedSkipErrorDelayItemsMap;
	private Map<ControllerParameterSetKey, ItemValue> sideSkipErrorDelayItemsMap;

	private Map<ControllerParameterSetKey, ItemValue> spliceDisableItemsMap;

	private Map<ControllerParameterSetKey, ItemValue> spliceControlItemsMap;

	private Map<ControllerParameterSetKey, ItemValue> accelerationPositivMinimumDeltaSpeedItemsMap;
	private Map<ControllerParameterSetKey, ItemValue> accelerationPositivMinimumDeltaTimeItemsMap;
	private Map<ControllerParameterSetKey, ItemValue> accelerationPositivDisableControllerItemsMap;
	private Map<ControllerParameterSetKey, ItemValue> accelerationPositivUseEventParameterItemsMap;
	private Map<ControllerParameterSetKey, ItemValue> accelerationPositivSpeedUpperLimitItemsMap;

	private Map<ControllerParameterSetKey, ItemValue> accelerationNegativeMinimumDeltaSpeedItemsMap;
	private Map<ControllerParameterSetKey, ItemValue> accelerationNegativeMinimumDeltaTimeItemsMap;
	private Map<ControllerParameterSetKey, ItemValue> accelerationNegativeDisableControllerItemsMap;
	private Map<ControllerParameterSetKey, ItemValue> accelerationNegativeUseEventParameterItemsMap;
	private Map<ControllerParameterSetKey, ItemValue> accelerationNegativeSpeedUpperLimitItemsMap;

	/**
	 * These nine maps are not passed to reconnect; each one backs the handler of the same
	 * parameter.
	 */
	private Map<ControllerParameterSetKey, ItemValue> lengthGainItemsMap;
	private Map<ControllerParameterSetKey, ItemValue> lengthExtendedGainItem;
	private Map<ControllerParameterSetKey, ItemValue> sideGainItem;

	private Map<ControllerParameterSetKey, ItemValue> lengthDeadBandItem;
	private Map<ControllerParameterSetKey, ItemValue> lengthExtendedDeadBandItem;
	private Map<ControllerParameterSetKey, ItemValue> sideDeadBandItem;

	private Map<ControllerParameterSetKey, ItemValue> webLenItem;

	private Map<ControllerParameterSetKey, ItemValue> doublingCycleItem;
	private Map<ControllerParameterSetKey, ItemValue> measurementCycleItem;




	/*
	 * factor items
	 */
	private ItemHandler lengthGainItemHandler;
	/**
	 * Each handler is created in the constructor and given its map in start(). It backs one setter
	 * and one listenable of the interface and listens to selection and material changes between
	 * start() and shutdown().
	 */
	private ItemHandler lengthExtendedGainItemHandler;
	private ItemHandler sideGainItemHandler;

	private ItemHandler lengthDeadBandItemHandler;
	private ItemHandler lengthExtendedDeadBandItemHandler;
	private ItemHandler sideDeadBandItemHandler;

	private ItemHandler webLenItemHandler;

	private ItemHandler doublingCycleItemHandler;
	private ItemHandler measurementCycleItemHandler;
	/*
	 * from interface OffsetControllerParameterModel
	 */
	@Override
	public OffsetItems getItems() {
		// Null until start() has run; after that, the items last passed to start(), also after
		// shutdown().
		return offsetItems;
	}

	/*
	 * from interface OffsetControllerParameterModel
	 */
	@Override
	public void setGainValueLength(int value) {
		// Like the eight setters below, only forwards to the matching handler. What happens to the
		// value across the keyed sets is decided by ItemHandler.setValue.
		lengthGainItemHandler.setValue(value);
	}

	/*
	 * from interface OffsetControllerParameterModel
	 */
	@Override
	public void setGainValueLengthExtended(int value) {
		// Goes to the handler that init gave the map of each set's getLengthExtendedGainItem().
		lengthExtendedGainItemHandler.setValue(value);
	}

	/*
	 * from interface OffsetControllerParameterModel
	 */
	@Override
	public void setGainValueSide(int value) {
		sideGainItemHandler.setValue(value);
	}

	/*
	 * from interface OffsetControllerParameterModel
	 */
	@Override
	public void setDeadBandValueLength(int value) {
		// Goes to the handler that init gave the map of each set's getLengthDeadBandItem().
		lengthDeadBandItemHandler.setValue(value);
	}

	/*
	 * from interface OffsetControllerParameterModel
	 */
	@Override
	public void setDeadBandValueLengthExtended(int value) {
		lengthExtendedDeadBandItemHandler.setValue(value);
	}

	/*
	 * from interface OffsetControllerParameterModel
	 */
	@Override
	public void setDeadBandValueSide(int value) {
		sideDeadBandItemHandler.setValue(value);
	}

	/*
	 * from interface OffsetControllerParameterModel
	 */
	@Override
	public void setWebLenValueLength(int value) {
		// Goes to webLenItemHandler, whose map holds each set's getWebLenItem().
		webLenItemHandler.setValue(value);
	}

	/*
	 * from interface OffsetControllerParameterModel
	 */
	@Override
	public void setDoublingCycleValueLength(int value) {
		// Goes to doublingCycleItemHandler, whose map holds each set's getDoublingCycleItem().
		doublingCycleItemHandler.setValue(value);
	}

	/*
	 * from interface OffsetControllerParameterModel
	 */
	@Override
	public void setMeasurementCycleValueLength(int value) {
		// Goes to measurementCycleItemHandler, whose map holds each set's
		// getMeasurementCycleItem().
		measurementCycleItemHandler.setValue(value);
	}


	/*
	 * from interface OffsetControllerParameterModel
	 */
	@Override
	public Listenable<TristateInteger> getGainValueLengthListenable() {
		// Served by the same handler that setGainValueLength writes to; every listenable getter
		// below pairs with its setter this way.
		return lengthGainItemHandler.getItemListenable();
	}

	/*
	 * from interface OffsetControllerParameterModel
	 */
	@Override
	public Listenable<TristateInteger> getGainValueLengthExtendedListenable() {
		return lengthExtendedGainItemHandler.getItemListenable();
	}

	/*
	 * from interface OffsetControllerParameterModel
	 */
	@Override
	public Listenable<TristateInteger> getGainValueSideListenable() {
		return sideGainItemHandler.getItemListenable();
	}

	/*
	 * from interface OffsetControllerParameterModel
	 */
	@Override
	public Listenable<TristateInteger> getDeadBandValueLengthListenable() {
		// Served by lengthDeadBandItemHandler, the handler behind setDeadBandValueLength.
		return lengthDeadBandItemHandler.getItemListenable();
	}

	/*
	 * from interface OffsetControllerParameterModel
	 */
	@Override
	public Listenable<TristateInteger> getDeadBandValueLengthExtendedListenable() {
		return lengthExtendedDeadBandItemHandler.getItemListenable();
	}

	/*
	 * from interface OffsetControllerParameterModel
	 */
	@Override
	public Listenable<TristateInteger> getDeadBandValueSideListenable() {
		return sideDeadBandItemHandler.getItemListenable();
	}

	/*
	 * from interface OffsetControllerParameterModel
	 */
	@Override
	public Listenable<TristateInteger> getWebLenValueLengthListenable() {
		// Served by webLenItemHandler, the handler behind setWebLenValueLength.
		return webLenItemHandler.getItemListenable();
	}

	/*
	 * from interface OffsetControllerParameterModel
	 */
	@Override
	public Listenable<TristateInteger> getDoublingCycleValueLengthListenable() {
		return doublingCycleItemHandler.getItemListenable();
	}

	/*
	 * from interface OffsetControllerParameterModel
	 */
	@Override
	public Listenable<TristateInteger> getMeasurementCycleValueLengthListenable() {
		// Served by measurementCycleItemHandler, the handler behind
		// setMeasurementCycleValueLength.
		return measurementCycleItemHandler.getItemListenable();
	}
}
