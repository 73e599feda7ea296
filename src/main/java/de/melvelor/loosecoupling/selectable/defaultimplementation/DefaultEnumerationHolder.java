package de.melvelor.loosecoupling.selectable.defaultimplementation;

import de.melvelor.loosecoupling.property.Listenable;
import de.melvelor.loosecoupling.property.util.DefaultPropertyManager;
import de.melvelor.loosecoupling.selectable.types.enumeration.EnumerationProvider;

import java.util.Collection;
import java.util.HashSet;
import java.util.Set;

/**
 * The default implementation for a holder of an enumeration. It is used in order to set up an enumeration at runtime. The enumeration elements can be changed.
 *
 * @param <T>
 *            a comparable type which should be used to define and read the specific enumeration.
 * @see DefaultPropertyManager
 */
public class DefaultEnumerationHolder<T extends Comparable<T>> implements EnumerationProvider<T> {

    private final DefaultPropertyManager<Collection<T>> enumerationManager =
            new DefaultPropertyManager<>(DefaultEnumerationHolder.class.getSimpleName());
    /**
     * Backing set: duplicates collapse and iteration order is unspecified.
     */
    private final Set<T> enumeration = new HashSet<>();

    public DefaultEnumerationHolder() {
        // Publish the empty set at once, so the manager holds a value before any element is added.
        updateEnumerationManagerWithEnumeration();
    }

    @Override
    public Listenable<Collection<T>> getEnumerationListenable() {
        return enumerationManager.getListenable();
    }

    public void addToEnumeration(T candidateForEnumeration) {
        enumeration.add(candidateForEnumeration);
        // Republishes even when the element was already present and the set did not change.
        updateEnumerationManagerWithEnumeration();
    }

    public void removeFromEnumeration(T elementOfEnumeration) {
        enumeration.remove(elementOfEnumeration);
        updateEnumerationManagerWithEnumeration();
    }

    private void updateEnumerationManagerWithEnumeration() {
        // Publish a copy, so later adds or removes never alter a collection already handed to
        // listeners.
        enumerationManager.getChangeable().change(new HashSet<>(enumeration));
    }
}
