/*
 * Builds a fully populated PlainJobFilterEntityImpl. Small static helpers each create one item
 * through its builder, visible and enabled, with a value delegate that forwards to
 * ValueDelegate.doNothing; createEntity then assembles those items. The operator choices for each
 * field come from the given PlainJobFilterStructure, looked up by the key that
 * PlainJobFilterStructure supplies for that field. The upper bound for print units comes from the
 * caller. The items go straight to the entity constructor, which keeps and registers them.
 */
package de.melvelor.register.job.impl.filter.entity;

import de.melvelor.register.business.common.filter.Filter;
import de.melvelor.register.business.common.filter.Operator;
import de.melvelor.register.business.common.item.api.ItemBoolean;
import de.melvelor.register.business.common.item.api.ItemDate;
import de.melvelor.register.business.common.item.api.ItemInteger;
import de.melvelor.register.business.common.item.api.ItemOptions;
import de.melvelor.register.business.common.item.api.ItemString;
import de.melvelor.register.business.common.item.api.ValueDelegate;
import de.melvelor.register.business.common.item.impl.ItemBooleanBuilder;
import de.melvelor.register.business.common.item.impl.ItemDateBuilder;
import de.melvelor.register.business.common.item.impl.ItemIntegerBuilder;
import de.melvelor.register.business.common.item.impl.ItemOptionsBuilder;
import de.melvelor.register.business.common.item.impl.ItemStringBuilder;
import de.melvelor.register.job.api.filter.structure.PlainJobFilterStructure;

import java.util.Arrays;
import java.util.HashSet;
import java.util.List;

public class PlainJobFilterEntityFactory {
	
	/**
	 * Text item with no initial value, so it starts as null until a value is set.
	 */
	private static ItemString buildItemString(String identifier) {
		ItemString itemString =  new ItemStringBuilder()
				.setIdentifier(identifier)
				.setValueDelegate(value -> ValueDelegate.doNothing(value))
				.setInitialValue(null)
				.setDefaultVisible(true)
				.setDefaultEnabled(true)
				.build();
		
		return itemString;
	}
	
	private static ItemBoolean buildItemBoolean(String identifier, boolean initialValue) {
		ItemBoolean itemBoolean =  new ItemBooleanBuilder()
				.setIdentifier(identifier)
				.setValueDelegate(value -> ValueDelegate.doNothing(value))
				.setInitialValue(initialValue)
				.setDefaultVisible(true)
				.setDefaultEnabled(true)
				.build();
		
		return itemBoolean;
	}
	
	/**
	 * Integer item bounded by minValue and maxValue as given; its initial value is null rather
	 * than minValue, so an unset field starts empty.
	 */
	private static ItemInteger buildItemInteger(String identifier, int minValue, int maxValue) {
		ItemInteger itemInteger =  new ItemIntegerBuilder()
				.setIdentifier(identifier)
				.setValueDelegate(value -> ValueDelegate.doNothing(value))
				.setInitialValue(null)
				.setMinValue(minValue)
				.setMaxValue(maxValue)
				.setDefaultVisible(true)
				.setDefaultEnabled(true)
				.build();
		
		return itemInteger;
	}
	
	private static ItemDate buildItemDate(String identifier) {
		ItemDate itemDate =  new ItemDateBuilder()
				.setIdentifier(identifier)
				.setValueDelegate(value -> ValueDelegate.doNothing(value))
				.setInitialValue(null)
				.setDefaultVisible(true)
				.setDefaultEnabled(true)
				.build();
		
		return itemDate;
	}
	
	/**
	 * The first entry of operatorList becomes the preselected operator, so an empty list throws
	 * IndexOutOfBoundsException here. The options are copied into a HashSet, which drops
	 * duplicates and does not keep the list's order; only the initial value reflects which
	 * operator came first.
	 */
	private static ItemOptions<Operator> buildItemOptionsOperator(String identifier, List<Operator> operatorList) {
		ItemOptions<Operator> itemOptions =  new ItemOptionsBuilder<Operator>()
				.setIdentifier(identifier)
				.setValueDelegate(value -> ValueDelegate.doNothing(value))
				.setInitialValue(operatorList.get(0))
				.setOptions(new HashSet<>(operatorList))
				.setDefaultVisible(true)
				.setDefaultEnabled(true)
				.build();
		
		return itemOptions;
	}
	
	/**
	 * Returns the operator list that the structure's condition model holds under key; createEntity
	 * calls this once per operator item, with the key PlainJobFilterStructure supplies for that
	 * field.
	 */
	public static List<Operator> getOperatorList(PlainJobFilterStructure plainJobFilterStructure, String key) {
		return plainJobFilterStructure.getConditionModelMap().get(key).getOperatorList();
	}

	/**
	 * Each call creates fresh items and a new entity. maximumMachineUnits caps the print-units
	 * value: for 500 the item accepts 0 to 500, while format size one is fixed at 0 to 100000.
	 */
	public static PlainJobFilterEntityImpl createEntity(int maximumMachineUnits, PlainJobFilterStructure plainJobFilterStructure) {
		
		// The condition link starts at AND and offers every ConditionLink constant.
		ItemOptions<Filter.ConditionLink> conditionLinkItem = new ItemOptionsBuilder<Filter.ConditionLink>()
				.setIdentifier("PlainJobFilter.Option.ConditionLink")
				.setValueDelegate(value -> ValueDelegate.doNothing(value))
				.setInitialValue(Filter.ConditionLink.AND)
				.setOptions(new HashSet<>(Arrays.asList(Filter.ConditionLink.values())))
				.setDefaultVisible(true)
				.setDefaultEnabled(true)
				.build();
		
		// Arguments must follow the constructor's parameter order exactly. Several neighbouring
		// parameters share a type (four ItemBoolean, six ItemOptions<Operator>), so a swap still
		// compiles but binds items to the wrong getters. The entity's identifier is the class's
		// simple name, PlainJobFilterEntityImpl.
		PlainJobFilterEntityImpl plainJobFilterEntity = new PlainJobFilterEntityImpl(
				PlainJobFilterEntityImpl.class.getSimpleName(),

				conditionLinkItem,
				buildItemBoolean("PlainJobFilter.Option.IgnoreCase", false),
				buildItemBoolean("PlainJobFilterOption..RegEx", false),
				buildItemBoolean("PlainJobFilter.Option.Active", true),
				buildItemBoolean("PlainJobFilter.Option.Unbounded", false),
				buildItemOptionsOperator("PlainJobFilter.NameOperator", getOperatorList(plainJobFilterStructure, PlainJobFilterStructure.getNameKey())),
				buildItemString("PlainJobFilter.Name"),
				buildItemOptionsOperator("PlainJobFilter.CustomerOperator", getOperatorList(plainJobFilterStructure, PlainJobFilterStructure.getCustomerKey())),
				buildItemString("PlainJobFilter.Customer"),
				buildItemOptionsOperator("PlainJobFilter.AmountOfPrintUnitsOperator", getOperatorList(plainJobFilterStructure, PlainJobFilterStructure.getAmountOfPrintUnitsKey())),
				buildItemInteger("PlainJobFilter.AmountOfPrintUnits", 0, maximumMachineUnits),
				buildItemOptionsOperator("PlainJobFilter.FormatSizeOneOperator", getOperatorList(plainJobFilterStructure, PlainJobFilterStructure.getFormatSizeOneKey())),
				buildItemInteger("PlainJobFilter.FormatSizeOne", 0, 100000),
				buildItemOptionsOperator("PlainJobFilter.CreatedOperator", getOperatorList(plainJobFilterStructure, PlainJobFilterStructure.getCreatedKey())),
				buildItemDate("PlainJobFilter.Created"),
				buildItemOptionsOperator("PlainJobFilter.LastModifiedOperator", getOperatorList(plainJobFilterStructure, PlainJobFilterStructure.getLastModifiedKey())),
				buildItemDate("PlainJobFilter.LastModified")
				);
		
		return plainJobFilterEntity;
	}
}
