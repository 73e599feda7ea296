/*
 * Contract for tracking which elements of a list are selected in a Swing ListSelectionModel, and
 * for publishing the elements added to or removed from that selection.
 */
package de.melvelor.register.presentation.common.multiselection.api;

import de.melvelor.loosecoupling.property.Listenable;

import java.util.List;

import javax.swing.ListSelectionModel;

public interface MultiSelectionModel<T> {

  public Listenable<ChangedElements<T>> getChangedElementsListenable();

  public List<T> getSelectedElementList();

  /**
   * reconnect starts following the selection model and disconnect stops it.
   */
  public abstract void reconnect();

  public abstract void disconnect();

  public void setElementList(List<T> elementList);

  public void setParameter(ListSelectionModel listSelectionModel);
}
