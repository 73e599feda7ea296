/*
 * Tracks whether the traversebar parameters have unsaved edits and writes them back on save. The
 * integer and boolean listeners ignore the new value and only set the dirty flag. Save puts each
 * parameter set back under its name and instance key, then stores, and clears the flag only when
 * storing succeeded.
 */
package de.melvelor.register.machine.component.traversebar.admin;

import de.melvelor.loosecoupling.property.Listenable;
import de.melvelor.register.persistence.settings.api.IParameterDataDelegate;
import de.melvelor.register.persistence.settings.api.IParameterSet;
import de.melvelor.uibuilder.datamodel.datasource.DataSourcePersistenceManager;
import de.melvelor.uibuilder.datamodel.datasource.PersistenceException;

import java.util.List;

class TraversebarDataSourcePersistenceManager extends DataSourcePersistenceManager {

  private final IParameterDataDelegate parameterDataDelegate;
  private final List<IParameterSet> parameterSets;

  private final Listenable.Listener<Integer> integerValueChangedListener = new Listenable.Listener<Integer>() {
    @Override
    public void changed(final Integer property) {
      setDirty(true);
    }
  };
  private final Listenable.Listener<Boolean> booleanValueChangedListener = new Listenable.Listener<Boolean>() {
    @Override
    public void changed(final Boolean property) {
      setDirty(true);
    }
  };

  TraversebarDataSourcePersistenceManager(final IParameterDataDelegate parameterDataDelegate,
      final List<IParameterSet> parameterSets) {
    this.parameterDataDelegate = parameterDataDelegate;
    // Kept by reference, so save writes the very objects that edits change.
    this.parameterSets = parameterSets;
  }

  @Override
  public void save() throws PersistenceException {
    // Only failures from store are wrapped into PersistenceException below; the loop itself is not
    // inside the try block.
    for (final IParameterSet parameterSet : parameterSets) {
      parameterDataDelegate.setParameterSet(parameterSet.getName(), parameterSet.getInstanceKey(),
          parameterSet);
    }
    try {
      parameterDataDelegate.store();
    } catch (final Exception e) {
      throw new PersistenceException("Could not store parameter changes", e);
    }

    // Reached only after store returns normally; the resulting clean state is what makes Plugin
    // reload the configuration.
    setDirty(false);
  }

  Listenable.Listener<Integer> getIntegerValueChangedListener() {
    return integerValueChangedListener;
  }

  Listenable.Listener<Boolean> getBooleanValueChangedListener() {
    return booleanValueChangedListener;
  }
}
