/*
 * Wraps a JobQueueImpl as a plug-in: register publishes it under the JobQueue interface name,
 * connect looks up the ProductionManager, and start passes that manager in and starts the queue.
 */
package de.melvelor.register.jobqueue;

import de.melvelor.loosecoupling.plugin.IPlugIn;
import de.melvelor.loosecoupling.plugin.IQueryInterfaceManager;
import de.melvelor.loosecoupling.plugin.IRegisterInterfaceManager;
import de.melvelor.register.production.ProductionManager;
import de.macio.commons.exceptions.AbstractMacioException;

/**
 * Plugin for {@link JobQueue}.
 *
 */
public class JobQueuePlugIn implements IPlugIn {

  private boolean started = false;
  private ProductionManager productionManager;

  private JobQueueImpl jobQueueImpl;

  public JobQueuePlugIn() {
    jobQueueImpl = new JobQueueImpl();
  }

  @Override
  public int register(IRegisterInterfaceManager interfaceManager) {
    interfaceManager.registerInterface(JobQueue.class.getName(), jobQueueImpl);
    return 50;
  }

  @Override
  public boolean connect(IQueryInterfaceManager interfaceManager) {
    productionManager = (ProductionManager)interfaceManager.queryInterface(
        ProductionManager.class.getName());

    // Reports false when no ProductionManager is registered under its interface name.
    return (productionManager != null);
  }

  @Override
  public void start() throws AbstractMacioException {
    jobQueueImpl.setParameter(productionManager);
    jobQueueImpl.start();
    started = true;
  }

  @Override
  public boolean canShutdown() {
    return true;
  }

  @Override
  public void shutdown() {
    // Only a started queue is shut down, since its shutdown uses the ProductionManager and worker
    // thread set up in start.
    if (started)
      jobQueueImpl.shutdown();

  }

  @Override
  public boolean isStarted() {
    return started;
  }

}
