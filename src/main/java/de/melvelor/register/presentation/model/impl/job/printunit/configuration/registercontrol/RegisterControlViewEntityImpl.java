/*
 * Bundles seven register-control items of a print unit. setValueFix, setValueSeq, warning and
 * alarm are double items, the forward and backward control parameter sets are option items, and
 * isActive is a boolean item. The constructor stores each argument in a final field and registers
 * it with the EntityImpl base. This way the base, the getters and connect/disconnect all share the
 * same instances. The getters return interface types, and connect and disconnect forward to all
 * seven items.
 */
package de.melvelor.register.presentation.model.impl.job.printunit.configuration.registercontrol;

import de.melvelor.register.business.common.entity.impl.EntityImpl;
import de.melvelor.register.domain.business.registercontrol.api.ControlParameterSet;
import de.melvelor.register.job.jobmachineunits.IPrintUnitFacade;
import de.melvelor.register.presentation.common.multiselection.api.ItemBooleanTristateable;
import de.melvelor.register.presentation.common.multiselection.api.ItemDoubleTristateable;
import de.melvelor.register.presentation.common.multiselection.api.ItemOptionsTristateable;
import de.melvelor.register.presentation.common.multiselection.impl.ItemBooleanTristateableImpl;
import de.melvelor.register.presentation.common.multiselection.impl.ItemDoubleTristateableImpl;
import de.melvelor.register.presentation.common.multiselection.impl.ItemOptionsTristateableImpl;
import de.melvelor.register.presentation.model.api.job.printunit.configuration.registercontrol.RegisterControlViewEntity;

/**
 * implementation of {@link RegisterControlViewEntity}
 */
public class RegisterControlViewEntityImpl extends EntityImpl implements RegisterControlViewEntity {

	/**
	 * There is one final field per constructor argument, and none is null-checked. connect and
	 * disconnect dereference all seven, so any null argument makes them throw
	 * NullPointerException.
	 */
	private final ItemDoubleTristateableImpl<IPrintUnitFacade> setValueFixItem;
	private final ItemDoubleTristateableImpl<IPrintUnitFacade> setValueSeqItem;
	private final ItemOptionsTristateableImpl<ControlParameterSet, IPrintUnitFacade> controlParameterSetForwardItem;
	private final ItemOptionsTristateableImpl<ControlParameterSet, IPrintUnitFacade> controlParameterSetBackwardItem;
	private final ItemBooleanTristateableImpl<IPrintUnitFacade> isActiveItem;
	private final ItemDoubleTristateableImpl<IPrintUnitFacade> warningItem;
	private final ItemDoubleTristateableImpl<IPrintUnitFacade> alarmItem;

	/**
	 * Main constructor
	 *
	 * @param setValueFixItem
	 * @param setValueSeqItem
	 * @param controlParameterSetForwardItem
	 * @param controlParameterSetBackwardItem
	 * @param isActiveItem
	 * @param warningItem
	 * @param alarmItem
	 */
	public RegisterControlViewEntityImpl(ItemDoubleTristateableImpl<IPrintUnitFacade> setValueFixItem,
	                                     ItemDoubleTristateableImpl<IPrintUnitFacade> setValueSeqItem,
	                                     ItemOptionsTristateableImpl<ControlParameterSet, IPrintUnitFacade> controlParameterSetForwardItem,
	                                     ItemOptionsTristateableImpl<ControlParameterSet, IPrintUnitFacade> controlParameterSetBackwardItem,
	                                     ItemBooleanTristateableImpl<IPrintUnitFacade> isActiveItem,
	                                     ItemDoubleTristateableImpl<IPrintUnitFacade> warningItem,
	                                     ItemDoubleTristateableImpl<IPrintUnitFacade> alarmItem) {
		// Name given to the base entity. The addItem calls below register the items in constructor
		// parameter order, with warning before alarm.
		super("RegisterControlViewEntity");


		this.setValueFixItem = setValueFixItem;
		super.addItem(setValueFixItem);

		this.setValueSeqItem = setValueSeqItem;
		super.addItem(setValueSeqItem);

		this.controlParameterSetForwardItem = controlParameterSetForwardItem;
		super.addItem(controlParameterSetForwardItem);

		this.controlParameterSetBackwardItem = controlParameterSetBackwardItem;
		super.addItem(controlParameterSetBackwardItem);

		this.isActiveItem = isActiveItem;
		// From here on, the field is passed to addItem instead of the parameter. Both hold the
		// same reference, so the base receives the identical item.
		super.addItem(this.isActiveItem);

		this.warningItem = warningItem;
		super.addItem(this.warningItem);

		this.alarmItem = alarmItem;
		super.addItem(this.alarmItem);
	}

	/**
	 * @see RegisterControlViewEntity#getSetValueFixItem()
	 */
	@Override
	public ItemDoubleTristateable getSetValueFixItem() {
		// The double getters return the ItemDoubleTristateable interface, which hides the
		// IPrintUnitFacade type parameter of the stored Impl.
		return this.setValueFixItem;
	}

	/**
	 * @see RegisterControlViewEntity#getSetValueSeqItem()
	 */
	@Override
	public ItemDoubleTristateable getSetValueSeqItem() {
		return this.setValueSeqItem;
	}

	/**
	 * @see RegisterControlViewEntity#getControlParameterSetForwardItem()
	 */
	@Override
	public ItemOptionsTristateable<ControlParameterSet> getControlParameterSetForwardItem() {
		return this.controlParameterSetForwardItem;
	}

	/**
	 * @see RegisterControlViewEntity#getControlParameterSetBackwardItem()
	 */
	@Override
	public ItemOptionsTristateable<ControlParameterSet> getControlParameterSetBackwardItem() {
		return this.controlParameterSetBackwardItem;
	}

	/**
	 * @see RegisterControlViewEntity#getAlarmItem()
	 */
	@Override
	public ItemDoubleTristateable getAlarmItem() {
		return this.alarmItem;
	}

	/**
	 * @see RegisterControlViewEntity#getWarningItem()
	 */
	@Override
	public ItemDoubleTristateable getWarningItem() {
		return this.warningItem;
	}

	/**
	 * Connects the items in field order, except that alarm comes before warning, the reverse of
	 * registration. If one call throws, the items after it stay unconnected.
	 */
	public void connect() {
		this.setValueFixItem.connect();
		this.setValueSeqItem.connect();
		this.controlParameterSetForwardItem.connect();
		this.controlParameterSetBackwardItem.connect();
		this.isActiveItem.connect();
		this.alarmItem.connect();
		this.warningItem.connect();
	}

	/**
	 * Uses the same order as connect, including alarm before warning.
	 */
	public void disconnect() {
		this.setValueFixItem.disconnect();
		this.setValueSeqItem.disconnect();
		this.controlParameterSetForwardItem.disconnect();
		this.controlParameterSetBackwardItem.disconnect();
		this.isActiveItem.disconnect();
		this.alarmItem.disconnect();
		this.warningItem.disconnect();
	}

	/**
	 * @see RegisterControlViewEntity#getIsActiveItem()
	 */
	@Override
	public ItemBooleanTristateable getIsActiveItem() {
		// Returns the same isActiveItem instance under the ItemBooleanTristateable interface.
		return this.isActiveItem;
	}
}
