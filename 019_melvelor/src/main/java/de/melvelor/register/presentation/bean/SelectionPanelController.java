/*
 * Keeps a Swing panel of one button per domain element in step with three listenable collections:
 * the full domain, the selectable subset and the selected subset. A domain change tears down the
 * layout and buttons, rebuilds them through the ButtonLifecycleManager, lays them out in sorted
 * order in a one-row FormLayout and reapplies their states. Selectable and selected changes only
 * refresh button states, and an alignment change only re-lays the existing buttons. The
 * constructor subscribes to the selected set; the other listeners are handed out by getters for
 * the caller to register.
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

/**
 * Strategy for the SelectionController.
 *
 */

public class SelectionPanelController<T extends Comparable<T>> {

    private final JPanel panel;
    /**
     * The key set is the current domain; the values are null between discardButtons and
     * createButtons.
     */
    private final Map<T, AbstractButton> domainElementToButtonMap = new HashMap<T, AbstractButton>();
    /**
     * Held apart from the button map so these states survive a domain rebuild; elements in these
     * sets that are not in the domain have no effect.
     */
    private final Collection<T> selectableDomain = new HashSet<T>();
    private final Collection<T> selectedDomain = new HashSet<T>();
    private final ButtonLifecycleManager<T> buttonLifecycleManager;
    private final Listenable.Listener<Collection<T>> domainListener = new Listenable.Listener<Collection<T>>() {
        public void changed(final Collection<T> domain) {
            // Order matters. Buttons must leave the panel while the map still holds them, and
            // discardButtons must see the old keys before updateDomain clears the map.
            // updateButtonStates runs last so the new buttons pick up the stored selectable and
            // selected sets.
            discardPanelLayout();
            discardButtons();
            updateDomain(domain);
            createButtons();
            renewPanelLayout();
            updateButtonStates();
        }
    };
    private final Listenable.Listener<Collection<T>> selectableDomainListener = new Listenable.Listener<Collection<T>>() {
        public void changed(final Collection<T> aSelectableDomain) {
            updateSelectableDomain(aSelectableDomain);
            updateButtonStates();
        }
    };
    private final Listenable.Listener<Collection<T>> selectedDomainListener = new Listenable.Listener<Collection<T>>() {
        public void changed(final Collection<T> aSelectedDomain) {
            updateSelectedDomain(aSelectedDomain);
            updateButtonStates();
        }
    };
    private final Listenable.Listener<Boolean> alignmentListener = new Listenable.Listener<Boolean>() {
        public void changed(final Boolean aIsAlignedFromRightToLeft) {
            // Only the layout is rebuilt; the existing buttons are removed and added again at
            // mirrored positions.
            discardPanelLayout();
            isAlignedFromRightToLeft = aIsAlignedFromRightToLeft;
            renewPanelLayout();
        }
    };
    /**
     * Starts false, so buttons run left to right until the alignment listener reports otherwise.
     */
    private boolean isAlignedFromRightToLeft;

    public SelectionPanelController(final JPanel panel, final ButtonLifecycleManager<T> buttonLifecycleManager,
            final ModelDomainSelection<T> modelDomainSelection) {
        super();
        this.panel = panel;
        this.buttonLifecycleManager = buttonLifecycleManager;
        modelDomainSelection.getSelectedDomainListenable().addListener(selectedDomainListener);
    }

    /**
     * An implementation of a panel button controller must provide a
     * domainListener tracking changes in the domain.
     * <p>
     * Example: A change in the domain means typically that a button must be
     * either added to the panel (in normal cases at the panel's right side),
     * or removed (typically at an arbitrary position on the panel). The
     * easiest way to do that is to remove all buttons from the panel, and add
     * a new collection of buttons corresponding to those in the new domain.
     * </p>
     * 
     * @return the listener tracking changes in the domain
     */
    public Listenable.Listener<Collection<T>> getDomainListener() {
        return domainListener;
    }

    public Listenable.Listener<Collection<T>> getSelectableDomainListener() {
        return selectableDomainListener;
    }

    public Listenable.Listener<Boolean> getAlignmentListener() {
        return alignmentListener;
    }

    public void setToolTipTextForButtons(final String toolTipText) {
        // Reaches only the buttons that exist now; buttons created by a later domain change do not
        // get this text.
        final Iterator<AbstractButton> iterator = domainElementToButtonMap.values().iterator();
        while (iterator.hasNext()) {
            final JComponent jComponent = iterator.next();
            jComponent.setToolTipText(toolTipText);
        }
    }

    private void discardPanelLayout() {
        final Iterator<AbstractButton> iterator = domainElementToButtonMap.values().iterator();
        while (iterator.hasNext()) {
            final JComponent jComponent = iterator.next();
            panel.remove(jComponent);
        }
        // validate lets the panel recompute its layout after the removals.
        panel.validate();
    }

    private void discardButtons() {
        for (final T domainElement : domainElementToButtonMap.keySet()) {
            final AbstractButton button = domainElementToButtonMap.get(domainElement);
            buttonLifecycleManager.invalidateButton(button);
            // Putting a value for an existing key only replaces the value, so the key-set
            // iteration continues; updateDomain then clears these stale entries.
            domainElementToButtonMap.put(domainElement, null);
        }
    }

    private void updateDomain(final Collection<T> domain) {
        domainElementToButtonMap.clear();
        // Equal elements in the incoming collection collapse into one key, so each distinct
        // element gets exactly one button.
        for (final T domainElement : domain) {
            domainElementToButtonMap.put(domainElement, null);
        }
    }

    private void createButtons() {
        for (final T domainElement : domainElementToButtonMap.keySet()) {
            final AbstractButton button = buttonLifecycleManager.createButtonForDomainElement(domainElement);
            domainElementToButtonMap.put(domainElement, button);
        }
    }

    private void renewPanelLayout() {
        final List<T> sortedDomainElements = getSortedDomainElements();
        final int numberOfButtons = sortedDomainElements.size();
        updatePanelLayout(numberOfButtons);
        int layoutIndex = 1;
        for (final T domainElement : sortedDomainElements) {
            final JComponent jComponent = domainElementToButtonMap.get(domainElement);
            // Right-to-left mirrors the column. With 3 buttons, the first sorted element goes to
            // column 3 + 1 - 1 = 3 and the last to column 1.
            final int effectiveLayoutIndex = isAlignedFromRightToLeft ? numberOfButtons + 1 - layoutIndex : layoutIndex;
            panel.add(jComponent, createConstraints(effectiveLayoutIndex));
            layoutIndex++;
        }
        panel.validate();
    }

    private List<T> getSortedDomainElements() {
        // Sorted by the elements' natural order, so the button order does not depend on HashMap
        // iteration.
        final List<T> sortedDomainElements = new ArrayList<T>(domainElementToButtonMap.keySet());
        Collections.sort(sortedDomainElements);
        return sortedDomainElements;
    }

    private void updateButtonStates() {
        for (final T domainElement : domainElementToButtonMap.keySet()) {
            final boolean isInSelectableDomain = selectableDomain.contains(domainElement);
            final boolean isSelected = selectedDomain.contains(domainElement);
            final AbstractButton button = domainElementToButtonMap.get(domainElement);
            updateSingleButtonState(button, isInSelectableDomain, isSelected);
        }
    }

    private void updateSingleButtonState(final AbstractButton button, final boolean isInSelectableDomain,
            final boolean isSelected) {
        // enabled state.
        button.setEnabled(isInSelectableDomain);

        // visible state: visible if it's selectable or selected.
        button.setVisible((isInSelectableDomain || isSelected));

        // selected state.
        button.setSelected(isSelected);
    }

    private CellConstraints createConstraints(final int layoutIndex) {
        // One-based column layoutIndex in row 1, spanning one cell, right-aligned and vertically
        // centered.
        return new CellConstraints(layoutIndex + ",1,1,1,right,center");
    }

    private void updatePanelLayout(final int numberOfButtons) {
        // One 64-pixel column per button; 3 buttons give "64px,64px,64px". With zero buttons the
        // loop does not run and one column remains.
        final StringBuffer xLayout = new StringBuffer("64px");
        for (int i = 0; i < numberOfButtons - 1; i++) {
            xLayout.append(",64px");
        }
        panel.setLayout(new FormLayout(xLayout.toString(), "64px"));
        panel.repaint();
    }

    private void updateSelectableDomain(final Collection<T> aSelectableDomain) {
        // Copies the elements instead of keeping the caller's collection, so later changes to that
        // collection reach the buttons only through the next event.
        selectableDomain.clear();
        selectableDomain.addAll(aSelectableDomain);
    }

    private void updateSelectedDomain(final Collection<T> aSelectedDomain) {
        selectedDomain.clear();
        selectedDomain.addAll(aSelectedDomain);
    }

}
