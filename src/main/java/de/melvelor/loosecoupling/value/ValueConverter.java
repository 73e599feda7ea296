package de.melvelor.loosecoupling.value;

/**
 * A ValueConverter is used in order to convert data between both sides of objects.
 *
 * @param <S>
 *            design type of source
 * @param <T>
 *            design type of target
 */
public interface ValueConverter<S, T> {
    /**
     * Gives T's class at runtime, since the generic type is erased.
     */
    public Class<T> getTargetType();

    T convertToTargetValue(S sourceValue);

    S convertToSourceValue(T targetValue);
}
