/*
 * Holds the fixed set of items that make up one plain job filter: five general settings, plus six
 * compared fields that each pair an operator item with a value item. The constructor stores each
 * item in a final field and registers it with the inherited EntityImpl through addItem. It then
 * builds two read-only lists that group value items, and value items with some operators, for code
 * that walks the filter fields generically. Getters return the same item instances, so a value set
 * on an item is seen by every holder of the entity.
 */
package de.melvelor.register.job.impl.filter.entity;

import de.melvelor.register.business.common.entity.impl.EntityImpl;
import de.melvelor.register.business.common.filter.Filter;
import de.melvelor.register.business.common.filter.Operator;
import de.melvelor.register.business.common.item.api.ItemBoolean;
import de.melvelor.register.business.common.item.api.ItemCommon;
import de.melvelor.register.business.common.item.api.ItemDate;
import de.melvelor.register.business.common.item.api.ItemInteger;
import de.melvelor.register.business.common.item.api.ItemOptions;
import de.melvelor.register.business.common.item.api.ItemString;
import de.melvelor.register.job.api.filter.entity.PlainJobFilterEntity;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class PlainJobFilterEntityImpl
extends EntityImpl
implements PlainJobFilterEntity{
	
	/**
	 * General filter settings; none of them is in either of the lists below.
	 */
	private final ItemOptions<Filter.ConditionLink> optionConditionLinkItem;
	private final ItemBoolean optionIgnoreCaseItem;
	private final ItemBoolean optionRegExItem;
	private final ItemBoolean activeItem;
	private final ItemBoolean unboundedItem;

	/**
	 * Each compared field pairs an operator item with a value item of the matching type.
	 */
	private final ItemOptions<Operator> nameOperatorItem;
	private final ItemString nameItem;
	private final ItemOptions<Operator> customerOperatorItem;
	private final ItemString customerItem;
	private final ItemOptions<Operator> amountOfPrintUnitsOperatorItem;
	private final ItemInteger amountOfPrintUnitsItem;
	private final ItemOptions<Operator> formatSizeOneOperatorItem;
	private final ItemInteger formatSizeOneItem;
	private final ItemOptions<Operator> createdOperatorItem;
	private final ItemDate createdItem;
	private final ItemOptions<Operator> lastModifiedOperatorItem;
	private final ItemDate lastModifiedItem;
	
	/**
	 * itemList holds the six value items in declaration order. itemAndOperatorList holds those six
	 * followed by the operators for print units, format size one, created and last modified. Both
	 * are fixed at construction.
	 */
	private final List<ItemCommon<?>> itemList;
	private final List<ItemCommon<?>> itemAndOperatorList;

	/**
	 * Package-private, so instances come from code in this package, such as
	 * PlainJobFilterEntityFactory. Every item is kept in a field and passed to addItem before the
	 * two lists are built.
	 */
	PlainJobFilterEntityImpl(String identifier,
			ItemOptions<Filter.ConditionLink> conditionLinkItem, ItemBoolean optionIgnoreCaseItem, ItemBoolean optionRegExItem,
			ItemBoolean activeItem, ItemBoolean unboundedItem, ItemOptions<Operator> nameOperatorItem,
			ItemString nameItem, ItemOptions<Operator> customerOperatorItem, ItemString customerItem,
			ItemOptions<Operator> amountOfPrintUnitsOperatorItem, ItemInteger amountOfPrintUnitsItem,
			ItemOptions<Operator> formatSizeOneOperatorItem, ItemInteger formatSizeOneItem,
			ItemOptions<Operator> createdOperatorItem, ItemDate createdItem,
			ItemOptions<Operator> lastModifiedOperatorItem, ItemDate lastModifiedItem) {
		super(identifier);
		
		this.optionConditionLinkItem = conditionLinkItem;
		super.addItem(conditionLinkItem);
		
		this.optionIgnoreCaseItem = optionIgnoreCaseItem;
		super.addItem(optionIgnoreCaseItem);
		
		this.optionRegExItem = optionRegExItem;
		super.addItem(optionRegExItem);
		
		this.activeItem = activeItem;
		super.addItem(activeItem);
		
		this.unboundedItem = unboundedItem;
		super.addItem(unboundedItem);
		
		this.nameOperatorItem = nameOperatorItem;
		super.addItem(nameOperatorItem);
		
		this.nameItem = nameItem;
		super.addItem(nameItem);
		
		this.customerOperatorItem = customerOperatorItem;
		super.addItem(customerOperatorItem);
		
		this.customerItem = customerItem;
		super.addItem(customerItem);
		
		this.amountOfPrintUnitsOperatorItem = amountOfPrintUnitsOperatorItem;
		super.addItem(amountOfPrintUnitsOperatorItem);
		
		this.amountOfPrintUnitsItem = amountOfPrintUnitsItem;
		super.addItem(amountOfPrintUnitsItem);
		
		this.formatSizeOneOperatorItem = formatSizeOneOperatorItem;
		super.addItem(formatSizeOneOperatorItem);
		
		this.formatSizeOneItem = formatSizeOneItem;
		super.addItem(formatSizeOneItem);
		
		this.createdOperatorItem = createdOperatorItem;
		super.addItem(createdOperatorItem);
		
		this.createdItem = createdItem;
		super.addItem(createdItem);
		
		this.lastModifiedOperatorItem = lastModifiedOperatorItem;
		super.addItem(lastModifiedOperatorItem);
		
		this.lastModifiedItem = lastModifiedItem;
		super.addItem(lastModifiedItem);
		
		// List.of rejects null elements with a NullPointerException, so none of the six value
		// items may be null.
		List<ItemCommon<?>> localItemList = List.of(nameItem, customerItem, amountOfPrintUnitsItem, 
				formatSizeOneItem, createdItem, lastModifiedItem);
		this.itemList = Collections.unmodifiableList(localItemList);
		
		// Copied into an ArrayList because List.of is immutable and the operators must be
		// appended; the wrapper then stops callers from changing it. The result has ten entries:
		// name, customer, print units, format size one, created and last modified values, then the
		// four operators in the order added.
		List<ItemCommon<?>> localItemAndOperatorList = new ArrayList<>(localItemList);
		localItemAndOperatorList.add(amountOfPrintUnitsOperatorItem);
		localItemAndOperatorList.add(formatSizeOneOperatorItem);
		localItemAndOperatorList.add(createdOperatorItem);
		localItemAndOperatorList.add(lastModifiedOperatorItem);
		this.itemAndOperatorList = Collections.unmodifiableList(localItemAndOperatorList);
	}

	/**
	 * Returns the same list on every call. Callers cannot add or remove entries, but the items
	 * inside can still change their values.
	 */
	@Override
	public List<ItemCommon<?>> getFilterItemList() {
		return itemList;
	}
	
	/**
	 * Unlike getFilterItemList, this list also carries the four operator items appended after the
	 * values.
	 */
	@Override
	public List<ItemCommon<?>> getFilterItemAndOperatorList() {
		return itemAndOperatorList;
	}
	
	@Override
	public ItemOptions<Filter.ConditionLink> getOptionConditionLinkItem() {
		return optionConditionLinkItem;
	}

	@Override
	public ItemBoolean getOptionIgnoreCaseItem() {
		return optionIgnoreCaseItem;
	}
	
	@Override
	public ItemBoolean getOptionRegExpItem() {
		return optionRegExItem;
	}
	
	@Override
	public ItemBoolean getActiveItem() {
		return activeItem;
	}
	
	@Override
	public ItemBoolean getUnboundedItem() {
		return unboundedItem;
	}
	
	@Override
	public ItemOptions<Operator> getNameOperatorItem() {
		return nameOperatorItem;
	}
	
	@Override
	public ItemString getNameItem() {
		return nameItem;
	}
	
	@Override
	public ItemOptions<Operator> getCustomerOperatorItem() {
		return customerOperatorItem;
	}
	
	@Override
	public ItemString getCustomerItem() {
		return customerItem;
	}
	
	@Override
	public ItemOptions<Operator> getAmountOfPrintUnitsOperatorItem() {
		return amountOfPrintUnitsOperatorItem;
	}
	
	@Override
	public ItemInteger getAmountOfPrintUnitsItem() {
		return amountOfPrintUnitsItem;
	}
	
	@Override
	public ItemOptions<Operator> getFormatSizeOneOperatorItem() {
		return formatSizeOneOperatorItem;
	}
	
	@Override
	public ItemInteger getFormatSizeOneItem() {
		return formatSizeOneItem;
	}
	
	@Override
	public ItemOptions<Operator> getCreatedOperatorItem() {
		return createdOperatorItem;
	}
	
	@Override
	public ItemDate getCreatedItem() {
		return createdItem;
	}
	
	@Override
	public ItemOptions<Operator> getLastModifiedOperatorItem() {
		return lastModifiedOperatorItem;
	}
	
	@Override
	public ItemDate getLastModifiedItem() {
		return lastModifiedItem;
	}
	
    /**
     * Both have empty bodies; all state is set up in the constructor.
     */
    public void startup() {}
    
    public void shutdown() {}

}
