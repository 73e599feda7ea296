package de.melvelor.register.persistence;

import de.melvelor.register.persistence.generated.DotGeneral;
import de.melvelor.register.persistence.generated.DotMark;
import de.melvelor.register.persistence.generated.DotMarkDetails;
import de.melvelor.register.persistence.generated.DotMarks;
import de.melvelor.register.persistence.generated.PartialDotMarkField;

import java.lang.reflect.InvocationTargetException;

import org.apache.commons.beanutils.PropertyUtils;
import org.apache.log4j.Logger;

/**
 * Die Factory ist ein Helfer um Editierversionen von PartialDotMarkFields bereitzustellen.
 * 
 * Es wird eine Kopie eines ansonsten bereits Castor-generierten Objektes wie PartialDotMarkField
 * erzeugt das alle Verschachtelungen enthält, gleichzeitig ist diese Kopie unabhängig vom
 * Original.
 */
public class PartialDotMarkFieldFactory {

	/** alle Ausgaben in **einer** Logging-Konfiguration konstistent zuweisen. */
	private static final Logger LOG = Logger.getLogger(PartialDotMarkFieldFactory.class);

	/**
	 * Erstellt eine Kopie des übergebenen PartialDotMarkField damit es isoliert bearbeitet werden
	 * kann.
	 * 
	 * @param pdmf
	 *            das PartialDotMarkField welches nur als Template verwendet wird
	 * @return das neue PartialDotMarkField
	 */
	public PartialDotMarkField createCopy(final PartialDotMarkField pdmf) throws MelvelorPersistenceException {
		PartialDotMarkField result = new PartialDotMarkField();
		try {
			// copyProperties copies only references for nested beans, so the three nested objects
			// are replaced below with their own copies; without that the result would share them
			// with the template.
			PropertyUtils.copyProperties(result, pdmf);
			// A DotMarks, DotGeneral or DotMarkDetails that is null in the template fails here or
			// in the helpers, and ends in the catch below.
			result.setDotMarks(createCopyDefaultAssignment(pdmf.getDotMarks()));
			result.setDotGeneral(createCopyDotGeneral(pdmf.getDotGeneral()));
			result.setDotMarkDetails(createCopyDotMarkDetails(pdmf.getDotMarkDetails()));
		} catch (Exception e) {
			String errText = "Could not create copy of PartialDotMarkField id = '" + pdmf.getId() + "'";
			LOG.fatal(errText, e);
			// Every failure, whatever its type, reaches the caller as code 2067 with the original
			// cause attached.
			throw new MelvelorPersistenceException((short) 2067, e);
		}

		return result;
	}

	/**
	 * Erstellt eine neue Instanz.
	 * 
	 * @return eine neue Instanz eines PartialDotMarkField mit allen gültigen Sub-Elementen, diese
	 *         haben jedoch nicht sinnvolle Initialwerte
	 */
	public PartialDotMarkField createInitial() {
		PartialDotMarkField result = new PartialDotMarkField();
		// An empty DotMarks holds zero marks, which matches the numberOfMarks of 0 set in
		// createInitialDotGeneral.
		result.setDotMarks(new DotMarks());

		// Every nested object is present, so callers can edit it without null checks, even though
		// the values are not meaningful yet.
		result.setDotGeneral(createInitialDotGeneral());
		result.setDotMarkDetails(createInitialDotMarkDetails());
		return result;
	}

	/**
	 * @return allgemeine Initialwerte eines DotGeneral
	 */
	private DotGeneral createInitialDotGeneral() {
		DotGeneral result = new DotGeneral();
		// The name is an empty string rather than null, and the mark count is zero.
		result.setName("");
		result.setNumberOfMarks(0);
		return result;
	}

	/**
	 * @return allgemeine Initialwerte eines DotMarkDetails
	 */
	private DotMarkDetails createInitialDotMarkDetails() {
		DotMarkDetails result = new DotMarkDetails();
		result.setDiameterMm(0);
		result.setClippingSizeXMm(0);
		result.setClippingSizeYMm(0);
		return result;
	}

	/**
	 * Kopiert alle einzelnen DotMarks des übergebenen DotMarks-Objektes.
	 * 
	 * @param defaultAssignment
	 *            das Default-Assignment
	 * @return eine Kopie der übergebenen Daten
	 */
	private DotMarks createCopyDefaultAssignment(final DotMarks defaultAssignment) throws IllegalAccessException,
			InvocationTargetException, IndexOutOfBoundsException, NoSuchMethodException {
		DotMarks result = new DotMarks();
		// The array is sized from the source count, so an empty assignment gives an empty array.
		// Each DotMark is a fresh object, so later edits do not reach the template's marks.
		DotMark[] singleDotMarks = new DotMark[defaultAssignment.getDotMarkCount()];
		for (int i = 0; i < singleDotMarks.length; ++i) {
			singleDotMarks[i] = new DotMark();
			// This copy is shallow, so any object-valued property of a DotMark stays shared with
			// the template.
			PropertyUtils.copyProperties(singleDotMarks[i], defaultAssignment.getDotMark(i));
		}

		result.setDotMark(singleDotMarks);
		return result;
	}

	/**
	 * @param dotGeneralTobeCopied
	 *            das DotGeneral welches kopiert werden soll
	 * @return eine Kopie der übergebenen Daten
	 */
	private DotGeneral createCopyDotGeneral(final DotGeneral dotGeneralTobeCopied) throws IllegalAccessException,
			InvocationTargetException, NoSuchMethodException {
		DotGeneral result = new DotGeneral();
		// Shallow copy: plain values are duplicated, and object-valued properties still point to
		// the template's objects.
		PropertyUtils.copyProperties(result, dotGeneralTobeCopied);
		return result;
	}

	/**
	 * @param dotMarkDetailsToBeCopied
	 *            das DotMarkDetails welches kopiert werden soll
	 * @return eine Kopie der übergebenen Daten
	 */
	private DotMarkDetails createCopyDotMarkDetails(final DotMarkDetails dotMarkDetailsToBeCopied)
			throws IllegalAccessException, InvocationTargetException, NoSuchMethodException {
		DotMarkDetails result = new DotMarkDetails();
		PropertyUtils.copyProperties(result, dotMarkDetailsToBeCopied);
		return result;
	}

}
