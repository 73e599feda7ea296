/*
 * Carries the register-control settings: two boolean switches and three long parameters, each
 * paired with a presence flag, plus four nested element objects where null means absent. Primitive
 * setters also raise the presence flag, and delete methods lower it. Castor reads and writes the
 * object as XML through marshal and the static unmarshal, and validate runs the Castor validator
 * over it. equals compares every value and flag and descends into the nested objects under
 * CycleBreaker, while hashCode mixes the values in declaration order.
 */
package de.melvelor.register.persistence.job.generated;

/**
 * Klasse zum abbuilden der Registerregelung
 */
public class RegisterControlType implements java.io.Serializable {
	private boolean _active;
	/**
	 * A boolean can't be null, so this flag records whether active was set; setActive raises it
	 * and deleteActive lowers it. The same pairing holds for the other four primitive settings.
	 */
	private boolean _has_active;

	private boolean _automaticMeasurandSelection;
	private boolean _has_automaticMeasurandSelection;

	/**
	 * For example, after setControlTuningFactor(5) and then deleteControlTuningFactor(),
	 * hasControlTuningFactor() is false while getControlTuningFactor() still returns 5, because
	 * delete touches only the flag.
	 */
	private long _controlTuningFactor;
	private boolean _has_controlTuningFactor;

	private long _controlParametersetForward;
	private boolean _has_controlParametersetForward;

	private long _controlParametersetBackward;
	private boolean _has_controlParametersetBackward;

	/**
	 * Nested settings are plain references, and null means the element is absent. Setters store
	 * the given object without copying it, so later changes to that object show through here.
	 */
	private SetValuesMm _setValuesMm;

	private TolerancesMm _tolerancesMm;

	private InsetterLevel _insetterLevel;

	private BacksidePrintunitParameter _backsidePrintunitParameter;

	public RegisterControlType() {

		super();
	}

	/**
	 * Lowers only the flag. The stored value stays and still takes part in equals and hashCode.
	 */
	public void deleteActive() {
		this._has_active = false;
	}

	public void deleteAutomaticMeasurandSelection() {
		this._has_automaticMeasurandSelection = false;
	}

	public void deleteControlParametersetBackward() {
		this._has_controlParametersetBackward = false;
	}

	public void deleteControlParametersetForward() {
		this._has_controlParametersetForward = false;
	}

	public void deleteControlTuningFactor() {
		this._has_controlTuningFactor = false;
	}

	@Override
	public boolean equals(final java.lang.Object obj) {
		if (this == obj) {
			return true;
		}

		if (obj instanceof RegisterControlType) {
			RegisterControlType temp = (RegisterControlType) obj;
			// Each primitive value is compared before its flag, and both must match. Two objects
			// that both deleted a setting still differ if the values left behind differ.
			if (this._active != temp._active) {
				return false;
			}
			if (this._has_active != temp._has_active) {
				return false;
			}
			if (this._automaticMeasurandSelection != temp._automaticMeasurandSelection) {
				return false;
			}
			if (this._has_automaticMeasurandSelection != temp._has_automaticMeasurandSelection) {
				return false;
			}
			if (this._controlTuningFactor != temp._controlTuningFactor) {
				return false;
			}
			if (this._has_controlTuningFactor != temp._has_controlTuningFactor) {
				return false;
			}
			if (this._controlParametersetForward != temp._controlParametersetForward) {
				return false;
			}
			if (this._has_controlParametersetForward != temp._has_controlParametersetForward) {
				return false;
			}
			if (this._controlParametersetBackward != temp._controlParametersetBackward) {
				return false;
			}
			if (this._has_controlParametersetBackward != temp._has_controlParametersetBackward) {
				return false;
			}
			// Each nested field is matched the same way. Both null counts as equal, and only one
			// null does not. The same instance is equal without further work; otherwise the
			// objects' own equals decides.
			if (this._setValuesMm != null) {
				if (temp._setValuesMm == null) {
					return false;
				} else if (this._setValuesMm != temp._setValuesMm) {
					// startingToCycle says whether this object is already being compared further
					// up the call, and registers it if not. Only handles registered here are
					// released, so an outer comparison keeps its own.
					final boolean thcycle = org.castor.core.util.CycleBreaker
							.startingToCycle(this._setValuesMm);
					final boolean tmcycle = org.castor.core.util.CycleBreaker
							.startingToCycle(temp._setValuesMm);
					if (thcycle != tmcycle) {
						// they can't be equal !!
						if (!thcycle) {
							org.castor.core.util.CycleBreaker
									.releaseCycleHandle(this._setValuesMm);
						}
						if (!tmcycle) {
							org.castor.core.util.CycleBreaker
									.releaseCycleHandle(temp._setValuesMm);
						}
						return false;
					}
					// When both sides are already in progress, the nested comparison is skipped
					// and the field counts as equal. This is what ends recursion through objects
					// that refer back to each other.
					if (!thcycle) {
						// Both handles are released on the failing path as well as on success, so
						// no registration outlives this call.
						if (!this._setValuesMm.equals(temp._setValuesMm)) {
							org.castor.core.util.CycleBreaker
									.releaseCycleHandle(this._setValuesMm);
							org.castor.core.util.CycleBreaker
									.releaseCycleHandle(temp._setValuesMm);
							return false;
						}
						org.castor.core.util.CycleBreaker
								.releaseCycleHandle(this._setValuesMm);
						org.castor.core.util.CycleBreaker
								.releaseCycleHandle(temp._setValuesMm);
					}
				}
			} else {
				if (temp._setValuesMm != null) {
					return false;
				}
			}
			if (this._tolerancesMm != null) {
				if (temp._tolerancesMm == null) {
					return false;
				} else if (this._tolerancesMm != temp._tolerancesMm) {
					final boolean thcycle = org.castor.core.util.CycleBreaker
							.startingToCycle(this._tolerancesMm);
					final boolean tmcycle = org.castor.core.util.CycleBreaker
							.startingToCycle(temp._tolerancesMm);
					if (thcycle != tmcycle) {
						// they can't be equal !!
						if (!thcycle) {
							org.castor.core.util.CycleBreaker
									.releaseCycleHandle(this._tolerancesMm);
						}
						if (!tmcycle) {
							org.castor.core.util.CycleBreaker
									.releaseCycleHandle(temp._tolerancesMm);
						}
						return false;
					}
					if (!thcycle) {
						if (!this._tolerancesMm.equals(temp._tolerancesMm)) {
							org.castor.core.util.CycleBreaker
									.releaseCycleHandle(this._tolerancesMm);
							org.castor.core.util.CycleBreaker
									.releaseCycleHandle(temp._tolerancesMm);
							return false;
						}
						org.castor.core.util.CycleBreaker
								.releaseCycleHandle(this._tolerancesMm);
						org.castor.core.util.CycleBreaker
								.releaseCycleHandle(temp._tolerancesMm);
					}
				}
			} else {
				if (temp._tolerancesMm != null) {
					return false;
				}
			}
			if (this._insetterLevel != null) {
				if (temp._insetterLevel == null) {
					return false;
				} else if (this._insetterLevel != temp._insetterLevel) {
					final boolean thcycle = org.castor.core.util.CycleBreaker
							.startingToCycle(this._insetterLevel);
					final boolean tmcycle = org.castor.core.util.CycleBreaker
							.startingToCycle(temp._insetterLevel);
					if (thcycle != tmcycle) {
						// they can't be equal !!
						if (!thcycle) {
							org.castor.core.util.CycleBreaker
									.releaseCycleHandle(this._insetterLevel);
						}
						if (!tmcycle) {
							org.castor.core.util.CycleBreaker
									.releaseCycleHandle(temp._insetterLevel);
						}
						return false;
					}
					if (!thcycle) {
						if (!this._insetterLevel.equals(temp._insetterLevel)) {
							org.castor.core.util.CycleBreaker
									.releaseCycleHandle(this._insetterLevel);
							org.castor.core.util.CycleBreaker
									.releaseCycleHandle(temp._insetterLevel);
							return false;
						}
						org.castor.core.util.CycleBreaker
								.releaseCycleHandle(this._insetterLevel);
						org.castor.core.util.CycleBreaker
								.releaseCycleHandle(temp._insetterLevel);
					}
				}
			} else {
				if (temp._insetterLevel != null) {
					return false;
				}
			}
			if (this._backsidePrintunitParameter != null) {
				if (temp._backsidePrintunitParameter == null) {
					return false;
				} else if (this._backsidePrintunitParameter != temp._backsidePrintunitParameter) {
					final boolean thcycle = org.castor.core.util.CycleBreaker
							.startingToCycle(this._backsidePrintunitParameter);
					final boolean tmcycle = org.castor.core.util.CycleBreaker
							.startingToCycle(temp._backsidePrintunitParameter);
					if (thcycle != tmcycle) {
						// they can't be equal !!
						if (!thcycle) {
							org.castor.core.util.CycleBreaker
									.releaseCycleHandle(this._backsidePrintunitParameter);
						}
						if (!tmcycle) {
							org.castor.core.util.CycleBreaker
									.releaseCycleHandle(temp._backsidePrintunitParameter);
						}
						return false;
					}
					if (!thcycle) {
						if (!this._backsidePrintunitParameter
								.equals(temp._backsidePrintunitParameter)) {
							org.castor.core.util.CycleBreaker
									.releaseCycleHandle(this._backsidePrintunitParameter);
							org.castor.core.util.CycleBreaker
									.releaseCycleHandle(temp._backsidePrintunitParameter);
							return false;
						}
						org.castor.core.util.CycleBreaker
								.releaseCycleHandle(this._backsidePrintunitParameter);
						org.castor.core.util.CycleBreaker
								.releaseCycleHandle(temp._backsidePrintunitParameter);
					}
				}
			} else {
				if (temp._backsidePrintunitParameter != null) {
					return false;
				}
			}
			return true;
		}
		return false;
	}

	/**
	 * Returns the stored value whether or not hasActive() is true; isActive returns the same
	 * field.
	 */
	public boolean getActive() {
		return this._active;
	}

	public boolean getAutomaticMeasurandSelection() {
		return this._automaticMeasurandSelection;
	}

	public BacksidePrintunitParameter getBacksidePrintunitParameter() {
		return this._backsidePrintunitParameter;
	}

	public long getControlParametersetBackward() {
		return this._controlParametersetBackward;
	}

	public long getControlParametersetForward() {
		return this._controlParametersetForward;
	}

	public long getControlTuningFactor() {
		return this._controlTuningFactor;
	}

	public InsetterLevel getInsetterLevel() {
		return this._insetterLevel;
	}

	public SetValuesMm getSetValuesMm() {
		return this._setValuesMm;
	}

	public TolerancesMm getTolerancesMm() {
		return this._tolerancesMm;
	}

	public boolean hasActive() {
		return this._has_active;
	}

	public boolean hasAutomaticMeasurandSelection() {
		return this._has_automaticMeasurandSelection;
	}

	public boolean hasControlParametersetBackward() {
		return this._has_controlParametersetBackward;
	}

	public boolean hasControlParametersetForward() {
		return this._has_controlParametersetForward;
	}

	public boolean hasControlTuningFactor() {
		return this._has_controlTuningFactor;
	}

	@Override
	public int hashCode() {
		// Presence flags are left out of the hash, which still agrees with equals because equal
		// objects also have equal values. With all defaults (both switches false, every long 0, no
		// nested objects) the steps give 630, 23311, 862507, 31912759 and finally 1180772083.
		int result = 17;
		// A boolean adds 0 when true and 1 when false.
		result = 37 * result + (_active ? 0 : 1);
		result = 37 * result + (_automaticMeasurandSelection ? 0 : 1);
		// A long folds its upper 32 bits onto the lower ones before the cast. For -1 the two
		// halves cancel and the field adds 0; for 5 it adds 5.
		result = 37 * result
				+ (int) (_controlTuningFactor ^ (_controlTuningFactor >>> 32));
		result = 37
				* result
				+ (int) (_controlParametersetForward ^ (_controlParametersetForward >>> 32));
		result = 37
				* result
				+ (int) (_controlParametersetBackward ^ (_controlParametersetBackward >>> 32));
		// A nested object adds its own hash only when it is present and not already being hashed
		// further up the call. Otherwise it is skipped and the result is unchanged, which ends
		// recursion through self-referring objects.
		if (_setValuesMm != null
				&& !org.castor.core.util.CycleBreaker
						.startingToCycle(_setValuesMm)) {
			result = 37 * result + _setValuesMm.hashCode();
			org.castor.core.util.CycleBreaker
					.releaseCycleHandle(_setValuesMm);
		}

		if (_tolerancesMm != null
				&& !org.castor.core.util.CycleBreaker
						.startingToCycle(_tolerancesMm)) {
			result = 37 * result + _tolerancesMm.hashCode();
			org.castor.core.util.CycleBreaker
					.releaseCycleHandle(_tolerancesMm);
		}

		if (_insetterLevel != null
				&& !org.castor.core.util.CycleBreaker
						.startingToCycle(_insetterLevel)) {
			result = 37 * result + _insetterLevel.hashCode();
			org.castor.core.util.CycleBreaker
					.releaseCycleHandle(_insetterLevel);
		}

		if (_backsidePrintunitParameter != null
				&& !org.castor.core.util.CycleBreaker
						.startingToCycle(_backsidePrintunitParameter)) {
			result = 37 * result + _backsidePrintunitParameter.hashCode();
			org.castor.core.util.CycleBreaker
					.releaseCycleHandle(_backsidePrintunitParameter);
		}

		return result;
	}

	public boolean isActive() {
		return this._active;
	}

	public boolean isAutomaticMeasurandSelection() {
		return this._automaticMeasurandSelection;
	}

	/**
	 * Turns a ValidationException from validate into false; other exceptions still propagate.
	 */
	public boolean isValid() {
		try {
			this.validate();
		} catch (final org.exolab.castor.xml.ValidationException vex) {
			return false;
		}
		return true;
	}

	/**
	 * Hands this object to Castor's Marshaller, which writes it as XML to out.
	 */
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

	/**
	 * Storing a value also raises the presence flag, so setting the value to false still counts as
	 * present.
	 */
	public void setActive(final boolean active) {
		this._active = active;
		this._has_active = true;
	}

	public void setAutomaticMeasurandSelection(
			final boolean automaticMeasurandSelection) {
		this._automaticMeasurandSelection = automaticMeasurandSelection;
		this._has_automaticMeasurandSelection = true;
	}

	/**
	 * Object-valued setters keep no flag; passing null removes the element.
	 */
	public void setBacksidePrintunitParameter(
			final BacksidePrintunitParameter backsidePrintunitParameter) {
		this._backsidePrintunitParameter = backsidePrintunitParameter;
	}

	public void setControlParametersetBackward(
			final long controlParametersetBackward) {
		this._controlParametersetBackward = controlParametersetBackward;
		this._has_controlParametersetBackward = true;
	}

	public void setControlParametersetForward(
			final long controlParametersetForward) {
		this._controlParametersetForward = controlParametersetForward;
		this._has_controlParametersetForward = true;
	}

	public void setControlTuningFactor(final long controlTuningFactor) {
		this._controlTuningFactor = controlTuningFactor;
		this._has_controlTuningFactor = true;
	}

	public void setInsetterLevel(final InsetterLevel insetterLevel) {
		this._insetterLevel = insetterLevel;
	}

	public void setSetValuesMm(final SetValuesMm setValuesMm) {
		this._setValuesMm = setValuesMm;
	}

	public void setTolerancesMm(final TolerancesMm tolerancesMm) {
		this._tolerancesMm = tolerancesMm;
	}

	/**
	 * Castor reads XML from reader into a new RegisterControlType. RegisterControl hides this
	 * method with its own unmarshal that returns the subclass.
	 */
	public static RegisterControlType unmarshal(final java.io.Reader reader)
			throws org.exolab.castor.xml.MarshalException,
			org.exolab.castor.xml.ValidationException {
		return (RegisterControlType) org.exolab.castor.xml.Unmarshaller
				.unmarshal(
						de.melvelor.register.persistence.job.generated.RegisterControlType.class,
						reader);
	}

	/**
	 * Runs a new Castor Validator over this object and throws ValidationException when the check
	 * fails; isValid wraps this call.
	 */
	public void validate() throws org.exolab.castor.xml.ValidationException {
		final org.exolab.castor.xml.Validator validator = new org.exolab.castor.xml.Validator();
		validator.validate(this);
	}

}
