/*
 * Wraps a domain printed mark and gives it value identity: two facades are equal when their
 * partial mark field id and mark index match, whatever else the wrapped marks hold. hashCode and
 * toString use the same two values, so equal wrappers behave as one key in hash sets and maps.
 */
package de.melvelor.register.job.jobmachineunits;

import de.melvelor.register.domainjob.api.job.printunit.properties.printedmarks.printedmark.DomainPrintUnitPropertiesPrintedMark;

/**
 * Default implementation of {@link IPrintedMarkFacade}.
 * 
 * @see IPrintedMarkFacade
 * 
 *      PrintedMark identification depends on partial mark field id and mark-index, means the combination of these two is the id.
 * 
 */
public final class PrintedMarkFacade implements IPrintedMarkFacade {

	private final DomainPrintUnitPropertiesPrintedMark printedMark;

	/**
	 * Constructor.
	 * 
	 * @param printedMark
	 *          properties
	 */
	public PrintedMarkFacade(DomainPrintUnitPropertiesPrintedMark printedMark) {
		this.printedMark = printedMark;
	}

	@Override
	public DomainPrintUnitPropertiesPrintedMark getPrintedMark() {
		return printedMark;
	}

	@Override
	public int getPartialMarkFieldID() {
		return printedMark.getPartialMarkFieldId();
	}

	@Override
	public int getMarkIndex() {
		return printedMark.getMarkIndex();
	}

	@Override
	public int hashCode() {
		final int prime = 31;
		int result = 1;

		// Standard 31-based combination: field id 2 and mark index 5 give 31 * (31 + 2) + 5 =
		// 1028.
		result = prime * result + printedMark.getPartialMarkFieldId();
		result = prime * result + printedMark.getMarkIndex();
		return result;
	}

	@Override
	public boolean equals(Object obj) {
		if (this == obj) {
			return true;
		}
		if (obj == null) {
			return false;
		}
		// An exact class check, so only PrintedMarkFacade instances can be equal.
		if (getClass() != obj.getClass()) {
			return false;
		}
		final PrintedMarkFacade other = (PrintedMarkFacade) obj;
		if (getPartialMarkFieldID() != other.getPartialMarkFieldID()) {
			return false;
		}
		if (getMarkIndex() != other.getMarkIndex()) {
			return false;
		}
		return true;
	}

	@Override
	public String toString() {
		return "[" + PrintedMarkFacade.class.getSimpleName() + "(partialMarkFieldId="
				+ printedMark.getPartialMarkFieldId() + ", markIndex=" + printedMark.getMarkIndex() + ")]";
	}
}
