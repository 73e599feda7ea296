/*
 * Shared implementation of an item: three property managers hold the value, visible and enabled
 * states. Each state is read and listened to through the manager's listenable side and written
 * through its changeable side. The constructor seeds all three states. setValue first runs the
 * optional value delegate, which can stop a change by throwing, while setInitialValue writes
 * directly. Visibility and enablement can always be lowered, but raised only when their default
 * was true.
 */
package de.melvelor.register.business.common.item.impl;

import de.melvelor.loosecoupling.property.Listenable;
import de.melvelor.loosecoupling.property.util.DefaultPropertyManager;
import de.melvelor.register.business.common.item.api.BusinessException;
import de.melvelor.register.business.common.item.api.ItemCommon;
import de.melvelor.register.business.common.item.api.ValueDelegate;

import org.apache.log4j.Logger;

public abstract class ItemCommonImpl<T> implements ItemCommon<T> {

    /**
     * Static, so every item type logs through this one logger named after ItemCommonImpl.
     */
    protected static final Logger itemLogger = Logger.getLogger(ItemCommonImpl.class);

    private final String identifier;

    private final DefaultPropertyManager<T> valuePropertyManager;
    private final DefaultPropertyManager<Boolean> visiblePropertyManager;
    private final DefaultPropertyManager<Boolean> enabledPropertyManager;

    /**
     * Not final: setValueDelegate can replace it after construction; null means setValue stores
     * without any check.
     */
    private ValueDelegate<T> valueDelegate;

    /**
     * Fixed at construction and used as upper limits by setVisible and setEnable.
     */
    private final boolean defaultVisible;
    private final boolean defaultEnabled;

    ItemCommonImpl(String identifier) {
        this(identifier, null, null, true, true);
    }

    ItemCommonImpl(String identifier, ValueDelegate<T> valueDelegate) {
        this(identifier, valueDelegate, null, true, true);
    }

    ItemCommonImpl(String identifier, ValueDelegate<T> valueDelegate, T value, boolean defaultVisible, boolean defaultEnabled) {
        this.identifier = identifier;
        this.valueDelegate = valueDelegate;

        // Each manager is named after the identifier plus a suffix; the initial value goes in
        // directly, so the delegate never sees it, even when it is null.
        this.valuePropertyManager = new DefaultPropertyManager<>(identifier + "-value");
        this.valuePropertyManager.getChangeable().change(value);

        this.visiblePropertyManager = new DefaultPropertyManager<>(identifier + "-visible");
        // The default is assigned before seeding, so the visible state and its limit start equal;
        // the same holds for enabled below.
        this.defaultVisible = defaultVisible;
        this.visiblePropertyManager.getChangeable().change(this.defaultVisible);

        this.enabledPropertyManager = new DefaultPropertyManager<>(identifier + "-enable");
        this.defaultEnabled = defaultEnabled;
        this.enabledPropertyManager.getChangeable().change(this.defaultEnabled);
    }

    @Override
    public String getIdentifier() {
        return identifier;
    }

    /**
     * Bypasses the delegate, unlike setValue; the debug check avoids building the log string when
     * debug output is off.
     */
    protected void setInitialValue(T value) {
        this.valuePropertyManager.getChangeable().change(value);

        if(itemLogger.isDebugEnabled()){
            itemLogger.debug(identifier + "=" + value);
        }
    }

    protected void setValueDelegate(ValueDelegate<T> valueDelegate) {
        this.valueDelegate = valueDelegate;
    }

    @Override
    public void setValue(T value) throws BusinessException {
        // The delegate runs before the store, so if it throws BusinessException the old value
        // stays. Example: with a delegate that rejects null, setValue(null) leaves the current
        // value untouched.
        if (valueDelegate != null) {
            valueDelegate.beforeSettingValue(value);
        }

        this.valuePropertyManager.getChangeable().change(value);
    }

    @Override
    public Listenable<T> getValueListenable() {
        return this.valuePropertyManager.getListenable();
    }

    @Override
    public void addValueListener(Listenable.Listener<T> listener) {
        getValueListenable().addListener(listener);
    }

    @Override
    public void addValueListener(Listenable.Listener<T> listener, boolean doInvokeImmediately) {
        // Passes the immediate-invocation flag through unchanged.
        getValueListenable().addListener(listener, doInvokeImmediately);
    }

    @Override
    public void removeValueListener(Listenable.Listener<T> listener) {
        getValueListenable().removeListener(listener);
    }

    @Override
    public T getValue() {
        //noinspection unchecked
        return getValueListenable().readAdmitNullValue();
    }

    protected void setVisible(boolean visible) {
        // One-way rule: with defaultVisible false, setVisible(true) throws while setVisible(false)
        // is accepted; with defaultVisible true, both are accepted. The message starts with the
        // identifier through toString.
        if (!this.defaultVisible && visible) {
            throw new IllegalArgumentException(this + " Can't override the default visibility when it is set to false.");
        }
        this.visiblePropertyManager.getChangeable().change(visible);
    }

    @Override
    public Listenable<Boolean> getVisibleListenable() {
        return this.visiblePropertyManager.getListenable();
    }

    @Override
    public void addVisibleListener(Listenable.Listener<Boolean> listener) {
        getVisibleListenable().addListener(listener);

    }

    @Override
    public void addVisibleListener(Listenable.Listener<Boolean> listener, boolean doInvokeImmediately) {
        getVisibleListenable().addListener(listener, doInvokeImmediately);
    }

    @Override
    public void removeVisibleListener(Listenable.Listener<Boolean> listener) {
        getVisibleListenable().removeListener(listener);
    }

    @Override
    public boolean isVisible() {
        //noinspection unchecked
        return getVisibleListenable().readAdmitNullValue();
    }

    protected void setEnable(boolean enable) {
        // Same one-way rule as setVisible: enabling is refused only when the default was false.
        if (!this.defaultEnabled && enable) {
            throw new IllegalArgumentException(this + " Can't override the default changeability when it is set to false.");
        }
        this.enabledPropertyManager.getChangeable().change(enable);
    }

    @Override
    public Listenable<Boolean> getEnabledListenable() {
        return this.enabledPropertyManager.getListenable();
    }

    @Override
    public void addEnabledListener(Listenable.Listener<Boolean> listener) {
        getEnabledListenable().addListener(listener);
    }

    @Override
    public void addEnabledListener(Listenable.Listener<Boolean> listener, boolean doInvokeImmediately) {
        getEnabledListenable().addListener(listener, doInvokeImmediately);
    }

    @Override
    public void removeEnabledListener(Listenable.Listener<Boolean> listener) {
        getEnabledListenable().removeListener(listener);
    }

    @Override
    public boolean isEnabled() {
        //noinspection unchecked
        return getEnabledListenable().readAdmitNullValue();
    }

    @Override
    public String toString() {
        // The identifier alone; setVisible and setEnable use it to label their error messages.
        return identifier;
    }
}
