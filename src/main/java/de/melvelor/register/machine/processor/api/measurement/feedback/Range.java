/*
 * Min/max pair whose create methods return a Range with one bound replaced.
 */
package de.melvelor.register.machine.processor.api.measurement.feedback;

public interface Range<T> {
    T getMin();

    T getMax();

    Range<T> createWithNewMax(T newMax);

    Range<T> createWithNewMin(T newMin);
}
