/*
 * Plug-in that publishes two domain-job persistence managers, one under JOBLIST and one under
 * JOBMEMORY, each backed by the matching persistence-layer manager. The lifecycle runs in order:
 * register exposes the still unconfigured instances, connect looks up the dependencies and reports
 * whether all were found, start configures both managers, and shutdown detaches them.
 */
package de.melvelor.register.domainjob.impl.job;

import de.melvelor.loosecoupling.plugin.IPlugIn;
import de.melvelor.loosecoupling.plugin.IQueryInterfaceManager;
import de.melvelor.loosecoupling.plugin.IRegisterInterfaceManager;
import de.melvelor.register.domain.config.AmrSettings;
import de.melvelor.register.domain.config.IConfigurationFacade;
import de.melvelor.register.domain.config.MeasurementArea;
import de.melvelor.register.domainjob.api.job.DomainJobPersistenceManager;
import de.melvelor.register.persistence.job.JobPersistenceManager;
import de.melvelor.register.persistence.job.api.IJobPersistenceManager;

public class DomainJobPlugIn implements IPlugIn {

  private IJobPersistenceManager jobPersistenceManagerJobList;

  private IJobPersistenceManager jobPersistenceManagerJobMemory;

  private DomainJobPersistenceManagerImpl domainJobPersistenceManagerJobList;

  private DomainJobPersistenceManagerImpl domainJobPersistenceManagerJobMemory;

  private boolean isStarted;

  private IConfigurationFacade configurationFacade;

  private MeasurementArea measurementArea;

  private AmrSettings amrSettings;

  public DomainJobPlugIn() {
    this.domainJobPersistenceManagerJobList = new DomainJobPersistenceManagerImpl();
    this.domainJobPersistenceManagerJobMemory = new DomainJobPersistenceManagerImpl();
  }

  @Override
  public int register(IRegisterInterfaceManager interfaceMgr) {
    interfaceMgr.registerInterface(DomainJobPersistenceManager.JOBLIST, this.domainJobPersistenceManagerJobList);
    interfaceMgr.registerInterface(DomainJobPersistenceManager.JOBMEMORY, this.domainJobPersistenceManagerJobMemory);
    return 20;
  }

  @Override
  public boolean connect(IQueryInterfaceManager interfaceMgr) {
    // The results are cast to JobPersistenceManager, so a registered interface of another type
    // fails here with ClassCastException rather than returning false.
    this.jobPersistenceManagerJobList = (JobPersistenceManager) interfaceMgr.queryInterface("JOBLIST.PERSISTENCE");
    this.jobPersistenceManagerJobMemory = (JobPersistenceManager) interfaceMgr.queryInterface("JOBMEMORY.PERSISTENCE");
    this.configurationFacade = (IConfigurationFacade) interfaceMgr.queryInterface(IConfigurationFacade.class.getName());
    this.measurementArea = (MeasurementArea) interfaceMgr.queryInterface(MeasurementArea.class.getName());
    this.amrSettings = (AmrSettings) interfaceMgr.queryInterface(AmrSettings.class.getName());

    // False reports a missing dependency; if start ran anyway, configure would dereference a null
    // manager and throw NullPointerException.
    if (this.jobPersistenceManagerJobList == null || this.jobPersistenceManagerJobMemory == null || this.configurationFacade == null
        || this.measurementArea == null || this.amrSettings == null) {
      return false;
    }

    return true;
  }

  @Override
  public void start() throws Exception {
    this.domainJobPersistenceManagerJobList.configure(this.jobPersistenceManagerJobList);
    this.domainJobPersistenceManagerJobMemory.configure(this.jobPersistenceManagerJobMemory);
    this.isStarted = true;
  }

  @Override
  public boolean isStarted() {
    return this.isStarted;
  }

  @Override
  public boolean canShutdown() {
    // Shutdown is only offered after start has configured both managers.
    return this.isStarted;
  }

  @Override
  public void shutdown() {
    // The guard makes a second call a no-op; after shutdown both manager fields are null, so this
    // instance cannot be started again.
    if (isStarted()) {
      this.domainJobPersistenceManagerJobList.shutdown();
      this.domainJobPersistenceManagerJobList = null;
      this.domainJobPersistenceManagerJobMemory.shutdown();
      this.domainJobPersistenceManagerJobMemory = null;
      this.isStarted = false;
    }
  }
}
