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

	private final static Logger logger = Logger.getLogger(ParameterDataDelegate.class);

	private final SettingsPersistenceManager persistenceManager;

	private final PersistenceObservable persistenceObservable;
	
	private final DefaultPropertyManager<Void> storedPropertyManager;
	private final DefaultPropertyManager<Void> restoredPropertyManager;

	private File settingsFile;

	private Settings settings;
	private final Map<String, IParameterProperties> parameterPropertiesMap;

	/**
	 * Reloads the file and refills the properties map after user data was restored. The restored
	 * event fires only after that succeeded, so listeners see the new data; on a read failure the
	 * error is only logged and no event is sent.
	 */
	private final Listenable.Listener<Void> restoredListener = new Listenable.Listener<Void>() {
		@Override
		public void changed(final Void property) {
			try {
				initialize();
				restoredPropertyManager.getChangeable().change(null);
			} catch (final PersistenceException exception) {
				logger.error("", exception);
			}
		}
	};

	public ParameterDataDelegate(final SettingsPersistenceManager persistenceManager,
			final PersistenceObservable persistenceObservable) {
		this.persistenceManager = persistenceManager;
		this.persistenceObservable = persistenceObservable;
		storedPropertyManager = new DefaultPropertyManager<Void>(ParameterDataDelegate.class.getSimpleName() + "-stored");
		restoredPropertyManager = new DefaultPropertyManager<Void>(ParameterDataDelegate.class.getSimpleName() + "-restored");
		parameterPropertiesMap = new HashMap<>();
	}

	/**
	 * Reads the settings file and fills the parameter properties map from its
	 * item properties.
	 * 
	 * @throws PersistenceException if the file could not be read.
	 */
	public void initialize() throws PersistenceException {
		// Reads the file set by init(File); calling this before init passes a null file.
		settings = persistenceManager.readSettingsFromFile(settingsFile);
		for (Itemproperties itemproperties : settings.getItempropertieslist().getItemproperties()) {
			// The default must be a decimal integer, or Integer.parseInt throws
			// NumberFormatException and initialize stops with only the earlier entries put into
			// the map.
			IParameterProperties properties = new ParameterPropertiesImpl(itemproperties.getBlockname(),
					itemproperties.getItemname(), itemproperties.getMin(), itemproperties.getMax(),
					Integer.parseInt(itemproperties.getDefault()),
					itemproperties.getUnit(),
					itemproperties.getType(), 
					itemproperties.getOptions());
			
			ParameterPropertiesIdentifier identifier = new ParameterPropertiesIdentifier(itemproperties.getBlockname(), itemproperties.getItemname());
			
			// Keyed by block name plus item name; a later entry with the same pair replaces the
			// earlier one.
			parameterPropertiesMap.put(identifier.getIdentifier(), properties);
		}
	}

	/**
	 * Initialize this class to work on the passed file and reload it whenever
	 * the user data is restored.
	 * 
	 * @param file
	 *            is the file to be read.
	 * @throws PersistenceException
	 */
	public void init(final File file) throws PersistenceException {
		settingsFile = file;
		initialize();
		// Registered only after the first read succeeded, so a failed init never reloads on
		// restore.
		persistenceObservable.getUserDataRestoredListenable().addListener(restoredListener);
	}

	/**
	 * Write the contents to the file passed in {@link #init(File)}.
	 */
	@Override
	public void store() throws Exception {
		persistenceManager.store(settingsFile, settings);
		// The stored event fires only after the write returned; a failed write throws and sends no
		// event.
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

	private IParameter[] createFromBlock(Block b) {
		Item[] items = b.getItem();
		IParameter result[] = new IParameter[items.length];
		for (int i = 0; i < items.length; i++) {
			// Looks up the properties by this block's name and the item name; with no matching
			// entry HashMap.get gives null, which is passed on to the factory.
			ParameterPropertiesIdentifier identifier = new ParameterPropertiesIdentifier(b.getName(), items[i].getName());
			IParameterProperties parameterProperties = parameterPropertiesMap.get(identifier.getIdentifier());
			// Current values must be decimal integers, otherwise Integer.parseInt throws
			// NumberFormatException.
			result[i] = ParameterFactory.create(items[i].getName(), Integer.parseInt(items[i].getCurrent()), parameterProperties);
		}
		return result;
	}

	/**
	 * Copies by position over the block's own items: paramItems must hold at least as many
	 * entries, in the block's order, and extra entries are ignored. Item names are overwritten
	 * too.
	 */
	private void writeToBlock(Block b, IParameter paramItems[]) {
		Item items[] = b.getItem();
		for (int i = 0; i < items.length; i++) {
			items[i].setCurrent(Integer.toString(paramItems[i].getValue()));
			items[i].setName(paramItems[i].getName());
		}
	}

	/** Return a ParameterSet copied from the first block with the given name,
	 *  or null if there is none.
	 *  This will return a distinct instance for each call! The returned object graph is 
	 *  disconnected from any other object graph created from a previous call.
	 *  
	 *  Use {@link #getAllParameterSets(String)} to get all instances of a block name.
	 */
	@Override
	public IParameterSet getParameterSet(final String identifier) {
		final Block b = getFirstBlock(identifier);
		if (b != null) {
			return ParameterFactory.create(b.getName(), b.getInstancekey(), createFromBlock(b));
		}
		return null;
	}
	
	/** Create a new List which contains the parameter sets from the provided type.
	 * It copies the contents from the settings file to the returned parameter sets.
	 * You have to use {@link #setParameterSet(String, String, IParameterSet)} to apply
	 * the changes to the settings.
	 *  
	 * @param identifier which is the block name of the parameters
	 * @return always a list, which may be empty.
	 */
	@Override
	public List<IParameterSet> getAllParameterSets(String identifier) {
		List<IParameterSet> result = new ArrayList<>();
		
		List<Block> blocks = getAllBlocks(identifier);
		for (Block b : blocks) {
			result.add(ParameterFactory.create(b.getName(), b.getInstancekey(), createFromBlock(b)));
		}
		return result;
		
	}

	private Block getFirstBlock(final String blockName) {
		for (Block b : settings.getBlock()) {
			if (b.getName().equals(blockName)) {
				return b;
			}
		}

		return null;
	}

	@Override
	public IParameterSet getParameterSet(String blockName, String instanceKey) {
		final Block b = getBlock(blockName, instanceKey);
		if (b != null) {
			return ParameterFactory.create(b.getName(), b.getInstancekey(), createFromBlock(b));
		}
		return null;
	}

	private Block getBlock(String blockName, String instanceKey) {
		for (Block b : settings.getBlock()) {
			// Matches on both name and instance key; with duplicate pairs the first block in file
			// order wins.
			if (b.getName().equals(blockName) && b.getInstancekey().equals(instanceKey)) {
				return b;
			}
		}

		return null;
	}
	
	private List<Block> getAllBlocks(String blockName) {
		List<Block> result = new ArrayList<>();
		for (Block b : settings.getBlock()) {
			if (b.getName().equals(blockName)) {
				result.add(b);
			}
		}
		return result;
	}

	@Override
	public void setParameterSet(String blockName, String instanceKey, IParameterSet parameterSet) {
		// Only existing blocks can be updated; none is created. Changes stay in memory until
		// store() writes them.
		Block b = getBlock(blockName, instanceKey);
		if (b == null) {
			String errMsg = "No such block: " + blockName + " " + instanceKey;
			logger.fatal(errMsg);
			throw new IllegalArgumentException(errMsg);
		}
		writeToBlock(b, parameterSet.getAll());
	}
}
