package de.melvelor.register.persistence.rawsettings;

import de.melvelor.loosecoupling.property.Listenable;
import de.melvelor.loosecoupling.property.util.DefaultPropertyManager;
import de.melvelor.register.persistence.PersistenceException;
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

/**
 * See {@link IRawParameterDataDelegate}.
 */
public class RawParameterDataDelegate implements IRawParameterDataDelegate {

	/** The {@link Logger} */
	private static final Logger log = Logger.getLogger(RawParameterDataDelegate.class);

	/** The persistence manager. */
	private final RawSettingsPersistenceManager rawPersistenceManager;
	
	/** The property manager for store events. */
	private final DefaultPropertyManager<Void> storedPropertyManager;

	/** The file with the settings. */
	private File settingsFile;
	
	/** The settings. */
	private Rawsettings settings;
	
	/**
	 * Only constructor.
	 * 
	 * @param rawPersistenceManager 
	 * 			  The persistence manager.
	 */
	public RawParameterDataDelegate(final RawSettingsPersistenceManager rawPersistenceManager) {
		this.rawPersistenceManager = rawPersistenceManager;
		storedPropertyManager = new DefaultPropertyManager<Void>(RawParameterDataDelegate.class.getSimpleName());
	}
	
	/**
	 * Read the settings.
	 * 
	 * @param settingsFile
	 * 			  The file with the settings.
	 * @throws PersistenceException
	 * 			  Thrown if reading fails.
	 */
	public void init(final File settingsFile) throws PersistenceException {
		// This must run before any other method. Until then settings is null, and every lookup
		// throws NullPointerException.
		this.settingsFile = settingsFile;
		settings = rawPersistenceManager.readSettingsFromFile(settingsFile);
	}

	@Override
	public void store() throws PersistenceException {
		this.rawPersistenceManager.store(settingsFile, settings);
		// Listeners are notified only after the write succeeded. A PersistenceException from store
		// skips the event. The payload is always null because the type is Void.
		storedPropertyManager.getChangeable().change(null);
	}
	
	@Override
	public Listenable<Void> getStoredListenable() {
		return storedPropertyManager.getListenable();
	}
	
	/**
	 * Convert a {@link Rawblock} to an array of {@link IRawParameter}s.
	 * @param b The {@link Rawblock} to convert.
	 * @return The array of converted {@link IRawParameter}s.
	 */
	private IRawParameter[] createFromBlock(final Rawblock b) {
		final Rawitem[] items = b.getRawitem();
		final IRawParameter[] result = new IRawParameter[items.length];
		for(int i = 0; i < items.length; i++) {
			// current is stored as text. A value that is not a decimal int throws
			// NumberFormatException out of every getter that reads this block.
			result[i] = RawParameterFactory.create(items[i].getName(), Integer.parseInt(items[i].getCurrent()));
		}
		return result;
	}
	
	/**
	 * Write some raw parameter values to a {@link Rawblock}.
	 * 
	 * This <b>must</b> be called with the same length of <code>paramItems</code> as the
	 * {@link Rawblock} has.
	 * 
	 * @param b
	 *            The {@link Rawblock} to write into.
	 * @param paramItems
	 *            The raw parameter values.
	 */
	private void writeToBlock(final Rawblock b, final IRawParameter[] paramItems) {
		final Rawitem[] items = b.getRawitem();
		for(int i = 0; i < items.length; i++) {
			// Items are matched by position, not by name, and item i also takes the name of
			// paramItems[i]. A shorter array throws ArrayIndexOutOfBoundsException. Extra trailing
			// entries are ignored.
			items[i].setCurrent(Integer.toString(paramItems[i].getValue()));
			items[i].setName(paramItems[i].getName());
		}
	}
	
	@Override
	public IRawParameterSet getRawParameterSet(final String identifier) {
		// identifier is compared with block names only. When several instances share the name, the
		// first one in file order is returned, whatever its instance key. Returns null when no
		// block has the name.
		final Rawblock b = getFirstBlock(identifier);
		if(b != null) {
			return RawParameterFactory.create(b.getName(), b.getInstancekey(), this.createFromBlock(b));
		}
		return null;
	}
	
	@Override
	public List<IRawParameterSet> getAllRawParameterSets(final String identifier) {
		final List<IRawParameterSet> result = new ArrayList<IRawParameterSet>();
		final List<Rawblock> blocks = getAllBlocks(identifier);
		for(final Rawblock b : blocks) {
			// Returns an empty list when no block has this name. Order follows the file.
			result.add(RawParameterFactory.create(b.getName(), b.getInstancekey(), this.createFromBlock(b)));
		}
		return result;
	}

	/**
	 * Get the <b>first</b> {@link Rawblock} with a given name. Subsequent blocks with the same name
	 * will <b>NOT</b> be returned!
	 * 
	 * @param blockName
	 *            The block name.
	 * @return The block.
	 */
	private Rawblock getFirstBlock(final String blockName) {
		final Rawblock[] blocks = settings.getRawblock();
		for(final Rawblock b : blocks) {
			// Blocks are scanned in file order, so "first" means first in the document.
			if(b.getName().equals(blockName)) {
				return b;
			}
		}
		return null;
	}
	
	@Override
	public IRawParameterSet getRawParameterSet(final String blockName, final String instanceKey) {
		final Rawblock b = getBlock(blockName, instanceKey);
		if(b != null) {
			return RawParameterFactory.create(b.getName(), b.getInstancekey(), this.createFromBlock(b));
		}
		return null;
	}
	
	/**
	 * Get a {@link Rawblock} by name and instance key.
	 * 
	 * @param blockName
	 *            The blockname.
	 * @param instanceKey
	 *            The instance key.
	 * @return The block if found.
	 */
	private Rawblock getBlock(final String blockName, final String instanceKey) {
		final Rawblock[] blocks = settings.getRawblock();
		for (final Rawblock b : blocks) {
			// Both the name and the instance key must match exactly, and the first such block
			// wins.
			if (b.getName().equals(blockName) && b.getInstancekey().equals(instanceKey)) {
				return b;
			}
		}
		return null;
	}
	
	/**
	 * Get a list of {@link Rawblock}s that match a given name. Return empty list when none having this
	 * name exists.
	 * 
	 * @param blockName
	 *            The block name.
	 * @return The list of block instances.
	 */
	private List<Rawblock> getAllBlocks(final String blockName) {
		final List<Rawblock> result = new ArrayList<Rawblock>();
		final Rawblock[] blocks = settings.getRawblock();
		for(final Rawblock b : blocks) {
			if(b.getName().equals(blockName)) {
				result.add(b);
			}
		}
		return result;
	}
	
	@Override
	public void setRawParameterSet(final String blockName, final String instanceKey, final IRawParameterSet parameterSet) {
		final Rawblock b = getBlock(blockName, instanceKey);
		// An unknown block is not created. It is logged as fatal and rejected.
		if(b == null) {
			final String errMsg = "No such block: " + blockName + " " + instanceKey;
			log.fatal(errMsg);
			throw new IllegalArgumentException(errMsg);
		}
		
		// This changes only the in-memory settings. Nothing reaches the file until store() is
		// called.
		this.writeToBlock(b, parameterSet.getAll());		
	}

}
