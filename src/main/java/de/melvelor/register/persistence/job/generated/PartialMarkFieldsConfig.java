package de.melvelor.register.persistence.job.generated;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Root of a partial mark field configuration: a version string plus two ordered lists. The lists
 * are created in the constructor and no method here reassigns them.
 */
public class PartialMarkFieldsConfig implements java.io.Serializable {

	private String version;

	private List<PartialMarkField> partialMarkFieldList;

	private List<PartialDotMarkField> partialDotMarkFieldList;

	public PartialMarkFieldsConfig() {
		super();
		// Creating both lists up front lets add, get, count, clear and iterate work on a fresh
		// object without null checks.
		this.partialMarkFieldList = new ArrayList<PartialMarkField>();
		this.partialDotMarkFieldList = new ArrayList<PartialDotMarkField>();
	}

	/**
	 * 
	 * 
	 * @param vPartialDotMarkField
	 * @throws java.lang.IndexOutOfBoundsException if the index given is outside
	 *             the bounds of the collection
	 */
	public void addPartialDotMarkField(final PartialDotMarkField vPartialDotMarkField) throws java.lang.IndexOutOfBoundsException {
		// Appends at the end. Duplicates and null elements are accepted. The declared
		// IndexOutOfBoundsException cannot come from a plain append.
		this.partialDotMarkFieldList.add(vPartialDotMarkField);
	}

	/**
	 * 
	 * 
	 * @param vPartialDotMarkField
	 * @throws java.lang.IndexOutOfBoundsException if the index given is outside
	 *             the bounds of the collection
	 */
	public void addPartialDotMarkField(final int index, final PartialDotMarkField vPartialDotMarkField) 
		throws java.lang.IndexOutOfBoundsException {
		// An index equal to the current size appends. Anything below 0 or above the size makes
		// ArrayList throw. Later elements shift one place to the right.
		this.partialDotMarkFieldList.add(index, vPartialDotMarkField);
	}

	/**
	 * 
	 * 
	 * @param vPartialMarkField
	 * @throws java.lang.IndexOutOfBoundsException if the index given is outside
	 *             the bounds of the collection
	 */
	public void addPartialMarkField(final PartialMarkField vPartialMarkField) throws java.lang.IndexOutOfBoundsException {
		// Appends at the end. Duplicates and null elements are accepted.
		this.partialMarkFieldList.add(vPartialMarkField);
	}

	/**
	 * 
	 * 
	 * @param vPartialMarkField
	 * @throws java.lang.IndexOutOfBoundsException if the index given is outside
	 *             the bounds of the collection
	 */
	public void addPartialMarkField(final int index, final PartialMarkField vPartialMarkField)
		throws java.lang.IndexOutOfBoundsException {
		// Index rules as for the dot-mark variant: 0 up to size inclusive. Later elements shift
		// right.
		this.partialMarkFieldList.add(index, vPartialMarkField);
	}

	/**
	 * Method enumeratePartialDotMarkField.
	 * 
	 * @return an Enumeration over all possible elements of this collection
	 */
	public java.util.Enumeration<? extends PartialDotMarkField> enumeratePartialDotMarkField() {
		// The enumeration reads the live list. Changing the list while enumerating makes the next
		// step throw ConcurrentModificationException.
		return Collections.enumeration(this.partialDotMarkFieldList);
	}

	/**
	 * Method enumeratePartialMarkField.
	 * 
	 * @return an Enumeration over all possible elements of this collection
	 */
	public java.util.Enumeration<? extends PartialMarkField> enumeratePartialMarkField() {
		return Collections.enumeration(this.partialMarkFieldList);
	}

	/**
	 * This class has no superclass state to compare. List equality is element by element in order,
	 * so the same fields in a different order are unequal. Each element is compared with its own
	 * equals.
	 */
	public boolean equals(final java.lang.Object obj) {
		if (this == obj) {
			return true;
		}

		if (obj instanceof PartialMarkFieldsConfig) {

			PartialMarkFieldsConfig temp = (PartialMarkFieldsConfig) obj;
			if (this.version != null) {
				if (temp.version == null) {
					return false;
				} else {
					// Same-string shortcut. Otherwise the strings are compared by content under
					// the same guard as the lists.
					if (this.version != temp.version) {

						boolean thcycle = org.castor.core.util.CycleBreaker.startingToCycle(this.version);
						boolean tmcycle = org.castor.core.util.CycleBreaker.startingToCycle(temp.version);
						if (thcycle != tmcycle) {
							if (!thcycle) {
								org.castor.core.util.CycleBreaker.releaseCycleHandle(this.version);
							}

							if (!tmcycle) {
								org.castor.core.util.CycleBreaker.releaseCycleHandle(temp.version);
							}
							return false;
						}
						if (!thcycle) {
							if (!this.version.equals(temp.version)) {
								org.castor.core.util.CycleBreaker.releaseCycleHandle(this.version);
								org.castor.core.util.CycleBreaker.releaseCycleHandle(temp.version);
								return false;
							} else {
								org.castor.core.util.CycleBreaker.releaseCycleHandle(this.version);
								org.castor.core.util.CycleBreaker.releaseCycleHandle(temp.version);
							}
						}

					}
				}
			} else if (temp.version != null) {
				return false;
			}
			if (this.partialMarkFieldList != null) {
				if (temp.partialMarkFieldList == null) {
					return false;
				} else {
					if (this.partialMarkFieldList != temp.partialMarkFieldList) {

						// Marking the whole list stops a list that leads back to itself through
						// its elements from looping. The elements still take their own handles
						// inside their equals.
						boolean thcycle = org.castor.core.util.CycleBreaker.startingToCycle(this.partialMarkFieldList);
						boolean tmcycle = org.castor.core.util.CycleBreaker
								.startingToCycle(temp.partialMarkFieldList);
						if (thcycle != tmcycle) {
							if (!thcycle) {
								org.castor.core.util.CycleBreaker.releaseCycleHandle(this.partialMarkFieldList);
							}

							if (!tmcycle) {
								org.castor.core.util.CycleBreaker.releaseCycleHandle(temp.partialMarkFieldList);
							}
							// Only the handle newly taken by this call is released before
							// returning.
							return false;
						}
						if (!thcycle) {
							// Both handles are released whatever the outcome, so repeated
							// comparisons start unmarked.
							if (!this.partialMarkFieldList.equals(temp.partialMarkFieldList)) {
								org.castor.core.util.CycleBreaker.releaseCycleHandle(this.partialMarkFieldList);
								org.castor.core.util.CycleBreaker.releaseCycleHandle(temp.partialMarkFieldList);
								return false;
							} else {
								org.castor.core.util.CycleBreaker.releaseCycleHandle(this.partialMarkFieldList);
								org.castor.core.util.CycleBreaker.releaseCycleHandle(temp.partialMarkFieldList);
							}
						}

					}
				}
			} else if (temp.partialMarkFieldList != null) {
				return false;
			}
			if (this.partialDotMarkFieldList != null) {
				if (temp.partialDotMarkFieldList == null) {
					return false;
				} else {
					if (this.partialDotMarkFieldList != temp.partialDotMarkFieldList) {

						boolean thcycle = org.castor.core.util.CycleBreaker
								.startingToCycle(this.partialDotMarkFieldList);
						boolean tmcycle = org.castor.core.util.CycleBreaker
								.startingToCycle(temp.partialDotMarkFieldList);
						if (thcycle != tmcycle) {
							if (!thcycle) {
								org.castor.core.util.CycleBreaker.releaseCycleHandle(this.partialDotMarkFieldList);
							}

							if (!tmcycle) {
								org.castor.core.util.CycleBreaker
										.releaseCycleHandle(temp.partialDotMarkFieldList);
							}
							return false;
						}
						if (!thcycle) {
							if (!this.partialDotMarkFieldList.equals(temp.partialDotMarkFieldList)) {
								org.castor.core.util.CycleBreaker
										.releaseCycleHandle(this.partialDotMarkFieldList);
								org.castor.core.util.CycleBreaker
										.releaseCycleHandle(temp.partialDotMarkFieldList);
								return false;
							} else {
								org.castor.core.util.CycleBreaker
										.releaseCycleHandle(this.partialDotMarkFieldList);
								org.castor.core.util.CycleBreaker
										.releaseCycleHandle(temp.partialDotMarkFieldList);
							}
						}

					}
				}
			} else if (temp.partialDotMarkFieldList != null) {
				return false;
			}
			return true;
		}
		return false;
	}

	/**
	 * Method getPartialDotMarkField.
	 * 
	 * @param index
	 * @throws java.lang.IndexOutOfBoundsException if the index given is outside
	 *             the bounds of the collection
	 * @return the value of the PartialDotMarkField at the given index
	 */
	public PartialDotMarkField getPartialDotMarkField(final int index) throws java.lang.IndexOutOfBoundsException {
		// check bounds for index
		if (index < 0 || index >= this.partialDotMarkFieldList.size()) {
			// The range in the message is 0 to size-1. An empty list yields "[0..-1]".
			throw new IndexOutOfBoundsException("getPartialDotMarkField: Index value '" + index
					+ "' not in range [0.." + (this.partialDotMarkFieldList.size() - 1) + "]");
		}

		return (PartialDotMarkField) partialDotMarkFieldList.get(index);
	}

	/**
	 * Method getPartialDotMarkField.Returns the contents of the collection in
	 * an Array.
	 * 
	 * @return this collection as an Array
	 */
	public PartialDotMarkField[] getPartialDotMarkField() {
		PartialDotMarkField[] array = new PartialDotMarkField[0];
		// Returns a new array sized to the list, so writing into its slots does not change the
		// list. The element objects themselves are shared. For an empty list, the zero-length
		// array passed in is returned.
		return (PartialDotMarkField[]) this.partialDotMarkFieldList.toArray(array);
	}

	/**
	 * Method getPartialDotMarkFieldCount.
	 * 
	 * @return the size of this collection
	 */
	public int getPartialDotMarkFieldCount() {
		return this.partialDotMarkFieldList.size();
	}

	/**
	 * Method getPartialMarkField.
	 * 
	 * @param index
	 * @throws java.lang.IndexOutOfBoundsException if the index given is outside
	 *             the bounds of the collection
	 * @return the value of the PartialMarkField at the given index
	 */
	public PartialMarkField getPartialMarkField(final int index) throws java.lang.IndexOutOfBoundsException {
		// check bounds for index
		if (index < 0 || index >= this.partialMarkFieldList.size()) {
			// The range in the message is 0 to size-1. An empty list yields "[0..-1]".
			throw new IndexOutOfBoundsException("getPartialMarkField: Index value '" + index + "' not in range [0.."
						+ (this.partialMarkFieldList.size() - 1) + "]");
			}

		return (PartialMarkField) partialMarkFieldList.get(index);
	}

	/**
	 * Method getPartialMarkField.Returns the contents of the collection in an
	 * Array.
	 * 
	 * @return this collection as an Array
	 */
	public PartialMarkField[] getPartialMarkField() {
		PartialMarkField[] array = new PartialMarkField[0];
		return (PartialMarkField[]) this.partialMarkFieldList.toArray(array);
	}

	/**
	 * Method getPartialMarkFieldCount.
	 * 
	 * @return the size of this collection
	 */
	public int getPartialMarkFieldCount() {
		return this.partialMarkFieldList.size();
	}

	/**
	 * Returns the value of field 'version'.
	 * 
	 * @return the value of field 'Version'.
	 */
	public String getVersion() {
		return this.version;
	}

	/**
	 * Starts at 17 and folds version, then the two lists. With version null and both lists empty
	 * (an empty List hashes to 1): 37*17+1 = 630, then 37*630+1 = 23311.
	 */
	public int hashCode() {
		int resultHc = 17;

		if (this.version != null) {
			if (!org.castor.core.util.CycleBreaker.startingToCycle(this.version)) {
				resultHc = 37 * resultHc + this.version.hashCode();
					org.castor.core.util.CycleBreaker.releaseCycleHandle(this.version);
			}
		}
		if (this.partialMarkFieldList != null) {
			if (!org.castor.core.util.CycleBreaker.startingToCycle(this.partialMarkFieldList)) {
				resultHc = 37 * resultHc + this.partialMarkFieldList.hashCode();
					org.castor.core.util.CycleBreaker.releaseCycleHandle(this.partialMarkFieldList);
			}
		}
		if (this.partialDotMarkFieldList != null) {
			if (!org.castor.core.util.CycleBreaker.startingToCycle(this.partialDotMarkFieldList)) {
				resultHc = 37 * resultHc + this.partialDotMarkFieldList.hashCode();
					org.castor.core.util.CycleBreaker.releaseCycleHandle(this.partialDotMarkFieldList);
			}
		}
		return resultHc;
	}

	/**
	 * Method isValid.
	 * 
	 * @return true if this object is valid according to the schema
	 */
	public boolean isValid() {
		try {
			validate();
		} catch (org.exolab.castor.xml.ValidationException vex) {
			return false;
		}
		return true;
	}

	/**
	 * Method iteratePartialDotMarkField.
	 * 
	 * @return an Iterator over all possible elements in this collection
	 */
	public java.util.Iterator<? extends PartialDotMarkField> iteratePartialDotMarkField() {
		// A live iterator. Its remove() deletes from this list, and any other change during
		// iteration makes the next call throw ConcurrentModificationException.
		return this.partialDotMarkFieldList.iterator();
	}

	/**
	 * Method iteratePartialMarkField.
	 * 
	 * @return an Iterator over all possible elements in this collection
	 */
	public java.util.Iterator<? extends PartialMarkField> iteratePartialMarkField() {
		return this.partialMarkFieldList.iterator();
	}

	/**
	 * 
	 * 
	 * @param out
	 * @throws org.exolab.castor.xml.MarshalException if object is null or if
	 *             any SAXException is thrown during marshaling
	 * @throws org.exolab.castor.xml.ValidationException if this object is an
	 *             invalid instance according to the schema
	 */
	public void marshal(final java.io.Writer out) throws org.exolab.castor.xml.MarshalException,
			org.exolab.castor.xml.ValidationException {
		org.exolab.castor.xml.Marshaller.marshal(this, out);
	}

	/**
	 * 
	 * 
	 * @param handler
	 * @throws java.io.IOException if an IOException occurs during marshaling
	 * @throws org.exolab.castor.xml.ValidationException if this object is an
	 *             invalid instance according to the schema
	 * @throws org.exolab.castor.xml.MarshalException if object is null or if
	 *             any SAXException is thrown during marshaling
	 */
	public void marshal(final org.xml.sax.ContentHandler handler) throws java.io.IOException,
			org.exolab.castor.xml.MarshalException, org.exolab.castor.xml.ValidationException {
		org.exolab.castor.xml.Marshaller.marshal(this, handler);
	}

	public void removeAllPartialDotMarkField() {
		this.partialDotMarkFieldList.clear();
	}

	public void removeAllPartialMarkField() {
		this.partialMarkFieldList.clear();
	}

	/**
	 * Method removePartialDotMarkField.
	 * 
	 * @param vPartialDotMarkField
	 * @return true if the object was removed from the collection.
	 */
	public boolean removePartialDotMarkField(final PartialDotMarkField vPartialDotMarkField) {
		// Removes the first element that equals the argument by value, not necessarily the same
		// instance. Returns false when none matches.
		boolean removed = partialDotMarkFieldList.remove(vPartialDotMarkField);
		return removed;
	}

	/**
	 * Method removePartialDotMarkFieldAt.
	 * 
	 * @param index
	 * @return the element removed from the collection
	 */
	public PartialDotMarkField removePartialDotMarkFieldAt(final int index) {
		// There is no bounds check of its own. ArrayList throws IndexOutOfBoundsException for an
		// index outside 0 to size-1. Later elements shift one place left.
		java.lang.Object obj = this.partialDotMarkFieldList.remove(index);
		return (PartialDotMarkField) obj;
	}

	/**
	 * Method removePartialMarkField.
	 * 
	 * @param vPartialMarkField
	 * @return true if the object was removed from the collection.
	 */
	public boolean removePartialMarkField(final PartialMarkField vPartialMarkField) {
		boolean removed = partialMarkFieldList.remove(vPartialMarkField);
		return removed;
	}

	/**
	 * Method removePartialMarkFieldAt.
	 * 
	 * @param index
	 * @return the element removed from the collection
	 */
	public PartialMarkField removePartialMarkFieldAt(final int index) {
		java.lang.Object obj = this.partialMarkFieldList.remove(index);
		return (PartialMarkField) obj;
	}

	/**
	 * 
	 * 
	 * @param index
	 * @param vPartialDotMarkField
	 * @throws java.lang.IndexOutOfBoundsException if the index given is outside
	 *             the bounds of the collection
	 */
	public void setPartialDotMarkField(final int index, final PartialDotMarkField vPartialDotMarkField) 
		throws java.lang.IndexOutOfBoundsException {

		// check bounds for index
		if (index < 0 || index >= this.partialDotMarkFieldList.size()) {
			// set only replaces. Unlike add(index, …), an index equal to the size is rejected.
			throw new IndexOutOfBoundsException("setPartialDotMarkField: Index value '" + index
					+ "' not in range [0.."
					+ (this.partialDotMarkFieldList.size() - 1) + "]");
			}

		this.partialDotMarkFieldList.set(index, vPartialDotMarkField);
	}

	/**
	 * 
	 * 
	 * @param vPartialDotMarkFieldArray
	 */
	public void setPartialDotMarkField(final PartialDotMarkField[] vPartialDotMarkFieldArray) {
		// -- copy array
		partialDotMarkFieldList.clear();

		// The list keeps the array's element objects but not the array itself. A null array throws
		// at .length after the list has already been cleared, leaving it empty.
		for (int i = 0; i < vPartialDotMarkFieldArray.length; i++) {
			this.partialDotMarkFieldList.add(vPartialDotMarkFieldArray[i]);
		}
	}

	/**
	 * 
	 * 
	 * @param index
	 * @param vPartialMarkField
	 * @throws java.lang.IndexOutOfBoundsException if the index given is outside
	 *             the bounds of the collection
	 */
	public void setPartialMarkField(final int index, final PartialMarkField vPartialMarkField)
		throws java.lang.IndexOutOfBoundsException {

		// check bounds for index
		if (index < 0 || index >= this.partialMarkFieldList.size()) {
			// set only replaces. Unlike add(index, …), an index equal to the size is rejected.
			throw new IndexOutOfBoundsException("setPartialMarkField: Index value '" + index
					+ "' not in range [0.."
					+ (this.partialMarkFieldList.size() - 1) + "]");
			}

		this.partialMarkFieldList.set(index, vPartialMarkField);
	}

	/**
	 * 
	 * 
	 * @param vPartialMarkFieldArray
	 */
	public void setPartialMarkField(final PartialMarkField[] vPartialMarkFieldArray) {
		// -- copy array
		partialMarkFieldList.clear();

		// A null array throws after the clear above, leaving the list empty.
		for (int i = 0; i < vPartialMarkFieldArray.length; i++) {
			this.partialMarkFieldList.add(vPartialMarkFieldArray[i]);
		}
	}

	/**
	 * Sets the value of field 'version'.
	 * 
	 * @param version the value of field 'version'.
	 */
	public void setVersion(final String version) {
		this.version = version;
	}

	/**
	 * Method unmarshal.
	 * 
	 * @param reader
	 * @throws org.exolab.castor.xml.MarshalException if object is null or if
	 *             any SAXException is thrown during marshaling
	 * @throws org.exolab.castor.xml.ValidationException if this object is an
	 *             invalid instance according to the schema
	 * @return the unmarshaled de.melvelor.register.persistence.job.generated.PartialMarkFieldsConfig
	 */
	public static PartialMarkFieldsConfig unmarshal(final java.io.Reader reader)
		throws org.exolab.castor.xml.MarshalException, org.exolab.castor.xml.ValidationException {
		// Reads a whole configuration from the reader into a new instance.
		return (PartialMarkFieldsConfig) org.exolab.castor.xml.Unmarshaller.unmarshal(
				de.melvelor.register.persistence.job.generated.PartialMarkFieldsConfig.class, reader);
	}

	/**
	 * 
	 * 
	 * @throws org.exolab.castor.xml.ValidationException if this object is an
	 *             invalid instance according to the schema
	 */
	public void validate() throws org.exolab.castor.xml.ValidationException {
		org.exolab.castor.xml.Validator validator = new org.exolab.castor.xml.Validator();
		validator.validate(this);
	}
}
