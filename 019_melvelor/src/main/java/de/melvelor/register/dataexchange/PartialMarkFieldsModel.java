package de.melvelor.register.dataexchange;

import de.melvelor.register.persistence.MelvelorPersistenceException;
import de.melvelor.register.persistence.IPartialMarkFieldPersistenceManager;
import de.melvelor.register.persistence.PartialMarkFieldPersistenceManager;
import de.melvelor.register.persistence.generated.PartialDotMarkField;
import de.melvelor.register.persistence.generated.PartialMarkField;

import java.util.ArrayList;
import java.util.List;

/**
 * Encapsulates the partial mark fields persistency.
 */
public class PartialMarkFieldsModel {
    private static PartialMarkFieldsModel instance = null;
    private final List<PartialMarkField> partialMarkFields = new ArrayList<PartialMarkField>();
    private final List<PartialDotMarkField> partialDotMarkFields = new ArrayList<PartialDotMarkField>();
    
    /**
     * Factory method for the singleton instance.
     * @return the singleton instance
     * @throws MelvelorDataExchangeException 
     */
    public static PartialMarkFieldsModel getInstance() throws MelvelorDataExchangeException {
        // Loaded once on the first call. If loading throws, instance stays null and the next call
        // tries again.
        if (instance == null) {
            instance = new PartialMarkFieldsModel();
        }
        return instance;
    }
    
    /**
     * Constructor
     * @throws MelvelorDataExchangeException 
     */
    private PartialMarkFieldsModel() throws MelvelorDataExchangeException {
        init();
    }
    
    /**
     * Initialize the internal data model.
     * @throws MelvelorDataExchangeException 
     */
    private void init() throws MelvelorDataExchangeException {
        IPartialMarkFieldPersistenceManager pMgr;
        try {
            pMgr = PartialMarkFieldPersistenceManager.getInstance();
        }
        catch(MelvelorPersistenceException e) {
            // Only the error code is passed on here. The persistence exception is not attached as
            // a cause.
            throw new MelvelorDataExchangeException((short) 2086);
        }
        // The entries are copied into this model's own lists once. Later changes inside the
        // persistence manager are not picked up.
        partialMarkFields.addAll(pMgr.getPartialMarkFieldsList());
        partialDotMarkFields.addAll(pMgr.getPartialDotMarkFieldsList());
    }
    
    /**
     * Get the partial mark field.
     * @return the fields
     */
    public List<PartialMarkField> getPartialMarkFields() {
        // Returns the live list. Callers edit it in place, and savePartialMarkFields writes these
        // same lists.
        return partialMarkFields;
    }

    /**
     * Get the partial dot mark field.
     * @return the dot types
     */
    public List<PartialDotMarkField> getPartialDotMarkFields() {
        return partialDotMarkFields;
    }

    /**
     * Save the partial mark fields.
     * @throws MelvelorDataExchangeException exception on save fail
     */
    public void savePartialMarkFields() throws MelvelorDataExchangeException {
        try {
            IPartialMarkFieldPersistenceManager pMgr = PartialMarkFieldPersistenceManager.getInstance();
            // Both lists are always saved together. A failure becomes error 2202 with its cause
            // attached.
            pMgr.savePartialMarkFieldsList(partialMarkFields, partialDotMarkFields);
        }
        catch(MelvelorPersistenceException e) {
            throw new MelvelorDataExchangeException((short) 2202, e);
        }
    }
}
