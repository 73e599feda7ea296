/*
 * A persistence error identified by a short error code, optionally carrying a cause and
 * parameters, all handed to the AbstractMacioException base. The codes are plain short constants,
 * and the job and UI settings codes are package-private, so only this package can use them.
 */
package de.melvelor.register.persistence;

import de.macio.commons.exceptions.AbstractMacioException;

public class MelvelorPersistenceException extends AbstractMacioException {

    private static final long serialVersionUID = 1L;

    /** last Error Code 4016 */
    public static final short UNKNOWN_ERROR = -1;
    
    /**
     * The codes are not in numeric order, and UI_SETTINGS_READ_FAILED, JOB_SAVE_FAILED and
     * CLONE_DATA_MODEL_FAILED sit outside the 4000 range. Any new code needs checking against this
     * whole list for clashes.
     */
    public static final short VALIDATION_ERROR = 4001;
    public static final short UNMARSHALLING_FAILED = 4002;

    public static final short MEMBER_ITEM_DEFAULT_FILE_NOT_FOUND = 4000;

    public static final short MARSHALLING_DATA_FAILED = 4016;
    static final short UI_SETTINGS_READ_FAILED = 1002; 

    // ================================
    // JOB PERSISTENCE
    // -------------------------------
    static final short JOB_ID_ALREADY_EXISTS = 4013;
    static final short JOB_UNMARSHAL_ERROR = 4005;
    static final short JOB_IS_NULL = 4008;
    static final short JOB_SAVE_FAILED = 2041;
    static final short JOB_REMOVING_FAILED = 4011;
    static final short JOB_MARSHAL_ERROR = 4006;
    static final short FILE_NOT_FOUND = 4014;
    static final short CLONE_DATA_MODEL_FAILED = 2067;

    
    public MelvelorPersistenceException(short errorCode) {
        super(errorCode);
     }

    /**
     * The params travel with the code; for example, JobPersistenceManager passes the duplicate job
     * id along with JOB_ID_ALREADY_EXISTS.
     */
    public MelvelorPersistenceException(short errorCode, Object[] params) {
        super(errorCode, params);
    }

    public MelvelorPersistenceException(short errorCode, Throwable cause) {
        super(errorCode, cause);
    }

    public MelvelorPersistenceException(short errorCode, Throwable cause, Object[] params) {
        super(errorCode, cause, params);
    }

    /**
     * Every instance reports an empty unit code.
     */
    public String getUnitCode() {
        return "";
    }
      
}
