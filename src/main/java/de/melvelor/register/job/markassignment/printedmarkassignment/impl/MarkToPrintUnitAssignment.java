package de.melvelor.register.job.markassignment.printedmarkassignment.impl;

import de.melvelor.loosecoupling.property.Listenable;
import de.melvelor.loosecoupling.property.util.DefaultPropertyManager;
import de.melvelor.register.business.partialmarkfield.api.IMark;
import de.melvelor.register.job.jobmachineunits.IPrintUnitFacade;

/**
 * Objekt zur Repräsentation der Zuordnung von Druckwerk zu Striche.
 */
class MarkToPrintUnitAssignment {

	private final IMark mark;
	private final DefaultPropertyManager<IPrintUnitFacade> assignedPrintUnitProperty;

	/**
	 * Konstruktor
	 *
	 * @param mark Strich der zugeordnet wird
	 */
	MarkToPrintUnitAssignment( IMark mark ) {
		this.mark = mark;
		// The name carries the mark field id and mark id so each property can be told apart in
		// logs.
		assignedPrintUnitProperty = new DefaultPropertyManager<>( MarkToPrintUnitAssignment.class.getSimpleName() + "-[" + mark.getMarkFieldId() + ", " + mark.getMarkId() + "]" );
		// Starts explicitly with null, which callers read as "no print unit assigned".
		assignedPrintUnitProperty.getChangeable().change( null );
	}

	/**
	 * Liefert den Strich zurück
	 *
	 * @return Strich
	 */
	IMark getMark() {
		return mark;
	}

	/**
	 * Liefert die Wrapperklasse für Listeners auf den Wert für Druckwerk-Zuordnung zurück
	 *
	 * @return Listenable für das zugeordnete Druckwerk
	 */
	Listenable<IPrintUnitFacade> getAssignedPrintUnitListenable() {
		return assignedPrintUnitProperty.getListenable();
	}

	/**
	 * Setzen des zugeordneten Druckwerks
	 *
	 * @param printUnitFacade zuzuordnendes Druckwerk
	 */
	void setPrintUnit( IPrintUnitFacade printUnitFacade ) {
		assignedPrintUnitProperty.getChangeable().change( printUnitFacade );
	}
}
