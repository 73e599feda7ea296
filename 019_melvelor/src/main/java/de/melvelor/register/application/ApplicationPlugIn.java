/*
 * Bootstraps the HMI application within the plug-in framework. register publishes the client
 * settings, a new business facade delegate and a data properties mapping. connect looks up the
 * parameter, configuration, sensor, machine unit and production services. start then reads the HMI
 * settings, prepares the message log directory, copies unit counts into DGCConstants, initialises
 * the business facade, the RCI server handler and the length converter, and applies the screen
 * resolution. Calls must follow the order register, connect, start, because start uses the fields
 * that both earlier steps fill.
 */
package de.melvelor.register.application;

import de.melvelor.framework.core.IMelvelorFrame;
import de.melvelor.commons.unitsystem.LengthUnitConverter;
import de.melvelor.framework.layout.ILayoutDatabase;
import de.melvelor.loosecoupling.plugin.IPlugIn;
import de.melvelor.loosecoupling.plugin.IQueryInterfaceManager;
import de.melvelor.loosecoupling.plugin.IRegisterInterfaceManager;
import de.melvelor.loosecoupling.plugin.InterfaceManager;
import de.melvelor.register.DGCConstants;
import de.melvelor.register.business.BusinessFacadeDelegate;
import de.melvelor.register.business.MelvelorBusinessException;
import de.melvelor.register.business.IBusinessFacadeDelegate;
import de.melvelor.register.business.IMachineOptionsFacade;
import de.melvelor.register.business.parameter.IParameterSet;
import de.melvelor.register.business.partialmarkfield.MeasurementTwoDimensionalArea;
import de.melvelor.register.business.partialmarkfield.MeasurementTwoDimensionalAreaBuilder;
import de.melvelor.register.business.proxy.impl.machine.api.units.MachineUnitRepository;
import de.melvelor.register.business.service.IConfigurationFacade;
import de.melvelor.register.configadmin.sensor.SensorConfigurationAdmin;
import de.melvelor.register.persistence.FileSystem;
import de.melvelor.register.persistence.HMISettings;
import de.melvelor.register.persistence.parameter.IParameterDataDelegate;
import de.melvelor.register.persistence.parameter.Instances;
import de.melvelor.register.production.ProductionManager;
import de.melvelor.register.rci.RCIServerHandler;
import de.melvelor.uibuilder.datamodel.DataPropertiesMapping;
import de.melvelor.uibuilder.datamodel.impl.DefaultDataPropertiesMappingBuilder;
import de.macio.commons.exceptions.AbstractMacioException;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.util.Properties;

import org.apache.log4j.Logger;

public class ApplicationPlugIn implements IHMIClientSettings, IPlugIn {
    private static final Logger log = Logger.getLogger(ApplicationPlugIn.class);
    private BusinessFacadeDelegate businessFacadeDelegate;
    private boolean isStarted = false;
    /**
     * Created and read only in start and null until then, so the resolution methods below throw a
     * NullPointerException if they are called before start.
     */
    private HMISettings settings;
    /**
     * The leading slash makes getResourceAsStream resolve the file from the classpath root rather
     * than from this class's package.
     */
    private static final String DATA_PROPERTIES = "/parameter.properties";
    private ILayoutDatabase layoutDatabasePlugin;

    private IParameterDataDelegate configurationDataDelegate;

    private MachineUnitRepository machineUnitRepository;

    private IConfigurationFacade configurationFacade;

    private SensorConfigurationAdmin sensorConfigurationAdmin;

    private ProductionManager productionManager;

    /**
     * The delegate is registered here, so it can be queried by name from this point on, but its
     * init call only happens later in start.
     */
    public int register(IRegisterInterfaceManager interfaceMgr) {
        interfaceMgr.registerInterface(IHMIClientSettings.NAME, this);

        businessFacadeDelegate = new BusinessFacadeDelegate();
        interfaceMgr.registerInterface(IBusinessFacadeDelegate.NAME, businessFacadeDelegate);

        registerDataPropertiesMapping(interfaceMgr);

        return 50;
    }

    private void registerDataPropertiesMapping(IRegisterInterfaceManager interfaceMgr) {
        InputStream is = this.getClass().getResourceAsStream(DATA_PROPERTIES);
        // A missing or unreadable file is only logged. The mapping is still built and registered
        // from an empty or partly loaded Properties object, so startup goes on.
        if (is == null) {
            log.error("Could not find data property file " + DATA_PROPERTIES);
        }
        Properties dataProperties = new Properties();
        if (is != null) {
            try {
                dataProperties.load(is);
            } catch (IOException e) {
                log.error("Could not read data property file " + DATA_PROPERTIES, e);
            }
        }
        DataPropertiesMapping dpm = DefaultDataPropertiesMappingBuilder.build(dataProperties);
        interfaceMgr.registerInterface(DataPropertiesMapping.class.getName(), dpm);
    }

    public boolean connect(IQueryInterfaceManager interfaceMgr) {

        // FIXME anpassen an eigentliche Parameter
        configurationDataDelegate = (IParameterDataDelegate) interfaceMgr.queryInterface(Instances.CONFIGURATION
                        .toString());
        configurationFacade = (IConfigurationFacade) interfaceMgr.queryInterface(IConfigurationFacade.class.getName());
        sensorConfigurationAdmin = (SensorConfigurationAdmin) interfaceMgr
                        .queryInterface(SensorConfigurationAdmin.class.getName());
        machineUnitRepository = (MachineUnitRepository) interfaceMgr.queryInterface(MachineUnitRepository.class
                        .getName());
        productionManager = (ProductionManager) interfaceMgr.queryInterface(ProductionManager.class.getName());

        return configurationDataDelegate != null && sensorConfigurationAdmin != null && machineUnitRepository != null
                        && productionManager != null;
    }

    public void start() throws AbstractMacioException {
        try {
            log.info("Starting ApplicationPlugIn ...");
            settings = new HMISettings();
            // Any failure while reading is swallowed, which leaves settings with whatever the
            // HMISettings constructor set up, and start continues.
            try {
                settings.readSettings();
            } catch (Throwable e) {
                // Wenn es dort Probleme gibt starten wir die HMI einfach mal da keine aktuelle Auflösung im Xml steht.
            }
            // Unterverzeichnis mit MessageLog-Daten prüfen, ggf. anlegen
            final String msgLogPath = FileSystem.getMessageLogPath();
            final File msgLogDir = new File(msgLogPath);
            // mkdir creates only the last path element, so the parent directory must already
            // exist. A failure throws here, and the outer catch turns it into a
            // MelvelorBusinessException with code 7000.
            if (!msgLogDir.exists() && !msgLogDir.mkdir()) {
                throw new IllegalAccessException("Message log directory " + msgLogPath
                                + " could not be created. Please check the HMI server configuration.");
            }

            // Reads configurationDataDelegate, so connect must have found it first.
            initDGCConstants();


            final MeasurementTwoDimensionalArea twoDimensionalArea = MeasurementTwoDimensionalAreaBuilder
                            .getMeasurementTwoDimensionalArea(sensorConfigurationAdmin);

            // init must run before the two facade calls below and before initUnitConverter, which
            // reads the machine options facade from this delegate.
            businessFacadeDelegate.init(configurationFacade, machineUnitRepository, twoDimensionalArea);
            log.info("Software version: " + businessFacadeDelegate.getHmiInformationFacade().getHmiVersion());

            // Store version data to database
            businessFacadeDelegate.getHmiInformationFacade().storeVersionProperties();

            // The handler is a singleton fetched here and again in shutdown, so both methods act
            // on the same instance.
            RCIServerHandler rciServerHandler = RCIServerHandler.getInstance();

            rciServerHandler.init("/HMIServerConfig.xml");

            initUnitConverter(businessFacadeDelegate);

            IMelvelorFrame melvelorFrame = (IMelvelorFrame) InterfaceManager.getInstance().queryInterface(
                            IMelvelorFrame.NAME);
            layoutDatabasePlugin = (ILayoutDatabase) InterfaceManager.getInstance().queryInterface(
                            "LayoutDatabasePlugIn");
            // The resolution is applied only when the layout database plug-in is registered. The
            // frame then receives the value the layout database reports back, not the raw setting.
            if (layoutDatabasePlugin != null) {
                layoutDatabasePlugin.setCurrentResolution(settings.getCurrentResolution());
                if (melvelorFrame != null) {
                    melvelorFrame.setResolution(layoutDatabasePlugin.getCurrentResolution());
                }
            }

            // Reached only when every step above succeeded. Any Throwable leaves isStarted false
            // and is rethrown wrapped with code 7000.
            isStarted = true;
        } catch (Throwable t) {
            log.fatal("Caught Throwable during ApplicationPlugIn.start()", t);
            throw new MelvelorBusinessException((short) 7000, t);
        }
    }

    /**
     * Overwrites the static defaults in DGCConstants with values from the "ZentraleKonfig"
     * parameter set. The total is recomputed because the static initialiser only copied the print
     * unit default. For example, print_unit_count 20 and wendekreuz_count 1 give
     * MAX_NUMBER_ALL_UNITS 21.
     */
    private void initDGCConstants() {
        IParameterSet globalConfig = configurationDataDelegate
                        .getParameterSet("ZentraleKonfig");

        DGCConstants.MAX_NUMBER_PRINTUNITS = globalConfig.get("print_unit_count");
        DGCConstants.INSTALLED_NUMBER_PRINTUNITS = globalConfig.get("installed_print_unit_count");

        DGCConstants.MAX_NUMBER_WENDEKREUZ = globalConfig.get("wendekreuz_count");
        DGCConstants.MAX_NUMBER_ALL_UNITS = DGCConstants.MAX_NUMBER_PRINTUNITS + DGCConstants.MAX_NUMBER_WENDEKREUZ;
    }

    /**
     * A null delegate or options facade leaves the converter's factor untouched. Otherwise the
     * machine's mm-to-Zahn factor replaces it globally through the static override.
     */
    private void initUnitConverter(final IBusinessFacadeDelegate delegate) {
        if (delegate != null) {
            IMachineOptionsFacade optionsFacade = delegate.getMachineOptionsFacade();
            if (optionsFacade != null) {
                double factor = optionsFacade.getMmToZahnFactor();
                LengthUnitConverter.overrideMmToZahnFactor(factor);
            }
        }
    }

    public boolean canShutdown() {
        return true;
    }

    /**
     * The RCI handler is shut down before the business delegate is disposed. A Throwable from
     * either is logged with its message only and skips the remaining step, and the success message
     * is logged anyway.
     */
    public void shutdown() {
        try {
            RCIServerHandler rciServerHandler = RCIServerHandler.getInstance();
            if (rciServerHandler != null) {
                rciServerHandler.shutdown();
            }

            if (businessFacadeDelegate != null) {
                businessFacadeDelegate.dispose();
            }

        } catch (Throwable t) {
            log.error("shutdown(): " + t.getMessage());
        }
        log.info("ApplicationPlugIn successfully shut down");
    }

    public boolean isStarted() {
        return isStarted;
    }

    @Override
    public String getCurrentResolution() {
        return settings.getCurrentResolution();
    }

    @Override
    public void setCurrentResolution(String aResolution) {
        settings.setCurrentResolution(aResolution);
    }

    @Override
    public void storeCurrenntResolution(String aResolution) throws MelvelorBusinessException {
        settings.setCurrentResolution(aResolution);
        settings.writeSettings();
    }
}
