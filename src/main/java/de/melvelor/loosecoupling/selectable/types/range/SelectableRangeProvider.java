package de.melvelor.loosecoupling.selectable.types.range;

import de.melvelor.loosecoupling.property.Listenable;
import de.melvelor.loosecoupling.selectable.SelectableDomainProvider;

/**
 * A range is a pair of elements of a kind, with the property of a total order among them.
 * A range consists of
 * <ul>
 * <li>a minimum
 * <li>and a maximum value element.
 * </ul>
 * Those elements can be provided via listenables via registered listeners
 * (see {@link #getSelectableMinimumListenable()} and {@link #getSelectableMaximumListenable()}.
 * This who use such a domain provider will (should!) obey these minimum/maximum restrictions.
 *
 * @param <T>
 *            a comparable type which should be used to define and read the specific range.
 * @see SelectableDomainProvider
 */
public interface SelectableRangeProvider<T extends Comparable<T>> extends SelectableDomainProvider<T> {
    /**
     * These bound what may be selected; nothing here enforces them, so each consumer has to check
     * against them itself.
     */
    public Listenable<T> getSelectableMinimumListenable();

    /**
     * Changes independently of the minimum, so consumers should tolerate a pair that is briefly
     * out of order.
     */
    public Listenable<T> getSelectableMaximumListenable();
}
