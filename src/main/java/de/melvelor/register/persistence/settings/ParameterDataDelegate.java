/*
 * Holds one Settings tree loaded from a file, plus a map of per-item properties (min, max,
 * default, unit, type, options) keyed by block and item name, and serves blocks as parameter sets
 * that carry those properties. init stores the file, runs initialize to read the tree and fill the
 * map, then subscribes to the user-data-restored event, which reruns initialize and raises this
 * delegate's restored event. store writes the tree back and raises the stored event.
 * setParameterSet copies values and names into an existing block by position; lookups need init
 * first, since settingsFile and settings start null.
 */
package de.melvelor.register.persistence.settings;

import de.melvelor.loosecoupling.property.Listenable;
import de.melvelor.loosecoupling.property.util.DefaultPropertyManager;
import de.melvelor.register.persistence.PersistenceException;
import de.melvelor.register.persistence.PersistenceObservable;
import de.melvelor.register.persistence.settings.api.IParameter;
import de.melvelor.register.persistence.settings.api.IParameterDataDelegate;
import de.melvelor.register.persistence.settings.api.IParameterProperties;
import de.melvelor.register.persistence.settings.api.IParameterSet;
import de.melvelor.register.persistence.settings.generated.Block;
import de.melvelor.register.persistence.settings.generated.Item;
import de.melvelor.register.persistence.settings.generated.Itemproperties;
import de.melvelor.register.persistence.settings.generated.Settings;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.log4j.Logger;

public class ParameterDataDelegate implements IParameterDataDelegate {
    private static final Logger logger = Logger.getLogger(ParameterDataDelegate.class);

    private final SettingsPersistenceManager persistenceManager;
    private final PersistenceObservable persistenceObservable;
    private final DefaultPropertyManager<Void> storedPropertyManager;
    private final DefaultPropertyManager<Void> restoredPropertyManager;

    private File settingsFile;
    private Settings settings;

    /**
     * Keys come from ParameterPropertiesIdentifier.getIdentifier for a block and item name; a
     * reload overwrites entries but never removes any, so properties for items dropped from the
     * file stay in the map.
     */
    private final Map<String, IParameterProperties> parameterPropertiesMap;

    /**
     * Rereads the file and rebuilds the properties map; on a PersistenceException the error is
     * only logged and restored listeners are not called.
     */
    private final Listenable.Listener<Void> restoredListener = new Listenable.Listener<Void>() {

        public void changed(Void property) {
            try {
                initialize();
                restoredPropertyManager.getChangeable().change(null);
            } catch (PersistenceException exception) {
                logger.error("", exception);
            }
        }
    };

    public ParameterDataDelegate(SettingsPersistenceManager persistenceManager, PersistenceObservable persistenceObservable) {
        this.persistenceManager = persistenceManager;
        this.persistenceObservable = persistenceObservable;

        storedPropertyManager = new DefaultPropertyManager<Void>(ParameterDataDelegate.class.getSimpleName() + "-stored");
        restoredPropertyManager = new DefaultPropertyManager<Void>(ParameterDataDelegate.class.getSimpleName() + "-restored");

        parameterPropertiesMap = new HashMap<String, IParameterProperties>();
    }

    /**
     * Needs settingsFile to be set by init first. settings is replaced before the map is
     * refreshed, so if the loop throws partway, the new tree pairs with a partly updated map.
     */
    public void initialize() throws PersistenceException {
        settings = persistenceManager.readSettingsFromFile(settingsFile);

        for (Itemproperties itemproperties : settings.getItempropertieslist().getItemproperties()) {
            // The default is parsed as an int here, so a non-numeric default makes initialize
            // throw NumberFormatException, which is not a PersistenceException.
            IParameterProperties properties = new ParameterPropertiesImpl(itemproperties.getBlockname(), itemproperties.getItemname(),
                    itemproperties.getMin(), itemproperties.getMax(), Integer.parseInt(itemproperties.getDefault()), itemproperties.getUnit(),
                    itemproperties.getType(), itemproperties.getOptions());

            ParameterPropertiesIdentifier identifier = new ParameterPropertiesIdentifier(itemproperties.getBlockname(), itemproperties.getItemname());

            // When two itemproperties share the same block and item name, only the later one stays
            // in the map.
            parameterPropertiesMap.put(identifier.getIdentifier(), properties);
        }
    }

    public void init(File file) throws PersistenceException {
        settingsFile = file;

        initialize();

        persistenceObservable.getUserDataRestoredListenable().addListener(restoredListener);
    }

    public void shutdown() {
        persistenceObservable.getUserDataRestoredListenable().removeListener(restoredListener);
    }

    /**
     * Writes the tree as edited through setParameterSet; stored listeners hear of it only after
     * the write returns normally.
     */
    @Override
    public void store() throws Exception {
        persistenceManager.store(settingsFile, settings);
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
     * Each parameter gets the properties registered for its block and item name; when none exist,
     * HashMap.get yields null and that null goes to ParameterFactory.create. An item with current
     * "40" becomes a parameter with value 40.
     */
    private IParameter[] createFromBlock(Block b) {
        Item[] items = b.getItem();
        IParameter[] result = new IParameter[items.length];
        for (int i = 0; i < items.length; i++) {
            ParameterPropertiesIdentifier identifier = new ParameterPropertiesIdentifier(b.getName(), items[i].getName());
            IParameterProperties parameterProperties = parameterPropertiesMap.get(identifier.getIdentifier());

            result[i] = ParameterFactory.create(items[i].getName(), Integer.parseInt(items[i].getCurrent()), parameterProperties);
        }
        return result;
    }

    /**
     * Positional copy: item i takes the value and name of paramItems[i], so the set must list its
     * parameters in the block's item order and have at least as many entries as the block.
     */
    private void writeToBlock(Block b, IParameter[] paramItems) {
        Item[] items = b.getItem();
        for (int i = 0; i < items.length; i++) {
            items[i].setCurrent(Integer.toString(paramItems[i].getValue()));
            items[i].setName(paramItems[i].getName());
        }
    }

    /**
     * Matches on block name only and returns the first such block's set, or null when none exists.
     */
    @Override
    public IParameterSet getParameterSet(String identifier) {
        Block b = getFirstBlock(identifier);
        if (b != null) {
            return ParameterFactory.create(b.getName(), b.getInstancekey(), createFromBlock(b));
        }
        return null;
    }

    /**
     * Returns an empty list, not null, when no block has that name.
     */
    @Override
    public List<IParameterSet> getAllParameterSets(String identifier) {
        List<IParameterSet> result = new ArrayList<IParameterSet>();
        List<Block> blocks = getAllBlocks(identifier);
        for (Block b : blocks) {
            result.add(ParameterFactory.create(b.getName(), b.getInstancekey(), createFromBlock(b)));
        }
        return result;
    }

    private Block getFirstBlock(String blockName) {
        Block[] blocks = settings.getBlock();
        for (Block b : blocks) {
            if (b.getName().equals(blockName)) {
                return b;
            }
        }
        return null;
    }

    @Override
    public IParameterSet getParameterSet(String blockName, String instanceKey) {
        Block b = getBlock(blockName, instanceKey);
        if (b != null) {
            return ParameterFactory.create(b.getName(), b.getInstancekey(), createFromBlock(b));
        }
        return null;
    }

    /**
     * Exact match on both name and instance key; with duplicates, the earliest block in the file
     * is used.
     */
    private Block getBlock(String blockName, String instanceKey) {
        Block[] blocks = settings.getBlock();
        for (Block b : blocks) {
            if (b.getName().equals(blockName) && b.getInstancekey().equals(instanceKey)) {
                return b;
            }
        }
        return null;
    }

    private List<Block> getAllBlocks(String blockName) {
        List<Block> result = new ArrayList<Block>();
        Block[] blocks = settings.getBlock();
        for (Block b : blocks) {
            if (b.getName().equals(blockName)) {
                result.add(b);
            }
        }
        return result;
    }

    /**
     * An unknown name and key pair throws IllegalArgumentException instead of creating a block;
     * changes reach the file only when store runs.
     */
    @Override
    public void setParameterSet(String blockName, String instanceKey, IParameterSet parameterSet) {
        Block b = getBlock(blockName, instanceKey);
        if (b == null) {
            String errMsg = "No such block: " + blockName + " " + instanceKey;
            logger.fatal(errMsg);
            throw new IllegalArgumentException(errMsg);
        }

        writeToBlock(b, parameterSet.getAll());
    }
}
