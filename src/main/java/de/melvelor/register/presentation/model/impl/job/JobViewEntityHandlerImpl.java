/*
 * Keeps one job view model in step with job preparation. start registers a listener on the
 * preparation state. Each time the state is a Prepare state, the listener disconnects the previous
 * view model, builds and connects a new one from the edit job context and the multi-selection
 * model, then publishes it through the property manager. setParameter must run before start,
 * because start and the listener use the fields it sets. shutdown removes the listener and
 * disconnects the current model.
 */
package de.melvelor.register.presentation.model.impl.job;

import de.melvelor.loosecoupling.property.Listenable;
import de.melvelor.loosecoupling.property.util.DefaultPropertyManager;
import de.melvelor.register.job.jobcontext.IEditJobContext;
import de.melvelor.register.job.jobmachineunits.IPrintUnitFacade;
import de.melvelor.register.job.jobprepare.JobPreparationManagerListen;
import de.melvelor.register.presentation.common.multiselection.api.MultiSelectionModel;
import de.melvelor.register.presentation.model.api.job.JobViewEntity;
import de.melvelor.register.presentation.model.api.job.JobViewEntityHandler;

public class JobViewEntityHandlerImpl implements JobViewEntityHandler {

  private IEditJobContext editJobContext;

  private MultiSelectionModel<IPrintUnitFacade> multiSelectionModel;

  private JobPreparationManagerListen jobPreparationManagerListen;

  private final DefaultPropertyManager<JobViewEntity> jobViewEntityPropertyManager;


  /**
   * Null before the first Prepare state and after shutdown. Otherwise it is the model last
   * published.
   */
  private JobViewEntityImpl jobViewEntityImpl;
  
  public JobViewEntityHandlerImpl() {
    jobViewEntityPropertyManager = new DefaultPropertyManager<JobViewEntity>(
        JobViewEntityHandlerImpl.class.getSimpleName());
  }

  @Override
  public Listenable<JobViewEntity> getJobViewEntityListenable() {
    return jobViewEntityPropertyManager.getListenable();
  }

  public void setParameter(IEditJobContext editJobContext,
      MultiSelectionModel<IPrintUnitFacade> multiSelectionModel,
      JobPreparationManagerListen jobPreparationManagerListen) {
    this.editJobContext = editJobContext;
    this.multiSelectionModel = multiSelectionModel;
    this.jobPreparationManagerListen = jobPreparationManagerListen;
  }

  public void start() {
    this.jobPreparationManagerListen.getPrepareStateListenable().addListener(preparationStateListener);
  }


  private final Listenable.Listener<JobPreparationManagerListen.JobPreparationState> preparationStateListener = new Listenable.Listener<JobPreparationManagerListen.JobPreparationState>() {


    @Override
    public void changed(JobPreparationManagerListen.JobPreparationState property) {
      // Every other preparation state is ignored, so the current model stays published.
      if (property instanceof JobPreparationManagerListen.JobPreparationStatePrepare) {
        if (jobViewEntityImpl != null) {
          // The old model is detached before it is replaced, so only one print unit view stays
          // connected.
          jobViewEntityImpl.disconnect();
        }
        jobViewEntityImpl = new JobViewEntityImpl(multiSelectionModel, editJobContext);
        jobViewEntityImpl.connect();
        // Publishing happens after connect, so listeners receive a model that is already attached.
        jobViewEntityPropertyManager.getChangeable().change(jobViewEntityImpl);
      }
    }
  };

  public void shutdown() {
    // The listener is removed first, so no new model can be created after the current one is
    // disconnected.
    this.jobPreparationManagerListen.getPrepareStateListenable().removeListener(preparationStateListener);
    if (jobViewEntityImpl != null) {
      jobViewEntityImpl.disconnect();
      jobViewEntityImpl = null;
    }
  }

}
