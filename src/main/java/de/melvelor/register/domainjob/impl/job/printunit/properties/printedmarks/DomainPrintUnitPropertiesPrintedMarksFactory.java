/*
 * Static entry point that exposes the printed marks implementation only through its domain
 * interface. Its constructor wraps every stored printed mark at the moment it is built.
 */
package de.melvelor.register.domainjob.impl.job.printunit.properties.printedmarks;

import de.melvelor.register.domainjob.api.job.printunit.properties.printedmarks.DomainPrintUnitPropertiesPrintedMarks;
import de.melvelor.register.persistence.job.generated.PrintedMarks;

/**
 * Builds the domain printed marks around the persistence printed marks of a print unit.
 */
public class DomainPrintUnitPropertiesPrintedMarksFactory
{
	/**
	 * Creating the wrapper walks the whole stored list of printed marks, so the cost grows with
	 * the number of marks.
	 */
	public static DomainPrintUnitPropertiesPrintedMarks createDomainPrintUnitPropertiesPrintedMarks(PrintedMarks printedMarks)
	{
		return new DomainPrintUnitPropertiesPrintedMarksImpl(printedMarks);
	}
}
