/*
 * Fluent builder for Date items: each setter stores into an inherited field and returns this, and
 * build passes the fields to a new ItemDateImpl.
 */
package de.melvelor.register.business.common.item.impl;

import de.melvelor.register.business.common.item.api.ItemDate;
import de.melvelor.register.business.common.item.api.ValueDelegate;

import java.util.Date;

public class ItemDateBuilder extends ItemCommonBuilder<Date> {

    public ItemDateBuilder() {
    }

    public ItemDateBuilder setIdentifier(String identifier) {
        this.identifier = identifier;
        return this;
    }

    public ItemDateBuilder setValueDelegate(ValueDelegate<Date> valueDelegate) {
        this.valueDelegate = valueDelegate;
        return this;
    }

    public ItemDateBuilder setInitialValue(Date value) {
        // Keeps the Date reference as given; passing null, or never calling this, leaves the item
        // without an initial value.
        this.value = value;
        return this;
    }


    public ItemDateBuilder setDefaultVisible(boolean defaultVisible) {
        this.defaultVisible = defaultVisible;
        return this;
    }

    public ItemDateBuilder setDefaultEnabled(boolean defaultEnabled) {
        this.defaultEnabled = defaultEnabled;
        return this;
    }

    public ItemDate build(){
        // Only the identifier is required; visible and enabled default to true in the base
        // builder.
        if(identifier == null){
            throw new IllegalArgumentException("identifier not set");
        }
        return new ItemDateImpl(identifier, valueDelegate, value, defaultVisible, defaultEnabled);
    }
}
