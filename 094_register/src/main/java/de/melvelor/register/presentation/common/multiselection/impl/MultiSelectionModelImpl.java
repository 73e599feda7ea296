/*
 * Follows a Swing ListSelectionModel, maps its selected indices to elements of a given list, and
 * keeps the currently selected elements. Each change is published as a list of added and a list of
 * removed elements. setParameter and setElementList must be called before reconnect, because
 * reconnect evaluates the selection at once and then registers the Swing listener.
 */
package de.melvelor.register.presentation.common.multiselection.impl;

import de.melvelor.loosecoupling.property.Listenable;
import de.melvelor.loosecoupling.property.util.DefaultPropertyManager;
import de.melvelor.register.presentation.common.multiselection.api.ChangedElements;
import de.melvelor.register.presentation.common.multiselection.api.MultiSelectionModel;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import javax.swing.ListSelectionModel;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

import org.apache.log4j.Logger;

public class MultiSelectionModelImpl<T> implements MultiSelectionModel<T> {

  private static final Logger logger = Logger.getLogger( MultiSelectionModelImpl.class );
  private ListSelectionModel listSelectionModel;
  private final DefaultPropertyManager<ChangedElements<T>> changedElementsPropertyManager;
  private List<T> elementList;
  /**
   * Live list handed out by getSelectedElementList; every change to it happens under its own lock,
   * the same lock ItemCommonTristateableImpl takes while iterating it.
   */
  private final List<T> selectedElementList;

  public MultiSelectionModelImpl() {
    this.changedElementsPropertyManager = new DefaultPropertyManager<ChangedElements<T>>(
        MultiSelectionModelImpl.class.getSimpleName() + "-addedPrintUnitProperty");
    this.selectedElementList = new ArrayList<T>();
  }

  @Override
  public void setParameter( ListSelectionModel listSelectionModel ) {
    this.listSelectionModel = listSelectionModel;
  }

  @Override
  public void setElementList( List<T> elementList ) {
    // Selection indices are used directly as positions in this list, so both must describe the
    // same rows in the same order.
    this.elementList = Collections.unmodifiableList( elementList );
  }

  private final ListSelectionListener listSelectionListener = new ListSelectionListener() {
    @Override
    public void valueChanged( final ListSelectionEvent listSelectionEvent ) {
      // Skips intermediate events while a selection is still being adjusted, so only the final
      // selection is evaluated.
      if( !listSelectionEvent.getValueIsAdjusting() ) {
        determineSelection();
      }
    }
  };

  private void determineSelection() {
    List<T> newElementSelection = new ArrayList<T>();
    // With nothing selected, both the min and max index are -1, so the loop runs once for -1,
    // which the index check skips.
    for( int selectedIndex = listSelectionModel
        .getMinSelectionIndex(); selectedIndex <= listSelectionModel
        .getMaxSelectionIndex(); selectedIndex++ ) {
      if( listSelectionModel.isSelectedIndex( selectedIndex ) && selectedIndex >= 0 ) {
        newElementSelection.add( elementList.get( selectedIndex ) );
      }
    }

    List<T> addedElementList;
    List<T> removedElementList;
    synchronized( selectedElementList ) {
      // Example: with elements [a, b, c, d], a previous selection [a, b] and selected indices 1
      // and 3, the new selection is [b, d], added is [d], removed is [a], and the list becomes [b,
      // d].
      addedElementList = new ArrayList<T>( newElementSelection );
      addedElementList.removeAll( selectedElementList );

      removedElementList = new ArrayList<T>( selectedElementList );
      removedElementList.removeAll( newElementSelection );

      // Kept elements keep their order and added ones are appended, so the order follows selection
      // history, not index order.
      selectedElementList.removeAll( removedElementList );
      selectedElementList.addAll( addedElementList );
    }

    List<T> newSelectedElementList = new ArrayList<T>( selectedElementList );
    if( logger.isDebugEnabled() ) {
      logger.debug( this + " added    elements " + addedElementList );
      logger.debug( this + " removed  elements " + removedElementList );
      logger.debug( this + " selected elements " + newSelectedElementList );
    }
    final ChangedElements<T> changedElements = new ChangedElements<T>() {
      @Override
      public List<T> getAddedEntries() {
        return addedElementList;
      }

      @Override
      public List<T> getRemovedEntries() {
        return removedElementList;
      }
    };
    // Fired on every evaluation, even when both lists are empty.
    changedElementsPropertyManager.getChangeable().change( changedElements );
  }

  @Override
  public void reconnect() {
    synchronized( selectedElementList ) {
      // Clearing first makes determineSelection report the whole current selection as added.
      selectedElementList.clear();
    }
    determineSelection();
    listSelectionModel.addListSelectionListener( listSelectionListener );
  }

  @Override
  public void disconnect() {
    listSelectionModel.removeListSelectionListener( listSelectionListener );
    // Clears without firing a change, so listeners get no removed entries for these elements.
    synchronized( selectedElementList ) {
      selectedElementList.clear();
    }
  }

  @Override
  public Listenable<ChangedElements<T>> getChangedElementsListenable() {
    return changedElementsPropertyManager.getListenable();
  }

  @Override
  public List<T> getSelectedElementList() {
    // Returns the live list, not a copy; the lock covers only the return, so a caller that
    // iterates must lock on the list itself.
    synchronized( selectedElementList ) {
      return selectedElementList;
    }
  }

  @Override
  public String toString() {
    return MultiSelectionModelImpl.class.getSimpleName();
  }

}
