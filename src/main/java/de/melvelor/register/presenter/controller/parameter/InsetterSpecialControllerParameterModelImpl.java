/*
 * Splits a map of insetter-special parameter sets, keyed by ControllerParameterSetKey, into one
 * key-to-item map per parameter, so that each map holds one parameter's items across all sets.
 * start() is the only way data comes in: it refills 57 such maps, gives 36 of them to ItemHandler
 * objects and passes the other 21 to the base class through reconnect(). The handlers and the base
 * class then hold references to these same map instances, which this class keeps and reuses for
 * its whole life. User edits arrive through the int setters, which forward to a handler, and each
 * handler exposes a TristateInteger listenable through a getter. Selection and material-type
 * changes reach the handlers only through the listeners that addListener() attaches and
 * removeListener() detaches.
 */
package de.melvelor.register.presenter.controller.parameter;

import de.melvelor.loosecoupling.property.Listenable;
import de.melvelor.register.domain.config.items.InsetterSpecialItems;
import de.melvelor.register.machine.api.units.MachineUnit;
import de.melvelor.register.presenter.controller.parameter.data.ControllerParameterSetKey;
import de.melvelor.register.presenter.controller.parameter.data.InsetterSpecialControllerParameterSet;
import de.melvelor.register.presenter.controller.parameter.meta.ItemValue;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Presentation model for the insetter-special controller parameters, one item per
 * ControllerParameterSetKey for each parameter. The parameters fall into two groups. 21 are handed
 * to the base class through reconnect(). 36 each have their own map and ItemHandler here. The
 * lifecycle is constructor, then start(), then shutdown(). Adding a parameter to the handler group
 * means adding it in every list of this class: the map field, the handler field, both constructor
 * blocks, the start() loop, the init() call, shutdown(), both blocks of addListener() and
 * removeListener(), a setter and a listenable getter. Each list keeps the same order.
 */
public class InsetterSpecialControllerParameterModelImpl extends CommonControllerParameterModelImpl
    implements InsetterSpecialControllerParameterModel {

  /**
   * Carries the selected machine units as a List of MachineUnit. addListener() attaches one
   * listener from each of the 36 handlers to it, so a single selection change is delivered to 36
   * handler listeners from this class alone.
   */
  private final Listenable<List<MachineUnit>> selectedMachineUnitsListenable;
  /**
   * Carries the material type as an Integer and, like the selection listenable, gets one listener
   * per handler. Neither field is null-checked here; a null listenable would throw
   * NullPointerException at the first addListener() call inside start(), after the maps, handlers
   * and base class have already been set up.
   */
  private final Listenable<Integer> materialTypeListenable;
  /**
   * Assigned in start(); null until then.
   */
  private Map<ControllerParameterSetKey, InsetterSpecialControllerParameterSet> insetterSpecialModelMap;
  /**
   * Assigned in start(); null until then, and returned by getItems().
   */
  private InsetterSpecialItems insetterSpecialItems;

  /**
   * The 21 maps from here to accelerationNegativeSpeedUpperLimitItemsMap are filled in start() and
   * handed to the base class via reconnect(). This class keeps no ItemHandler for them.
   */
  private Map<ControllerParameterSetKey, ItemValue> lengthTimeConstLowpassItemsMap;
  /**
   * Map names in this group combine a prefix (length, lengthExtended, side) with a quantity. The
   * set getter for each map is the map name with ItemsMap replaced by ValueItem. For example,
   * lengthExtendedTimeConstLowpassItemsMap is filled from
   * getLengthExtendedTimeConstLowpassValueItem().
   */
  private Map<ControllerParameterSetKey, ItemValue> lengthExtendedTimeConstLowpassItemsMap;
  private Map<ControllerParameterSetKey, ItemValue> sideTimeConstLowpassItemsMap;
  /**
   * The three SkipErrorLimit maps and the three SkipErrorDelay maps repeat the length,
   * lengthExtended, side triple of the TimeConstLowpass maps above. reconnect() takes all nine in
   * that order as its first nine arguments, so the order of this argument list matters while the
   * order of these field declarations does not.
   */
  private Map<ControllerParameterSetKey, ItemValue> lengthSkipErrorLimitItemsMap;
  private Map<ControllerParameterSetKey, ItemValue> lengthExtendedSkipErrorLimitItemsMap;
  private Map<ControllerParameterSetKey, ItemValue> sideSkipErrorLimitItemsMap;
  private Map<ControllerParameterSetKey, ItemValue> lengthSkipErrorDelayItemsMap;
  private Map<ControllerParameterSetKey, ItemValue> lengthExtendedSkipErrorDelayItemsMap;
  private Map<ControllerParameterSetKey, ItemValue> sideSkipErrorDelayItemsMap;
  /**
   * The two splice maps sit between the nine triple maps and the ten acceleration maps and are the
   * tenth and eleventh map arguments of reconnect().
   */
  private Map<ControllerParameterSetKey, ItemValue> spliceDisableItemsMap;
  private Map<ControllerParameterSetKey, ItemValue> spliceControlItemsMap;
  /**
   * Five accelerationPositiv maps follow, then five accelerationNegative maps with the same
   * suffixes: MinimumDeltaSpeed, MinimumDeltaTime, DisableController, UseEventParameter,
   * SpeedUpperLimit. Both runs appear in this order in the constructor, the clear() block, the
   * fill loop and the reconnect() call.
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
  /**
   * Last map of the base-class group. In reconnect() it is the 21st map argument, directly
   * followed by insetterSpecialItems.
   */
  private Map<ControllerParameterSetKey, ItemValue> accelerationNegativeSpeedUpperLimitItemsMap;
  /**
   * Each of the 36 maps from here on backs exactly one ItemHandler below, in the same order. They
   * lack the "ItemsMap" suffix of the group above but hold the same key-to-item mapping.
   */
  private Map<ControllerParameterSetKey, ItemValue> sideFbConstItem;
  /**
   * The first six maps of this group start with side, while their public setters and getters put
   * Side at the end. For example, setFbConstValueSide() reaches the handler that start()
   * initialises with sideFbConstItem.
   */
  private Map<ControllerParameterSetKey, ItemValue> sideFbGainItem;
  private Map<ControllerParameterSetKey, ItemValue> sideDeadBandItem;
  private Map<ControllerParameterSetKey, ItemValue> sideHysteresisItem;
  private Map<ControllerParameterSetKey, ItemValue> sideDPortionItem;
  private Map<ControllerParameterSetKey, ItemValue> sideIPortionItem;
  /**
   * From levelInfluenceItem on, names have no side prefix, and the setter and getter names follow
   * the field name without Item, as in setLevelInfluenceValue() and
   * getLevelInfluenceValueListenable().
   */
  private Map<ControllerParameterSetKey, ItemValue> levelInfluenceItem;
  /**
   * Four manCom maps in two pairs, Slow then Fast, each Forward then Backward. Every list in this
   * class keeps that order.
   */
  private Map<ControllerParameterSetKey, ItemValue> manComSlowForwardItem;
  private Map<ControllerParameterSetKey, ItemValue> manComSlowBackwardItem;
  private Map<ControllerParameterSetKey, ItemValue> manComFastForwardItem;
  private Map<ControllerParameterSetKey, ItemValue> manComFastBackwardItem;
  /**
   * Two triples follow, insetterD then insetterP, each in the order Portion, Deadband, Limit.
   */
  private Map<ControllerParameterSetKey, ItemValue> insetterDPortionItem;
  private Map<ControllerParameterSetKey, ItemValue> insetterDDeadbandItem;
  private Map<ControllerParameterSetKey, ItemValue> insetterDLimitItem;
  private Map<ControllerParameterSetKey, ItemValue> insetterPPortionItem;
  private Map<ControllerParameterSetKey, ItemValue> insetterPDeadbandItem;
  private Map<ControllerParameterSetKey, ItemValue> insetterPLimitItem;
  /**
   * The two niveau maps are filled from getNiveauIPortionLabelItem() and
   * getNiveauPPortionLabelItem(). These are the only getters in the fill loop that carry Label in
   * their name, although the map names do not.
   */
  private Map<ControllerParameterSetKey, ItemValue> niveauIPortionItem;
  private Map<ControllerParameterSetKey, ItemValue> niveauPPortionItem;
  /**
   * tachoOffsetItem is the last named parameter before the numbered run. Its handler is the
   * twentieth, so the sixteen format handlers are the 21st to 36th.
   */
  private Map<ControllerParameterSetKey, ItemValue> tachoOffsetItem;
  /**
   * Sixteen numbered format maps, insetterFormat1Item to insetterFormat16Item. Each is filled from
   * the getter with the same number, so the number alone ties a map to its handler, its setter and
   * its getter.
   */
  private Map<ControllerParameterSetKey, ItemValue> insetterFormat1Item;
  private Map<ControllerParameterSetKey, ItemValue> insetterFormat2Item;
  private Map<ControllerParameterSetKey, ItemValue> insetterFormat3Item;
  private Map<ControllerParameterSetKey, ItemValue> insetterFormat4Item;
  private Map<ControllerParameterSetKey, ItemValue> insetterFormat5Item;
  private Map<ControllerParameterSetKey, ItemValue> insetterFormat6Item;
  private Map<ControllerParameterSetKey, ItemValue> insetterFormat7Item;
  private Map<ControllerParameterSetKey, ItemValue> insetterFormat8Item;
  private Map<ControllerParameterSetKey, ItemValue> insetterFormat9Item;
  private Map<ControllerParameterSetKey, ItemValue> insetterFormat10Item;
  private Map<ControllerParameterSetKey, ItemValue> insetterFormat11Item;
  private Map<ControllerParameterSetKey, ItemValue> insetterFormat12Item;
  private Map<ControllerParameterSetKey, ItemValue> insetterFormat13Item;
  private Map<ControllerParameterSetKey, ItemValue> insetterFormat14Item;
  private Map<ControllerParameterSetKey, ItemValue> insetterFormat15Item;
  /**
   * Last map of the handler group. Twenty named maps plus sixteen format maps give the 36 that
   * have handlers.
   */
  private Map<ControllerParameterSetKey, ItemValue> insetterFormat16Item;

  /**
   * One handler per map of the second group, created in the constructor and never replaced. Each
   * one is registered on both listenables, 72 registrations in total.
   */
  private ItemHandler sideFbConstItemHandler;
  private ItemHandler sideFbGainItemHandler;
  private ItemHandler sideDeadBandItemHandler;
  private ItemHandler sideHysteresisItemHandler;
  private ItemHandler sideDPortionItemHandler;
  private ItemHandler sideIPortionItemHandler;
  private ItemHandler levelInfluenceItemHandler;
  private ItemHandler manComSlowForwardItemHandler;
  private ItemHandler manComSlowBackwardItemHandler;
  private ItemHandler manComFastForwardItemHandler;
  private ItemHandler manComFastBackwardItemHandler;
  private ItemHandler insetterDPortionItemHandler;
  private ItemHandler insetterDDeadbandItemHandler;
  private ItemHandler insetterDLimitItemHandler;
  private ItemHandler insetterPPortionItemHandler;
  private ItemHandler insetterPDeadbandItemHandler;
  private ItemHandler insetterPLimitItemHandler;
  private ItemHandler niveauIPortionItemHandler;
  private ItemHandler niveauPPortionItemHandler;
  private ItemHandler tachoOffsetItemHandler;
  /**
   * The sixteen format handlers mirror the format maps. Each handler's number must match the map
   * passed to it in start(), the setter that forwards to it and the getter that exposes its
   * listenable.
   */
  private ItemHandler insetterFormat1ItemHandler;
  private ItemHandler insetterFormat2ItemHandler;
  private ItemHandler insetterFormat3ItemHandler;
  private ItemHandler insetterFormat4ItemHandler;
  private ItemHandler insetterFormat5ItemHandler;
  private ItemHandler insetterFormat6ItemHandler;
  private ItemHandler insetterFormat7ItemHandler;
  private ItemHandler insetterFormat8ItemHandler;
  private ItemHandler insetterFormat9ItemHandler;
  private ItemHandler insetterFormat10ItemHandler;
  private ItemHandler insetterFormat11ItemHandler;
  private ItemHandler insetterFormat12ItemHandler;
  private ItemHandler insetterFormat13ItemHandler;
  private ItemHandler insetterFormat14ItemHandler;
  private ItemHandler insetterFormat15ItemHandler;
  /**
   * Last handler. This field order is the order used for init(), shutdown() and both blocks of
   * each listener method.
   */
  private ItemHandler insetterFormat16ItemHandler;

  /**
   * Package-private, so instances are created only from within this package. Construction only
   * allocates empty maps and unconnected handlers. Nothing is registered on either listenable
   * until start().
   */
  InsetterSpecialControllerParameterModelImpl(
      Listenable<List<MachineUnit>> selectedMachineUnitsListenable,
      Listenable<Integer> materialTypeListenable) {
    // Java runs the super call before any assignment below, so while the base constructor runs,
    // every field of this class, the final listenables included, is still null.
    super(selectedMachineUnitsListenable, materialTypeListenable);

    // The base class receives these too. They are also kept here because addListener() and
    // removeListener() register the handlers on them. Being final, the listenable used for removal
    // is always the one used for registration.
    this.selectedMachineUnitsListenable = selectedMachineUnitsListenable;
    this.materialTypeListenable = materialTypeListenable;

    // The maps are created once and never replaced. start() fills these instances and passes them
    // to the handlers and the base class, so every holder of a reference keeps pointing at the
    // same map across start() calls.
    this.lengthTimeConstLowpassItemsMap = new HashMap<>();
    this.lengthExtendedTimeConstLowpassItemsMap = new HashMap<>();
    this.sideTimeConstLowpassItemsMap = new HashMap<>();
    this.lengthSkipErrorLimitItemsMap = new HashMap<>();
    this.lengthExtendedSkipErrorLimitItemsMap = new HashMap<>();
    this.sideSkipErrorLimitItemsMap = new HashMap<>();
    this.lengthSkipErrorDelayItemsMap = new HashMap<>();
    this.lengthExtendedSkipErrorDelayItemsMap = new HashMap<>();
    this.sideSkipErrorDelayItemsMap = new HashMap<>();
    this.spliceDisableItemsMap = new HashMap<>();
    this.spliceControlItemsMap = new HashMap<>();
    this.accelerationPositivMinimumDeltaSpeedItemsMap = new HashMap<>();
    this.accelerationPositivMinimumDeltaTimeItemsMap = new HashMap<>();
    this.accelerationPositivDisableControllerItemsMap = new HashMap<>();
    this.accelerationPositivUseEventParameterItemsMap = new HashMap<>();
    this.accelerationPositivSpeedUpperLimitItemsMap = new HashMap<>();
    this.accelerationNegativeMinimumDeltaSpeedItemsMap = new HashMap<>();
    this.accelerationNegativeMinimumDeltaTimeItemsMap = new HashMap<>();
    this.accelerationNegativeDisableControllerItemsMap = new HashMap<>();
    this.accelerationNegativeUseEventParameterItemsMap = new HashMap<>();
    this.accelerationNegativeSpeedUpperLimitItemsMap = new HashMap<>();
    // From sideFbConstItem on, each map gets a handler. Allocating all 57 maps here means the
    // clear() calls in start() never meet a null map, even on the first start().
    this.sideFbConstItem = new HashMap<>();
    this.sideFbGainItem = new HashMap<>();
    this.sideDeadBandItem = new HashMap<>();
    this.sideHysteresisItem = new HashMap<>();
    this.sideDPortionItem = new HashMap<>();
    this.sideIPortionItem = new HashMap<>();
    this.levelInfluenceItem = new HashMap<>();
    this.manComSlowForwardItem = new HashMap<>();
    this.manComSlowBackwardItem = new HashMap<>();
    this.manComFastForwardItem = new HashMap<>();
    this.manComFastBackwardItem = new HashMap<>();
    this.insetterDPortionItem = new HashMap<>();
    this.insetterDDeadbandItem = new HashMap<>();
    this.insetterDLimitItem = new HashMap<>();
    this.insetterPPortionItem = new HashMap<>();
    this.insetterPDeadbandItem = new HashMap<>();
    this.insetterPLimitItem= new HashMap<>();
    this.niveauIPortionItem = new HashMap<>();
    this.niveauPPortionItem = new HashMap<>();
    this.tachoOffsetItem = new HashMap<>();
    this.insetterFormat1Item= new HashMap<>();
    this.insetterFormat2Item= new HashMap<>();
    this.insetterFormat3Item= new HashMap<>();
    this.insetterFormat4Item= new HashMap<>();
    this.insetterFormat5Item= new HashMap<>();
    this.insetterFormat6Item= new HashMap<>();
    this.insetterFormat7Item= new HashMap<>();
    this.insetterFormat8Item= new HashMap<>();
    this.insetterFormat9Item= new HashMap<>();
    this.insetterFormat10Item= new HashMap<>();
    this.insetterFormat11Item= new HashMap<>();
    this.insetterFormat12Item= new HashMap<>();
    this.insetterFormat13Item= new HashMap<>();
    this.insetterFormat14Item= new HashMap<>();
    this.insetterFormat15Item= new HashMap<>();
    // Last of the 57 allocations: 21 for the base-class group before sideFbConstItem, and 36 for
    // the handler group from sideFbConstItem on.
    this.insetterFormat16Item= new HashMap<>();

    // The handlers start out unconnected. Each gets its map only through init() in start().
    this.sideFbConstItemHandler = new ItemHandler();
    // These handlers exist from construction on, so the setters and listenable getters can be
    // called before start(). They then reach a handler whose init() has not run yet.
    this.sideFbGainItemHandler = new ItemHandler();
    this.sideDeadBandItemHandler = new ItemHandler();
    this.sideHysteresisItemHandler = new ItemHandler();
    this.sideDPortionItemHandler = new ItemHandler();
    this.sideIPortionItemHandler = new ItemHandler();
    this.levelInfluenceItemHandler = new ItemHandler();
    this.manComSlowForwardItemHandler = new ItemHandler();
    this.manComSlowBackwardItemHandler = new ItemHandler();
    this.manComFastForwardItemHandler = new ItemHandler();
    this.manComFastBackwardItemHandler = new ItemHandler();
    this.insetterDPortionItemHandler = new ItemHandler();
    this.insetterDDeadbandItemHandler = new ItemHandler();
    this.insetterDLimitItemHandler = new ItemHandler();
    this.insetterPPortionItemHandler = new ItemHandler();
    this.insetterPDeadbandItemHandler = new ItemHandler();
    this.insetterPLimitItemHandler= new ItemHandler();
    this.niveauIPortionItemHandler = new ItemHandler();
    this.niveauPPortionItemHandler = new ItemHandler();
    this.tachoOffsetItemHandler = new ItemHandler();
    this.insetterFormat1ItemHandler= new ItemHandler();
    this.insetterFormat2ItemHandler= new ItemHandler();
    this.insetterFormat3ItemHandler= new ItemHandler();
    this.insetterFormat4ItemHandler= new ItemHandler();
    this.insetterFormat5ItemHandler= new ItemHandler();
    this.insetterFormat6ItemHandler= new ItemHandler();
    this.insetterFormat7ItemHandler= new ItemHandler();
    this.insetterFormat8ItemHandler= new ItemHandler();
    this.insetterFormat9ItemHandler= new ItemHandler();
    this.insetterFormat10ItemHandler= new ItemHandler();
    this.insetterFormat11ItemHandler= new ItemHandler();
    this.insetterFormat12ItemHandler= new ItemHandler();
    this.insetterFormat13ItemHandler= new ItemHandler();
    this.insetterFormat14ItemHandler= new ItemHandler();
    this.insetterFormat15ItemHandler= new ItemHandler();
    // After this line the object holds 57 empty maps and 36 handlers. Nothing is attached to
    // either listenable, and getItems() still returns null.
    this.insetterFormat16ItemHandler= new ItemHandler();
  }

  /**
   * Precondition: insetterSpecialModelMap must not be null, and insetterSpecialItems is stored as
   * given. The steps run in a fixed order: fill the maps, init the handlers, reconnect the base
   * class, register the listeners. Each later step depends on the one before.
   */
  public void start(Map<ControllerParameterSetKey, InsetterSpecialControllerParameterSet> insetterSpecialModelMap,
      InsetterSpecialItems insetterSpecialItems) {
    // Both arguments are kept by reference, not copied. getItems() returns this same object.
    this.insetterSpecialModelMap = insetterSpecialModelMap;
    // insetterSpecialItems is not checked. Whatever is passed, null included, is handed to
    // reconnect() below and returned by getItems().
    this.insetterSpecialItems = insetterSpecialItems;

    // Clearing keeps each map instance and only empties it. Example: a first start() with keys A
    // and B, then a second with only A, leaves each map holding just A. Without the clear, the
    // items for B would still sit in all 57 maps, and the handlers and base class, which see these
    // same instances, would still find them.
    this.lengthTimeConstLowpassItemsMap.clear();
    this.lengthExtendedTimeConstLowpassItemsMap.clear();
    this.sideTimeConstLowpassItemsMap.clear();
    this.lengthSkipErrorLimitItemsMap.clear();
    this.lengthExtendedSkipErrorLimitItemsMap.clear();
    this.sideSkipErrorLimitItemsMap.clear();
    this.lengthSkipErrorDelayItemsMap.clear();
    this.lengthExtendedSkipErrorDelayItemsMap.clear();
    this.sideSkipErrorDelayItemsMap.clear();
    this.spliceDisableItemsMap.clear();
    this.spliceControlItemsMap.clear();
    this.accelerationPositivMinimumDeltaSpeedItemsMap.clear();
    this.accelerationPositivMinimumDeltaTimeItemsMap.clear();
    this.accelerationPositivDisableControllerItemsMap.clear();
    this.accelerationPositivUseEventParameterItemsMap.clear();
    this.accelerationPositivSpeedUpperLimitItemsMap.clear();
    this.accelerationNegativeMinimumDeltaSpeedItemsMap.clear();
    this.accelerationNegativeMinimumDeltaTimeItemsMap.clear();
    this.accelerationNegativeDisableControllerItemsMap.clear();
    this.accelerationNegativeUseEventParameterItemsMap.clear();
    this.accelerationNegativeSpeedUpperLimitItemsMap.clear();
    // Clearing of the handler group starts here. Nothing in this method reads the maps between
    // these clear() calls and the loop below, so their order within the block has no effect.
    this.sideFbConstItem.clear();
    this.sideFbGainItem.clear();
    this.sideDeadBandItem.clear();
    this.sideHysteresisItem.clear();
    this.sideDPortionItem.clear();
    this.sideIPortionItem.clear();
    this.levelInfluenceItem.clear();
    this.manComSlowForwardItem.clear();
    this.manComSlowBackwardItem.clear();
    this.manComFastForwardItem.clear();
    this.manComFastBackwardItem.clear();
    this.insetterDPortionItem.clear();
    this.insetterDDeadbandItem.clear();
    this.insetterDLimitItem.clear();
    this.insetterPPortionItem.clear();
    this.insetterPDeadbandItem.clear();
    this.insetterPLimitItem.clear();
    this.niveauIPortionItem.clear();
    this.niveauPPortionItem.clear();
    this.tachoOffsetItem.clear();
    this.insetterFormat1Item.clear();
    this.insetterFormat2Item.clear();
    this.insetterFormat3Item.clear();
    this.insetterFormat4Item.clear();
    this.insetterFormat5Item.clear();
    this.insetterFormat6Item.clear();
    this.insetterFormat7Item.clear();
    this.insetterFormat8Item.clear();
    this.insetterFormat9Item.clear();
    this.insetterFormat10Item.clear();
    this.insetterFormat11Item.clear();
    this.insetterFormat12Item.clear();
    this.insetterFormat13Item.clear();
    this.insetterFormat14Item.clear();
    this.insetterFormat15Item.clear();
    // All 57 maps are empty at this point. Once the loop ends, each one holds as many entries as
    // insetterSpecialModelMap has keys.
    this.insetterFormat16Item.clear();
    // Each pass copies one parameter set's item for each of the 57 parameters into the matching
    // map, under that set's key. All maps therefore share the key set of insetterSpecialModelMap.
    // Example: three parameter sets give 3 entries in each of the 57 maps, 171 entries in all. A
    // key occurs once in the source map, so no duplicates arise within one pass. The maps are
    // cleared above, so no item of an earlier start() remains. An empty source map leaves every
    // map empty, and the handlers, the base class and the listeners are still set up below. A
    // null source map throws NullPointerException here, after the two fields above have already
    // been assigned.
    for (Map.Entry<ControllerParameterSetKey, InsetterSpecialControllerParameterSet> set : this.insetterSpecialModelMap.entrySet()) {
      // A getter that returns null stores a null value, which HashMap accepts. A set whose value
      // is null throws NullPointerException at the getter call, leaving the maps partly filled for
      // that pass.
      this.lengthTimeConstLowpassItemsMap.put(set.getKey(),
          set.getValue().getLengthTimeConstLowpassValueItem());

      this.lengthExtendedTimeConstLowpassItemsMap.put(set.getKey(),
          set.getValue().getLengthExtendedTimeConstLowpassValueItem());

      this.sideTimeConstLowpassItemsMap.put(set.getKey(),
          set.getValue().getSideTimeConstLowpassValueItem());

      this.lengthSkipErrorLimitItemsMap.put(set.getKey(),
          set.getValue().getLengthSkipErrorLimitValueItem());

      this.lengthExtendedSkipErrorLimitItemsMap.put(set.getKey(),
          set.getValue().getLengthExtendedSkipErrorLimitValueItem());

      this.sideSkipErrorLimitItemsMap.put(set.getKey(),
          set.getValue().getSideSkipErrorLimitValueItem());

      this.lengthSkipErrorDelayItemsMap.put(set.getKey(),
          set.getValue().getLengthSkipErrorDelayValueItem());

      this.lengthExtendedSkipErrorDelayItemsMap.put(set.getKey(),
          set.getValue().getLengthExtendedSkipErrorDelayValueItem());

      this.sideSkipErrorDelayItemsMap.put(set.getKey(),
          set.getValue().getSideSkipErrorDelayValueItem());

      // The splice items are copied right after the nine triple items, in the same order as their
      // fields.
      this.spliceDisableItemsMap.put(set.getKey(),
          set.getValue().getSpliceDisableValueItem());

      this.spliceControlItemsMap.put(set.getKey(),
          set.getValue().getSpliceControlValueItem());

      // The ten acceleration items are read in the same Positiv-then-Negative order as their
      // fields. Each getter name is the map name with ItemsMap replaced by ValueItem, which is the
      // check to make when adding a parameter to this group.
      this.accelerationPositivMinimumDeltaSpeedItemsMap.put(set.getKey(),
          set.getValue().getAccelerationPositivMinimumDeltaSpeedValueItem());

      this.accelerationPositivMinimumDeltaTimeItemsMap.put(set.getKey(),
          set.getValue().getAccelerationPositivMinimumDeltaTimeValueItem());

      this.accelerationPositivDisableControllerItemsMap.put(set.getKey(),
          set.getValue().getAccelerationPositivDisableControllerValueItem());

      this.accelerationPositivUseEventParameterItemsMap.put(set.getKey(),
          set.getValue().getAccelerationPositivUseEventParameterValueItem());

      this.accelerationPositivSpeedUpperLimitItemsMap.put(set.getKey(),
          set.getValue().getAccelerationPositivSpeedUpperLimitValueItem());

      this.accelerationNegativeMinimumDeltaSpeedItemsMap.put(set.getKey(),
          set.getValue().getAccelerationNegativeMinimumDeltaSpeedValueItem());

      this.accelerationNegativeMinimumDeltaTimeItemsMap.put(set.getKey(),
          set.getValue().getAccelerationNegativeMinimumDeltaTimeValueItem());

      this.accelerationNegativeDisableControllerItemsMap.put(set.getKey(),
          set.getValue().getAccelerationNegativeDisableControllerValueItem());

      this.accelerationNegativeUseEventParameterItemsMap.put(set.getKey(),
          set.getValue().getAccelerationNegativeUseEventParameterValueItem());

      // After this put, all 21 base-class maps hold this key. reconnect() receives them as a
      // whole, so a parameter left out of this loop would reach the base class as an empty map.
      this.accelerationNegativeSpeedUpperLimitItemsMap.put(set.getKey(),
          set.getValue().getAccelerationNegativeSpeedUpperLimitValueItem());

      // From here on the items go into the maps that have their own handler. Each one is read from
      // the set by its own getter.
      this.sideFbConstItem.put(set.getKey(),set.getValue().getSideFbConstItem());

      this.sideFbGainItem.put(set.getKey(),set.getValue().getSideFbGainItem());

      this.sideDeadBandItem.put(set.getKey(),set.getValue().getSideDeadBandItem());

      this.sideHysteresisItem.put(set.getKey(),set.getValue().getSideHysteresisItem());

      this.sideDPortionItem.put(set.getKey(),set.getValue().getSideDPortionItem());

      this.sideIPortionItem.put(set.getKey(),set.getValue().getSideIPortionItem());

      // Getters in this part end in Item, not ValueItem. Map name and getter name match apart from
      // the get prefix and the capital letter, except for the two niveau getters below.
      this.levelInfluenceItem.put(set.getKey(), set.getValue().getLevelInfluenceItem());

      this.manComSlowForwardItem.put(set.getKey(), set.getValue().getManComSlowForwardItem());

      this.manComSlowBackwardItem.put(set.getKey(), set.getValue().getManComSlowBackwardItem());

      this.manComFastForwardItem.put(set.getKey(), set.getValue().getManComFastForwardItem());

      this.manComFastBackwardItem.put(set.getKey(), set.getValue().getManComFastBackwardItem());

      this.insetterDPortionItem.put(set.getKey(), set.getValue().getInsetterDPortionItem());

      this.insetterDDeadbandItem.put(set.getKey(), set.getValue().getInsetterDDeadbandItem());

      this.insetterDLimitItem.put(set.getKey(), set.getValue().getInsetterDLimitItem());

      this.insetterPPortionItem.put(set.getKey(), set.getValue().getInsetterPPortionItem());

      this.insetterPDeadbandItem.put(set.getKey(), set.getValue().getInsetterPDeadbandItem());

      this.insetterPLimitItem.put(set.getKey(), set.getValue().getInsetterPLimitItem());

      // The map name lacks the Label that this getter carries, so a search for
      // getNiveauIPortionItem finds nothing. The same holds for the niveauP line below.
      this.niveauIPortionItem.put(set.getKey(), set.getValue().getNiveauIPortionLabelItem());

      this.niveauPPortionItem.put(set.getKey(), set.getValue().getNiveauPPortionLabelItem());

      this.tachoOffsetItem.put(set.getKey(), set.getValue().getTachoOffsetItem());

      // The sixteen format items are copied by number. Pairing a map with the getter of another
      // number would still compile, since every map has the same value type.
      this.insetterFormat1Item.put(set.getKey(), set.getValue().getInsetterFormat1Item());

      this.insetterFormat2Item.put(set.getKey(), set.getValue().getInsetterFormat2Item());

      this.insetterFormat3Item.put(set.getKey(), set.getValue().getInsetterFormat3Item());

      this.insetterFormat4Item.put(set.getKey(), set.getValue().getInsetterFormat4Item());

      this.insetterFormat5Item.put(set.getKey(), set.getValue().getInsetterFormat5Item());

      this.insetterFormat6Item.put(set.getKey(), set.getValue().getInsetterFormat6Item());

      this.insetterFormat7Item.put(set.getKey(), set.getValue().getInsetterFormat7Item());

      this.insetterFormat8Item.put(set.getKey(), set.getValue().getInsetterFormat8Item());

      this.insetterFormat9Item.put(set.getKey(), set.getValue().getInsetterFormat9Item());

      this.insetterFormat10Item.put(set.getKey(), set.getValue().getInsetterFormat10Item());

      this.insetterFormat11Item.put(set.getKey(), set.getValue().getInsetterFormat11Item());

      this.insetterFormat12Item.put(set.getKey(), set.getValue().getInsetterFormat12Item());

      this.insetterFormat13Item.put(set.getKey(), set.getValue().getInsetterFormat13Item());

      this.insetterFormat14Item.put(set.getKey(), set.getValue().getInsetterFormat14Item());

      this.insetterFormat15Item.put(set.getKey(), set.getValue().getInsetterFormat15Item());

      // Last put of a pass. After it, this key is present in all 57 maps, so the key sets of all
      // maps are equal at the end of every iteration.
      this.insetterFormat16Item.put(set.getKey(), set.getValue().getInsetterFormat16Item());
    }

    // Each handler receives the map for its own parameter. The loop above has to finish first so
    // the map holds every parameter set key when init() is called. Handler and map must match by
    // name. Passing a map of another parameter would make the handler act on the wrong items
    // without any error.
    this.sideFbConstItemHandler.init(this.sideFbConstItem);
    // init() runs again on every start() and receives the same map instance each time, because the
    // maps are never replaced.
    this.sideFbGainItemHandler.init(this.sideFbGainItem);
    this.sideDeadBandItemHandler.init(this.sideDeadBandItem);
    this.sideHysteresisItemHandler.init(this.sideHysteresisItem);
    this.sideDPortionItemHandler.init(this.sideDPortionItem);
    this.sideIPortionItemHandler.init(this.sideIPortionItem);
    this.levelInfluenceItemHandler.init(this.levelInfluenceItem);
    this.manComSlowForwardItemHandler.init(this.manComSlowForwardItem);
    this.manComSlowBackwardItemHandler.init(this.manComSlowBackwardItem);
    this.manComFastForwardItemHandler.init(this.manComFastForwardItem);
    this.manComFastBackwardItemHandler.init(this.manComFastBackwardItem);
    this.insetterDPortionItemHandler.init(this.insetterDPortionItem);
    this.insetterDDeadbandItemHandler.init(this.insetterDDeadbandItem);
    this.insetterDLimitItemHandler.init(this.insetterDLimitItem);
    this.insetterPPortionItemHandler.init(this.insetterPPortionItem);
    this.insetterPDeadbandItemHandler.init(this.insetterPDeadbandItem);
    this.insetterPLimitItemHandler.init(this.insetterPLimitItem);
    // The niveau handlers get the maps filled from the Label getters. Their setters and getters
    // carry no Label.
    this.niveauIPortionItemHandler.init(this.niveauIPortionItem);
    this.niveauPPortionItemHandler.init(this.niveauPPortionItem);
    this.tachoOffsetItemHandler.init(this.tachoOffsetItem);
    // The format handlers are initialised in numeric order, matching the field and map order.
    this.insetterFormat1ItemHandler.init(this.insetterFormat1Item);
    this.insetterFormat2ItemHandler.init(this.insetterFormat2Item);
    this.insetterFormat3ItemHandler.init(this.insetterFormat3Item);
    this.insetterFormat4ItemHandler.init(this.insetterFormat4Item);
    this.insetterFormat5ItemHandler.init(this.insetterFormat5Item);
    this.insetterFormat6ItemHandler.init(this.insetterFormat6Item);
    this.insetterFormat7ItemHandler.init(this.insetterFormat7Item);
    this.insetterFormat8ItemHandler.init(this.insetterFormat8Item);
    this.insetterFormat9ItemHandler.init(this.insetterFormat9Item);
    this.insetterFormat10ItemHandler.init(this.insetterFormat10Item);
    this.insetterFormat11ItemHandler.init(this.insetterFormat11Item);
    this.insetterFormat12ItemHandler.init(this.insetterFormat12Item);
    this.insetterFormat13ItemHandler.init(this.insetterFormat13Item);
    this.insetterFormat14ItemHandler.init(this.insetterFormat14Item);
    this.insetterFormat15ItemHandler.init(this.insetterFormat15Item);
    this.insetterFormat16ItemHandler.init(this.insetterFormat16Item);

    // Only the 21 maps that have no ItemHandler in this class go to the base class, together with
    // the items. The other 36 parameters are served by the handlers initialised above. reconnect()
    // gets the same map instances the loop just filled, so it has to run after the loop. A
    // parameter belongs to exactly one of the two groups. Moving one means changing both the field
    // block it sits in and this argument list.
    super.reconnect(this.lengthTimeConstLowpassItemsMap, this.lengthExtendedTimeConstLowpassItemsMap, this.sideTimeConstLowpassItemsMap, this.lengthSkipErrorLimitItemsMap,
        this.lengthExtendedSkipErrorLimitItemsMap, this.sideSkipErrorLimitItemsMap, this.lengthSkipErrorDelayItemsMap, this.lengthExtendedSkipErrorDelayItemsMap,
        this.sideSkipErrorDelayItemsMap, this.spliceDisableItemsMap, this.spliceControlItemsMap, this.accelerationPositivMinimumDeltaSpeedItemsMap,
        this.accelerationPositivMinimumDeltaTimeItemsMap, this.accelerationPositivDisableControllerItemsMap, this.accelerationPositivUseEventParameterItemsMap,
        this.accelerationPositivSpeedUpperLimitItemsMap, this.accelerationNegativeMinimumDeltaSpeedItemsMap, this.accelerationNegativeMinimumDeltaTimeItemsMap,
        this.accelerationNegativeDisableControllerItemsMap, this.accelerationNegativeUseEventParameterItemsMap, this.accelerationNegativeSpeedUpperLimitItemsMap,
        this.insetterSpecialItems);
    // Listeners are registered only after every handler has been given its map and the base class
    // has been reconnected. That way no selection or material-type notification reaches a handler
    // before its init() call. Each start() registers all 72 handler listeners, and shutdown()
    // removes them once.
    this.addListener();
  }

  /**
   * Also ends the base-class connection made by reconnect() in start().
   */
  public void shutdown() {
    // Order here: the base class is disconnected, then every handler is shut down, and only then
    // are the listeners removed. Until removeListener() runs, all 36 handlers are still registered
    // on both listenables. shutdown() neither clears the maps nor resets the fields; a later
    // start() clears and refills the same map instances.
    super.disconnect();

    // Handlers are shut down one at a time in field order. While this block runs, the first
    // handlers are already shut down and the later ones are not.
    this.sideFbConstItemHandler.shutdown();
    this.sideFbGainItemHandler.shutdown();
    this.sideDeadBandItemHandler.shutdown();
    this.sideHysteresisItemHandler.shutdown();
    this.sideDPortionItemHandler.shutdown();
    this.sideIPortionItemHandler.shutdown();
    this.levelInfluenceItemHandler.shutdown();
    this.manComSlowForwardItemHandler.shutdown();
    this.manComSlowBackwardItemHandler.shutdown();
    this.manComFastForwardItemHandler.shutdown();
    this.manComFastBackwardItemHandler.shutdown();
    this.insetterDPortionItemHandler.shutdown();
    this.insetterDDeadbandItemHandler.shutdown();
    this.insetterDLimitItemHandler.shutdown();
    this.insetterPPortionItemHandler.shutdown();
    this.insetterPDeadbandItemHandler.shutdown();
    this.insetterPLimitItemHandler.shutdown();
    this.niveauIPortionItemHandler.shutdown();
    this.niveauPPortionItemHandler.shutdown();
    this.tachoOffsetItemHandler.shutdown();
    // The sixteen format handlers are shut down in numeric order, as in every other block.
    this.insetterFormat1ItemHandler.shutdown();
    this.insetterFormat2ItemHandler.shutdown();
    this.insetterFormat3ItemHandler.shutdown();
    this.insetterFormat4ItemHandler.shutdown();
    this.insetterFormat5ItemHandler.shutdown();
    this.insetterFormat6ItemHandler.shutdown();
    this.insetterFormat7ItemHandler.shutdown();
    this.insetterFormat8ItemHandler.shutdown();
    this.insetterFormat9ItemHandler.shutdown();
    this.insetterFormat10ItemHandler.shutdown();
    this.insetterFormat11ItemHandler.shutdown();
    this.insetterFormat12ItemHandler.shutdown();
    this.insetterFormat13ItemHandler.shutdown();
    this.insetterFormat14ItemHandler.shutdown();
    this.insetterFormat15ItemHandler.shutdown();
    this.insetterFormat16ItemHandler.shutdown();

    // Removal passes whatever each handler's listener getters return at this point. That matches
    // what addListener() registered only if every handler hands out the same listener objects each
    // time.
    this.removeListener();
  }

  /**
   * Every handler contributes one listener to each listenable: 36 on the selected machine units
   * and 36 on the material type.
   */
  private void addListener() {
    // Selection listeners for all 36 handlers are attached before any material-type listener.
    // Between the two blocks, each handler is attached to the selection listenable only. With both
    // blocks done, one change of the selected units triggers 36 listener calls from this class,
    // one per handler.
    this.selectedMachineUnitsListenable.addListener(this.sideFbConstItemHandler.getSelectedMachineUnitsListener());
    this.selectedMachineUnitsListenable.addListener(this.sideFbGainItemHandler.getSelectedMachineUnitsListener());
    this.selectedMachineUnitsListenable.addListener(this.sideDeadBandItemHandler.getSelectedMachineUnitsListener());
    this.selectedMachineUnitsListenable.addListener(this.sideHysteresisItemHandler.getSelectedMachineUnitsListener());
    this.selectedMachineUnitsListenable.addListener(this.sideDPortionItemHandler.getSelectedMachineUnitsListener());
    this.selectedMachineUnitsListenable.addListener(this.sideIPortionItemHandler.getSelectedMachineUnitsListener());
    this.selectedMachineUnitsListenable.addListener(this.levelInfluenceItemHandler.getSelectedMachineUnitsListener());
    this.selectedMachineUnitsListenable.addListener(this.manComSlowForwardItemHandler.getSelectedMachineUnitsListener());
    this.selectedMachineUnitsListenable.addListener(this.manComSlowBackwardItemHandler.getSelectedMachineUnitsListener());
    this.selectedMachineUnitsListenable.addListener(this.manComFastForwardItemHandler.getSelectedMachineUnitsListener());
    this.selectedMachineUnitsListenable.addListener(this.manComFastBackwardItemHandler.getSelectedMachineUnitsListener());
    this.selectedMachineUnitsListenable.addListener(this.insetterDPortionItemHandler.getSelectedMachineUnitsListener());
    this.selectedMachineUnitsListenable.addListener(this.insetterDDeadbandItemHandler.getSelectedMachineUnitsListener());
    this.selectedMachineUnitsListenable.addListener(this.insetterDLimitItemHandler.getSelectedMachineUnitsListener());
    this.selectedMachineUnitsListenable.addListener(this.insetterPPortionItemHandler.getSelectedMachineUnitsListener());
    this.selectedMachineUnitsListenable.addListener(this.insetterPDeadbandItemHandler.getSelectedMachineUnitsListener());
    this.selectedMachineUnitsListenable.addListener(this.insetterPLimitItemHandler.getSelectedMachineUnitsListener());
    this.selectedMachineUnitsListenable.addListener(this.niveauIPortionItemHandler.getSelectedMachineUnitsListener());
    this.selectedMachineUnitsListenable.addListener(this.niveauPPortionItemHandler.getSelectedMachineUnitsListener());
    this.selectedMachineUnitsListenable.addListener(this.tachoOffsetItemHandler.getSelectedMachineUnitsListener());
    // Format handlers 1 to 16 are attached in numeric order. A handler missing from this run would
    // not react to machine-unit selection changes, while still reacting to material type.
    this.selectedMachineUnitsListenable.addListener(this.insetterFormat1ItemHandler.getSelectedMachineUnitsListener());
    this.selectedMachineUnitsListenable.addListener(this.insetterFormat2ItemHandler.getSelectedMachineUnitsListener());
    this.selectedMachineUnitsListenable.addListener(this.insetterFormat3ItemHandler.getSelectedMachineUnitsListener());
    this.selectedMachineUnitsListenable.addListener(this.insetterFormat4ItemHandler.getSelectedMachineUnitsListener());
    this.selectedMachineUnitsListenable.addListener(this.insetterFormat5ItemHandler.getSelectedMachineUnitsListener());
    this.selectedMachineUnitsListenable.addListener(this.insetterFormat6ItemHandler.getSelectedMachineUnitsListener());
    this.selectedMachineUnitsListenable.addListener(this.insetterFormat7ItemHandler.getSelectedMachineUnitsListener());
    this.selectedMachineUnitsListenable.addListener(this.insetterFormat8ItemHandler.getSelectedMachineUnitsListener());
    this.selectedMachineUnitsListenable.addListener(this.insetterFormat9ItemHandler.getSelectedMachineUnitsListener());
    this.selectedMachineUnitsListenable.addListener(this.insetterFormat10ItemHandler.getSelectedMachineUnitsListener());
    this.selectedMachineUnitsListenable.addListener(this.insetterFormat11ItemHandler.getSelectedMachineUnitsListener());
    this.selectedMachineUnitsListenable.addListener(this.insetterFormat12ItemHandler.getSelectedMachineUnitsListener());
    this.selectedMachineUnitsListenable.addListener(this.insetterFormat13ItemHandler.getSelectedMachineUnitsListener());
    this.selectedMachineUnitsListenable.addListener(this.insetterFormat14ItemHandler.getSelectedMachineUnitsListener());
    this.selectedMachineUnitsListenable.addListener(this.insetterFormat15ItemHandler.getSelectedMachineUnitsListener());
    this.selectedMachineUnitsListenable.addListener(this.insetterFormat16ItemHandler.getSelectedMachineUnitsListener());

    // This block must list the same 36 handlers as the one above and as removeListener().
    // Otherwise a handler reacts to only one of the two inputs, or stays attached after
    // shutdown().
    this.materialTypeListenable.addListener(this.sideFbConstItemHandler.getMaterialTypeListener());
    this.materialTypeListenable.addListener(this.sideFbGainItemHandler.getMaterialTypeListener());
    this.materialTypeListenable.addListener(this.sideDeadBandItemHandler.getMaterialTypeListener());
    this.materialTypeListenable.addListener(this.sideHysteresisItemHandler.getMaterialTypeListener());
    this.materialTypeListenable.addListener(this.sideDPortionItemHandler.getMaterialTypeListener());
    this.materialTypeListenable.addListener(this.sideIPortionItemHandler.getMaterialTypeListener());
    this.materialTypeListenable.addListener(this.levelInfluenceItemHandler.getMaterialTypeListener());
    this.materialTypeListenable.addListener(this.manComSlowForwardItemHandler.getMaterialTypeListener());
    this.materialTypeListenable.addListener(this.manComSlowBackwardItemHandler.getMaterialTypeListener());
    this.materialTypeListenable.addListener(this.manComFastForwardItemHandler.getMaterialTypeListener());
    this.materialTypeListenable.addListener(this.manComFastBackwardItemHandler.getMaterialTypeListener());
    this.materialTypeListenable.addListener(this.insetterDPortionItemHandler.getMaterialTypeListener());
    this.materialTypeListenable.addListener(this.insetterDDeadbandItemHandler.getMaterialTypeListener());
    this.materialTypeListenable.addListener(this.insetterDLimitItemHandler.getMaterialTypeListener());
    this.materialTypeListenable.addListener(this.insetterPPortionItemHandler.getMaterialTypeListener());
    this.materialTypeListenable.addListener(this.insetterPDeadbandItemHandler.getMaterialTypeListener());
    this.materialTypeListenable.addListener(this.insetterPLimitItemHandler.getMaterialTypeListener());
    this.materialTypeListenable.addListener(this.niveauIPortionItemHandler.getMaterialTypeListener());
    this.materialTypeListenable.addListener(this.niveauPPortionItemHandler.getMaterialTypeListener());
    this.materialTypeListenable.addListener(this.tachoOffsetItemHandler.getMaterialTypeListener());
    // The format handlers' material-type listeners are attached in the same numeric order as their
    // selection listeners above.
    this.materialTypeListenable.addListener(this.insetterFormat1ItemHandler.getMaterialTypeListener());
    this.materialTypeListenable.addListener(this.insetterFormat2ItemHandler.getMaterialTypeListener());
    this.materialTypeListenable.addListener(this.insetterFormat3ItemHandler.getMaterialTypeListener());
    this.materialTypeListenable.addListener(this.insetterFormat4ItemHandler.getMaterialTypeListener());
    this.materialTypeListenable.addListener(this.insetterFormat5ItemHandler.getMaterialTypeListener());
    this.materialTypeListenable.addListener(this.insetterFormat6ItemHandler.getMaterialTypeListener());
    this.materialTypeListenable.addListener(this.insetterFormat7ItemHandler.getMaterialTypeListener());
    this.materialTypeListenable.addListener(this.insetterFormat8ItemHandler.getMaterialTypeListener());
    this.materialTypeListenable.addListener(this.insetterFormat9ItemHandler.getMaterialTypeListener());
    this.materialTypeListenable.addListener(this.insetterFormat10ItemHandler.getMaterialTypeListener());
    this.materialTypeListenable.addListener(this.insetterFormat11ItemHandler.getMaterialTypeListener());
    this.materialTypeListenable.addListener(this.insetterFormat12ItemHandler.getMaterialTypeListener());
    this.materialTypeListenable.addListener(this.insetterFormat13ItemHandler.getMaterialTypeListener());
    this.materialTypeListenable.addListener(this.insetterFormat14ItemHandler.getMaterialTypeListener());
    this.materialTypeListenable.addListener(this.insetterFormat15ItemHandler.getMaterialTypeListener());
    this.materialTypeListenable.addListener(this.insetterFormat16ItemHandler.getMaterialTypeListener());
  }

  /**
   * Must list the same handlers as addListener(). A handler left out here stays registered on that
   * listenable after shutdown().
   */
  private void removeListener() {
    // Removal starts with the selection listenable, in the same handler order used to attach, and
    // only then moves to material type. Each getter is called afresh here, so this class keeps no
    // record of what addListener() registered.
    this.selectedMachineUnitsListenable.removeListener(this.sideFbConstItemHandler.getSelectedMachineUnitsListener());
    this.selectedMachineUnitsListenable.removeListener(this.sideFbGainItemHandler.getSelectedMachineUnitsListener());
    this.selectedMachineUnitsListenable.removeListener(this.sideDeadBandItemHandler.getSelectedMachineUnitsListener());
    this.selectedMachineUnitsListenable.removeListener(this.sideHysteresisItemHandler.getSelectedMachineUnitsListener());
    this.selectedMachineUnitsListenable.removeListener(this.sideDPortionItemHandler.getSelectedMachineUnitsListener());
    this.selectedMachineUnitsListenable.removeListener(this.sideIPortionItemHandler.getSelectedMachineUnitsListener());
    this.selectedMachineUnitsListenable.removeListener(this.levelInfluenceItemHandler.getSelectedMachineUnitsListener());
    this.selectedMachineUnitsListenable.removeListener(this.manComSlowForwardItemHandler.getSelectedMachineUnitsListener());
    this.selectedMachineUnitsListenable.removeListener(this.manComSlowBackwardItemHandler.getSelectedMachineUnitsListener());
    this.selectedMachineUnitsListenable.removeListener(this.manComFastForwardItemHandler.getSelectedMachineUnitsListener());
    this.selectedMachineUnitsListenable.removeListener(this.manComFastBackwardItemHandler.getSelectedMachineUnitsListener());
    this.selectedMachineUnitsListenable.removeListener(this.insetterDPortionItemHandler.getSelectedMachineUnitsListener());
    this.selectedMachineUnitsListenable.removeListener(this.insetterDDeadbandItemHandler.getSelectedMachineUnitsListener());
    this.selectedMachineUnitsListenable.removeListener(this.insetterDLimitItemHandler.getSelectedMachineUnitsListener());
    this.selectedMachineUnitsListenable.removeListener(this.insetterPPortionItemHandler.getSelectedMachineUnitsListener());
    this.selectedMachineUnitsListenable.removeListener(this.insetterPDeadbandItemHandler.getSelectedMachineUnitsListener());
    this.selectedMachineUnitsListenable.removeListener(this.insetterPLimitItemHandler.getSelectedMachineUnitsListener());
    this.selectedMachineUnitsListenable.removeListener(this.niveauIPortionItemHandler.getSelectedMachineUnitsListener());
    this.selectedMachineUnitsListenable.removeListener(this.niveauPPortionItemHandler.getSelectedMachineUnitsListener());
    this.selectedMachineUnitsListenable.removeListener(this.tachoOffsetItemHandler.getSelectedMachineUnitsListener());
    // Format handlers are detached from the selection listenable in numeric order, matching the
    // attach run in addListener().
    this.selectedMachineUnitsListenable.removeListener(this.insetterFormat1ItemHandler.getSelectedMachineUnitsListener());
    this.selectedMachineUnitsListenable.removeListener(this.insetterFormat2ItemHandler.getSelectedMachineUnitsListener());
    this.selectedMachineUnitsListenable.removeListener(this.insetterFormat3ItemHandler.getSelectedMachineUnitsListener());
    this.selectedMachineUnitsListenable.removeListener(this.insetterFormat4ItemHandler.getSelectedMachineUnitsListener());
    this.selectedMachineUnitsListenable.removeListener(this.insetterFormat5ItemHandler.getSelectedMachineUnitsListener());
    this.selectedMachineUnitsListenable.removeListener(this.insetterFormat6ItemHandler.getSelectedMachineUnitsListener());
    this.selectedMachineUnitsListenable.removeListener(this.insetterFormat7ItemHandler.getSelectedMachineUnitsListener());
    this.selectedMachineUnitsListenable.removeListener(this.insetterFormat8ItemHandler.getSelectedMachineUnitsListener());
    this.selectedMachineUnitsListenable.removeListener(this.insetterFormat9ItemHandler.getSelectedMachineUnitsListener());
    this.selectedMachineUnitsListenable.removeListener(this.insetterFormat10ItemHandler.getSelectedMachineUnitsListener());
    this.selectedMachineUnitsListenable.removeListener(this.insetterFormat11ItemHandler.getSelectedMachineUnitsListener());
    this.selectedMachineUnitsListenable.removeListener(this.insetterFormat12ItemHandler.getSelectedMachineUnitsListener());
    this.selectedMachineUnitsListenable.removeListener(this.insetterFormat13ItemHandler.getSelectedMachineUnitsListener());
    this.selectedMachineUnitsListenable.removeListener(this.insetterFormat14ItemHandler.getSelectedMachineUnitsListener());
    this.selectedMachineUnitsListenable.removeListener(this.insetterFormat15ItemHandler.getSelectedMachineUnitsListener());
    this.selectedMachineUnitsListenable.removeListener(this.insetterFormat16ItemHandler.getSelectedMachineUnitsListener());
    
    // Same 36 handlers, same order, as the material-type block in addListener().
    this.materialTypeListenable.removeListener(this.sideFbConstItemHandler.getMaterialTypeListener());
    this.materialTypeListenable.removeListener(this.sideFbGainItemHandler.getMaterialTypeListener());
    this.materialTypeListenable.removeListener(this.sideDeadBandItemHandler.getMaterialTypeListener());
    this.materialTypeListenable.removeListener(this.sideHysteresisItemHandler.getMaterialTypeListener());
    this.materialTypeListenable.removeListener(this.sideDPortionItemHandler.getMaterialTypeListener());
    this.materialTypeListenable.removeListener(this.sideIPortionItemHandler.getMaterialTypeListener());
    this.materialTypeListenable.removeListener(this.levelInfluenceItemHandler.getMaterialTypeListener());
    this.materialTypeListenable.removeListener(this.manComSlowForwardItemHandler.getMaterialTypeListener());
    this.materialTypeListenable.removeListener(this.manComSlowBackwardItemHandler.getMaterialTypeListener());
    this.materialTypeListenable.removeListener(this.manComFastForwardItemHandler.getMaterialTypeListener());
    this.materialTypeListenable.removeListener(this.manComFastBackwardItemHandler.getMaterialTypeListener());
    this.materialTypeListenable.removeListener(this.insetterDPortionItemHandler.getMaterialTypeListener());
    this.materialTypeListenable.removeListener(this.insetterDDeadbandItemHandler.getMaterialTypeListener());
    this.materialTypeListenable.removeListener(this.insetterDLimitItemHandler.getMaterialTypeListener());
    this.materialTypeListenable.removeListener(this.insetterPPortionItemHandler.getMaterialTypeListener());
    this.materialTypeListenable.removeListener(this.insetterPDeadbandItemHandler.getMaterialTypeListener());
    this.materialTypeListenable.removeListener(this.insetterPLimitItemHandler.getMaterialTypeListener());
    this.materialTypeListenable.removeListener(this.niveauIPortionItemHandler.getMaterialTypeListener());
    this.materialTypeListenable.removeListener(this.niveauPPortionItemHandler.getMaterialTypeListener());
    this.materialTypeListenable.removeListener(this.tachoOffsetItemHandler.getMaterialTypeListener());
    // Material-type listeners of the format handlers are detached in numeric order. After the last
    // line, none of the 72 registrations made by one addListener() call remains from this class.
    this.materialTypeListenable.removeListener(this.insetterFormat1ItemHandler.getMaterialTypeListener());
    this.materialTypeListenable.removeListener(this.insetterFormat2ItemHandler.getMaterialTypeListener());
    this.materialTypeListenable.removeListener(this.insetterFormat3ItemHandler.getMaterialTypeListener());
    this.materialTypeListenable.removeListener(this.insetterFormat4ItemHandler.getMaterialTypeListener());
    this.materialTypeListenable.removeListener(this.insetterFormat5ItemHandler.getMaterialTypeListener());
    this.materialTypeListenable.removeListener(this.insetterFormat6ItemHandler.getMaterialTypeListener());
    this.materialTypeListenable.removeListener(this.insetterFormat7ItemHandler.getMaterialTypeListener());
    this.materialTypeListenable.removeListener(this.insetterFormat8ItemHandler.getMaterialTypeListener());
    this.materialTypeListenable.removeListener(this.insetterFormat9ItemHandler.getMaterialTypeListener());
    this.materialTypeListenable.removeListener(this.insetterFormat10ItemHandler.getMaterialTypeListener());
    this.materialTypeListenable.removeListener(this.insetterFormat11ItemHandler.getMaterialTypeListener());
    this.materialTypeListenable.removeListener(this.insetterFormat12ItemHandler.getMaterialTypeListener());
    this.materialTypeListenable.removeListener(this.insetterFormat13ItemHandler.getMaterialTypeListener());
    this.materialTypeListenable.removeListener(this.insetterFormat14ItemHandler.getMaterialTypeListener());
    this.materialTypeListenable.removeListener(this.insetterFormat15ItemHandler.getMaterialTypeListener());
    this.materialTypeListenable.removeListener(this.insetterFormat16ItemHandler.getMaterialTypeListener());
  }

  /**
   * Returns the object passed to the last start(); null before the first one.
   */
  @Override
  public InsetterSpecialItems getItems() {
    // No copy is made. This is the same object that start() passed to reconnect(), so changes made
    // through the returned reference reach the object the base class received.
    return this.insetterSpecialItems;
  }

  /**
   * Each setter only forwards the int to its handler. This class applies no range check or
   * conversion. Which parameter sets the value reaches is decided inside ItemHandler, not here.
   */
  @Override
  public void setFbConstValueSide(int sideFbConstValue) {
    // Before start(), this reaches a handler whose init() has not run. After shutdown(), it
    // reaches a handler that has been shut down. This class checks neither state.
    this.sideFbConstItemHandler.setValue(sideFbConstValue);
  }

  /**
   * The interface names put Side at the end, while the field and handler names start with side.
   * setFbGainValueSide() forwards to sideFbGainItemHandler.
   */
  @Override
  public void setFbGainValueSide(int sideFbGainValue) {
    this.sideFbGainItemHandler.setValue(sideFbGainValue);
  }

  /**
   * The parameter is spelled sideDeadbandValue with a lower-case b, while the handler is
   * sideDeadBandItemHandler. Only the handler reference decides where the value goes.
   */
  @Override
  public void setDeadBandValueSide(int sideDeadbandValue) {
    this.sideDeadBandItemHandler.setValue(sideDeadbandValue);
  }

  @Override
  public void setHysteresisValueSide(int sideHysteresisValue) {
    this.sideHysteresisItemHandler.setValue(sideHysteresisValue);
  }

  /**
   * The six side setters run from setFbConstValueSide() to setIPortionValueSide(). Each forwards
   * to a different side handler, in field order.
   */
  @Override
  public void setDPortionValueSide(int sideDPortionValue) {
    this.sideDPortionItemHandler.setValue(sideDPortionValue);
  }

  @Override
  public void setIPortionValueSide(int sideIPortionValue) {
    this.sideIPortionItemHandler.setValue(sideIPortionValue);
  }

  /**
   * From here on, setter names follow the field names without a side prefix, so
   * setLevelInfluenceValue() forwards to levelInfluenceItemHandler.
   */
  @Override
  public void setLevelInfluenceValue(int levelInfluenceValue) {
    this.levelInfluenceItemHandler.setValue(levelInfluenceValue);
  }

  /**
   * The four manCom setters each reach their own handler. This class passes a value set through
   * one of them to no other handler.
   */
  @Override
  public void setManComSlowForwardValue(int manComSlowForwardValue) {
    this.manComSlowForwardItemHandler.setValue(manComSlowForwardValue);
  }

  @Override
  public void setManComSlowBackwardValue(int manComSlowBackwardValue) {
    this.manComSlowBackwardItemHandler.setValue(manComSlowBackwardValue);
  }

  @Override
  public void setManComFastForwardValue(int manComFastForwardValue) {
    this.manComFastForwardItemHandler.setValue(manComFastForwardValue);
  }

  @Override
  public void setManComFastBackwardValue(int manComFastBackwardValue) {
    this.manComFastBackwardItemHandler.setValue(manComFastBackwardValue);
  }

  /**
   * The insetterD and insetterP setters follow the Portion, Deadband, Limit order of their fields,
   * three for D and three for P.
   */
  @Override
  public void setInsetterDPortionValue(int insetterDPortionValue) {
    this.insetterDPortionItemHandler.setValue(insetterDPortionValue);
  }

  @Override
  public void setInsetterDDeadbandValue(int insetterDDeadbandValue) {
    this.insetterDDeadbandItemHandler.setValue(insetterDDeadbandValue);
  }

  @Override
  public void setInsetterDLimitValue(int insetterDLimitValue) {
    this.insetterDLimitItemHandler.setValue(insetterDLimitValue);
  }

  @Override
  public void setInsetterPPortionValue(int insetterPPortionValue) {
    this.insetterPPortionItemHandler.setValue(insetterPPortionValue);
  }

  @Override
  public void setInsetterPDeadbandValue(int insetterPDeadbandValue) {
    this.insetterPDeadbandItemHandler.setValue(insetterPDeadbandValue);
  }

  @Override
  public void setInsetterPLimitValue(int insetterPLimitValue) {
    this.insetterPLimitItemHandler.setValue(insetterPLimitValue);
  }

  /**
   * The niveau setters forward to handlers whose maps were filled from the Label getters in
   * start().
   */
  @Override
  public void setNiveauIPortionValue(int niveauIPortionValue) {
    this.niveauIPortionItemHandler.setValue(niveauIPortionValue);
  }

  @Override
  public void setNiveauPPortionValue(int niveauPPortionValue) {
    this.niveauPPortionItemHandler.setValue(niveauPPortionValue);
  }

  /**
   * tachoOffset is the last named setter. The sixteen format setters below complete the 36.
   */
  @Override
  public void setTachoOffsetValue(int tachoOffsetValue) {
    this.tachoOffsetItemHandler.setValue(tachoOffsetValue);
  }

  /**
   * Format setters 1 to 16 use the number in their name to pick the handler. The int goes on
   * unchanged, whatever its sign or size.
   */
  @Override
  public void setInsetterFormat1Value(int insetterFormat1Value) {
    this.insetterFormat1ItemHandler.setValue(insetterFormat1Value);
  }

  @Override
  public void setInsetterFormat2Value(int insetterFormat2Value) {
    this.insetterFormat2ItemHandler.setValue(insetterFormat2Value);
  }

  @Override
  public void setInsetterFormat3Value(int insetterFormat3Value) {
    this.insetterFormat3ItemHandler.setValue(insetterFormat3Value);
  }

  @Override
  public void setInsetterFormat4Value(int insetterFormat4Value) {
    this.insetterFormat4ItemHandler.setValue(insetterFormat4Value);
  }

  @Override
  public void setInsetterFormat5Value(int insetterFormat5Value) {
    this.insetterFormat5ItemHandler.setValue(insetterFormat5Value);
  }

  @Override
  public void setInsetterFormat6Value(int insetterFormat6Value) {
    this.insetterFormat6ItemHandler.setValue(insetterFormat6Value);
  }

  @Override
  public void setInsetterFormat7Value(int insetterFormat7Value) {
    this.insetterFormat7ItemHandler.setValue(insetterFormat7Value);
  }

  @Override
  public void setInsetterFormat8Value(int insetterFormat8Value) {
    this.insetterFormat8ItemHandler.setValue(insetterFormat8Value);
  }

  @Override
  public void setInsetterFormat9Value(int insetterFormat9Value) {
    this.insetterFormat9ItemHandler.setValue(insetterFormat9Value);
  }

  @Override
  public void setInsetterFormat10Value(int insetterFormat10Value) {
    this.insetterFormat10ItemHandler.setValue(insetterFormat10Value);
  }

  @Override
  public void setInsetterFormat11Value(int insetterFormat11Value) {
    this.insetterFormat11ItemHandler.setValue(insetterFormat11Value);
  }

  @Override
  public void setInsetterFormat12Value(int insetterFormat12Value) {
    this.insetterFormat12ItemHandler.setValue(insetterFormat12Value);
  }

  @Override
  public void setInsetterFormat13Value(int insetterFormat13Value) {
    this.insetterFormat13ItemHandler.setValue(insetterFormat13Value);
  }

  @Override
  public void setInsetterFormat14Value(int insetterFormat14Value) {
    this.insetterFormat14ItemHandler.setValue(insetterFormat14Value);
  }

  @Override
  public void setInsetterFormat15Value(int insetterFormat15Value) {
    this.insetterFormat15ItemHandler.setValue(insetterFormat15Value);
  }

  /**
   * Last setter. A parameter added to the handler group needs a setter like this one, forwarding
   * to its own handler.
   */
  @Override
  public void setInsetterFormat16Value(int insetterFormat16Value) {
    this.insetterFormat16ItemHandler.setValue(insetterFormat16Value);
  }

  /**
   * Each getter hands out the listenable of its handler. Nothing is cached in this class, so the
   * result is whatever the handler returns at call time.
   */
  @Override
  public Listenable<TristateInteger> getFbConstValueSideListenable() {
    return this.sideFbConstItemHandler.getItemListenable();
  }

  /**
   * Like the setters, the side getters put Side at the end of the name. This one exposes the
   * listenable of sideFbGainItemHandler.
   */
  @Override
  public Listenable<TristateInteger> getFbGainValueSideListenable() {
    return this.sideFbGainItemHandler.getItemListenable();
  }

  @Override
  public Listenable<TristateInteger> getDeadBandValueSideListenable() {
    return this.sideDeadBandItemHandler.getItemListenable();
  }

  @Override
  public Listenable<TristateInteger> getHysteresisValueSideListenable() {
    return this.sideHysteresisItemHandler.getItemListenable();
  }

  @Override
  public Listenable<TristateInteger> getDPortionValueSideListenable() {
    return this.sideDPortionItemHandler.getItemListenable();
  }

  @Override
  public Listenable<TristateInteger> getIPortionValueSideListenable() {
    return this.sideIPortionItemHandler.getItemListenable();
  }

  /**
   * From here on, getter names follow the field names without a side prefix:
   * getLevelInfluenceValueListenable() returns the listenable of levelInfluenceItemHandler.
   */
  @Override
  public Listenable<TristateInteger> getLevelInfluenceValueListenable() {
    return this.levelInfluenceItemHandler.getItemListenable();
  }

  /**
   * The four manCom getters keep the Slow-then-Fast, Forward-then-Backward order of their fields.
   */
  @Override
  public Listenable<TristateInteger> getManComSlowForwardValueListenable() {
    return this.manComSlowForwardItemHandler.getItemListenable();
  }

  @Override
  public Listenable<TristateInteger> getManComSlowBackwardValueListenable() {
    return this.manComSlowBackwardItemHandler.getItemListenable();
  }

  @Override
  public Listenable<TristateInteger> getManComFastForwardValueListenable() {
    return this.manComFastForwardItemHandler.getItemListenable();
  }

  @Override
  public Listenable<TristateInteger> getManComFastBackwardValueListenable() {
    return this.manComFastBackwardItemHandler.getItemListenable();
  }

  /**
   * The insetterD getters pair with the insetterD setters. A value passed to
   * setInsetterDPortionValue() goes to the same handler whose listenable this getter returns.
   */
  @Override
  public Listenable<TristateInteger> getInsetterDPortionValueListenable() {
    return this.insetterDPortionItemHandler.getItemListenable();
  }

  @Override
  public  Listenable<TristateInteger> getInsetterDDeadbandValueListenable() {
    return this.insetterDDeadbandItemHandler.getItemListenable();
  }

  @Override
  public  Listenable<TristateInteger> getInsetterDLimitValueListenable() {
    return this.insetterDLimitItemHandler.getItemListenable();
  }

  @Override
  public  Listenable<TristateInteger> getInsetterPPortionValueListenable() {
    return this.insetterPPortionItemHandler.getItemListenable();
  }

  @Override
  public  Listenable<TristateInteger> getInsetterPDeadbandValueListenable() {
    return this.insetterPDeadbandItemHandler.getItemListenable();
  }

  @Override
  public  Listenable<TristateInteger> getInsetterPLimitValueListenable() {
    return this.insetterPLimitItemHandler.getItemListenable();
  }

  /**
   * The niveau getters carry no Label either, like their setters and map fields.
   */
  @Override
  public  Listenable<TristateInteger> getNiveauIPortionValueListenable() {
    return this.niveauIPortionItemHandler.getItemListenable();
  }

  @Override
  public  Listenable<TristateInteger> getNiveauPPortionValueListenable() {
    return this.niveauPPortionItemHandler.getItemListenable();
  }

  @Override
  public Listenable<TristateInteger> getTachoOffsetValueListenable() {
    return this.tachoOffsetItemHandler.getItemListenable();
  }

  /**
   * The format getters run 1 to 16 like the setters, so a setter and a getter with the same number
   * use one handler. For example, setInsetterFormat5Value() and
   * getInsetterFormat5ValueListenable() both use insetterFormat5ItemHandler.
   */
  @Override
  public Listenable<TristateInteger> getInsetterFormat1ValueListenable() {
    return this.insetterFormat1ItemHandler.getItemListenable();
  }

  @Override
  public Listenable<TristateInteger> getInsetterFormat2ValueListenable() {
    return this.insetterFormat2ItemHandler.getItemListenable();
  }

  @Override
  public Listenable<TristateInteger> getInsetterFormat3ValueListenable() {
    return this.insetterFormat3ItemHandler.getItemListenable();
  }

  @Override
  public Listenable<TristateInteger> getInsetterFormat4ValueListenable() {
    return this.insetterFormat4ItemHandler.getItemListenable();
  }

  @Override
  public Listenable<TristateInteger> getInsetterFormat5ValueListenable() {
    return this.insetterFormat5ItemHandler.getItemListenable();
  }

  @Override
  public Listenable<TristateInteger> getInsetterFormat6ValueListenable() {
    return this.insetterFormat6ItemHandler.getItemListenable();
  }

  @Override
  public Listenable<TristateInteger> getInsetterFormat7ValueListenable() {
    return this.insetterFormat7ItemHandler.getItemListenable();
  }

  @Override
  public Listenable<TristateInteger> getInsetterFormat8ValueListenable() {
    return this.insetterFormat8ItemHandler.getItemListenable();
  }

  @Override
  public Listenable<TristateInteger> getInsetterFormat9ValueListenable() {
    return this.insetterFormat9ItemHandler.getItemListenable();
  }

  @Override
  public Listenable<TristateInteger> getInsetterFormat10ValueListenable() {
    return this.insetterFormat10ItemHandler.getItemListenable();
  }

  @Override
  public Listenable<TristateInteger> getInsetterFormat11ValueListenable() {
    return this.insetterFormat11ItemHandler.getItemListenable();
  }

  @Override
  public Listenable<TristateInteger> getInsetterFormat12ValueListenable() {
    return this.insetterFormat12ItemHandler.getItemListenable();
  }

  @Override
  public Listenable<TristateInteger> getInsetterFormat13ValueListenable() {
    return this.insetterFormat13ItemHandler.getItemListenable();
  }

  @Override
  public Listenable<TristateInteger> getInsetterFormat14ValueListenable() {
    return this.insetterFormat14ItemHandler.getItemListenable();
  }

  @Override
  public Listenable<TristateInteger> getInsetterFormat15ValueListenable() {
    return this.insetterFormat15ItemHandler.getItemListenable();
  }

  /**
   * Last of the 36 getters. A parameter added to the handler group needs a getter like this one,
   * returning its handler's listenable, and a matching setter above.
   */
  @Override
  public Listenable<TristateInteger> getInsetterFormat16ValueListenable() {
    return this.insetterFormat16ItemHandler.getItemListenable();
  }
}
