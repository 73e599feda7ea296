/*
 * Holds one session record: an id, a version string, start and end dates, whether the end was
 * triggered, and a timeout count, with Castor's Marshaller, Unmarshaller and Validator for XML.
 * The three primitive fields cannot be null, so each has a has-flag that its setter sets and its
 * delete method clears. The object fields use null for absent. equals and hashCode both cover all
 * six values and all three flags. Around the object fields they use CycleBreaker, so that a field
 * already being compared or hashed further up is not entered again.
 */
package de.melvelor.register.persistence.diagnosticsdata.generated;

import org.exolab.castor.xml.Marshaller;
import org.exolab.castor.xml.Unmarshaller;

public class SessionType
implements java.io.Serializable {

    // --------------------------/
    // - Class/Member Variables -/
    // --------------------------/

    private long _id;

    /**
     * keeps track of whether primitive field 'id' has been
     * set
     */
    private boolean _hasid;

    /**
     * Version text. null means not set, and no has-flag tracks it.
     */
    private java.lang.String _version;

    /**
     * Session start. setStart stores the given Date reference itself, so later changes to that
     * Date show up here.
     */
    private java.util.Date _start;

    /**
     * Session end, set through setEnde. It stays null until then.
     */
    private java.util.Date _ende;

    /**
     * Meaningful only while _hasendTriggered is true; otherwise it keeps its default of false or a
     * value that has been deleted.
     */
    private boolean _endTriggered;

    /**
     * keeps track of whether primitive field 'endTriggered'
     * has been set
     */
    private boolean _hasendTriggered;

    /**
     * Number of timeouts for the session, written by setTimeout_exceptions. It is 0 by default
     * until then.
     */
    private int _timeout_exceptions;

    /**
     * keeps track of whether primitive field
     * 'timeout_exceptions' has been set
     */
    private boolean _hastimeout_exceptions;

    // ----------------/
    // - Constructors -/
    // ----------------/

    public SessionType() {
        // No field is assigned here, so all has-flags start false and all object fields start
        // null.
        super();
    }

    // -----------/
    // - Methods -/
    // -----------/

    /**
     * Method deleteEndTriggered
     * 
     */
    public void deleteEndTriggered() {
        // Only the flag is cleared. _endTriggered keeps its value, and equals and hashCode still
        // compare it.
        this._hasendTriggered = false;
    }

    /**
     * Method deleteId
     * 
     */
    public void deleteId() {
        // Clears only the flag. The old id stays and still counts in equals and hashCode.
        this._hasid = false;
    }

    /**
     * Method deleteTimeout_exceptions
     * 
     */
    public void deleteTimeout_exceptions() {
        // Clears only the flag. The old count stays in the field.
        this._hastimeout_exceptions = false;
    }

    /**
     * 
     * 
     * @param obj
     * @return true if the objects are equal.
     */
    public boolean equals(java.lang.Object obj) {
        // The same instance is equal without checking any fields.
        if (this == obj) {
            return true;
        }

        // Any SessionType, including subclasses such as Session, is compared field by field.
        // Objects of any other type are never equal.
        if (obj instanceof SessionType) {

            SessionType temp = (SessionType) obj;
            // Values and flags are compared separately, so a cleared flag with a stale value still
            // differs from a cleared flag with a different value.
            if (this._id != temp._id) {
                return false;
            }
            if (this._hasid != temp._hasid) {
                return false;
            }
            // Rule for each object field: both null is equal, and only one null is not equal. The
            // same reference is equal; otherwise the two values are compared with equals.
            if (this._version != null) {
                if (temp._version == null) {
                    return false;
                } else if (this._version != temp._version) {
                    // startingToCycle marks the object as in progress and reports whether it
                    // already was. Any handle taken here is released again before the method
                    // leaves.
                    boolean thcycle = org.castor.core.util.CycleBreaker
                            .startingToCycle(_version);
                    boolean tmcycle = org.castor.core.util.CycleBreaker
                            .startingToCycle(temp._version);
                    // If only one side is already in progress, the fields are treated as
                    // different.
                    if (thcycle != tmcycle) {
                        if (!thcycle) {
                            org.castor.core.util.CycleBreaker
                                    .releaseCycleHandle(_version);
                        }
                        if (!tmcycle) {
                            org.castor.core.util.CycleBreaker
                                    .releaseCycleHandle(temp._version);
                        }
                        return false;
                    } else if (!thcycle) {
                        // Reached only when neither side was already in progress. When both were,
                        // the field counts as equal without being compared.
                        if (!this._version.equals(temp._version)) {
                            org.castor.core.util.CycleBreaker
                                    .releaseCycleHandle(_version);
                            org.castor.core.util.CycleBreaker
                                    .releaseCycleHandle(temp._version);
                            return false;
                        } else {
                            org.castor.core.util.CycleBreaker
                                    .releaseCycleHandle(_version);
                            org.castor.core.util.CycleBreaker
                                    .releaseCycleHandle(temp._version);
                        }
                    }
                }
            } else if (temp._version != null) {
                return false;
            }
            // The start date follows the same null, reference and cycle rules as _version.
            if (this._start != null) {
                if (temp._start == null) {
                    return false;
                } else if (this._start != temp._start) {
                    boolean thcycle = org.castor.core.util.CycleBreaker
                            .startingToCycle(_start);
                    boolean tmcycle = org.castor.core.util.CycleBreaker
                            .startingToCycle(temp._start);
                    if (thcycle != tmcycle) {
                        if (!thcycle) {
                            org.castor.core.util.CycleBreaker
                                    .releaseCycleHandle(_start);
                        }
                        if (!tmcycle) {
                            org.castor.core.util.CycleBreaker
                                    .releaseCycleHandle(temp._start);
                        }
                        return false;
                    } else if (!thcycle) {
                        if (!this._start.equals(temp._start)) {
                            org.castor.core.util.CycleBreaker
                                    .releaseCycleHandle(_start);
                            org.castor.core.util.CycleBreaker
                                    .releaseCycleHandle(temp._start);
                            return false;
                        } else {
                            org.castor.core.util.CycleBreaker
                                    .releaseCycleHandle(_start);
                            org.castor.core.util.CycleBreaker
                                    .releaseCycleHandle(temp._start);
                        }
                    }
                }
            } else if (temp._start != null) {
                return false;
            }
            // The end date follows the same rules again.
            if (this._ende != null) {
                if (temp._ende == null) {
                    return false;
                } else if (this._ende != temp._ende) {
                    boolean thcycle = org.castor.core.util.CycleBreaker
                            .startingToCycle(_ende);
                    boolean tmcycle = org.castor.core.util.CycleBreaker
                            .startingToCycle(temp._ende);
                    if (thcycle != tmcycle) {
                        if (!thcycle) {
                            org.castor.core.util.CycleBreaker
                                    .releaseCycleHandle(_ende);
                        }
                        if (!tmcycle) {
                            org.castor.core.util.CycleBreaker
                                    .releaseCycleHandle(temp._ende);
                        }
                        return false;
                    } else if (!thcycle) {
                        if (!this._ende.equals(temp._ende)) {
                            org.castor.core.util.CycleBreaker
                                    .releaseCycleHandle(_ende);
                            org.castor.core.util.CycleBreaker
                                    .releaseCycleHandle(temp._ende);
                            return false;
                        } else {
                            org.castor.core.util.CycleBreaker
                                    .releaseCycleHandle(_ende);
                            org.castor.core.util.CycleBreaker
                                    .releaseCycleHandle(temp._ende);
                        }
                    }
                }
            } else if (temp._ende != null) {
                return false;
            }
            // The remaining primitives and their has-flags must match exactly.
            if (this._endTriggered != temp._endTriggered) {
                return false;
            }
            if (this._hasendTriggered != temp._hasendTriggered) {
                return false;
            }
            if (this._timeout_exceptions != temp._timeout_exceptions) {
                return false;
            }
            if (this._hastimeout_exceptions != temp._hastimeout_exceptions) {
                return false;
            }
            return true;
        }
        return false;
    }

    /**
     * @return the value of field 'EndTriggered'.
     */
    public boolean getEndTriggered() {
        return this._endTriggered;
    }

    /**
     * @return the value of field 'Ende'.
     */
    public java.util.Date getEnde() {
        return this._ende;
    }

    /**
     * @return the value of field 'Id'.
     */
    public long getId() {
        return this._id;
    }

    /**
     * @return the value of field 'Start'.
     */
    public java.util.Date getStart() {
        return this._start;
    }

    /**
     * @return the value of field 'Timeout_exceptions'.
     */
    public int getTimeout_exceptions() {
        return this._timeout_exceptions;
    }

    /**
     * @return the value of field 'Version'.
     */
    public java.lang.String getVersion() {
        return this._version;
    }

    /**
     * Method hasEndTriggered
     * 
     * 
     * 
     * @return true if at least one EndTriggered has been added
     */
    public boolean hasEndTriggered() {
        // True after setEndTriggered and until deleteEndTriggered.
        return this._hasendTriggered;
    }

    /**
     * Method hasId
     * 
     * 
     * 
     * @return true if at least one Id has been added
     */
    public boolean hasId() {
        // True after any setId call, including setId(0), until deleteId.
        return this._hasid;
    }

    /**
     * Method hasTimeout_exceptions
     * 
     * 
     * 
     * @return true if at least one Timeout_exceptions has been
     *         added
     */
    public boolean hasTimeout_exceptions() {
        return this._hastimeout_exceptions;
    }

    public int hashCode() {
        // Starts at 17 and folds each field in as result_ = 37 * result_ + value. It uses the same
        // fields that equals compares, so equal objects get the same hash.
        int result_ = 17;

        long tmp_id = this._id;
        // XORs the upper 32 bits of the id into the lower ones so that large ids still affect the
        // hash. For example, id 1 gives 37*17 + 1 = 630, and with hasid true the next line gives
        // 37*630 + 0 = 23310.
        result_ = 37 * result_ + ((int) (tmp_id ^ (tmp_id >>> 32)));
        // A true flag adds 0 and a false flag adds 1; the three boolean fields below do the same.
        result_ = 37 * result_ + (this._hasid ? 0 : 1);

        // Null object fields, and ones already in progress, are skipped entirely rather than
        // adding a placeholder value.
        if (this._version != null
                && !org.castor.core.util.CycleBreaker
                        .startingToCycle(_version)) {
            result_ = 37 * result_ + this._version.hashCode();
            org.castor.core.util.CycleBreaker
                    .releaseCycleHandle(_version);
        }

        if (this._start != null
                && !org.castor.core.util.CycleBreaker
                        .startingToCycle(_start)) {
            result_ = 37 * result_ + this._start.hashCode();
            org.castor.core.util.CycleBreaker
                    .releaseCycleHandle(_start);
        }

        if (this._ende != null
                && !org.castor.core.util.CycleBreaker
                        .startingToCycle(_ende)) {
            result_ = 37 * result_ + this._ende.hashCode();
            org.castor.core.util.CycleBreaker
                    .releaseCycleHandle(_ende);
        }

        result_ = 37 * result_ + (this._endTriggered ? 0 : 1);
        result_ = 37 * result_ + (this._hasendTriggered ? 0 : 1);
        // The timeout count is added as it is. int overflow in this sum just wraps around.
        result_ = 37 * result_ + this._timeout_exceptions;
        result_ = 37 * result_
                + (this._hastimeout_exceptions ? 0 : 1);

        return result_;
    }

    /**
     * Returns the value of field 'endTriggered'.
     * 
     * 
     * @return the value of field 'EndTriggered'.
     */
    public boolean isEndTriggered() {
        return this._endTriggered;
    }

    /**
     * Turns the ValidationException from validate into false instead of passing it on.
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
     * 
     * 
     * @param out
     */
    public void marshal(final java.io.Writer out)

    throws org.exolab.castor.xml.MarshalException,
    org.exolab.castor.xml.ValidationException {
        // Castor's static Marshaller writes this object as XML to the given writer.
        Marshaller.marshal(this, out);
    }

    /**
     * 
     * 
     * @param handler
     */
    public void marshal(final org.xml.sax.ContentHandler handler)

    throws java.io.IOException,
    org.exolab.castor.xml.MarshalException,
    org.exolab.castor.xml.ValidationException {
        // Does the same as the writer version but sends SAX events to the handler.
        Marshaller.marshal(this, handler);
    }

    /**
     * Sets the value of field 'endTriggered'.
     * 
     * 
     * @param endTriggered
     */
    public void setEndTriggered(final boolean endTriggered) {
        this._endTriggered = endTriggered;
        // Marks the field as present, so hasEndTriggered returns true.
        this._hasendTriggered = true;
    }

    /**
     * Sets the value of field 'ende'.
     * 
     * 
     * @param ende
     */
    public void setEnde(final java.util.Date ende) {
        // Unlike the primitive setters, this sets no flag; passing null makes the end absent
        // again.
        this._ende = ende;
    }

    /**
     * Sets the value of field 'id'.
     * 
     * 
     * @param id
     */
    public void setId(final long id) {
        this._id = id;
        // Any id, 0 included, marks the field as present.
        this._hasid = true;
    }

    /**
     * Sets the value of field 'start'.
     * 
     * 
     * @param start
     */
    public void setStart(final java.util.Date start) {
        this._start = start;
    }

    /**
     * Sets the value of field 'timeout_exceptions'.
     * 
     * 
     * @param timeout_exceptions
     */
    public void setTimeout_exceptions(final int timeout_exceptions
    ) {
        this._timeout_exceptions = timeout_exceptions;
        // Marks the count as present, so hasTimeout_exceptions returns true even for 0.
        this._hastimeout_exceptions = true;
    }

    /**
     * Sets the value of field 'version'.
     * 
     * 
     * @param version
     */
    public void setVersion(final java.lang.String version) {
        // Passing null makes the version absent again.
        this._version = version;
    }

    /**
     * Method unmarshal
     * 
     * 
     * 
     * @param reader
     * @return the unmarshaled de.melvelor.register.persistence.diagnosticsdata.generated.SessionType
     */
    public static de.melvelor.register.persistence.diagnosticsdata.generated.SessionType unmarshal(
            final java.io.Reader reader)

    throws org.exolab.castor.xml.MarshalException,
    org.exolab.castor.xml.ValidationException {
        // Castor builds a new SessionType from the XML read through the reader. The class argument
        // decides which type is returned.
        return (de.melvelor.register.persistence.diagnosticsdata.generated.SessionType) Unmarshaller
                .unmarshal(
                        de.melvelor.register.persistence.diagnosticsdata.generated.SessionType.class,
                        reader);
    }

    /**
     * Method validate
     * 
     * 
     * 
     * @throws
     *             org.exolab.castor.xml.ValidationException
     *             if this object is an invalid instance
     *             according to the schema
     */
    public void validate()
    throws org.exolab.castor.xml.ValidationException {
        // Creates a new Validator and checks this object with it. Any rule violation is thrown as
        // a ValidationException.
        org.exolab.castor.xml.Validator validator = new org.exolab.castor.xml.Validator();
        validator.validate(this);
    }

}
