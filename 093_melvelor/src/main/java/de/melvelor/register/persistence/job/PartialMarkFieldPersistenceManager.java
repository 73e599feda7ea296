/*
 * Keeps partial mark fields and partial dot mark fields in two in-memory lists loaded from one XML
 * config file, and writes both back to that file together. init must be called first: it sets the
 * file, subscribes to user-data restore events and loads the lists. The getters return read-only
 * views, so callers change the lists only through the add, set and remove methods, and nothing
 * reaches disk until savePartialMarkFieldsList. On a restore event the lists are reloaded from the
 * file before this manager's own listeners are told, and shutdown unsubscribes and drops all
 * state.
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

/**
 * @category PERSISTENCE
 * @howto Ausgelagerte PartialMarkFields Verwaltung
 */
public class PartialMarkFieldPersistenceManager
        implements
        IPartialMarkFieldPersistenceManager
{
    private static final Logger logger = Logger.getLogger(PartialMarkFieldPersistenceManager.class);
    /**
     * Version string stamped on every saved config; loading does not check it.
     */
    private static final String ACCEPTED_VERSION = "1.1.0";
    /**
     * Both lists are created in the constructor, refilled in place by initialize and set to null
     * by shutdown.
     */
    private List<PartialMarkField> partialMarkFieldList;
    private List<PartialDotMarkField> partialDotMarkFieldList;
    private final DefaultPropertyManager<Void> restoredPropertyManager;

    private File file;
    private PersistenceObservable persistenceObservable;

    /**
     * Konstruktor
     */
    public PartialMarkFieldPersistenceManager()
    {
        this.partialMarkFieldList = new ArrayList<PartialMarkField>();
        this.partialDotMarkFieldList = new ArrayList<PartialDotMarkField>();
        this.restoredPropertyManager = new DefaultPropertyManager<Void>(PartialMarkFieldPersistenceManager.class.getSimpleName() + "-restored");
    }


    /**
     * The lists are cleared only after the file has been read, so a failed read logs the error and
     * leaves the previous contents, or empty lists on the first load.
     */
    private void initialize()
    {
        try
        {
            final PartialMarkFieldsConfig c = XMLFileUtility.unmarshalFromFile(this.file, PartialMarkFieldsConfig.class);

            this.partialMarkFieldList.clear();
            this.partialDotMarkFieldList.clear();

            // Copies the config's arrays into the manager's own lists, so the config object is not
            // kept after loading.
            Collections.addAll(this.partialMarkFieldList, c.getPartialMarkField());
            Collections.addAll(this.partialDotMarkFieldList, c.getPartialDotMarkField());
        }
        catch (PersistenceException e)
        {
            logger.error("", e);
        }
    }


    /**
     * Initialisiere den Managers mit einer Datei
     * 
     * @param newFile
     */
    public void init(final File newFile, final PersistenceObservable newPersistenceObservable)
    {
        this.file = newFile;
        this.persistenceObservable = newPersistenceObservable;
        this.persistenceObservable.getUserDataRestoredListenable().addListener(this.restoredListener);
        // Loads right away, so the lists are filled before init returns.
        this.initialize();
    }


    @Override
    public PartialDotMarkField getDeepDotMarkCopy(PartialDotMarkField markField)
    {
        // Returns null when the copy fails, so callers must check the result.
        PartialDotMarkField newMarkField = null;
        try
        {
            newMarkField = (PartialDotMarkField) DeepCopier.deepCopy(markField);
        }
        catch (Exception e)
        {
            logger.error("", e);
        }

        return newMarkField;
    }


    @Override
    public PartialMarkField getDeepMarkCopy(PartialMarkField markField)
    {
        PartialMarkField newMarkField = null;
        try
        {
            // As with dot fields, a failed copy is logged and null is returned.
            newMarkField = (PartialMarkField) DeepCopier.deepCopy(markField);
        }
        catch (Exception e)
        {
            logger.error("", e);
        }

        return newMarkField;
    }


    @Override
    public Listenable<Void> getRestoredListenable()
    {
        return this.restoredPropertyManager.getListenable();
    }


    @Override
    public void removePartialMarkField(PartialMarkField removePartialMarkField)
    {
        // Removes the first element equal to the argument; an absent field leaves the list
        // unchanged.
        this.partialMarkFieldList.remove(removePartialMarkField);
    }


    @Override
    public void removePartialDotMarkField(PartialDotMarkField removePartialDotMarkField)
    {
        this.partialDotMarkFieldList.remove(removePartialDotMarkField);
    }


    @Override
    public List<PartialMarkField> getPartialMarkFieldsList()
    {
        // Read-only view of the live list: later adds and removes show through it, but callers
        // cannot change it directly.
        return Collections.unmodifiableList(this.partialMarkFieldList);
    }


    @Override
    public List<PartialDotMarkField> getPartialDotMarkFieldsList()
    {
        return Collections.unmodifiableList(this.partialDotMarkFieldList);
    }


    @Override
    public void addPartialDotMarkFieldsList(PartialDotMarkField pdmf)
    {
        // Appends without checking for an existing entry with the same id.
        this.partialDotMarkFieldList.add(pdmf);
    }


    @Override
    public void addPartialMarkFieldsList(PartialMarkField pmf)
    {
        this.partialMarkFieldList.add(pmf);
    }


    @Override
    public void savePartialMarkFieldsList() throws Exception
    {
        try
        {
            // A fresh config is built from the current lists on each save, so the written file
            // reflects both lists in full.
            final PartialMarkFieldsConfig c = new PartialMarkFieldsConfig();
            c.setVersion(ACCEPTED_VERSION);
            for (PartialMarkField partialMarkField : this.partialMarkFieldList)
            {
                logger.debug("savePartialMarkFieldsList() " + partialMarkField.getGeneral().getName() + " with Id: " + partialMarkField.getId());

                c.addPartialMarkField(partialMarkField);
            }

            for (PartialDotMarkField partialDotMarkField : this.partialDotMarkFieldList)
            {
                c.addPartialDotMarkField(partialDotMarkField);
            }
            XMLFileUtility.marshalObject(c, this.file.getAbsolutePath());
        }
        catch (FileNotFoundException e)
        {
            logger.error("Caught exception while writing to file '" + this.file.getAbsolutePath() + "'", e);

            // Only a missing-file error is wrapped with the path; other exceptions from
            // marshalObject propagate as thrown.
            throw new Exception(this.file.getAbsolutePath() + " not found", e);

        }
    }


    @Override
    public PartialDotMarkField createPartialDotMarkField()
    {
        // Returns a new field from the factory without adding it; addPartialDotMarkFieldsList must
        // be called to keep it.
        final PartialDotMarkFieldFactory pdmfFactory = new PartialDotMarkFieldFactory();

        return pdmfFactory.createInitial();
    }


    @Override
    public PartialMarkField createPartialMarkField()
    {
        final PartialMarkFieldFactory pmfFactory = new PartialMarkFieldFactory();
        final PartialMarkField pmf = pmfFactory.createInitial();

        logger.debug("createPartialMarkField() with Id: " + pmf.getId());

        return pmf;
    }


    @Override
    public void setPartialMarkField(PartialMarkField pmf)
    {
        // Replaces every entry whose id equals the argument's id; if none matches, the list stays
        // unchanged and the field is not added.
        for (int i = 0; i < this.partialMarkFieldList.size(); i++)
        {
            if (pmf.getId() == this.partialMarkFieldList.get(i).getId())
            {
                this.partialMarkFieldList.set(i, pmf);
            }
        }
    }


    @Override
    public void setPartialDotMarkField(PartialDotMarkField pdmf)
    {
        for (int i = 0; i < this.partialDotMarkFieldList.size(); i++)
        {
            if (pdmf.getId() == this.partialDotMarkFieldList.get(i).getId())
            {
                this.partialDotMarkFieldList.set(i, pdmf);
            }
        }
    }


    /**
     * Must be the last call: afterwards the lists and file are null, so list methods and saving
     * throw NullPointerException.
     */
    public void shutdown()
    {
        this.persistenceObservable.getUserDataRestoredListenable().removeListener(this.restoredListener);
        this.partialMarkFieldList = null;
        this.partialDotMarkFieldList = null;
        this.file = null;
    }

    private final Listenable.Listener<Void> restoredListener = new Listenable.Listener<Void>()
        {
            @Override
            public void changed(Void property)
            {
                // Reloads first and notifies after, so listeners read the restored lists.
                PartialMarkFieldPersistenceManager.this.initialize();
                PartialMarkFieldPersistenceManager.this.restoredPropertyManager.getChangeable().change(null);
            }
        };

}
