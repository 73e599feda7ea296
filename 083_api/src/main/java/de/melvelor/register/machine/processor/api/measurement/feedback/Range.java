package de.melvelor.register.machine.processor.api.measurement.feedback;

/**
 * A range between a minimum and a maximum.
 *
 * @param <T> type of the range
 */
public interface Range<T> {

    /**
     * Nothing enforces that min does not exceed max; RangeImpl checks neither bound.
     */
    T getMin();

    T getMax();

}
