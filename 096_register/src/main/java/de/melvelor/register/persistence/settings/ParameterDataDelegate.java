/*
 * Keeps one `Settings` tree, read from an XML file by `SettingsPersistenceManager`, and hands out
 * `IParameterSet` views of its blocks. `init` must run first; every other method reads `settings`
 * and `parameterPropertiesMap`, which it fills. Reads build new parameter objects from a block's
 * items and attach the item's properties. `setParameterSet` writes values back into the in-memory
 * tree, and only `store` persists the whole tree and then notifies listeners.
 */
package de.melvelor.register.persistence.settings;

import de.melvelor.loosecoupling.property.Listenable;
import de.melvelor.loosecoupling.property.util.DefaultPropertyManager;
import de.melvelor.register.persistence.PersistenceException;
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
	private final static Logger log = Logger.getLogger(ParameterDataDelegate.class);
	private final SettingsPersistenceManager persistenceManager;
	private final DefaultPropertyManager<Void> storedPropertyManager;
	private File settingsFile;
	private Settings settings;
	/**
	 * Keyed by "blockname.itemname" as built by `ParameterPropertiesIdentifier`; filled in `init`,
	 * read in `createFromBlock`.
	 */
	private final Map<String, IParameterProperties> parameterPropertiesMap;

	public ParameterDataDelegate(SettingsPersistenceManager persistenceManager) {
		this.persistenceManager = persistenceManager;
		storedPropertyManager = new DefaultPropertyManager<Void>(ParameterDataDelegate.class.getSimpleName());
		parameterPropertiesMap = new HashMap<String, IParameterProperties>();
	}

	public void init(File file) throws PersistenceException {
		this.settingsFile = file;
		settings = persistenceManager.readSettingsFromFile(settingsFile);
		// A non-numeric default stops `init` with a `NumberFormatException`. A repeated block/item
		// pair replaces the earlier entry in the map.
		for (Itemproperties itemproperties : settings.getItempropertieslist().getItemproperties()) {
			IParameterProperties properties = new ParameterPropertiesImpl(itemproperties.getBlockname(),
					itemproperties.getItemname(), itemproperties.getMin(), itemproperties.getMax(),
					Integer.parseInt(itemproperties.getDefault()), itemproperties.getUnit(), itemproperties.getType(),
					itemproperties.getOptions());
			ParameterPropertiesIdentifier identifier = new ParameterPropertiesIdentifier(itemproperties.getBlockname(),
					itemproperties.getItemname());
			parameterPropertiesMap.put(identifier.getIdentifier(), properties);
		}
	}

	@Override
	public void store() throws Exception {
		persistenceManager.store(settingsFile, settings);
		// Reached only if writing the file did not throw, so listeners hear only of successful
		// stores.
		storedPropertyManager.getChangeable().change(null);
	}

	@Override
	public Listenable<Void> getStoredListenable() {
		return storedPropertyManager.getListenable();
	}

	/**
	 * An item with no matching properties entry gets null properties. `result[i]` corresponds to
	 * `items[i]`, the positional order that `writeToBlock` relies on.
	 */
	private IParameter[] createFromBlock(Block b) {
		Item[] items = b.getItem();
		IParameter[] result = new IParameter[items.length];
		for (int i = 0; i < items.length; i++) {
			ParameterPropertiesIdentifier identifier = new ParameterPropertiesIdentifier(b.getName(), items[i]
					.getName());
			IParameterProperties parameterProperties = parameterPropertiesMap.get(identifier.getIdentifier());
			result[i] = ParameterFactory.create(items[i].getName(), Integer.parseInt(items[i].getCurrent()),
					parameterProperties);
		}
		return result;
	}

	/**
	 * Writes positionally and overwrites names too. If block items are [a, b] and the set yields
	 * [b=5, a=3], item 0 becomes b=5. A shorter array throws `ArrayIndexOutOfBoundsException`;
	 * extra entries are ignored.
	 */
	private void writeToBlock(Block b, IParameter[] paramItems) {
		Item[] items = b.getItem();
		for (int i = 0; i < items.length; i++) {
			items[i].setCurrent(Integer.toString(paramItems[i].getValue()));
			items[i].setName(paramItems[i].getName());
		}
	}

	@Override
	public IParameterSet getParameterSet(String identifier) {
		// Matches the name only, so with several instances the first block in file order wins;
		// returns null when none matches.
		Block b = getFirstBlock(identifier);
		if (b != null) {
			return ParameterFactory.create(b.getName(), b.getInstancekey(), createFromBlock(b));
		}
		return null;
	}

	@Override
	public List<IParameterSet> getAllParameterSets(String identifier) {
		// Returns an empty list, never null, when no block has that name.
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

	private Block getBlock(String blockName, String instanceKey) {
		Block[] blocks = settings.getBlock();
		for (Block b : blocks) {
			// Both the name and the instance key must be equal.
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

	@Override
	public void setParameterSet(String blockName, String instanceKey, IParameterSet parameterSet) {
		Block b = getBlock(blockName, instanceKey);
		// An unknown block/instance pair is logged and rejected; no new block is created.
		if (b == null) {
			String errMsg = "No such block: " + blockName + " " + instanceKey;
			log.fatal(errMsg);
			throw new IllegalArgumentException(errMsg);
		}
		writeToBlock(b, parameterSet.getAll());
	}

}
