/*
 * Accumulates values in a list and decides uniqueness by comparing each one with the first under
 * Objects.equals. getContentIfUnique builds on that test.
 */
package de.melvelor.commons.collections.unique;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

/**
 * Collects values and tells whether they all are the same, that is, whether the collected content
 * is one unique value. Subclasses may define other rules for uniqueness.
 */
public class UniqueContentCollection<T>
{
    private final List<T> content = new ArrayList<T>();

    /**
     * @param element a value to collect
     */
    public void addToContent(T element) {
        content.add(element);
    }

    /**
     * @return true if at least one value was collected and all collected values are equal
     */
    public boolean isContentUnique() {
        if (content.isEmpty()) {
            // Empty content counts as not unique, so getContentIfUnique throws until something has
            // been added.
            return false;
        }
        T first = content.get(0);
        for (T element : content) {
            // Objects.equals treats two nulls as equal, so content that is only nulls is unique
            // and yields null.
            if (!Objects.equals(first, element)) {
                return false;
            }
        }
        return true;
    }

    /**
     * @return the unique value
     * @throws IllegalStateException if the content is not unique, see {@link #isContentUnique()}
     */
    public T getContentIfUnique() {
        if (!isContentUnique()) {
            // Thrown without a message both for empty and for mixed content.
            throw new IllegalStateException();
        }
        return content.get(0);
    }
}
