/*
 * Keeps two in-memory lists, one of partial mark fields and one of partial dot mark fields, loaded
 * from one XML config file. Callers can add, replace, remove, copy and create entries, and both
 * lists are written back on demand. init must run first: it sets the file, loads it and subscribes
 * to the persistence observable's user-data-restored event. When that event fires, the lists are
 * reloaded from the file and then the manager's own restored listenable is signalled, so its
 * subscribers see the reloaded state.
 */
package de.melvelor.register.persistence.job;

import de.melvelor.commons.file.DeepCopier;
import de.melvelor.loosecoupling.property.Listenable;
import de.melvelor.loosecoupling.property.util.DefaultPropertyManager;
import de.melvelor.register.persistence.PersistenceException;
import de.melvelor.register.persistence.PersistenceObservable;
import de.melvelor.register.persistence.XMLFileUtility;
import de.melvelor.register.persistence.job.api.IPartialMarkFieldPersistenceManager;
import de.melvelor.register.persistence.job.generated.PartialDotMarkField;
import de.melvelor.register.persistence.job.generated.PartialMarkField;
import de.melvelor.register.persistence.job.generated.PartialMarkFieldsConfig;

import java.io.File;
import java.io.FileNotFoundException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.apache.log4j.Logger;

public class PartialMarkFieldPersistenceManager implements IPartialMarkFieldPersistenceManager {
    private static final Logger logger = Logger.getLogger(PartialMarkFieldPersistenceManager.class);
    /**
     * Version string written into every saved config; loading does not check it.
     */
    private static final String ACCEPTED_VERSION = "1.1.0";
    /**
     * Both lists are the live state that savePartialMarkFieldsList writes; the getters hand out
     * read-only views of them, so those views show later adds and removes.
     */
    private List<PartialMarkField> partialMarkFieldList;
    private List<PartialDotMarkField> partialDotMarkFieldList;
    private final DefaultPropertyManager<Void> restoredPropertyManager;
    private File file;
    private PersistenceObservable persistenceObservable;

    public PartialMarkFieldPersistenceManager() {
        this.partialMarkFieldList = new ArrayList<PartialMarkField>();
        this.partialDotMarkFieldList = new ArrayList<PartialDotMarkField>();
        this.restoredPropertyManager = new DefaultPropertyManager<Void>(
                PartialMarkFieldPersistenceManager.class.getSimpleName() + "-restored");
    }

    /**
     * The reload runs before the manager's own change is fired, so a subscriber that reads the
     * lists in its callback already gets the restored entries.
     */
    private final Listenable.Listener<Void> restoredListener = new Listenable.Listener<Void>() {
        @Override
        public void changed(final Void property) {
            PartialMarkFieldPersistenceManager.this.initialize();

            PartialMarkFieldPersistenceManager.this.restoredPropertyManager.getChangeable().change(null);
        }
    };

    private void initialize() {
        try {
            PartialMarkFieldsConfig partialMarkFieldsConfig =
                    XMLFileUtility.unmarshalFromFile(this.file, PartialMarkFieldsConfig.class);

            // The lists are cleared only after a successful read, so if unmarshalling throws, the
            // previous entries stay in place and the error is only logged.
            this.partialMarkFieldList.clear();
            this.partialDotMarkFieldList.clear();

            // The config's entries are copied into the existing list objects instead of replacing
            // them, so read-only views handed out earlier keep tracking the current entries.
            Collections.addAll(this.partialMarkFieldList, partialMarkFieldsConfig.getPartialMarkField());
            Collections.addAll(this.partialDotMarkFieldList, partialMarkFieldsConfig.getPartialDotMarkField());
        } catch (PersistenceException e) {
            logger.error("", e);
        }
    }

    public void init(final File newFile, final PersistenceObservable newPersistenceObservable) {
        // The file is assigned before the load because initialize reads it, both here and from the
        // restored listener.
        this.file = newFile;
        this.persistenceObservable = newPersistenceObservable;
        this.persistenceObservable.getUserDataRestoredListenable().addListener(this.restoredListener);
        this.initialize();
    }

    /**
     * Returns a deep copy of given Object.
     */
    @Override
    public PartialDotMarkField getDeepDotMarkCopy(PartialDotMarkField markField) {
        PartialDotMarkField newMarkField = null;
        try {
            // Any exception from the copy is logged and null is returned, so callers must handle a
            // null result; getDeepMarkCopy follows the same rule.
            newMarkField = DeepCopier.deepCopy(markField);
        } catch (Exception e) {
            logger.error("", e);
        }
        return newMarkField;
    }

    /**
     * Returns a deep copy of given Object.
     */
    @Override
    public PartialMarkField getDeepMarkCopy(PartialMarkField markField) {
        PartialMarkField newMarkField = null;
        try {
            newMarkField = DeepCopier.deepCopy(markField);
        } catch (Exception e) {
            logger.error("", e);
        }
        return newMarkField;
    }

    @Override
    public Listenable<Void> getRestoredListenable() {
        return this.restoredPropertyManager.getListenable();
    }

    @Override
    public void removePartialMarkField(PartialMarkField removePartialMarkField) {
        // Removes only the first element equal to the argument; an absent element leaves the list
        // unchanged, without an error.
        this.partialMarkFieldList.remove(removePartialMarkField);
    }

    @Override
    public void removePartialDotMarkField(PartialDotMarkField removePartialDotMarkField) {
        this.partialDotMarkFieldList.remove(removePartialDotMarkField);
    }

    @Override
    public List<PartialMarkField> getPartialMarkFieldsList() {
        return Collections.unmodifiableList(partialMarkFieldList);
    }

    @Override
    public List<PartialDotMarkField> getPartialDotMarkFieldsList() {
        return Collections.unmodifiableList(partialDotMarkFieldList);
    }

    @Override
    public void addPartialDotMarkFieldsList(PartialDotMarkField pdmf) {
        this.partialDotMarkFieldList.add(pdmf);
    }

    @Override
    public void addPartialMarkFieldsList(PartialMarkField pmf) {
        this.partialMarkFieldList.add(pmf);
    }

    @Override
    public void savePartialMarkFieldsList() throws Exception {
        try {
            // A fresh config is built on each save from both lists in their current order and
            // tagged with ACCEPTED_VERSION, and the file is overwritten as a whole.
            PartialMarkFieldsConfig c = new PartialMarkFieldsConfig();
            c.setVersion(ACCEPTED_VERSION);

            for (PartialMarkField partialMarkField : partialMarkFieldList) {
                logger.debug("savePartialMarkFieldsList() " + partialMarkField.getGeneral().getName() + " with Id: "
                        + partialMarkField.getId());
                c.addPartialMarkField(partialMarkField);
            }
            for (PartialDotMarkField partialDotMarkField : partialDotMarkFieldList) {
                c.addPartialDotMarkField(partialDotMarkField);
            }
            XMLFileUtility.marshalObject(c, this.file.getAbsolutePath());
        } catch (FileNotFoundException e) {
            // Only a missing file is rewrapped, as a plain Exception naming the absolute path;
            // other exceptions from marshalling propagate unchanged.
            logger.error("Caught exception while writing to file '" + this.file.getAbsolutePath() + "'", e);
            throw new Exception(this.file.getAbsolutePath() + " not found", e);
        }
    }

    @Override
    public PartialDotMarkField createPartialDotMarkField() {
        // A new factory is made per call, and the returned field is not added to the list, so it
        // is saved only after addPartialDotMarkFieldsList.
        PartialDotMarkFieldFactory pdmfFactory = new PartialDotMarkFieldFactory();
        return pdmfFactory.createInitial();
    }

    @Override
    public PartialMarkField createPartialMarkField() {
        PartialMarkFieldFactory pmfFactory = new PartialMarkFieldFactory();
        // As with dot mark fields, the new field stays outside the list until
        // addPartialMarkFieldsList is called.
        PartialMarkField pmf = pmfFactory.createInitial();
        logger.debug("createPartialMarkField() with Id: " + pmf.getId());
        return pmf;
    }

    @Override
    public void setPartialMarkField(PartialMarkField pmf) {
        // Replaces every entry whose id matches, not just the first, and adds nothing when no id
        // matches; for example, with ids [3, 5, 3] and a pmf with id 3, positions 0 and 2 both
        // become pmf.
        for (int i = 0; i < partialMarkFieldList.size(); i++) {
            if (pmf.getId() == this.partialMarkFieldList.get(i).getId()) {
                this.partialMarkFieldList.set(i, pmf);
            }
        }
    }

    @Override
    public void setPartialDotMarkField(PartialDotMarkField pdmf) {
        for (int i = 0; i < partialDotMarkFieldList.size(); i++) {
            if (pdmf.getId() == this.partialDotMarkFieldList.get(i).getId()) {
                this.partialDotMarkFieldList.set(i, pdmf);
            }
        }
    }

    public void shutdown() {
        // The listener removal is guarded because init may never have run; once the lists and file
        // are nulled, later get, add, remove, set or save calls throw NullPointerException.
        if (this.persistenceObservable != null) {
            this.persistenceObservable.getUserDataRestoredListenable().removeListener(this.restoredListener);
        }
        this.partialMarkFieldList = null;
        this.partialDotMarkFieldList = null;
        this.file = null;
    }

}
