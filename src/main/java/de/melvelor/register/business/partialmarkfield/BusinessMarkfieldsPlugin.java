/*
 * Manages the plug-in lifecycle for the mark field business layer. register publishes one
 * MarkfieldsImpl instance under the Markfields interface name, and connect looks up the four
 * services the layer depends on. start initializes that instance with the AMR settings, the
 * persistence manager and the measurement area, and shutdown releases it. The instance is
 * published at registration but initialized only when start runs.
 */
package de.melvelor.register.business.partialmarkfield;

import de.melvelor.loosecoupling.plugin.IPlugIn;
import de.melvelor.loosecoupling.plugin.IQueryInterfaceManager;
import de.melvelor.loosecoupling.plugin.IRegisterInterfaceManager;
import de.melvelor.register.domain.config.AmrSettings;
import de.melvelor.register.domain.config.IConfigurationFacade;
import de.melvelor.register.domain.config.MeasurementArea;
import de.melvelor.register.domain.partialmarkfields.api.DomainPartialMarkfieldPersistenceManager;

/**
 * Plug-in that registers the {@link Markfields} implementation.
 */
public class BusinessMarkfieldsPlugin implements IPlugIn {

    private boolean isStarted = false;

    private IConfigurationFacade configurationFacade;
    private DomainPartialMarkfieldPersistenceManager domainPartialMarkFieldPeristencenMngr;
    private MarkfieldsImpl markfieldsFacadeDelegateImpl = new MarkfieldsImpl();
    private MeasurementArea measurementArea;
    private AmrSettings amrSettings;

    @Override
    public int register(IRegisterInterfaceManager interfaceMgr) {

        interfaceMgr.registerInterface(Markfields.class.getName(), this.markfieldsFacadeDelegateImpl);

        return START_LEVEL_DEFAULT;
    }

    @Override
    public boolean connect(IQueryInterfaceManager interfaceManager) {

        this.configurationFacade = (IConfigurationFacade) interfaceManager
                .queryInterface(IConfigurationFacade.class.getName());

        this.domainPartialMarkFieldPeristencenMngr = (DomainPartialMarkfieldPersistenceManager) interfaceManager
                .queryInterface(DomainPartialMarkfieldPersistenceManager.class.getName());

        this.measurementArea = (MeasurementArea) interfaceManager
                .queryInterface(MeasurementArea.class.getName());

        this.amrSettings = (AmrSettings) interfaceManager
                .queryInterface(AmrSettings.class.getName());

        // Connection succeeds only when all four services were found; if any one is missing,
        // connect returns false.
        return this.configurationFacade != null
                && this.domainPartialMarkFieldPeristencenMngr != null
                && this.measurementArea != null
                && this.amrSettings != null;
    }

    @Override
    public void start() throws Exception {

        // Relies on connect having filled these fields beforehand.
        this.markfieldsFacadeDelegateImpl.init(this.amrSettings, this.domainPartialMarkFieldPeristencenMngr, this.measurementArea);

        this.isStarted = true;
    }

    @Override
    public boolean isStarted() {
        return this.isStarted;
    }

    @Override
    public boolean canShutdown() {
        // Shutdown is allowed only while the plug-in is started.
        return isStarted();
    }

    @Override
    public void shutdown() {

        // A second call without a new start does nothing, so the instance is shut down at most
        // once per start.
        if (isStarted()) {
            this.markfieldsFacadeDelegateImpl.shutdown();
            this.isStarted = false;
        }
    }

}
