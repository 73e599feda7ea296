/*
 * Wraps a single PrintedMark and gives it value identity based on partial mark field id and mark
 * index, which lets sets of facades detect duplicates.
 */
package de.melvelor.register.job.jobmachineunits;

import de.melvelor.register.persistence.job.generated.PrintedMark;

final class PrintedMarkFacade implements IPrintedMarkFacade {

	private final PrintedMark printedMark;

	PrintedMarkFacade(final PrintedMark printedMark) {
		this.printedMark = printedMark;
	}

	@Override
	public PrintedMark getPrintedMark() {
		return printedMark;
	}

	@Override
	public int getPartialMarkFieldID() {
		return (int) printedMark.getPartialMarkFieldId();
	}

	@Override
	public int getMarkIndex() {
		return (int) printedMark.getMarkIndex();
	}

	@Override
	public int hashCode() {
		final int prime = 31;
		int result = 1;
		result = prime * result + (int) printedMark.getPartialMarkFieldId();
		result = prime * result + (int) printedMark.getMarkIndex();
		return result;
	}

	@Override
	public boolean equals(final Object obj) {
		if (this == obj)
			return true;
		if (obj == null)
			return false;
		if (getClass() != obj.getClass())
			return false;
		PrintedMarkFacade other = (PrintedMarkFacade) obj;
		if (getPartialMarkFieldID() != other.getPartialMarkFieldID())
			return false;
		if (getMarkIndex() != other.getMarkIndex())
			return false;
		return true;
	}

	@Override
	public String toString() {
		return "[" + PrintedMarkFacade.class.getSimpleName() + "(partialMarkFieldId=" + printedMark.getPartialMarkFieldId() + ", markIndex="
				+ printedMark.getMarkIndex() + ")]";
	}
}
