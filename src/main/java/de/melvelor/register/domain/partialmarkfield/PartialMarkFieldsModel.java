/*
 * Lazily created single instance that holds the stored partial markfields and dot markfields,
 * loaded once from a persistence manager, and writes them back on request. The static init must
 * run first, because the constructor reads both lists from that manager. Callers get the live
 * lists and change them in place; savePartialMarkFields then replaces the manager's entries with
 * these lists and persists them.
 */
package de.melvelor.register.domain.partialmarkfield;

import de.melvelor.register.persistence.MelvelorPersistenceException;
import de.melvelor.register.persistence.job.api.IPartialMarkFieldPersistenceManager;
import de.melvelor.register.persistence.job.generated.PartialDotMarkField;
import de.melvelor.register.persistence.job.generated.PartialMarkField;

import java.util.ArrayList;
import java.util.List;

public class PartialMarkFieldsModel {

    /**
     * Created on the first getInstance and kept afterwards, so a later init call does not reload
     * the lists.
     */
    private static PartialMarkFieldsModel instance = null;
    private static IPartialMarkFieldPersistenceManager persistenceManager = null;
    private final List<PartialMarkField> partialMarkFields = new ArrayList<PartialMarkField>();
    private final List<PartialDotMarkField> partialDotMarkFields = new ArrayList<PartialDotMarkField>();

    /**
     * Hands over the persistence manager of the stored markfields; must run before the first
     * getInstance.
     */
    static void init(IPartialMarkFieldPersistenceManager newPersistenceManager) {
        persistenceManager = newPersistenceManager;
    }

    /**
     * If loading fails, the exception propagates and instance stays null, so the next call tries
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
        // addAll copies the entries into this model's own list, so the two lists are distinct
        // objects from here on.
        this.partialMarkFields.addAll(persistenceManager.getPartialMarkFieldsList());
        partialDotMarkFields.addAll(persistenceManager.getPartialDotMarkFieldsList());
    }

    /**
     * Returns the live list; changes made by callers are what savePartialMarkFields writes.
     */
    public List<PartialMarkField> getPartialMarkFields() {
        return this.partialMarkFields;
    }

    public List<PartialDotMarkField> getPartialDotMarkFields() {
        return this.partialDotMarkFields;
    }

    /**
     * Hands both lists to the persistence manager in place of its own and writes them together.
     */
    public void savePartialMarkFields() throws MelvelorPersistenceException {
        // Walks a snapshot of the manager's entries, so the removals do not alter the list being
        // iterated.
        for (PartialMarkField pmf : new ArrayList<PartialMarkField>(persistenceManager.getPartialMarkFieldsList())) {
            persistenceManager.removePartialMarkField(pmf);
        }
        // Re-adds the model's entries in list order; for example, stored A,B and model A,C leaves
        // the manager holding A,C.
        for (PartialMarkField pmf : this.partialMarkFields) {
            persistenceManager.addPartialMarkFieldsList(pmf);
        }
        for (PartialDotMarkField pdmf : new ArrayList<PartialDotMarkField>(persistenceManager.getPartialDotMarkFieldsList())) {
            persistenceManager.removePartialDotMarkField(pdmf);
        }
        for (PartialDotMarkField pdmf : this.partialDotMarkFields) {
            persistenceManager.addPartialDotMarkFieldsList(pdmf);
        }
        // Any failure while writing is rethrown as a marshalling failure; the entry swap above
        // stays in place either way.
        try {
            persistenceManager.savePartialMarkFieldsList();
        } catch (Exception e) {
            throw new MelvelorPersistenceException(MelvelorPersistenceException.MARSHALLING_DATA_FAILED, e);
        }
    }
}
