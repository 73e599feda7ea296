package de.melvelor.register.business.common.item.impl;

import de.melvelor.register.business.common.item.api.ValueDelegate;

/**
 * Fields shared by all item builders; subclasses add fluent setters that return their own type.
 * An item starts visible and enabled unless its builder is told otherwise.
 */
abstract class ItemCommonBuilder<T> {

    protected String identifier;
    protected ValueDelegate<T> valueDelegate;
    protected T value;
    protected Boolean defaultVisible = true;
    protected Boolean defaultEnabled = true;

    protected ItemCommonBuilder() {
    }

}
