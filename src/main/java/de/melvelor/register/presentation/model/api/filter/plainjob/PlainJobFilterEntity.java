/*
 * Declares an entity of editable items that make up the plain job filter inputs: three items
 * prefixed Option (a condition link choice and two booleans for ignore case and regular
 * expression), two further booleans for active and unbounded, and for each filtered field an
 * operator item paired with a value item.
 */
package de.melvelor.register.presentation.model.api.filter.plainjob;

import de.melvelor.register.business.common.entity.api.Entity;
import de.melvelor.register.business.common.filter.Filter;
import de.melvelor.register.business.common.filter.Operator;
import de.melvelor.register.business.common.item.api.ItemBoolean;
import de.melvelor.register.business.common.item.api.ItemDate;
import de.melvelor.register.business.common.item.api.ItemInteger;
import de.melvelor.register.business.common.item.api.ItemOptions;
import de.melvelor.register.business.common.item.api.ItemString;

public interface PlainJobFilterEntity extends Entity {

    ItemOptions<Filter.ConditionLink> getOptionConditionLinkItem();

    ItemBoolean getOptionIgnoreCaseItem();

    ItemBoolean getOptionRegExpItem();

    ItemBoolean getActiveItem();

    ItemBoolean getUnboundedItem();

    /**
     * Each operator item pairs with the value getter that follows it: name and customer take
     * strings, amount of print units and format size one take integers, and created and last
     * modified take dates.
     */
    ItemOptions<Operator> getNameOperatorItem();

    ItemString getNameItem();

    ItemOptions<Operator> getCustomerOperatorItem();

    ItemString getCustomerItem();

    ItemOptions<Operator> getAmountOfPrintUnitsOperatorItem();

    ItemInteger getAmountOfPrintUnitsItem();

    ItemOptions<Operator> getFormatSizeOneOperatorItem();

    ItemInteger getFormatSizeOneItem();

    ItemOptions<Operator> getCreatedOperatorItem();

    ItemDate getCreatedItem();

    ItemOptions<Operator> getLastModifiedOperatorItem();

    ItemDate getLastModifiedItem();

    void clearAllItems();

}
