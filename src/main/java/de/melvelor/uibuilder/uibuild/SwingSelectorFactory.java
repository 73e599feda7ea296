package de.melvelor.uibuilder.uibuild;

import java.util.Map;

import javax.swing.JComponent;
import javax.swing.ListSelectionModel;

/**
 * Interface for swings list or table components that are associated with a partial selection model.
 */
public interface SwingSelectorFactory {
	
	/**
	 * Creates a Swing Selector.
	 * @param type Type of this selector: Do we select one or multiple list items together?
	 * @param size Number of rows to display
	 * @param renderingHints Rendering hints to use
	 * @return The selector
	 */
	public abstract SwingSelector createSelector(SelectionType type, int size, Map<String, String> renderingHints);

	/**
	 * SINGLE allows one selected item at a time, MULTI several. buildSelector maps everything
	 * except Selector.Type.MULTI to SINGLE.
	 */
	public static enum SelectionType {
		SINGLE,
		MULTI
	}

	public interface SwingSelector {
		public abstract ListSelectionModel getListSelectionModel();
		
		public abstract JComponent getJComponent();		
	}
	
}
