/*
 * Item holding a Boolean value along with the common visible and enabled states.
 */
package de.melvelor.register.business.common.item.impl;

import de.melvelor.register.business.common.item.api.ItemBoolean;
import de.melvelor.register.business.common.item.api.ValueDelegate;

public class ItemBooleanImpl extends ItemCommonImpl<Boolean> implements ItemBoolean {

    /**
     * Starts with no delegate, a null value, and visible and enabled.
     */
    protected ItemBooleanImpl(String identifier) {
        super(identifier);
    }

    /**
     * Package-private; ItemBooleanBuilder calls it.
     */
    ItemBooleanImpl(String identifier, ValueDelegate<Boolean> valueDelegate, Boolean value, boolean defaultVisible, boolean defaultEnable) {
        super(identifier, valueDelegate, value, defaultVisible, defaultEnable);
    }
}
