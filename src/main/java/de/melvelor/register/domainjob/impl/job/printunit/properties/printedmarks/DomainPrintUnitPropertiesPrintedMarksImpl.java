/*
 * Shows a print unit's stored printed marks as a list of domain printed marks and keeps that list
 * index-aligned with the persistence list. The constructor wraps every stored mark in order. After
 * that, createAndAddPrintedMark appends to both lists and removePrintedMark removes the same
 * position from both. The domain list is built only once, so marks that other code adds to or
 * removes from PrintedMarks directly never appear in it.
 */
package de.melvelor.register.domainjob.impl.job.printunit.properties.printedmarks;

import de.melvelor.register.domainjob.api.job.printunit.properties.printedmarks.DomainPrintUnitPropertiesPrintedMarks;
import de.melvelor.register.domainjob.api.job.printunit.properties.printedmarks.printedmark.DomainPrintUnitPropertiesPrintedMark;
import de.melvelor.register.domainjob.impl.job.printunit.properties.printedmarks.printedmark.DomainPrintUnitPropertiesPrintedMarkFactory;
import de.melvelor.register.persistence.job.generated.PrintedMark;
import de.melvelor.register.persistence.job.generated.PrintedMarks;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Keeps the domain printed marks alongside the persistence PrintedMarks. Adding and removing
 * changes both, so index i names the same printed mark on each side.
 */
class DomainPrintUnitPropertiesPrintedMarksImpl implements DomainPrintUnitPropertiesPrintedMarks
{
	private static final long serialVersionUID = 1L;

	private final PrintedMarks printedMarks;

	private final List<DomainPrintUnitPropertiesPrintedMark> printedMarkList = new ArrayList<DomainPrintUnitPropertiesPrintedMark>();

	DomainPrintUnitPropertiesPrintedMarksImpl(PrintedMarks printedMarks)
	{
		this.printedMarks = printedMarks;
		for (PrintedMark printedMark : printedMarks.getPrintedMark())
		{
			this.printedMarkList.add(DomainPrintUnitPropertiesPrintedMarkFactory.createDomainPrintUnitPropertiesPrintedMark(printedMark));
		}
	}

	@Override
	public List<DomainPrintUnitPropertiesPrintedMark> getPrintedMark()
	{
		// A read-only view, so callers cannot break the index alignment from outside, while adds
		// and removes made through this class still show in it.
		return Collections.unmodifiableList(this.printedMarkList);
	}

	@Override
	public DomainPrintUnitPropertiesPrintedMark createAndAddPrintedMark()
	{
		PrintedMark printedMark = new PrintedMark();
		// The persistence side is appended first; if that call throws, the domain list is
		// untouched and both lists stay aligned.
		this.printedMarks.addPrintedMark(printedMark);
		DomainPrintUnitPropertiesPrintedMark domainPrintedMark = DomainPrintUnitPropertiesPrintedMarkFactory
				.createDomainPrintUnitPropertiesPrintedMark(printedMark);
		this.printedMarkList.add(domainPrintedMark);
		return domainPrintedMark;
	}

	@Override
	public boolean removePrintedMark(DomainPrintUnitPropertiesPrintedMark printedMark)
	{
		// indexOf finds the position by the domain mark's equals, and that one position is then
		// removed from both lists. For example, the mark at index 2 removes stored mark 2.
		int index = this.printedMarkList.indexOf(printedMark);
		if (index < 0)
		{
			return false;
		}
		// The persistence entry goes first, so a failure there leaves both lists as they were.
		this.printedMarks.removePrintedMarkAt(index);
		this.printedMarkList.remove(index);
		return true;
	}
}
