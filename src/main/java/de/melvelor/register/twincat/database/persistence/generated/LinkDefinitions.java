package de.melvelor.register.twincat.database.persistence.generated;

/**
 * Register variable link collection.
 * 
 */
@SuppressWarnings("serial")
public class LinkDefinitions implements java.io.Serializable {

	/**
	 * Holds LinkDefinition entries in insertion order. Created in the constructor and afterwards
	 * only cleared or refilled, never replaced.
	 */
	private java.util.List<LinkDefinition> linkDefinitionList;

	public LinkDefinitions() {
		super();
		this.linkDefinitionList = new java.util.ArrayList<LinkDefinition>();
	}

	/**
	 *
	 * 
	 * @param vLinkDefinition
	 * @throws java.lang.IndexOutOfBoundsException if the index given is outside the
	 *                                             bounds of the collection
	 */
	public void addLinkDefinition(final LinkDefinition vLinkDefinition)
			throws java.lang.IndexOutOfBoundsException {
		// Appends at the end and accepts null and duplicate entries. The declared
		// IndexOutOfBoundsException cannot occur on this path.
		this.linkDefinitionList.add(vLinkDefinition);
	}

	/**
	 *
	 * 
	 * @param index
	 * @param vLinkDefinition
	 * @throws java.lang.IndexOutOfBoundsException if the index given is outside the
	 *                                             bounds of the collection
	 */
	public void addLinkDefinition(final int index, final LinkDefinition vLinkDefinition)
			throws java.lang.IndexOutOfBoundsException {
		// Valid indexes run from 0 to size inclusive, and index == size appends. The list throws
		// for anything else.
		this.linkDefinitionList.add(index, vLinkDefinition);
	}

	/**
	 * 
	 * 
	 * @return Enumeration
	 */
	public java.util.Enumeration<? extends LinkDefinition> enumerateLinkDefinition() {
		// The enumeration walks the live list. Changing the list while it is in use makes the next
		// step throw ConcurrentModificationException.
		return java.util.Collections.enumeration(this.linkDefinitionList);
	}

	/**
	 * Overrides the java.lang.Object.equals method.
	 * 
	 * @param obj
	 * @return true if the objects are equal.
	 */
	@Override
	public boolean equals(final java.lang.Object obj) {
		if (this == obj) {
			return true;
		}

		if (obj instanceof LinkDefinitions) {
			LinkDefinitions temp = (LinkDefinitions) obj;
			if (this.linkDefinitionList != null) {
				if (temp.linkDefinitionList == null) {
					return false;
				} else if (!(this.linkDefinitionList == temp.linkDefinitionList)) {
					// Marks both lists as being compared. Every mark taken must be released on
					// each exit path below, or later equals and hashCode calls would see a cycle
					// that is not there.
					boolean thcycle = org.castor.core.util.CycleBreaker
							.startingToCycle(this.linkDefinitionList);
					boolean tmcycle = org.castor.core.util.CycleBreaker
							.startingToCycle(temp.linkDefinitionList);
					// If only one side has looped back to a list already under comparison, the
					// structures differ.
					if (thcycle != tmcycle) {
						if (!thcycle) {
							org.castor.core.util.CycleBreaker
									.releaseCycleHandle(this.linkDefinitionList);
						}
						if (!tmcycle) {
							org.castor.core.util.CycleBreaker
									.releaseCycleHandle(temp.linkDefinitionList);
						}
						return false;
					}
					// When both lists are already being compared further up, they are taken as
					// equal here.
					if (!thcycle) {
						// Compares in order, element by element, through LinkDefinition.equals. An
						// element that is only a LinkDefinitionType therefore never matches a
						// LinkDefinition in the other list.
						if (!this.linkDefinitionList.equals(temp.linkDefinitionList)) {
							org.castor.core.util.CycleBreaker
									.releaseCycleHandle(this.linkDefinitionList);
							org.castor.core.util.CycleBreaker
									.releaseCycleHandle(temp.linkDefinitionList);
							return false;
						} else {
							org.castor.core.util.CycleBreaker
									.releaseCycleHandle(this.linkDefinitionList);
							org.castor.core.util.CycleBreaker
									.releaseCycleHandle(temp.linkDefinitionList);
						}
					}
				}
			} else if (temp.linkDefinitionList != null) {
				return false;
			}
			return true;
		}
		return false;
	}

	/**
	 *
	 * 
	 * @param index
	 * @throws java.lang.IndexOutOfBoundsException if the index given is outside the
	 *                                             bounds of the collection
	 * @return the value of the LinkDefinition at the given index
	 */
	public LinkDefinition getLinkDefinition(final int index)
			throws java.lang.IndexOutOfBoundsException {
		// check bounds for index
		if (index < 0 || index >= this.linkDefinitionList.size()) {
			// For an empty list the message reads "[0..-1]".
			throw new IndexOutOfBoundsException(
					"getLinkDefinition: Index value '" + index + "' not in range [0.." + (this.linkDefinitionList.size() - 1) + "]");
		}

		return (LinkDefinition) linkDefinitionList.get(index);
	}

	/**
	 * Method getLinkDefinition.Returns the contents of the collection in an Array.
	 * 
	 * @return this collection as an Array
	 */
	public LinkDefinition[] getLinkDefinition() {
		// toArray allocates a new array of the list's size. The LinkDefinition objects inside are
		// shared, not copied.
		LinkDefinition[] array = new LinkDefinition[0];
		return this.linkDefinitionList.toArray(array);
	}

	/**
	 * Method getLinkDefinitionCount.
	 * 
	 * @return the size of this collection
	 */
	public int getLinkDefinitionCount() {
		return this.linkDefinitionList.size();
	}

	/**
	 * Overrides the java.lang.Object.hashCode method.
	 * 
	 * @return a hash code value for the object.
	 */
	@Override
	public int hashCode() {
		// Example: an empty list has ArrayList hash 1, giving 37 * 17 + 1 = 630. The value changes
		// with the list contents, so do not mutate an instance used as a hash key.
		int resultHc = 17;
		if (this.linkDefinitionList != null
				&& !org.castor.core.util.CycleBreaker.startingToCycle(this.linkDefinitionList)) {
			resultHc = 37 * resultHc + this.linkDefinitionList.hashCode();
			org.castor.core.util.CycleBreaker.releaseCycleHandle(this.linkDefinitionList);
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
	 * Method iterateLinkDefinition.
	 * 
	 * @return Iterator
	 */
	public java.util.Iterator<? extends LinkDefinition> iterateLinkDefinition() {
		// This is a live iterator, and its remove deletes from this object's list.
		return this.linkDefinitionList.iterator();
	}

	/**
	 * Method marshal.
	 *
	 * @param out In
	 * @throws org.exolab.castor.xml.MarshalException if object is null or if any
	 *                                                SAXException is thrown during
	 *                                                marshaling
	 * @throws org.exolab.castor.xml.ValidationException if this object is an
	 *                                                   invalid instance according
	 *                                                   to the schema
	 */
	public void marshal(final java.io.Writer out)
			throws org.exolab.castor.xml.MarshalException, org.exolab.castor.xml.ValidationException {
		org.exolab.castor.xml.Marshaller.marshal(this, out);
	}

	/**
	 * Method marshal.
	 *
	 * @param handler In
	 * @throws java.io.IOException if an IOException occurs during marshaling
	 * @throws org.exolab.castor.xml.ValidationException if this object is an
	 *                                                   invalid instance according
	 *                                                   to the schema
	 * @throws org.exolab.castor.xml.MarshalException if object is null or if any
	 *                                                SAXException is thrown during
	 *                                                marshaling
	 */
	public void marshal(final org.xml.sax.ContentHandler handler)
			throws java.io.IOException, org.exolab.castor.xml.MarshalException,
			org.exolab.castor.xml.ValidationException {
		org.exolab.castor.xml.Marshaller.marshal(this, handler);
	}

	/**
	 * Method removeAllLinkDefinition.
	 * 
	 */
	public void removeAllLinkDefinition() {
		this.linkDefinitionList.clear();
	}

	/**
	 * Method removeLinkDefinition.
	 * 
	 * 
	 * @param vLinkDefinition
	 * @return true if the object was removed from the collection.
	 */
	public boolean removeLinkDefinition(final LinkDefinition vLinkDefinition) {
		// Removes only the first entry equal to the argument and returns false when none matches.
		boolean removed = linkDefinitionList.remove(vLinkDefinition);
		return removed;
	}

	/**
	 * Method removeLinkDefinitionAt.
	 * 
	 * 
	 * @param index
	 * @return the element removed from the collection
	 */
	public LinkDefinition removeLinkDefinitionAt(final int index) {
		// There is no explicit bounds check. The list throws IndexOutOfBoundsException for an
		// index outside 0 to size - 1.
		java.lang.Object obj = this.linkDefinitionList.remove(index);
		return (LinkDefinition) obj;
	}

	/**
	 *
	 * 
	 * @param index
	 * @param vLinkDefinition
	 * @throws java.lang.IndexOutOfBoundsException if the index given is outside the
	 *                                             bounds of the collection
	 */
	public void setLinkDefinition(final int index, final LinkDefinition vLinkDefinition)
			throws java.lang.IndexOutOfBoundsException {
		// check bounds for index
		if (index < 0 || index >= this.linkDefinitionList.size()) {
			throw new IndexOutOfBoundsException(
					"setLinkDefinition: Index value '" + index + "' not in range [0.." + (this.linkDefinitionList.size() - 1) + "]");
		}

		// Replaces an existing entry only. It cannot append at index == size.
		this.linkDefinitionList.set(index, vLinkDefinition);
	}

	/**
	 *
	 * 
	 * @param vLinkDefinitionArray
	 */
	public void setLinkDefinition(final LinkDefinition[] vLinkDefinitionArray) {
		// -- copy array to list
		this.linkDefinitionList.clear();

		// The list is cleared before the array is read, so a null array throws
		// NullPointerException and leaves the list empty.
		for (int i = 0; i < vLinkDefinitionArray.length; i++) {
			this.linkDefinitionList.add(vLinkDefinitionArray[i]);
		}

	}

	/**
	 * Method unmarshal.
	 *
	 * @param reader In
	 * @throws org.exolab.castor.xml.MarshalException if object is null or if any
	 *                                                SAXException is thrown during
	 *                                                marshaling
	 * @throws org.exolab.castor.xml.ValidationException if this object is an
	 *                                                   invalid instance according
	 *                                                   to the schema
	 * @return the unmarshaled
	 *         de.melvelor.register.twincat.database.persistence.generated.LinkDefinitions
	 */
	public static de.melvelor.register.twincat.database.persistence.generated.LinkDefinitions unmarshal(
			final java.io.Reader reader)
			throws org.exolab.castor.xml.MarshalException, org.exolab.castor.xml.ValidationException {
		// The cast holds because Castor is asked for exactly this class.
		return (de.melvelor.register.twincat.database.persistence.generated.LinkDefinitions) org.exolab.castor.xml.Unmarshaller
				.unmarshal(de.melvelor.register.twincat.database.persistence.generated.LinkDefinitions.class, reader);
	}

	/**
	 * Method validate.
	 *
	 * @throws org.exolab.castor.xml.ValidationException if this object is an
	 *                                                   invalid instance according
	 *                                                   to the schema
	 */
	public void validate() throws org.exolab.castor.xml.ValidationException {
		org.exolab.castor.xml.Validator validator = new org.exolab.castor.xml.Validator();
		validator.validate(this);
	}
}
