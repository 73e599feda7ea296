/*
 * An ArrayList kept to a maximum size by evicting from the front whenever add(E) is called.
 */
package de.melvelor.commons.collections.roundrobin;

import java.util.ArrayList;

/**
 * A list holding at most a fixed number of elements: adding to a full list removes the oldest
 * (first) element.
 */
public class RoundRobinList<E> extends ArrayList<E>
{
    private static final long serialVersionUID = 1L;

    private final int maximumSize;

    /**
     * @param maximumSize the number of elements the list holds at most
     */
    public RoundRobinList(int maximumSize) {
        super(maximumSize);
        this.maximumSize = maximumSize;
    }

    @Override
    public boolean add(E element) {
        // Only this single-element add evicts; the inherited insert methods do not look at
        // maximumSize. With a maximum of 0 the empty-check ends the loop, so the list still holds
        // the last element added. Each eviction shifts all remaining elements.
        while (size() >= maximumSize && !isEmpty()) {
            remove(0);
        }
        return super.add(element);
    }
}
