/*
 * Keeps a Swing list selection and a PartialSetData boolean[] value in step in both directions
 * through one shared array, currentSelection, sized to the model. User selections are copied into
 * the array and written to the data. Data changes are copied into the array and pushed back into
 * the list model.
 */
package de.melvelor.uibuilder.uibuild.controller;

import de.melvelor.loosecoupling.property.Listenable;
import de.melvelor.uibuilder.datamodel.types.PartialSetData;
import de.melvelor.uibuilder.uibuild.SwingSelectorFactory;

import javax.swing.ListSelectionModel;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

public class SelectionController extends Controller implements ListSelectionListener, Listenable.Listener<boolean[]> {
	
	private final PartialSetData partialSetData;
	private final boolean[] currentSelection;
	private final ListSelectionModel listSelectionModel;

	public SelectionController(final SwingSelectorFactory.SwingSelector swingSelector, final PartialSetData partialSetData, final int modelSize) {
	    super(partialSetData.getID());
		this.partialSetData = partialSetData;
		currentSelection = new boolean[modelSize];
		listSelectionModel = swingSelector.getListSelectionModel();
		// Registered at construction, so user selections reach the data even before
		// connectController, which only subscribes to data changes.
		listSelectionModel.addListSelectionListener(this);
	}

    @Override
    public void connectController() {
    	partialSetData.getValueListenable().addListener(this);
		for (boolean b : currentSelection) {
			if (b) return;
		}
		// If nothing is selected at connect, the first entry is selected and written. For example,
		// [false,false,false] becomes [true,false,false]. This needs modelSize of at least 1.
		currentSelection[0] = true;
		partialSetData.getValueChangeable().change(currentSelection);
    }

    @Override
    public void disconnectController() {
    	partialSetData.getValueListenable().removeListener(this);
    }

    @Override
    protected void updateValue() {
    	// The listener is detached while rebuilding, so the clear and add events do not write
    	// partial selections back to the data.
    	listSelectionModel.removeListSelectionListener(this);
    	listSelectionModel.setValueIsAdjusting(true);
		listSelectionModel.clearSelection();
		for (int i = 0; i < currentSelection.length; i++) {
			if (currentSelection[i]) listSelectionModel.addSelectionInterval(i, i);
		}
        listSelectionModel.setValueIsAdjusting(false);
        listSelectionModel.addListSelectionListener(this);
    }

	public void valueChanged(final ListSelectionEvent e) {
		// Intermediate adjusting events are skipped; only the final selection is copied.
		if (e.getValueIsAdjusting()) return;
        final ListSelectionModel selectionmodel = (ListSelectionModel) e.getSource();
        for (int i = 0; i < currentSelection.length; i++) {
        	currentSelection[i] = selectionmodel.isSelectedIndex(i);
        }
    	partialSetData.getValueChangeable().change(currentSelection);
	}

	public void changed(final boolean[] property) {
		// Copies exactly currentSelection.length entries, so a shorter property array throws
		// ArrayIndexOutOfBoundsException.
		System.arraycopy(property, 0, currentSelection, 0, currentSelection.length);
		updateValue();
	}

}
