/*
 * Holds three optional child elements on top of what CommonMarkField carries, and binds the object
 * to XML through Castor. Setters store references as given, and null means a child is absent.
 * equals and hashCode first defer to the superclass and then fold in each child. Every nested call
 * is wrapped in Castor's CycleBreaker, so a child already being compared or hashed on the current
 * call path is skipped instead of recursed into. validate runs Castor's Validator, isValid turns
 * its exception into false, and the marshal and unmarshal methods write and read the XML form.
 */
package de.melvelor.register.persistence.job.generated;

import java.io.Serializable;

public class PartialDotMarkField extends CommonMarkField implements Serializable {

	private DotGeneral _dotGeneral;

	private DotMarkDetails _dotMarkDetails;

	private DotMarks _dotMarks;

	public PartialDotMarkField() {
		super();
	}

	public boolean equals(final Object obj) {
		if (this == obj) {
			return true;
		}
		// Superclass fields are compared first, and a mismatch there ends the check before any
		// child is touched.
		if (super.equals(obj)==false) {
			return false;
		}
		if (obj instanceof PartialDotMarkField) {
			PartialDotMarkField temp = (PartialDotMarkField)obj;
			if (this._dotGeneral != null) {
				if (temp._dotGeneral == null) return false;
				else if (this._dotGeneral != temp._dotGeneral) {
					// startingToCycle marks the child as in progress and reports whether it
					// already was, so a graph that loops back stops here instead of recursing
					// without end.
					boolean thcycle = org.castor.core.util.CycleBreaker.startingToCycle(this._dotGeneral);
					boolean tmcycle = org.castor.core.util.CycleBreaker.startingToCycle(temp._dotGeneral);
					// If only one side was already in progress, the graphs differ in shape. Only
					// the handle this call just took is released, which leaves an outer
					// comparison's marks in place.
					if (thcycle != tmcycle) {
						if (!thcycle) org.castor.core.util.CycleBreaker.releaseCycleHandle(this._dotGeneral);
						if (!tmcycle) org.castor.core.util.CycleBreaker.releaseCycleHandle(temp._dotGeneral);
						return false;
					}
					// When both sides were already in progress, the child is not compared again
					// and counts as equal. Otherwise both handles are released on either outcome,
					// so later calls start unmarked.
					if (!thcycle) {
						if (this._dotGeneral.equals(temp._dotGeneral) == false) { 
							org.castor.core.util.CycleBreaker.releaseCycleHandle(this._dotGeneral);
							org.castor.core.util.CycleBreaker.releaseCycleHandle(temp._dotGeneral);
							return false;
						}
						else {
							org.castor.core.util.CycleBreaker.releaseCycleHandle(this._dotGeneral); 
							org.castor.core.util.CycleBreaker.releaseCycleHandle(temp._dotGeneral);
						}
					}
				} 
			} else {
				if (temp._dotGeneral != null)
					return false;
			}
			// The other two children follow the same null check, identity shortcut and
			// cycle-guarded comparison.
			if (this._dotMarkDetails != null) {
				if (temp._dotMarkDetails == null) return false;
				else if (this._dotMarkDetails != temp._dotMarkDetails) {
					boolean thcycle = org.castor.core.util.CycleBreaker.startingToCycle(this._dotMarkDetails);
					boolean tmcycle = org.castor.core.util.CycleBreaker.startingToCycle(temp._dotMarkDetails);
					if (thcycle != tmcycle) {
						if (!thcycle) org.castor.core.util.CycleBreaker.releaseCycleHandle(this._dotMarkDetails);
						if (!tmcycle) org.castor.core.util.CycleBreaker.releaseCycleHandle(temp._dotMarkDetails);
						return false;
					}
					if (!thcycle) {
						if (this._dotMarkDetails.equals(temp._dotMarkDetails) == false) { 
							org.castor.core.util.CycleBreaker.releaseCycleHandle(this._dotMarkDetails);
							org.castor.core.util.CycleBreaker.releaseCycleHandle(temp._dotMarkDetails);
							return false;
						}
						else {
							org.castor.core.util.CycleBreaker.releaseCycleHandle(this._dotMarkDetails); 
							org.castor.core.util.CycleBreaker.releaseCycleHandle(temp._dotMarkDetails);
						}
					}
				} 
			} else {
				if (temp._dotMarkDetails != null)
					return false;
			}
			if (this._dotMarks != null) {
				if (temp._dotMarks == null) return false;
				else if (this._dotMarks != temp._dotMarks) {
					boolean thcycle = org.castor.core.util.CycleBreaker.startingToCycle(this._dotMarks);
					boolean tmcycle = org.castor.core.util.CycleBreaker.startingToCycle(temp._dotMarks);
					if (thcycle != tmcycle) {
						if (!thcycle) org.castor.core.util.CycleBreaker.releaseCycleHandle(this._dotMarks);
						if (!tmcycle) org.castor.core.util.CycleBreaker.releaseCycleHandle(temp._dotMarks);
						return false;
					}
					if (!thcycle) {
						if (this._dotMarks.equals(temp._dotMarks) == false) { 
							org.castor.core.util.CycleBreaker.releaseCycleHandle(this._dotMarks);
							org.castor.core.util.CycleBreaker.releaseCycleHandle(temp._dotMarks);
							return false;
						}
						else {
							org.castor.core.util.CycleBreaker.releaseCycleHandle(this._dotMarks); 
							org.castor.core.util.CycleBreaker.releaseCycleHandle(temp._dotMarks);
						}
					}
				} 
			} else {
				if (temp._dotMarks != null)
					return false;
			}
			return true;
		}
		// An object of another type returns false here, even when the superclass check passed.
		return false;
	}

	public DotGeneral getDotGeneral(
	) {
		return this._dotGeneral;
	}

	public DotMarkDetails getDotMarkDetails(
	) {
		return this._dotMarkDetails;
	}

	public DotMarks getDotMarks(
	) {
		return this._dotMarks;
	}

	/**
	 * Starts from the superclass hash and mixes in each present child as 37 * result + child hash.
	 * For example, a super hash of 5 and one child hashing to 2 give 187. A null child, or one
	 * already being hashed on this path, adds nothing.
	 */
	public int hashCode() {
		int result = super.hashCode();
		if (_dotGeneral != null) {
			if (!org.castor.core.util.CycleBreaker.startingToCycle(this._dotGeneral)) {
				result = 37 * result + this._dotGeneral.hashCode();
				org.castor.core.util.CycleBreaker.releaseCycleHandle(this._dotGeneral);
			}
		}
		if (_dotMarkDetails != null) {
			if (!org.castor.core.util.CycleBreaker.startingToCycle(this._dotMarkDetails)) {
				result = 37 * result + this._dotMarkDetails.hashCode();
				org.castor.core.util.CycleBreaker.releaseCycleHandle(this._dotMarkDetails);
			}
		}
		if (_dotMarks != null) {
			if (!org.castor.core.util.CycleBreaker.startingToCycle(this._dotMarks)) {
				result = 37 * result + this._dotMarks.hashCode();
				org.castor.core.util.CycleBreaker.releaseCycleHandle(this._dotMarks);
			}
		}
		return result;
	}

	public boolean isValid(
	) {
		try {
			// Only a ValidationException becomes false; any other exception propagates.
			validate();
		} catch (org.exolab.castor.xml.ValidationException vex) {
			return false;
		}
		return true;
	}

	public void marshal(
			final java.io.Writer out)
					throws org.exolab.castor.xml.MarshalException, org.exolab.castor.xml.ValidationException {
		// Castor's Marshaller writes this object's XML form to the writer; the next overload emits
		// it as SAX events instead.
		org.exolab.castor.xml.Marshaller.marshal(this, out);
	}

	public void marshal(
			final org.xml.sax.ContentHandler handler)
					throws java.io.IOException, org.exolab.castor.xml.MarshalException, org.exolab.castor.xml.ValidationException {
		org.exolab.castor.xml.Marshaller.marshal(this, handler);
	}

	public void setDotGeneral(
			final DotGeneral dotGeneral) {
		this._dotGeneral = dotGeneral;
	}

	public void setDotMarkDetails(
			final DotMarkDetails dotMarkDetails) {
		this._dotMarkDetails = dotMarkDetails;
	}

	public void setDotMarks(
			final DotMarks dotMarks) {
		this._dotMarks = dotMarks;
	}

	public static PartialDotMarkField unmarshal(
			final java.io.Reader reader)
					throws org.exolab.castor.xml.MarshalException, org.exolab.castor.xml.ValidationException {
		// Castor builds a new instance from the XML in reader, and the cast holds because this
		// class is passed as the target.
		return (PartialDotMarkField) org.exolab.castor.xml.Unmarshaller.unmarshal(PartialDotMarkField.class, reader);
	}

	public void validate(
	)
			throws org.exolab.castor.xml.ValidationException {
		// A new Validator is created on each call and checks this object against the constraints
		// Castor has for its class. It throws ValidationException when one is broken.
		org.exolab.castor.xml.Validator validator = new org.exolab.castor.xml.Validator();
		validator.validate(this);
	}

}
