package de.melvelor.register.persistence;

import de.melvelor.register.persistence.generated.Amr;
import de.melvelor.register.persistence.generated.AmrBlock;
import de.melvelor.register.persistence.generated.AmrSymmetricMarkField;
import de.melvelor.register.persistence.generated.General;
import de.melvelor.register.persistence.generated.Mark;
import de.melvelor.register.persistence.generated.MarkDetails;
import de.melvelor.register.persistence.generated.Marks;
import de.melvelor.register.persistence.generated.PartialMarkField;
import de.melvelor.register.persistence.generated.SeparatePrintunitAmr;

import java.lang.reflect.InvocationTargetException;

import org.apache.commons.beanutils.PropertyUtils;
import org.apache.log4j.Logger;

/**
 * Die Factory ist ein Helfer um Editierversionen von PartialMarkFields bereitzustellen.
 * 
 * Es wird eine Kopie eines ansonsten bereits Castor-generierten Objektes wie PartialMarkField
 * erzeugt das alle Verschachtelungen enthält, gleichzeitig ist diese Kopie unabhängig vom
 * Original.
 */
public class PartialMarkFieldFactory {

	/** alle Ausgaben in **einer** Logging-Konfiguration konstistent zuweisen. */
	private static final Logger LOG = Logger.getLogger(PartialMarkFieldFactory.class);

	/**
	 * Erstellt eine Kopie des übergebenen PartialMarkField damit es isoliert bearbeitet werden kann.
	 * 
	 * @param pmf
	 *            das PartialMarkField welches nur als Template verwendet wird
	 * @return das neue PartialMarkField
	 */
	public PartialMarkField createCopy(final PartialMarkField pmf) throws MelvelorPersistenceException {
		PartialMarkField result = new PartialMarkField();
		try {
			// copyProperties copies nested beans by reference. The setters below replace Amr,
			// SeparatePrintunitAmr, Marks, General and MarkDetails with objects built here.
			PropertyUtils.copyProperties(result, pmf);
			result.setAmr(createCopyAmr(pmf.getAmr()));
			result.setSeparatePrintunitAmr(createCopySeparatePrintunitAmr(pmf.getSeparatePrintunitAmr()));

			/* Default Assignment von Vorlage */
			result.setMarks(createCopyDefaultAssignment(pmf.getMarks()));
			result.setGeneral(createCopyGeneral(pmf.getGeneral()));
			result.setMarkDetails(createCopyMarkDetails(pmf.getMarkDetails()));
		} catch (Exception e) {
			String errText = "Could not create copy of PartialMarkField id = '" + pmf.getId() + "'";
			LOG.fatal(errText, e);
			// This is the same code 2067 as in PartialDotMarkFieldFactory, and it is used for
			// every failure type.
			throw new MelvelorPersistenceException((short) 2067, e);
		}

		return result;
	}

	/**
	 * Erstellt eine neue Instanz.
	 * 
	 * @return eine neue Instanz eines PartialMarkField mit allen gültigen Sub-Elementen, diese
	 *         haben jedoch nicht sinnvolle Initialwerte
	 */
	public PartialMarkField createInitial() {
		PartialMarkField result = new PartialMarkField();

		// Each call to createInitialAmrBlock and createInitialAmrSymmetricMarkField builds a new
		// object. So Amr and SeparatePrintunitAmr never share their nested blocks.
		result.setAmr(createInitialAmr());
		result.setSeparatePrintunitAmr(createInitialAmrSeparatePrintunit());
		// An empty Marks holds zero marks, which matches the numberOfMarks of 0 in
		// createInitialGeneral.
		result.setMarks(new Marks());
		result.setGeneral(createInitialGeneral());
		result.setMarkDetails(createInitialMarkDetails());
		return result;
	}

	/**
	 * @return allgemeine Initialwerte eines Amr (Symmetrie, Typ)
	 */
	private Amr createInitialAmr() {
		Amr result = new Amr();
		// The type and the nested dimensions all start at 0. These are placeholders, not
		// configured values.
		result.setType(0);
		result.setAmrBlock(createInitialAmrBlock());
		result.setAmrSymmetricMarkField(createInitialAmrSymmetricMarkField());
		return result;
	}

	/**
	 * @return allgemeine Initialwerte eines SeparatePrintunitAmr (Symmetrie, Typ)
	 */
	private SeparatePrintunitAmr createInitialAmrSeparatePrintunit() {
		SeparatePrintunitAmr result = new SeparatePrintunitAmr();
		result.setType(0);
		result.setAmrBlock(createInitialAmrBlock());
		result.setAmrSymmetricMarkField(createInitialAmrSymmetricMarkField());
		return result;
	}

	/**
	 * @return allgemeine Initialwerte eines AmrBlock
	 */
	private AmrBlock createInitialAmrBlock() {
		AmrBlock result = new AmrBlock();
		// All block dimensions start at 0 mm.
		result.setDistance12Mm(0);
		result.setDistance23Mm(0);
		result.setDistanceFirstMarkMm(0);
		result.setLength1Mm(0);
		result.setLength2Mm(0);
		result.setLength3Mm(0);
		result.setWidthMm(0);
		return result;
	}

	/**
	 * @return allgemeine Initialwerte eines AmrSymmetricMarkField
	 */
	private AmrSymmetricMarkField createInitialAmrSymmetricMarkField() {
		AmrSymmetricMarkField result = new AmrSymmetricMarkField();
		result.setDistanceKeyColourMm(0);
		result.setValidMarkLengthMaxMm(0);
		result.setValidMarkLengthMinMm(0);
		return result;
	}

	/**
	 * @return allgemeine Initialwerte eines General
	 */
	private General createInitialGeneral() {
		General result = new General();
		// Every numeric setting starts at 0, and the name starts as an empty string, not null.
		result.setFieldDirection(0);
		result.setName("");
		result.setNumberOfMarks(0);
		result.setPrintingSide(0);
		result.setRequiredMeasuringMethod(0);
		result.setSensorType(0);
		return result;
	}

	/**
	 * @return allgemeine Initialwerte eines MarkDetails (ohne Featurespezifisches)
	 */
	private MarkDetails createInitialMarkDetails() {
		MarkDetails result = new MarkDetails();
		result.setCutLengthMm(0);
		result.setDistanceAcrossWebDirMm(0);
		result.setDistanceInWebDirMm(0);
		result.setGeometry(0);
		result.setLengthMm(0);
		result.setOrientation(0);
		result.setWidthMm(0);
		return result;
	}

	/**
	 * @param originalAmr
	 *            AMR der kopiert werden soll, Initialbefüllung um Fehlbefüllung zu verhindern
	 * @return die Kopie der übergebenen Daten
	 */
	private Amr createCopyAmr(final Amr originalAmr) throws IllegalAccessException, InvocationTargetException,
			NoSuchMethodException {
		Amr copiedAmr = createInitialAmr();
		PropertyUtils.copyProperties(copiedAmr, originalAmr);
		copiedAmr.setAmrBlock(createInitialAmrBlock());
		copiedAmr.setAmrSymmetricMarkField(createInitialAmrSymmetricMarkField());

		PropertyUtils.copyProperties(copiedAmr.getAmrBlock(), originalAmr.getAmrBlock());
		PropertyUtils
				.copyProperties(copiedAmr.getAmrSymmetricMarkField(), originalAmr.getAmrSymmetricMarkField());

		return copiedAmr;
	}

	/**
	 * @param original
	 *            SeparatePrintunitAmr der kopiert werden soll
	 * @return die Kopie der übergebenen Daten
	 */
	private SeparatePrintunitAmr createCopySeparatePrintunitAmr(final SeparatePrintunitAmr original)
			throws IllegalAccessException, InvocationTargetException, NoSuchMethodException {
		if (original == null) {
			return null;
		}
		SeparatePrintunitAmr copied = new SeparatePrintunitAmr();
		PropertyUtils.copyProperties(copied, original);
		if (original.getAmrBlock() != null) {
			copied.setAmrBlock(createInitialAmrBlock());
			PropertyUtils.copyProperties(copied.getAmrBlock(), original.getAmrBlock());
		}
		if (original.getAmrSymmetricMarkField() != null) {
			copied.setAmrSymmetricMarkField(createInitialAmrSymmetricMarkField());
			PropertyUtils.copyProperties(copied.getAmrSymmetricMarkField(), original.getAmrSymmetricMarkField());
		}
		return copied;
	}

	/**
	 * Kopiert alle einzelnen Marks des übergebenen Marks-Objektes.
	 * 
	 * @param defaultAssignment
	 *            das Default-Assignment
	 * @return eine Kopie der übergebenen Daten
	 */
	private Marks createCopyDefaultAssignment(final Marks defaultAssignment) throws IllegalAccessException,
			InvocationTargetException, IndexOutOfBoundsException, NoSuchMethodException {
		Marks result = new Marks();
		// The array is sized from getMarkCount, so an empty source gives an empty array. Each
		// element is a new Mark filled by a shallow property copy.
		Mark[] singleMarks = new Mark[defaultAssignment.getMarkCount()];
		for (int i = 0; i < singleMarks.length; ++i) {
			singleMarks[i] = new Mark();
			PropertyUtils.copyProperties(singleMarks[i], defaultAssignment.getMark(i));
		}

		result.setMark(singleMarks);
		return result;
	}

	/**
	 * @param generalTobeCopied
	 *            das General welches kopiert werden soll
	 * @return eine Kopie der übergebenen Daten
	 */
	private General createCopyGeneral(final General generalTobeCopied) throws IllegalAccessException,
			InvocationTargetException, NoSuchMethodException {
		General result = new General();
		// Shallow copy: object-valued properties of General stay shared with the template.
		PropertyUtils.copyProperties(result, generalTobeCopied);
		return result;
	}

	/**
	 * @param markDetailsToBeCopied
	 *            das MarkDetails welches kopiert werden soll
	 * @return eine Kopie der übergebenen Daten
	 */
	private MarkDetails createCopyMarkDetails(final MarkDetails markDetailsToBeCopied) throws IllegalAccessException,
			InvocationTargetException, NoSuchMethodException {
		MarkDetails result = new MarkDetails();
		PropertyUtils.copyProperties(result, markDetailsToBeCopied);
		return result;
	}

}
