/*
 * Keeps one in-memory Rawsettings tree loaded from a file and exposes its blocks as raw parameter
 * sets. init reads the file and then subscribes to the user-data-restored event; when that event
 * fires, the tree is re-read from the same file and this delegate's own restored event is raised.
 * store writes the tree back and raises the stored event. Lookups scan the blocks by name, or by
 * name and instance key, and turn each item's current string into an int, while setRawParameterSet
 * writes values and names back into an existing block by position. init must run before any lookup
 * or store, since settingsFile and settings start null.
 */
package de.melvelor.register.persistence.rawsettings;

import de.melvelor.loosecoupling.property.Listenable;
import de.melvelor.loosecoupling.property.util.DefaultPropertyManager;
import de.melvelor.register.persistence.PersistenceException;
import de.melvelor.register.persistence.PersistenceObservable;
import de.melvelor.register.persistence.rawsettings.api.IRawParameter;
import de.melvelor.register.persistence.rawsettings.api.IRawParameterDataDelegate;
import de.melvelor.register.persistence.rawsettings.api.IRawParameterSet;
import de.melvelor.register.persistence.rawsettings.generated.Rawblock;
import de.melvelor.register.persistence.rawsettings.generated.Rawitem;
import de.melvelor.register.persistence.rawsettings.generated.Rawsettings;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.apache.log4j.Logger;

public class RawParameterDataDelegate implements IRawParameterDataDelegate {
    private static final Logger logger = Logger.getLogger(RawParameterDataDelegate.class);

    private final RawSettingsPersistenceManager rawPersistenceManager;

    private final PersistenceObservable persistenceObservable;
    private final DefaultPropertyManager<Void> storedPropertyManager;
    private final DefaultPropertyManager<Void> restoredPropertyManager;

    private File settingsFile;
    private Rawsettings settings;

    /**
     * Reloads from settingsFile, so it relies on init having set that field; on a
     * PersistenceException the old tree stays in place, the error is only logged and no restored
     * event is raised.
     */
    private final Listenable.Listener<Void> restoredListener = new Listenable.Listener<Void>() {

        public void changed(Void property) {
            try {
                settings = rawPersistenceManager.readSettingsFromFile(settingsFile);

                // Fired only after the new tree is assigned, so restored listeners that query this
                // delegate already see the reloaded data.
                restoredPropertyManager.getChangeable().change(null);
            } catch (PersistenceException exception) {
                logger.error("", exception);
            }
        }
    };

    public RawParameterDataDelegate(RawSettingsPersistenceManager rawPersistenceManager, PersistenceObservable persistenceObservable) {
        this.rawPersistenceManager = rawPersistenceManager;
        this.persistenceObservable = persistenceObservable;

        // The two managers get separate names built from the class name, such as
        // "RawParameterDataDelegate-stored", so stored and restored notifications go to separate
        // listener sets.
        storedPropertyManager = new DefaultPropertyManager<Void>(RawParameterDataDelegate.class.getSimpleName() + "-stored");
        restoredPropertyManager = new DefaultPropertyManager<Void>(RawParameterDataDelegate.class.getSimpleName() + "-restored");
    }

    public void init(File file) throws PersistenceException {
        settingsFile = file;
        settings = rawPersistenceManager.readSettingsFromFile(file);

        // Subscribing after the first read means a restore cannot arrive before settings exists;
        // shutdown removes this same listener instance.
        persistenceObservable.getUserDataRestoredListenable().addListener(restoredListener);
    }

    public void shutdown() {
        persistenceObservable.getUserDataRestoredListenable().removeListener(restoredListener);
    }

    @Override
    public void store() throws PersistenceException {
        // Writes the current in-memory tree, including edits made through setRawParameterSet, and
        // notifies stored listeners only if the write returned without throwing.
        rawPersistenceManager.store(settingsFile, settings);
        storedPropertyManager.getChangeable().change(null);
    }

    @Override
    public Listenable<Void> getStoredListenable() {
        return storedPropertyManager.getListenable();
    }

    @Override
    public Listenable<Void> getRestoredListenable() {
        return restoredPropertyManager.getListenable();
    }

    /**
     * Builds one parameter per item in block order; Integer.parseInt throws NumberFormatException
     * for a current value that is not a decimal int, so "12" gives 12 but "12.5" fails.
     */
    private IRawParameter[] createFromBlock(Rawblock b) {
        Rawitem[] items = b.getRawitem();
        IRawParameter[] result = new IRawParameter[items.length];
        for (int i = 0; i < items.length; i++) {
            result[i] = RawParameterFactory.create(items[i].getName(), Integer.parseInt(items[i].getCurrent()));
        }
        return result;
    }

    /**
     * Matches items to parameters by index, not by name, and also overwrites each item's name;
     * paramItems needs at least as many entries as the block has items, else
     * ArrayIndexOutOfBoundsException, and extra entries are ignored.
     */
    private void writeToBlock(Rawblock b, IRawParameter[] paramItems) {
        Rawitem[] items = b.getRawitem();
        for (int i = 0; i < items.length; i++) {
            items[i].setCurrent(Integer.toString(paramItems[i].getValue()));
            items[i].setName(paramItems[i].getName());
        }
    }

    /**
     * Returns the first block whose name equals identifier, whatever its instance key, or null if
     * none matches.
     */
    @Override
    public IRawParameterSet getRawParameterSet(String identifier) {
        Rawblock b = getFirstBlock(identifier);
        if (b != null) {
            return RawParameterFactory.create(b.getName(), b.getInstancekey(), createFromBlock(b));
        }
        return null;
    }

    /**
     * One set per block with that name, in file order; an empty list when none match.
     */
    @Override
    public List<IRawParameterSet> getAllRawParameterSets(String identifier) {
        List<IRawParameterSet> result = new ArrayList<IRawParameterSet>();
        List<Rawblock> blocks = getAllBlocks(identifier);
        for (Rawblock b : blocks) {
            result.add(RawParameterFactory.create(b.getName(), b.getInstancekey(), createFromBlock(b)));
        }
        return result;
    }

    private Rawblock getFirstBlock(String blockName) {
        Rawblock[] blocks = settings.getRawblock();
        for (Rawblock b : blocks) {
            if (b.getName().equals(blockName)) {
                return b;
            }
        }
        return null;
    }

    @Override
    public IRawParameterSet getRawParameterSet(String blockName, String instanceKey) {
        Rawblock b = getBlock(blockName, instanceKey);
        if (b != null) {
            return RawParameterFactory.create(b.getName(), b.getInstancekey(), createFromBlock(b));
        }
        return null;
    }

    private Rawblock getBlock(String blockName, String instanceKey) {
        Rawblock[] blocks = settings.getRawblock();
        for (Rawblock b : blocks) {
            // Both name and instance key must match; if several blocks match, the earliest one in
            // the file wins.
            if (b.getName().equals(blockName) && b.getInstancekey().equals(instanceKey)) {
                return b;
            }
        }
        return null;
    }

    private List<Rawblock> getAllBlocks(String blockName) {
        List<Rawblock> result = new ArrayList<Rawblock>();
        Rawblock[] blocks = settings.getRawblock();
        for (Rawblock b : blocks) {
            if (b.getName().equals(blockName)) {
                result.add(b);
            }
        }
        return result;
    }

    /**
     * Only updates an existing block: an unknown name and key pair is logged as fatal and rejected
     * with IllegalArgumentException, and nothing reaches the file until store is called.
     */
    @Override
    public void setRawParameterSet(String blockName, String instanceKey, IRawParameterSet parameterSet) {
        Rawblock b = getBlock(blockName, instanceKey);
        if (b == null) {
            String errMsg = "No such block: " + blockName + " " + instanceKey;
            logger.fatal(errMsg);
            throw new IllegalArgumentException(errMsg);
        }

        writeToBlock(b, parameterSet.getAll());
    }
}
