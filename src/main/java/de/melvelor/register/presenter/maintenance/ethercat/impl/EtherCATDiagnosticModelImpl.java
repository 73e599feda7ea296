/*
 * Relays EtherCAT diagnostic data from the diagnostics service to the screen through this model's
 * own property managers. start stores the facade and the service, starts the shared model, takes
 * the slave map from the service and subscribes four listeners. Each listener republishes the
 * value it receives on the matching property, and shutdown unsubscribes all four. The selected
 * slave address is remembered so that change events for that address also republish its entry from
 * the slave map. The device status and fieldbus configuration getters read straight through to the
 * service or the facade, so start must have run first.
 */
package de.melvelor.register.presenter.maintenance.ethercat.impl;

import de.melvelor.loosecoupling.property.Listenable;
import de.melvelor.loosecoupling.property.util.DefaultPropertyManager;
import de.melvelor.register.twincat.api.plc.DiagnosticsEthercat;
import de.melvelor.register.twincat.api.plc.info.GlobalInterfaceDeviceStatus;
import de.melvelor.register.twincat.api.plc.info.DiagnosticFramesStatistic;
import de.melvelor.register.twincat.api.plc.info.DiagnosticMaster;
import de.melvelor.register.twincat.api.plc.info.DiagnosticSlave;
import de.melvelor.register.twincat.api.plc.info.DiagnosticSlaveChanged;
import de.melvelor.register.domain.config.FieldbusConfiguration;
import de.melvelor.register.domain.config.IGlobalControlServiceFacade;
import de.melvelor.register.presenter.maintenance.common.api.CommonDiagnosticModel;
import de.melvelor.register.presenter.maintenance.common.impl.CommonDiagnosticModelImpl;
import de.melvelor.register.presenter.maintenance.ethercat.api.EtherCATDiagnosticModel;

import java.util.Map;

/**
 * Implementierung des Modells der MVC der Diagnoseseite der EtherCAT-Komponente.
 */
public class EtherCATDiagnosticModelImpl implements EtherCATDiagnosticModel {

    /**
     * Facade
     */
    private IGlobalControlServiceFacade globalControlServiceFacade;

    /**
     * Dienst für die EtherCAT-Diagnostik.
     */
    private DiagnosticsEthercat diagnosticsEthercat;

    /**
     * Property fuer die Frame-Statistik
     */
    private final DefaultPropertyManager<DiagnosticFramesStatistic> framesProperty = new DefaultPropertyManager<DiagnosticFramesStatistic>(
        EtherCATDiagnosticModelImpl.class.getName() + "-framesProperty");

    /**
     * Property fuer die maximale Frame-Statistik
     */
    private final DefaultPropertyManager<DiagnosticFramesStatistic> framesMaxProperty = new DefaultPropertyManager<DiagnosticFramesStatistic>(
        EtherCATDiagnosticModelImpl.class.getName() + "-framesMaxProperty");

    /**
     * Property fuer den Master
     */
    private final DefaultPropertyManager<DiagnosticMaster> masterProperty = new DefaultPropertyManager<DiagnosticMaster>(
        EtherCATDiagnosticModelImpl.class.getName() + "-masterProperty");

    /**
     * Property fuer die Slaves
     */
    private final DefaultPropertyManager<DiagnosticSlaveChanged> slaveChangedProperty = new DefaultPropertyManager<DiagnosticSlaveChanged>(
        EtherCATDiagnosticModelImpl.class.getName() + "-slaveChangedProperty");

    /**
     * Property fuer den ausgewaehlten Slave
     */
    private final DefaultPropertyManager<DiagnosticSlave> selectedSlaveProperty = new DefaultPropertyManager<DiagnosticSlave>(
        EtherCATDiagnosticModelImpl.class.getName() + "-selectedSlaveProperty");

    /**
     * Modell der gemeinsamen Diagnosefunktionen.
     */
    private final CommonDiagnosticModelImpl commonModel;

    /**
     * Map mit den Slaves
     */
    private Map<Integer, DiagnosticSlave> slaveMap;

    /**
     * Ausgewaehlter Slave
     */
    private Integer selectedSlave = null;

    /**
     * Default-Konstruktor.
     */
    public EtherCATDiagnosticModelImpl() {
        // The shared model exists from construction so the controller can bind to it before start.
        this.commonModel = new CommonDiagnosticModelImpl();
    }

    /**
     * Methode zur Initialisierung des Modells.
     * 
     * @param globalControlServiceFacade
     *            Globale Facade
     * @param diagnosticsEthercat
     *            Diagnosticsservice
     */
    void start(IGlobalControlServiceFacade globalControlServiceFacade, DiagnosticsEthercat diagnosticsEthercat) {
        this.globalControlServiceFacade = globalControlServiceFacade;
        this.diagnosticsEthercat = diagnosticsEthercat;
        // The shared model receives the same diagnostics service that this model subscribes to
        // below.
        commonModel.start(this.diagnosticsEthercat); // Call to start the
                                                     // CommonModel
        slaveMap = this.diagnosticsEthercat.getDiagnosticSlaveMap();
        // Subscribing last means slaveMap is already set when the first slave change event looks
        // up the selected slave.
        addListener();
    }

    /**
     * Methode zum Beenden des Modells.
     */
    void shutdown() {
        // Needs start to have run, since the service is read from the field set there.
        removeListener();
    }

    /**
     * @return Modell der gemeinsamen Diagnosefunktionen (für den Controller)
     */
    CommonDiagnosticModelImpl getCommonModelImpl() {
        // Package access gives the controller the concrete type whose resetMaximumValues it
        // forwards to.
        return commonModel;
    }

    /**
     * Waehlt den anzuzeigenden Slave aus, sofern die Slave-Map vorhanden ist.
     * 
     * @param adress
     *            Adresse des Slaves
     */
    public void setSelectedSlave(int adress) {
        // Before start the slave map is null, so the call is ignored and no selection is
        // remembered.
        if (slaveMap != null) {
            selectedSlave = adress;
            // Publishes the map's current entry at once, so listeners see the new selection
            // without waiting for a slave change event.
            selectedSlaveProperty.getChangeable().change(slaveMap.get(adress));
        }
    }

    /**
     * Registriert die notwendigen Listener.
     */
    private void addListener() {
        // Each registration pairs with a removal in removeListener, which passes the same field
        // instances.
        diagnosticsEthercat.getDiagnosticFramesListenable().addListener(framesListener);
        diagnosticsEthercat.getDiagnosticFramesMaxListenable().addListener(framesMaxListener);
        diagnosticsEthercat.getDiagnosticSlaveChangedListenable().addListener(slaveChangedListener);
        diagnosticsEthercat.getDiagnosticMasterListenable().addListener(masterListener);
    }

    /**
     * Entfernt die notwendigen Listener.
     */
    private void removeListener() {
        // Removal works because these are the identical listener objects held in fields since
        // construction.
        diagnosticsEthercat.getDiagnosticFramesListenable().removeListener(framesListener);
        diagnosticsEthercat.getDiagnosticFramesMaxListenable().removeListener(framesMaxListener);
        diagnosticsEthercat.getDiagnosticSlaveChangedListenable().removeListener(slaveChangedListener);
        diagnosticsEthercat.getDiagnosticMasterListenable().removeListener(masterListener);
    }

    /**
     * Listener fuer die Frame-Statistik
     */
    private Listenable.Listener<DiagnosticFramesStatistic> framesListener = new Listenable.Listener<DiagnosticFramesStatistic>() {

        // Passes each frame statistic from the service unchanged to this model's property, so
        // views never subscribe to the service directly.
        @Override
        public void changed(DiagnosticFramesStatistic frames) {
            framesProperty.getChangeable().change(frames);
        }
    };

    /**
     * Listener fuer die maximale Frame-Statistik
     */
    private Listenable.Listener<DiagnosticFramesStatistic> framesMaxListener = new Listenable.Listener<DiagnosticFramesStatistic>() {

        // Same pass-through for the maximum statistic, which is kept in a property separate from
        // the current one.
        @Override
        public void changed(DiagnosticFramesStatistic framesMax) {
            framesMaxProperty.getChangeable().change(framesMax);
        }
    };

    /**
     * Listener fuer den Master
     */
    private Listenable.Listener<DiagnosticMaster> masterListener = new Listenable.Listener<DiagnosticMaster>() {

        // Same pass-through for the bus master status.
        @Override
        public void changed(DiagnosticMaster master) {
            masterProperty.getChangeable().change(master);
        }
    };

    /**
     * Listener fuer die Slaves
     */
    private Listenable.Listener<DiagnosticSlaveChanged> slaveChangedListener = new Listenable.Listener<DiagnosticSlaveChanged>() {

        @Override
        public void changed(DiagnosticSlaveChanged slaveChanged) {
            // Every slave change is forwarded first, whether or not a slave is selected.
            slaveChangedProperty.getChangeable().change(slaveChanged);

            // Republishes only when a slave is selected and the event's address matches it. For
            // example, with slave 5 selected, an event for 5 triggers it, while an event for 7 or
            // any event with no selection is skipped.
            if (selectedSlave != null && slaveChanged.getSlaveAdress() == selectedSlave.intValue()) {
                // The value is read again from the map rather than taken from the event, so the
                // selected property carries the map's current object for that address.
                selectedSlaveProperty.getChangeable().change(slaveMap.get(selectedSlave));
            }
        }
    };

    /*
     * (Kein Javadoc)
     * @see
     * de.melvelor.register.presenter.maintenance.ethercat.api.EtherCATDiagnosticModel
     * #getFramesListenable()
     */
    @Override
    public Listenable<DiagnosticFramesStatistic> getFramesListenable() {
        // Views subscribe here; values arrive only after start has attached the service listeners.
        return framesProperty.getListenable();
    }

    /*
     * (Kein Javadoc)
     * @see
     * de.melvelor.register.presenter.maintenance.ethercat.api.EtherCATDiagnosticModel
     * #getFramesMaxListenable()
     */
    @Override
    public Listenable<DiagnosticFramesStatistic> getFramesMaxListenable() {
        return framesMaxProperty.getListenable();
    }

    /*
     * (Kein Javadoc)
     * @see
     * de.melvelor.register.presenter.maintenance.ethercat.api.EtherCATDiagnosticModel
     * #getMasterListenable()
     */
    @Override
    public Listenable<DiagnosticMaster> getMasterListenable() {
        return masterProperty.getListenable();
    }

    @Override
    public GlobalInterfaceDeviceStatus getExtJobControlDeviceStatus() {
        // Read from the service on every call rather than held in the model, so start must have
        // run first.
        return diagnosticsEthercat.getExtJobControlDeviceStatus();
    }

    @Override
    public GlobalInterfaceDeviceStatus getDimudriveDeviceStatus() {
        return diagnosticsEthercat.getDimudriveDeviceStatus();
    }

    @Override
    public GlobalInterfaceDeviceStatus getMachineInterfaceDeviceStatus() {
        return diagnosticsEthercat.getMachineInterfaceDeviceStatus();
    }

    @Override
    public GlobalInterfaceDeviceStatus getMotorInterfaceDeviceStatus() {
        return diagnosticsEthercat.getMotorInterfaceDeviceStatus();
    }

    @Override
    public FieldbusConfiguration getDimudriveFielbusConfiguration() {
        // Fieldbus configurations come from the global facade on each call, likewise only after
        // start.
        return globalControlServiceFacade.getDimudriveConfiguration();
    }

    @Override
    public FieldbusConfiguration getExternalJobControlFieldbusConfiguration() {
        return globalControlServiceFacade.getEJCConfiguration();
    }

    @Override
    public FieldbusConfiguration getMachineInterfaceFieldbusConfiguration() {
        return globalControlServiceFacade.getMachineInterfaceConfiguration();
    }

    @Override
    public FieldbusConfiguration getMotorInterfaceFieldbusConfiguration() {
        return globalControlServiceFacade.getMCIConfiguration();
    }

    /*
     * (Kein Javadoc)
     * @see
     * de.melvelor.register.presenter.maintenance.ethercat.api.EtherCATDiagnosticModel
     * #getSlaveChangedListenable()
     */
    @Override
    public Listenable<DiagnosticSlaveChanged> getSlaveChangedListenable() {
        return slaveChangedProperty.getListenable();
    }

    /*
     * (Kein Javadoc)
     * @see
     * de.melvelor.register.presenter.maintenance.ethercat.api.EtherCATDiagnosticModel
     * #getSlaveMap()
     */
    @Override
    public Map<Integer, DiagnosticSlave> getSlaveMap() {
        // Returns the service's map as stored by start, or null before start.
        return slaveMap;
    }

    /*
     * (Kein Javadoc)
     * @see
     * de.melvelor.register.presenter.maintenance.ethercat.api.EtherCATDiagnosticModel
     * #getSelectedSlaveListenable()
     */
    @Override
    public Listenable<DiagnosticSlave> getSelectedSlaveListenable() {
        return selectedSlaveProperty.getListenable();
    }

    /*
     * (Kein Javadoc)
     * @see
     * de.melvelor.register.presenter.maintenance.ethercat.api.EtherCATDiagnosticModel
     * #getCommonModel()
     */
    @Override
    public CommonDiagnosticModel getCommonModel() {
        // Exposed as the memberless interface type; the controller uses getCommonModelImpl to get
        // the concrete type.
        return commonModel;
    }

}
