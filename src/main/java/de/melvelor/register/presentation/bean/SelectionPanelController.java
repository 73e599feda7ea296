/*
 * Keeps a panel of one button per domain element in sync with three collections published by a
 * model: the full domain, the selectable subset and the selected subset. A domain change tears
 * down and rebuilds everything in a fixed order: buttons are removed from the panel and handed
 * back to the ButtonLifecycleManager. The map is then refilled from the new domain, fresh buttons
 * are created, laid out in sorted order and given their states. Selectable and selected changes
 * only copy the sets and refresh button states; an alignment change re-lays out the same buttons
 * mirrored. Only the selected-domain listener is registered here; the other three are handed out
 * for the caller to attach, and dispose detaches the selected one.
 */
package de.melvelor.register.presentation.bean;

import com.jgoodies.forms.layout.CellConstraints;
import com.jgoodies.forms.layout.FormLayout;

import de.melvelor.loosecoupling.property.Listenable;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import javax.swing.AbstractButton;
import javax.swing.JComponent;
import javax.swing.JPanel;

public class SelectionPanelController
  <T extends Comparable<T>>
{
  private final JPanel panel;
  /**
   * Keys are the current domain elements; values are their buttons, null between
   * discardButtons/updateDomain and createButtons. Being map keys, duplicate elements in a domain
   * collection get a single button.
   */
  private final Map<T, AbstractButton> domainElementToButtonMap = new HashMap<T, AbstractButton>();

  /**
   * Held as local copies, so later changes to the collections passed in have no effect until the
   * next notification.
   */
  private final Collection<T> selectableDomain = new HashSet<T>();

  private final Collection<T> selectedDomain = new HashSet<T>();

  private final ButtonLifecycleManager<T> buttonLifecycleManager;

  private final ModelDomainSelection<T> modelDomainSelection;

  private final Listenable.Listener<Collection<T>> domainListener = new Listenable.Listener<Collection<T>>()
    {
      @Override
      public void changed(Collection<T> domain) {
        // Panel removal must precede updateDomain, which clears the map; afterwards the old
        // buttons could no longer be found to take them off the panel.
        SelectionPanelController.this.discardPanelLayout();
        SelectionPanelController.this.discardButtons();

        SelectionPanelController.this.updateDomain(domain);

        SelectionPanelController.this.createButtons();
        SelectionPanelController.this.renewPanelLayout();
        SelectionPanelController.this.updateButtonStates(); } };

  private final Listenable.Listener<Collection<T>> selectableDomainListener = new Listenable.Listener<Collection<T>>()
    {
      @Override
      public void changed(Collection<T> aSelectableDomain) {
        SelectionPanelController.this.updateSelectableDomain(aSelectableDomain);
        SelectionPanelController.this.updateButtonStates();
      }
    };

  private final Listenable.Listener<Collection<T>> selectedDomainListener = new Listenable.Listener<Collection<T>>()
    {
      @Override
      public void changed(Collection<T> aSelectedDomain) {
        SelectionPanelController.this.updateSelectedDomain(aSelectedDomain);
        SelectionPanelController.this.updateButtonStates();
      }
    };

  private final Listenable.Listener<Boolean> alignmentListener = new Listenable.Listener<Boolean>()
    {
      @Override
      public void changed(Boolean aIsAlignedFromRightToLeft) {
        SelectionPanelController.this.discardPanelLayout();

        SelectionPanelController.this.isAlignedFromRightToLeft = aIsAlignedFromRightToLeft.booleanValue();

        SelectionPanelController.this.renewPanelLayout();
      }
    };

  /**
   * Starts as false, meaning left to right, until the alignment listener first fires.
   */
  private boolean isAlignedFromRightToLeft;

  public SelectionPanelController(JPanel panel, ButtonLifecycleManager<T> buttonLifecycleManager, ModelDomainSelection<T> modelDomainSelection) {
    this.panel = panel;
    this.buttonLifecycleManager = buttonLifecycleManager;
    this.modelDomainSelection = modelDomainSelection;

    // Selection changes are tracked from construction onward; dispose must be called to undo this
    // registration.
    this.modelDomainSelection.getSelectedDomainListenable().addListener(this.selectedDomainListener);
  }

  public Listenable.Listener<Collection<T>> getDomainListener() {
    return this.domainListener;
  }

  public Listenable.Listener<Collection<T>> getSelectableDomainListener() {
    return this.selectableDomainListener;
  }

  public Listenable.Listener<Boolean> getAlignmentListener() {
    return this.alignmentListener;
  }

  public void setToolTipTextForButtons(String toolTipText) {
    for (Iterator<AbstractButton> ii = this.domainElementToButtonMap.values().iterator(); ii.hasNext(); ) {
      JComponent component = ii.next();
      component.setToolTipText(toolTipText);
    }
  }

  private void discardPanelLayout() {
    for (Iterator<AbstractButton> it = this.domainElementToButtonMap.values().iterator(); it.hasNext(); ) {
      JComponent component = it.next();
      this.panel.remove(component);
    }
    this.panel.validate();
  }

  private void discardButtons() {
    // Replacing the value of an existing key is not a structural change, so putting null while
    // iterating the key set does not throw ConcurrentModificationException.
    for (T domainElement : this.domainElementToButtonMap.keySet()) {
      AbstractButton button = this.domainElementToButtonMap.get(domainElement);
      this.buttonLifecycleManager.invalidateButton(button);
      this.domainElementToButtonMap.put(domainElement, null);
    }
  }

  private void updateDomain(Collection<T> domain) {
    this.domainElementToButtonMap.clear();
    for (Iterator<T> ii = domain.iterator(); ii.hasNext(); ) {
      T domainElement = ii.next();

      this.domainElementToButtonMap.put(domainElement, null);
    }
  }

  private void createButtons() {
    for (T domainElement : this.domainElementToButtonMap.keySet()) {
      AbstractButton button = this.buttonLifecycleManager.createButtonForDomainElement(domainElement);

      this.domainElementToButtonMap.put(domainElement, button);
    }
  }

  private void renewPanelLayout() {
    List<T> sortedDomainElements = getSortedDomainElements();
    int numberOfButtons = sortedDomainElements.size();

    updatePanelLayout(numberOfButtons);

    int layoutIndex = 1;
    for (T domainElement : sortedDomainElements) {
      JComponent component = this.domainElementToButtonMap.get(domainElement);

      // mirror the column order when aligned from right to left
      int effectiveLayoutIndex = this.isAlignedFromRightToLeft ? (numberOfButtons + 1 - layoutIndex) : layoutIndex;

      // With four buttons mirrored, the first sorted element goes to column 4 and the last to
      // column 1.
      this.panel.add(component, createConstraints(effectiveLayoutIndex));
      layoutIndex++;
    }

    this.panel.validate();
  }

  /**
   * Uses T's natural order, so column order follows compareTo and not the iteration order of the
   * HashMap.
   */
  private List<T> getSortedDomainElements() {
    List<T> sortedDomainElements = new ArrayList<T>(this.domainElementToButtonMap.keySet());
    Collections.sort(sortedDomainElements);
    return sortedDomainElements;
  }

  private void updateButtonStates() {
    for (T domainElement : this.domainElementToButtonMap.keySet()) {
      boolean isInSelectableDomain = this.selectableDomain.contains(domainElement);
      boolean isSelected = this.selectedDomain.contains(domainElement);

      AbstractButton button = this.domainElementToButtonMap.get(domainElement);

      updateSingleButtonState(button, isInSelectableDomain, isSelected);
    }
  }

  private void updateSingleButtonState(AbstractButton button, boolean isInSelectableDomain, boolean isSelected) {
    button.setEnabled(isInSelectableDomain);
    // An element that is selected but not selectable stays visible as a disabled, selected button;
    // one that is neither is hidden.
    button.setVisible((isInSelectableDomain || isSelected));

    button.setSelected(isSelected);
  }

  private CellConstraints createConstraints(int layoutIndex) {
    // Encoded as column layoutIndex, row 1, spanning one column and one row, aligned right
    // horizontally and centered vertically.
    return new CellConstraints(layoutIndex + ",1,1,1,right,center");
  }

  private void updatePanelLayout(int numberOfButtons) {
    StringBuffer sb = new StringBuffer();
    sb.append("64px");
    // Builds one 64px column per button, e.g. "64px,64px,64px" for three; with zero buttons the
    // loop does not run and one empty column remains.
    for (int i = 0; i < numberOfButtons - 1; i++) {
      sb.append(",64px");
    }
    this.panel.setLayout(new FormLayout(sb.toString(), "64px"));
    this.panel.repaint();
  }

  private void updateSelectableDomain(Collection<T> aSelectableDomain) {
    this.selectableDomain.clear();
    this.selectableDomain.addAll(aSelectableDomain);
  }

  private void updateSelectedDomain(Collection<T> aSelectedDomain) {
    this.selectedDomain.clear();
    this.selectedDomain.addAll(aSelectedDomain);
  }

  /**
   * Only the selected-domain listener is removed; listeners the caller attached through the
   * getters must be detached by the caller.
   */
  public void dispose() {
    this.modelDomainSelection.getSelectedDomainListenable().removeListener(this.selectedDomainListener);
  }
}
