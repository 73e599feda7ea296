package de.melvelor.register.job.markassignment.printedmarkassignment.impl;

import de.melvelor.register.job.jobmachineunits.IPrintUnitFacade;

import java.util.Map;

import org.apache.log4j.Logger;

/**
 * Handler für Defaultverteilung der Striche
 * 
 * Key ist das Druckwerk mit der jeweiligen Defaultverteilung
 */
class DefaultMarkAssignment {

	private static final Logger logger = Logger.getLogger( DefaultMarkAssignment.class );

	/**
	 * Holds one default assignment per print unit. A unit without an entry gives null from the
	 * getter.
	 */
	private final Map<IPrintUnitFacade, DefaultPrintUnitMarkAssignment> defaultPrintUnitMarkAssignmentMap;

	/**
	 * Konstruktor
	 * 
	 * @param defaultPrintUnitMarkAssignmentMap Defaultverteilungen je Druckwerk
	 */
	DefaultMarkAssignment( Map<IPrintUnitFacade, DefaultPrintUnitMarkAssignment> defaultPrintUnitMarkAssignmentMap ) {
		this.defaultPrintUnitMarkAssignmentMap = defaultPrintUnitMarkAssignmentMap;
	}

	/**
	 * Zurückgeben des DefaultPrintUnitMarkAssignment des übergebenen Druckwerks
	 * 
	 * @param printUnitFacade Druckwerk, dem das DefaultPrintUnitMarkAssignment gehört
	 * @return DefaultPrintUnitMarkAssignment des Druckwerks
	 */
	DefaultPrintUnitMarkAssignment getDefaultPrintUnitMarkAssignment( IPrintUnitFacade printUnitFacade ) {
		// Returns null for a print unit that has no entry in the map.
		return defaultPrintUnitMarkAssignmentMap.get( printUnitFacade );
	}

	/**
	 * Führt einen default sync markassignment für das übergebene Fixfarbwerk aus.
	 * Die Verteilung wird nur für das jeweilige Fixfarbwerk reassigned.
	 *
	 * @param fixColorPrintUnitFacade das Fixfarbwerk
	 */
	void doDefaultSyncMarkAssignment( IPrintUnitFacade fixColorPrintUnitFacade ) {

		if (logger.isDebugEnabled()) {
			DefaultMarkAssignment.logger.debug(this + " default sync markassignment for fix color " + fixColorPrintUnitFacade);
		}

		// The fix colour unit must be a key of the map, otherwise this throws
		// NullPointerException. Only that unit's PLANE mark fields are reassigned.
		defaultPrintUnitMarkAssignmentMap.get( fixColorPrintUnitFacade ).doDefaultSyncMarkAssignment();

	}

	@Override
	public String toString() {
		return DefaultMarkAssignment.class.getSimpleName();
	}
}
