/*
 * Declares lookup of parameter sets by name alone, by name and instance key, or all sets sharing a
 * name, plus writing a set back, persisting, and a Listenable for subscribers.
 */
package de.melvelor.register.persistence.parameter;

import de.melvelor.loosecoupling.property.Listenable;
import de.melvelor.register.business.parameter.IParameterSet;
import de.melvelor.register.persistence.MelvelorPersistenceException;

import java.util.List;

public interface IParameterDataDelegate {

  IParameterSet getParameterSet(String name);

  List<IParameterSet> getAllParameterSets(String name);

  IParameterSet getParameterSet(String name, String instanceKey);

  void setParameterSet(String name, String instanceKey, IParameterSet params);

  void store() throws MelvelorPersistenceException;

  Listenable<Void> getStoredListenable();
}
