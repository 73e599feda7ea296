package de.melvelor.loosecoupling.selectable;

/**
 * A selection facility is used to select items which are provided by a selectable domain provider. Selection means, this is to mark a specific item being 
 * part of a selection and update the selectable accordingly - e.g. the range provider can write this selection to its enumeration provider (maximum is now this element).
 *
 * @param <T>
 *            a comparable type which should be used to define and read the specific range.
 * @see SelectableEnumerationProvider
 * @see SelectableRangeProvider
 */
public interface SelectionFacility<T> {
    /**
     * T has no Comparable bound here, unlike the providers, so implementations cannot rely on
     * ordering the selection.
     */
    public void select(T selection);//TODO name
}
