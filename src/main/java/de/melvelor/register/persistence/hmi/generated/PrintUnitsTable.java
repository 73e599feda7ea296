package de.melvelor.register.persistence.hmi.generated;

/**
 * Holds the list of print unit settings.
 */
@SuppressWarnings("all")
public class PrintUnitsTable implements java.io.Serializable {
	// ----------------------------/
	// - Class/Member Variables -----/
	// ----------------------------/

	private java.util.List<PrintUnitSetting> printUnitSettingList = new java.util.ArrayList<PrintUnitSetting>();

	// ----------------/
	// - Constructors --/
	// ----------------/

	public PrintUnitsTable() {
		// The list starts empty and is only assigned at its declaration, so it is never null here.
		super();
	}

	// -----------/
	// - Methods --/
	// -----------/

	/**
	 * Appends an element to the collection.
	 * 
	 * @param vPrintUnitSetting
	 * @throws java.lang.IndexOutOfBoundsException if the collection already holds
	 *                                             20 elements
	 */
	public void addPrintUnitSetting(final PrintUnitSetting vPrintUnitSetting)
			throws java.lang.IndexOutOfBoundsException {
		// check while adding
		if (this.printUnitSettingList.size() >= 20) {
			// The check is size >= 20, so the 21st element is rejected and the list stays at 20.
			throw new IndexOutOfBoundsException("addPrintUnitSetting has a maximum of 20");
		}
		this.printUnitSettingList.add(vPrintUnitSetting);
	}

	/**
	 * Inserts an element at the given index.
	 * 
	 * @param index
	 * @param vPrintUnitSetting
	 * @throws java.lang.IndexOutOfBoundsException if the collection already holds
	 *                                             20 elements or the index given
	 *                                             is outside the bounds of the
	 *                                             collection
	 */
	public void addPrintUnitSetting(final int index, final PrintUnitSetting vPrintUnitSetting)
			throws java.lang.IndexOutOfBoundsException {
		// check while adding
		if (this.printUnitSettingList.size() >= 20) {
			// The limit is checked before the index. On a full list, a bad index still reports the
			// maximum-of-20 message. Below the limit, index may equal the size, which appends.
			throw new IndexOutOfBoundsException("addPrintUnitSetting has a maximum of 20");
		}
		this.printUnitSettingList.add(index, vPrintUnitSetting);
	}

	/**
	 * Method enumeratePrintUnitSetting.
	 * 
	 * @return an Enumeration over all PrintUnitSetting elements
	 */
	public java.util.Enumeration<? extends PrintUnitSetting> enumeratePrintUnitSetting() {
		// The enumeration reads the live list, so changing the table while enumerating fails on
		// the next element.
		return java.util.Collections.enumeration(this.printUnitSettingList);
	}

	/**
	 * Method equals.
	 * 
	 * @param obj
	 * @return true if the objects are equal.
	 */
	@Override()
	public boolean equals(final java.lang.Object obj) {
		if (this == obj)
			return true;

		if (obj instanceof PrintUnitsTable) {

			PrintUnitsTable temp = (PrintUnitsTable) obj;
			if (this.printUnitSettingList != null) {
				if (temp.printUnitSettingList == null)
					return false;
				else if (this.printUnitSettingList != temp.printUnitSettingList) {
					// The same pairing rule applies as for the other fields: each false from
					// startingToCycle is matched by releaseCycleHandle before returning.
					boolean thcycle = org.castor.core.util.CycleBreaker.startingToCycle(this.printUnitSettingList);
					boolean tmcycle = org.castor.core.util.CycleBreaker.startingToCycle(temp.printUnitSettingList);
					if (thcycle != tmcycle) {
						if (!thcycle)
							org.castor.core.util.CycleBreaker.releaseCycleHandle(this.printUnitSettingList);
						if (!tmcycle)
							org.castor.core.util.CycleBreaker.releaseCycleHandle(temp.printUnitSettingList);
						return false;
					} else if (!thcycle) {
						// Compared element by element in order, so the same settings in another
						// order are unequal.
						if (!this.printUnitSettingList.equals(temp.printUnitSettingList)) {
							org.castor.core.util.CycleBreaker.releaseCycleHandle(this.printUnitSettingList);
							org.castor.core.util.CycleBreaker.releaseCycleHandle(temp.printUnitSettingList);
							return false;
						}
						org.castor.core.util.CycleBreaker.releaseCycleHandle(this.printUnitSettingList);
						org.castor.core.util.CycleBreaker.releaseCycleHandle(temp.printUnitSettingList);
					}

				}
			} else if (temp.printUnitSettingList != null)
				return false;
			return true;
		}
		return false;
	}

	/**
	 * Method getPrintUnitSetting.
	 * 
	 * @param index
	 * @throws java.lang.IndexOutOfBoundsException if the index given is outside the
	 *                                             bounds of the collection
	 * @return the value of the PrintUnitSetting at the given index
	 */
	public PrintUnitSetting getPrintUnitSetting(final int index) throws java.lang.IndexOutOfBoundsException {
		// check bounds for index
		if (index < 0 || index >= this.printUnitSettingList.size()) {
			// On an empty list the message range reads "[0..-1]".
			throw new IndexOutOfBoundsException("getPrintUnitSetting: Index value '" + index + "' not in range [0.."
					+ (this.printUnitSettingList.size() - 1) + "]");
		}

		return printUnitSettingList.get(index);
	}

	/**
	 * Method getPrintUnitSetting. Returns the contents of the collection in an
	 * Array.
	 * 
	 * @return this collection as an Array
	 */
	public PrintUnitSetting[] getPrintUnitSetting() {
		// The returned array is new, but its elements are the same setting objects held by the
		// list.
		PrintUnitSetting[] array = new PrintUnitSetting[0];
		return this.printUnitSettingList.toArray(array);
	}

	/**
	 * Method getPrintUnitSettingCount.
	 * 
	 * @return the size of this collection
	 */
	public int getPrintUnitSettingCount() {
		return this.printUnitSettingList.size();
	}

	/**
	 * Method hashCode.
	 */
	@Override()
	public int hashCode() {
		int resultHc = 17;

		if (this.printUnitSettingList != null) {
			if (!org.castor.core.util.CycleBreaker.startingToCycle(this.printUnitSettingList)) {
				// An empty list hashes to 1, so an empty table gives 37 * 17 + 1 = 630.
				resultHc = 37 * resultHc + this.printUnitSettingList.hashCode();
				org.castor.core.util.CycleBreaker.releaseCycleHandle(this.printUnitSettingList);
			}

		}

		return resultHc;
	}

	/**
	 * Method isValid.
	 * 
	 * @return true if this object passes validation
	 */
	public boolean isValid() {
		try {
			this.validate();
		} catch (org.exolab.castor.xml.ValidationException vex) {
			return false;
		}
		return true;
	}

	/**
	 * Method iteratePrintUnitSetting.
	 * 
	 * @return an Iterator over all PrintUnitSetting elements
	 */
	public java.util.Iterator<? extends PrintUnitSetting> iteratePrintUnitSetting() {
		// The iterator is over the live list, and its remove changes the table directly.
		return this.printUnitSettingList.iterator();
	}

	/**
	 * Marshals this object to the given writer.
	 * 
	 * @param out
	 */
	public void marshal(final java.io.Writer out) throws org.exolab.castor.xml.MarshalException,
			org.exolab.castor.xml.ValidationException {
		org.exolab.castor.xml.Marshaller.marshal(this, out);
	}

	/**
	 * Marshals this object to the given content handler.
	 * 
	 * @param handler
	 */
	public void marshal(final org.xml.sax.ContentHandler handler)
			throws java.io.IOException, org.exolab.castor.xml.MarshalException, org.exolab.castor.xml.ValidationException {
		org.exolab.castor.xml.Marshaller.marshal(this, handler);
	}

	public void removeAllPrintUnitSetting() {
		this.printUnitSettingList.clear();
	}

	/**
	 * Method removePrintUnitSetting.
	 * 
	 * @param vPrintUnitSetting
	 * @return true if the object was removed from the collection.
	 */
	public boolean removePrintUnitSetting(final PrintUnitSetting vPrintUnitSetting) {
		// Removes only the first element equal by PrintUnitSetting.equals, not necessarily the
		// same instance.
		boolean removed = printUnitSettingList.remove(vPrintUnitSetting);
		return removed;
	}

	/**
	 * Method removePrintUnitSettingAt.
	 * 
	 * @param index
	 * @return the element removed from the collection
	 */
	public PrintUnitSetting removePrintUnitSettingAt(final int index) {
		// ArrayList does the bounds check and throws IndexOutOfBoundsException for a bad index.
		Object obj = this.printUnitSettingList.remove(index);
		return (PrintUnitSetting) obj;
	}

	/**
	 * Replaces the element at the given index.
	 * 
	 * @param index
	 * @param vPrintUnitSetting
	 * @throws java.lang.IndexOutOfBoundsException if the index given is outside the
	 *                                             bounds of the collection
	 */
	public void setPrintUnitSetting(final int index, final PrintUnitSetting vPrintUnitSetting)
			throws java.lang.IndexOutOfBoundsException {
		// check bounds for index
		if (index < 0 || index >= this.printUnitSettingList.size()) {
			throw new IndexOutOfBoundsException("setPrintUnitSetting: Index value '" + index + "' not in range [0.."
					+ (this.printUnitSettingList.size() - 1) + "]");
		}

		// Replacing keeps the size the same, so the limit of 20 cannot be exceeded here.
		this.printUnitSettingList.set(index, vPrintUnitSetting);
	}

	/**
	 * Replaces the contents of the collection with the given array.
	 * 
	 * @param vPrintUnitSettingArray
	 */
	public void setPrintUnitSetting(final PrintUnitSetting[] vPrintUnitSettingArray) {
		// -- copy array to collection
		this.printUnitSettingList.clear();

		// The list is already cleared, so a null array leaves the table empty before the
		// NullPointerException.
		for (int i = 0; i < vPrintUnitSettingArray.length; i++) {
			this.printUnitSettingList.add(vPrintUnitSettingArray[i]);
		}
	}

	/**
	 * Method unmarshal.
	 * 
	 * @param reader
	 * @return the unmarshaled
	 *         de.melvelor.register.persistence.hmi.generated.PrintUnitsTable
	 */
	public static de.melvelor.register.persistence.hmi.generated.PrintUnitsTable unmarshal(
			final java.io.Reader reader) throws org.exolab.castor.xml.MarshalException,
			org.exolab.castor.xml.ValidationException {
		return (de.melvelor.register.persistence.hmi.generated.PrintUnitsTable) org.exolab.castor.xml.Unmarshaller
				.unmarshal(
						de.melvelor.register.persistence.hmi.generated.PrintUnitsTable.class,
						reader);
	}

	/**
	 * Validates this object.
	 */
	public void validate() throws org.exolab.castor.xml.ValidationException {
		org.exolab.castor.xml.Validator validator = new org.exolab.castor.xml.Validator();
		validator.validate(this);
	}

}
