/*
 * Item holding a Date value along with the common visible and enabled states.
 */
package de.melvelor.register.business.common.item.impl;

import de.melvelor.register.business.common.item.api.ItemDate;
import de.melvelor.register.business.common.item.api.ValueDelegate;

import java.util.Date;

public class ItemDateImpl extends ItemCommonImpl<Date> implements ItemDate{

    protected ItemDateImpl(String identifier) {
        // Starts with no delegate, a null value, and visible and enabled.
        super(identifier);
    }

    /**
     * Package-private; ItemDateBuilder calls it.
     */
    ItemDateImpl(String identifier, ValueDelegate<Date> valueDelegate, Date value, boolean visible, boolean enable) {
        super(identifier, valueDelegate, value, visible, enable);
    }
}
