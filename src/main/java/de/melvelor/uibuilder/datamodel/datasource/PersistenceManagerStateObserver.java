package de.melvelor.uibuilder.datamodel.datasource;

/**
 * Should be implemented by classes that indent to observe the current dirty state of the
 * datasource (i.e. it got modified after last save). 
 *
 */
public interface PersistenceManagerStateObserver {

    /**
     * Indicates when the dirty state of the datasource has changed. The dirty state gets set to 
     * <code>true</code> after a contained model has changed its internal state since last save.
     * The dirty state can only be reset to <code>false</code> by a save-call. 
     * @param currentDirtyState
     *            the new dirty state
     */
    public void dirtyStateChanged(boolean currentDirtyState);
}
