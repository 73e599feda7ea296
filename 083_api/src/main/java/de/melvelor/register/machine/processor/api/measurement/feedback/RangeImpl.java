package de.melvelor.register.machine.processor.api.measurement.feedback;

/**
 * Immutable {@link Range}.
 *
 * @param <T> type of the range
 */
public class RangeImpl<T> implements Range<T> {
    private final T max;
    private final T min;

    /**
     * The arguments come min first, unlike the field order. Nothing is validated, so nulls are
     * stored as given.
     */
    public RangeImpl(T min, T max) {
        this.min = min;
        this.max = max;
    }

    @Override
    public T getMax() {
        return max;
    }

    @Override
    public T getMin() {
        return min;
    }

}
