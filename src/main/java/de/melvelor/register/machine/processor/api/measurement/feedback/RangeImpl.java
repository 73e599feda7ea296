/*
 * Range backed by two final fields; each create method builds a new instance that keeps the other
 * bound.
 */
package de.melvelor.register.machine.processor.api.measurement.feedback;

public class RangeImpl<T> implements Range<T> {
    private final T max;
    private final T min;

    /**
     * Bounds are stored as given, and min is never compared with max.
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

    @Override
    public Range<T> createWithNewMax(T newMax) {
        return new RangeImpl<>(min, newMax);
    }

    @Override
    public Range<T> createWithNewMin(T newMin) {
        return new RangeImpl<>(newMin, max);
    }

    @Override
    public String toString() {
        // For min 1 and max 5 this yields "RangeImpl[1, 5]".
        return RangeImpl.class.getSimpleName() + "[" + min + ", " + max + "]"; //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
    }
}
