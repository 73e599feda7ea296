package de.melvelor.register.persistence.hmi.generated;

import org.exolab.castor.xml.Marshaller;
import org.exolab.castor.xml.Unmarshaller;
import org.exolab.castor.xml.Validator;

/**
 * Class HMIServerConfig.
 */
public class HMIServerConfig implements java.io.Serializable {

	/**
	 * Version.
	 */
	private java.lang.String _version;

	/**
	 * Data path.
	 */
	private java.lang.String _dataPath;

	/**
	 * Log file path.
	 */
	private java.lang.String _msgLogPath;

	/**
	 * RCI server address.
	 */
	private java.lang.String _rciServerAddress;

	/**
	 * RCI server port.
	 */
	private int _rciServerPort;

	/**
	 * keeps track of state for field: _rciServerPort
	 */
	private boolean _has_rciServerPort;

	// ----------------/
	// - Constructors -/
	// ----------------/

	public HMIServerConfig() {
		super();
	}

	/**
	 * Method deleteRciServerPort.
	 */
	public void deleteRciServerPort() {
		// Only the flag is cleared. _rciServerPort keeps its old value, which getRciServerPort
		// still returns and which equals and hashCode still compare.
		this._has_rciServerPort = false;
	}

	/**
	 * Overrides the java.lang.Object.equals method.
	 * 
	 * @param obj
	 * @return true if the objects are equal.
	 */
	@Override
	public boolean equals(final java.lang.Object obj) {
		// Fields are compared in declaration order, and the first mismatch returns false. For each
		// String field, both null counts as equal, one null as unequal, and the same reference
		// skips the deeper check.
		if (this == obj) {
			return true;
		}
		if (obj instanceof HMIServerConfig) {
			final HMIServerConfig temp = (HMIServerConfig) obj;
			if (this._version != null) {
				if (temp._version == null) {
					return false;
				}
				if (this._version != temp._version) {
					// startingToCycle marks the value as being visited and reports whether it
					// already was, which stops endless recursion in nested comparisons. Every
					// handle taken here must be released on every exit path, or later comparisons
					// of the same object would wrongly see a cycle.
					final boolean thcycle = org.castor.core.util.CycleBreaker
							.startingToCycle(this._version);
					final boolean tmcycle = org.castor.core.util.CycleBreaker
							.startingToCycle(temp._version);
					// If only one side is already being visited, the values count as unequal, and
					// only the side that was newly marked is released.
					if (thcycle != tmcycle) {
						if (!thcycle) {
							org.castor.core.util.CycleBreaker
									.releaseCycleHandle(this._version);
						}
						if (!tmcycle) {
							org.castor.core.util.CycleBreaker
									.releaseCycleHandle(temp._version);
						}
						return false;
					}
					// When both sides are already being visited, the field counts as equal and the
					// deeper check is skipped.
					if (!thcycle) {
						if (!this._version.equals(temp._version)) {
							org.castor.core.util.CycleBreaker
									.releaseCycleHandle(this._version);
							org.castor.core.util.CycleBreaker
									.releaseCycleHandle(temp._version);
							return false;
						}
						org.castor.core.util.CycleBreaker
								.releaseCycleHandle(this._version);
						org.castor.core.util.CycleBreaker
								.releaseCycleHandle(temp._version);
					}
				}
			} else if (temp._version != null) {
				return false;
			}
			if (this._dataPath != null) {
				if (temp._dataPath == null) {
					return false;
				}
				if (this._dataPath != temp._dataPath) {
					final boolean thcycle = org.castor.core.util.CycleBreaker
							.startingToCycle(this._dataPath);
					final boolean tmcycle = org.castor.core.util.CycleBreaker
							.startingToCycle(temp._dataPath);
					if (thcycle != tmcycle) {
						if (!thcycle) {
							org.castor.core.util.CycleBreaker
									.releaseCycleHandle(this._dataPath);
						}
						if (!tmcycle) {
							org.castor.core.util.CycleBreaker
									.releaseCycleHandle(temp._dataPath);
						}
						return false;
					}
					if (!thcycle) {
						if (!this._dataPath.equals(temp._dataPath)) {
							org.castor.core.util.CycleBreaker
									.releaseCycleHandle(this._dataPath);
							org.castor.core.util.CycleBreaker
									.releaseCycleHandle(temp._dataPath);
							return false;
						}
						org.castor.core.util.CycleBreaker
								.releaseCycleHandle(this._dataPath);
						org.castor.core.util.CycleBreaker
								.releaseCycleHandle(temp._dataPath);
					}
				}
			} else if (temp._dataPath != null) {
				return false;
			}
			if (this._msgLogPath != null) {
				if (temp._msgLogPath == null) {
					return false;
				}
				if (this._msgLogPath != temp._msgLogPath) {
					final boolean thcycle = org.castor.core.util.CycleBreaker
							.startingToCycle(this._msgLogPath);
					final boolean tmcycle = org.castor.core.util.CycleBreaker
							.startingToCycle(temp._msgLogPath);
					if (thcycle != tmcycle) {
						if (!thcycle) {
							org.castor.core.util.CycleBreaker
									.releaseCycleHandle(this._msgLogPath);
						}
						if (!tmcycle) {
							org.castor.core.util.CycleBreaker
									.releaseCycleHandle(temp._msgLogPath);
						}
						return false;
					}
					if (!thcycle) {
						if (!this._msgLogPath.equals(temp._msgLogPath)) {
							org.castor.core.util.CycleBreaker
									.releaseCycleHandle(this._msgLogPath);
							org.castor.core.util.CycleBreaker
									.releaseCycleHandle(temp._msgLogPath);
							return false;
						}
						org.castor.core.util.CycleBreaker
								.releaseCycleHandle(this._msgLogPath);
						org.castor.core.util.CycleBreaker
								.releaseCycleHandle(temp._msgLogPath);
					}
				}
			} else if (temp._msgLogPath != null) {
				return false;
			}
			if (this._rciServerAddress != null) {
				if (temp._rciServerAddress == null) {
					return false;
				}
				if (this._rciServerAddress != temp._rciServerAddress) {
					final boolean thcycle = org.castor.core.util.CycleBreaker
							.startingToCycle(this._rciServerAddress);
					final boolean tmcycle = org.castor.core.util.CycleBreaker
							.startingToCycle(temp._rciServerAddress);
					if (thcycle != tmcycle) {
						if (!thcycle) {
							org.castor.core.util.CycleBreaker
									.releaseCycleHandle(this._rciServerAddress);
						}
						if (!tmcycle) {
							org.castor.core.util.CycleBreaker
									.releaseCycleHandle(temp._rciServerAddress);
						}
						return false;
					}
					if (!thcycle) {
						if (!this._rciServerAddress
								.equals(temp._rciServerAddress)) {
							org.castor.core.util.CycleBreaker
									.releaseCycleHandle(this._rciServerAddress);
							org.castor.core.util.CycleBreaker
									.releaseCycleHandle(temp._rciServerAddress);
							return false;
						}
						org.castor.core.util.CycleBreaker
								.releaseCycleHandle(this._rciServerAddress);
						org.castor.core.util.CycleBreaker
								.releaseCycleHandle(temp._rciServerAddress);
					}
				}
			} else if (temp._rciServerAddress != null) {
				return false;
			}
			// Both the port and its set-flag must match. Two configs with a deleted port are
			// therefore still unequal if their leftover port values differ.
			if (this._rciServerPort != temp._rciServerPort) {
				return false;
			}
			if (this._has_rciServerPort != temp._has_rciServerPort) {
				return false;
			}
			return true;
		}
		return false;
	}

	/**
	 * Returns the value of field 'dataPath'.
	 * 
	 * @return String
	 */
	public java.lang.String getDataPath() {
		return this._dataPath;
	}

	/**
	 * Returns the value of field 'msgLogPath'.
	 * 
	 * @return String
	 */
	public java.lang.String getMsgLogPath() {
		return this._msgLogPath;
	}

	/**
	 * Returns the value of field 'rciServerAddress'.
	 * 
	 * @return String
	 */
	public java.lang.String getRciServerAddress() {
		return this._rciServerAddress;
	}

	/**
	 * Returns the value of field 'rciServerPort'.
	 * 
	 * @return int
	 */
	public int getRciServerPort() {
		return this._rciServerPort;
	}

	/**
	 * Returns the value of field 'version'.
	 * 
	 * @return String
	 */
	public java.lang.String getVersion() {
		return this._version;
	}

	/**
	 * Method hasRciServerPort.
	 * 
	 * @return true if the field RciServerPort has been set
	 */
	public boolean hasRciServerPort() {
		return this._has_rciServerPort;
	}

	/**
	 * Overrides the java.lang.Object.hashCode method.
	 * 
	 * @return a hash code value for the object.
	 */
	@Override
	public int hashCode() {
		// Null fields and fields already being visited add nothing. Example: with only the port
		// set to 8080 and all strings null, the result is 37 * 17 + 8080 = 8709.
		int result = 17;
		if (_version != null
				&& !org.castor.core.util.CycleBreaker.startingToCycle(_version)) {
			result = 37 * result + _version.hashCode();
			org.castor.core.util.CycleBreaker.releaseCycleHandle(_version);
		}
		if (_dataPath != null
				&& !org.castor.core.util.CycleBreaker
						.startingToCycle(_dataPath)) {
			result = 37 * result + _dataPath.hashCode();
			org.castor.core.util.CycleBreaker.releaseCycleHandle(_dataPath);
		}
		if (_msgLogPath != null
				&& !org.castor.core.util.CycleBreaker
						.startingToCycle(_msgLogPath)) {
			result = 37 * result + _msgLogPath.hashCode();
			org.castor.core.util.CycleBreaker.releaseCycleHandle(_msgLogPath);
		}
		if (_rciServerAddress != null
				&& !org.castor.core.util.CycleBreaker
						.startingToCycle(_rciServerAddress)) {
			result = 37 * result + _rciServerAddress.hashCode();
			org.castor.core.util.CycleBreaker
					.releaseCycleHandle(_rciServerAddress);
		}
		// The port is hashed whether or not it was set. The set-flag is left out, which stays
		// consistent with equals because equal objects always have equal ports.
		result = 37 * result + _rciServerPort;
		return result;
	}

	/**
	 * Method isValid.
	 * 
	 * @return true if this object is valid according to the schema
	 */
	public boolean isValid() {
		// Any validation failure becomes false and its detail is dropped. Call validate directly
		// to see the reason.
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
	 * @param out
	 */
	public void marshal(final java.io.Writer out)
			throws org.exolab.castor.xml.MarshalException,
			org.exolab.castor.xml.ValidationException {
		Marshaller.marshal(this, out);
	}

	/**
	 * Method marshal.
	 * 
	 * @param handler
	 */
	public void marshal(final org.xml.sax.ContentHandler handler)
			throws java.io.IOException,
			org.exolab.castor.xml.MarshalException,
			org.exolab.castor.xml.ValidationException {
		Marshaller.marshal(this, handler);
	}

	/**
	 * Sets the value of field 'dataPath'.
	 * 
	 * @param dataPath
	 *            the value of field 'dataPath'.
	 */
	public void setDataPath(final java.lang.String dataPath) {
		this._dataPath = dataPath;
	}

	/**
	 * Sets the value of field 'msgLogPath'.
	 * 
	 * @param msgLogPath
	 *            the value of field 'msgLogPath'.
	 */
	public void setMsgLogPath(final java.lang.String msgLogPath) {
		this._msgLogPath = msgLogPath;
	}

	/**
	 * Sets the value of field 'rciServerAddress'.
	 * 
	 * @param rciServerAddress
	 *            the value of field 'rciServerAddress'.
	 */
	public void setRciServerAddress(final java.lang.String rciServerAddress) {
		this._rciServerAddress = rciServerAddress;
	}

	/**
	 * Sets the value of field 'rciServerPort'.
	 * 
	 * @param rciServerPort
	 *            the value of field 'rciServerPort'.
	 */
	public void setRciServerPort(final int rciServerPort) {
		this._rciServerPort = rciServerPort;
		// An int cannot be null, so this flag is what records that a port was given.
		// hasRciServerPort reads it.
		this._has_rciServerPort = true;
	}

	/**
	 * Sets the value of field 'version'.
	 * 
	 * @param version
	 *            the value of field 'version'.
	 */
	public void setVersion(final java.lang.String version) {
		this._version = version;
	}

	/**
	 * Method unmarshal.
	 * 
	 * @param reader
	 * @return the unmarshaled HMIServerConfig
	 */
	public static HMIServerConfig unmarshal(final java.io.Reader reader)
			throws org.exolab.castor.xml.MarshalException,
			org.exolab.castor.xml.ValidationException {
		// The target class is passed to Castor, so the result is cast to that class.
		return (HMIServerConfig) Unmarshaller.unmarshal(HMIServerConfig.class,
				reader);
	}

	/**
	 * Method validate.
	 * 
	 * @throws org.exolab.castor.xml.ValidationException
	 *             if this object is an invalid instance according to the
	 *             schema
	 */
	public void validate() throws org.exolab.castor.xml.ValidationException {
		Validator validator = new Validator();
		validator.validate(this);
	}

}
