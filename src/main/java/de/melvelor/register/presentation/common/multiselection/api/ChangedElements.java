/*
 * Describes one selection change as the elements removed and the elements added.
 */
package de.melvelor.register.presentation.common.multiselection.api;

import java.util.List;

public interface ChangedElements<T> {
  List<T> getRemovedEntries();

  List<T> getAddedEntries();
}
