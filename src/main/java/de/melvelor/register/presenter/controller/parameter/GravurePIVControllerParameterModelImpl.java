/*
 * Distributes the items of every controller parameter set, keyed by ControllerParameterSetKey,
 * between the base class and fourteen local ItemHandler objects. The constructor only allocates
 * maps and handlers. start copies the items of each parameter set from the given model map into
 * thirty-five maps and gives fourteen of them to the handlers. It passes the other twenty-one,
 * plus the GravurePIVItems, to the base class through reconnect, then registers the handlers'
 * listeners on the two listenables the base class also holds. Each int setter forwards to one
 * handler and each getter returns that handler's TristateInteger listenable. shutdown disconnects
 * the base class, shuts down the handlers and unregisters their listeners.
 */
package de.melvelor.register.presenter.controller.parameter;

import de.melvelor.loosecoupling.property.Listenable;
import de.melvelor.register.domain.config.items.GravurePIVItems;
import de.melvelor.register.machine.api.units.MachineUnit;
import de.melvelor.register.presenter.controller.parameter.data.ControllerParameterSetKey;
import de.melvelor.register.presenter.controller.parameter.data.GravurePIVControllerParameterSet;
import de.melvelor.register.presenter.controller.parameter.meta.ItemValue;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

//Implementation all the methods for the Gravure
public class GravurePIVControllerParameterModelImpl extends CommonControllerParameterModelImpl
       implements GravurePIVControllerParameterModel {

    /**
     * Same instance the base class receives; each of the fourteen handlers registers its machine
     * unit listener on it.
     */
    private final Listenable<List<MachineUnit>> selectedMachineUnitsListenable;
    /**
     * Same instance the base class receives; each of the fourteen handlers registers its material
     * type listener on it.
     */
    private final Listenable<Integer> materialTypeListenable;

    //Structures for the GravurePIVItem
    private GravurePIVItems gravurePIVItems;
    /**
     * Holds the caller's map itself rather than a copy, and only the loop in start reads it, so
     * entries added to it later reach neither the handlers nor the base class until start runs
     * again.
     */
    private Map<ControllerParameterSetKey, GravurePIVControllerParameterSet> gravurePIVModelMap;

    /**
     * Filled in start and handed to the base class through reconnect; this class does not read
     * these maps itself.
     */
    private Map<ControllerParameterSetKey, ItemValue> lengthTimeConstLowpassItemsMap;
    /**
     * Like its neighbours, after start this map has exactly the keys of the model map, each mapped
     * to whatever the matching getter of that key's parameter set returned.
     */
    private Map<ControllerParameterSetKey, ItemValue> lengthExtendedTimeConstLowpassItemsMap;
    private Map<ControllerParameterSetKey, ItemValue> pivTimeConstLowpassItemsMap;
    /**
     * The skip error limit and delay maps each come as a length, a lengthExtended and a piv
     * variant, the same three-way split as the time constant lowpass maps above.
     */
    private Map<ControllerParameterSetKey, ItemValue> lengthSkipErrorLimitItemsMap;
    private Map<ControllerParameterSetKey, ItemValue> lengthExtendedSkipErrorLimitItemsMap;
    private Map<ControllerParameterSetKey, ItemValue> pivSkipErrorLimitItemsMap;
    private Map<ControllerParameterSetKey, ItemValue> lengthSkipErrorDelayItemsMap;
    private Map<ControllerParameterSetKey, ItemValue> lengthExtendedSkipErrorDelayItemsMap;
    private Map<ControllerParameterSetKey, ItemValue> pivSkipErrorDelayItemsMap;
    /**
     * The two splice maps are handled exactly like the others in this class: filled in start and
     * handed on to reconnect.
     */
    private Map<ControllerParameterSetKey, ItemValue> spliceDisableItemsMap;
    private Map<ControllerParameterSetKey, ItemValue> spliceControlItemsMap;
    /**
     * The ten acceleration maps, positive ones first, keep the same order here, in the
     * constructor, in start and in the reconnect argument list. Java passes arguments by position,
     * so that order must match the parameters of reconnect.
     */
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
     * Each map in this group belongs to the ItemHandler with the matching name below, one map per
     * handler.
     */
    private Map<ControllerParameterSetKey, ItemValue> lengthFbConstItem;
    private Map<ControllerParameterSetKey, ItemValue> lengthExtendedFbConstItem;
    /**
     * Ends in ItemsMap unlike its neighbours, but it is one of the fourteen handler maps and is
     * passed to lengthFbGainItemHandler in start.
     */
    private Map<ControllerParameterSetKey, ItemValue> lengthFbGainItemsMap;
    private Map<ControllerParameterSetKey, ItemValue> lengthExtendedFbGainItem;
    private Map<ControllerParameterSetKey, ItemValue> lengthDeadBandItem;
    private Map<ControllerParameterSetKey, ItemValue> lengthExtendedDeadBandItem;
    private Map<ControllerParameterSetKey, ItemValue> lengthHysteresisItem;
    private Map<ControllerParameterSetKey, ItemValue> lengthExtendedHysteresisItem;
    private Map<ControllerParameterSetKey, ItemValue> lengthDPortionItem;
    private Map<ControllerParameterSetKey, ItemValue> lengthExtendedDPortionItem;

    /**
     * These four maps feed the handlers behind the setPIV...ValueSide setters and the
     * getPIV...ValueListenable getters.
     */
    private Map<ControllerParameterSetKey, ItemValue> pivDeadPeriodeItem;
    private Map<ControllerParameterSetKey, ItemValue> pivSwitchingPeriodeItem;
    private Map<ControllerParameterSetKey, ItemValue> pivDeadbandItem;
    private Map<ControllerParameterSetKey, ItemValue> pivSwitchingLevelItem;

    /**
     * Adding a parameter to this group means touching the field, its map, the constructor, the
     * loop and init in start, addListener, removeListener, shutdown, and a setter and getter pair.
     */
    private ItemHandler lengthFbConstItemHandler;
    /**
     * Each handler is created once in the constructor and never reassigned, so the same instance
     * is initialised by every start and shut down by every shutdown.
     */
    private ItemHandler lengthExtendedFbConstItemHandler;
    private ItemHandler lengthFbGainItemHandler;
    private ItemHandler lengthExtendedFbGainItemHandler;
    private ItemHandler lengthDeadBandItemHandler;
    private ItemHandler lengthExtendedDeadBandItemHandler;
    private ItemHandler lengthHysteresisItemHandler;
    private ItemHandler lengthExtendedHysteresisItemHandler;
    private ItemHandler lengthDPortionItemHandler;
    private ItemHandler lengthExtendedDPortionItemHandler;
    /**
     * The four PIV handlers come last here and in every list of calls below, matching the order of
     * the four PIV maps.
     */
    private ItemHandler pivDeadPeriodeItemHandler;
    private ItemHandler pivSwitchingPeriodeItemHandler;
    private ItemHandler pivDeadbandItemHandler;
    private ItemHandler pivSwitchingLevelItemHandler;

    /**
     * Only allocates empty maps and handlers; nothing is connected until start. The listenables go
     * to the base class and are also kept here, because addListener and removeListener register
     * the handlers' listeners on the same instances.
     */
    GravurePIVControllerParameterModelImpl(
        Listenable<List<MachineUnit>> selectedMachineUnitsListenable,
        Listenable<Integer> materialTypeListenable) {
       // Java requires this call first, so the fields of this class are still null while the base
       // constructor runs.
       super(selectedMachineUnitsListenable, materialTypeListenable);

        this.selectedMachineUnitsListenable = selectedMachineUnitsListenable;
        this.materialTypeListenable = materialTypeListenable;

        // Every map is created here and nowhere else; start only clears and refills it, so each
        // start hands the same map objects to reconnect and to the handlers' init.
        lengthTimeConstLowpassItemsMap = new HashMap<>();
        lengthExtendedTimeConstLowpassItemsMap = new HashMap<>();
        pivTimeConstLowpassItemsMap = new HashMap<>();
        lengthSkipErrorLimitItemsMap = new HashMap<>();
        lengthExtendedSkipErrorLimitItemsMap = new HashMap<>();
        pivSkipErrorLimitItemsMap = new HashMap<>();
        lengthSkipErrorDelayItemsMap = new HashMap<>();
        lengthExtendedSkipErrorDelayItemsMap = new HashMap<>();
        pivSkipErrorDelayItemsMap = new HashMap<>();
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

        // The fourteen handler maps are allocated in the same order as the handler fields, which
        // is also the order used by init, addListener, removeListener and shutdown.
        lengthFbConstItem = new HashMap<>();
        lengthExtendedFbConstItem = new HashMap<>();
        lengthFbGainItemsMap = new HashMap<>();
        lengthExtendedFbGainItem = new HashMap<>();
        lengthDeadBandItem = new HashMap<>();
        lengthExtendedDeadBandItem = new HashMap<>();
        lengthHysteresisItem = new HashMap<>();
        lengthExtendedHysteresisItem = new HashMap<>();
        lengthDPortionItem = new HashMap<>();
        lengthExtendedDPortionItem = new HashMap<>();
        pivDeadPeriodeItem = new HashMap<>();
        pivSwitchingPeriodeItem = new HashMap<>();
        pivDeadbandItem = new HashMap<>();
        pivSwitchingLevelItem = new HashMap<>();

        // A handler and its map are paired only by the init calls in start; creating them here in
        // matching order does not connect them.
        lengthFbConstItemHandler = new ItemHandler();
        lengthExtendedFbConstItemHandler = new ItemHandler();
        lengthFbGainItemHandler = new ItemHandler();
        lengthExtendedFbGainItemHandler = new ItemHandler();
        lengthDeadBandItemHandler = new ItemHandler();
        lengthExtendedDeadBandItemHandler = new ItemHandler();
        lengthHysteresisItemHandler = new ItemHandler();
        lengthExtendedHysteresisItemHandler = new ItemHandler();
        lengthDPortionItemHandler = new ItemHandler();
        lengthExtendedDPortionItemHandler = new ItemHandler();
        pivDeadPeriodeItemHandler = new ItemHandler();
        pivSwitchingPeriodeItemHandler = new ItemHandler();
        pivDeadbandItemHandler = new ItemHandler();
        pivSwitchingLevelItemHandler = new ItemHandler();
   }

    /**
     * Must run before any setter, getter or shutdown. Until then gravurePIVItems is null, the
     * handlers have no maps and no listeners are registered.
     */
    public void start(
         Map<ControllerParameterSetKey, GravurePIVControllerParameterSet> modelMap,
         GravurePIVItems items) {

        // Both fields are overwritten on every start, so the latest model map and items replace
        // any earlier ones.
        gravurePIVModelMap = modelMap;
        // items reaches reconnect below unchanged, and getItems returns this same reference.
        gravurePIVItems = items;

        // Clearing before refilling keeps keys from an earlier start out: if the last start had
        // keys A and B and this modelMap has only A, each map afterwards holds only A.
        lengthTimeConstLowpassItemsMap.clear();
        lengthExtendedTimeConstLowpassItemsMap.clear();
        pivTimeConstLowpassItemsMap.clear();
        lengthSkipErrorLimitItemsMap.clear();
        lengthExtendedSkipErrorLimitItemsMap.clear();
        pivSkipErrorLimitItemsMap.clear();
        lengthSkipErrorDelayItemsMap.clear();
        lengthExtendedSkipErrorDelayItemsMap.clear();
        pivSkipErrorDelayItemsMap.clear();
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
        // The handler maps are cleared in the same pass, so when init runs below the handlers
        // receive only the keys of the current modelMap.
        lengthFbConstItem.clear();
        lengthExtendedFbConstItem.clear();
        lengthFbGainItemsMap.clear();
        lengthExtendedFbGainItem.clear();
        lengthDeadBandItem.clear();
        lengthExtendedDeadBandItem.clear();
        lengthHysteresisItem.clear();
        lengthExtendedHysteresisItem.clear();
        lengthDPortionItem.clear();
        lengthExtendedDPortionItem.clear();
        pivDeadPeriodeItem.clear();
        pivSwitchingPeriodeItem.clear();
        pivDeadbandItem.clear();
        pivSwitchingLevelItem.clear();
        // Create temp map with specific items.
        for (Map.Entry<ControllerParameterSetKey, GravurePIVControllerParameterSet> set : gravurePIVModelMap.entrySet()) {
            // Every key of modelMap ends up in all thirty-five maps, twenty-one for the base class
            // and fourteen for the handlers. A key present in one map is therefore present in the
            // others. An empty modelMap leaves all of them empty.
            lengthTimeConstLowpassItemsMap.put(set.getKey(), set.getValue().getLengthTimeConstLowpassValueItem());
            // With three keys in modelMap the loop runs three times and makes 105 puts, leaving
            // three entries in each of the thirty-five maps. Keys of one entrySet are distinct, so
            // no put within a pass replaces another.
            lengthExtendedTimeConstLowpassItemsMap.put(set.getKey(), set.getValue().getLengthExtendedTimeConstLowpassValueItem());
            pivTimeConstLowpassItemsMap.put(set.getKey(), set.getValue().getPIVTimeConstLowpassValueItem());
            lengthSkipErrorLimitItemsMap.put(set.getKey(), set.getValue().getLengthSkipErrorLimitValueItem());
            lengthExtendedSkipErrorLimitItemsMap.put(set.getKey(), set.getValue().getLengthExtendedSkipErrorLimitValueItem());
            pivSkipErrorLimitItemsMap.put(set.getKey(), set.getValue().getPIVSkipErrorLimitValueItem());
            lengthSkipErrorDelayItemsMap.put(set.getKey(), set.getValue().getLengthSkipErrorDelayValueItem());
            lengthExtendedSkipErrorDelayItemsMap.put(set.getKey(), set.getValue().getLengthExtendedSkipErrorDelayValueItem());
            pivSkipErrorDelayItemsMap.put(set.getKey(), set.getValue().getPIVSkipErrorDelayValueItem());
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

            // The handler maps are filled from getters named ...Item rather than ...ValueItem. A
            // new handler parameter needs its own put here, or its handler is given an empty map.
            lengthFbConstItem.put(set.getKey(), set.getValue().getLengthFbConstItem());
            lengthExtendedFbConstItem.put(set.getKey(), set.getValue().getLengthExtendedFbConstItem());
            lengthFbGainItemsMap.put(set.getKey(), set.getValue().getLengthFbGainItem());
            lengthExtendedFbGainItem.put(set.getKey(), set.getValue().getLengthExtendedFbGainItem());
            lengthDeadBandItem.put(set.getKey(), set.getValue().getLengthDeadBandItem());
            lengthExtendedDeadBandItem.put(set.getKey(), set.getValue().getLengthExtendedDeadBandItem());
            lengthHysteresisItem.put(set.getKey(), set.getValue().getLengthHysteresisItem());
            lengthExtendedHysteresisItem.put(set.getKey(), set.getValue().getLengthExtendedHysteresisItem());
            lengthDPortionItem.put(set.getKey(), set.getValue().getLengthDPortionItem());
            lengthExtendedDPortionItem.put(set.getKey(), set.getValue().getLengthExtendedDPortionItem());
            // The four PIV handler maps are filled last, in the same order as their handlers are
            // initialised below.
            pivDeadPeriodeItem.put(set.getKey(), set.getValue().getPIVDeadPeriodeItem());
            pivSwitchingPeriodeItem.put(set.getKey(), set.getValue().getPIVSwitchingPeriodeItem());
            pivDeadbandItem.put(set.getKey(), set.getValue().getPIVDeadbandItem());
            pivSwitchingLevelItem.put(set.getKey(), set.getValue().getPIVSwitchingLevelItem());
         }
        // Init
        lengthFbConstItemHandler.init(lengthFbConstItem);
        // Every handler gets its map here, before addListener registers its listeners at the end
        // of start. As a result, no machine unit or material event can reach a handler that has no
        // map yet, so keep init ahead of the registration.
        lengthExtendedFbConstItemHandler.init(lengthExtendedFbConstItem);
        // Each init takes the map filled under the same name. Passing a neighbour's map would tie
        // that handler, and the setter and getter that use it, to another parameter's items.
        lengthFbGainItemHandler.init(lengthFbGainItemsMap);
        lengthExtendedFbGainItemHandler.init(lengthExtendedFbGainItem);
        lengthDeadBandItemHandler.init(lengthDeadBandItem);
        lengthExtendedDeadBandItemHandler.init(lengthExtendedDeadBandItem);
        lengthHysteresisItemHandler.init(lengthHysteresisItem);
        lengthExtendedHysteresisItemHandler.init(lengthExtendedHysteresisItem);
        lengthDPortionItemHandler.init(lengthDPortionItem);
        lengthExtendedDPortionItemHandler.init(lengthExtendedDPortionItem);
        pivDeadPeriodeItemHandler.init(pivDeadPeriodeItem);
        pivSwitchingPeriodeItemHandler.init(pivSwitchingPeriodeItem);
        pivDeadbandItemHandler.init(pivDeadbandItem);
        // All fourteen handlers have their maps before reconnect runs, so the local handlers are
        // initialised before the base class receives its twenty-one maps.
        pivSwitchingLevelItemHandler.init(pivSwitchingLevelItem);

        // The twenty-one maps passed here and gravurePIVItems go to the base class, which handles
        // them itself; this class only fills them. The remaining fourteen maps stay with the local
        // ItemHandlers, so a new parameter belongs to exactly one of the two groups.
        super.reconnect(
               lengthTimeConstLowpassItemsMap,
               lengthExtendedTimeConstLowpassItemsMap,
               pivTimeConstLowpassItemsMap,
               lengthSkipErrorLimitItemsMap,
               lengthExtendedSkipErrorLimitItemsMap,
               pivSkipErrorLimitItemsMap,
               lengthSkipErrorDelayItemsMap,
               lengthExtendedSkipErrorDelayItemsMap,
               pivSkipErrorDelayItemsMap,
               spliceDisableItemsMap,
               spliceControlItemsMap,
               accelerationPositivMinimumDeltaSpeedItemsMap,
               accelerationPositivMinimumDeltaTimeItemsMap,
               accelerationPositivDisableControllerItemsMap,
               accelerationPositivUseEventParameterItemsMap,
               accelerationPositivSpeedUpperLimitItemsMap,
               accelerationNegativeMinimumDeltaSpeedItemsMap,
               accelerationNegativeMinimumDeltaTimeItemsMap,
               accelerationNegativeDisableControllerItemsMap,
               accelerationNegativeUseEventParameterItemsMap,
               accelerationNegativeSpeedUpperLimitItemsMap,
               gravurePIVItems);

        // Add listener for status changes.
        addListener();
    }

    /**
     * Leaves the thirty-five maps, gravurePIVModelMap and gravurePIVItems as they are; only a
     * later start clears and refills the maps.
     */
    public void shutdown() {

        // The base class is disconnected first, then the fourteen local handlers are shut down,
        // and the listeners are removed last.
        super.disconnect();

        // The handlers' listeners stay registered on both listenables until removeListener runs
        // below, even though the handlers are already shut down here.
        lengthFbConstItemHandler.shutdown();
        lengthExtendedFbConstItemHandler.shutdown();
        lengthFbGainItemHandler.shutdown();
        lengthExtendedFbGainItemHandler.shutdown();
        lengthDeadBandItemHandler.shutdown();
        lengthExtendedDeadBandItemHandler.shutdown();
        lengthHysteresisItemHandler.shutdown();
        lengthExtendedHysteresisItemHandler.shutdown();
        lengthDPortionItemHandler.shutdown();
        lengthExtendedDPortionItemHandler.shutdown();
        pivDeadPeriodeItemHandler.shutdown();
        pivSwitchingPeriodeItemHandler.shutdown();
        pivDeadbandItemHandler.shutdown();
        // Last handler shut down; each of the fourteen handlers created in the constructor appears
        // exactly once in this list.
        pivSwitchingLevelItemHandler.shutdown();

        // Uses the two final listenable fields, so the listeners are removed from the same
        // instances they were added to.
        removeListener();
    }

    /**
     * Registers two listeners per handler, one on the selected machine units and one on the
     * material type. Fourteen handlers give twenty-eight registrations, and removeListener has to
     * undo every one of them.
     */
    private void addListener() {

        // Add the listener in the machine unit listenable.
        selectedMachineUnitsListenable.addListener(
            lengthFbConstItemHandler.getSelectedMachineUnitsListener());
        // Each block lists the handlers in field order, and removeListener repeats that order, so
        // when a handler is added the two methods can be compared line by line.
        selectedMachineUnitsListenable.addListener(
                lengthExtendedFbConstItemHandler.getSelectedMachineUnitsListener());
        selectedMachineUnitsListenable.addListener(
                lengthFbGainItemHandler.getSelectedMachineUnitsListener());
        selectedMachineUnitsListenable.addListener(
                lengthExtendedFbGainItemHandler.getSelectedMachineUnitsListener());
        selectedMachineUnitsListenable.addListener(
                lengthDeadBandItemHandler.getSelectedMachineUnitsListener());
        selectedMachineUnitsListenable.addListener(
                lengthExtendedDeadBandItemHandler.getSelectedMachineUnitsListener());
        selectedMachineUnitsListenable.addListener(
                lengthHysteresisItemHandler.getSelectedMachineUnitsListener());
        selectedMachineUnitsListenable.addListener(
                lengthExtendedHysteresisItemHandler.getSelectedMachineUnitsListener());
        selectedMachineUnitsListenable.addListener(
                lengthDPortionItemHandler.getSelectedMachineUnitsListener());
        selectedMachineUnitsListenable.addListener(
                lengthExtendedDPortionItemHandler.getSelectedMachineUnitsListener());
        // The four PIV handlers close the machine unit block, as they close every handler list in
        // this class.
        selectedMachineUnitsListenable.addListener(
                 pivDeadPeriodeItemHandler.getSelectedMachineUnitsListener());
        selectedMachineUnitsListenable.addListener(
                 pivSwitchingPeriodeItemHandler.getSelectedMachineUnitsListener());
        selectedMachineUnitsListenable.addListener(
                 pivDeadbandItemHandler.getSelectedMachineUnitsListener());
        selectedMachineUnitsListenable.addListener(
                 pivSwitchingLevelItemHandler.getSelectedMachineUnitsListener());


        // Second block: each handler's material type listener, all fourteen going to the one
        // materialTypeListenable.
        materialTypeListenable.addListener(lengthFbConstItemHandler.getMaterialTypeListener());
        materialTypeListenable.addListener(lengthExtendedFbConstItemHandler.getMaterialTypeListener());
        materialTypeListenable.addListener(lengthFbGainItemHandler.getMaterialTypeListener());
        materialTypeListenable.addListener(lengthExtendedFbGainItemHandler.getMaterialTypeListener());
        materialTypeListenable.addListener(lengthDeadBandItemHandler.getMaterialTypeListener());
        materialTypeListenable.addListener(lengthExtendedDeadBandItemHandler.getMaterialTypeListener());
        materialTypeListenable.addListener(lengthHysteresisItemHandler.getMaterialTypeListener());
        materialTypeListenable.addListener(lengthExtendedHysteresisItemHandler.getMaterialTypeListener());
        materialTypeListenable.addListener(lengthDPortionItemHandler.getMaterialTypeListener());
        materialTypeListenable.addListener(lengthExtendedDPortionItemHandler.getMaterialTypeListener());
        materialTypeListenable.addListener(pivDeadPeriodeItemHandler.getMaterialTypeListener());
        materialTypeListenable.addListener(pivSwitchingPeriodeItemHandler.getMaterialTypeListener());
        materialTypeListenable.addListener(pivDeadbandItemHandler.getMaterialTypeListener());
        // Last of the twenty-eight registrations, fourteen per listenable.
        materialTypeListenable.addListener(pivSwitchingLevelItemHandler.getMaterialTypeListener());

    }

    /**
     * Removal only works if each handler returns the same listener objects from
     * getSelectedMachineUnitsListener and getMaterialTypeListener that it returned in addListener.
     * A handler that built a new listener per call would leave the first one registered. This
     * method must list the same fourteen handlers as addListener.
     */
    private void removeListener() {

        // remove the listener for machine unit change event
        selectedMachineUnitsListenable.removeListener(lengthFbConstItemHandler.getSelectedMachineUnitsListener());
        // Same fourteen handlers in the same order as the machine unit block of addListener.
        selectedMachineUnitsListenable.removeListener(lengthExtendedFbConstItemHandler.getSelectedMachineUnitsListener());
        selectedMachineUnitsListenable.removeListener(lengthFbGainItemHandler.getSelectedMachineUnitsListener());
        selectedMachineUnitsListenable.removeListener(lengthExtendedFbGainItemHandler.getSelectedMachineUnitsListener());
        selectedMachineUnitsListenable.removeListener(lengthDeadBandItemHandler.getSelectedMachineUnitsListener());
        selectedMachineUnitsListenable.removeListener(lengthExtendedDeadBandItemHandler.getSelectedMachineUnitsListener());
        selectedMachineUnitsListenable.removeListener(lengthHysteresisItemHandler.getSelectedMachineUnitsListener());
        selectedMachineUnitsListenable.removeListener(lengthExtendedHysteresisItemHandler.getSelectedMachineUnitsListener());
        selectedMachineUnitsListenable.removeListener(lengthDPortionItemHandler.getSelectedMachineUnitsListener());
        selectedMachineUnitsListenable.removeListener(lengthExtendedDPortionItemHandler.getSelectedMachineUnitsListener());
        selectedMachineUnitsListenable.removeListener(pivDeadPeriodeItemHandler.getSelectedMachineUnitsListener());
        selectedMachineUnitsListenable.removeListener(pivSwitchingPeriodeItemHandler.getSelectedMachineUnitsListener());
        selectedMachineUnitsListenable.removeListener(pivDeadbandItemHandler.getSelectedMachineUnitsListener());
        selectedMachineUnitsListenable.removeListener(pivSwitchingLevelItemHandler.getSelectedMachineUnitsListener());

        // remove the listener for material change event
        materialTypeListenable.removeListener(lengthFbConstItemHandler.getMaterialTypeListener());
        // Mirrors the material type block of addListener; a handler left out here would keep its
        // material type listener registered after shutdown.
        materialTypeListenable.removeListener(lengthExtendedFbConstItemHandler.getMaterialTypeListener());
        materialTypeListenable.removeListener(lengthFbGainItemHandler.getMaterialTypeListener());
        materialTypeListenable.removeListener(lengthExtendedFbGainItemHandler.getMaterialTypeListener());
        materialTypeListenable.removeListener(lengthDeadBandItemHandler.getMaterialTypeListener());
        materialTypeListenable.removeListener(lengthExtendedDeadBandItemHandler.getMaterialTypeListener());
        materialTypeListenable.removeListener(lengthHysteresisItemHandler.getMaterialTypeListener());
        materialTypeListenable.removeListener(lengthExtendedHysteresisItemHandler.getMaterialTypeListener());
        materialTypeListenable.removeListener(lengthDPortionItemHandler.getMaterialTypeListener());
        materialTypeListenable.removeListener(lengthExtendedDPortionItemHandler.getMaterialTypeListener());
        materialTypeListenable.removeListener(pivDeadPeriodeItemHandler.getMaterialTypeListener());
        materialTypeListenable.removeListener(pivSwitchingPeriodeItemHandler.getMaterialTypeListener());
        materialTypeListenable.removeListener(pivDeadbandItemHandler.getMaterialTypeListener());
        // Ends the fourteen removals on materialTypeListenable, matching the fourteen additions
        // made there.
        materialTypeListenable.removeListener(pivSwitchingLevelItemHandler.getMaterialTypeListener());


    }

    /**
     * The same reference that was given to start and forwarded to reconnect; shutdown does not
     * reset it.
     */
    @Override
    public GravurePIVItems getItems() {
        // Null until start has been called.
        return gravurePIVItems;
    }

    @Override
    public void setFbConstValueLength(int value) {
        // The value goes straight to the handler; no range check happens in this class.
        lengthFbConstItemHandler.setValue(value);
    }

    /**
     * Forwards to the handler whose map was filled from getLengthExtendedFbConstItem of each
     * parameter set; getFbConstValueLengthExtendedListenable returns that same handler's
     * listenable.
     */
    @Override
    public void setFbConstValueLengthExtended(int value) {
        lengthExtendedFbConstItemHandler.setValue(value);
    }

    /**
     * Goes to the handler fed from getLengthFbGainItem, the one map named lengthFbGainItemsMap;
     * getFbGainValueLengthListenable returns its listenable.
     */
    @Override
    public void setFbGainValueLength(int value) {
        lengthFbGainItemHandler.setValue(value);
    }

    /**
     * Goes to the handler filled from getLengthExtendedFbGainItem, whose map field is
     * lengthExtendedFbGainItem.
     */
    @Override
    public void setFbGainValueLengthExtended(int value) {
        lengthExtendedFbGainItemHandler.setValue(value);
    }


    /**
     * Reaches the handler built on getLengthDeadBandItem values, whose listenable
     * getDeadBandValueLengthListenable returns.
     */
    @Override
    public void setDeadBandValueLength(int value) {
        lengthDeadBandItemHandler.setValue(value);
    }

    @Override
    public void setDeadBandValueLengthExtended(int value) {
        lengthExtendedDeadBandItemHandler.setValue(value);
    }

    /**
     * The hysteresis setters pair with the hysteresis getters below through the same two handlers,
     * one for Length and one for LengthExtended.
     */
    @Override
    public void setHysteresisValueLength(int value) {
        lengthHysteresisItemHandler.setValue(value);
    }

    @Override
    public void setHysteresisValueLengthExtended(int value) {
        lengthExtendedHysteresisItemHandler.setValue(value);
    }

    /**
     * DPortion values go to the handler filled from getLengthDPortionItem.
     */
    @Override
    public void setDPortionValueLength(int value) {
        lengthDPortionItemHandler.setValue(value);
    }

    @Override
    public void setDPortionValueLengthExtended(int value) {
        lengthExtendedDPortionItemHandler.setValue(value);
    }

    /**
     * The four setters ending in ValueSide drive the PIV handlers. Their getters drop the Side
     * suffix, for example getPIVDeadPeriodeValueListenable for this one.
     */
    @Override
    public void setPIVDeadPeriodeValueSide(int value) {
        pivDeadPeriodeItemHandler.setValue(value);
    }

    @Override
    public void setPIVSwitchingPeriodeValueSide(int value) {
        pivSwitchingPeriodeItemHandler.setValue(value);
    }

    /**
     * Forwards to the handler whose map holds getPIVDeadbandItem of each parameter set.
     */
    @Override
    public void setPIVDeadbandValueSide(int value) {
            pivDeadbandItemHandler.setValue(value);
    }

    @Override
    public void setPIVSwitchingLevelValueSide(int value) {
                // Last setter; like the others it passes the int on unchanged and reads no map in
                // this class.
                pivSwitchingLevelItemHandler.setValue(value);
    }

    @Override
    public Listenable<TristateInteger> getFbConstValueLengthListenable() {
        // Returns the handler's own listenable, typed as TristateInteger rather than int.
        return lengthFbConstItemHandler.getItemListenable();
    }

    /**
     * Returns the listenable of the handler that setFbConstValueLengthExtended writes to.
     */
    @Override
    public Listenable<TristateInteger> getFbConstValueLengthExtendedListenable() {
        return lengthExtendedFbConstItemHandler.getItemListenable();
    }

    /**
     * Handler fed by lengthFbGainItemsMap, the target of setFbGainValueLength.
     */
    @Override
    public Listenable<TristateInteger> getFbGainValueLengthListenable() {
        return lengthFbGainItemHandler.getItemListenable();
    }

    /**
     * Listenable of the handler that setFbGainValueLengthExtended writes to.
     */
    @Override
    public Listenable<TristateInteger> getFbGainValueLengthExtendedListenable() {
        return lengthExtendedFbGainItemHandler.getItemListenable();
    }

    /**
     * Listenable of the handler that setDeadBandValueLength writes to.
     */
    @Override
    public Listenable<TristateInteger> getDeadBandValueLengthListenable() {
        return lengthDeadBandItemHandler.getItemListenable();
    }

    @Override
    public Listenable<TristateInteger> getDeadBandValueLengthExtendedListenable() {
        return lengthExtendedDeadBandItemHandler.getItemListenable();
    }

    /**
     * Returns the listenable of lengthHysteresisItemHandler, which setHysteresisValueLength writes
     * to.
     */
    @Override
    public Listenable<TristateInteger> getHysteresisValueLengthListenable() {
        return lengthHysteresisItemHandler.getItemListenable();
    }

    @Override
    public Listenable<TristateInteger> getHysteresisValueLengthExtendedListenable() {
        return lengthExtendedHysteresisItemHandler.getItemListenable();
    }

    /**
     * Listenable of the handler fed from getLengthDPortionItem and written by
     * setDPortionValueLength.
     */
    @Override
    public Listenable<TristateInteger> getDPortionValueLengthListenable() {
        return lengthDPortionItemHandler.getItemListenable();
    }

    @Override
    public Listenable<TristateInteger> getDPortionValueLengthExtendedListenable() {
        return lengthExtendedDPortionItemHandler.getItemListenable();
    }

    /**
     * Getter for the handler that setPIVDeadPeriodeValueSide writes to; its name drops the Side
     * suffix of the setter.
     */
    @Override
    public Listenable<TristateInteger> getPIVDeadPeriodeValueListenable() {
        return pivDeadPeriodeItemHandler.getItemListenable();
    }

    @Override
    public Listenable<TristateInteger> getPIVSwitchingPeriodeValueListenable() {
        return pivSwitchingPeriodeItemHandler.getItemListenable();
    }

    /**
     * Returns the listenable of pivDeadbandItemHandler, which setPIVDeadbandValueSide writes to.
     */
    @Override
    public Listenable<TristateInteger> getPIVDeadbandValueListenable() {
        return pivDeadbandItemHandler.getItemListenable();
    }

    @Override
    public Listenable<TristateInteger> getPIVSwitchingLevelValueListenable() {
        // Listenable of the handler written by setPIVSwitchingLevelValueSide, the last of the
        // fourteen setter and getter pairs.
        return pivSwitchingLevelItemHandler.getItemListenable();

    }
}
