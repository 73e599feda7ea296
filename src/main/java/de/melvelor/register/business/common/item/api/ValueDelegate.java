package de.melvelor.register.business.common.item.api;

/**
 * Interface for delegating actions inside the business logic for value changes affected by the view.
 *
 * @param <T>
 */
public interface ValueDelegate<T> {

    @SuppressWarnings("unused")
    void beforeSettingValue(T value) throws BusinessException;

    /**
     * Has the same shape as beforeSettingValue, so ValueDelegate::doNothing works as a delegate
     * that accepts every value.
     */
    static void doNothing(Object value){

    }
}
