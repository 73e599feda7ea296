/*
 * Read-only side of the runtime trio that views observe: three boolean listenables for setup
 * enable, setup activity and format selection, plus the print unit facade.
 */
package de.melvelor.register.presenter.controller.parameter.runtime;

import de.melvelor.loosecoupling.property.Listenable;
import de.melvelor.register.job.jobmachineunits.IPrintUnitFacade;

/**
 * real time model part of the MVC pattern
 * 
 */
public interface RuntimeModel {

	public Listenable<Boolean> getRuntimeSetupEnableListenable();

	public Listenable<Boolean> getRuntimeSetupActiveListenable();

	public IPrintUnitFacade getPrintUnitFacade();

	public Listenable<Boolean> getFormatSelectionListenable();
}
