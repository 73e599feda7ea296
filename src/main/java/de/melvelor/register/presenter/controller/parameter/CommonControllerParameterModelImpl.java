/*
 * Keeps 21 controller parameter items, each owned by its own ItemHandler, and connects them to two
 * shared listenable inputs: the list of selected machine units and the material type. A subclass
 * passes those two listenables to the constructor, then calls reconnect to give each handler its
 * key-to-value map and to store the CommonItems; reconnect also registers two listeners per
 * handler. disconnect shuts every handler down and unregisters the same listeners. Between those
 * calls each int setter forwards a value to one handler, and each getter returns that handler's
 * TristateInteger listenable. The handler objects are created once and reused across every
 * reconnect and disconnect cycle, since only the constructor assigns them.
 */
package de.melvelor.register.presenter.controller.parameter;

import de.melvelor.loosecoupling.property.Listenable;
import de.melvelor.register.domain.config.items.CommonItems;
import de.melvelor.register.machine.api.units.MachineUnit;
import de.melvelor.register.presenter.controller.parameter.data.ControllerParameterSetKey;
import de.melvelor.register.presenter.controller.parameter.meta.ItemValue;

import java.util.List;
import java.util.Map;

/**
 * Abstract, with a protected constructor and protected reconnect and disconnect, so only a
 * subclass decides when the items are connected and which maps feed them. The public surface is
 * the interface's getters and setters, and each of them is bound to exactly one handler field.
 */
public abstract class CommonControllerParameterModelImpl implements CommonControllerParameterModel
{
	/**
	 * Shared source of the selected machine units. During reconnect each of the 21 handlers
	 * registers one listener on it, and disconnect removes that listener again.
	 */
	private final Listenable<List<MachineUnit>> selectedMachineUnitsListenable; 
	/**
	 * Shared source of the material type as an Integer. It is wired the same way as the
	 * selected-units listenable, with one listener per handler.
	 */
	private final Listenable<Integer>			materialTypeListenable;

	/**
	 * Set only by reconnect and returned by getItems. It is null from construction until the first
	 * reconnect, and disconnect leaves the last value in place.
	 */
	private CommonItems							commonItems;

	
	/**
	 * One handler per parameter item. The first nine fields form three groups of three (length,
	 * extended length, side): the lowpass time constant here, then the skip-error limit, then the
	 * skip-error delay. Two splice items and five items each for positive and negative
	 * acceleration follow, 21 in all.
	 */
	private ItemHandler	lengthTimeConstLowpassItemHandler;
	private ItemHandler	lengthExtendedTimeConstLowpassItemHandler;
	private ItemHandler	sideTimeConstLowpassItemHandler;

	/**
	 * Skip-error limit handlers, in the same length, extended length, side order that every method
	 * below repeats.
	 */
	private ItemHandler	lengthSkipErrorLimitItemHandler;
	private ItemHandler	lengthExtendedSkipErrorLimitItemHandler;
	private ItemHandler	sideSkipErrorLimitItemHandler;

	/**
	 * Skip-error delay handlers. The side one is exposed through
	 * getSideTimeSkipErrorDelayValueListenable.
	 */
	private ItemHandler	lengthSkipErrorDelayItemHandler;
	private ItemHandler	lengthExtendedSkipErrorDelayItemHandler;
	private ItemHandler	sideSkipErrorDelayItemHandler;

	/**
	 * Splice handlers. Like every other item they receive their values as plain ints through the
	 * setters.
	 */
	private ItemHandler	spliceDisableItemHandler;
	private ItemHandler	spliceControlItemHandler;

	/**
	 * Five positive-acceleration handlers. The negative group below has the same five members in
	 * the same order, and every method in the class keeps that pairing.
	 */
	private ItemHandler	accelerationPositivMinimumDeltaSpeedItemHandler;
	private ItemHandler	accelerationPositivMinimumDeltaTimeItemHandler;
	private ItemHandler	accelerationPositivDisableControllerItemHandler;
	private ItemHandler	accelerationPositivUseEventParameterItemHandler;
	private ItemHandler	accelerationPositivSpeedUpperLimitItemHandler;

	/**
	 * Negative-acceleration counterparts of the five handlers above.
	 */
	private ItemHandler	accelerationNegativeMinimumDeltaSpeedItemHandler;
	private ItemHandler	accelerationNegativeMinimumDeltaTimeItemHandler;
	private ItemHandler	accelerationNegativeDisableControllerItemHandler;
	private ItemHandler	accelerationNegativeUseEventParameterItemHandler;
	private ItemHandler	accelerationNegativeSpeedUpperLimitItemHandler;
	
	
	/**
	 * Takes the two listenables that every handler later subscribes to. Nothing is registered
	 * here, so no handler is attached to either listenable until reconnect runs.
	 */
	protected CommonControllerParameterModelImpl(final Listenable<List<MachineUnit>> selectedMachineUnitsListenable, final Listenable<Integer> materialTypeListenable)
	{
		// Both references are final, so every reconnect attaches the handlers to these same two
		// listenables.
		this.selectedMachineUnitsListenable = selectedMachineUnitsListenable;
		this.materialTypeListenable = materialTypeListenable;

		// Creates each handler exactly once. No other code in this class assigns these fields, so
		// reconnect, disconnect, the setters and the getters all work on these same instances for
		// the object's whole life.
		lengthTimeConstLowpassItemHandler = new ItemHandler();
		lengthExtendedTimeConstLowpassItemHandler = new ItemHandler();
		sideTimeConstLowpassItemHandler = new ItemHandler();
		lengthSkipErrorLimitItemHandler = new ItemHandler();
		lengthExtendedSkipErrorLimitItemHandler = new ItemHandler();
		sideSkipErrorLimitItemHandler = new ItemHandler();
		lengthSkipErrorDelayItemHandler = new ItemHandler();
		lengthExtendedSkipErrorDelayItemHandler = new ItemHandler();
		sideSkipErrorDelayItemHandler = new ItemHandler();
		spliceDisableItemHandler = new ItemHandler();
		spliceControlItemHandler = new ItemHandler();
		accelerationPositivMinimumDeltaSpeedItemHandler = new ItemHandler();
		accelerationPositivMinimumDeltaTimeItemHandler = new ItemHandler();
		accelerationPositivDisableControllerItemHandler = new ItemHandler();
		accelerationPositivUseEventParameterItemHandler = new ItemHandler();
		accelerationPositivSpeedUpperLimitItemHandler = new ItemHandler();
		accelerationNegativeMinimumDeltaSpeedItemHandler = new ItemHandler();
		accelerationNegativeMinimumDeltaTimeItemHandler = new ItemHandler();
		accelerationNegativeDisableControllerItemHandler = new ItemHandler();
		accelerationNegativeUseEventParameterItemHandler = new ItemHandler();
		accelerationNegativeSpeedUpperLimitItemHandler = new ItemHandler();
	}

	/**
	 * Connects the model. The 21 maps are matched to handlers purely by position, and all share
	 * the type Map<ControllerParameterSetKey, ItemValue>. Swapping two arguments here or at a call
	 * site therefore still compiles but binds an item to the wrong map. Adding a parameter means
	 * touching the field list, the constructor, this signature, disconnect, addListener,
	 * removeListener, and one setter and one getter.
	 */
	protected void reconnect(
		final Map<ControllerParameterSetKey, ItemValue> lengthTimeConstLowpassItemsMap,
		final Map<ControllerParameterSetKey, ItemValue> lengthExtendedTimeConstLowpassItemsMap,
		final Map<ControllerParameterSetKey, ItemValue> sideTimeConstLowpassItemsMap,
		final Map<ControllerParameterSetKey, ItemValue> lengthSkipErrorLimitItemsMap,
		final Map<ControllerParameterSetKey, ItemValue> lengthExtendedSkipErrorLimitItemsMap,
		final Map<ControllerParameterSetKey, ItemValue> sideSkipErrorLimitItemsMap,
		final Map<ControllerParameterSetKey, ItemValue> lengthSkipErrorDelayItemsMap,
		final Map<ControllerParameterSetKey, ItemValue> lengthExtendedSkipErrorDelayItemsMap,
		final Map<ControllerParameterSetKey, ItemValue> sideSkipErrorDelayItemsMap,
		final Map<ControllerParameterSetKey, ItemValue> spliceDisableItemsMap,
		final Map<ControllerParameterSetKey, ItemValue> spliceControlItemsMap,
		final Map<ControllerParameterSetKey, ItemValue> accelerationPositivMinimumDeltaSpeedItemsMap,
		final Map<ControllerParameterSetKey, ItemValue> accelerationPositivMinimumDeltaTimeItemsMap,
		final Map<ControllerParameterSetKey, ItemValue> accelerationPositivDisableControllerItemsMap,
		final Map<ControllerParameterSetKey, ItemValue> accelerationPositivUseEventParameterItemsMap,
		final Map<ControllerParameterSetKey, ItemValue> accelerationPositivSpeedUpperLimitItemsMap,
		final Map<ControllerParameterSetKey, ItemValue> accelerationNegativeMinimumDeltaSpeedItemsMap,
		final Map<ControllerParameterSetKey, ItemValue> accelerationNegativeMinimumDeltaTimeItemsMap,
		final Map<ControllerParameterSetKey, ItemValue> accelerationNegativeDisableControllerItemsMap,
		final Map<ControllerParameterSetKey, ItemValue> accelerationNegativeUseEventParameterItemsMap,
		final Map<ControllerParameterSetKey, ItemValue> accelerationNegativeSpeedUpperLimitItemsMap,
		final CommonItems paramCommonItems)
	{
		// Stored before the handlers are initialised and the listeners attached, so getItems
		// already returns the new CommonItems when the first listener is registered.
		this.commonItems = paramCommonItems;

		// Each handler receives its own map before addListener runs. Every handler has therefore
		// been initialised before either listenable can reach it through the listeners attached at
		// the end of this method.
		this.lengthTimeConstLowpassItemHandler.init(lengthTimeConstLowpassItemsMap);
		this.lengthExtendedTimeConstLowpassItemHandler.init(lengthExtendedTimeConstLowpassItemsMap);
		this.sideTimeConstLowpassItemHandler.init(sideTimeConstLowpassItemsMap);
		this.lengthSkipErrorLimitItemHandler.init(lengthSkipErrorLimitItemsMap);
		this.lengthExtendedSkipErrorLimitItemHandler.init(lengthExtendedSkipErrorLimitItemsMap);
		this.sideSkipErrorLimitItemHandler.init(sideSkipErrorLimitItemsMap);
		this.lengthSkipErrorDelayItemHandler.init(lengthSkipErrorDelayItemsMap);
		this.lengthExtendedSkipErrorDelayItemHandler.init(lengthExtendedSkipErrorDelayItemsMap);
		this.sideSkipErrorDelayItemHandler.init(sideSkipErrorDelayItemsMap);
		this.spliceDisableItemHandler.init(spliceDisableItemsMap);
		this.spliceControlItemHandler.init(spliceControlItemsMap);
		this.accelerationPositivMinimumDeltaSpeedItemHandler.init(accelerationPositivMinimumDeltaSpeedItemsMap);
		this.accelerationPositivMinimumDeltaTimeItemHandler.init(accelerationPositivMinimumDeltaTimeItemsMap);
		this.accelerationPositivDisableControllerItemHandler.init(accelerationPositivDisableControllerItemsMap);
		this.accelerationPositivUseEventParameterItemHandler.init(accelerationPositivUseEventParameterItemsMap);
		this.accelerationPositivSpeedUpperLimitItemHandler.init(accelerationPositivSpeedUpperLimitItemsMap);
		this.accelerationNegativeMinimumDeltaSpeedItemHandler.init(accelerationNegativeMinimumDeltaSpeedItemsMap);
		this.accelerationNegativeMinimumDeltaTimeItemHandler.init(accelerationNegativeMinimumDeltaTimeItemsMap);
		this.accelerationNegativeDisableControllerItemHandler.init(accelerationNegativeDisableControllerItemsMap);
		this.accelerationNegativeUseEventParameterItemHandler.init(accelerationNegativeUseEventParameterItemsMap);
		this.accelerationNegativeSpeedUpperLimitItemHandler.init(accelerationNegativeSpeedUpperLimitItemsMap);

		// Registers 42 listeners, two per handler. This runs on every reconnect, so a second
		// reconnect without a disconnect in between registers each listener again. How a duplicate
		// is treated depends on the Listenable implementation.
		addListener();
	}

	/**
	 * Undoes reconnect with its steps reversed: the handlers are shut down first, then their
	 * listeners are detached. commonItems is not cleared, so getItems keeps returning the last
	 * stored value.
	 */
	protected void disconnect()
	{
		// All 21 handlers are shut down, in field order, while their listeners are still
		// registered on the two listenables.
		lengthTimeConstLowpassItemHandler.shutdown();
		lengthExtendedTimeConstLowpassItemHandler.shutdown();
		sideTimeConstLowpassItemHandler.shutdown();
		lengthSkipErrorLimitItemHandler.shutdown();
		lengthExtendedSkipErrorLimitItemHandler.shutdown();
		sideSkipErrorLimitItemHandler.shutdown();
		lengthSkipErrorDelayItemHandler.shutdown();
		lengthExtendedSkipErrorDelayItemHandler.shutdown();
		sideSkipErrorDelayItemHandler.shutdown();
		spliceDisableItemHandler.shutdown();
		spliceControlItemHandler.shutdown();
		accelerationPositivMinimumDeltaSpeedItemHandler.shutdown();
		accelerationPositivMinimumDeltaTimeItemHandler.shutdown();
		accelerationPositivDisableControllerItemHandler.shutdown();
		accelerationPositivUseEventParameterItemHandler.shutdown();
		accelerationPositivSpeedUpperLimitItemHandler.shutdown();
		accelerationNegativeMinimumDeltaSpeedItemHandler.shutdown();
		accelerationNegativeMinimumDeltaTimeItemHandler.shutdown();
		accelerationNegativeDisableControllerItemHandler.shutdown();
		accelerationNegativeUseEventParameterItemHandler.shutdown();
		accelerationNegativeSpeedUpperLimitItemHandler.shutdown();

		// Detaches the listeners only after every handler has been shut down.
		removeListener();
	}

	
	/**
	 * Subscribes every handler to both shared listenables. All selected-unit listeners are added
	 * first and then all material-type listeners, each block in field order, which is the order
	 * the listenables receive them.
	 */
	private void addListener()
	{
		// Each handler supplies its own listener for the selected machine units; this method only
		// passes it on.
		selectedMachineUnitsListenable.addListener(lengthTimeConstLowpassItemHandler.getSelectedMachineUnitsListener());
		selectedMachineUnitsListenable.addListener(lengthExtendedTimeConstLowpassItemHandler.getSelectedMachineUnitsListener());
		selectedMachineUnitsListenable.addListener(sideTimeConstLowpassItemHandler.getSelectedMachineUnitsListener());
		selectedMachineUnitsListenable.addListener(lengthSkipErrorLimitItemHandler.getSelectedMachineUnitsListener());
		selectedMachineUnitsListenable.addListener(lengthExtendedSkipErrorLimitItemHandler.getSelectedMachineUnitsListener());
		selectedMachineUnitsListenable.addListener(sideSkipErrorLimitItemHandler.getSelectedMachineUnitsListener());
		selectedMachineUnitsListenable.addListener(lengthSkipErrorDelayItemHandler.getSelectedMachineUnitsListener());
		selectedMachineUnitsListenable.addListener(lengthExtendedSkipErrorDelayItemHandler.getSelectedMachineUnitsListener());
		selectedMachineUnitsListenable.addListener(sideSkipErrorDelayItemHandler.getSelectedMachineUnitsListener());
		selectedMachineUnitsListenable.addListener(spliceDisableItemHandler.getSelectedMachineUnitsListener());
		selectedMachineUnitsListenable.addListener(spliceControlItemHandler.getSelectedMachineUnitsListener());
		selectedMachineUnitsListenable.addListener(accelerationPositivMinimumDeltaSpeedItemHandler.getSelectedMachineUnitsListener());
		selectedMachineUnitsListenable.addListener(accelerationPositivMinimumDeltaTimeItemHandler.getSelectedMachineUnitsListener());
		selectedMachineUnitsListenable.addListener(accelerationPositivDisableControllerItemHandler.getSelectedMachineUnitsListener());
		selectedMachineUnitsListenable.addListener(accelerationPositivUseEventParameterItemHandler.getSelectedMachineUnitsListener());
		selectedMachineUnitsListenable.addListener(accelerationPositivSpeedUpperLimitItemHandler.getSelectedMachineUnitsListener());
		selectedMachineUnitsListenable.addListener(accelerationNegativeMinimumDeltaSpeedItemHandler.getSelectedMachineUnitsListener());
		selectedMachineUnitsListenable.addListener(accelerationNegativeMinimumDeltaTimeItemHandler.getSelectedMachineUnitsListener());
		selectedMachineUnitsListenable.addListener(accelerationNegativeDisableControllerItemHandler.getSelectedMachineUnitsListener());
		selectedMachineUnitsListenable.addListener(accelerationNegativeUseEventParameterItemHandler.getSelectedMachineUnitsListener());
		selectedMachineUnitsListenable.addListener(accelerationNegativeSpeedUpperLimitItemHandler.getSelectedMachineUnitsListener());

		// Second block: the same 21 handlers, each now adding its material-type listener to
		// materialTypeListenable.
		materialTypeListenable.addListener(lengthTimeConstLowpassItemHandler.getMaterialTypeListener());
		materialTypeListenable.addListener(lengthExtendedTimeConstLowpassItemHandler.getMaterialTypeListener());
		materialTypeListenable.addListener(sideTimeConstLowpassItemHandler.getMaterialTypeListener());
		materialTypeListenable.addListener(lengthSkipErrorLimitItemHandler.getMaterialTypeListener());
		materialTypeListenable.addListener(lengthExtendedSkipErrorLimitItemHandler.getMaterialTypeListener());
		materialTypeListenable.addListener(sideSkipErrorLimitItemHandler.getMaterialTypeListener());
		materialTypeListenable.addListener(lengthSkipErrorDelayItemHandler.getMaterialTypeListener());
		materialTypeListenable.addListener(lengthExtendedSkipErrorDelayItemHandler.getMaterialTypeListener());
		materialTypeListenable.addListener(sideSkipErrorDelayItemHandler.getMaterialTypeListener());
		materialTypeListenable.addListener(spliceDisableItemHandler.getMaterialTypeListener());
		materialTypeListenable.addListener(spliceControlItemHandler.getMaterialTypeListener());
		materialTypeListenable.addListener(accelerationPositivMinimumDeltaSpeedItemHandler.getMaterialTypeListener());
		materialTypeListenable.addListener(accelerationPositivMinimumDeltaTimeItemHandler.getMaterialTypeListener());
		materialTypeListenable.addListener(accelerationPositivDisableControllerItemHandler.getMaterialTypeListener());
		materialTypeListenable.addListener(accelerationPositivUseEventParameterItemHandler.getMaterialTypeListener());
		materialTypeListenable.addListener(accelerationPositivSpeedUpperLimitItemHandler.getMaterialTypeListener());
		materialTypeListenable.addListener(accelerationNegativeMinimumDeltaSpeedItemHandler.getMaterialTypeListener());
		materialTypeListenable.addListener(accelerationNegativeMinimumDeltaTimeItemHandler.getMaterialTypeListener());
		materialTypeListenable.addListener(accelerationNegativeDisableControllerItemHandler.getMaterialTypeListener());
		materialTypeListenable.addListener(accelerationNegativeUseEventParameterItemHandler.getMaterialTypeListener());
		materialTypeListenable.addListener(accelerationNegativeSpeedUpperLimitItemHandler.getMaterialTypeListener());
	}
		
	/**
	 * Mirror image of addListener, with the same two blocks and the same handler order. A handler
	 * added to addListener but left out here keeps both of its listeners registered after
	 * disconnect.
	 */
	private void removeListener()
	{
		// Fetches each listener again through the same getter addListener used. Removal therefore
		// only detaches what was registered if each handler returns the same listener object on
		// every call.
		selectedMachineUnitsListenable.removeListener(lengthTimeConstLowpassItemHandler.getSelectedMachineUnitsListener());
		selectedMachineUnitsListenable.removeListener(lengthExtendedTimeConstLowpassItemHandler.getSelectedMachineUnitsListener());
		selectedMachineUnitsListenable.removeListener(sideTimeConstLowpassItemHandler.getSelectedMachineUnitsListener());
		selectedMachineUnitsListenable.removeListener(lengthSkipErrorLimitItemHandler.getSelectedMachineUnitsListener());
		selectedMachineUnitsListenable.removeListener(lengthExtendedSkipErrorLimitItemHandler.getSelectedMachineUnitsListener());
		selectedMachineUnitsListenable.removeListener(sideSkipErrorLimitItemHandler.getSelectedMachineUnitsListener());
		selectedMachineUnitsListenable.removeListener(lengthSkipErrorDelayItemHandler.getSelectedMachineUnitsListener());
		selectedMachineUnitsListenable.removeListener(lengthExtendedSkipErrorDelayItemHandler.getSelectedMachineUnitsListener());
		selectedMachineUnitsListenable.removeListener(sideSkipErrorDelayItemHandler.getSelectedMachineUnitsListener());
		selectedMachineUnitsListenable.removeListener(spliceDisableItemHandler.getSelectedMachineUnitsListener());
		selectedMachineUnitsListenable.removeListener(spliceControlItemHandler.getSelectedMachineUnitsListener());
		selectedMachineUnitsListenable.removeListener(accelerationPositivMinimumDeltaSpeedItemHandler.getSelectedMachineUnitsListener());
		selectedMachineUnitsListenable.removeListener(accelerationPositivMinimumDeltaTimeItemHandler.getSelectedMachineUnitsListener());
		selectedMachineUnitsListenable.removeListener(accelerationPositivDisableControllerItemHandler.getSelectedMachineUnitsListener());
		selectedMachineUnitsListenable.removeListener(accelerationPositivUseEventParameterItemHandler.getSelectedMachineUnitsListener());
		selectedMachineUnitsListenable.removeListener(accelerationPositivSpeedUpperLimitItemHandler.getSelectedMachineUnitsListener());
		selectedMachineUnitsListenable.removeListener(accelerationNegativeMinimumDeltaSpeedItemHandler.getSelectedMachineUnitsListener());
		selectedMachineUnitsListenable.removeListener(accelerationNegativeMinimumDeltaTimeItemHandler.getSelectedMachineUnitsListener());
		selectedMachineUnitsListenable.removeListener(accelerationNegativeDisableControllerItemHandler.getSelectedMachineUnitsListener());
		selectedMachineUnitsListenable.removeListener(accelerationNegativeUseEventParameterItemHandler.getSelectedMachineUnitsListener());
		selectedMachineUnitsListenable.removeListener(accelerationNegativeSpeedUpperLimitItemHandler.getSelectedMachineUnitsListener());

		// Same removal for the material-type listeners, in the same 21-handler order as the
		// registration block.
		materialTypeListenable.removeListener(lengthTimeConstLowpassItemHandler.getMaterialTypeListener());
		materialTypeListenable.removeListener(lengthExtendedTimeConstLowpassItemHandler.getMaterialTypeListener());
		materialTypeListenable.removeListener(sideTimeConstLowpassItemHandler.getMaterialTypeListener());
		materialTypeListenable.removeListener(lengthSkipErrorLimitItemHandler.getMaterialTypeListener());
		materialTypeListenable.removeListener(lengthExtendedSkipErrorLimitItemHandler.getMaterialTypeListener());
		materialTypeListenable.removeListener(sideSkipErrorLimitItemHandler.getMaterialTypeListener());
		materialTypeListenable.removeListener(lengthSkipErrorDelayItemHandler.getMaterialTypeListener());
		materialTypeListenable.removeListener(lengthExtendedSkipErrorDelayItemHandler.getMaterialTypeListener());
		materialTypeListenable.removeListener(sideSkipErrorDelayItemHandler.getMaterialTypeListener());
		materialTypeListenable.removeListener(spliceDisableItemHandler.getMaterialTypeListener());
		materialTypeListenable.removeListener(spliceControlItemHandler.getMaterialTypeListener());
		materialTypeListenable.removeListener(accelerationPositivMinimumDeltaSpeedItemHandler.getMaterialTypeListener());
		materialTypeListenable.removeListener(accelerationPositivMinimumDeltaTimeItemHandler.getMaterialTypeListener());
		materialTypeListenable.removeListener(accelerationPositivDisableControllerItemHandler.getMaterialTypeListener());
		materialTypeListenable.removeListener(accelerationPositivUseEventParameterItemHandler.getMaterialTypeListener());
		materialTypeListenable.removeListener(accelerationPositivSpeedUpperLimitItemHandler.getMaterialTypeListener());
		materialTypeListenable.removeListener(accelerationNegativeMinimumDeltaSpeedItemHandler.getMaterialTypeListener());
		materialTypeListenable.removeListener(accelerationNegativeMinimumDeltaTimeItemHandler.getMaterialTypeListener());
		materialTypeListenable.removeListener(accelerationNegativeDisableControllerItemHandler.getMaterialTypeListener());
		materialTypeListenable.removeListener(accelerationNegativeUseEventParameterItemHandler.getMaterialTypeListener());
		materialTypeListenable.removeListener(accelerationNegativeSpeedUpperLimitItemHandler.getMaterialTypeListener());
	}

	/**
	 * Returns whatever reconnect last stored: null before the first reconnect, and still the
	 * previous value after disconnect.
	 */
	@Override
	public CommonItems getItems()
	{
		return commonItems;
	}

	/**
	 * Each setter forwards its int unchanged to the single handler that owns the item. This class
	 * applies no range check or conversion before the handler sees the value, and it does not
	 * check whether reconnect has run.
	 */
	@Override
	public void setLengthTimeConstLowpassValue(final int value)
	{
		lengthTimeConstLowpassItemHandler.setValue(value);
	}

	/**
	 * Same delegation for the extended-length lowpass time constant.
	 */
	@Override
	public void setLengthExtendedTimeConstLowpassValue(final int value)
	{
		lengthExtendedTimeConstLowpassItemHandler.setValue(value);
	}

	/**
	 * Side counterpart of the two lowpass setters above.
	 */
	@Override
	public void setSideTimeConstLowpassValue(final int value)
	{
		sideTimeConstLowpassItemHandler.setValue(value);
	}

	/**
	 * Skip-error limit setters follow the same length, extended length, side order as the fields.
	 */
	@Override
	public void setLengthSkipErrorLimitValue(final int value)
	{
		lengthSkipErrorLimitItemHandler.setValue(value);
	}

	@Override
	public void setLengthExtendedSkipErrorLimitValue(final int value)
	{
		lengthExtendedSkipErrorLimitItemHandler.setValue(value);
	}

	@Override
	public void setSideSkipErrorLimitValue(final int value)
	{
		sideSkipErrorLimitItemHandler.setValue(value);
	}

	/**
	 * Skip-error delay setters, again one per handler in the same three-way order.
	 */
	@Override
	public void setLengthSkipErrorDelayValue(final int value)
	{
		lengthSkipErrorDelayItemHandler.setValue(value);
	}

	@Override
	public void setLengthExtendedSkipErrorDelayValue(final int value)
	{
		lengthExtendedSkipErrorDelayItemHandler.setValue(value);
	}

	@Override
	public void setSideSkipErrorDelayValue(final int value)
	{
		sideSkipErrorDelayItemHandler.setValue(value);
	}

	/**
	 * The disable item is set through an int like every other item; no boolean conversion happens
	 * here.
	 */
	@Override
	public void setSpliceDisableValue(final int value)
	{
		spliceDisableItemHandler.setValue(value);
	}

	/**
	 * Second splice setter, forwarding to the splice control handler.
	 */
	@Override
	public void setSpliceControlValue(final int value)
	{
		spliceControlItemHandler.setValue(value);
	}

	/**
	 * The acceleration setters form two groups of five that map one to one onto the positive and
	 * negative handler fields.
	 */
	@Override
	public void setAccelerationPositivMinimumDeltaSpeedValue(final int value)
	{
		accelerationPositivMinimumDeltaSpeedItemHandler.setValue(value);
	}

	@Override
	public void setAccelerationPositivMinimumDeltaTimeValue(final int value)
	{
		accelerationPositivMinimumDeltaTimeItemHandler.setValue(value);
	}

	/**
	 * The disable and use-event items in both acceleration groups also take ints and pass them
	 * through unchanged.
	 */
	@Override
	public void setAccelerationPositivDisableControllerValue(final int value)
	{
		accelerationPositivDisableControllerItemHandler.setValue(value);
	}

	@Override
	public void setAccelerationPositivUseEventParameterValue(final int value)
	{
		accelerationPositivUseEventParameterItemHandler.setValue(value);
	}

	@Override
	public void setAccelerationPositivSpeedUpperLimitValue(final int value)
	{
		accelerationPositivSpeedUpperLimitItemHandler.setValue(value);
	}

	/**
	 * Start of the negative-acceleration setters, which mirror the positive group member for
	 * member.
	 */
	@Override
	public void setAccelerationNegativeMinimumDeltaSpeedValue(final int value)
	{
		accelerationNegativeMinimumDeltaSpeedItemHandler.setValue(value);
	}

	@Override
	public void setAccelerationNegativeMinimumDeltaTimeValue(final int value)
	{
		accelerationNegativeMinimumDeltaTimeItemHandler.setValue(value);
	}

	@Override
	public void setAccelerationNegativeDisableControllerValue(final int value)
	{
		accelerationNegativeDisableControllerItemHandler.setValue(value);
	}

	@Override
	public void setAccelerationNegativeUseEventParameterValue(final int value)
	{
		accelerationNegativeUseEventParameterItemHandler.setValue(value);
	}

	/**
	 * Last setter, for the negative speed upper limit; like all others it only forwards to its
	 * handler.
	 */
	@Override
	public void setAccelerationNegativeSpeedUpperLimitValue(final int value)
	{
		accelerationNegativeSpeedUpperLimitItemHandler.setValue(value);
	}

	
	
	/**
	 * Each getter returns its handler's listenable, typed TristateInteger rather than the int the
	 * matching setter accepts. The getter only delegates; what the listenable reports comes from
	 * ItemHandler.
	 */
	@Override
	public Listenable<TristateInteger> getLengthTimeConstLowpassValueListenable()
	{
		return lengthTimeConstLowpassItemHandler.getItemListenable();
	}

	/**
	 * Extended-length lowpass listenable, taken from the handler that
	 * setLengthExtendedTimeConstLowpassValue writes to.
	 */
	@Override
	public Listenable<TristateInteger> getLengthExtendedTimeConstLowpassValueListenable()
	{
		return lengthExtendedTimeConstLowpassItemHandler.getItemListenable();
	}

	@Override
	public Listenable<TristateInteger> getSideTimeConstLowpassValueListenable()
	{
		return sideTimeConstLowpassItemHandler.getItemListenable();
	}

	/**
	 * Skip-error limit getters, each reading from the same handler its matching setter writes to.
	 */
	@Override
	public Listenable<TristateInteger> getLengthSkipErrorLimitValueListenable()
	{
		return lengthSkipErrorLimitItemHandler.getItemListenable();
	}

	@Override
	public Listenable<TristateInteger> getLengthExtendedSkipErrorLimitValueListenable()
	{
		return lengthExtendedSkipErrorLimitItemHandler.getItemListenable();
	}

	@Override
	public Listenable<TristateInteger> getSideSkipErrorLimitValueListenable()
	{
		return sideSkipErrorLimitItemHandler.getItemListenable();
	}

	/**
	 * Skip-error delay getters follow in the same length, extended length, side order.
	 */
	@Override
	public Listenable<TristateInteger> getLengthSkipErrorDelayValueListenable()
	{
		return lengthSkipErrorDelayItemHandler.getItemListenable();
	}

	@Override
	public Listenable<TristateInteger> getLengthExtendedSkipErrorDelayValueListenable()
	{
		return lengthExtendedSkipErrorDelayItemHandler.getItemListenable();
	}

	/**
	 * Returns the listenable of sideSkipErrorDelayItemHandler, the handler that
	 * setSideSkipErrorDelayValue writes to, under the name the interface gives this getter.
	 */
	@Override
	public Listenable<TristateInteger> getSideTimeSkipErrorDelayValueListenable()
	{
		return sideSkipErrorDelayItemHandler.getItemListenable();
	}

	/**
	 * Splice getters, paired with the two splice setters above.
	 */
	@Override
	public Listenable<TristateInteger> getSpliceDisableValueListenable()
	{
		return spliceDisableItemHandler.getItemListenable();
	}

	@Override
	public Listenable<TristateInteger> getSpliceControlValueListenable()
	{
		return spliceControlItemHandler.getItemListenable();
	}

	/**
	 * Positive-acceleration getters, in the same five-item order as the fields and setters.
	 */
	@Override
	public Listenable<TristateInteger> getAccelerationPositivMinimumDeltaSpeedValueListenable()
	{
		return accelerationPositivMinimumDeltaSpeedItemHandler.getItemListenable();
	}

	@Override
	public Listenable<TristateInteger> getAccelerationPositivMinimumDeltaTimeValueListenable()
	{
		return accelerationPositivMinimumDeltaTimeItemHandler.getItemListenable();
	}

	@Override
	public Listenable<TristateInteger> getAccelerationPositivDisableControllerValueListenable()
	{
		return accelerationPositivDisableControllerItemHandler.getItemListenable();
	}

	@Override
	public Listenable<TristateInteger> getAccelerationPositivUseEventParameterValueListenable()
	{
		return accelerationPositivUseEventParameterItemHandler.getItemListenable();
	}

	@Override
	public Listenable<TristateInteger> getAccelerationPositivSpeedUpperLimitValueListenable()
	{
		return accelerationPositivSpeedUpperLimitItemHandler.getItemListenable();
	}

	/**
	 * Negative-acceleration getters mirror the positive group member for member.
	 */
	@Override
	public Listenable<TristateInteger> getAccelerationNegativeMinimumDeltaSpeedValueListenable()
	{
		return accelerationNegativeMinimumDeltaSpeedItemHandler.getItemListenable();
	}

	@Override
	public Listenable<TristateInteger> getAccelerationNegativeMinimumDeltaTimeValueListenable()
	{
		return accelerationNegativeMinimumDeltaTimeItemHandler.getItemListenable();
	}

	@Override
	public Listenable<TristateInteger> getAccelerationNegativeDisableControllerValueListenable()
	{
		return accelerationNegativeDisableControllerItemHandler.getItemListenable();
	}

	@Override
	public Listenable<TristateInteger> getAccelerationNegativeUseEventParameterValueListenable()
	{
		return accelerationNegativeUseEventParameterItemHandler.getItemListenable();
	}

	/**
	 * Last getter, for the negative speed upper limit. Like the rest it does not check whether
	 * reconnect has run, so a caller can obtain the listenable before any map has been supplied to
	 * its handler.
	 */
	@Override
	public Listenable<TristateInteger> getAccelerationNegativeSpeedUpperLimitValueListenable()
	{
		return accelerationNegativeSpeedUpperLimitItemHandler.getItemListenable();
	}


}
