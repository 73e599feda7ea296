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

/**
 * This class holds the raw settings read from the settings file and writes
 * them back on {@link #store()}.
 * 
 */
public class RawParameterDataDelegate implements IRawParameterDataDelegate {

	private final static Logger logger = Logger.getLogger(RawParameterDataDelegate.class);

	/** Reads and writes the settings file. */
	private final RawSettingsPersistenceManager rawPersistenceManager;
	private final PersistenceObservable persistenceObservable;

	/** A Java Objects representation of the file contents. */
	private Rawsettings settings;

	private File settingsFile;

	private final DefaultPropertyManager<Void> storedPropertyManager;
	private final DefaultPropertyManager<Void> restoredPropertyManager;

	/**
	 * Reloads the file after user data was restored. The new contents replace settings before the
	 * restored event fires, so listeners read the reloaded data. If reading fails, the error is
	 * only logged, the previous contents stay and no restored event is sent.
	 */
	private final Listenable.Listener<Void> restoredListener = new Listenable.Listener<Void>() {
		@Override
		public void changed(final Void property) {
			try {
				settings = rawPersistenceManager.readSettingsFromFile(settingsFile);
				restoredPropertyManager.getChangeable().change(null);
			} catch (final PersistenceException exception) {
				logger.error("", exception);
			}
		}
	};

	/**
	 * You have to call {@link RawParameterDataDelegate#init(File)} on the
	 * returned instance.
	 */
	public RawParameterDataDelegate(final RawSettingsPersistenceManager rawPersistenceManager,
			final PersistenceObservable persistenceObservable) {
		this.rawPersistenceManager = rawPersistenceManager;
		this.persistenceObservable = persistenceObservable;
		this.storedPropertyManager = new DefaultPropertyManager<Void>(
				RawParameterDataDelegate.class.getSimpleName() + "-stored");
		this.restoredPropertyManager = new DefaultPropertyManager<Void>(
				RawParameterDataDelegate.class.getSimpleName() + "-restored");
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
		settings = rawPersistenceManager.readSettingsFromFile(file);
		// Registered only after the first read succeeded; if that read throws, this delegate never
		// reloads on restore.
		persistenceObservable.getUserDataRestoredListenable().addListener(restoredListener);
	}

	/**
	 * Write the contents to the file passed in {@link #init(File)}.
	 */
	@Override
	public void store() throws PersistenceException {
		// The stored event fires only after the write returned; a failed write throws and sends no
		// event.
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
	 * Builds new parameter objects, so callers get copies detached from the file contents. A
	 * current value that is not a decimal integer makes Integer.parseInt throw
	 * NumberFormatException.
	 */
	private IRawParameter[] createFromBlock(Rawblock b) {
		Rawitem[] items = b.getRawitem();
		IRawParameter result[] = new IRawParameter[items.length];
		for (int i = 0; i < items.length; i++) {
			result[i] = RawParameterFactory.create(items[i].getName(), Integer.parseInt(items[i].getCurrent()));
		}
		return result;
	}

	/**
	 * Copies by position over the block's own items: paramItems must hold at least as many
	 * entries, in the block's order, and extra entries are ignored. Item names are overwritten
	 * too, not only values.
	 */
	private void writeToBlock(Rawblock b, IRawParameter paramItems[]) {
		Rawitem items[] = b.getRawitem();
		for (int i = 0; i < items.length; i++) {
			items[i].setCurrent(Integer.toString(paramItems[i].getValue()));
			items[i].setName(paramItems[i].getName());
		}
	}

	@Override
	/** Return a IRawParameterSet copied from the first block with the given name,
	 *  or null if there is none.
	 *  This will return a distinct instance for each call! The returned object graph is 
	 *  disconnected from any other object graph created from a previous call.
	 *  
	 */
	public IRawParameterSet getRawParameterSet(String identifier) {
		Rawblock b = getFirstBlock(identifier);
		if (b != null) {
			return RawParameterFactory.create(b.getName(), b.getInstancekey(), createFromBlock(b));
		}
		return null;
	}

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
		for (Rawblock b : settings.getRawblock()) {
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

	/**
	 * Matches on both name and instance key; if the file holds the same pair twice, the first
	 * block in file order wins.
	 */
	private Rawblock getBlock(String blockName, String instanceKey) {
		for (Rawblock b : settings.getRawblock()) {
			if (b.getName().equals(blockName) && b.getInstancekey().equals(instanceKey)) {
				return b;
			}
		}
		return null;
	}

	private List<Rawblock> getAllBlocks(String blockName) {
		List<Rawblock> result = new ArrayList<Rawblock>();
		for (Rawblock b : settings.getRawblock()) {
			if (b.getName().equals(blockName)) {
				result.add(b);
			}
		}
		return result;
	}

	@Override
	public void setRawParameterSet(String blockName, String instanceKey, IRawParameterSet parameterSet) {
		// Only existing blocks can be updated; none is created here. Changes stay in memory until
		// store() writes them to the file.
		Rawblock b = getBlock(blockName, instanceKey);
		if (b == null) {
			String errMsg = "No such block: " + blockName + " " + instanceKey;
			logger.fatal(errMsg);
			throw new IllegalArgumentException(errMsg);
		}
		writeToBlock(b, parameterSet.getAll());
	}
}
