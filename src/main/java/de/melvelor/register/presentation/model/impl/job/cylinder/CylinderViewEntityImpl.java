/*
 * Groups four cylinder settings of a print unit into one named entity: running direction as an
 * option item, and number of impressions, number of knives and gate presetting as integer items.
 * The constructor stores each item in a field and registers it with the EntityImpl base through
 * addItem. As a result, the base, the getters and connect/disconnect all work on the same four
 * instances. connect and disconnect forward to every item in one fixed order and keep no state of
 * their own.
 */
package de.melvelor.register.presentation.model.impl.job.cylinder;

import de.melvelor.register.business.common.entity.impl.EntityImpl;
import de.melvelor.register.job.jobmachineunits.IPrintUnitFacade;
import de.melvelor.register.machine.runningdirection.RunningDirections;
import de.melvelor.register.presentation.common.multiselection.api.ItemOptionsTristateable;
import de.melvelor.register.presentation.common.multiselection.impl.ItemIntegerTristateableImpl;
import de.melvelor.register.presentation.common.multiselection.impl.ItemOptionsTristateableImpl;
import de.melvelor.register.presentation.model.api.job.printunit.cylinder.CylinderViewEntity;

/**
 * implementation of {@link CylinderViewEntity}
 */
public class CylinderViewEntityImpl extends EntityImpl implements CylinderViewEntity {

	/**
	 * Each final field is set once in the constructor, and its getter returns it by reference.
	 * Anything a caller does through a getter therefore reaches the item that connect and
	 * disconnect act on.
	 */
	private final ItemOptionsTristateableImpl<RunningDirections, IPrintUnitFacade> runningDirectionsItem;
	private final ItemIntegerTristateableImpl<IPrintUnitFacade> numberOfImpressionsItem;
	private final ItemIntegerTristateableImpl<IPrintUnitFacade> numberOfKnivesItem;
	private final ItemIntegerTristateableImpl<IPrintUnitFacade> gatePresettingItem;

	/**
	 * corresponding constructor
	 *
	 * @param runningDirectionsItem
	 * @param numberOfImpressions
	 * @param numberOfKnives
	 * @param gatePresettingItem
	 */
	public CylinderViewEntityImpl(
		ItemOptionsTristateableImpl<RunningDirections, IPrintUnitFacade> runningDirectionsItem,
		ItemIntegerTristateableImpl<IPrintUnitFacade> numberOfImpressions,
		ItemIntegerTristateableImpl<IPrintUnitFacade> numberOfKnives,
		ItemIntegerTristateableImpl<IPrintUnitFacade> gatePresettingItem
	) {
		// The string passed here is the entity's name for the base class. Java requires this super
		// call before the fields are assigned and before addItem is called.
		super("CylinderViewEntity");

		this.runningDirectionsItem = runningDirectionsItem;
		// No item is checked for null here. connect and disconnect dereference every field, so a
		// null argument makes them throw NullPointerException.
		super.addItem(runningDirectionsItem);

		numberOfImpressionsItem = numberOfImpressions;
		super.addItem(numberOfImpressions);

		numberOfKnivesItem = numberOfKnives;
		super.addItem(numberOfKnives);

		this.gatePresettingItem = gatePresettingItem;
		super.addItem(gatePresettingItem);
	}

	/**
	 * @see CylinderViewEntity#getRunningDirectionsItem()
	 */
	@Override
	public ItemOptionsTristateable<RunningDirections> getRunningDirectionsItem() {
		// The field has the Impl type but is returned as the narrower ItemOptionsTristateable
		// interface. The three integer getters below return their Impl type unchanged.
		return runningDirectionsItem;
	}

	/**
	 * @see CylinderViewEntity#getNumberOfImpressionsItem()
	 */
	@Override
	public ItemIntegerTristateableImpl<IPrintUnitFacade> getNumberOfImpressionsItem() {
		return numberOfImpressionsItem;
	}

	/**
	 * @see CylinderViewEntity#getNumberOfKnivesItem()
	 */
	@Override
	public ItemIntegerTristateableImpl<IPrintUnitFacade> getNumberOfKnivesItem() {
		return numberOfKnivesItem;
	}

	/**
	 * @see CylinderViewEntity#getGatePresettingItem()
	 */
	@Override
	public ItemIntegerTristateableImpl<IPrintUnitFacade> getGatePresettingItem() {
		return gatePresettingItem;
	}

	/**
	 * Connects the four items in declaration order. If one call throws, the items after it stay
	 * unconnected.
	 */
	public void connect() {
		runningDirectionsItem.connect();
		numberOfImpressionsItem.connect();
		numberOfKnivesItem.connect();
		gatePresettingItem.connect();
	}

	/**
	 * Disconnects in the same order as connect, not in reverse.
	 */
	public void disconnect() {
		runningDirectionsItem.disconnect();
		numberOfImpressionsItem.disconnect();
		numberOfKnivesItem.disconnect();
		gatePresettingItem.disconnect();
	}
}
