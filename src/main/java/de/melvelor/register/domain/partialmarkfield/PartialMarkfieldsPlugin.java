/*
 * Plug-in that publishes a Markfields implementation, looks up the configuration and markfield
 * persistence services, and on start prepares the model and the AMR settings. The expected order
 * is register, then connect, then start, because start uses the persistence manager and
 * configuration facade found by connect. The published object exists from construction, so others
 * can obtain it before start, but it only receives AMR settings once start runs. Shutdown acts
 * only while started and clears the flag.
 */
package de.melvelor.register.domain.partialmarkfield;

import de.melvelor.loosecoupling.plugin.IPlugIn;
import de.melvelor.loosecoupling.plugin.IQueryInterfaceManager;
import de.melvelor.loosecoupling.plugin.IRegisterInterfaceManager;
import de.melvelor.register.domain.config.IConfigurationFacade;
import de.melvelor.register.domain.partialmarkfield.impl.AmrSettings;
import de.melvelor.register.domain.partialmarkfield.impl.AmrSettingsFactory;
import de.melvelor.register.persistence.Instances;
import de.melvelor.register.persistence.job.api.IPartialMarkFieldPersistenceManager;
import de.melvelor.register.persistence.settings.api.IParameterDataDelegate;
import de.macio.commons.exceptions.AbstractMacioException;

public class PartialMarkfieldsPlugin implements IPlugIn {

    private boolean isStarted = false;
    private IConfigurationFacade configurationFacade;
    private IParameterDataDelegate configurationDataDelegate;
    /**
     * Created with the plug-in so register can publish it before connect or start; start later
     * hands this same instance its AMR settings.
     */
    private MarkfieldsImpl markfieldsFacadeDelegateImpl = new MarkfieldsImpl();
    private IParameterDataDelegate centralConfigDataDelegate;
    private IPartialMarkFieldPersistenceManager partialMarkFieldPersistenceManager;


    /**
     * {@inheritDoc}
     */
    public int register(IRegisterInterfaceManager interfaceMgr) {
        // The interface name is the key other plug-ins query to obtain this object.
        interfaceMgr.registerInterface(Markfields.class.getName(), markfieldsFacadeDelegateImpl);
        return START_LEVEL_DEFAULT;
    }

    /**
     * {@inheritDoc}
     */
    public boolean connect(IQueryInterfaceManager interfaceManager) {
        // This field and centralConfigDataDelegate are both queried with the same key.
        configurationDataDelegate = (IParameterDataDelegate) interfaceManager
                .queryInterface(Instances.CONFIGURATION.toString());
        configurationFacade = (IConfigurationFacade) interfaceManager
                .queryInterface(IConfigurationFacade.class.getName());
        centralConfigDataDelegate = (IParameterDataDelegate) interfaceManager
                .queryInterface(Instances.CONFIGURATION.toString());
        partialMarkFieldPersistenceManager = (IPartialMarkFieldPersistenceManager) interfaceManager
                .queryInterface(IPartialMarkFieldPersistenceManager.class.getName());

        // Connecting succeeds only if all four interfaces were found; start relies on
        // configurationFacade and the markfield persistence being set.
        return configurationDataDelegate != null && configurationFacade != null &&
                centralConfigDataDelegate != null && partialMarkFieldPersistenceManager != null;
    }

    /**
     * {@inheritDoc}
     */
    public void start() throws AbstractMacioException {
        // Must come before any PartialMarkFieldsModel.getInstance call, because the model reads
        // its lists from this manager when it is first created.
        PartialMarkFieldsModel.init(partialMarkFieldPersistenceManager);
        AmrSettings amrSettings = AmrSettingsFactory.createAmrSettings(configurationFacade);
        // The settings reach the published object before isStarted becomes true, so any configure
        // call made after start uses them.
        markfieldsFacadeDelegateImpl.init(amrSettings);
        isStarted = true;
    }

    /**
     * {@inheritDoc}
     */
    public boolean isStarted() {
        return isStarted;
    }

    /**
     * {@inheritDoc}
     */
    public boolean canShutdown() {
        // Shutdown is reported as possible only while the plug-in is started.
        return isStarted();
    }

    /**
     * {@inheritDoc}
     */
    public void shutdown() {
        // The guard makes a repeated shutdown, or one made before start, do nothing.
        if (isStarted()) {
            markfieldsFacadeDelegateImpl.shutdown();
            isStarted = false;
        }
    }
}
