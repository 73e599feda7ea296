/*
 * Serves parameter sets read from one settings file and writes changes back. init loads the
 * Settings through the persistence manager and must run before any other call. Each lookup matches
 * blocks by name, or by name and instance key, and builds new parameter objects from the block
 * items. Edits to a returned set therefore reach the settings only through setParameterSet, and
 * reach the file only through store, which then notifies the stored listenable.
 */
package de.melvelor.register.persistence.parameter;

import de.melvelor.loosecoupling.property.Listenable;
import de.melvelor.loosecoupling.property.util.DefaultPropertyManager;
import de.melvelor.register.business.parameter.IParameter;
import de.melvelor.register.business.parameter.IParameterSet;
import de.melvelor.register.persistence.MelvelorPersistenceException;
import de.melvelor.register.persistence.generated.Block;
import de.melvelor.register.persistence.generated.Item;
import de.melvelor.register.persistence.generated.Settings;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.StringTokenizer;

import org.apache.log4j.Logger;

class ParameterDataDelegate implements IParameterDataDelegate {

  private static final Logger log = Logger.getLogger(ParameterDataDelegate.class);
  
  private final SettingsPersistenceManager persistenceManager;
  /**
   * Source of the stored notification; each successful store fires a change carrying null.
   */
  private final DefaultPropertyManager<Void> storedPropertyManager;
  private File settingsFile;
  private Settings settings;

  ParameterDataDelegate(SettingsPersistenceManager persistenceManager) {
    this.persistenceManager = persistenceManager;
    this.storedPropertyManager = new DefaultPropertyManager<Void>(ParameterDataDelegate.class.getSimpleName());
  }

  void init(File file) throws MelvelorPersistenceException {
    this.settingsFile = file;
    this.settings = persistenceManager.readSettingsFromFile(file);
  }

  @Override
  public void store() throws MelvelorPersistenceException {
    // If writing throws, the exception propagates and listeners are not notified.
    persistenceManager.store(settingsFile, settings);
    storedPropertyManager.getChangeable().change(null);
  }

  @Override
  public Listenable<Void> getStoredListenable() {
    return storedPropertyManager.getListenable();
  }

  private IParameter[] createFromBlock(Block b) {
    Item[] items = b.getItem();
    IParameter[] result = new IParameter[items.length];
    for (int i = 0; i < items.length; i++) {
      // Default and current values are held as text in the item and parsed here; non-numeric text
      // throws NumberFormatException.
      result[i] = ParameterFactory.create(items[i].getName(), items[i].getMin(), items[i].getMax(),
              Integer.parseInt(items[i].getDefault()), items[i].getUnit(), Integer.parseInt(items[i].getCurrent()),
              items[i].getType(), tokenize(items[i].getOptions()));
    }
    return result;
  }

  private void writeToBlock(Block b, IParameter[] paramItems) {
    Item[] items = b.getItem();
    // Copies by position, so item i takes parameter i; the array must be in block order and at
    // least as long as the block's items.
    for (int i = 0; i < items.length; i++) {
      items[i].setCurrent(Integer.toString(paramItems[i].getValue()));
      items[i].setDefault(Integer.toString(paramItems[i].getDefaultValue()));
      items[i].setMax(paramItems[i].getMax());
      items[i].setMin(paramItems[i].getMin());
      items[i].setName(paramItems[i].getName());
      items[i].setType(paramItems[i].getType());
      items[i].setUnit(paramItems[i].getUnit());
    }
  }

  @Override
  public IParameterSet getParameterSet(String identifier) {
    Block b = getFirstBlock(identifier);
    if (b != null) {
      return ParameterFactory.create(b.getName(), b.getInstancekey(), createFromBlock(b));
    }
    else {
      return null;
    }
  }

  @Override
  public List<IParameterSet> getAllParameterSets(String identifier) {
    List<IParameterSet> result = new ArrayList<IParameterSet>();
    List<Block> blocks = getAllBlocks(identifier);
    for (Block b : blocks) {
      // Builds one independent set per matching block; an unknown name gives an empty list, not
      // null.
      result.add(ParameterFactory.create(b.getName(), b.getInstancekey(), createFromBlock(b)));
    }
    return result;
  }

  /**
   * Returns the first block with the name even if several share it; getAllBlocks returns them all
   * in file order.
   */
  private Block getFirstBlock(String id) {
    Block[] blocks = settings.getBlock();
    for (Block b : blocks) {
      if (b.getName().equals(id)) {
        return b;
      }
    }

    return null;
  }

  @Override
  public IParameterSet getParameterSet(String id, String keySuffix) {
    Block b = getBlock(id, keySuffix);
    if (b != null) {
      return ParameterFactory.create(b.getName(), b.getInstancekey(), createFromBlock(b));
    }
    else {
      return null;
    }
  }

  private Block getBlock(String id, String key) {
    Block[] blocks = settings.getBlock();
    for (Block b : blocks) {
      // Both name and instance key must match exactly, comparing the block's values with equals.
      if (b.getName().equals(id) && b.getInstancekey().equals(key)) {
        return b;
      }
    }

    return null;
  }

  private List<Block> getAllBlocks(String id) {
    List<Block> result = new ArrayList<Block>();
    Block[] blocks = settings.getBlock();
    for (Block b : blocks) {
      if (b.getName().equals(id)) {
        result.add(b);
      }
    }

    return result;
  }

  @Override
  public void setParameterSet(String id, String key, IParameterSet params) {
    Block b = getBlock(id, key);
    // An unknown name and key pair is logged as fatal and rejected; no block is created.
    if (b == null) {
      String errMsg = "No such block: " + id + " " + key;
      log.fatal(errMsg);
      throw new IllegalArgumentException(errMsg);
    }
    writeToBlock(b, params.getAll());
  }

  private List<String> tokenize(String s) {
    List<String> result = new ArrayList<String>();
    // Commas and spaces both split, and empty pieces are dropped, e.g. "a, b,,c" gives [a, b, c].
    StringTokenizer st = new StringTokenizer(s, ", ");
    while (st.hasMoreTokens()) {
      result.add(st.nextToken());
    }
    return result;
  }

}
