/*
 * Adapts domain jobs to an underlying IJobPersistenceManager: reads wrap the stored job through
 * DomainJobFactory, while inserts, updates, removals and marshalling unwrap a DomainJobImpl to its
 * inner job and pass it down. Restored events from the underlying manager are forwarded through
 * this object's own property manager, so clients subscribe here rather than to the persistence
 * layer. configure must run before any delegating method is called, because the delegate is null
 * until then and again after shutdown.
 */
package de.melvelor.register.domainjob.impl.job;

import de.melvelor.loosecoupling.property.Listenable;
import de.melvelor.loosecoupling.property.util.DefaultPropertyManager;
import de.melvelor.register.domainjob.api.job.DomainJob;
import de.melvelor.register.domainjob.api.job.DomainJobPersistenceManager;
import de.melvelor.register.persistence.PersistenceException;
import de.melvelor.register.persistence.XMLFileUtility;
import de.melvelor.register.persistence.job.PlainJob;
import de.melvelor.register.persistence.job.api.IJobPersistenceManager;

import java.util.List;

import org.apache.log4j.Logger;

class DomainJobPersistenceManagerImpl implements DomainJobPersistenceManager {

  /**
   * Null until configure and after shutdown; every delegating method dereferences it, so calling
   * them outside that window throws NullPointerException.
   */
  private IJobPersistenceManager persistenceManager;

  private final DefaultPropertyManager<Void> restoredPropertyManager;

  public DomainJobPersistenceManagerImpl() {
    // The simple class name plus "-restored" gives the property manager its name, and both
    // instances created by the plug-in share that name.
    this.restoredPropertyManager = new DefaultPropertyManager<Void>(DomainJobPersistenceManagerImpl.class.getSimpleName() + "-restored");
  }

  /**
   * Forwards restored events of the underlying persistence manager.
   */
  private final Listenable.Listener<Void> restoredListener = new Listenable.Listener<Void>() {
    @Override
    public void changed(Void property) {
      // The property type is Void, so null is the only value to pass; each restore of the
      // underlying store thus reaches the listeners registered through getRestoredListenable.
      DomainJobPersistenceManagerImpl.this.restoredPropertyManager.getChangeable().change(null);
    }
  };

  @Override
  public Listenable<Void> getRestoredListenable() {
    return this.restoredPropertyManager.getListenable();
  }

  public List<PlainJob> getPlainJobs() {
    return persistenceManager.getPlainJobs();
  }

  public PlainJob getPlainJob(DomainJob job) {
    return this.persistenceManager.getPlainJob(job.getId());
  }

  public DomainJob get(int protocolId) throws PersistenceException {
    return DomainJobFactory.createDomainJob(persistenceManager.get(protocolId));
  }

  public DomainJob get(String protocolName) throws PersistenceException {
    return DomainJobFactory.createDomainJob(persistenceManager.get(protocolName));
  }

  @Override
  public boolean exists(String name) {
    return persistenceManager.exists(name);
  }

  @Override
  public boolean exists(DomainJob job) {
    return this.persistenceManager.exists(job.getId());
  }

  @Override
  public boolean exists(int jobId, String name) {
    return persistenceManager.exists(jobId, name);
  }

  @Override
  public int getNextJobId() {
    return persistenceManager.getNextJobId();
  }

  @Override
  public void insert(DomainJob jobInstance) throws PersistenceException {
    // The cast means only DomainJobImpl instances are accepted here and in update, removeJob and
    // marshalObjectLazy; any other DomainJob implementation fails with ClassCastException before
    // the store is touched.
    persistenceManager.insert(((DomainJobImpl) jobInstance).getJob());
  }

  @Override
  public void update(DomainJob job) throws PersistenceException {
    persistenceManager.update(((DomainJobImpl) job).getJob());
  }

  @Override
  public void removeJob(DomainJob job) throws PersistenceException {
    persistenceManager.remove(((DomainJobImpl) job).getJob());
  }

  /**
   * Method of class {@link DomainJobPlugIn} to shutdown the
   * {@link DomainJobPersistenceManagerImpl}.
   */
  void shutdown() {
    // The listener is detached before the reference is dropped, because afterwards there is no
    // handle left to remove it and the underlying manager would keep notifying this instance.
    this.persistenceManager.getRestoredListenable().removeListener(restoredListener);
    this.persistenceManager = null;
  }

  /**
   * Method of class {@link DomainJobPlugIn} to configure
   * {@link DomainJobPersistenceManagerImpl}.
   *
   * @param aPersistenceManger
   *          the {@link IJobPersistenceManager} to use.
   */
  void configure(IJobPersistenceManager aPersistenceManger) {
    this.persistenceManager = aPersistenceManger;
    // The listener is attached only after the field is set, so forwarding starts once this object
    // can also serve requests.
    this.persistenceManager.getRestoredListenable().addListener(restoredListener);
  }

  @Override
  public void marshalObjectLazy(String prefix, DomainJob marshalObject, Logger log) {
    DomainJobImpl marshalInstance = (DomainJobImpl) marshalObject;
    XMLFileUtility.marshalObjectLazy(prefix, marshalInstance.getJob(), log);
  }
}
