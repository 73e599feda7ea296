package de.melvelor.uibuilder.datamodel.datasource;

import de.melvelor.loosecoupling.property.Changeable;
import de.melvelor.loosecoupling.property.Listenable;
import de.melvelor.loosecoupling.property.util.DefaultPropertyManager;
import de.melvelor.uibuilder.datamodel.Model;
import de.melvelor.uibuilder.datamodel.types.BooleanData;
import de.melvelor.uibuilder.datamodel.types.EnumerationData;
import de.melvelor.uibuilder.datamodel.types.RangeData;
import de.melvelor.uibuilder.datamodel.types.StringData;

import java.util.HashMap;
import java.util.Map;

/**
 * This class defines an object that persists models, e.g. to disk, to a
 * network-resource or somewhere else. Its registered to the
 * {@link DataSourceManager} by the framework and accompanied by the
 * {@link DataSource} that is coupled to this persistence manager.
 * <p>
 * If the internal dirty state flag of this object is <code>true</code>, the
 * master-component can query for saving the state of the models via the
 * {@link #save()}-method. Implementors should make sure that all models
 * returned by the attached datasource should be traversed, so that
 * {@link Model}s returned by overridden
 * {@link DataSource#get(de.melvelor.uibuilder.datamodel.ID)} methods are
 * also considered to be persisted by the persistence manager. Keep in mind that
 * models may be supplied as a chain of wrappers, i.e. a wrapped model may wrap
 * another model instance.
 * <p>
 * If any low-level error occurs, an exception is be thrown to indicate saving
 * was not successfull. For veryfying the successful save, the
 * <code>dirtyStateListener</code> must be notified from implementors of this
 * {@link #save()} method.
 * <p>
 * All methods of this interface should be thread-safe.
 * 
 * 
 * 
 * 
 */
public abstract class DataSourcePersistenceManager {

  private final Listenable<Boolean> listenableDirtyState;

  private final Changeable<Boolean> changeableDirtyState;

  private final Map<Model, ValueListener<?>> valueListeners;

  /**
   * Creates a new persistence manager instance.
   */
  protected DataSourcePersistenceManager() {

    // Both views come from one property manager, so a change made through setDirty reaches every
    // listener on getDirtyStateListenable.
    final DefaultPropertyManager<Boolean> dpm = new DefaultPropertyManager<Boolean>(DataSourcePersistenceManager.class
        .getName());
    this.listenableDirtyState = dpm.getListenable();
    this.changeableDirtyState = dpm.getChangeable();
    this.valueListeners = new HashMap<Model, ValueListener<?>>();

  }

  /**
   * Both true and false go through the same changeable. Only this method or a subclass can set the
   * state back to false.
   */
  protected final void setDirty(final boolean isDirty) {

    changeableDirtyState.change(Boolean.valueOf(isDirty));

  }

  /**
   * Causes the implementor to persist all models to a certain, implementor defined persistent
   * medium of some sorts. See implementors documentation for further information an persistency
   * manager specific things.
   * 
   * @throws PersistenceException
   *           if any error occurs during saving operation
   */
  public abstract void save() throws PersistenceException;

  /**
   * Listeners receive true after any change of a listened model, and whatever value setDirty
   * passes later.
   */
  public Listenable<Boolean> getDirtyStateListenable() {

    return this.listenableDirtyState;

  }

  /**
   * Marks the persistence manager dirty whenever the listened value changes.
   */
  private class ValueListener<T> implements Listenable.Listener<T> {

    /**
     * Any change marks the manager dirty, whatever the new value is. This listener never sets the
     * state to false.
     */
    public void changed(final T property) {

      setDirty(true);

    }
  }

  /**
   * Adds the specified <code>model</code> to the list of listened models, so that a change of the
   * model also causes the dirty state of the persistence manager to change to <code>true</code>.
   * 
   * Only {@link BooleanData}, {@link EnumerationData}, {@link RangeData} and {@link StringData}
   * models are listened to; other models are ignored.
   * 
   * @param model
   *          the model to listen to
   */
  public void addValueListenerToModel(final Model model) {

    // Only the first matching branch runs, so a model that implements more than one of these types
    // gets exactly one listener. Models matching no branch get no listener and no map entry.
    if (model instanceof BooleanData) {

      final ValueListener<Boolean> vl = new ValueListener<Boolean>();
      ((BooleanData) model).getValueListenable().addListener(vl, false);
      // The map holds one listener per model. A repeated call for the same model replaces the
      // stored entry.
      valueListeners.put(model, vl);

    } else if (model instanceof EnumerationData) {

      // Enumeration values are Integer indexes, the same value type that RangeData uses below.
      final ValueListener<Integer> vl = new ValueListener<Integer>();
      ((EnumerationData) model).getValueListenable().addListener(vl, false);
      valueListeners.put(model, vl);

    } else if (model instanceof RangeData) {

      final ValueListener<Integer> vl = new ValueListener<Integer>();
      ((RangeData) model).getValueListenable().addListener(vl, false);
      valueListeners.put(model, vl);

    } else if (model instanceof StringData) {

      final ValueListener<String> vl = new ValueListener<String>();
      ((StringData) model).getValueListenable().addListener(vl, false);
      valueListeners.put(model, vl);

    }

  }

}
