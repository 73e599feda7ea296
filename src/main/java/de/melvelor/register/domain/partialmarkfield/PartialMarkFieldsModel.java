package de.melvelor.register.domain.partialmarkfield;

import de.melvelor.register.persistence.MelvelorPersistenceException;
import de.melvelor.register.persistence.job.PartialMarkFieldPersistenceManager;
import de.melvelor.register.persistence.job.api.IPartialMarkFieldPersistenceManager;
import de.melvelor.register.persistence.job.generated.PartialDotMarkField;
import de.melvelor.register.persistence.job.generated.PartialMarkField;

import java.util.ArrayList;
import java.util.List;

/**
 * Process-wide holder of the mark field and dot mark field lists, loaded once from the persistence
 * manager on first access.
 */
public class PartialMarkFieldsModel {

    private static PartialMarkFieldsModel instance = null;
    private final List<PartialMarkField> partialMarkFields = new ArrayList<PartialMarkField>();
    private final List<PartialDotMarkField> partialDotMarkFields = new ArrayList<PartialDotMarkField>();

    /**
     * Lazily creates the instance; if loading throws, instance stays null and the next call tries
     * again.
     */
    public static PartialMarkFieldsModel getInstance() throws MelvelorPersistenceException {
        if (instance == null) {
            instance = new PartialMarkFieldsModel();
        }
        return instance;
    }

    private PartialMarkFieldsModel() throws MelvelorPersistenceException {
        init();
    }

    private void init() throws MelvelorPersistenceException {
        IPartialMarkFieldPersistenceManager pMgr = PartialMarkFieldPersistenceManager.getInstance();
        this.partialMarkFields.addAll(pMgr.getPartialMarkFieldsList());
        partialDotMarkFields.addAll(pMgr.getPartialDotMarkFieldsList());
    }

    /**
     * Returns the live list, not a copy; changes made through it are what savePartialMarkFields
     * writes.
     */
    public List<PartialMarkField> getPartialMarkFields() {
        return this.partialMarkFields;
    }

    public List<PartialDotMarkField> getPartialDotMarkFields() {
        return this.partialDotMarkFields;
    }

    /**
     * Writes both lists together in one call to the persistence manager.
     */
    public void savePartialMarkFields() throws MelvelorPersistenceException {
        IPartialMarkFieldPersistenceManager pMgr = PartialMarkFieldPersistenceManager.getInstance();
        pMgr.savePartialMarkFieldsList(partialMarkFields, partialDotMarkFields);
    }
}
