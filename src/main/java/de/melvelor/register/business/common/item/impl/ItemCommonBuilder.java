package de.melvelor.register.business.common.item.impl;

import de.melvelor.register.business.common.item.api.ValueDelegate;

/**
 * Fields shared by all item builders; subclasses add fluent setters that return their own type.
 */
abstract class ItemCommonBuilder<T> {

    protected String identifier;
    protected ValueDelegate<T> valueDelegate;
    protected T value;
    protected Boolean defaultVisible;
    protected Boolean defaultEnabled;

    protected ItemCommonBuilder() {
    }

}
