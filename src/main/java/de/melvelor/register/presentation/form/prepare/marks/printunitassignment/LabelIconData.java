/*
 * Serves the label type choices as a Swing list model and also carries the label type that is
 * currently selected. The dialog reads that selection to preselect a row and writes it back when
 * the choice is confirmed. The list is held by reference rather than copied, and setting the
 * selection fires no list events.
 */
package de.melvelor.register.presentation.form.prepare.marks.printunitassignment;

import java.util.List;

import javax.swing.AbstractListModel;

class LabelIconData extends AbstractListModel<LabelIconStructure> {

	private final List<LabelIconStructure> labelIconList;

	private MarklabelType selectedMarkLabelType;

	LabelIconData(List<LabelIconStructure> labelIcons, MarklabelType selectedMarkLabelType) {
		labelIconList = labelIcons;
		this.selectedMarkLabelType = selectedMarkLabelType;
	}

	MarklabelType getSelectedMarkLabelType() {
		return selectedMarkLabelType;
	}

	void setSelectedMarkLabelType(MarklabelType selectedMarkLabelType) {
		this.selectedMarkLabelType = selectedMarkLabelType;
	}

	List<LabelIconStructure> getLabelIcons() {
		return labelIconList;
	}

	/* (non-Javadoc)
	 * @see javax.swing.ListModel#getSize()
	 */
	@Override
	public int getSize() {
		return labelIconList.size();
	}

	/* (non-Javadoc)
	 * @see javax.swing.ListModel#getElementAt(int)
	 */
	@Override
	public LabelIconStructure getElementAt(int index) {
		return labelIconList.get(index);
	}
}
