package de.melvelor.register.domainjob.api.job.printunit.properties.printedmarks;

import de.melvelor.register.domainjob.api.job.printunit.properties.printedmarks.printedmark.DomainPrintUnitPropertiesPrintedMark;

import java.io.Serializable;
import java.util.List;

/**
 * The marks that the print unit prints.
 *
 */
public interface DomainPrintUnitPropertiesPrintedMarks extends Serializable
{

	/**
	 * @return The printed marks, in their stored order.
	 */
	List<DomainPrintUnitPropertiesPrintedMark> getPrintedMark();

	/**
	 * Creates a new, empty printed mark and adds it to the printed marks.
	 *
	 * @return The new printed mark.
	 */
	DomainPrintUnitPropertiesPrintedMark createAndAddPrintedMark();

	/**
	 * Removes the given printed mark.
	 *
	 * @param printedMark
	 *            The printed mark to remove.
	 * @return true if it was one of the printed marks.
	 */
	boolean removePrintedMark(DomainPrintUnitPropertiesPrintedMark printedMark);
}
