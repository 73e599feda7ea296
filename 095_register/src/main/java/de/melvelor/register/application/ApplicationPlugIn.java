/*
 * Wires the register application into the plug-in lifecycle. register publishes a business facade
 * delegate, an exception handler and a data-properties mapping for other plug-ins. connect looks
 * up the collaborators this plug-in needs. start applies the persisted unit system, locale and
 * resolution, initialises the business facade, installs a process-wide uncaught-exception logger
 * and begins persisting application state. shutdown undoes the listeners and the handler, but only
 * after a start that completed, so the expected order is register, connect, start, then shutdown.
 */
package de.melvelor.register.application;

import de.melvelor.commons.i18n.I18N;
import de.melvelor.commons.unitsystem.LengthUnitConverter;
import de.melvelor.commons.unitsystem.UnitManager;
import de.melvelor.framework.core.IMelvelorFrame;
import de.melvelor.framework.layout.ILayoutDatabase;
import de.melvelor.loosecoupling.exceptionhandler.ExceptionHandler;
import de.melvelor.loosecoupling.exceptionhandler.ExceptionHandlerFactory;
import de.melvelor.loosecoupling.plugin.IPlugIn;
import de.melvelor.loosecoupling.plugin.IQueryInterfaceManager;
import de.melvelor.loosecoupling.plugin.IRegisterInterfaceManager;
import de.melvelor.loosecoupling.plugin.InterfaceManager;
import de.melvelor.loosecoupling.plugin.PlugInException;
import de.melvelor.register.domain.business.BusinessFacadeDelegate;
import de.melvelor.register.domain.business.IBusinessFacadeDelegate;
import de.melvelor.register.domain.config.IConfigurationFacade;
import de.melvelor.register.instance.api.ProductInstance;
import de.melvelor.register.machinestate.statecontrol.MachineStateProcessor;
import de.melvelor.register.persistence.FileSystem;
import de.melvelor.register.persistence.Instances;
import de.melvelor.register.persistence.application.ApplicationPersistencyManager;
import de.melvelor.register.persistence.applicationversion.ApplicationVersion;
import de.melvelor.register.production.ProductionManager;
import de.melvelor.uibuilder.datamodel.DataPropertiesMapping;
import de.melvelor.uibuilder.datamodel.impl.DefaultDataPropertiesMappingBuilder;

import java.io.IOException;
import java.io.InputStream;
import java.util.Properties;

import org.apache.log4j.Logger;

/**
 * Application PlugIn.
 */
public class ApplicationPlugIn implements IPlugIn
{
    private static final Logger log = Logger.getLogger(ApplicationPlugIn.class);

    /**
     * Set only as the last step of a start that threw nothing; shutdown checks it so it never
     * tears down observer or state objects that were not started.
     */
    private boolean isStarted = false;
    private ApplicationVersion applicationVersion;
    private ApplicationPersistencyManager applicationPersistencyManager;
    private ApplicationPersistenceObserver applicationPersistenceObserver;
    private BusinessFacadeDelegate businessFacadeDelegate;
    private MachineStateProcessor machineStateProcessor;
    private ProductionManager productionManager;
    private ApplicationStateImpl applicationState;
    private ExceptionHandler exceptionHandler;
    private ILayoutDatabase layoutDatabasePlugin;
    private IConfigurationFacade configurationFacade;
    /**
     * Whatever handler was installed before start, kept so shutdown can reinstate it; if none was
     * set this is null, and restoring it clears the default handler again.
     */
    private Thread.UncaughtExceptionHandler defaultUncaughter;

    public ApplicationPlugIn()
    {
        // Created eagerly but inert until start passes it its collaborators via setParameter.
        applicationPersistenceObserver = new ApplicationPersistenceObserver();
    }

    private FileSystem fileSystem;

    @Override
    public int register(IRegisterInterfaceManager interfaceManager)
    {
        // Published here under a fixed name so other plug-ins can query it early; it only receives
        // its configuration facade and product instance later, in start, through init.
        businessFacadeDelegate = new BusinessFacadeDelegate();
        interfaceManager.registerInterface(IBusinessFacadeDelegate.NAME, businessFacadeDelegate);

        exceptionHandler = ExceptionHandlerFactory.createExceptionHandler();
        interfaceManager.registerInterface(ExceptionHandler.class.getName(), exceptionHandler);

        registerDataPropertiesMapping(interfaceManager);
        
        return 50;
    }

    private final static String DATA_PROPERTIES = "/parameter.properties";

    private void registerDataPropertiesMapping(IRegisterInterfaceManager interfaceMgr)
    {
        // The leading slash makes the lookup relative to the classpath root rather than to this
        // class's package.
        InputStream is = this.getClass().getResourceAsStream(DATA_PROPERTIES);
        if (is == null)
        {
            // A missing file does not abort registration; it is only logged and an empty
            // Properties object is used below.
            log.error("Could not find data property file " + DATA_PROPERTIES);
        }
        Properties dataProperties = new Properties();
        if (is != null)
        {
            try
            {
                dataProperties.load(is);
            }
            catch (IOException e)
            {
                log.error("Could not read data property file " + DATA_PROPERTIES, e);
            }
        }
        // Built and registered even when the file is missing or unreadable, so consumers always
        // find a mapping, possibly built from empty properties or from whatever load read before
        // failing.
        DataPropertiesMapping dpm = DefaultDataPropertiesMappingBuilder.build(dataProperties);
        interfaceMgr.registerInterface(DataPropertiesMapping.class.getName(), dpm);
    }

    @Override
    public boolean connect(IQueryInterfaceManager interfaceManager)
    {
        // Each lookup may yield null; the return value reports success only when all six
        // collaborators are present, while the layout database and frame are optional and looked
        // up in start instead.
        fileSystem = (FileSystem) interfaceManager.queryInterface(FileSystem.class.getName());
        applicationVersion = (ApplicationVersion) interfaceManager
                .queryInterface(Instances.APPLICATION_VERSION.toString());
        applicationPersistencyManager = (ApplicationPersistencyManager) interfaceManager
                .queryInterface(ApplicationPersistencyManager.class.getName());
        configurationFacade = (IConfigurationFacade) interfaceManager.queryInterface(IConfigurationFacade.class
                .getName());
        machineStateProcessor = (MachineStateProcessor) interfaceManager.queryInterface(MachineStateProcessor.class
                .getName());
        productionManager = ((ProductionManager) interfaceManager.queryInterface(ProductionManager.class.getName()));

        return fileSystem != null && applicationVersion != null && applicationPersistencyManager != null
                && configurationFacade != null && machineStateProcessor != null && productionManager != null;
    }

    @Override
    public void start() throws Exception
    {
        try
        {
            log.info("Starting "
                    + I18N.getInstance().getString("melvelor.general.product.name", "instance") + " "
                    + applicationVersion.getHmiVersion() + ".");

            // Saved before replacing so shutdown can put the previous handler back.
            defaultUncaughter = Thread.getDefaultUncaughtExceptionHandler();
            Thread.setDefaultUncaughtExceptionHandler(uncaughter);

            // The observer applies the persisted unit system and locale inside its start, so this
            // precedes everything below that may format text or convert units.
            applicationPersistenceObserver.setParameter(applicationPersistencyManager, I18N.getInstance(),
                    UnitManager.getInstance());
            applicationPersistenceObserver.start();

            // Taken from the global InterfaceManager singleton rather than from the manager given
            // to connect; a null result is not checked here and goes straight into init.
            ProductInstance productInstance = (ProductInstance) InterfaceManager.getInstance().queryInterface(
                            ProductInstance.class.getName());
            // init must run before getMachineOptionsFacade is read in the next statement, whose
            // factor then overrides the converter's default.
            businessFacadeDelegate.init(configurationFacade, productInstance);

            // Override mm to zahn factor to use instance value
            LengthUnitConverter.overrideMmToZahnFactor(businessFacadeDelegate.getMachineOptionsFacade()
                    .getMmToZahnFactor());

            IMelvelorFrame melvelorFrame = (IMelvelorFrame) InterfaceManager.getInstance().queryInterface(
                    IMelvelorFrame.NAME);

            // Looked up by a plain string name; when absent, both resolution steps are skipped.
            layoutDatabasePlugin = (ILayoutDatabase) InterfaceManager.getInstance().queryInterface(
                    "LayoutDatabasePlugIn");

            if (layoutDatabasePlugin != null)
            {
                // The persisted resolution goes into the layout database first, and the frame then
                // reads it back from there, so both use the value the database holds.
                layoutDatabasePlugin.setCurrentResolution(applicationPersistencyManager.getApplicationSettingsDelegate().getCurrentResolution());
                if (melvelorFrame != null)
                {
                    melvelorFrame.setResolution(layoutDatabasePlugin.getCurrentResolution());
                }
            }            
            
            // Created last, so machine and production state persisting is wired up only after
            // locale, facade and layout are in place.
            applicationState = new ApplicationStateImpl();
            applicationState.setParameter(applicationPersistencyManager, machineStateProcessor, productionManager.getProductionStateListenable());
            applicationState.start();

            isStarted = true;
        }
        catch (Throwable throwable)
        {
            // Any Throwable, including Errors, is logged and rethrown as a PlugInException with
            // the cause kept; isStarted stays false, so a later shutdown performs none of the
            // teardown.
            log.fatal("Caught throwable during ApplicationPlugIn.start()", throwable);

            throw new PlugInException(throwable.getMessage(), throwable);
        }
    }

    @Override
    public boolean canShutdown()
    {
        return true;
    }

    @Override
    public void shutdown()
    {
        // Logged on every call, even when start never completed.
        log.info("Shutting down " + I18N.getInstance().getString("melvelor.general.product.name", "instance")
                + ".");
        if (isStarted)
        {
            applicationPersistenceObserver.shutdown();
            businessFacadeDelegate.dispose();
            applicationState.shutdown();

            // Restored last, after the listeners are removed, so exceptions thrown during teardown
            // are still logged by this plug-in's handler.
            Thread.setDefaultUncaughtExceptionHandler(defaultUncaughter);
        }
    }

    @Override
    public boolean isStarted()
    {
        return isStarted;
    }

    /**
     * Default handler only while started; it logs the thread name and throwable and neither
     * rethrows nor stops anything.
     */
    private final Thread.UncaughtExceptionHandler uncaughter = new Thread.UncaughtExceptionHandler()
    {
        public void uncaughtException(Thread thread, Throwable throwable)
        {
            log.error("Got uncaught exception from " + thread.getName() + ".", throwable);
        }
    };
}
