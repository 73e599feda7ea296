package de.melvelor.register.job.markassignment.printedmarkassignment.api;

import de.melvelor.loosecoupling.property.Listenable;
import de.melvelor.register.business.partialmarkfield.api.IMark;
import de.melvelor.register.business.partialmarkfield.api.IPartialMarkFieldFacade;
import de.melvelor.register.job.jobmachineunits.IPrintUnitFacade;

/**
 * Das Objekt verwaltet die Striche auf die Druckwerke.
 *
 */
public interface PrintedMarksAssignment {

	/**
	 * Strich auf das Druckwerk anmelden.
	 *
	 * @param printUnitFacade Druckwerk dem der Strich anmelden werden soll
	 * @param mark der anzumeldene Strich
	 */
	public void assignMark( IPrintUnitFacade printUnitFacade , IMark mark );

	/**
	 * Strich von Druckwerken abmelden.
	 *
	 * @param mark der Strich der von den Druckwerken abgemeldet werden soll
	 */
	public void removeMark( IMark mark );

	/**
	 * PrintedMarksChangedEvent Listenable auf ein Markenfeld für ein Druckwerk.
	 * Achtung, dieser Event informiert nur über Hinzufügen oder Weggnehmen eines Stichs auf/von einem
	 * Druckwerk , eine Markenänderung muss abgefragt werden!
	 *
	 * @param printUnitFacade das Druckwerk
	 * @param markFieldFacade das Markenfeld
	 *
	 * @return Listenable über den PrintedMarksChangedEvent
	 */
	public Listenable<PrintedMarksChangedEvent> getPrintedMarksListenable( IPrintUnitFacade printUnitFacade , IPartialMarkFieldFacade markFieldFacade );

	/**
	 * PrintedMarksChangedEvent Listenable für ein Druckwerk.
	 * Achtung, dieser Event informiert nur über Hinzufügen oder Weggnehmen eines Stichs auf/von einem
	 * Druckwerk , eine Markenänderung muss abgefragt werden!
	 *
	 * @param printUnitFacade das Druckwerk
	 *
	 * @return Listenable über den PrintedMarksChangedEvent
	 */
	public Listenable<PrintedMarksChangedEvent> getPrintedMarksListenable( IPrintUnitFacade printUnitFacade );

	/**
	 * Zeigt an, ob sich die Druckwerkzuweisung des Strich ändert.
	 *
	 * @param mark der Strich für den sich die Druckwerkzuordnung ändert
	 *
	 * @return Listenable welches das (neue) Druckwerk wiedergibt
	 */
	public Listenable<IPrintUnitFacade> getMarkPrintUnitAssignmentChangedListenable( IMark mark );

}
