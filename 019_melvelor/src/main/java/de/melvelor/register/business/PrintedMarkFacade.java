/*
 * Wraps one PrintedMark and gives it value identity: two wrappers are equal when their partial
 * mark field id and mark index match, whatever object each wraps. Sets of wrappers can therefore
 * detect duplicates by those two values alone.
 */
package de.melvelor.register.business;

import de.melvelor.register.persistence.generated.PrintedMark;

final class PrintedMarkFacade implements IPrintedMarkFacade {

	private final PrintedMark printedMark;

	PrintedMarkFacade(final PrintedMark printedMark) {
		this.printedMark = printedMark;
	}

	/** {@inheritDoc} */
	@Override
	public PrintedMark getPrintedMark() {
		return printedMark;
	}

	/** {@inheritDoc} */
	@Override
	public int getPartialMarkFieldID() {
		return printedMark.getPartialMarkFieldId();
	}

	/** {@inheritDoc} */
	@Override
	public int getMarkIndex() {
		return printedMark.getMarkIndex();
	}

	@Override
	public int hashCode() {
		final int prime = 31;
		int result = 1;
		// Example: field id 2 and mark index 5 give 31 * (31 * 1 + 2) + 5 = 1028.
		result = prime * result + printedMark.getPartialMarkFieldId();
		result = prime * result + printedMark.getMarkIndex();
		return result;
	}

	@Override
	public boolean equals(final Object obj) {
		if (this == obj) {
			return true;
		}
		if (obj == null) {
			return false;
		}
		// Exact class comparison, so an instance of a subclass never equals one of this class.
		if (getClass() != obj.getClass()) {
			return false;
		}
		PrintedMarkFacade other = (PrintedMarkFacade) obj;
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
		return "[" + PrintedMarkFacade.class.getSimpleName() +
				"(partialMarkFieldId=" + printedMark.getPartialMarkFieldId() +
				", markIndex=" + printedMark.getMarkIndex() +
				")]";
	}
}
