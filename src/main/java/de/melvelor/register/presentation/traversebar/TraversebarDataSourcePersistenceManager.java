/*
 * Tracks whether traversebar parameters have unsaved changes and writes them back on save. Two
 * listeners, handed out through the getters, set the dirty flag on any integer or boolean value
 * change. save pushes every parameter set to the parameter data delegate, stores them, and only
 * then clears the flag.
 */
package de.melvelor.register.presentation.traversebar;

import de.melvelor.loosecoupling.property.Listenable;
import de.melvelor.register.persistence.settings.api.IParameterDataDelegate;
import de.melvelor.register.persistence.settings.api.IParameterSet;
import de.melvelor.uibuilder.datamodel.datasource.DataSourcePersistenceManager;
import de.melvelor.uibuilder.datamodel.datasource.PersistenceException;

import java.util.List;

class TraversebarDataSourcePersistenceManager extends DataSourcePersistenceManager {

  private final IParameterDataDelegate parameterDataDelegate;
  /**
   * The caller's list itself, not a copy, so sets added or removed later are saved too.
   */
  private final List<IParameterSet>    parameterSets;

  private final Listenable.Listener<Integer> integerValueChangedListener = new Listenable.Listener<Integer>() {
                                                                         public void changed(Integer property) {
                                                                           setDirty(true);
                                                                         }
                                                                       };
  private final Listenable.Listener<Boolean> booleanValueChangedListener = new Listenable.Listener<Boolean>() {
                                                                         public void changed(Boolean property) {
                                                                           setDirty(true);
                                                                         }
                                                                       };

  TraversebarDataSourcePersistenceManager(IParameterDataDelegate parameterDataDelegate, List<IParameterSet> parameterSets) {
    this.parameterDataDelegate = parameterDataDelegate;
    this.parameterSets = parameterSets;
  }

  @Override
  public void save() throws PersistenceException {
    // Each set is written back under its own name and instance key before the single store call.
    for (IParameterSet parameterSet : parameterSets)
      parameterDataDelegate.setParameterSet(parameterSet.getName(), parameterSet.getInstanceKey(), parameterSet);
    try {
      parameterDataDelegate.store();
    }
    catch (Exception e) {
      // Any failure of store becomes a PersistenceException carrying the cause.
      throw new PersistenceException("Could not store parameter changes", e); //$NON-NLS-1$
    }
    // Cleared only after a successful store, so a failed save keeps the changes marked as unsaved.
    setDirty(false);
  }

  Listenable.Listener<Integer> getIntegerValueChangedListener() {
    return integerValueChangedListener;
  }

  Listenable.Listener<Boolean> getBooleanValueChangedListener() {
    return booleanValueChangedListener;
  }

}
