/*
 * Keeps the gravure controller parameter items for every parameter set key and splits them between
 * two mechanisms. Fifteen values (FbConst, FbGain, DeadBand, Hysteresis and DPortion, each for
 * length, extended length and side) are driven by one ItemHandler apiece. The other twenty-one
 * per-key item maps, plus the GravureItems, are passed to the superclass through reconnect.
 * start() flattens the supplied parameter sets into one key-to-ItemValue map per parameter,
 * initialises the handlers, reconnects the superclass and then subscribes every handler to the
 * machine-units and material-type listenables; shutdown() undoes this. The interface setters and
 * listenable getters only forward to the matching handler.
 */
package de.melvelor.register.presenter.controller.parameter;

import de.melvelor.loosecoupling.property.Listenable;
import de.melvelor.register.domain.config.items.GravureItems;
import de.melvelor.register.machine.api.units.MachineUnit;
import de.melvelor.register.presenter.controller.parameter.data.ControllerParameterSetKey;
import de.melvelor.register.presenter.controller.parameter.data.GravureControllerParameterSet;
import de.melvelor.register.presenter.controller.parameter.meta.ItemValue;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * This is the data model for the gravure controller parameters.
 * It also manages the underlying item data of the parameter sets.
 *
 */
public class GravureControllerParameterModelImpl extends CommonControllerParameterModelImpl implements GravureControllerParameterModel {

    /**
     * The same listenable instance is given to the superclass. It is kept here so that addListener
     * and removeListener can register and unregister the fifteen handlers' machine-units listeners
     * on it.
     */
    private final Listenable<List<MachineUnit>> selectedMachineUnitsListenable;
    /**
     * The same listenable instance is given to the superclass. It is kept here so that addListener
     * and removeListener can register and unregister the fifteen handlers' material-type listeners
     * on it.
     */
    private final Listenable<Integer> materialTypeListenable;

    /**
     * Set by start() and returned by getItems(). It is null until the first start(), and
     * shutdown() does not reset it.
     */
    private GravureItems gravureItems;

    // Controller parameter items, flattened per parameter set key
    private Map<ControllerParameterSetKey, GravureControllerParameterSet> gravureModelMap;
    /**
     * This map and the twenty after it, through accelerationNegativeSpeedUpperLimitItemsMap, are
     * not read by this class after they are filled. start() hands them in this order to
     * super.reconnect.
     */
    private Map<ControllerParameterSetKey, ItemValue> lengthTimeConstLowpassItemsMap;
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
     * The fifteen maps from here to sideDPortionItem each feed exactly one ItemHandler in start().
     * For example, lengthFbConstItem goes to lengthFbConstItemHandler and lengthFbGainItemsMap
     * goes to lengthFbGainItemHandler.
     */
    private Map<ControllerParameterSetKey, ItemValue> lengthFbConstItem;
    private Map<ControllerParameterSetKey, ItemValue> lengthExtendedFbConstItem;
    private Map<ControllerParameterSetKey, ItemValue> sideFbConstItem;
    private Map<ControllerParameterSetKey, ItemValue> lengthFbGainItemsMap;
    private Map<ControllerParameterSetKey, ItemValue> lengthExtendedFbGainItem;
    private Map<ControllerParameterSetKey, ItemValue> sideFbGainItem;
    private Map<ControllerParameterSetKey, ItemValue> lengthDeadBandItem;
    private Map<ControllerParameterSetKey, ItemValue> lengthExtendedDeadBandItem;
    private Map<ControllerParameterSetKey, ItemValue> sideDeadBandItem;
    private Map<ControllerParameterSetKey, ItemValue> lengthHysteresisItem;
    private Map<ControllerParameterSetKey, ItemValue> lengthExtendedHysteresisItem;
    private Map<ControllerParameterSetKey, ItemValue> sideHysteresisItem;
    private Map<ControllerParameterSetKey, ItemValue> lengthDPortionItem;
    private Map<ControllerParameterSetKey, ItemValue> lengthExtendedDPortionItem;
    private Map<ControllerParameterSetKey, ItemValue> sideDPortionItem;

    // Item handlers for the controller parameters handled by this class itself
    private ItemHandler lengthFbConstItemHandler;
    private ItemHandler lengthExtendedFbConstItemHandler;
    private ItemHandler sideFbConstItemHandler;
    private ItemHandler lengthFbGainItemHandler;
    private ItemHandler lengthExtendedFbGainItemHandler;
    private ItemHandler sideFbGainItemHandler;
    private ItemHandler lengthDeadBandItemHandler;
    private ItemHandler lengthExtendedDeadBandItemHandler;
    private ItemHandler sideDeadBandItemHandler;
    private ItemHandler lengthHysteresisItemHandler;
    private ItemHandler lengthExtendedHysteresisItemHandler;
    private ItemHandler sideHysteresisItemHandler;
    private ItemHandler lengthDPortionItemHandler;
    private ItemHandler lengthExtendedDPortionItemHandler;
    private ItemHandler sideDPortionItemHandler;


    /**
     * Package-private, so only code in this package can create the model. Every map and handler is
     * allocated here exactly once. start() and shutdown() reuse these objects and never replace
     * them.
     */
    GravureControllerParameterModelImpl(Listenable<List<MachineUnit>> selectedMachineUnitsListenable,
                                          Listenable<Integer> materialTypeListenable) {
        // The two listenables are passed up and also stored below, so the superclass and this
        // class work with the same two instances.
        super(selectedMachineUnitsListenable, materialTypeListenable);
        this.selectedMachineUnitsListenable = selectedMachineUnitsListenable;
        this.materialTypeListenable = materialTypeListenable;

        // gravureModelMap is not allocated here. It stays null until start() stores the caller's
        // map.
        lengthTimeConstLowpassItemsMap = new HashMap<>();
        lengthExtendedTimeConstLowpassItemsMap = new HashMap<>();
        sideTimeConstLowpassItemsMap = new HashMap<>();
        lengthSkipErrorLimitItemsMap = new HashMap<>();
        lengthExtendedSkipErrorLimitItemsMap = new HashMap<>();
        sideSkipErrorLimitItemsMap = new HashMap<>();
        lengthSkipErrorDelayItemsMap = new HashMap<>();
        lengthExtendedSkipErrorDelayItemsMap = new HashMap<>();
        sideSkipErrorDelayItemsMap = new HashMap<>();
        spliceDisableItemsMap = new HashMap<>();
        spliceControlItemsMap = new HashMap<>();
        accelerationPositivMinimumDeltaSpeedItemsMap = new HashMap<>();
        accelerationPositivMinimumDeltaTimeItemsMap = new HashMap<>();
        accelerationPositivDisableControllerItemsMap = new HashMap<>();
        accelerationPositivUseEventParameterItemsMap = new HashMap<>();
        accelerationPositivSpeedUpperLimitItemsMap = new HashMap<>();
        accelerationNegativeMinimumDeltaSpeedItemsMap = new HashMap<>();
        accelerationNegativeMinimumDeltaTimeItemsMap = new HashMap<>();
        accelerationNegativeDisableControllerItemsMap = new HashMap<>();
        accelerationNegativeUseEventParameterItemsMap = new HashMap<>();
        accelerationNegativeSpeedUpperLimitItemsMap = new HashMap<>();
        lengthFbConstItem = new HashMap<>();
        lengthExtendedFbConstItem = new HashMap<>();
        sideFbConstItem = new HashMap<>();
        lengthFbGainItemsMap = new HashMap<>();
        lengthExtendedFbGainItem = new HashMap<>();
        sideFbGainItem = new HashMap<>();
        lengthDeadBandItem = new HashMap<>();
        lengthExtendedDeadBandItem = new HashMap<>();
        sideDeadBandItem = new HashMap<>();
        lengthHysteresisItem = new HashMap<>();
        lengthExtendedHysteresisItem = new HashMap<>();
        sideHysteresisItem = new HashMap<>();
        lengthDPortionItem = new HashMap<>();
        lengthExtendedDPortionItem = new HashMap<>();
        sideDPortionItem = new HashMap<>();

        // No handler field is reassigned after the constructor. Each setter and listenable getter
        // therefore reaches the same handler object for the whole lifetime of this model, across
        // any number of start() and shutdown() calls.
        lengthFbConstItemHandler = new ItemHandler();
        lengthExtendedFbConstItemHandler = new ItemHandler();
        sideFbConstItemHandler = new ItemHandler();
        lengthFbGainItemHandler = new ItemHandler();
        lengthExtendedFbGainItemHandler = new ItemHandler();
        sideFbGainItemHandler = new ItemHandler();
        lengthDeadBandItemHandler = new ItemHandler();
        lengthExtendedDeadBandItemHandler = new ItemHandler();
        sideDeadBandItemHandler = new ItemHandler();
        lengthHysteresisItemHandler = new ItemHandler();
        lengthExtendedHysteresisItemHandler = new ItemHandler();
        sideHysteresisItemHandler = new ItemHandler();
        lengthDPortionItemHandler = new ItemHandler();
        lengthExtendedDPortionItemHandler = new ItemHandler();
        sideDPortionItemHandler = new ItemHandler();
    }

    /**
     * Rebuilds all per-key item maps and wires them up, and the order matters. The maps are filled
     * before the handlers' init and super.reconnect receive them, and listeners are added only
     * after every handler is initialised. Each call makes 30 addListener calls (15 handlers times
     * 2 listenables), and only shutdown() removes them. A second start() without a shutdown() in
     * between calls addListener for all of them again.
     */
    public void start(Map<ControllerParameterSetKey, GravureControllerParameterSet> gravureModelMap, GravureItems gravureItems) {
        // The caller's map is kept by reference and read only in the loop below, so entries added
        // to it later reach the 36 maps only on the next start(). A null map throws
        // NullPointerException at entrySet(). The maps have already been cleared by then, so they
        // stay empty and no handler is re-initialised.
        this.gravureModelMap = gravureModelMap;
        this.gravureItems = gravureItems;

        // Clearing instead of reallocating means the handlers and the superclass receive the very
        // same map instances on every start(). Keys missing from the new gravureModelMap disappear
        // from all of them.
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
        lengthFbConstItem.clear();
        lengthExtendedFbConstItem.clear();
        sideFbConstItem.clear();
        lengthFbGainItemsMap.clear();
        lengthExtendedFbGainItem.clear();
        sideFbGainItem.clear();
        lengthDeadBandItem.clear();
        lengthExtendedDeadBandItem.clear();
        sideDeadBandItem.clear();
        lengthHysteresisItem.clear();
        lengthExtendedHysteresisItem.clear();
        sideHysteresisItem.clear();
        lengthDPortionItem.clear();
        lengthExtendedDPortionItem.clear();
        sideDPortionItem.clear();
        // Each key puts exactly one entry into each of the 36 maps, so after a first start() all
        // maps share the key set of gravureModelMap. The maps are cleared above, so a later start()
        // keeps no entries for keys it does not see.
        for (Map.Entry<ControllerParameterSetKey, GravureControllerParameterSet> set : this.gravureModelMap.entrySet()) {
            // Each entry maps the set's key to the ItemValue its getter returns. If
            // gravureModelMap is empty, every map stays empty, and the handlers and the superclass
            // are still initialised with those empty maps.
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
            // From here the values go into the fifteen handler-owned maps rather than the group
            // passed to the superclass.
            lengthFbConstItem.put(set.getKey(), set.getValue().getLengthFbConstItem());
            lengthExtendedFbConstItem.put(set.getKey(), set.getValue().getLengthExtendedFbConstItem());
            sideFbConstItem.put(set.getKey(), set.getValue().getSideFbConstItem());
            lengthFbGainItemsMap.put(set.getKey(), set.getValue().getLengthFbGainItem());
            lengthExtendedFbGainItem.put(set.getKey(), set.getValue().getLengthExtendedFbGainItem());
            sideFbGainItem.put(set.getKey(), set.getValue().getSideFbGainItem());
            lengthDeadBandItem.put(set.getKey(), set.getValue().getLengthDeadBandItem());
            lengthExtendedDeadBandItem.put(set.getKey(), set.getValue().getLengthExtendedDeadBandItem());
            sideDeadBandItem.put(set.getKey(), set.getValue().getSideDeadBandItem());
            lengthHysteresisItem.put(set.getKey(), set.getValue().getLengthHysteresisItem());
            lengthExtendedHysteresisItem.put(set.getKey(), set.getValue().getLengthExtendedHysteresisItem());
            sideHysteresisItem.put(set.getKey(), set.getValue().getSideHysteresisItem());
            lengthDPortionItem.put(set.getKey(), set.getValue().getLengthDPortionItem());
            lengthExtendedDPortionItem.put(set.getKey(), set.getValue().getLengthExtendedDPortionItem());
            sideDPortionItem.put(set.getKey(), set.getValue().getSideDPortionItem());

        }
        // Each handler receives its own filled map, and what it derives from that map is decided
        // inside ItemHandler. Example: with keys K1 and K2 in gravureModelMap,
        // lengthFbConstItemHandler gets a two-entry map, K1 and K2, each mapped to that set's
        // getLengthFbConstItem().
        lengthFbConstItemHandler.init(lengthFbConstItem);
        lengthExtendedFbConstItemHandler.init(lengthExtendedFbConstItem);
        sideFbConstItemHandler.init(sideFbConstItem);
        lengthFbGainItemHandler.init(lengthFbGainItemsMap);
        lengthExtendedFbGainItemHandler.init(lengthExtendedFbGainItem);
        sideFbGainItemHandler.init(sideFbGainItem);
        lengthDeadBandItemHandler.init(lengthDeadBandItem);
        lengthExtendedDeadBandItemHandler.init(lengthExtendedDeadBandItem);
        sideDeadBandItemHandler.init(sideDeadBandItem);
        lengthHysteresisItemHandler.init(lengthHysteresisItem);
        lengthExtendedHysteresisItemHandler.init(lengthExtendedHysteresisItem);
        sideHysteresisItemHandler.init(sideHysteresisItem);
        lengthDPortionItemHandler.init(lengthDPortionItem);
        lengthExtendedDPortionItemHandler.init(lengthExtendedDPortionItem);
        sideDPortionItemHandler.init(sideDPortionItem);
        // The twenty-one maps go to the superclass by position. The groups are lowpass time
        // constant, skip error limit, skip error delay, splice, positive acceleration and negative
        // acceleration, with length, extended length and side where a group has them, followed by
        // gravureItems. Every argument has the same map type, so swapping two of them still
        // compiles while mixing up parameters.
        super.reconnect(lengthTimeConstLowpassItemsMap, lengthExtendedTimeConstLowpassItemsMap, sideTimeConstLowpassItemsMap,
                lengthSkipErrorLimitItemsMap, lengthExtendedSkipErrorLimitItemsMap, sideSkipErrorLimitItemsMap,
                lengthSkipErrorDelayItemsMap, lengthExtendedSkipErrorDelayItemsMap, sideSkipErrorDelayItemsMap,
                spliceDisableItemsMap, spliceControlItemsMap,
                accelerationPositivMinimumDeltaSpeedItemsMap, accelerationPositivMinimumDeltaTimeItemsMap,
                accelerationPositivDisableControllerItemsMap, accelerationPositivUseEventParameterItemsMap,
                accelerationPositivSpeedUpperLimitItemsMap,
                accelerationNegativeMinimumDeltaSpeedItemsMap, accelerationNegativeMinimumDeltaTimeItemsMap,
                accelerationNegativeDisableControllerItemsMap, accelerationNegativeUseEventParameterItemsMap,
                accelerationNegativeSpeedUpperLimitItemsMap, gravureItems);
        // Subscribing last means no handler is registered on either listenable before it has been
        // initialised with its map.
        addListener();
    }

    /**
     * Tears down in this order: superclass first, then the fifteen handlers, then the listener
     * registrations. The handlers therefore stay subscribed to both listenables until after their
     * own shutdown(). The maps, gravureModelMap and gravureItems are left untouched, so getItems()
     * keeps returning the last items. The next start() clears and refills the maps.
     */
    public void shutdown() {
        super.disconnect();
        lengthFbConstItemHandler.shutdown();
        lengthExtendedFbConstItemHandler.shutdown();
        sideFbConstItemHandler.shutdown();
        lengthFbGainItemHandler.shutdown();
        lengthExtendedFbGainItemHandler.shutdown();
        sideFbGainItemHandler.shutdown();
        lengthDeadBandItemHandler.shutdown();
        lengthExtendedDeadBandItemHandler.shutdown();
        sideDeadBandItemHandler.shutdown();
        lengthHysteresisItemHandler.shutdown();
        lengthExtendedHysteresisItemHandler.shutdown();
        sideHysteresisItemHandler.shutdown();
        lengthDPortionItemHandler.shutdown();
        lengthExtendedDPortionItemHandler.shutdown();
        sideDPortionItemHandler.shutdown();
        // Removal asks each handler for its listeners again rather than storing them here. It
        // therefore depends on the handlers handing back listeners that the listenables recognise
        // as the ones added in addListener.
        removeListener();
    }

    /**
     * For each of the 15 handlers, registers its machine-units listener on
     * selectedMachineUnitsListenable and its material-type listener on materialTypeListenable. A
     * new handled parameter needs a line in both blocks here and in removeListener.
     */
    private void addListener() {
        selectedMachineUnitsListenable.addListener(lengthFbConstItemHandler.getSelectedMachineUnitsListener());
        selectedMachineUnitsListenable.addListener(lengthExtendedFbConstItemHandler.getSelectedMachineUnitsListener());
        selectedMachineUnitsListenable.addListener(sideFbConstItemHandler.getSelectedMachineUnitsListener());
        selectedMachineUnitsListenable.addListener(lengthFbGainItemHandler.getSelectedMachineUnitsListener());
        selectedMachineUnitsListenable.addListener(lengthExtendedFbGainItemHandler.getSelectedMachineUnitsListener());
        selectedMachineUnitsListenable.addListener(sideFbGainItemHandler.getSelectedMachineUnitsListener());
        selectedMachineUnitsListenable.addListener(lengthDeadBandItemHandler.getSelectedMachineUnitsListener());
        selectedMachineUnitsListenable.addListener(lengthExtendedDeadBandItemHandler.getSelectedMachineUnitsListener());
        selectedMachineUnitsListenable.addListener(sideDeadBandItemHandler.getSelectedMachineUnitsListener());
        selectedMachineUnitsListenable.addListener(lengthHysteresisItemHandler.getSelectedMachineUnitsListener());
        selectedMachineUnitsListenable.addListener(lengthExtendedHysteresisItemHandler.getSelectedMachineUnitsListener());
        selectedMachineUnitsListenable.addListener(sideHysteresisItemHandler.getSelectedMachineUnitsListener());
        selectedMachineUnitsListenable.addListener(lengthDPortionItemHandler.getSelectedMachineUnitsListener());
        selectedMachineUnitsListenable.addListener(lengthExtendedDPortionItemHandler.getSelectedMachineUnitsListener());
        selectedMachineUnitsListenable.addListener(sideDPortionItemHandler.getSelectedMachineUnitsListener());
        // The material-type listeners follow in the same handler order as the machine-units block
        // above.
        materialTypeListenable.addListener(lengthFbConstItemHandler.getMaterialTypeListener());
        materialTypeListenable.addListener(lengthExtendedFbConstItemHandler.getMaterialTypeListener());
        materialTypeListenable.addListener(sideFbConstItemHandler.getMaterialTypeListener());
        materialTypeListenable.addListener(lengthFbGainItemHandler.getMaterialTypeListener());
        materialTypeListenable.addListener(lengthExtendedFbGainItemHandler.getMaterialTypeListener());
        materialTypeListenable.addListener(sideFbGainItemHandler.getMaterialTypeListener());
        materialTypeListenable.addListener(lengthDeadBandItemHandler.getMaterialTypeListener());
        materialTypeListenable.addListener(lengthExtendedDeadBandItemHandler.getMaterialTypeListener());
        materialTypeListenable.addListener(sideDeadBandItemHandler.getMaterialTypeListener());
        materialTypeListenable.addListener(lengthHysteresisItemHandler.getMaterialTypeListener());
        materialTypeListenable.addListener(lengthExtendedHysteresisItemHandler.getMaterialTypeListener());
        materialTypeListenable.addListener(sideHysteresisItemHandler.getMaterialTypeListener());
        materialTypeListenable.addListener(lengthDPortionItemHandler.getMaterialTypeListener());
        materialTypeListenable.addListener(lengthExtendedDPortionItemHandler.getMaterialTypeListener());
        materialTypeListenable.addListener(sideDPortionItemHandler.getMaterialTypeListener());
    }

    /**
     * Mirrors addListener, with the same handlers and listenables in the same order. The two lists
     * must stay in step, or a listener registered by start() outlives shutdown().
     */
    private void removeListener() {
        selectedMachineUnitsListenable.removeListener(lengthFbConstItemHandler.getSelectedMachineUnitsListener());
        selectedMachineUnitsListenable.removeListener(lengthExtendedFbConstItemHandler.getSelectedMachineUnitsListener());
        selectedMachineUnitsListenable.removeListener(sideFbConstItemHandler.getSelectedMachineUnitsListener());
        selectedMachineUnitsListenable.removeListener(lengthFbGainItemHandler.getSelectedMachineUnitsListener());
        selectedMachineUnitsListenable.removeListener(lengthExtendedFbGainItemHandler.getSelectedMachineUnitsListener());
        selectedMachineUnitsListenable.removeListener(sideFbGainItemHandler.getSelectedMachineUnitsListener());
        selectedMachineUnitsListenable.removeListener(lengthDeadBandItemHandler.getSelectedMachineUnitsListener());
        selectedMachineUnitsListenable.removeListener(lengthExtendedDeadBandItemHandler.getSelectedMachineUnitsListener());
        selectedMachineUnitsListenable.removeListener(sideDeadBandItemHandler.getSelectedMachineUnitsListener());
        selectedMachineUnitsListenable.removeListener(lengthHysteresisItemHandler.getSelectedMachineUnitsListener());
        selectedMachineUnitsListenable.removeListener(lengthExtendedHysteresisItemHandler.getSelectedMachineUnitsListener());
        selectedMachineUnitsListenable.removeListener(sideHysteresisItemHandler.getSelectedMachineUnitsListener());
        selectedMachineUnitsListenable.removeListener(lengthDPortionItemHandler.getSelectedMachineUnitsListener());
        selectedMachineUnitsListenable.removeListener(lengthExtendedDPortionItemHandler.getSelectedMachineUnitsListener());
        selectedMachineUnitsListenable.removeListener(sideDPortionItemHandler.getSelectedMachineUnitsListener());
        materialTypeListenable.removeListener(lengthFbConstItemHandler.getMaterialTypeListener());
        materialTypeListenable.removeListener(lengthExtendedFbConstItemHandler.getMaterialTypeListener());
        materialTypeListenable.removeListener(sideFbConstItemHandler.getMaterialTypeListener());
        materialTypeListenable.removeListener(lengthFbGainItemHandler.getMaterialTypeListener());
        materialTypeListenable.removeListener(lengthExtendedFbGainItemHandler.getMaterialTypeListener());
        materialTypeListenable.removeListener(sideFbGainItemHandler.getMaterialTypeListener());
        materialTypeListenable.removeListener(lengthDeadBandItemHandler.getMaterialTypeListener());
        materialTypeListenable.removeListener(lengthExtendedDeadBandItemHandler.getMaterialTypeListener());
        materialTypeListenable.removeListener(sideDeadBandItemHandler.getMaterialTypeListener());
        materialTypeListenable.removeListener(lengthHysteresisItemHandler.getMaterialTypeListener());
        materialTypeListenable.removeListener(lengthExtendedHysteresisItemHandler.getMaterialTypeListener());
        materialTypeListenable.removeListener(sideHysteresisItemHandler.getMaterialTypeListener());
        materialTypeListenable.removeListener(lengthDPortionItemHandler.getMaterialTypeListener());
        materialTypeListenable.removeListener(lengthExtendedDPortionItemHandler.getMaterialTypeListener());
        materialTypeListenable.removeListener(sideDPortionItemHandler.getMaterialTypeListener());
    }


    /**
     * Returns the GravureItems stored by the most recent start(), or null if start() has never
     * run.
     */
    @Override
    public GravureItems getItems() {
        return gravureItems;
    }

    /**
     * Each setter forwards the value to the single handler for that parameter and area, and none
     * touches the maps directly. Which ItemValue entries change, if any, is decided inside
     * ItemHandler.
     */
    @Override
    public void setFbConstValueLength(int value) {
        lengthFbConstItemHandler.setValue(value);
    }

    @Override
    public void setFbConstValueLengthExtended(int value) {
        lengthExtendedFbConstItemHandler.setValue(value);
    }

    @Override
    public void setFbConstValueSide(int value) {
        sideFbConstItemHandler.setValue(value);
    }

    @Override
    public void setFbGainValueLength(int value) {
        lengthFbGainItemHandler.setValue(value);
    }

    @Override
    public void setFbGainValueLengthExtended(int value) {
        lengthExtendedFbGainItemHandler.setValue(value);
    }

    @Override
    public void setFbGainValueSide(int value) {
        sideFbGainItemHandler.setValue(value);
    }

    @Override
    public void setDeadBandValueLength(int value) {
        lengthDeadBandItemHandler.setValue(value);
    }

    @Override
    public void setDeadBandValueLengthExtended(int value) {
        lengthExtendedDeadBandItemHandler.setValue(value);
    }

    @Override
    public void setDeadBandValueSide(int value) {
        sideDeadBandItemHandler.setValue(value);
    }

    @Override
    public void setHysteresisValueLength(int value) {
        lengthHysteresisItemHandler.setValue(value);
    }

    @Override
    public void setHysteresisValueLengthExtended(int value) {
        lengthExtendedHysteresisItemHandler.setValue(value);
    }

    @Override
    public void setHysteresisValueSide(int value) {
        sideHysteresisItemHandler.setValue(value);
    }

    @Override
    public void setDPortionValueLength(int value) {
        lengthDPortionItemHandler.setValue(value);
    }

    @Override
    public void setDPortionValueLengthExtended(int value) {
        lengthExtendedDPortionItemHandler.setValue(value);
    }

    @Override
    public void setDPortionValueSide(int value) {
        sideDPortionItemHandler.setValue(value);
    }

    /**
     * Each getter returns the handler's item listenable directly without caching it here, typed
     * TristateInteger as the handler supplies it. Every call reaches the handler created in the
     * constructor.
     */
    @Override
    public Listenable<TristateInteger> getFbConstValueLengthListenable() {
        return lengthFbConstItemHandler.getItemListenable();
    }

    @Override
    public Listenable<TristateInteger> getFbConstValueLengthExtendedListenable() {
        return lengthExtendedFbConstItemHandler.getItemListenable();
    }

    @Override
    public Listenable<TristateInteger> getFbConstValueSideListenable() {
        return sideFbConstItemHandler.getItemListenable();
    }

    @Override
    public Listenable<TristateInteger> getFbGainValueLengthListenable() {
        return lengthFbGainItemHandler.getItemListenable();
    }

    @Override
    public Listenable<TristateInteger> getFbGainValueLengthExtendedListenable() {
        return lengthExtendedFbGainItemHandler.getItemListenable();
    }

    @Override
    public Listenable<TristateInteger> getFbGainValueSideListenable() {
        return sideFbGainItemHandler.getItemListenable();
    }

    @Override
    public Listenable<TristateInteger> getDeadBandValueLengthListenable() {
        return lengthDeadBandItemHandler.getItemListenable();
    }

    @Override
    public Listenable<TristateInteger> getDeadBandValueLengthExtendedListenable() {
        return lengthExtendedDeadBandItemHandler.getItemListenable();
    }

    @Override
    public Listenable<TristateInteger> getDeadBandValueSideListenable() {
        return sideDeadBandItemHandler.getItemListenable();
    }

    @Override
    public Listenable<TristateInteger> getHysteresisValueLengthListenable() {
        return lengthHysteresisItemHandler.getItemListenable();
    }

    @Override
    public Listenable<TristateInteger> getHysteresisValueLengthExtendedListenable() {
        return lengthExtendedHysteresisItemHandler.getItemListenable();
    }

    @Override
    public Listenable<TristateInteger> getHysteresisValueSideListenable() {
        return sideHysteresisItemHandler.getItemListenable();
    }

    @Override
    public Listenable<TristateInteger> getDPortionValueLengthListenable() {
        return lengthDPortionItemHandler.getItemListenable();
    }

    @Override
    public Listenable<TristateInteger> getDPortionValueLengthExtendedListenable() {
        return lengthExtendedDPortionItemHandler.getItemListenable();
    }

    @Override
    public Listenable<TristateInteger> getDPortionValueSideListenable() {
        return sideDPortionItemHandler.getItemListenable();
    }

}
