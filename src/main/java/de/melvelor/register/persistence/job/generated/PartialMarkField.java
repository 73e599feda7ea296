package de.melvelor.register.persistence.job.generated;

/**
 * Holds five optional parts of a partial mark field. Equality and hashing use all five plus
 * whatever the superclass compares.
 */
public class PartialMarkField extends CommonMarkField implements java.io.Serializable {

	private Amr amr;

	private General general;

	private MarkDetails markDetails;

	private Marks marks;

	private SeparatePrintunitAmr separatePrintunitAmr;

	public PartialMarkField() {
		super();
	}

	/**
	 * A null part equals only a null part. The same instance on both sides short-cuts without a
	 * deep compare. Every other pair is compared under a Castor CycleBreaker guard so that object
	 * graphs referring back to themselves still terminate.
	 */
	public boolean equals(final java.lang.Object obj) {
		if (this == obj) {
			return true;
		}

		// The superclass check runs first, so a difference in inherited state returns before any
		// cycle handle is taken and nothing needs releasing.
		if (super.equals(obj) == false) {
			return false;
		}

		if (obj instanceof PartialMarkField) {

			PartialMarkField temp = (PartialMarkField) obj;
			if (this.general != null) {
				if (temp.general == null) {
					return false;
				} else {
					// When both sides hold the very same instance, no handle is taken and none is
					// released.
					if (this.general != temp.general) {

						// startingToCycle returns true when the object is already being processed
						// further up in the current traversal. Otherwise it marks the object and
						// returns false. A false result therefore obliges a matching
						// releaseCycleHandle.
						boolean thcycle = org.castor.core.util.CycleBreaker.startingToCycle(this.general);
						boolean tmcycle = org.castor.core.util.CycleBreaker.startingToCycle(temp.general);
						// If only one side is already in progress, the two graphs differ in shape
						// and the result is false. Only the side that was newly marked by this
						// call is released, so no mark outlives the call.
						if (thcycle != tmcycle) {
							if (!thcycle) {
								org.castor.core.util.CycleBreaker.releaseCycleHandle(this.general);
							}

							if (!tmcycle) {
								org.castor.core.util.CycleBreaker.releaseCycleHandle(temp.general);
							}
							return false;
						}
						// When both sides are already in progress, the pair is being compared
						// higher up. The field counts as equal here instead of recursing without
						// end.
						if (!thcycle) {
							// Both handles are released on the equal and the unequal path alike. A
							// mark left behind would make a later equals or hashCode silently skip
							// this object.
							if (!this.general.equals(temp.general)) {
								org.castor.core.util.CycleBreaker.releaseCycleHandle(this.general);
								org.castor.core.util.CycleBreaker.releaseCycleHandle(temp.general);
								return false;
							} else {
								org.castor.core.util.CycleBreaker.releaseCycleHandle(this.general);
								org.castor.core.util.CycleBreaker.releaseCycleHandle(temp.general);
							}
						}

					}
				}
			} else if (temp.general != null) {
				return false;
			}
			// The same guarded pattern repeats for amr, separatePrintunitAmr, markDetails and
			// marks. Any field added to the class needs it in both equals and hashCode.
			if (this.amr != null) {
				if (temp.amr == null) {
					return false;
				} else {
					if (this.amr != temp.amr) {

						boolean thcycle = org.castor.core.util.CycleBreaker.startingToCycle(this.amr);
						boolean tmcycle = org.castor.core.util.CycleBreaker.startingToCycle(temp.amr);
						if (thcycle != tmcycle) {
							if (!thcycle) {
								org.castor.core.util.CycleBreaker.releaseCycleHandle(this.amr);
							}

							if (!tmcycle) {
								org.castor.core.util.CycleBreaker.releaseCycleHandle(temp.amr);
							}
							return false;
						}
						if (!thcycle) {
							if (!this.amr.equals(temp.amr)) {
								org.castor.core.util.CycleBreaker.releaseCycleHandle(this.amr);
								org.castor.core.util.CycleBreaker.releaseCycleHandle(temp.amr);
								return false;
							} else {
								org.castor.core.util.CycleBreaker.releaseCycleHandle(this.amr);
								org.castor.core.util.CycleBreaker.releaseCycleHandle(temp.amr);
							}
						}

					}
				}
			} else if (temp.amr != null) {
				return false;
			}
			if (this.separatePrintunitAmr != null) {
				if (temp.separatePrintunitAmr == null) {
					return false;
				} else {
					if (this.separatePrintunitAmr != temp.separatePrintunitAmr) {

						boolean thcycle = org.castor.core.util.CycleBreaker.startingToCycle(this.separatePrintunitAmr);
						boolean tmcycle = org.castor.core.util.CycleBreaker.startingToCycle(temp.separatePrintunitAmr);
						if (thcycle != tmcycle) {
							if (!thcycle) {
								org.castor.core.util.CycleBreaker.releaseCycleHandle(this.separatePrintunitAmr);
							}

							if (!tmcycle) {
								org.castor.core.util.CycleBreaker.releaseCycleHandle(temp.separatePrintunitAmr);
							}
							return false;
						}
						if (!thcycle) {
							if (!this.separatePrintunitAmr.equals(temp.separatePrintunitAmr)) {
								org.castor.core.util.CycleBreaker.releaseCycleHandle(this.separatePrintunitAmr);
								org.castor.core.util.CycleBreaker.releaseCycleHandle(temp.separatePrintunitAmr);
								return false;
							} else {
								org.castor.core.util.CycleBreaker.releaseCycleHandle(this.separatePrintunitAmr);
								org.castor.core.util.CycleBreaker.releaseCycleHandle(temp.separatePrintunitAmr);
							}
						}

					}
				}
			} else if (temp.separatePrintunitAmr != null) {
				return false;
			}
			if (this.markDetails != null) {
				if (temp.markDetails == null) {
					return false;
				} else {
					if (this.markDetails != temp.markDetails) {

						boolean thcycle = org.castor.core.util.CycleBreaker.startingToCycle(this.markDetails);
						boolean tmcycle = org.castor.core.util.CycleBreaker.startingToCycle(temp.markDetails);
						if (thcycle != tmcycle) {
							if (!thcycle) {
								org.castor.core.util.CycleBreaker.releaseCycleHandle(this.markDetails);
							}

							if (!tmcycle) {
								org.castor.core.util.CycleBreaker.releaseCycleHandle(temp.markDetails);
							}
							return false;
						}
						if (!thcycle) {
							if (!this.markDetails.equals(temp.markDetails)) {
								org.castor.core.util.CycleBreaker.releaseCycleHandle(this.markDetails);
								org.castor.core.util.CycleBreaker.releaseCycleHandle(temp.markDetails);
								return false;
							} else {
								org.castor.core.util.CycleBreaker.releaseCycleHandle(this.markDetails);
								org.castor.core.util.CycleBreaker.releaseCycleHandle(temp.markDetails);
							}
						}

					}
				}
			} else if (temp.markDetails != null) {
				return false;
			}
			if (this.marks != null) {
				if (temp.marks == null) {
					return false;
				} else {
					if (this.marks != temp.marks) {

						boolean thcycle = org.castor.core.util.CycleBreaker.startingToCycle(this.marks);
						boolean tmcycle = org.castor.core.util.CycleBreaker.startingToCycle(temp.marks);
						if (thcycle != tmcycle) {
							if (!thcycle) {
								org.castor.core.util.CycleBreaker.releaseCycleHandle(this.marks);
							}

							if (!tmcycle) {
								org.castor.core.util.CycleBreaker.releaseCycleHandle(temp.marks);
							}
							return false;
						}
						if (!thcycle) {
							if (!this.marks.equals(temp.marks)) {
								org.castor.core.util.CycleBreaker.releaseCycleHandle(this.marks);
								org.castor.core.util.CycleBreaker.releaseCycleHandle(temp.marks);
								return false;
							} else {
								org.castor.core.util.CycleBreaker.releaseCycleHandle(this.marks);
								org.castor.core.util.CycleBreaker.releaseCycleHandle(temp.marks);
							}
						}

					}
				}
			} else if (temp.marks != null) {
				return false;
			}
			return true;
		}
		return false;
	}

	/**
	 * Returns the value of field 'amr'.
	 * 
	 * @return the value of field 'Amr'.
	 */
	public Amr getAmr() {
		return this.amr;
	}

	/**
	 * Returns the value of field 'general'.
	 * 
	 * @return the value of field 'General'.
	 */
	public General getGeneral() {
		return this.general;
	}

	/**
	 * Returns the value of field 'markDetails'.
	 * 
	 * @return the value of field 'MarkDetails'.
	 */
	public MarkDetails getMarkDetails() {
		return this.markDetails;
	}

	/**
	 * Returns the value of field 'marks'.
	 * 
	 * @return the value of field 'Marks'.
	 */
	public Marks getMarks() {
		return this.marks;
	}

	/**
	 * Returns the value of field 'separatePrintunitAmr'.
	 * 
	 * @return the value of field 'SeparatePrintunitAmr'.
	 */
	public SeparatePrintunitAmr getSeparatePrintunitAmr() {
		return this.separatePrintunitAmr;
	}

	/**
	 * Starts from the superclass hash and folds in general, amr, separatePrintunitAmr, markDetails
	 * and marks, in that order. Reordering the steps changes every value. A null part leaves the
	 * running value untouched. With superclass hash h, "general null, amr X" and "general X, amr
	 * null" both give 37*h + hash(X): equal hashes for unequal objects. Int overflow simply wraps.
	 */
	public int hashCode() {
		int resultHc = super.hashCode();

		if (this.general != null) {
			// A part already in progress in this traversal is left out, which keeps recursion
			// through cyclic graphs finite.
			if (!org.castor.core.util.CycleBreaker.startingToCycle(this.general)) {
				resultHc = 37 * resultHc + this.general.hashCode();
				org.castor.core.util.CycleBreaker.releaseCycleHandle(this.general);
			}
		}
		if (this.amr != null) {
			if (!org.castor.core.util.CycleBreaker.startingToCycle(this.amr)) {
				resultHc = 37 * resultHc + this.amr.hashCode();
				org.castor.core.util.CycleBreaker.releaseCycleHandle(this.amr);
			}
		}
		if (this.separatePrintunitAmr != null) {
			if (!org.castor.core.util.CycleBreaker.startingToCycle(this.separatePrintunitAmr)) {
				resultHc = 37 * resultHc + this.separatePrintunitAmr.hashCode();
				org.castor.core.util.CycleBreaker.releaseCycleHandle(this.separatePrintunitAmr);
			}
		}
		if (this.markDetails != null) {
			if (!org.castor.core.util.CycleBreaker.startingToCycle(this.markDetails)) {
				resultHc = 37 * resultHc + this.markDetails.hashCode();
				org.castor.core.util.CycleBreaker.releaseCycleHandle(this.markDetails);
			}
		}
		if (this.marks != null) {
			if (!org.castor.core.util.CycleBreaker.startingToCycle(this.marks)) {
				resultHc = 37 * resultHc + this.marks.hashCode();
				org.castor.core.util.CycleBreaker.releaseCycleHandle(this.marks);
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
		// The ValidationException is swallowed, so the reason is lost. Call validate() directly to
		// see which schema rule failed.
		try {
			validate();
		} catch (org.exolab.castor.xml.ValidationException vex) {
			return false;
		}
		return true;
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
		// Writes this object as XML through the static Castor Marshaller. The caller keeps
		// ownership of the writer, which is not closed here.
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

	/**
	 * Sets the value of field 'amr'.
	 * 
	 * @param amr the value of field 'amr'.
	 */
	public void setAmr(final Amr amr) {
		this.amr = amr;
	}

	/**
	 * Sets the value of field 'general'.
	 * 
	 * @param general the value of field 'general'.
	 */
	public void setGeneral(final General general) {
		this.general = general;
	}

	/**
	 * Sets the value of field 'markDetails'.
	 * 
	 * @param markDetails the value of field 'markDetails'.
	 */
	public void setMarkDetails(final MarkDetails markDetails) {
		this.markDetails = markDetails;
	}

	/**
	 * Sets the value of field 'marks'.
	 * 
	 * @param marks the value of field 'marks'.
	 */
	public void setMarks(final Marks marks) {
		this.marks = marks;
	}

	/**
	 * Sets the value of field 'separatePrintunitAmr'.
	 * 
	 * @param separatePrintunitAmr the value of field
	 *            'separatePrintunitAmr'.
	 */
	public void setSeparatePrintunitAmr(final SeparatePrintunitAmr separatePrintunitAmr) {
		this.separatePrintunitAmr = separatePrintunitAmr;
	}

	/**
	 * Method unmarshal.
	 * 
	 * @param reader
	 * @throws org.exolab.castor.xml.MarshalException if object is null or if
	 *             any SAXException is thrown during marshaling
	 * @throws org.exolab.castor.xml.ValidationException if this object is an
	 *             invalid instance according to the schema
	 * @return the unmarshaled de.melvelor.register.persistence.job.generated.PartialMarkField
	 */
	public static de.melvelor.register.persistence.job.generated.PartialMarkField unmarshal(
			final java.io.Reader reader) throws org.exolab.castor.xml.MarshalException,
			org.exolab.castor.xml.ValidationException {
		// Builds a new instance from the reader's XML. The cast holds because the class to create
		// is passed explicitly.
		return (de.melvelor.register.persistence.job.generated.PartialMarkField) org.exolab.castor.xml.Unmarshaller.unmarshal(
				de.melvelor.register.persistence.job.generated.PartialMarkField.class, reader);
	}

	/**
	 * 
	 * 
	 * @throws org.exolab.castor.xml.ValidationException if this object is an
	 *             invalid instance according to the schema
	 */
	public void validate() throws org.exolab.castor.xml.ValidationException {
		// A fresh Validator is created on each call, so nothing is shared between calls.
		org.exolab.castor.xml.Validator validator = new org.exolab.castor.xml.Validator();
		validator.validate(this);
	}

}
