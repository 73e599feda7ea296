/*
 * Holds one map per controller parameter, each taking a parameter set key to that set's ItemValue,
 * and exposes 47 of these parameters through an int setter and a Listenable<TristateInteger>
 * getter each. The constructor creates all 68 maps and 47 ItemHandler objects once. start clears
 * and refills the maps from the given parameter sets, initializes each handler with its own map,
 * passes the 21 remaining maps and the items to the superclass through reconnect, and then
 * subscribes every handler to the machine unit selection and material type listenables. shutdown
 * disconnects the superclass, shuts each handler down and removes those subscriptions, leaving
 * maps and handlers in place for a later start.
 */
package de.melvelor.register.presenter.controller.parameter;

import de.melvelor.loosecoupling.property.Listenable;
import de.melvelor.register.domain.config.items.InsetterStandardItems;
import de.melvelor.register.machine.api.units.MachineUnit;
import de.melvelor.register.presenter.controller.parameter.data.ControllerParameterSetKey;
import de.melvelor.register.presenter.controller.parameter.data.InsetterStandardControllerParameterSet;
import de.melvelor.register.presenter.controller.parameter.meta.ItemValue;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Implementation of ControllerParameterModel interfaces
 * 
 * 
 */
public class InsetterStandardControllerParameterModelImpl extends CommonControllerParameterModelImpl implements
		InsetterStandardControllerParameterModel {

	/**
	 * The same two listenables are handed to the superclass in the constructor. They are kept here
	 * as well because addListener and removeListener register this class's own handlers on them.
	 */
	private final Listenable<List<MachineUnit>> selectedMachineUnitsListenable;
	/**
	 * Both listenable fields are final. removeListener in every shutdown therefore works on the
	 * same instances that addListener used in start. The Integer that the material type carries is
	 * read only by the handlers' own listeners, never by this class.
	 */
	private final Listenable<Integer> materialTypeListenable;

	/**
	 * Null until start runs, so getItems returns null before that. start also passes it to
	 * super.reconnect along with the common maps.
	 */
	private InsetterStandardItems insetterStandardItems;

	/**
	 * The map given to the last start. Its keys decide which parameter sets the item maps below
	 * hold entries for.
	 */
	private Map<ControllerParameterSetKey, InsetterStandardControllerParameterSet> insetterStandardModelMap;

	/**
	 * These 21 maps have no ItemHandler in this class. start fills them and hands them to
	 * super.reconnect, which is the only place they go from here.
	 */
	private Map<ControllerParameterSetKey, ItemValue> lengthTimeConstLowpassItemsMap;
	/**
	 * Each common map holds, per parameter set key, the ItemValue that one getter of the parameter
	 * set returns. All 21 have the same key set, because one loop entry in start fills each of
	 * them under the same key.
	 */
	private Map<ControllerParameterSetKey, ItemValue> lengthExtendedTimeConstLowpassItemsMap;
	private Map<ControllerParameterSetKey, ItemValue> sideTimeConstLowpassItemsMap;
	/**
	 * The low-pass, skip error limit and skip error delay parameters each come as a length, a
	 * length extended and a side map, nine in all. They are the first nine arguments of reconnect,
	 * in this same grouping.
	 */
	private Map<ControllerParameterSetKey, ItemValue> lengthSkipErrorLimitItemsMap;
	/**
	 * The declaration order, the clear order, the put order and the reconnect argument order of
	 * the common maps all agree. That agreement is what lets a mismatch in the positional
	 * reconnect call be spotted by comparing the lists.
	 */
	private Map<ControllerParameterSetKey, ItemValue> lengthExtendedSkipErrorLimitItemsMap;
	private Map<ControllerParameterSetKey, ItemValue> sideSkipErrorLimitItemsMap;
	private Map<ControllerParameterSetKey, ItemValue> lengthSkipErrorDelayItemsMap;
	private Map<ControllerParameterSetKey, ItemValue> lengthExtendedSkipErrorDelayItemsMap;
	private Map<ControllerParameterSetKey, ItemValue> sideSkipErrorDelayItemsMap;
	/**
	 * spliceDisable and spliceControl have no axis variants. They sit between the nine axis maps
	 * and the acceleration maps, which is also their place, tenth and eleventh, in the reconnect
	 * argument list.
	 */
	private Map<ControllerParameterSetKey, ItemValue> spliceDisableItemsMap;
	private Map<ControllerParameterSetKey, ItemValue> spliceControlItemsMap;
	/**
	 * The five accelerationPositiv maps are matched one for one by the five accelerationNegative
	 * maps below: minimum delta speed, minimum delta time, disable controller, use event parameter
	 * and speed upper limit. The order is the same in both halves and in reconnect, where they
	 * take arguments twelve to twenty-one.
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
	 * accelerationNegativeSpeedUpperLimitItemsMap is the twenty-first common map and the last map
	 * argument of reconnect. reconnect then takes insetterStandardItems as its final argument.
	 */
	private Map<ControllerParameterSetKey, ItemValue> accelerationNegativeSpeedUpperLimitItemsMap;

	/**
	 * Despite the Item suffix, each of these fields is a map from parameter set key to that set's
	 * ItemValue, like the ItemsMap fields above. Unlike those, each one is owned by the
	 * ItemHandler of the same name below.
	 */
	private Map<ControllerParameterSetKey, ItemValue> lengthFbConstItem;
	/**
	 * The FbConst, FbGain, DeadBand, Hysteresis and DPortion parameters each come as a length,
	 * length extended and side triple, fifteen maps in all. The handler, setter and getter lists
	 * keep the same triples in the same order.
	 */
	private Map<ControllerParameterSetKey, ItemValue> lengthExtendedFbConstItem;
	private Map<ControllerParameterSetKey, ItemValue> sideFbConstItem;
	/**
	 * This map belongs to the handler group despite its ItemsMap suffix. start fills it from
	 * getLengthFbGainItem and initializes lengthFbGainItemHandler with it, and it is never passed
	 * to reconnect.
	 */
	private Map<ControllerParameterSetKey, ItemValue> lengthFbGainItemsMap;
	private Map<ControllerParameterSetKey, ItemValue> lengthExtendedFbGainItem;
	private Map<ControllerParameterSetKey, ItemValue> sideFbGainItem;
	private Map<ControllerParameterSetKey, ItemValue> lengthDeadBandItem;
	private Map<ControllerParameterSetKey, ItemValue> lengthExtendedDeadBandItem;
	private Map<ControllerParameterSetKey, ItemValue> sideDeadBandItem;
	/**
	 * Within every triple, each axis has its own map, handler, setter and getter. A value set for
	 * one axis therefore reaches only that axis's handler and leaves the other two untouched by
	 * this class.
	 */
	private Map<ControllerParameterSetKey, ItemValue> lengthHysteresisItem;
	private Map<ControllerParameterSetKey, ItemValue> lengthExtendedHysteresisItem;
	private Map<ControllerParameterSetKey, ItemValue> sideHysteresisItem;
	private Map<ControllerParameterSetKey, ItemValue> lengthDPortionItem;
	private Map<ControllerParameterSetKey, ItemValue> lengthExtendedDPortionItem;
	private Map<ControllerParameterSetKey, ItemValue> sideDPortionItem;
	/**
	 * levelInfluence and pInfluence have no axis variants. The motor com influence maps that
	 * follow exist for length and length extended only, with no side map.
	 */
	private Map<ControllerParameterSetKey, ItemValue> levelInfluenceItem;
	private Map<ControllerParameterSetKey, ItemValue> pInfluenceItem;
	private Map<ControllerParameterSetKey, ItemValue> lengthMotorComInfluenceItem;
	private Map<ControllerParameterSetKey, ItemValue> lengthExtendedMotorComInfluenceItem;
	/**
	 * The four manCom maps cover SlowForward, SlowBackward, FastForward and FastBackward, one
	 * handler each, with no axis variants.
	 */
	private Map<ControllerParameterSetKey, ItemValue> manComSlowForwardItem;
	private Map<ControllerParameterSetKey, ItemValue> manComSlowBackwardItem;
	private Map<ControllerParameterSetKey, ItemValue> manComFastForwardItem;
	private Map<ControllerParameterSetKey, ItemValue> manComFastBackwardItem;
	/**
	 * deadBandPItem is a separate parameter from the three DeadBand axis maps above. It has its
	 * own getter on the parameter set, its own handler, the setter setDeadBandPValue and its own
	 * listenable.
	 */
	private Map<ControllerParameterSetKey, ItemValue> deadBandPItem;
	/**
	 * ScalePLevel exists for length and length extended only, with no side map. limitPLevelItem
	 * after it is a single map.
	 */
	private Map<ControllerParameterSetKey, ItemValue> lengthScalePLevelItem;
	private Map<ControllerParameterSetKey, ItemValue> lengthExtendedScalePLevelItem;
	private Map<ControllerParameterSetKey, ItemValue> limitPLevelItem;
	/**
	 * measurementGateLenItem, the two time constant low-pass maps and tachoOffsetItem are single
	 * maps with no axis variant. The time constant low-pass maps here are separate from the three
	 * TimeConstLowpass common maps, which are filled from other getters and go to reconnect
	 * instead of to a handler.
	 */
	private Map<ControllerParameterSetKey, ItemValue> measurementGateLenItem;
	private Map<ControllerParameterSetKey, ItemValue> timeConstantPLowpassItem;
	private Map<ControllerParameterSetKey, ItemValue> timeConstantNLowpassItem;
	private Map<ControllerParameterSetKey, ItemValue> tachoOffsetItem;
	/**
	 * The sixteen insetterFormat maps are numbered 1 to 16. Map N is filled from
	 * getInsetterFormatNItem, initializes insetterFormatNItemHandler, and backs
	 * setInsetterFormatNValue and getInsetterFormatNValueListenable.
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
	 * insetterFormat16Item is the forty-seventh and last handler map. The handler fields below
	 * stop at insetterFormat16ItemHandler for the same count.
	 */
	private Map<ControllerParameterSetKey, ItemValue> insetterFormat16Item;

	/**
	 * One handler per map above, paired by name. A parameter of this kind appears in eleven
	 * places, all listing the handlers in the same order: its map, its handler, the put in start,
	 * the init call, the shutdown call, one entry in each half of addListener and of
	 * removeListener, and its setter and getter.
	 */
	private ItemHandler lengthFbConstItemHandler;
	/**
	 * A handler holds no name or key of its own in this class. Which parameter it stands for is
	 * fixed only by the map given to its init and by the setter and getter that call it.
	 */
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
	private ItemHandler levelInfluenceItemHandler;
	private ItemHandler pInfluenceItemHandler;
	private ItemHandler lengthMotorComInfluenceItemHandler;
	private ItemHandler lengthExtendedMotorComInfluenceItemHandler;
	private ItemHandler manComSlowForwardItemHandler;
	private ItemHandler manComSlowBackwardItemHandler;
	private ItemHandler manComFastForwardItemHandler;
	private ItemHandler manComFastBackwardItemHandler;
	/**
	 * The handler list keeps the exact order of the map list above it, so the n-th handler here
	 * belongs to the n-th map. The constructor, start, shutdown and both listener methods use the
	 * same order.
	 */
	private ItemHandler deadBandPItemHandler;
	private ItemHandler lengthScalePLevelItemHandler;
	private ItemHandler lengthExtendedScalePLevelItemHandler;
	private ItemHandler limitPLevelItemHandler;
	private ItemHandler measurementGateLenItemHandler;
	private ItemHandler timeConstantPLowpassItemHandler;
	private ItemHandler timeConstantNLowpassItemHandler;
	private ItemHandler tachoOffsetItemHandler;
	/**
	 * insetterFormat1ItemHandler to insetterFormat16ItemHandler close every handler list in the
	 * class, always in ascending order.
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
	 * There are forty-seven handler fields, one per handler map. The 21 common maps have none, and
	 * likewise no setter or getter in this class.
	 */
	private ItemHandler insetterFormat16ItemHandler;

	/**
	 * Constructor
	 * 
	 * @param selectedMachineUnitsListenable
	 *          Selected machine units
	 * @param materialTypeListenable
	 *          Selected material type
	 */
	InsetterStandardControllerParameterModelImpl(final Listenable<List<MachineUnit>> selectedMachineUnitsListenable,
			final Listenable<Integer> materialTypeListenable) {
		// The superclass receives the same listenable references this class stores, so both levels
		// observe the same selection and material type.
		super(selectedMachineUnitsListenable, materialTypeListenable);
		// The constructor is package-private, so only code in this package can create the model.
		// Neither listenable is checked for null here. A null one fails no later than the first
		// addListener call made by start.
		this.selectedMachineUnitsListenable = selectedMachineUnitsListenable;
		this.materialTypeListenable = materialTypeListenable;

		// Maps and handlers are created once here and reused by every start. Nothing else in this
		// class assigns these fields, so each handler keeps its identity for the whole lifetime of
		// the model.
		this.lengthTimeConstLowpassItemsMap = new HashMap<ControllerParameterSetKey, ItemValue>();
		// All 68 maps are HashMaps, 21 common and 47 handler maps, so their entry order is
		// unspecified. This class never reads them in order: each map is only cleared, filled with
		// put and passed on, so the order has no effect here.
		this.lengthExtendedTimeConstLowpassItemsMap = new HashMap<ControllerParameterSetKey, ItemValue>();
		this.sideTimeConstLowpassItemsMap = new HashMap<ControllerParameterSetKey, ItemValue>();
		this.lengthSkipErrorLimitItemsMap = new HashMap<ControllerParameterSetKey, ItemValue>();
		this.lengthExtendedSkipErrorLimitItemsMap = new HashMap<ControllerParameterSetKey, ItemValue>();
		this.sideSkipErrorLimitItemsMap = new HashMap<ControllerParameterSetKey, ItemValue>();
		this.lengthSkipErrorDelayItemsMap = new HashMap<ControllerParameterSetKey, ItemValue>();
		this.lengthExtendedSkipErrorDelayItemsMap = new HashMap<ControllerParameterSetKey, ItemValue>();
		this.sideSkipErrorDelayItemsMap = new HashMap<ControllerParameterSetKey, ItemValue>();
		this.spliceDisableItemsMap = new HashMap<ControllerParameterSetKey, ItemValue>();
		this.spliceControlItemsMap = new HashMap<ControllerParameterSetKey, ItemValue>();
		this.accelerationPositivMinimumDeltaSpeedItemsMap = new HashMap<ControllerParameterSetKey, ItemValue>();
		this.accelerationPositivMinimumDeltaTimeItemsMap = new HashMap<ControllerParameterSetKey, ItemValue>();
		this.accelerationPositivDisableControllerItemsMap = new HashMap<ControllerParameterSetKey, ItemValue>();
		this.accelerationPositivUseEventParameterItemsMap = new HashMap<ControllerParameterSetKey, ItemValue>();
		this.accelerationPositivSpeedUpperLimitItemsMap = new HashMap<ControllerParameterSetKey, ItemValue>();
		this.accelerationNegativeMinimumDeltaSpeedItemsMap = new HashMap<ControllerParameterSetKey, ItemValue>();
		this.accelerationNegativeMinimumDeltaTimeItemsMap = new HashMap<ControllerParameterSetKey, ItemValue>();
		this.accelerationNegativeDisableControllerItemsMap = new HashMap<ControllerParameterSetKey, ItemValue>();
		this.accelerationNegativeUseEventParameterItemsMap = new HashMap<ControllerParameterSetKey, ItemValue>();
		// The common maps are created in the order of the reconnect arguments they later become.
		// The constructor, the clear block, the put block and the reconnect call can therefore be
		// compared line against line.
		this.accelerationNegativeSpeedUpperLimitItemsMap = new HashMap<ControllerParameterSetKey, ItemValue>();

		// These maps start empty. They get their entries in start, before the handlers are
		// initialized with them.
		this.lengthFbConstItem = new HashMap<ControllerParameterSetKey, ItemValue>();
		// Each of these map objects is the argument of its handler's init on every start. Because
		// the field is never reassigned, a handler receives the identical map object on its second
		// start as on its first.
		this.lengthExtendedFbConstItem = new HashMap<ControllerParameterSetKey, ItemValue>();
		this.sideFbConstItem = new HashMap<ControllerParameterSetKey, ItemValue>();
		this.lengthFbGainItemsMap = new HashMap<ControllerParameterSetKey, ItemValue>();
		this.lengthExtendedFbGainItem = new HashMap<ControllerParameterSetKey, ItemValue>();
		this.sideFbGainItem = new HashMap<ControllerParameterSetKey, ItemValue>();
		this.lengthDeadBandItem = new HashMap<ControllerParameterSetKey, ItemValue>();
		this.lengthExtendedDeadBandItem = new HashMap<ControllerParameterSetKey, ItemValue>();
		this.sideDeadBandItem = new HashMap<ControllerParameterSetKey, ItemValue>();
		this.lengthHysteresisItem = new HashMap<ControllerParameterSetKey, ItemValue>();
		this.lengthExtendedHysteresisItem = new HashMap<ControllerParameterSetKey, ItemValue>();
		this.sideHysteresisItem = new HashMap<ControllerParameterSetKey, ItemValue>();
		this.lengthDPortionItem = new HashMap<ControllerParameterSetKey, ItemValue>();
		this.lengthExtendedDPortionItem = new HashMap<ControllerParameterSetKey, ItemValue>();
		this.sideDPortionItem = new HashMap<ControllerParameterSetKey, ItemValue>();
		this.levelInfluenceItem = new HashMap<ControllerParameterSetKey, ItemValue>();
		this.pInfluenceItem = new HashMap<ControllerParameterSetKey, ItemValue>();
		this.lengthMotorComInfluenceItem = new HashMap<ControllerParameterSetKey, ItemValue>();
		this.lengthExtendedMotorComInfluenceItem = new HashMap<ControllerParameterSetKey, ItemValue>();
		this.manComSlowForwardItem = new HashMap<ControllerParameterSetKey, ItemValue>();
		this.manComSlowBackwardItem = new HashMap<ControllerParameterSetKey, ItemValue>();
		this.manComFastForwardItem = new HashMap<ControllerParameterSetKey, ItemValue>();
		this.manComFastBackwardItem = new HashMap<ControllerParameterSetKey, ItemValue>();
		this.deadBandPItem = new HashMap<ControllerParameterSetKey, ItemValue>();
		this.lengthScalePLevelItem = new HashMap<ControllerParameterSetKey, ItemValue>();
		this.lengthExtendedScalePLevelItem = new HashMap<ControllerParameterSetKey, ItemValue>();
		this.limitPLevelItem = new HashMap<ControllerParameterSetKey, ItemValue>();
		this.measurementGateLenItem = new HashMap<ControllerParameterSetKey, ItemValue>();
		this.timeConstantPLowpassItem = new HashMap<ControllerParameterSetKey, ItemValue>();
		this.timeConstantNLowpassItem = new HashMap<ControllerParameterSetKey, ItemValue>();
		this.tachoOffsetItem = new HashMap<ControllerParameterSetKey, ItemValue>();
		this.insetterFormat1Item = new HashMap<ControllerParameterSetKey, ItemValue>();
		this.insetterFormat2Item = new HashMap<ControllerParameterSetKey, ItemValue>();
		this.insetterFormat3Item = new HashMap<ControllerParameterSetKey, ItemValue>();
		this.insetterFormat4Item = new HashMap<ControllerParameterSetKey, ItemValue>();
		this.insetterFormat5Item = new HashMap<ControllerParameterSetKey, ItemValue>();
		this.insetterFormat6Item = new HashMap<ControllerParameterSetKey, ItemValue>();
		this.insetterFormat7Item = new HashMap<ControllerParameterSetKey, ItemValue>();
		this.insetterFormat8Item = new HashMap<ControllerParameterSetKey, ItemValue>();
		this.insetterFormat9Item = new HashMap<ControllerParameterSetKey, ItemValue>();
		this.insetterFormat10Item = new HashMap<ControllerParameterSetKey, ItemValue>();
		this.insetterFormat11Item = new HashMap<ControllerParameterSetKey, ItemValue>();
		this.insetterFormat12Item = new HashMap<ControllerParameterSetKey, ItemValue>();
		this.insetterFormat13Item = new HashMap<ControllerParameterSetKey, ItemValue>();
		this.insetterFormat14Item = new HashMap<ControllerParameterSetKey, ItemValue>();
		this.insetterFormat15Item = new HashMap<ControllerParameterSetKey, ItemValue>();
		// A handler map left out here would keep its field null. The first clear call on it in
		// start would then throw NullPointerException before any map is filled.
		this.insetterFormat16Item = new HashMap<ControllerParameterSetKey, ItemValue>();

		// Each handler created here is later initialized with exactly one map in start. It is
		// subscribed to both listenables in addListener and unsubscribed in removeListener.
		this.lengthFbConstItemHandler = new ItemHandler();
		// All handlers exist from construction on, so the setters and listenable getters never
		// meet a null handler field, even before the first start or after shutdown. What a handler
		// does when used outside a start and shutdown cycle is decided in ItemHandler.
		this.lengthExtendedFbConstItemHandler = new ItemHandler();
		this.sideFbConstItemHandler = new ItemHandler();
		this.lengthFbGainItemHandler = new ItemHandler();
		this.lengthExtendedFbGainItemHandler = new ItemHandler();
		this.sideFbGainItemHandler = new ItemHandler();
		this.lengthDeadBandItemHandler = new ItemHandler();
		this.lengthExtendedDeadBandItemHandler = new ItemHandler();
		this.sideDeadBandItemHandler = new ItemHandler();
		this.lengthHysteresisItemHandler = new ItemHandler();
		this.lengthExtendedHysteresisItemHandler = new ItemHandler();
		this.sideHysteresisItemHandler = new ItemHandler();
		this.lengthDPortionItemHandler = new ItemHandler();
		this.lengthExtendedDPortionItemHandler = new ItemHandler();
		this.sideDPortionItemHandler = new ItemHandler();
		this.levelInfluenceItemHandler = new ItemHandler();
		this.pInfluenceItemHandler = new ItemHandler();
		this.lengthMotorComInfluenceItemHandler = new ItemHandler();
		this.lengthExtendedMotorComInfluenceItemHandler = new ItemHandler();
		this.manComSlowForwardItemHandler = new ItemHandler();
		this.manComSlowBackwardItemHandler = new ItemHandler();
		this.manComFastForwardItemHandler = new ItemHandler();
		this.manComFastBackwardItemHandler = new ItemHandler();
		this.deadBandPItemHandler = new ItemHandler();
		this.lengthScalePLevelItemHandler = new ItemHandler();
		this.lengthExtendedScalePLevelItemHandler = new ItemHandler();
		this.limitPLevelItemHandler = new ItemHandler();
		this.measurementGateLenItemHandler = new ItemHandler();
		this.timeConstantPLowpassItemHandler = new ItemHandler();
		this.timeConstantNLowpassItemHandler = new ItemHandler();
		this.tachoOffsetItemHandler = new ItemHandler();
		// A handler parameter also appears twice in this constructor, once where its map is
		// created and once where its handler is created. It appears once more in the clear calls
		// at the top of start.
		this.insetterFormat1ItemHandler = new ItemHandler();
		this.insetterFormat2ItemHandler = new ItemHandler();
		this.insetterFormat3ItemHandler = new ItemHandler();
		this.insetterFormat4ItemHandler = new ItemHandler();
		this.insetterFormat5ItemHandler = new ItemHandler();
		this.insetterFormat6ItemHandler = new ItemHandler();
		this.insetterFormat7ItemHandler = new ItemHandler();
		this.insetterFormat8ItemHandler = new ItemHandler();
		this.insetterFormat9ItemHandler = new ItemHandler();
		this.insetterFormat10ItemHandler = new ItemHandler();
		this.insetterFormat11ItemHandler = new ItemHandler();
		this.insetterFormat12ItemHandler = new ItemHandler();
		this.insetterFormat13ItemHandler = new ItemHandler();
		this.insetterFormat14ItemHandler = new ItemHandler();
		this.insetterFormat15ItemHandler = new ItemHandler();
		// The handlers take no argument at construction. Everything they get from this class
		// arrives later: init with the map, setValue from a setter, and the notifications of the
		// two listenables once addListener has registered their listeners.
		this.insetterFormat16ItemHandler = new ItemHandler();
	}

	/**
	 * Binds the model to a set of parameter sets in a fixed order. First the per-key maps are
	 * filled, then each handler is initialized with its map, then the common maps are reconnected
	 * in the superclass, and the listeners are attached last. A null model map throws
	 * NullPointerException at the loop. An empty one adds no entries, so on the first start every
	 * map and handler stays empty.
	 */
	public void start(final Map<ControllerParameterSetKey, InsetterStandardControllerParameterSet> paramInsetterStandardModelMap,
			final InsetterStandardItems paramInsetterStandardItems) {
		// Both fields are replaced on every start. The previous model map is not consulted again.
		this.insetterStandardModelMap = paramInsetterStandardModelMap;
		// The items object is stored without a null check. start passes whatever it received to
		// reconnect, and getItems returns it unchanged until the next start replaces it.
		this.insetterStandardItems = paramInsetterStandardItems;

		// The map objects handed to the handlers and the superclass are the same on every start.
		// These clear calls therefore empty the very objects passed on last time, before refilling
		// them.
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
		// The 47 handler maps are cleared in the same pass, right after the 21 common ones. A map
		// skipped here would keep keys of an earlier model map and hand them to its handler's next
		// init.
		this.lengthFbConstItem.clear();
		this.lengthExtendedFbConstItem.clear();
		this.sideFbConstItem.clear();
		this.lengthFbGainItemsMap.clear();
		this.lengthExtendedFbGainItem.clear();
		this.sideFbGainItem.clear();
		this.lengthDeadBandItem.clear();
		this.lengthExtendedDeadBandItem.clear();
		this.sideDeadBandItem.clear();
		this.lengthHysteresisItem.clear();
		this.lengthExtendedHysteresisItem.clear();
		this.sideHysteresisItem.clear();
		this.lengthDPortionItem.clear();
		this.lengthExtendedDPortionItem.clear();
		this.sideDPortionItem.clear();
		this.levelInfluenceItem.clear();
		this.pInfluenceItem.clear();
		this.lengthMotorComInfluenceItem.clear();
		this.lengthExtendedMotorComInfluenceItem.clear();
		this.manComSlowForwardItem.clear();
		this.manComSlowBackwardItem.clear();
		this.manComFastForwardItem.clear();
		this.manComFastBackwardItem.clear();
		this.deadBandPItem.clear();
		this.lengthScalePLevelItem.clear();
		this.lengthExtendedScalePLevelItem.clear();
		this.limitPLevelItem.clear();
		this.measurementGateLenItem.clear();
		this.timeConstantPLowpassItem.clear();
		this.timeConstantNLowpassItem.clear();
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
		// insetterFormat16Item is the last map cleared. From here on every one of the 68 maps is
		// empty, whatever the previous start had put into it.
		this.insetterFormat16Item.clear();
		// For each parameter set key, the set's ItemValue for every parameter is put into that
		// parameter's map under the same key. All maps therefore always hold the same key set.
		// Every map is cleared above, so a later start keeps no keys of an earlier one. A null
		// value in the model map throws NullPointerException on its first getter call.
		for (final Map.Entry<ControllerParameterSetKey, InsetterStandardControllerParameterSet> e : insetterStandardModelMap
				.entrySet()) {
			// This block fills the common maps that only super.reconnect receives.
			this.lengthTimeConstLowpassItemsMap.put(e.getKey(), e.getValue().getLengthTimeConstLowpassValueItem());
			this.lengthExtendedTimeConstLowpassItemsMap.put(e.getKey(), e.getValue().getLengthExtendedTimeConstLowpassValueItem());
			this.sideTimeConstLowpassItemsMap.put(e.getKey(), e.getValue().getSideTimeConstLowpassValueItem());
			this.lengthSkipErrorLimitItemsMap.put(e.getKey(), e.getValue().getLengthSkipErrorLimitValueItem());
			// Each put pairs a map with the getter of its own parameter. Every value is an
			// ItemValue and every map has the same type, so a put into the wrong map, or with the
			// wrong getter, still compiles.
			this.lengthExtendedSkipErrorLimitItemsMap.put(e.getKey(), e.getValue().getLengthExtendedSkipErrorLimitValueItem());
			this.sideSkipErrorLimitItemsMap.put(e.getKey(), e.getValue().getSideSkipErrorLimitValueItem());
			this.lengthSkipErrorDelayItemsMap.put(e.getKey(), e.getValue().getLengthSkipErrorDelayValueItem());
			this.lengthExtendedSkipErrorDelayItemsMap.put(e.getKey(), e.getValue().getLengthExtendedSkipErrorDelayValueItem());
			this.sideSkipErrorDelayItemsMap.put(e.getKey(), e.getValue().getSideSkipErrorDelayValueItem());
			// The splice getters, like every getter in this first block, end in ValueItem. The
			// getters for the handler maps further down end in Item alone.
			this.spliceDisableItemsMap.put(e.getKey(), e.getValue().getSpliceDisableValueItem());
			this.spliceControlItemsMap.put(e.getKey(), e.getValue().getSpliceControlValueItem());
			// Key and value come from the same entry e for every put, so a set's ItemValue objects
			// always land under that set's own key in every map.
			this.accelerationPositivMinimumDeltaSpeedItemsMap.put(e.getKey(), e.getValue().getAccelerationPositivMinimumDeltaSpeedValueItem());
			this.accelerationPositivMinimumDeltaTimeItemsMap.put(e.getKey(), e.getValue().getAccelerationPositivMinimumDeltaTimeValueItem());
			this.accelerationPositivDisableControllerItemsMap.put(e.getKey(), e.getValue().getAccelerationPositivDisableControllerValueItem());
			this.accelerationPositivUseEventParameterItemsMap.put(e.getKey(), e.getValue().getAccelerationPositivUseEventParameterValueItem());
			this.accelerationPositivSpeedUpperLimitItemsMap.put(e.getKey(), e.getValue().getAccelerationPositivSpeedUpperLimitValueItem());
			this.accelerationNegativeMinimumDeltaSpeedItemsMap.put(e.getKey(), e.getValue().getAccelerationNegativeMinimumDeltaSpeedValueItem());
			this.accelerationNegativeMinimumDeltaTimeItemsMap.put(e.getKey(), e.getValue().getAccelerationNegativeMinimumDeltaTimeValueItem());
			this.accelerationNegativeDisableControllerItemsMap.put(e.getKey(), e.getValue().getAccelerationNegativeDisableControllerValueItem());
			this.accelerationNegativeUseEventParameterItemsMap.put(e.getKey(), e.getValue().getAccelerationNegativeUseEventParameterValueItem());
			// After the last iteration, each of the 21 common maps holds exactly one entry per key
			// of the model map. A map cannot repeat a key, and each put is made once per entry.
			this.accelerationNegativeSpeedUpperLimitItemsMap.put(e.getKey(), e.getValue().getAccelerationNegativeSpeedUpperLimitValueItem());

			// From here on, each map belongs to a handler that is initialized with it below.
			this.lengthFbConstItem.put(e.getKey(), e.getValue().getLengthFbConstItem());
			this.lengthExtendedFbConstItem.put(e.getKey(), e.getValue().getLengthExtendedFbConstItem());
			this.sideFbConstItem.put(e.getKey(), e.getValue().getSideFbConstItem());
			this.lengthFbGainItemsMap.put(e.getKey(), e.getValue().getLengthFbGainItem());
			this.lengthExtendedFbGainItem.put(e.getKey(), e.getValue().getLengthExtendedFbGainItem());
			this.sideFbGainItem.put(e.getKey(), e.getValue().getSideFbGainItem());
			this.lengthDeadBandItem.put(e.getKey(), e.getValue().getLengthDeadBandItem());
			this.lengthExtendedDeadBandItem.put(e.getKey(), e.getValue().getLengthExtendedDeadBandItem());
			this.sideDeadBandItem.put(e.getKey(), e.getValue().getSideDeadBandItem());
			this.lengthHysteresisItem.put(e.getKey(), e.getValue().getLengthHysteresisItem());
			this.lengthExtendedHysteresisItem.put(e.getKey(), e.getValue().getLengthExtendedHysteresisItem());
			this.sideHysteresisItem.put(e.getKey(), e.getValue().getSideHysteresisItem());
			this.lengthDPortionItem.put(e.getKey(), e.getValue().getLengthDPortionItem());
			this.lengthExtendedDPortionItem.put(e.getKey(), e.getValue().getLengthExtendedDPortionItem());
			this.sideDPortionItem.put(e.getKey(), e.getValue().getSideDPortionItem());
			this.levelInfluenceItem.put(e.getKey(), e.getValue().getLevelInfluenceItem());
			this.pInfluenceItem.put(e.getKey(), e.getValue().getPInfluenceItem());
			this.lengthMotorComInfluenceItem.put(e.getKey(), e.getValue().getLengthMotorComInfluenceItem());
			this.lengthExtendedMotorComInfluenceItem.put(e.getKey(), e.getValue().getLengthExtendedMotorComInfluenceItem());
			// The manCom getters follow the field names exactly, getManComSlowForwardItem into
			// manComSlowForwardItem and so on, so each put can be checked against its field name.
			this.manComSlowForwardItem.put(e.getKey(), e.getValue().getManComSlowForwardItem());
			this.manComSlowBackwardItem.put(e.getKey(), e.getValue().getManComSlowBackwardItem());
			this.manComFastForwardItem.put(e.getKey(), e.getValue().getManComFastForwardItem());
			this.manComFastBackwardItem.put(e.getKey(), e.getValue().getManComFastBackwardItem());
			this.deadBandPItem.put(e.getKey(), e.getValue().getDeadBandPItem());
			this.lengthScalePLevelItem.put(e.getKey(), e.getValue().getLengthScalePLevelItem());
			this.lengthExtendedScalePLevelItem.put(e.getKey(), e.getValue().getLengthExtendedScalePLevelItem());
			this.limitPLevelItem.put(e.getKey(), e.getValue().getLimitPLevelItem());
			this.measurementGateLenItem.put(e.getKey(), e.getValue().getMeasurementGateLenItem());
			this.timeConstantPLowpassItem.put(e.getKey(), e.getValue().getTimeConstantPLowpassItem());
			this.timeConstantNLowpassItem.put(e.getKey(), e.getValue().getTimeConstantNLowpassItem());
			this.tachoOffsetItem.put(e.getKey(), e.getValue().getTachoOffsetItem());
			// Example: getInsetterFormat7Item fills insetterFormat7Item, whose handler backs
			// setInsetterFormat7Value. The number in the getter, the map and the handler must
			// agree for all sixteen.
			this.insetterFormat1Item.put(e.getKey(), e.getValue().getInsetterFormat1Item());
			this.insetterFormat2Item.put(e.getKey(), e.getValue().getInsetterFormat2Item());
			this.insetterFormat3Item.put(e.getKey(), e.getValue().getInsetterFormat3Item());
			this.insetterFormat4Item.put(e.getKey(), e.getValue().getInsetterFormat4Item());
			this.insetterFormat5Item.put(e.getKey(), e.getValue().getInsetterFormat5Item());
			this.insetterFormat6Item.put(e.getKey(), e.getValue().getInsetterFormat6Item());
			this.insetterFormat7Item.put(e.getKey(), e.getValue().getInsetterFormat7Item());
			this.insetterFormat8Item.put(e.getKey(), e.getValue().getInsetterFormat8Item());
			this.insetterFormat9Item.put(e.getKey(), e.getValue().getInsetterFormat9Item());
			this.insetterFormat10Item.put(e.getKey(), e.getValue().getInsetterFormat10Item());
			this.insetterFormat11Item.put(e.getKey(), e.getValue().getInsetterFormat11Item());
			this.insetterFormat12Item.put(e.getKey(), e.getValue().getInsetterFormat12Item());
			this.insetterFormat13Item.put(e.getKey(), e.getValue().getInsetterFormat13Item());
			this.insetterFormat14Item.put(e.getKey(), e.getValue().getInsetterFormat14Item());
			this.insetterFormat15Item.put(e.getKey(), e.getValue().getInsetterFormat15Item());
			// Since the clear calls run first, an empty model map leaves every map empty on a
			// later start as well, not only on the first, even if the previous start had filled
			// them.
			this.insetterFormat16Item.put(e.getKey(), e.getValue().getInsetterFormat16Item());
		}

		// Initialize handlers
		this.lengthFbConstItemHandler.init(lengthFbConstItem);
		// Each handler gets the map of its own parameter. The pairs must match by name, because a
		// parameter's setter and getter reach its values only through that handler.
		this.lengthExtendedFbConstItemHandler.init(lengthExtendedFbConstItem);
		this.sideFbConstItemHandler.init(sideFbConstItem);
		// lengthFbGainItemHandler takes lengthFbGainItemsMap, the one handler map whose name ends
		// in ItemsMap. Every other init call passes the map named like its handler without the
		// Handler suffix.
		this.lengthFbGainItemHandler.init(lengthFbGainItemsMap);
		this.lengthExtendedFbGainItemHandler.init(lengthExtendedFbGainItem);
		this.sideFbGainItemHandler.init(sideFbGainItem);
		this.lengthDeadBandItemHandler.init(lengthDeadBandItem);
		this.lengthExtendedDeadBandItemHandler.init(lengthExtendedDeadBandItem);
		this.sideDeadBandItemHandler.init(sideDeadBandItem);
		this.lengthHysteresisItemHandler.init(lengthHysteresisItem);
		this.lengthExtendedHysteresisItemHandler.init(lengthExtendedHysteresisItem);
		this.sideHysteresisItemHandler.init(sideHysteresisItem);
		this.lengthDPortionItemHandler.init(lengthDPortionItem);
		this.lengthExtendedDPortionItemHandler.init(lengthExtendedDPortionItem);
		this.sideDPortionItemHandler.init(sideDPortionItem);
		this.levelInfluenceItemHandler.init(levelInfluenceItem);
		this.pInfluenceItemHandler.init(pInfluenceItem);
		this.lengthMotorComInfluenceItemHandler.init(lengthMotorComInfluenceItem);
		this.lengthExtendedMotorComInfluenceItemHandler.init(lengthExtendedMotorComInfluenceItem);
		this.manComSlowForwardItemHandler.init(manComSlowForwardItem);
		this.manComSlowBackwardItemHandler.init(manComSlowBackwardItem);
		this.manComFastForwardItemHandler.init(manComFastForwardItem);
		this.manComFastBackwardItemHandler.init(manComFastBackwardItem);
		// deadBandPItemHandler takes deadBandPItem, not one of the three DeadBand axis maps
		// initialized earlier.
		this.deadBandPItemHandler.init(deadBandPItem);
		this.lengthScalePLevelItemHandler.init(lengthScalePLevelItem);
		this.lengthExtendedScalePLevelItemHandler.init(lengthExtendedScalePLevelItem);
		this.limitPLevelItemHandler.init(limitPLevelItem);
		this.measurementGateLenItemHandler.init(measurementGateLenItem);
		this.timeConstantPLowpassItemHandler.init(timeConstantPLowpassItem);
		this.timeConstantNLowpassItemHandler.init(timeConstantNLowpassItem);
		this.tachoOffsetItemHandler.init(tachoOffsetItem);
		// The insetterFormat handlers are initialized from 1 to 16, in the same sequence as their
		// declarations and every other list in the class.
		this.insetterFormat1ItemHandler.init(insetterFormat1Item);
		this.insetterFormat2ItemHandler.init(insetterFormat2Item);
		this.insetterFormat3ItemHandler.init(insetterFormat3Item);
		this.insetterFormat4ItemHandler.init(insetterFormat4Item);
		this.insetterFormat5ItemHandler.init(insetterFormat5Item);
		this.insetterFormat6ItemHandler.init(insetterFormat6Item);
		this.insetterFormat7ItemHandler.init(insetterFormat7Item);
		this.insetterFormat8ItemHandler.init(insetterFormat8Item);
		this.insetterFormat9ItemHandler.init(insetterFormat9Item);
		this.insetterFormat10ItemHandler.init(insetterFormat10Item);
		this.insetterFormat11ItemHandler.init(insetterFormat11Item);
		this.insetterFormat12ItemHandler.init(insetterFormat12Item);
		this.insetterFormat13ItemHandler.init(insetterFormat13Item);
		this.insetterFormat14ItemHandler.init(insetterFormat14Item);
		this.insetterFormat15ItemHandler.init(insetterFormat15Item);
		// insetterFormat16ItemHandler is the last handler initialized. Every handler has therefore
		// had its init call before the superclass receives the common maps through reconnect.
		this.insetterFormat16ItemHandler.init(insetterFormat16Item);

		// The common maps and the items go to the superclass in one call, after every map has been
		// filled. The arguments are positional and most share the type
		// Map<ControllerParameterSetKey, ItemValue>, so swapping two of them still compiles. The
		// order has to match the superclass signature parameter by parameter.
		super.reconnect(lengthTimeConstLowpassItemsMap, lengthExtendedTimeConstLowpassItemsMap, sideTimeConstLowpassItemsMap,
				lengthSkipErrorLimitItemsMap, lengthExtendedSkipErrorLimitItemsMap, sideSkipErrorLimitItemsMap, lengthSkipErrorDelayItemsMap,
				lengthExtendedSkipErrorDelayItemsMap, sideSkipErrorDelayItemsMap, spliceDisableItemsMap, spliceControlItemsMap,
				accelerationPositivMinimumDeltaSpeedItemsMap, accelerationPositivMinimumDeltaTimeItemsMap,
				accelerationPositivDisableControllerItemsMap, accelerationPositivUseEventParameterItemsMap, accelerationPositivSpeedUpperLimitItemsMap,
				accelerationNegativeMinimumDeltaSpeedItemsMap, accelerationNegativeMinimumDeltaTimeItemsMap,
				accelerationNegativeDisableControllerItemsMap, accelerationNegativeUseEventParameterItemsMap,
				accelerationNegativeSpeedUpperLimitItemsMap, insetterStandardItems);

		// Listeners are attached only after every handler has received its map and the superclass
		// has been reconnected. No machine unit selection or material type change can reach a
		// handler before its init call.
		addListener();
	}

	/**
	 * Undoes start. The superclass is disconnected first, then every handler is shut down, and the
	 * listeners come off last. This order differs from start, where the handlers were initialized
	 * before super.reconnect. The maps and handlers themselves are kept, and a later start reuses
	 * them.
	 */
	public void shutdown() {
		// The superclass lets go of the common maps before any handler is shut down. The listeners
		// stay registered until removeListener at the end.
		super.disconnect();

		// Nothing here records whether start has run. A shutdown before any start still calls
		// disconnect, each handler's shutdown and removeListener. This class does not clear the
		// maps on shutdown; they keep the entries of the last start until the next start clears
		// them.
		this.lengthFbConstItemHandler.shutdown();
		this.lengthExtendedFbConstItemHandler.shutdown();
		this.sideFbConstItemHandler.shutdown();
		this.lengthFbGainItemHandler.shutdown();
		this.lengthExtendedFbGainItemHandler.shutdown();
		this.sideFbGainItemHandler.shutdown();
		this.lengthDeadBandItemHandler.shutdown();
		this.lengthExtendedDeadBandItemHandler.shutdown();
		this.sideDeadBandItemHandler.shutdown();
		this.lengthHysteresisItemHandler.shutdown();
		this.lengthExtendedHysteresisItemHandler.shutdown();
		this.sideHysteresisItemHandler.shutdown();
		this.lengthDPortionItemHandler.shutdown();
		this.lengthExtendedDPortionItemHandler.shutdown();
		this.sideDPortionItemHandler.shutdown();
		this.levelInfluenceItemHandler.shutdown();
		this.pInfluenceItemHandler.shutdown();
		this.lengthMotorComInfluenceItemHandler.shutdown();
		this.lengthExtendedMotorComInfluenceItemHandler.shutdown();
		this.manComSlowForwardItemHandler.shutdown();
		this.manComSlowBackwardItemHandler.shutdown();
		this.manComFastForwardItemHandler.shutdown();
		// The handlers are shut down one after another in declaration order. If one shutdown
		// throws, the calls after it and removeListener are not reached, and the listeners of
		// every handler stay registered.
		this.manComFastBackwardItemHandler.shutdown();
		this.deadBandPItemHandler.shutdown();
		this.lengthScalePLevelItemHandler.shutdown();
		this.lengthExtendedScalePLevelItemHandler.shutdown();
		this.limitPLevelItemHandler.shutdown();
		this.measurementGateLenItemHandler.shutdown();
		this.timeConstantPLowpassItemHandler.shutdown();
		this.timeConstantNLowpassItemHandler.shutdown();
		this.tachoOffsetItemHandler.shutdown();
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
		// removeListener names the same handlers as addListener. Handlers are assigned only in the
		// constructor, so the listener fetched for removal comes from the same handler object that
		// registered it. A handler added in addListener but left out of removeListener would stay
		// subscribed to both listenables after shutdown.
		removeListener();
	}

	/**
	 * Adds listeners.
	 */
	private void addListener() {
		// Selected machine units listeners
		selectedMachineUnitsListenable.addListener(this.lengthFbConstItemHandler.getSelectedMachineUnitsListener());
		// Every handler registers one listener for the machine unit selection. The material type
		// block below repeats the same handlers in the same order, and removeListener mirrors both
		// blocks.
		selectedMachineUnitsListenable.addListener(this.lengthExtendedFbConstItemHandler.getSelectedMachineUnitsListener());
		selectedMachineUnitsListenable.addListener(this.sideFbConstItemHandler.getSelectedMachineUnitsListener());
		selectedMachineUnitsListenable.addListener(this.lengthFbGainItemHandler.getSelectedMachineUnitsListener());
		selectedMachineUnitsListenable.addListener(this.lengthExtendedFbGainItemHandler.getSelectedMachineUnitsListener());
		selectedMachineUnitsListenable.addListener(this.sideFbGainItemHandler.getSelectedMachineUnitsListener());
		selectedMachineUnitsListenable.addListener(this.lengthDeadBandItemHandler.getSelectedMachineUnitsListener());
		selectedMachineUnitsListenable.addListener(this.lengthExtendedDeadBandItemHandler.getSelectedMachineUnitsListener());
		selectedMachineUnitsListenable.addListener(this.sideDeadBandItemHandler.getSelectedMachineUnitsListener());
		selectedMachineUnitsListenable.addListener(this.lengthHysteresisItemHandler.getSelectedMachineUnitsListener());
		// Each listener comes from a handler's getSelectedMachineUnitsListener, so this class
		// never creates listener objects itself. How a handler reacts to a new selection is
		// decided inside ItemHandler.
		selectedMachineUnitsListenable.addListener(this.lengthExtendedHysteresisItemHandler.getSelectedMachineUnitsListener());
		selectedMachineUnitsListenable.addListener(this.sideHysteresisItemHandler.getSelectedMachineUnitsListener());
		selectedMachineUnitsListenable.addListener(this.lengthDPortionItemHandler.getSelectedMachineUnitsListener());
		selectedMachineUnitsListenable.addListener(this.lengthExtendedDPortionItemHandler.getSelectedMachineUnitsListener());
		selectedMachineUnitsListenable.addListener(this.sideDPortionItemHandler.getSelectedMachineUnitsListener());
		selectedMachineUnitsListenable.addListener(this.levelInfluenceItemHandler.getSelectedMachineUnitsListener());
		selectedMachineUnitsListenable.addListener(this.pInfluenceItemHandler.getSelectedMachineUnitsListener());
		selectedMachineUnitsListenable.addListener(this.lengthMotorComInfluenceItemHandler.getSelectedMachineUnitsListener());
		selectedMachineUnitsListenable.addListener(this.lengthExtendedMotorComInfluenceItemHandler.getSelectedMachineUnitsListener());
		selectedMachineUnitsListenable.addListener(this.manComSlowForwardItemHandler.getSelectedMachineUnitsListener());
		selectedMachineUnitsListenable.addListener(this.manComSlowBackwardItemHandler.getSelectedMachineUnitsListener());
		selectedMachineUnitsListenable.addListener(this.manComFastForwardItemHandler.getSelectedMachineUnitsListener());
		selectedMachineUnitsListenable.addListener(this.manComFastBackwardItemHandler.getSelectedMachineUnitsListener());
		selectedMachineUnitsListenable.addListener(this.deadBandPItemHandler.getSelectedMachineUnitsListener());
		selectedMachineUnitsListenable.addListener(this.lengthScalePLevelItemHandler.getSelectedMachineUnitsListener());
		selectedMachineUnitsListenable.addListener(this.lengthExtendedScalePLevelItemHandler.getSelectedMachineUnitsListener());
		selectedMachineUnitsListenable.addListener(this.limitPLevelItemHandler.getSelectedMachineUnitsListener());
		selectedMachineUnitsListenable.addListener(this.measurementGateLenItemHandler.getSelectedMachineUnitsListener());
		selectedMachineUnitsListenable.addListener(this.timeConstantPLowpassItemHandler.getSelectedMachineUnitsListener());
		selectedMachineUnitsListenable.addListener(this.timeConstantNLowpassItemHandler.getSelectedMachineUnitsListener());
		selectedMachineUnitsListenable.addListener(this.tachoOffsetItemHandler.getSelectedMachineUnitsListener());
		// The sixteen insetterFormat handlers register in ascending order, as the last group of
		// the machine unit block.
		selectedMachineUnitsListenable.addListener(this.insetterFormat1ItemHandler.getSelectedMachineUnitsListener());
		selectedMachineUnitsListenable.addListener(this.insetterFormat2ItemHandler.getSelectedMachineUnitsListener());
		selectedMachineUnitsListenable.addListener(this.insetterFormat3ItemHandler.getSelectedMachineUnitsListener());
		selectedMachineUnitsListenable.addListener(this.insetterFormat4ItemHandler.getSelectedMachineUnitsListener());
		selectedMachineUnitsListenable.addListener(this.insetterFormat5ItemHandler.getSelectedMachineUnitsListener());
		selectedMachineUnitsListenable.addListener(this.insetterFormat6ItemHandler.getSelectedMachineUnitsListener());
		selectedMachineUnitsListenable.addListener(this.insetterFormat7ItemHandler.getSelectedMachineUnitsListener());
		selectedMachineUnitsListenable.addListener(this.insetterFormat8ItemHandler.getSelectedMachineUnitsListener());
		selectedMachineUnitsListenable.addListener(this.insetterFormat9ItemHandler.getSelectedMachineUnitsListener());
		selectedMachineUnitsListenable.addListener(this.insetterFormat10ItemHandler.getSelectedMachineUnitsListener());
		selectedMachineUnitsListenable.addListener(this.insetterFormat11ItemHandler.getSelectedMachineUnitsListener());
		selectedMachineUnitsListenable.addListener(this.insetterFormat12ItemHandler.getSelectedMachineUnitsListener());
		selectedMachineUnitsListenable.addListener(this.insetterFormat13ItemHandler.getSelectedMachineUnitsListener());
		selectedMachineUnitsListenable.addListener(this.insetterFormat14ItemHandler.getSelectedMachineUnitsListener());
		selectedMachineUnitsListenable.addListener(this.insetterFormat15ItemHandler.getSelectedMachineUnitsListener());
		// At this point 47 listeners have been added to selectedMachineUnitsListenable, one per
		// handler and ending with insetterFormat16ItemHandler's.
		selectedMachineUnitsListenable.addListener(this.insetterFormat16ItemHandler.getSelectedMachineUnitsListener());

		// Selected material type listeners
		materialTypeListenable.addListener(this.lengthFbConstItemHandler.getMaterialTypeListener());
		// The material type block starts only after all machine unit listeners are registered. For
		// each handler it is the second and last subscription that addListener makes.
		materialTypeListenable.addListener(this.lengthExtendedFbConstItemHandler.getMaterialTypeListener());
		materialTypeListenable.addListener(this.sideFbConstItemHandler.getMaterialTypeListener());
		materialTypeListenable.addListener(this.lengthFbGainItemHandler.getMaterialTypeListener());
		materialTypeListenable.addListener(this.lengthExtendedFbGainItemHandler.getMaterialTypeListener());
		materialTypeListenable.addListener(this.sideFbGainItemHandler.getMaterialTypeListener());
		materialTypeListenable.addListener(this.lengthDeadBandItemHandler.getMaterialTypeListener());
		materialTypeListenable.addListener(this.lengthExtendedDeadBandItemHandler.getMaterialTypeListener());
		materialTypeListenable.addListener(this.sideDeadBandItemHandler.getMaterialTypeListener());
		materialTypeListenable.addListener(this.lengthHysteresisItemHandler.getMaterialTypeListener());
		materialTypeListenable.addListener(this.lengthExtendedHysteresisItemHandler.getMaterialTypeListener());
		materialTypeListenable.addListener(this.sideHysteresisItemHandler.getMaterialTypeListener());
		materialTypeListenable.addListener(this.lengthDPortionItemHandler.getMaterialTypeListener());
		materialTypeListenable.addListener(this.lengthExtendedDPortionItemHandler.getMaterialTypeListener());
		materialTypeListenable.addListener(this.sideDPortionItemHandler.getMaterialTypeListener());
		materialTypeListenable.addListener(this.levelInfluenceItemHandler.getMaterialTypeListener());
		materialTypeListenable.addListener(this.pInfluenceItemHandler.getMaterialTypeListener());
		materialTypeListenable.addListener(this.lengthMotorComInfluenceItemHandler.getMaterialTypeListener());
		materialTypeListenable.addListener(this.lengthExtendedMotorComInfluenceItemHandler.getMaterialTypeListener());
		materialTypeListenable.addListener(this.manComSlowForwardItemHandler.getMaterialTypeListener());
		materialTypeListenable.addListener(this.manComSlowBackwardItemHandler.getMaterialTypeListener());
		materialTypeListenable.addListener(this.manComFastForwardItemHandler.getMaterialTypeListener());
		materialTypeListenable.addListener(this.manComFastBackwardItemHandler.getMaterialTypeListener());
		materialTypeListenable.addListener(this.deadBandPItemHandler.getMaterialTypeListener());
		materialTypeListenable.addListener(this.lengthScalePLevelItemHandler.getMaterialTypeListener());
		materialTypeListenable.addListener(this.lengthExtendedScalePLevelItemHandler.getMaterialTypeListener());
		materialTypeListenable.addListener(this.limitPLevelItemHandler.getMaterialTypeListener());
		materialTypeListenable.addListener(this.measurementGateLenItemHandler.getMaterialTypeListener());
		materialTypeListenable.addListener(this.timeConstantPLowpassItemHandler.getMaterialTypeListener());
		materialTypeListenable.addListener(this.timeConstantNLowpassItemHandler.getMaterialTypeListener());
		materialTypeListenable.addListener(this.tachoOffsetItemHandler.getMaterialTypeListener());
		// A second start with no shutdown in between runs this method again for the same handlers.
		// What the listenable does with a listener it already holds depends on its own
		// implementation.
		materialTypeListenable.addListener(this.insetterFormat1ItemHandler.getMaterialTypeListener());
		materialTypeListenable.addListener(this.insetterFormat2ItemHandler.getMaterialTypeListener());
		materialTypeListenable.addListener(this.insetterFormat3ItemHandler.getMaterialTypeListener());
		materialTypeListenable.addListener(this.insetterFormat4ItemHandler.getMaterialTypeListener());
		materialTypeListenable.addListener(this.insetterFormat5ItemHandler.getMaterialTypeListener());
		materialTypeListenable.addListener(this.insetterFormat6ItemHandler.getMaterialTypeListener());
		materialTypeListenable.addListener(this.insetterFormat7ItemHandler.getMaterialTypeListener());
		materialTypeListenable.addListener(this.insetterFormat8ItemHandler.getMaterialTypeListener());
		materialTypeListenable.addListener(this.insetterFormat9ItemHandler.getMaterialTypeListener());
		materialTypeListenable.addListener(this.insetterFormat10ItemHandler.getMaterialTypeListener());
		materialTypeListenable.addListener(this.insetterFormat11ItemHandler.getMaterialTypeListener());
		materialTypeListenable.addListener(this.insetterFormat12ItemHandler.getMaterialTypeListener());
		materialTypeListenable.addListener(this.insetterFormat13ItemHandler.getMaterialTypeListener());
		materialTypeListenable.addListener(this.insetterFormat14ItemHandler.getMaterialTypeListener());
		materialTypeListenable.addListener(this.insetterFormat15ItemHandler.getMaterialTypeListener());
		// Once this line has run, start has nothing left to do: every handler is initialized, the
		// superclass is reconnected, and each handler has one listener on each of the two
		// listenables.
		materialTypeListenable.addListener(this.insetterFormat16ItemHandler.getMaterialTypeListener());
	}

	/**
	 * Removes listeners.
	 */
	private void removeListener() {
		// Selected machine units listeners
		selectedMachineUnitsListenable.removeListener(this.lengthFbConstItemHandler.getSelectedMachineUnitsListener());
		// The machine unit block is removed first, as it was added first. Each line fetches the
		// listener from the handler again at the moment of removal, rather than this class keeping
		// a copy.
		selectedMachineUnitsListenable.removeListener(this.lengthExtendedFbConstItemHandler.getSelectedMachineUnitsListener());
		selectedMachineUnitsListenable.removeListener(this.sideFbConstItemHandler.getSelectedMachineUnitsListener());
		selectedMachineUnitsListenable.removeListener(this.lengthFbGainItemHandler.getSelectedMachineUnitsListener());
		selectedMachineUnitsListenable.removeListener(this.lengthExtendedFbGainItemHandler.getSelectedMachineUnitsListener());
		selectedMachineUnitsListenable.removeListener(this.sideFbGainItemHandler.getSelectedMachineUnitsListener());
		selectedMachineUnitsListenable.removeListener(this.lengthDeadBandItemHandler.getSelectedMachineUnitsListener());
		selectedMachineUnitsListenable.removeListener(this.lengthExtendedDeadBandItemHandler.getSelectedMachineUnitsListener());
		selectedMachineUnitsListenable.removeListener(this.sideDeadBandItemHandler.getSelectedMachineUnitsListener());
		selectedMachineUnitsListenable.removeListener(this.lengthHysteresisItemHandler.getSelectedMachineUnitsListener());
		selectedMachineUnitsListenable.removeListener(this.lengthExtendedHysteresisItemHandler.getSelectedMachineUnitsListener());
		selectedMachineUnitsListenable.removeListener(this.sideHysteresisItemHandler.getSelectedMachineUnitsListener());
		selectedMachineUnitsListenable.removeListener(this.lengthDPortionItemHandler.getSelectedMachineUnitsListener());
		selectedMachineUnitsListenable.removeListener(this.lengthExtendedDPortionItemHandler.getSelectedMachineUnitsListener());
		selectedMachineUnitsListenable.removeListener(this.sideDPortionItemHandler.getSelectedMachineUnitsListener());
		selectedMachineUnitsListenable.removeListener(this.levelInfluenceItemHandler.getSelectedMachineUnitsListener());
		selectedMachineUnitsListenable.removeListener(this.pInfluenceItemHandler.getSelectedMachineUnitsListener());
		selectedMachineUnitsListenable.removeListener(this.lengthMotorComInfluenceItemHandler.getSelectedMachineUnitsListener());
		selectedMachineUnitsListenable.removeListener(this.lengthExtendedMotorComInfluenceItemHandler.getSelectedMachineUnitsListener());
		selectedMachineUnitsListenable.removeListener(this.manComSlowForwardItemHandler.getSelectedMachineUnitsListener());
		selectedMachineUnitsListenable.removeListener(this.manComSlowBackwardItemHandler.getSelectedMachineUnitsListener());
		selectedMachineUnitsListenable.removeListener(this.manComFastForwardItemHandler.getSelectedMachineUnitsListener());
		selectedMachineUnitsListenable.removeListener(this.manComFastBackwardItemHandler.getSelectedMachineUnitsListener());
		selectedMachineUnitsListenable.removeListener(this.deadBandPItemHandler.getSelectedMachineUnitsListener());
		selectedMachineUnitsListenable.removeListener(this.lengthScalePLevelItemHandler.getSelectedMachineUnitsListener());
		selectedMachineUnitsListenable.removeListener(this.lengthExtendedScalePLevelItemHandler.getSelectedMachineUnitsListener());
		selectedMachineUnitsListenable.removeListener(this.limitPLevelItemHandler.getSelectedMachineUnitsListener());
		selectedMachineUnitsListenable.removeListener(this.measurementGateLenItemHandler.getSelectedMachineUnitsListener());
		selectedMachineUnitsListenable.removeListener(this.timeConstantPLowpassItemHandler.getSelectedMachineUnitsListener());
		selectedMachineUnitsListenable.removeListener(this.timeConstantNLowpassItemHandler.getSelectedMachineUnitsListener());
		selectedMachineUnitsListenable.removeListener(this.tachoOffsetItemHandler.getSelectedMachineUnitsListener());
		// The insetterFormat handlers are removed in the same ascending order in which they were
		// added.
		selectedMachineUnitsListenable.removeListener(this.insetterFormat1ItemHandler.getSelectedMachineUnitsListener());
		selectedMachineUnitsListenable.removeListener(this.insetterFormat2ItemHandler.getSelectedMachineUnitsListener());
		selectedMachineUnitsListenable.removeListener(this.insetterFormat3ItemHandler.getSelectedMachineUnitsListener());
		selectedMachineUnitsListenable.removeListener(this.insetterFormat4ItemHandler.getSelectedMachineUnitsListener());
		selectedMachineUnitsListenable.removeListener(this.insetterFormat5ItemHandler.getSelectedMachineUnitsListener());
		selectedMachineUnitsListenable.removeListener(this.insetterFormat6ItemHandler.getSelectedMachineUnitsListener());
		selectedMachineUnitsListenable.removeListener(this.insetterFormat7ItemHandler.getSelectedMachineUnitsListener());
		selectedMachineUnitsListenable.removeListener(this.insetterFormat8ItemHandler.getSelectedMachineUnitsListener());
		selectedMachineUnitsListenable.removeListener(this.insetterFormat9ItemHandler.getSelectedMachineUnitsListener());
		selectedMachineUnitsListenable.removeListener(this.insetterFormat10ItemHandler.getSelectedMachineUnitsListener());
		selectedMachineUnitsListenable.removeListener(this.insetterFormat11ItemHandler.getSelectedMachineUnitsListener());
		selectedMachineUnitsListenable.removeListener(this.insetterFormat12ItemHandler.getSelectedMachineUnitsListener());
		selectedMachineUnitsListenable.removeListener(this.insetterFormat13ItemHandler.getSelectedMachineUnitsListener());
		selectedMachineUnitsListenable.removeListener(this.insetterFormat14ItemHandler.getSelectedMachineUnitsListener());
		selectedMachineUnitsListenable.removeListener(this.insetterFormat15ItemHandler.getSelectedMachineUnitsListener());
		// Both removal blocks keep the order of the addition blocks, machine units first and
		// material type second, each running from the lengthFbConst handler to the
		// insetterFormat16 handler.
		selectedMachineUnitsListenable.removeListener(this.insetterFormat16ItemHandler.getSelectedMachineUnitsListener());

		// Selected material type listeners
		materialTypeListenable.removeListener(this.lengthFbConstItemHandler.getMaterialTypeListener());
		// Removal relies on getMaterialTypeListener returning an object that the listenable treats
		// as the one added in addListener, since no listener reference is stored in this class.
		materialTypeListenable.removeListener(this.lengthExtendedFbConstItemHandler.getMaterialTypeListener());
		materialTypeListenable.removeListener(this.sideFbConstItemHandler.getMaterialTypeListener());
		materialTypeListenable.removeListener(this.lengthFbGainItemHandler.getMaterialTypeListener());
		materialTypeListenable.removeListener(this.lengthExtendedFbGainItemHandler.getMaterialTypeListener());
		materialTypeListenable.removeListener(this.sideFbGainItemHandler.getMaterialTypeListener());
		materialTypeListenable.removeListener(this.lengthDeadBandItemHandler.getMaterialTypeListener());
		materialTypeListenable.removeListener(this.lengthExtendedDeadBandItemHandler.getMaterialTypeListener());
		materialTypeListenable.removeListener(this.sideDeadBandItemHandler.getMaterialTypeListener());
		materialTypeListenable.removeListener(this.lengthHysteresisItemHandler.getMaterialTypeListener());
		materialTypeListenable.removeListener(this.lengthExtendedHysteresisItemHandler.getMaterialTypeListener());
		materialTypeListenable.removeListener(this.sideHysteresisItemHandler.getMaterialTypeListener());
		materialTypeListenable.removeListener(this.lengthDPortionItemHandler.getMaterialTypeListener());
		materialTypeListenable.removeListener(this.lengthExtendedDPortionItemHandler.getMaterialTypeListener());
		materialTypeListenable.removeListener(this.sideDPortionItemHandler.getMaterialTypeListener());
		materialTypeListenable.removeListener(this.levelInfluenceItemHandler.getMaterialTypeListener());
		materialTypeListenable.removeListener(this.pInfluenceItemHandler.getMaterialTypeListener());
		materialTypeListenable.removeListener(this.lengthMotorComInfluenceItemHandler.getMaterialTypeListener());
		materialTypeListenable.removeListener(this.lengthExtendedMotorComInfluenceItemHandler.getMaterialTypeListener());
		materialTypeListenable.removeListener(this.manComSlowForwardItemHandler.getMaterialTypeListener());
		materialTypeListenable.removeListener(this.manComSlowBackwardItemHandler.getMaterialTypeListener());
		materialTypeListenable.removeListener(this.manComFastForwardItemHandler.getMaterialTypeListener());
		materialTypeListenable.removeListener(this.manComFastBackwardItemHandler.getMaterialTypeListener());
		materialTypeListenable.removeListener(this.deadBandPItemHandler.getMaterialTypeListener());
		materialTypeListenable.removeListener(this.lengthScalePLevelItemHandler.getMaterialTypeListener());
		materialTypeListenable.removeListener(this.lengthExtendedScalePLevelItemHandler.getMaterialTypeListener());
		materialTypeListenable.removeListener(this.limitPLevelItemHandler.getMaterialTypeListener());
		materialTypeListenable.removeListener(this.measurementGateLenItemHandler.getMaterialTypeListener());
		materialTypeListenable.removeListener(this.timeConstantPLowpassItemHandler.getMaterialTypeListener());
		materialTypeListenable.removeListener(this.timeConstantNLowpassItemHandler.getMaterialTypeListener());
		materialTypeListenable.removeListener(this.tachoOffsetItemHandler.getMaterialTypeListener());
		materialTypeListenable.removeListener(this.insetterFormat1ItemHandler.getMaterialTypeListener());
		materialTypeListenable.removeListener(this.insetterFormat2ItemHandler.getMaterialTypeListener());
		materialTypeListenable.removeListener(this.insetterFormat3ItemHandler.getMaterialTypeListener());
		materialTypeListenable.removeListener(this.insetterFormat4ItemHandler.getMaterialTypeListener());
		materialTypeListenable.removeListener(this.insetterFormat5ItemHandler.getMaterialTypeListener());
		materialTypeListenable.removeListener(this.insetterFormat6ItemHandler.getMaterialTypeListener());
		materialTypeListenable.removeListener(this.insetterFormat7ItemHandler.getMaterialTypeListener());
		materialTypeListenable.removeListener(this.insetterFormat8ItemHandler.getMaterialTypeListener());
		materialTypeListenable.removeListener(this.insetterFormat9ItemHandler.getMaterialTypeListener());
		materialTypeListenable.removeListener(this.insetterFormat10ItemHandler.getMaterialTypeListener());
		materialTypeListenable.removeListener(this.insetterFormat11ItemHandler.getMaterialTypeListener());
		materialTypeListenable.removeListener(this.insetterFormat12ItemHandler.getMaterialTypeListener());
		materialTypeListenable.removeListener(this.insetterFormat13ItemHandler.getMaterialTypeListener());
		materialTypeListenable.removeListener(this.insetterFormat14ItemHandler.getMaterialTypeListener());
		materialTypeListenable.removeListener(this.insetterFormat15ItemHandler.getMaterialTypeListener());
		// insetterFormat16ItemHandler's material type listener is the last one removed, so this is
		// the final call of shutdown.
		materialTypeListenable.removeListener(this.insetterFormat16ItemHandler.getMaterialTypeListener());
	}

	/**
	 * Returns the items passed to the last start, or null if start has not run yet.
	 */
	@Override
	public InsetterStandardItems getItems() {
		// shutdown does not reset this field, so after a shutdown getItems still returns the items
		// of the last start.
		return this.insetterStandardItems;
	}

	/**
	 * Every setter below forwards the int unchanged to the handler of its parameter. No range
	 * check or conversion happens in this class.
	 */
	@Override
	public void setFbConstValueLength(final int value) {
		// Example: setFbConstValueLength(25) passes 25 to lengthFbConstItemHandler.setValue. The
		// method names put the axis word after Value, as in FbConstValueLength, while the handler
		// fields put it first, as in lengthFbConstItemHandler.
		this.lengthFbConstItemHandler.setValue(value);
	}

	@Override
	public void setFbConstValueLengthExtended(final int value) {
		// The LengthExtended setters go to the lengthExtended handlers and the Side setters to the
		// side handlers. The three setters of a triple differ only in that word.
		this.lengthExtendedFbConstItemHandler.setValue(value);
	}

	@Override
	public void setFbConstValueSide(final int value) {
		this.sideFbConstItemHandler.setValue(value);
	}

	@Override
	public void setFbGainValueLength(final int value) {
		// setFbGainValueLength reaches lengthFbGainItemsMap through lengthFbGainItemHandler, the
		// handler that start initializes with that map.
		this.lengthFbGainItemHandler.setValue(value);
	}

	@Override
	public void setFbGainValueLengthExtended(final int value) {
		this.lengthExtendedFbGainItemHandler.setValue(value);
	}

	@Override
	public void setFbGainValueSide(final int value) {
		this.sideFbGainItemHandler.setValue(value);
	}

	@Override
	public void setDeadBandValueLength(final int value) {
		// The DeadBand triple is separate from deadBandPItemHandler, which only setDeadBandPValue
		// writes to.
		this.lengthDeadBandItemHandler.setValue(value);
	}

	@Override
	public void setDeadBandValueLengthExtended(final int value) {
		this.lengthExtendedDeadBandItemHandler.setValue(value);
	}

	@Override
	public void setDeadBandValueSide(final int value) {
		this.sideDeadBandItemHandler.setValue(value);
	}

	@Override
	public void setHysteresisValueLength(final int value) {
		// No setter checks that start has run. A call before the first start or after shutdown
		// still reaches the handler, and the result is up to ItemHandler.
		this.lengthHysteresisItemHandler.setValue(value);
	}

	@Override
	public void setHysteresisValueLengthExtended(final int value) {
		this.lengthExtendedHysteresisItemHandler.setValue(value);
	}

	@Override
	public void setHysteresisValueSide(final int value) {
		this.sideHysteresisItemHandler.setValue(value);
	}

	@Override
	public void setDPortionValueLength(final int value) {
		// A DPortion setter changes only its own handler. This class leaves the two other DPortion
		// axes as their handlers hold them.
		this.lengthDPortionItemHandler.setValue(value);
	}

	@Override
	public void setDPortionValueLengthExtended(final int value) {
		this.lengthExtendedDPortionItemHandler.setValue(value);
	}

	@Override
	public void setDPortionValueSide(final int value) {
		this.sideDPortionItemHandler.setValue(value);
	}

	@Override
	public void setLevelInfluenceValue(final int value) {
		// levelInfluence and pInfluence each have a single setter with no axis suffix, matching
		// their single map and handler.
		this.levelInfluenceItemHandler.setValue(value);
	}

	@Override
	public void setPInfluenceValue(final int value) {
		this.pInfluenceItemHandler.setValue(value);
	}

	@Override
	public void setMotorComInfluenceLengthValue(final int value) {
		// In the MotorComInfluence setters the axis word sits before Value, as in
		// setMotorComInfluenceLengthValue, unlike the FbConst triple. There is no side variant.
		this.lengthMotorComInfluenceItemHandler.setValue(value);
	}

	@Override
	public void setMotorComInfluenceLengthExtendedValue(final int value) {
		this.lengthExtendedMotorComInfluenceItemHandler.setValue(value);
	}

	@Override
	public void setManComSlowForwardValue(final int value) {
		// Each of the four manCom setters goes to the handler of the same speed and direction.
		// setManComSlowForwardValue, for instance, never touches the fast or backward handlers.
		this.manComSlowForwardItemHandler.setValue(value);
	}

	@Override
	public void setManComSlowBackwardValue(final int value) {
		this.manComSlowBackwardItemHandler.setValue(value);
	}

	@Override
	public void setManComFastForwardValue(final int value) {
		this.manComFastForwardItemHandler.setValue(value);
	}

	@Override
	public void setManComFastBackwardValue(final int value) {
		this.manComFastBackwardItemHandler.setValue(value);
	}

	@Override
	public void setDeadBandPValue(final int value) {
		// setDeadBandPValue writes to deadBandPItemHandler only, which start initialized with
		// deadBandPItem.
		this.deadBandPItemHandler.setValue(value);
	}

	@Override
	public void setScalePLevelLengthValue(final int value) {
		// ScalePLevel follows the MotorComInfluence naming, with the axis before Value, and has
		// length and length extended setters only.
		this.lengthScalePLevelItemHandler.setValue(value);
	}

	@Override
	public void setScalePLevelLengthExtendedValue(final int value) {
		this.lengthExtendedScalePLevelItemHandler.setValue(value);
	}

	@Override
	public void setLimitPLevelValue(final int value) {
		// setLimitPLevelValue, setMeasurementGateLenValue, the two time constant low-pass setters
		// and setTachoOffsetValue each drive a single handler with no axis variant.
		this.limitPLevelItemHandler.setValue(value);
	}

	@Override
	public void setMeasurementGateLenValue(final int value) {
		this.measurementGateLenItemHandler.setValue(value);
	}

	@Override
	public void setTimeConstantPLowpassValue(final int value) {
		this.timeConstantPLowpassItemHandler.setValue(value);
	}

	@Override
	public void setTimeConstantNLowpassValue(final int value) {
		this.timeConstantNLowpassItemHandler.setValue(value);
	}

	@Override
	public void setTachoOffsetValue(final int value) {
		this.tachoOffsetItemHandler.setValue(value);
	}

	@Override
	public void setInsetterFormat1Value(final int value) {
		// Example: setInsetterFormat1Value(3) passes 3 to insetterFormat1ItemHandler. The digit in
		// the method name selects the handler with the same number, from 1 to 16.
		this.insetterFormat1ItemHandler.setValue(value);
	}

	@Override
	public void setInsetterFormat2Value(final int value) {
		this.insetterFormat2ItemHandler.setValue(value);
	}

	@Override
	public void setInsetterFormat3Value(final int value) {
		this.insetterFormat3ItemHandler.setValue(value);
	}

	@Override
	public void setInsetterFormat4Value(final int value) {
		this.insetterFormat4ItemHandler.setValue(value);
	}

	@Override
	public void setInsetterFormat5Value(final int value) {
		this.insetterFormat5ItemHandler.setValue(value);
	}

	@Override
	public void setInsetterFormat6Value(final int value) {
		this.insetterFormat6ItemHandler.setValue(value);
	}

	@Override
	public void setInsetterFormat7Value(final int value) {
		this.insetterFormat7ItemHandler.setValue(value);
	}

	@Override
	public void setInsetterFormat8Value(final int value) {
		this.insetterFormat8ItemHandler.setValue(value);
	}

	@Override
	public void setInsetterFormat9Value(final int value) {
		this.insetterFormat9ItemHandler.setValue(value);
	}

	@Override
	public void setInsetterFormat10Value(final int value) {
		this.insetterFormat10ItemHandler.setValue(value);
	}

	@Override
	public void setInsetterFormat11Value(final int value) {
		this.insetterFormat11ItemHandler.setValue(value);
	}

	@Override
	public void setInsetterFormat12Value(final int value) {
		this.insetterFormat12ItemHandler.setValue(value);
	}

	@Override
	public void setInsetterFormat13Value(final int value) {
		this.insetterFormat13ItemHandler.setValue(value);
	}

	@Override
	public void setInsetterFormat14Value(final int value) {
		this.insetterFormat14ItemHandler.setValue(value);
	}

	@Override
	public void setInsetterFormat15Value(final int value) {
		this.insetterFormat15ItemHandler.setValue(value);
	}

	@Override
	public void setInsetterFormat16Value(final int value) {
		// setInsetterFormat16Value is the last of the 47 setters. There is one setter per handler,
		// each matched by a getter below.
		this.insetterFormat16ItemHandler.setValue(value);
	}

	/**
	 * Every getter below hands out the listenable of the handler that the setter with the matching
	 * name writes to.
	 */
	@Override
	public Listenable<TristateInteger> getFbConstValueLengthListenable() {
		// Nothing in this class converts between the int the setters take and the TristateInteger
		// these getters publish. How a value set on a handler appears in its listenable is decided
		// inside ItemHandler.
		return this.lengthFbConstItemHandler.getItemListenable();
	}

	@Override
	public Listenable<TristateInteger> getFbConstValueLengthExtendedListenable() {
		// Handler fields are assigned only in the constructor, so each getter asks the same
		// handler object on every call, across any number of start and shutdown cycles.
		return this.lengthExtendedFbConstItemHandler.getItemListenable();
	}

	@Override
	public Listenable<TristateInteger> getFbConstValueSideListenable() {
		return this.sideFbConstItemHandler.getItemListenable();
	}

	@Override
	public Listenable<TristateInteger> getFbGainValueLengthListenable() {
		// getFbGainValueLengthListenable reads from lengthFbGainItemHandler, whose map is
		// lengthFbGainItemsMap.
		return this.lengthFbGainItemHandler.getItemListenable();
	}

	@Override
	public Listenable<TristateInteger> getFbGainValueLengthExtendedListenable() {
		return this.lengthExtendedFbGainItemHandler.getItemListenable();
	}

	@Override
	public Listenable<TristateInteger> getFbGainValueSideListenable() {
		return this.sideFbGainItemHandler.getItemListenable();
	}

	@Override
	public Listenable<TristateInteger> getDeadBandValueLengthListenable() {
		// The getters never touch the maps directly. A map's values reach callers only through the
		// handler that was initialized with it.
		return this.lengthDeadBandItemHandler.getItemListenable();
	}

	@Override
	public Listenable<TristateInteger> getDeadBandValueLengthExtendedListenable() {
		return this.lengthExtendedDeadBandItemHandler.getItemListenable();
	}

	@Override
	public Listenable<TristateInteger> getDeadBandValueSideListenable() {
		return this.sideDeadBandItemHandler.getItemListenable();
	}

	@Override
	public Listenable<TristateInteger> getHysteresisValueLengthListenable() {
		return this.lengthHysteresisItemHandler.getItemListenable();
	}

	@Override
	public Listenable<TristateInteger> getHysteresisValueLengthExtendedListenable() {
		return this.lengthExtendedHysteresisItemHandler.getItemListenable();
	}

	@Override
	public Listenable<TristateInteger> getHysteresisValueSideListenable() {
		return this.sideHysteresisItemHandler.getItemListenable();
	}

	@Override
	public Listenable<TristateInteger> getDPortionValueLengthListenable() {
		return this.lengthDPortionItemHandler.getItemListenable();
	}

	@Override
	public Listenable<TristateInteger> getDPortionValueLengthExtendedListenable() {
		return this.lengthExtendedDPortionItemHandler.getItemListenable();
	}

	@Override
	public Listenable<TristateInteger> getDPortionValueSideListenable() {
		return this.sideDPortionItemHandler.getItemListenable();
	}

	@Override
	public Listenable<TristateInteger> getLevelInfluenceValueListenable() {
		return this.levelInfluenceItemHandler.getItemListenable();
	}

	@Override
	public Listenable<TristateInteger> getPInfluenceValueListenable() {
		return this.pInfluenceItemHandler.getItemListenable();
	}

	@Override
	public Listenable<TristateInteger> getMotorComInfluenceLengthValueListenable() {
		// Getter names are setter names with Listenable appended, so
		// getMotorComInfluenceLengthValueListenable pairs with setMotorComInfluenceLengthValue.
		return this.lengthMotorComInfluenceItemHandler.getItemListenable();
	}

	@Override
	public Listenable<TristateInteger> getMotorComInfluenceLengthExtendedValueListenable() {
		return this.lengthExtendedMotorComInfluenceItemHandler.getItemListenable();
	}

	@Override
	public Listenable<TristateInteger> getManComSlowForwardValueListenable() {
		// The four manCom getters each read the handler written by the manCom setter of the same
		// name.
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

	@Override
	public Listenable<TristateInteger> getDeadBandPValueListenable() {
		// getDeadBandPValueListenable reads deadBandPItemHandler, not any of the three DeadBand
		// axis handlers.
		return this.deadBandPItemHandler.getItemListenable();
	}

	@Override
	public Listenable<TristateInteger> getScalePLevelLengthValueListenable() {
		return this.lengthScalePLevelItemHandler.getItemListenable();
	}

	@Override
	public Listenable<TristateInteger> getScalePLevelLengthExtendedValueListenable() {
		return this.lengthExtendedScalePLevelItemHandler.getItemListenable();
	}

	@Override
	public Listenable<TristateInteger> getLimitPLevelValueListenable() {
		return this.limitPLevelItemHandler.getItemListenable();
	}

	@Override
	public Listenable<TristateInteger> getMeasurementGateLenValueListenable() {
		return this.measurementGateLenItemHandler.getItemListenable();
	}

	@Override
	public Listenable<TristateInteger> getTimeConstantPLowpassValueListenable() {
		return this.timeConstantPLowpassItemHandler.getItemListenable();
	}

	@Override
	public Listenable<TristateInteger> getTimeConstantNLowpassValueListenable() {
		return this.timeConstantNLowpassItemHandler.getItemListenable();
	}

	@Override
	public Listenable<TristateInteger> getTachoOffsetValueListenable() {
		return this.tachoOffsetItemHandler.getItemListenable();
	}

	@Override
	public Listenable<TristateInteger> getInsetterFormat1ValueListenable() {
		// getInsetterFormatNValueListenable returns the listenable of insetterFormatNItemHandler
		// for N from 1 to 16, the handler that setInsetterFormatNValue writes to.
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

	@Override
	public Listenable<TristateInteger> getInsetterFormat16ValueListenable() {
		// This is the last of the 47 getters. Each handler is reached through exactly one setter
		// and one getter of this class.
		return this.insetterFormat16ItemHandler.getItemListenable();
	}
}
