/*
 * Keeps an ordered list of PrintedMark elements and reads and writes it as XML through Castor.
 * marshal writes the object out, the static unmarshal builds one from a reader, and validate and
 * isValid check it. Callers edit the list by index, or replace it wholesale from an array. equals
 * and hashCode descend into the list, and CycleBreaker stops them recursing forever through
 * objects that refer back to themselves.
 */
package de.melvelor.register.persistence.job.generated;

import java.util.ArrayList;

public class PrintedMarks implements java.io.Serializable {
	/**
	 * Assigned only in the constructor and afterwards only cleared or modified, never replaced, so
	 * the accessors use it without a null check.
	 */
	private java.util.List<PrintedMark> _printedMarkList;

	public PrintedMarks() {
		super();
		this._printedMarkList = new ArrayList<PrintedMark>();
	}

	public void addPrintedMark(final PrintedMark vPrintedMark)
			throws java.lang.IndexOutOfBoundsException {
		this._printedMarkList.add(vPrintedMark);
	}

	/**
	 * Inserts at index and shifts later elements right. An index equal to the size appends, and
	 * one below zero or above the size makes the list throw IndexOutOfBoundsException.
	 */
	public void addPrintedMark(final int index, final PrintedMark vPrintedMark)
			throws java.lang.IndexOutOfBoundsException {
		this._printedMarkList.add(index, vPrintedMark);
	}

	public java.util.Enumeration<? extends PrintedMark> enumeratePrintedMark() {
		return java.util.Collections.enumeration(this._printedMarkList);
	}

	@Override
	public boolean equals(final java.lang.Object obj) {
		if (this == obj) {
			return true;
		}

		if (obj instanceof PrintedMarks) {
			PrintedMarks temp = (PrintedMarks) obj;
			if (this._printedMarkList != null) {
				if (temp._printedMarkList == null) {
					return false;
				} else if (this._printedMarkList != temp._printedMarkList) {
					// startingToCycle reports whether a list is already being compared further up
					// the call, and registers it if not. Only handles registered by this call are
					// released, so an outer comparison keeps its own.
					final boolean thcycle = org.castor.core.util.CycleBreaker
							.startingToCycle(this._printedMarkList);
					final boolean tmcycle = org.castor.core.util.CycleBreaker
							.startingToCycle(temp._printedMarkList);
					if (thcycle != tmcycle) {
						// they can't be equal !!
						if (!thcycle) {
							org.castor.core.util.CycleBreaker
									.releaseCycleHandle(this._printedMarkList);
						}
						if (!tmcycle) {
							org.castor.core.util.CycleBreaker
									.releaseCycleHandle(temp._printedMarkList);
						}
						return false;
					}
					// When both lists are already in progress, the comparison is skipped and the
					// field counts as equal, which is what ends the recursion.
					if (!thcycle) {
						if (!this._printedMarkList
								.equals(temp._printedMarkList)) {
							org.castor.core.util.CycleBreaker
									.releaseCycleHandle(this._printedMarkList);
							org.castor.core.util.CycleBreaker
									.releaseCycleHandle(temp._printedMarkList);
							return false;
						}
						org.castor.core.util.CycleBreaker
								.releaseCycleHandle(this._printedMarkList);
						org.castor.core.util.CycleBreaker
								.releaseCycleHandle(temp._printedMarkList);
					}
				}
			} else {
				if (temp._printedMarkList != null) {
					return false;
				}
			}
			return true;
		}
		return false;
	}

	public PrintedMark getPrintedMark(final int index)
			throws java.lang.IndexOutOfBoundsException {
		// check bounds for index
		if (index < 0 || index >= this._printedMarkList.size()) {
			// For example, with three marks index 3 fails with "not in range [0..2]". On an empty
			// list every index fails and the message shows [0..-1].
			throw new IndexOutOfBoundsException(
					"getPrintedMark: Index value '" + index
							+ "' not in range [0.."
							+ (this._printedMarkList.size() - 1) + "]");
		}

		return (PrintedMark) _printedMarkList.get(index);
	}

	public PrintedMark[] getPrintedMark() {
		// The zero-length array only supplies the element type. toArray allocates a new array of
		// the right size, so callers can change the result without touching the list.
		final PrintedMark[] array = new PrintedMark[0];
		return (PrintedMark[]) this._printedMarkList.toArray(array);
	}

	public int getPrintedMarkCount() {
		return this._printedMarkList.size();
	}

	@Override
	public int hashCode() {
		// An empty list hashes to 1, so an empty object gives 37 * 17 + 1 = 630. A list that is
		// already being hashed further up the call is skipped, leaving 17.
		int result = 17;
		if (_printedMarkList != null
				&& !org.castor.core.util.CycleBreaker
						.startingToCycle(_printedMarkList)) {
			result = 37 * result + _printedMarkList.hashCode();
			org.castor.core.util.CycleBreaker
					.releaseCycleHandle(_printedMarkList);
		}

		return result;
	}

	public boolean isValid() {
		try {
			this.validate();
		} catch (final org.exolab.castor.xml.ValidationException vex) {
			return false;
		}
		return true;
	}

	public java.util.Iterator<? extends PrintedMark> iteratePrintedMark() {
		return this._printedMarkList.iterator();
	}

	public void marshal(final java.io.Writer out)
			throws org.exolab.castor.xml.MarshalException,
			org.exolab.castor.xml.ValidationException {
		org.exolab.castor.xml.Marshaller.marshal(this, out);
	}

	public void marshal(final org.xml.sax.ContentHandler handler)
			throws java.io.IOException, org.exolab.castor.xml.MarshalException,
			org.exolab.castor.xml.ValidationException {
		org.exolab.castor.xml.Marshaller.marshal(this, handler);
	}

	public void removeAllPrintedMark() {
		this._printedMarkList.clear();
	}

	public boolean removePrintedMark(final PrintedMark vPrintedMark) {
		final boolean removed = _printedMarkList.remove(vPrintedMark);
		return removed;
	}

	/**
	 * There is no explicit range check here; the list itself throws IndexOutOfBoundsException for
	 * an index below zero or not below the size.
	 */
	public PrintedMark removePrintedMarkAt(final int index) {
		Object obj = this._printedMarkList.remove(index);
		return (PrintedMark) obj;
	}

	public void setPrintedMark(final int index, final PrintedMark vPrintedMark)
			throws java.lang.IndexOutOfBoundsException {
		// check bounds for index
		if (index < 0 || index >= this._printedMarkList.size()) {
			throw new IndexOutOfBoundsException(
					"setPrintedMark: Index value '" + index
							+ "' not in range [0.."
							+ (this._printedMarkList.size() - 1) + "]");
		}

		this._printedMarkList.set(index, vPrintedMark);
	}

	/**
	 * The list is cleared first and then filled in array order. The array itself is not kept, so
	 * later changes to it do not reach this object.
	 */
	public void setPrintedMark(final PrintedMark[] vPrintedMarkArray) {
		// -- copy array
		_printedMarkList.clear();

		for (int i = 0; i < vPrintedMarkArray.length; i++) {
			this._printedMarkList.add(vPrintedMarkArray[i]);
		}
	}

	public static PrintedMarks unmarshal(final java.io.Reader reader)
			throws org.exolab.castor.xml.MarshalException,
			org.exolab.castor.xml.ValidationException {
		return (PrintedMarks) org.exolab.castor.xml.Unmarshaller.unmarshal(
				de.melvelor.register.persistence.job.generated.PrintedMarks.class,
				reader);
	}

	public void validate() throws org.exolab.castor.xml.ValidationException {
		final org.exolab.castor.xml.Validator validator = new org.exolab.castor.xml.Validator();
		validator.validate(this);
	}

}
