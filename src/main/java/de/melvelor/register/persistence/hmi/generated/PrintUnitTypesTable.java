package de.melvelor.register.persistence.hmi.generated;

/**
 * Defines the list of available print unit types.
 */
@SuppressWarnings("all")
public class PrintUnitTypesTable implements java.io.Serializable {
	// ----------------------------/
	// - Class/Member Variables -----/
	// ----------------------------/

	private java.util.List<PrintUnitTypeSetting> printUnitTypeSettingList = new java.util.ArrayList<PrintUnitTypeSetting>();

	// ----------------/
	// - Constructors --/
	// ----------------/

	public PrintUnitTypesTable() {
		// The list starts empty and is only assigned at its declaration, so it is never null here.
		// The null branches in equals and hashCode are not reached by this class's own code.
		super();
	}

	// -----------/
	// - Methods --/
	// -----------/

	/**
	 * Appends an element to the collection.
	 * 
	 * @param vPrintUnitTypeSetting
	 */
	public void addPrintUnitTypeSetting(
			final PrintUnitTypeSetting vPrintUnitTypeSetting) throws java.lang.IndexOutOfBoundsException {
		// No size limit applies. Null and duplicate entries are accepted, as ArrayList allows
		// them.
		this.printUnitTypeSettingList.add(vPrintUnitTypeSetting);
	}

	/**
	 * Inserts an element at the given index.
	 * 
	 * @param index
	 * @param vPrintUnitTypeSetting
	 * @throws java.lang.IndexOutOfBoundsException if the index given is outside the
	 *                                             bounds of the collection
	 */
	public void addPrintUnitTypeSetting(final int index, final PrintUnitTypeSetting vPrintUnitTypeSetting)
			throws java.lang.IndexOutOfBoundsException {
		// index may equal the current size, which appends. Any larger or negative index makes
		// ArrayList throw IndexOutOfBoundsException.
		this.printUnitTypeSettingList.add(index, vPrintUnitTypeSetting);
	}

	/**
	 * Method enumeratePrintUnitTypeSetting.
	 * 
	 * @return an Enumeration over all PrintUnitTypeSetting elements
	 */
	public java.util.Enumeration<? extends PrintUnitTypeSetting> enumeratePrintUnitTypeSetting() {
		// The enumeration reads the live list, so changing the table while enumerating fails on
		// the next element.
		return java.util.Collections.enumeration(this.printUnitTypeSettingList);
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

		if (obj instanceof PrintUnitTypesTable) {

			PrintUnitTypesTable temp = (PrintUnitTypesTable) obj;
			if (this.printUnitTypeSettingList != null) {
				if (temp.printUnitTypeSettingList == null)
					return false;
				else if (this.printUnitTypeSettingList != temp.printUnitTypeSettingList) {
					// List.equals compares element by element in order, using
					// PrintUnitTypeSetting.equals. The same settings in a different order are
					// unequal.
					boolean thcycle = org.castor.core.util.CycleBreaker.startingToCycle(this.printUnitTypeSettingList);
					boolean tmcycle = org.castor.core.util.CycleBreaker.startingToCycle(temp.printUnitTypeSettingList);
					if (thcycle != tmcycle) {
						if (!thcycle)
							org.castor.core.util.CycleBreaker.releaseCycleHandle(this.printUnitTypeSettingList);
						if (!tmcycle)
							org.castor.core.util.CycleBreaker.releaseCycleHandle(temp.printUnitTypeSettingList);
						return false;
					} else if (!thcycle) {
						if (!this.printUnitTypeSettingList.equals(temp.printUnitTypeSettingList)) {
							org.castor.core.util.CycleBreaker.releaseCycleHandle(this.printUnitTypeSettingList);
							org.castor.core.util.CycleBreaker.releaseCycleHandle(temp.printUnitTypeSettingList);
							return false;
						}
						org.castor.core.util.CycleBreaker.releaseCycleHandle(this.printUnitTypeSettingList);
						org.castor.core.util.CycleBreaker.releaseCycleHandle(temp.printUnitTypeSettingList);
					}

				}
			} else if (temp.printUnitTypeSettingList != null)
				return false;
			return true;
		}
		return false;
	}

	/**
	 * Method getPrintUnitTypeSetting.
	 * 
	 * @param index
	 * @throws java.lang.IndexOutOfBoundsException if the index given is outside the
	 *                                             bounds of the collection
	 * @return the value of the PrintUnitTypeSetting at the given index
	 */
	public PrintUnitTypeSetting getPrintUnitTypeSetting(final int index) throws java.lang.IndexOutOfBoundsException {
		// check bounds for index
		if (index < 0 || index >= this.printUnitTypeSettingList.size()) {
			// Checked here so the message shows the valid range; on an empty list it reads
			// "[0..-1]".
			throw new IndexOutOfBoundsException("getPrintUnitTypeSetting: Index value '" + index
					+ "' not in range [0.." + (this.printUnitTypeSettingList.size() - 1) + "]");
		}

		return printUnitTypeSettingList.get(index);
	}

	/**
	 * Method getPrintUnitTypeSetting. Returns the contents of the collection in an
	 * Array.
	 * 
	 * @return this collection as an Array
	 */
	public PrintUnitTypeSetting[] getPrintUnitTypeSetting() {
		// A zero-length array lets toArray allocate one of exactly the right size. The array is
		// new, but its elements are the same setting objects as in the list.
		PrintUnitTypeSetting[] array = new PrintUnitTypeSetting[0];
		return this.printUnitTypeSettingList.toArray(array);
	}

	/**
	 * Method getPrintUnitTypeSettingCount.
	 * 
	 * @return the size of this collection
	 */
	public int getPrintUnitTypeSettingCount() {
		return this.printUnitTypeSettingList.size();
	}

	/**
	 * Method hashCode.
	 */
	@Override()
	public int hashCode() {
		int resultHc = 17;

		if (this.printUnitTypeSettingList != null) {
			if (!org.castor.core.util.CycleBreaker.startingToCycle(this.printUnitTypeSettingList)) {
				// An empty list hashes to 1, so an empty table gives 37 * 17 + 1 = 630. The result
				// depends on element order.
				resultHc = 37 * resultHc + this.printUnitTypeSettingList.hashCode();
				org.castor.core.util.CycleBreaker.releaseCycleHandle(this.printUnitTypeSettingList);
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
	 * Method iteratePrintUnitTypeSetting.
	 * 
	 * @return an Iterator over all PrintUnitTypeSetting elements
	 */
	public java.util.Iterator<? extends PrintUnitTypeSetting> iteratePrintUnitTypeSetting() {
		// The iterator is over the live list, and its remove changes the table directly.
		return this.printUnitTypeSettingList.iterator();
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

	public void removeAllPrintUnitTypeSetting() {
		this.printUnitTypeSettingList.clear();
	}

	/**
	 * Method removePrintUnitTypeSetting.
	 * 
	 * @param vPrintUnitTypeSetting
	 * @return true if the object was removed from the collection.
	 */
	public boolean removePrintUnitTypeSetting(final PrintUnitTypeSetting vPrintUnitTypeSetting) {
		// Removes only the first element equal by PrintUnitTypeSetting.equals, which may be a
		// different instance holding the same values.
		boolean removed = printUnitTypeSettingList.remove(vPrintUnitTypeSetting);
		return removed;
	}

	/**
	 * Method removePrintUnitTypeSettingAt.
	 * 
	 * @param index
	 * @return the element removed from the collection
	 */
	public PrintUnitTypeSetting removePrintUnitTypeSettingAt(final int index) {
		// There is no own bounds check here; ArrayList throws IndexOutOfBoundsException with its
		// own message.
		Object obj = this.printUnitTypeSettingList.remove(index);
		return (PrintUnitTypeSetting) obj;
	}

	/**
	 * Replaces the element at the given index.
	 * 
	 * @param index
	 * @param vPrintUnitTypeSetting
	 * @throws java.lang.IndexOutOfBoundsException if the index given is outside the
	 *                                             bounds of the collection
	 */
	public void setPrintUnitTypeSetting(final int index, final PrintUnitTypeSetting vPrintUnitTypeSetting)
			throws java.lang.IndexOutOfBoundsException {
		// check bounds for index
		if (index < 0 || index >= this.printUnitTypeSettingList.size()) {
			throw new IndexOutOfBoundsException("setPrintUnitTypeSetting: Index value '" + index
					+ "' not in range [0.." + (this.printUnitTypeSettingList.size() - 1) + "]");
		}

		this.printUnitTypeSettingList.set(index, vPrintUnitTypeSetting);
	}

	/**
	 * Replaces the contents of the collection with the given array.
	 * 
	 * @param vPrintUnitTypeSettingArray
	 */
	public void setPrintUnitTypeSetting(final PrintUnitTypeSetting[] vPrintUnitTypeSettingArray) {
		// -- copy array to collection
		this.printUnitTypeSettingList.clear();

		// The list is already cleared, so a null array leaves the table empty before the
		// NullPointerException. Null elements are copied as they are.
		for (int i = 0; i < vPrintUnitTypeSettingArray.length; i++) {
			this.printUnitTypeSettingList.add(vPrintUnitTypeSettingArray[i]);
		}
	}

	/**
	 * Method unmarshal.
	 * 
	 * @param reader
	 * @return the unmarshaled
	 *         de.melvelor.register.persistence.hmi.generated.PrintUnitTypesTable
	 */
	public static de.melvelor.register.persistence.hmi.generated.PrintUnitTypesTable unmarshal(
			final java.io.Reader reader) throws org.exolab.castor.xml.MarshalException,
			org.exolab.castor.xml.ValidationException {
		return (de.melvelor.register.persistence.hmi.generated.PrintUnitTypesTable) org.exolab.castor.xml.Unmarshaller
				.unmarshal(
						de.melvelor.register.persistence.hmi.generated.PrintUnitTypesTable.class,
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
