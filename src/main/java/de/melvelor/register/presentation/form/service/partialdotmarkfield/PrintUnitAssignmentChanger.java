package de.melvelor.register.presentation.form.service.partialdotmarkfield;

import de.melvelor.loosecoupling.property.Listenable;
import de.melvelor.register.business.partialmarkfield.api.IDefaultAssignmentMarksToPrintUnits;
import de.melvelor.register.business.partialmarkfield.api.IMark;
import de.melvelor.register.presentation.bean.geometry.GeometricObject;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.List;
import java.util.Map;

/**
 * \brief Listener, der aufgerufen wird, wenn eine Druckeinheit einem Referenzpunkt zugeordnet wird.
 */
class PrintUnitAssignmentChanger {

	/// Referenzpunkte, die mit der aktuell angeklickten Druckeinheit eine Gueltigkeit assoziiert bekommen sollen
	private final List<IMark> selectedDotMarks;

	/**
	 * Plain-Mark -> Referenzpunkt-Mapping
	 */
	private final Map<PlainDotMarkRenderer, IMark> plainDotMarks;

	/**
	 * Liste von Synchronisationsmarken
	 */
	private final List<IMark> syncMarks;

	/**
	 * Zugeordnete Druckeinheiten je Referenzpunkt wird hier gespeichert.
	 */
	private final IDefaultAssignmentMarksToPrintUnits assignment;
	
	/**
	 * The caller's map is kept, not copied, so renderers added to it later are still resolved. The
	 * sync marks are wrapped in a fixed-size list view backed by the array.
	 */
	PrintUnitAssignmentChanger(Map<PlainDotMarkRenderer, IMark> plainDotMarks, IMark[] syncMarks, IDefaultAssignmentMarksToPrintUnits assignment) {
		this.plainDotMarks = plainDotMarks;
		this.syncMarks = Arrays.asList(syncMarks);
		this.assignment = assignment;
		this.selectedDotMarks = new ArrayList<IMark>();
	}

	/**
	 * Rebuilds the edit list from each selection change. Only the last plain mark in the
	 * collection determines the result, because the list is cleared again for every plain mark.
	 */
	private final Listenable.Listener<Collection<GeometricObject>> dotMarkSelectionListener = new Listenable.Listener<Collection<GeometricObject>>()
	{

		/*
		 * (non-Javadoc)
		 * @see de.melvelor.loosecoupling.property.Listenable.Listener#changed(java.lang.Object)
		 */
		@Override
		public void changed(Collection<GeometricObject> geometrics) {
			// An empty selection, or one without plain marks, leaves nothing to edit. A later
			// print unit change then assigns nothing.
			selectedDotMarks.clear();
			
			for (GeometricObject geometric : geometrics)
			{
				if (geometric instanceof PlainDotMarkRenderer)
				{
					// clear list of selected dotmarks
					selectedDotMarks.clear();
										
					IMark selectedDotMark = plainDotMarks.get(geometric);
					if (selectedDotMark.isSyncMark() == false)
					{
						// kein Synchmark wurde ausgewaehlt. Nur den ausgewaehlten Referenzpunkt als zu
						// bearbeitenden Referenzpunkt hinzufuegen.
						selectedDotMarks.add(selectedDotMark);
					}
					else					
					{
						// Synchmark wurde ausgewaehlt. Alle Synchmarks der Bearbeitungsliste hinzufuegen.
						selectedDotMarks.addAll(syncMarks);
					}
				}
			}
		}
		
	};
	
	Listenable.Listener<Collection<GeometricObject>> getDotMarkSelectionListener()
	{
		return dotMarkSelectionListener;
	}
	
	/**
	 * Applies the chosen print unit to every mark selected by the last selection event.
	 */
	private final Listenable.Listener<Integer> printUnitChangedListener = new Listenable.Listener<Integer>()
	{
		@Override
		public void changed(Integer value)
		{
			for (IMark dotMark : selectedDotMarks)
			{
				// teile nur die ausgewaehlten Referenzpunkte der aktuellen Druckeinheit zu
				assignment.setAssignmentMarkToPrintUnit(dotMark.getMarkId()-1, value);
			}
		}
	};
	
	Listenable.Listener<Integer> getPrintUnitChangedListener()
	{
		return printUnitChangedListener;
	}

}
