/*
 * Presents a generated PrintedMark record as the domain printed-mark type, with its mark index and
 * partial mark field id read as int and written straight back into the wrapped record.
 */
package de.melvelor.register.domainjob.impl.job.printunit.properties.printedmarks.printedmark;

import de.melvelor.register.domainjob.api.job.printunit.properties.printedmarks.printedmark.DomainPrintUnitPropertiesPrintedMark;
import de.melvelor.register.persistence.job.generated.PrintedMark;

class DomainPrintUnitPropertiesPrintedMarkImpl implements DomainPrintUnitPropertiesPrintedMark
{
	/** The serial version UID */
	private static final long serialVersionUID = 1L;

	/** The printed mark*/
	private final PrintedMark printedMark;

	/**
	 * The constructor
	 * @param printedMark {@link PrintedMark}
	 */
	DomainPrintUnitPropertiesPrintedMarkImpl(PrintedMark printedMark)
	{
		this.printedMark = printedMark;
	}

	@Override
	public int getMarkIndex()
	{
		// Narrowing to int drops the high bits, so a stored value outside the int range comes back
		// changed; for example, 2147483648 reads as -2147483648.
		return (int) this.printedMark.getMarkIndex();
	}

	@Override
	public int getPartialMarkFieldId()
	{
		return (int) this.printedMark.getPartialMarkFieldId();
	}

	@Override
	public void setMarkIndex(int markIndex)
	{
		this.printedMark.setMarkIndex(markIndex);
	}

	@Override
	public void setPartialMarkFieldId(int partialMarkFieldId)
	{
		this.printedMark.setPartialMarkFieldId(partialMarkFieldId);
	}
}
