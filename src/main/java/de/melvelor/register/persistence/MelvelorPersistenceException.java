/*
 * Defines the persistence error codes and an exception that carries one of them, optionally with a
 * cause and message arguments, by passing them unchanged to AbstractMacioException.
 */
package de.melvelor.register.persistence;

import de.macio.commons.exceptions.AbstractMacioException;

public class MelvelorPersistenceException extends AbstractMacioException {
	/**
	 * Each constant is a short code for the first constructor argument; all the values are
	 * distinct, and UNKNOWN_ERROR is the only negative one.
	 */
	public static final short UNKNOWN_ERROR = -1;
	public static final short VALIDATION_ERROR = 4001;
	public static final short UNMARSHALLING_FAILED = 4002;
	public static final short MEMBER_ITEM_DEFAULT_FILE_NOT_FOUND = 4000;
	public static final short MARSHALLING_DATA_FAILED = 4016;
	public static final short UI_SETTINGS_READ_FAILED = 1002;
	public static final short JOB_ID_ALREADY_EXISTS = 4013;
	public static final short JOB_UNMARSHAL_ERROR = 4005;
	public static final short JOB_IS_NULL = 4008;
	public static final short JOB_SAVE_FAILED = 2041;
	public static final short JOB_REMOVING_FAILED = 4011;
	public static final short JOB_MARSHAL_ERROR = 4006;
	public static final short FILE_NOT_FOUND = 4014;
	public static final short CLONE_DATA_MODEL_FAILED = 2067;

	private static final long serialVersionUID = 1L;

	public MelvelorPersistenceException(short arg0) {
		super(arg0);
	}

	/**
	 * arg1 holds the arguments for the error and goes to the superclass unchanged.
	 */
	public MelvelorPersistenceException(short arg0, Object[] arg1) {
		super(arg0, arg1);
	}

	public MelvelorPersistenceException(short arg0, Throwable arg1) {
		super(arg0, arg1);
	}

	public MelvelorPersistenceException(short arg0, Throwable arg1, Object arg2[]) {
		super(arg0, arg1, arg2);
	}

	public String getUnitCode() {
		return "";
	}

}
