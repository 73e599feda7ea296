package de.melvelor.register.persistence.diagnosticsdata.generated;

import java.util.ArrayList;

import org.exolab.castor.xml.Marshaller;
import org.exolab.castor.xml.Unmarshaller;

/**
 * Holds the session list. Only the addSession paths enforce the cap of 100 entries.
 */
public class DiagnosticsDataType
implements java.io.Serializable {

    // --------------------------/
    // - Class/Member Variables -/
    // --------------------------/

    private java.util.List<Session> _session;

    // ----------------/
    // - Constructors -/
    // ----------------/

    public DiagnosticsDataType() {
        super();
        // The list starts empty and non-null. Nothing in this class sets it to null, so the null
        // branches in equals and hashCode do not trigger for objects built here.
        this._session = new ArrayList<Session>();
    }

    // -----------/
    // - Methods -/
    // -----------/

    /**
     * 
     * 
     * @param vSession
     */
    public void addSession(final Session vSession)
            throws IndexOutOfBoundsException {
        // The cap is checked before inserting, so a full list throws IndexOutOfBoundsException
        // even though no index is involved.
        if (_session.size() >= 100) {
            throw new IndexOutOfBoundsException(
                    "addSession has a maximum of 100");
        }
        _session.add(vSession);
    }

    /**
     * 
     * 
     * @param index
     * @param vSession
     */
    public void addSession(final int index, final Session vSession)
            throws IndexOutOfBoundsException {
        if (_session.size() >= 100) {
            throw new IndexOutOfBoundsException(
                    "addSession has a maximum of 100");
        }
        // ArrayList also throws IndexOutOfBoundsException here when index is below 0 or above the
        // current size.
        _session.add(index, vSession);
    }

    /**
     * Method enumerateSession.
     * 
     * @return an Enumeration over all possible elements of
     *         this collection
     */
    public java.util.Enumeration<? extends Session> enumerateSession()
    {
        // enumerateSession and iterateSession walk the live list. Changing the list while one is
        // in use makes the next step throw ConcurrentModificationException.
        return java.util.Collections.enumeration(_session);
    }

    public boolean equals(java.lang.Object obj) {
        if (this == obj) {
            return true;
        }

        if (obj instanceof DiagnosticsDataType) {

            DiagnosticsDataType temp = (DiagnosticsDataType) obj;
            if (this._session != null) {
                if (temp._session == null) {
                    return false;
                } else if (this._session != temp._session) {
                    // CycleBreaker marks each list as being compared. True means it is already
                    // under comparison further up the stack, and comparing it again would never
                    // end. Every handle this call took must be released on each return path.
                    boolean thcycle = org.castor.core.util.CycleBreaker
                            .startingToCycle(_session);
                    boolean tmcycle = org.castor.core.util.CycleBreaker
                            .startingToCycle(temp._session);
                    if (thcycle != tmcycle) {
                        if (!thcycle) {
                            org.castor.core.util.CycleBreaker
                                    .releaseCycleHandle(_session);
                        }
                        if (!tmcycle) {
                            org.castor.core.util.CycleBreaker
                                    .releaseCycleHandle(temp._session);
                        }
                        return false;
                    } else if (!thcycle) {
                        // List equality compares sessions pairwise in order with Session.equals.
                        if (!this._session.equals(temp._session)) {
                            org.castor.core.util.CycleBreaker
                                    .releaseCycleHandle(_session);
                            org.castor.core.util.CycleBreaker
                                    .releaseCycleHandle(temp._session);
                            return false;
                        } else {
                            org.castor.core.util.CycleBreaker
                                    .releaseCycleHandle(_session);
                            org.castor.core.util.CycleBreaker
                                    .releaseCycleHandle(temp._session);
                        }
                    }
                }
            } else if (temp._session != null) {
                return false;
            }
            return true;
        }
        return false;
    }

    /**
     * Method getSession.
     * 
     * @param index
     * @return the value of the Session at the given index
     */
    public Session getSession(final int index)
            throws IndexOutOfBoundsException {
        // check bounds for index
        if (index < 0 || index >= _session.size()) {
            // On an empty list the message reads "[0..-1]".
            throw new IndexOutOfBoundsException("getSession: Index value '"
                    + index + "' not in range [0.."
                    + (_session.size() - 1) + "]");
        }

        return (Session) _session.get(index);
    }

    /**
     * Method getSession.Returns the contents of the collection
     * in an Array.
     * <p>
     * Note: Just in case the collection contents are changing in
     * another thread, we pass a 0-length
     * Array of the correct type into the API call. This way we
     * <i>know</i> that the Array returned is of
     * exactly the correct length.
     * 
     * @return this collection as an Array
     */
    public Session[] getSession() {
        // Passing a zero-length array makes toArray allocate a new one of exact size. The array is
        // a copy, but the Session objects in it are shared with the list.
        Session[] array = new Session[0]
                ;
        return (Session[]) this._session
                .toArray(array);
    }

    /**
     * Method getSessionCount.
     * 
     * @return the size of this collection
     */
    public int getSessionCount() {
        return this._session.size();
    }

    public int hashCode() {
        int result_ = 17;

        if (this._session != null
                && !org.castor.core.util.CycleBreaker
                        .startingToCycle(_session)) {
            // Example: an empty list hashes to 1, giving 37*17+1 = 630. A list already being
            // hashed up the stack leaves 17.
            result_ = 37 * result_ + this._session.hashCode();
            org.castor.core.util.CycleBreaker
                    .releaseCycleHandle(_session);
        }

        return result_;
    }

    public boolean isValid() {
        try {
            validate();
        } catch (org.exolab.castor.xml.ValidationException vex) {
            return false;
        }
        return true;
    }

    /**
     * Method iterateSession.
     * 
     * @return an Iterator over all possible elements in this
     *         collection
     */
    public java.util.Iterator<? extends Session> iterateSession()
    {
        return this._session.iterator();
    }

    /**
     * 
     * 
     * @param out
     */
    public void marshal(final java.io.Writer out)

    throws org.exolab.castor.xml.MarshalException,
    org.exolab.castor.xml.ValidationException {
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
        Marshaller.marshal(this, handler);
    }

    public void removeAllSession() {
        this._session.clear();
    }

    /**
     * Method removeSession.
     * 
     * @param vSession
     * @return true if the object was removed from the
     *         collection.
     */
    public boolean removeSession(final Session vSession) {
        // remove matches with Session.equals, so it drops the first session equal in value, which
        // may be a different instance from the one passed.
        boolean removed = _session.remove(vSession);
        return removed;
    }

    /**
     * Method removeSessionAt.
     * 
     * @param index
     * @return the element removed from the collection
     */
    public Session removeSessionAt(final int index) {
        // There is no bounds check of its own; ArrayList throws IndexOutOfBoundsException for a
        // bad index.
        java.lang.Object obj = this._session.remove(index);
        return (Session) obj;
    }

    /**
     * 
     * 
     * @param index
     * @param vSession
     */
    public void setSession(final int index, final Session vSession)
            throws IndexOutOfBoundsException {
        // check bounds for index
        if (index < 0 || index >= _session.size()) {
            throw new IndexOutOfBoundsException("setSession: Index value '"
                    + index + "' not in range [0.."
                    + (_session.size() - 1) + "]");
        }

        // Replacing keeps the size, so the 100 cap is not involved.
        this._session.set(index, vSession);
    }

    /**
     * 
     * 
     * @param vSessionArray
     */
    public void setSession(final Session[] vSessionArray) {
        // -- copy array
        _session.clear();

        // The list is cleared before the array is read, so a null array throws
        // NullPointerException after the old sessions are gone. This path does not check the 100
        // cap.
        for (int i = 0; i < vSessionArray.length; i++) {
            this._session.add(vSessionArray[i]);
        }
    }

    /**
     * Method unmarshal
     * 
     * 
     * 
     * @param reader
     * @return the unmarshaled de.melvelor.register.persistence.diagnosticsdata.generated.DiagnosticsDataType
     */
    public static de.melvelor.register.persistence.diagnosticsdata.generated.DiagnosticsDataType unmarshal(
            final java.io.Reader reader)

    throws org.exolab.castor.xml.MarshalException,
    org.exolab.castor.xml.ValidationException {
        return (de.melvelor.register.persistence.diagnosticsdata.generated.DiagnosticsDataType) Unmarshaller
                .unmarshal(
                        de.melvelor.register.persistence.diagnosticsdata.generated.DiagnosticsDataType.class,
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
        org.exolab.castor.xml.Validator validator = new org.exolab.castor.xml.Validator();
        validator.validate(this);
    }

}
