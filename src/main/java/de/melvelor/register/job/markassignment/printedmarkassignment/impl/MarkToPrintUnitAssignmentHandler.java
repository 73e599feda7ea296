package de.melvelor.register.job.markassignment.printedmarkassignment.impl;

import de.melvelor.loosecoupling.property.Listenable;
import de.melvelor.loosecoupling.property.util.DefaultPropertyManager;
import de.melvelor.register.business.partialmarkfield.api.IMark;
import de.melvelor.register.business.partialmarkfield.api.IPartialMarkFieldFacade;
import de.melvelor.register.job.jobmachineunits.IPrintUnitFacade;
import de.melvelor.register.job.jobmarkfields.IJobMarkFieldContainerFacade;

import java.util.HashMap;
import java.util.Map;

import org.apache.log4j.Logger;

/**
 * Handler für Zuordnung von Druckwerken zu Stichen.
 * 
 */
class MarkToPrintUnitAssignmentHandler {

	private static final Logger logger = Logger.getLogger( MarkToPrintUnitAssignmentHandler.class );

	/**
	 * Keyed by IMark, so lookups depend on IMark's equals and hashCode.
	 */
	private final Map<IMark, MarkToPrintUnitAssignment> markToPrintUnitAssignmentMap;

	/**
	 * Konstruktor
	 */
	public MarkToPrintUnitAssignmentHandler() {
		markToPrintUnitAssignmentMap = new HashMap<>();
	}

	/**
	 * Initialisieren des Handlers
	 * 
	 * @param markenfeldContainerFacade Container der Markenfelder, deren Striche hinzugefügt werden
	 */
	void init( IJobMarkFieldContainerFacade markenfeldContainerFacade ) {
		for (final IPartialMarkFieldFacade markFieldFacade : markenfeldContainerFacade.getPartialMarkFields()) {
			addMarkfield( markFieldFacade );
		}
	}

	/**
	 * Hinzufügen eines Markenfeldes
	 * 
	 * @param markfieldFacade Markenfeld, dessen Striche hinzugefügt werden
	 */
	void addMarkfield( IPartialMarkFieldFacade markfieldFacade ) {
		if (logger.isDebugEnabled()) {
			MarkToPrintUnitAssignmentHandler.logger.debug("add markfield " + markfieldFacade);
		}
		for (final IMark mark : markfieldFacade.getMarks()) {
			// Adding a mark field that is already present replaces its entries with fresh,
			// unassigned ones. Listeners on the old properties stop receiving changes.
			markToPrintUnitAssignmentMap.put( mark , new MarkToPrintUnitAssignment( mark ) );
		}
	}

	/**
	 * Entfernen eines Markenfeldes
	 *
	 * @param markfieldFacade das zu entfernende Markenfeld
	 */
	public void removeMarkfield( IPartialMarkFieldFacade markfieldFacade ) {
		if (logger.isDebugEnabled()) {
			MarkToPrintUnitAssignmentHandler.logger.debug("remove markfield " + markfieldFacade);
		}
		for (final IMark mark : markfieldFacade.getMarks()) {
			markToPrintUnitAssignmentMap.remove( mark );
		}
	}

	/**
	 * Zuweisen eines Druckwerkes zu einem Strich
	 *
	 * @param mark der Strich, der zugeordnet wird
	 * @param printUnitFacade das Druckwerk, das dem Strich zugeordnet wird
	 */
	void assignPrintUnitToMark( IMark mark , IPrintUnitFacade printUnitFacade ) {
		// The mark's field must have been added first, otherwise this throws NullPointerException.
		markToPrintUnitAssignmentMap.get( mark ).setPrintUnit( printUnitFacade );
	}

	/**
	 * Liefert einen Listenable auf die Zuordnung Druckwerk ↔ Strich zurück
	 *
	 * @param mark Strich, für den der Listenable benötigt wird
	 *
	 * @return Listenable
	 */
	Listenable<IPrintUnitFacade> getAssignedPrintUnitListenable( IMark mark ) {
		final MarkToPrintUnitAssignment markToPrintUnitAssignment = markToPrintUnitAssignmentMap.get( mark );
		// An unknown mark gets a new property that is not stored in the map, so later assignments
		// never reach its listeners. It only spares callers a null check.
		return (markToPrintUnitAssignment == null)
				? new DefaultPropertyManager<IPrintUnitFacade>( "AvoidNPE" ).getListenable()
				: markToPrintUnitAssignment.getAssignedPrintUnitListenable();
	}

	/**
	 * Dispose, löscht Zuordnungsbeziehungen zu Stichen.
	 */
	void dispose() {
		// After this every mark is unknown and gets such a detached property.
		markToPrintUnitAssignmentMap.clear();
	}
}
