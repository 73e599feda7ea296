package de.melvelor.register.job.api.filter.entity;

import de.melvelor.register.business.common.entity.api.Entity;
import de.melvelor.register.business.common.filter.Filter;
import de.melvelor.register.business.common.filter.Operator;
import de.melvelor.register.business.common.item.api.ItemBoolean;
import de.melvelor.register.business.common.item.api.ItemCommon;
import de.melvelor.register.business.common.item.api.ItemDate;
import de.melvelor.register.business.common.item.api.ItemInteger;
import de.melvelor.register.business.common.item.api.ItemOptions;
import de.melvelor.register.business.common.item.api.ItemString;

import java.util.List;

/**
 * Job filter entity holds all user settings, which job properties can be filtered by which properties and how.
 */
public interface PlainJobFilterEntity extends Entity {

    /**
     * Returns the item for the condition link part (e.g. or, and, ...).
     *
     * @return The item for the condition link part (e.g. or, and, ...)
     */
    ItemOptions<Filter.ConditionLink> getOptionConditionLinkItem();

    /**
     * The bit property changes behaviour of string conditions (NAME, CUSTOMER) used in job filters.
     *
     * @return The bit, when set to true --> string filter ignores case
     */
    ItemBoolean getOptionIgnoreCaseItem();

    /**
     * The bit property changes behaviour of string conditions (NAME, CUSTOMER) used in job filters.
     *
     * @return The bit, when set to true --> string filter uses regular expressions
     */
    ItemBoolean getOptionRegExpItem();

    /**
     * Returns the bit telling whether the filter is active.
     *
     * @return The active bit
     */
    ItemBoolean getActiveItem();

    /**
     * Returns the bit that shows if the filter is unbounded.
     *
     * @return The unbounded bit
     */
    ItemBoolean getUnboundedItem();

    /**
     * Returns the name operator
     *
     * @return The name operator
     */
    ItemOptions<Operator> getNameOperatorItem();

    /**
     * Returns the name for name condition
     *
     * @return The name
     */
    ItemString getNameItem();

    /**
     * Returns the customer operator
     *
     * @return The customer operator
     */
    ItemOptions<Operator> getCustomerOperatorItem();

    /**
     * Returns the customer for customer condition
     *
     * @return The customer
     */
    ItemString getCustomerItem();

    /**
     * Returns the amount of print units operator
     *
     * @return The amount of print units operator
     */
    ItemOptions<Operator> getAmountOfPrintUnitsOperatorItem();

    /**
     * Returns the amount of print units item
     *
     * @return The amount of print units item
     */
    ItemInteger getAmountOfPrintUnitsItem();

    /**
     * Returns the format operator
     *
     * @return The format operator
     */
    ItemOptions<Operator> getFormatSizeOneOperatorItem();

    /**
     * Returns the format item
     *
     * @return The format item
     */
    ItemInteger getFormatSizeOneItem();

    /**
     * Returns the created operator
     *
     * @return The created operator
     */
    ItemOptions<Operator> getCreatedOperatorItem();

    /**
     * Returns the created item
     *
     * @return The created item
     */
    ItemDate getCreatedItem();

    /**
     * Returns the last modified operator
     *
     * @return The last modified operator
     */
    ItemOptions<Operator> getLastModifiedOperatorItem();

    /**
     * Returns the last modified item
     *
     * @return The last modified item
     */
    ItemDate getLastModifiedItem();

    /**
     * Get all filter items
     */
    List<ItemCommon<?>> getFilterItemList();

    /**
     * Get the filter items together with their operators.
     *
     * @return The list of filter items and operators
     */
    List<ItemCommon<?>> getFilterItemAndOperatorList();
}
