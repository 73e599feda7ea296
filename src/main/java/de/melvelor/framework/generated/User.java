/*
 * Carries one user's record as a Castor-mapped bean: the strings id, username and password, plus
 * five int settings. An int cannot be null, so each int has a paired _has_ flag. The setter stores
 * the value and raises the flag, and the delete method lowers it. Callers can then tell an unset
 * value from a stored zero through the has methods. The strings use null for unset. marshal and
 * the static unmarshal convert the object to and from XML, and isValid reports whether validate
 * passes.
 */
package de.melvelor.framework.generated;

import org.exolab.castor.xml.MarshalException;
import org.exolab.castor.xml.Marshaller;
import org.exolab.castor.xml.Unmarshaller;
import org.exolab.castor.xml.ValidationException;
import org.exolab.castor.xml.Validator;

public class User implements java.io.Serializable {

	private java.lang.String _id;
	private java.lang.String _username;
	private java.lang.String _password;
	private int _readaccess;
	/**
	 * True only after setReadaccess has run. Every _has_ field in this class follows the same
	 * pattern.
	 */
	private boolean _has_readaccess;
	private int _writeaccess;
	private boolean _has_writeaccess;
	private int _standard;
	private boolean _has_standard;
	private int _autologoutseconds;
	private boolean _has_autologoutseconds;
	private int _eltromatservice;
	private boolean _has_eltromatservice;

	public User() {
		super();
	}

	/**
	 * Lowers the flag only. The stored value stays, so getAutologoutseconds still returns it and
	 * callers must check hasAutologoutseconds first. The other delete methods behave the same way.
	 */
	public void deleteAutologoutseconds() {
		this._has_autologoutseconds = false;
	}

	public void deleteEltromatservice() {
		this._has_eltromatservice = false;
	}

	public void deleteReadaccess() {
		this._has_readaccess = false;
	}

	public void deleteStandard() {
		this._has_standard = false;
	}

	public void deleteWriteaccess() {
		this._has_writeaccess = false;
	}

	/**
	 * Returns 0 before any set, because the field is an int left at its default.
	 */
	public int getAutologoutseconds() {
		return this._autologoutseconds;
	}

	public int getEltromatservice() {
		return this._eltromatservice;
	}

	public java.lang.String getId() {
		return this._id;
	}

	public java.lang.String getPassword() {
		return this._password;
	}

	public int getReadaccess() {
		return this._readaccess;
	}

	public int getStandard() {
		return this._standard;
	}

	public java.lang.String getUsername() {
		return this._username;
	}

	public int getWriteaccess() {
		return this._writeaccess;
	}

	public boolean hasAutologoutseconds() {
		return this._has_autologoutseconds;
	}

	public boolean hasEltromatservice() {
		return this._has_eltromatservice;
	}

	public boolean hasReadaccess() {
		return this._has_readaccess;
	}

	public boolean hasStandard() {
		return this._has_standard;
	}

	public boolean hasWriteaccess() {
		return this._has_writeaccess;
	}

	/**
	 * Turns the ValidationException from validate into false instead of letting it propagate.
	 */
	public boolean isValid() {
		try {
			validate();
		} catch (ValidationException vex) {
			return false;
		}
		return true;
	}

	public void marshal(java.io.Writer out) throws MarshalException,
			ValidationException {

		Marshaller.marshal(this, out);
	}

	public void marshal(org.xml.sax.ContentHandler handler)
			throws java.io.IOException, MarshalException, ValidationException {

		Marshaller.marshal(this, handler);
	}

	/**
	 * Sets both the value and the flag, so even a value of 0 counts as present.
	 */
	public void setAutologoutseconds(int autologoutseconds) {
		this._autologoutseconds = autologoutseconds;
		this._has_autologoutseconds = true;
	}

	public void setEltromatservice(int eltromatservice) {
		this._eltromatservice = eltromatservice;
		this._has_eltromatservice = true;
	}

	public void setId(java.lang.String id) {
		this._id = id;
	}

	public void setPassword(java.lang.String password) {
		this._password = password;
	}

	public void setReadaccess(int readaccess) {
		this._readaccess = readaccess;
		this._has_readaccess = true;
	}

	public void setStandard(int standard) {
		this._standard = standard;
		this._has_standard = true;
	}

	public void setUsername(java.lang.String username) {
		this._username = username;
	}

	public void setWriteaccess(int writeaccess) {
		this._writeaccess = writeaccess;
		this._has_writeaccess = true;
	}

	public static User unmarshal(java.io.Reader reader)
			throws MarshalException, ValidationException {
		return (User) Unmarshaller.unmarshal(User.class, reader);
	}

	public void validate() throws ValidationException {
		Validator validator = new Validator();
		validator.validate(this);
	}

}
