package de.melvelor.register.twincat.database.persistence.generated;

/**
 * TwinCAT variable information database.
 * 
 */
@SuppressWarnings("serial")
public class TwinCATDatabase implements java.io.Serializable {

	/**
	 * Has no default and stays null until setTypes is called. equals and hashCode accept null
	 * here.
	 */
	private Types types;

	/**
	 * Has no default and stays null until setLinkDefinitions is called.
	 */
	private LinkDefinitions linkDefinitions;

	public TwinCATDatabase() {
		super();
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

		if (obj instanceof TwinCATDatabase) {
			TwinCATDatabase temp = (TwinCATDatabase) obj;
			// types is compared before linkDefinitions, and the first mismatch returns false. A
			// field that is null on both sides counts as equal.
			if (this.types != null) {
				if (temp.types == null) {
					return false;
				} else if (!(this.types == temp.types)) {
					// Marks both objects as being compared. Each mark must be released on every
					// exit path below, or later equals and hashCode calls would treat them as
					// still in a cycle.
					boolean thcycle = org.castor.core.util.CycleBreaker.startingToCycle(this.types);
					boolean tmcycle = org.castor.core.util.CycleBreaker.startingToCycle(temp.types);
					// If only one side has looped back to an object already under comparison, the
					// structures differ.
					if (thcycle != tmcycle) {
						if (!thcycle) {
							org.castor.core.util.CycleBreaker.releaseCycleHandle(this.types);
						}
						if (!tmcycle) {
							org.castor.core.util.CycleBreaker.releaseCycleHandle(temp.types);
						}
						return false;
					}
					// When both are already being compared further up, this field is taken as
					// equal and skipped.
					if (!thcycle) {
						if (!this.types.equals(temp.types)) {
							org.castor.core.util.CycleBreaker.releaseCycleHandle(this.types);
							org.castor.core.util.CycleBreaker.releaseCycleHandle(temp.types);
							return false;
						} else {
							org.castor.core.util.CycleBreaker.releaseCycleHandle(this.types);
							org.castor.core.util.CycleBreaker.releaseCycleHandle(temp.types);
						}
					}
				}
			} else if (temp.types != null) {
				return false;
			}
			if (this.linkDefinitions != null) {
				if (temp.linkDefinitions == null) {
					return false;
				} else if (!(this.linkDefinitions == temp.linkDefinitions)) {
					// Follows the same mark and release rule as the types block above.
					boolean thcycle = org.castor.core.util.CycleBreaker
							.startingToCycle(this.linkDefinitions);
					boolean tmcycle = org.castor.core.util.CycleBreaker.startingToCycle(temp.linkDefinitions);
					if (thcycle != tmcycle) {
						if (!thcycle) {
							org.castor.core.util.CycleBreaker.releaseCycleHandle(this.linkDefinitions);
						}
						if (!tmcycle) {
							org.castor.core.util.CycleBreaker.releaseCycleHandle(temp.linkDefinitions);
						}
						return false;
					}
					if (!thcycle) {
						if (!this.linkDefinitions.equals(temp.linkDefinitions)) {
							org.castor.core.util.CycleBreaker.releaseCycleHandle(this.linkDefinitions);
							org.castor.core.util.CycleBreaker.releaseCycleHandle(temp.linkDefinitions);
							return false;
						} else {
							org.castor.core.util.CycleBreaker.releaseCycleHandle(this.linkDefinitions);
							org.castor.core.util.CycleBreaker.releaseCycleHandle(temp.linkDefinitions);
						}
					}
				}
			} else if (temp.linkDefinitions != null) {
				return false;
			}
			return true;
		}
		return false;
	}

	/**
	 * Returns the value of field 'linkDefinitions'.
	 * 
	 * @return the value of field 'LinkDefinitions'.
	 */
	public LinkDefinitions getLinkDefinitions() {
		return this.linkDefinitions;
	}

	/**
	 * Returns the value of field 'types'. The field 'types' has the following
	 * description: Types
	 * 
	 * @return the value of field 'Types'.
	 */
	public Types getTypes() {
		return this.types;
	}

	/**
	 * Overrides the java.lang.Object.hashCode method.
	 * 
	 * @return a hash code value for the object.
	 */
	@Override
	public int hashCode() {
		int resultHc = 17;
		// Null fields and fields already in a cycle add nothing. Example: both null gives 17, and
		// only linkDefinitions set with hash h gives 37 * 17 + h = 629 + h.
		if (this.types != null && !org.castor.core.util.CycleBreaker.startingToCycle(this.types)) {
			resultHc = 37 * resultHc + this.types.hashCode();
			org.castor.core.util.CycleBreaker.releaseCycleHandle(this.types);
		}
		if (this.linkDefinitions != null
				&& !org.castor.core.util.CycleBreaker.startingToCycle(this.linkDefinitions)) {
			resultHc = 37 * resultHc + this.linkDefinitions.hashCode();
			org.castor.core.util.CycleBreaker.releaseCycleHandle(this.linkDefinitions);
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
	 * Sets the value of field 'linkDefinitions'.
	 * 
	 * @param linkDefinitions the value of field 'linkDefinitions'.
	 */
	public void setLinkDefinitions(final LinkDefinitions linkDefinitions) {
		// Stores the reference itself, so later changes to the passed object show up through this
		// database.
		this.linkDefinitions = linkDefinitions;
	}

	/**
	 * Sets the value of field 'types'. The field 'types' has the following
	 * description: Types
	 * 
	 * @param types the value of field 'types'.
	 */
	public void setTypes(final Types types) {
		// Stores the reference itself, and null is accepted.
		this.types = types;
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
	 *         de.melvelor.register.twincat.database.persistence.generated.TwinCATDatabase
	 */
	public static de.melvelor.register.twincat.database.persistence.generated.TwinCATDatabase unmarshal(
			final java.io.Reader reader)
			throws org.exolab.castor.xml.MarshalException, org.exolab.castor.xml.ValidationException {
		// The cast holds because Castor is asked for exactly this class.
		return (de.melvelor.register.twincat.database.persistence.generated.TwinCATDatabase) org.exolab.castor.xml.Unmarshaller
				.unmarshal(de.melvelor.register.twincat.database.persistence.generated.TwinCATDatabase.class,
						reader);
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
