/*
 * Plug-in that registers the absolute encoder maintenance data source. connect fetches the
 * machine, the data source manager and the absolute encoder repository, but it requires only the
 * first two to be present. start builds a model and condition repository from the encoder
 * repository and the machine, and registers a data source over its two maps. shutdown disposes
 * that repository only if start completed.
 */
package de.melvelor.register.presentation.maintenance.absoluteencoder;

import de.melvelor.loosecoupling.plugin.IPlugIn;
import de.melvelor.loosecoupling.plugin.IQueryInterfaceManager;
import de.melvelor.loosecoupling.plugin.IRegisterInterfaceManager;
import de.melvelor.register.machine.api.Machine;
import de.melvelor.register.machine.component.absoluteencoder.api.AbsoluteEncoderRepository;
import de.melvelor.uibuilder.datamodel.Condition;
import de.melvelor.uibuilder.datamodel.Model;
import de.melvelor.uibuilder.datamodel.datasource.DataSourceManager;
import de.macio.commons.exceptions.AbstractMacioException;

import java.util.Map;

public class PlugIn implements IPlugIn {

  private boolean isStarted;

  private ModelAndConditionRepository modelAndConditionRepository;
  private DataSourceManager dataSourceManager;
  private AbsoluteEncoderRepository absoluteEncoderRepository;
  private Machine machine;

  @Override
  public boolean canShutdown() {
    return isStarted;
  }

  @Override
  public boolean connect(final IQueryInterfaceManager interfaceMgr) {
    this.machine = (Machine) interfaceMgr.queryInterface(Machine.class.getName());
    this.dataSourceManager = (DataSourceManager) interfaceMgr.queryInterface(DataSourceManager.class.getName());
    this.absoluteEncoderRepository =
        (AbsoluteEncoderRepository) interfaceMgr.queryInterface(AbsoluteEncoderRepository.class.getName());

    // The absolute encoder repository is not part of this check, so connect can succeed without
    // it.
    return this.dataSourceManager != null && this.machine != null;
  }

  @Override
  public boolean isStarted() {
    return isStarted;
  }

  @Override
  public int register(final IRegisterInterfaceManager interfaceMgr) {
    return START_LEVEL_UI;
  }

  @Override
  public void shutdown() {
    if (this.isStarted) {
      this.modelAndConditionRepository.dispose();
    }

    // Cleared even when the plug-in was never started, so calling shutdown more than once is
    // harmless.
    this.isStarted = false;
  }

  @Override
  public void start() throws AbstractMacioException {
    this.modelAndConditionRepository = new ModelAndConditionRepository(this.absoluteEncoderRepository, this.machine);

    Map<String, Model[]> idModelMap = modelAndConditionRepository.getIdModelMap();
    Map<String, Condition[]> idConditionMap = modelAndConditionRepository.getIdConditionMap();

    final DataSourceImpl dataSource = new DataSourceImpl(idModelMap, idConditionMap);
    this.dataSourceManager.registerDataSource(dataSource);

    // Set only after the data source is registered, so a failure during start leaves shutdown with
    // nothing to dispose.
    this.isStarted = true;
  }
}
