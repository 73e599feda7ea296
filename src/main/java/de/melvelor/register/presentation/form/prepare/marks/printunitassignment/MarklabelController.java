/*
 * Provides the four label-type choices in display order, each paired with its icon, and gives
 * access to the current labelling mode. That mode lives in a static property that is set to
 * NO_LABELING when the class is loaded. Every instance therefore reads and changes the same mode,
 * and a listener attached through any instance sees changes made through any other.
 */
package de.melvelor.register.presentation.form.prepare.marks.printunitassignment;

import de.melvelor.commons.i18n.IconCache;
import de.melvelor.loosecoupling.property.Listenable;
import de.melvelor.loosecoupling.property.util.DefaultPropertyManager;

import java.util.ArrayList;
import java.util.List;

import javax.swing.Icon;

class MarklabelController {

	/**
	 * Static, so the mode is shared by all instances instead of belonging to one controller.
	 */
	private final static DefaultPropertyManager<MarklabelType> identifierModeProperty;

	private final Icon noLableIcon;

	private final Icon markIdIcon;

	private final Icon printUnitIdIcon;

	private final List<LabelIconStructure> labelIconList;

	private final Icon highlightIcon;

	static {
		identifierModeProperty = new DefaultPropertyManager<MarklabelType>(//
				MarklabelController.class.getName() + "-identifierModeProperty"); //$NON-NLS-1$
		identifierModeProperty.getChangeable().change(MarklabelType.NO_LABELING);
	}

	MarklabelController() {
		super();
		// All four icons are loaded from the English-named resources through IconCache.
		noLableIcon = IconCache.getIcon("/de/melvelor/touch/markLabelIcon_NoLabel_en.png"); //$NON-NLS-1$
		markIdIcon = IconCache.getIcon("/de/melvelor/touch/markLabelIcon_MarkId_en.png"); //$NON-NLS-1$
		printUnitIdIcon = IconCache.getIcon("/de/melvelor/touch/markLabelIcon_PrintUnitId_en.png"); //$NON-NLS-1$
		highlightIcon = IconCache.getIcon("/de/melvelor/touch/markLabelIcon_Highlight_en.png"); //$NON-NLS-1$

		labelIconList = new ArrayList<LabelIconStructure>();

		// The order of this list is the row order in the selection dialog: mark id, print unit id,
		// highlighting, then no labeling.
		labelIconList.add(new LabelIconStructure(MarklabelType.MARK_LABELING, markIdIcon));
		labelIconList.add(new LabelIconStructure(MarklabelType.PRINT_UNIT_LABELING, printUnitIdIcon));
		labelIconList.add(new LabelIconStructure(MarklabelType.HIGHLIGHTING, highlightIcon));
		labelIconList.add(new LabelIconStructure(MarklabelType.NO_LABELING, noLableIcon));
	}

	Listenable<MarklabelType> getMarklabelListenable() {
		return identifierModeProperty.getListenable();
	}

	void setMarklabel(MarklabelType identifierMode) {
		identifierModeProperty.getChangeable().change(identifierMode);
	}

	/**
	 * @return the labelIconList
	 */
	List<LabelIconStructure> getMarkLabelIconList() {
		return labelIconList;
	}

}
