/*
 * Plug-in that wires the job view model layer. connect looks up the edit job context and the job
 * preparation listenable, and reports success only if both are found. register publishes a new
 * print unit multi-selection model and the job view entity handler under their interface names,
 * and asks for the UI start level. start passes the looked-up services and the selection model to
 * the handler and starts it, so it relies on connect having stored them. shutdown stops the
 * handler only if started, and resets the flag.
 */
package de.melvelor.register.presentation.model;

import de.melvelor.loosecoupling.plugin.IPlugIn;
import de.melvelor.loosecoupling.plugin.IQueryInterfaceManager;
import de.melvelor.loosecoupling.plugin.IRegisterInterfaceManager;
import de.melvelor.register.job.jobcontext.IEditJobContext;
import de.melvelor.register.job.jobmachineunits.IPrintUnitFacade;
import de.melvelor.register.job.jobprepare.JobPreparationManagerListen;
import de.melvelor.register.presentation.common.multiselection.api.MultiSelectionModel;
import de.melvelor.register.presentation.common.multiselection.impl.MultiSelectionModelImpl;
import de.melvelor.register.presentation.model.api.job.JobViewEntityHandler;
import de.melvelor.register.presentation.model.impl.job.JobViewEntityHandlerImpl;

public class EntityModelsPlugIn implements IPlugIn {

  private final MultiSelectionModelImpl<IPrintUnitFacade> printUnitMultiSelectionModel = new MultiSelectionModelImpl<IPrintUnitFacade>();

  private final JobViewEntityHandlerImpl jobViewEntityHandler = new JobViewEntityHandlerImpl();

	private IEditJobContext editJobContext;

	private JobPreparationManagerListen jobPreparationManagerListen;

  /**
   * Set by start and cleared by shutdown. canShutdown and isStarted both report it.
   */
  boolean isStarted = false;

	@Override
	public boolean connect(IQueryInterfaceManager interfaceManager) {
		editJobContext = ((IEditJobContext) interfaceManager.queryInterface(IEditJobContext.class.getName()));
		jobPreparationManagerListen = ((JobPreparationManagerListen) interfaceManager
				.queryInterface(JobPreparationManagerListen.class.getName()));
		// If either lookup returns null, this returns false.
		return (editJobContext != null) && (jobPreparationManagerListen != null);
	}

	@Override
	public int register(IRegisterInterfaceManager interfaceManager) {
		interfaceManager.registerInterface(MultiSelectionModel.class.getName(), printUnitMultiSelectionModel);
		interfaceManager.registerInterface(JobViewEntityHandler.class.getName(), jobViewEntityHandler);
		return START_LEVEL_UI;
	}

	@Override
	public void start() throws Exception {
		jobViewEntityHandler.setParameter(editJobContext, printUnitMultiSelectionModel, jobPreparationManagerListen);
	    jobViewEntityHandler.start();
    isStarted = true;
  }

  @Override
  public boolean isStarted() {
    return isStarted;
  }

  @Override
  public boolean canShutdown() {
    // Shutdown is reported as possible only while started.
    return isStarted;
  }

	@Override
	public void shutdown() {
    if (isStarted) {

		jobViewEntityHandler.shutdown();
      isStarted = false;

    }
	}

}
