/*
 * Plugin that wires the traverse bar configuration administration into the plugin lifecycle.
 * connect looks up the parameter data delegate and the product instance and succeeds only if both
 * are found. register publishes the property manager's listenable under the
 * TraversebarConfigurationAccess name. start hands the maximum print unit count, the delegate and
 * that manager to the administration before starting it, and shutdown stops it again.
 */
package de.melvelor.register.machine.component.traversebar.admin;

import de.melvelor.loosecoupling.plugin.IPlugIn;
import de.melvelor.loosecoupling.plugin.IQueryInterfaceManager;
import de.melvelor.loosecoupling.plugin.IRegisterInterfaceManager;
import de.melvelor.loosecoupling.property.util.DefaultPropertyManager;
import de.melvelor.register.instance.api.ProductInstance;
import de.melvelor.register.persistence.Instances;
import de.melvelor.register.persistence.settings.api.IParameterDataDelegate;

public class TraversebarAdminPlugin implements IPlugIn {

  /**
   * The same manager is exposed in register and filled by the administration in start, so
   * listeners obtained before start see values once it runs.
   */
  private final DefaultPropertyManager<TraversebarConfigurationAccess> traversebarConfigurationPropertyManager
      = new DefaultPropertyManager<>(TraversebarConfigurationAccess.class.getSimpleName());

  private final TraversebarConfigurationAdministration traversebarConfigurationAdministration = new TraversebarConfigurationAdministration();
  private ProductInstance productInstance;
  private IParameterDataDelegate parameterDataDelegate;

  private boolean isStarted = false;

  /**
   * Reports true only between start and shutdown.
   */
  @Override
  public boolean canShutdown() {
    return isStarted;
  }

  @Override
  public boolean connect(IQueryInterfaceManager interfaceManager) {
    parameterDataDelegate = (IParameterDataDelegate) interfaceManager.queryInterface(Instances.TRAVERSEBAR_CONFIGURATION.toString());
    productInstance = (ProductInstance) interfaceManager.queryInterface(ProductInstance.class.getName());
    return parameterDataDelegate != null && productInstance != null;
  }

  @Override
  public boolean isStarted() {
    return isStarted;
  }

  @Override
  public int register(IRegisterInterfaceManager interfaceMgr) {
    interfaceMgr.registerInterface(TraversebarConfigurationAccess.class.getName(),
            traversebarConfigurationPropertyManager.getListenable());
    return START_LEVEL_DEFAULT;
  }

  /**
   * The isStarted guard makes a second shutdown, or one before start, do nothing.
   */
  @Override
  public void shutdown() {
    if (isStarted) {
      traversebarConfigurationAdministration.shutdown();

      isStarted = false;
    }
  }

  /**
   * Requires a successful connect first, since it dereferences productInstance and passes
   * parameterDataDelegate on.
   */
  @Override
  public void start() {
    traversebarConfigurationAdministration.parametrize(productInstance.getProductMachine().getMaxPrintUnits(),
        parameterDataDelegate, traversebarConfigurationPropertyManager);
    traversebarConfigurationAdministration.start();
    isStarted = true;

  }



}
