package de.melvelor.register.business.common.item.api;

import de.melvelor.loosecoupling.property.Listenable;

/**
 * This class is the base class for variables in view controller which must be accessed by the business layer.
 * It contains IDs and business related elements like value and states.
 *
 * @param <T>
 */
public interface ItemCommon<T> {

    /**
     * Value, visibility and enabled state are each exposed as a Listenable, plus shortcuts to add
     * and remove listeners.
     */
    public String getIdentifier();

    /**
     * An implementation may reject the value by throwing BusinessException before it is stored.
     */
    public void setValue(T value) throws BusinessException;

    public Listenable<T> getValueListenable();

    public void addValueListener(Listenable.Listener<T> listener);

    public void addValueListener(Listenable.Listener<T> listener, boolean doInvokeImmediately);

    public void removeValueListener(Listenable.Listener<T> listener);

    public T getValue();

    /**
     * This interface has no setter for visibility or the enabled state; ItemCommonImpl keeps those
     * setters protected.
     */
    public Listenable<Boolean> getVisibleListenable();

    public void addVisibleListener(Listenable.Listener<Boolean> listener);

    public void addVisibleListener(Listenable.Listener<Boolean> listener, boolean doInvokeImmediately);

    public void removeVisibleListener(Listenable.Listener<Boolean> listener);

    public boolean isVisible();

    public Listenable<Boolean> getEnabledListenable();

    public void addEnabledListener(Listenable.Listener<Boolean> listener);

    public void addEnabledListener(Listenable.Listener<Boolean> listener, boolean doInvokeImmediately);

    public void removeEnabledListener(Listenable.Listener<Boolean> listener);

    public boolean isEnabled();
}
