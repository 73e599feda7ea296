/*
 * Fluent builder for Boolean items: each setter fills an inherited field and returns this, and
 * build passes the fields to a new ItemBooleanImpl.
 */
package de.melvelor.register.business.common.item.impl;

import de.melvelor.register.business.common.item.api.ItemBoolean;
import de.melvelor.register.business.common.item.api.ValueDelegate;

public class ItemBooleanBuilder extends ItemCommonBuilder<Boolean> {

    public ItemBooleanBuilder() {
    }

    public ItemBooleanBuilder setIdentifier(String identifier) {
        this.identifier = identifier;
        return this;
    }

    public ItemBooleanBuilder setValueDelegate(ValueDelegate<Boolean> valueDelegate) {
        this.valueDelegate = valueDelegate;
        return this;
    }

    /**
     * Takes a primitive, so the item starts with a non-null value only if this is called;
     * otherwise the value stays null.
     */
    public ItemBooleanBuilder setInitialValue(boolean value) {
        this.value = value;
        return this;
    }

    public ItemBooleanBuilder setDefaultVisible(boolean defaultVisible) {
        this.defaultVisible = defaultVisible;
        return this;
    }

    public ItemBooleanBuilder setDefaultEnabled(boolean defaultEnabled) {
        this.defaultEnabled = defaultEnabled;
        return this;
    }

    public ItemBoolean build(){
        // The identifier is the one required setting; the delegate may stay null, and visibility
        // and enablement default to true. Each build call creates a new item.
        if(identifier == null){
            throw new IllegalArgumentException("identifier not set");
        }
        return new ItemBooleanImpl(identifier, valueDelegate, value, defaultVisible, defaultEnabled);
    }
}
