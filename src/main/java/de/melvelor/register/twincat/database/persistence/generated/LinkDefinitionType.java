package de.melvelor.register.twincat.database.persistence.generated;

/**
 * Register variable link definition.
 * 
 */
@SuppressWarnings("serial")
public class LinkDefinitionType implements java.io.Serializable {

	/**
	 * Alias of first ADS device
	 * 
	 */
	private String linkAliasA;

	/**
	 * Alias of second ADS device
	 * 
	 */
	private String linkAliasB;

	/**
	 * Name of handler factory
	 * 
	 */
	private String handlerFactory;

	/**
	 * Created in the constructor and afterwards only cleared or refilled, never replaced. That is
	 * why the list methods below use it without a null check.
	 */
	private java.util.List<VariableLink> variableLinkList;

	public LinkDefinitionType() {
		super();
		this.variableLinkList = new java.util.ArrayList<VariableLink>();
	}

	/**
	 *
	 * 
	 * @param vVariableLink
	 * @throws java.lang.IndexOutOfBoundsException if the index given is outside the
	 *                                             bounds of the collection
	 */
	public void addVariableLink(final VariableLink vVariableLink) throws java.lang.IndexOutOfBoundsException {
		// Appends at the end and accepts null and duplicate links as given. The declared
		// IndexOutOfBoundsException cannot occur on this path.
		this.variableLinkList.add(vVariableLink);
	}

	/**
	 *
	 * 
	 * @param index
	 * @param vVariableLink
	 * @throws java.lang.IndexOutOfBoundsException if the index given is outside the
	 *                                             bounds of the collection
	 */
	public void addVariableLink(final int index, final VariableLink vVariableLink)
			throws java.lang.IndexOutOfBoundsException {
		// Valid indexes run from 0 to size inclusive, and index == size appends. Any other index
		// makes the list throw IndexOutOfBoundsException.
		this.variableLinkList.add(index, vVariableLink);
	}

	/**
	 * 
	 * 
	 * @return Enumeration
	 */
	public java.util.Enumeration<? extends VariableLink> enumerateVariableLink() {
		// The enumeration walks the live list. Adding or removing links while it is in use makes
		// the next step throw ConcurrentModificationException.
		return java.util.Collections.enumeration(this.variableLinkList);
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

		// Fields are compared in the order linkAliasA, linkAliasB, handlerFactory,
		// variableLinkList, and the first mismatch returns false. A field that is null on both
		// sides counts as equal.
		if (obj instanceof LinkDefinitionType) {
			LinkDefinitionType temp = (LinkDefinitionType) obj;
			if (this.linkAliasA != null) {
				if (temp.linkAliasA == null) {
					return false;
				} else if (!(this.linkAliasA == temp.linkAliasA)) {
					// CycleBreaker marks each object while it is being compared. startingToCycle
					// returns true if the object was already marked, meaning the comparison has
					// looped back to it. Every mark taken here must be released on each exit path
					// below, or later equals and hashCode calls would treat the object as still in
					// a cycle.
					boolean thcycle = org.castor.core.util.CycleBreaker.startingToCycle(this.linkAliasA);
					boolean tmcycle = org.castor.core.util.CycleBreaker.startingToCycle(temp.linkAliasA);
					// If one side loops back and the other does not, the two structures differ.
					if (thcycle != tmcycle) {
						if (!thcycle) {
							org.castor.core.util.CycleBreaker.releaseCycleHandle(this.linkAliasA);
						}
						if (!tmcycle) {
							org.castor.core.util.CycleBreaker.releaseCycleHandle(temp.linkAliasA);
						}
						return false;
					}
					// When both sides are already being compared further up, this field is taken
					// as equal and skipped.
					if (!thcycle) {
						if (!this.linkAliasA.equals(temp.linkAliasA)) {
							org.castor.core.util.CycleBreaker.releaseCycleHandle(this.linkAliasA);
							org.castor.core.util.CycleBreaker.releaseCycleHandle(temp.linkAliasA);
							return false;
						} else {
							org.castor.core.util.CycleBreaker.releaseCycleHandle(this.linkAliasA);
							org.castor.core.util.CycleBreaker.releaseCycleHandle(temp.linkAliasA);
						}
					}
				}
			} else if (temp.linkAliasA != null) {
				return false;
			}
			if (this.linkAliasB != null) {
				if (temp.linkAliasB == null) {
					return false;
				} else if (!(this.linkAliasB == temp.linkAliasB)) {
					boolean thcycle = org.castor.core.util.CycleBreaker.startingToCycle(this.linkAliasB);
					boolean tmcycle = org.castor.core.util.CycleBreaker.startingToCycle(temp.linkAliasB);
					if (thcycle != tmcycle) {
						if (!thcycle) {
							org.castor.core.util.CycleBreaker.releaseCycleHandle(this.linkAliasB);
						}
						if (!tmcycle) {
							org.castor.core.util.CycleBreaker.releaseCycleHandle(temp.linkAliasB);
						}
						return false;
					}
					if (!thcycle) {
						if (!this.linkAliasB.equals(temp.linkAliasB)) {
							org.castor.core.util.CycleBreaker.releaseCycleHandle(this.linkAliasB);
							org.castor.core.util.CycleBreaker.releaseCycleHandle(temp.linkAliasB);
							return false;
						} else {
							org.castor.core.util.CycleBreaker.releaseCycleHandle(this.linkAliasB);
							org.castor.core.util.CycleBreaker.releaseCycleHandle(temp.linkAliasB);
						}
					}
				}
			} else if (temp.linkAliasB != null) {
				return false;
			}
			if (this.handlerFactory != null) {
				if (temp.handlerFactory == null) {
					return false;
				} else if (!(this.handlerFactory == temp.handlerFactory)) {
					boolean thcycle = org.castor.core.util.CycleBreaker.startingToCycle(this.handlerFactory);
					boolean tmcycle = org.castor.core.util.CycleBreaker.startingToCycle(temp.handlerFactory);
					if (thcycle != tmcycle) {
						if (!thcycle) {
							org.castor.core.util.CycleBreaker.releaseCycleHandle(this.handlerFactory);
						}
						if (!tmcycle) {
							org.castor.core.util.CycleBreaker.releaseCycleHandle(temp.handlerFactory);
						}
						return false;
					}
					if (!thcycle) {
						if (!this.handlerFactory.equals(temp.handlerFactory)) {
							org.castor.core.util.CycleBreaker.releaseCycleHandle(this.handlerFactory);
							org.castor.core.util.CycleBreaker.releaseCycleHandle(temp.handlerFactory);
							return false;
						} else {
							org.castor.core.util.CycleBreaker.releaseCycleHandle(this.handlerFactory);
							org.castor.core.util.CycleBreaker.releaseCycleHandle(temp.handlerFactory);
						}
					}
				}
			} else if (temp.handlerFactory != null) {
				return false;
			}
			// List equality goes element by element in order. The same links in a different order
			// make the objects unequal.
			if (this.variableLinkList != null) {
				if (temp.variableLinkList == null) {
					return false;
				} else if (!(this.variableLinkList == temp.variableLinkList)) {
					boolean thcycle = org.castor.core.util.CycleBreaker.startingToCycle(this.variableLinkList);
					boolean tmcycle = org.castor.core.util.CycleBreaker.startingToCycle(temp.variableLinkList);
					if (thcycle != tmcycle) {
						if (!thcycle) {
							org.castor.core.util.CycleBreaker.releaseCycleHandle(this.variableLinkList);
						}
						if (!tmcycle) {
							org.castor.core.util.CycleBreaker.releaseCycleHandle(temp.variableLinkList);
						}
						return false;
					}
					if (!thcycle) {
						if (!this.variableLinkList.equals(temp.variableLinkList)) {
							org.castor.core.util.CycleBreaker.releaseCycleHandle(this.variableLinkList);
							org.castor.core.util.CycleBreaker.releaseCycleHandle(temp.variableLinkList);
							return false;
						} else {
							org.castor.core.util.CycleBreaker.releaseCycleHandle(this.variableLinkList);
							org.castor.core.util.CycleBreaker.releaseCycleHandle(temp.variableLinkList);
						}
					}
				}
			} else if (temp.variableLinkList != null) {
				return false;
			}
			return true;
		}
		return false;
	}

	/**
	 * Returns the value of field 'handlerFactory'. The field 'handlerFactory' has
	 * the following description: Name of handler factory
	 * 
	 * @return the value of field 'HandlerFactory'.
	 */
	public String getHandlerFactory() {
		return this.handlerFactory;
	}

	/**
	 * Returns the value of field 'linkAliasA'. The field 'linkAliasA' has the
	 * following description: Alias of first ADS device
	 * 
	 * @return the value of field 'LinkAliasA'.
	 */
	public String getLinkAliasA() {
		return this.linkAliasA;
	}

	/**
	 * Returns the value of field 'linkAliasB'. The field 'linkAliasB' has the
	 * following description: Alias of second ADS device
	 * 
	 * @return the value of field 'LinkAliasB'.
	 */
	public String getLinkAliasB() {
		return this.linkAliasB;
	}

	/**
	 *
	 * 
	 * @param index
	 * @throws java.lang.IndexOutOfBoundsException if the index given is outside the
	 *                                             bounds of the collection
	 * @return the value of the VariableLink at the given index
	 */
	public VariableLink getVariableLink(final int index) throws java.lang.IndexOutOfBoundsException {
		// check bounds for index
		if (index < 0 || index >= this.variableLinkList.size()) {
			// For an empty list the message reads "[0..-1]".
			throw new IndexOutOfBoundsException(
					"getVariableLink: Index value '" + index + "' not in range [0.." + (this.variableLinkList.size() - 1) + "]");
		}

		return (VariableLink) variableLinkList.get(index);
	}

	/**
	 * Method getVariableLink.Returns the contents of the collection in an Array.
	 * 
	 * @return this collection as an Array
	 */
	public VariableLink[] getVariableLink() {
		// Passing a zero-length array makes toArray allocate a new array of the list's size.
		// Changing the returned array leaves the list alone, though the VariableLink objects are
		// shared.
		VariableLink[] array = new VariableLink[0];
		return this.variableLinkList.toArray(array);
	}

	/**
	 * Method getVariableLinkCount.
	 * 
	 * @return the size of this collection
	 */
	public int getVariableLinkCount() {
		return this.variableLinkList.size();
	}

	/**
	 * Overrides the java.lang.Object.hashCode method.
	 * 
	 * @return a hash code value for the object.
	 */
	@Override
	public int hashCode() {
		// Uses the usual 17/37 combination. Null fields and fields already in a cycle add nothing.
		// Example: both aliases and the factory null and the list empty give ArrayList hash 1, so
		// 37 * 17 + 1 = 630. The hash follows mutable fields, so do not change an instance while
		// it is a key in a hash-based collection.
		int resultHc = 17;
		if (this.linkAliasA != null
				&& !org.castor.core.util.CycleBreaker.startingToCycle(this.linkAliasA)) {
			resultHc = 37 * resultHc + this.linkAliasA.hashCode();
			org.castor.core.util.CycleBreaker.releaseCycleHandle(this.linkAliasA);
		}
		if (this.linkAliasB != null
				&& !org.castor.core.util.CycleBreaker.startingToCycle(this.linkAliasB)) {
			resultHc = 37 * resultHc + this.linkAliasB.hashCode();
			org.castor.core.util.CycleBreaker.releaseCycleHandle(this.linkAliasB);
		}
		if (this.handlerFactory != null
				&& !org.castor.core.util.CycleBreaker.startingToCycle(this.handlerFactory)) {
			resultHc = 37 * resultHc + this.handlerFactory.hashCode();
			org.castor.core.util.CycleBreaker.releaseCycleHandle(this.handlerFactory);
		}
		if (this.variableLinkList != null
				&& !org.castor.core.util.CycleBreaker.startingToCycle(this.variableLinkList)) {
			resultHc = 37 * resultHc + this.variableLinkList.hashCode();
			org.castor.core.util.CycleBreaker.releaseCycleHandle(this.variableLinkList);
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
	 * Method iterateVariableLink.
	 * 
	 * @return Iterator
	 */
	public java.util.Iterator<? extends VariableLink> iterateVariableLink() {
		// This is a live iterator, and its remove deletes from this object's list.
		return this.variableLinkList.iterator();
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
	 * Method removeAllVariableLink.
	 * 
	 */
	public void removeAllVariableLink() {
		this.variableLinkList.clear();
	}

	/**
	 * Method removeVariableLink.
	 * 
	 * 
	 * @param vVariableLink
	 * @return true if the object was removed from the collection.
	 */
	public boolean removeVariableLink(final VariableLink vVariableLink) {
		// Removes only the first element equal to the argument according to VariableLink.equals.
		// Returns false when none matches.
		boolean removed = variableLinkList.remove(vVariableLink);
		return removed;
	}

	/**
	 * Method removeVariableLinkAt.
	 * 
	 * 
	 * @param index
	 * @return the element removed from the collection
	 */
	public VariableLink removeVariableLinkAt(final int index) {
		// There is no explicit bounds check here, unlike the indexed getter and setter. The list
		// throws IndexOutOfBoundsException for an index outside 0 to size - 1.
		java.lang.Object obj = this.variableLinkList.remove(index);
		return (VariableLink) obj;
	}

	/**
	 * Sets the value of field 'handlerFactory'. The field 'handlerFactory' has the
	 * following description: Name of handler factory
	 * 
	 * @param handlerFactory the value of field 'handlerFactory'.
	 */
	public void setHandlerFactory(final String handlerFactory) {
		this.handlerFactory = handlerFactory;
	}

	/**
	 * Sets the value of field 'linkAliasA'. The field 'linkAliasA' has the following
	 * description: Alias of first ADS device
	 * 
	 * @param linkAliasA the value of field 'linkAliasA'.
	 */
	public void setLinkAliasA(final String linkAliasA) {
		this.linkAliasA = linkAliasA;
	}

	/**
	 * Sets the value of field 'linkAliasB'. The field 'linkAliasB' has the following
	 * description: Alias of second ADS device
	 * 
	 * @param linkAliasB the value of field 'linkAliasB'.
	 */
	public void setLinkAliasB(final String linkAliasB) {
		this.linkAliasB = linkAliasB;
	}

	/**
	 *
	 * 
	 * @param index
	 * @param vVariableLink
	 * @throws java.lang.IndexOutOfBoundsException if the index given is outside the
	 *                                             bounds of the collection
	 */
	public void setVariableLink(final int index, final VariableLink vVariableLink)
			throws java.lang.IndexOutOfBoundsException {
		// check bounds for index
		if (index < 0 || index >= this.variableLinkList.size()) {
			throw new IndexOutOfBoundsException(
					"setVariableLink: Index value '" + index + "' not in range [0.." + (this.variableLinkList.size() - 1) + "]");
		}

		// Replaces an existing entry only. It cannot append at index == size.
		this.variableLinkList.set(index, vVariableLink);
	}

	/**
	 *
	 * 
	 * @param vVariableLinkArray
	 */
	public void setVariableLink(final VariableLink[] vVariableLinkArray) {
		// -- copy array to list
		this.variableLinkList.clear();

		// The list is cleared before the array is read, so a null array throws
		// NullPointerException and leaves the list empty. Elements are copied by reference, so
		// later changes to the array do not reach the list.
		for (int i = 0; i < vVariableLinkArray.length; i++) {
			this.variableLinkList.add(vVariableLinkArray[i]);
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
	 *         de.melvelor.register.twincat.database.persistence.generated.LinkDefinitionType
	 */
	public static de.melvelor.register.twincat.database.persistence.generated.LinkDefinitionType unmarshal(
			final java.io.Reader reader)
			throws org.exolab.castor.xml.MarshalException, org.exolab.castor.xml.ValidationException {
		// Returns the base type, not LinkDefinition. The cast holds because Castor is asked for
		// exactly this class.
		return (de.melvelor.register.twincat.database.persistence.generated.LinkDefinitionType) org.exolab.castor.xml.Unmarshaller
				.unmarshal(de.melvelor.register.twincat.database.persistence.generated.LinkDefinitionType.class, reader);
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
