package de.melvelor.register.presenter.maintenance.ethercat.api;

import de.melvelor.loosecoupling.property.Listenable;
import de.melvelor.register.twincat.api.plc.info.GlobalInterfaceDeviceStatus;
import de.melvelor.register.twincat.api.plc.info.DiagnosticFramesStatistic;
import de.melvelor.register.twincat.api.plc.info.DiagnosticMaster;
import de.melvelor.register.twincat.api.plc.info.DiagnosticSlave;
import de.melvelor.register.twincat.api.plc.info.DiagnosticSlaveChanged;
import de.melvelor.register.domain.config.FieldbusConfiguration;
import de.melvelor.register.presenter.maintenance.common.api.CommonDiagnosticModel;

import java.util.Map;

/**
 * Das Modell der MVC der EtherCAT-Diagnostikseite.
 */
public interface EtherCATDiagnosticModel {

    /**
     * @return Modell der gemeinsamen Diagnosefunktionen.
     */
    CommonDiagnosticModel getCommonModel();

    /**
     * @return {@link Listenable} fuer die Frame-Statistik
     */
    Listenable<DiagnosticFramesStatistic> getFramesListenable();

    /**
     * @return {@link Listenable} fuer die maximale Frame-Statistik
     */
    Listenable<DiagnosticFramesStatistic> getFramesMaxListenable();

    /**
     * @return {@link Listenable} fuer den Busstatus
     */
    Listenable<DiagnosticMaster> getMasterListenable();

    /**
     * @return Statusmodell der externen Jobsteuerung.
     */
    GlobalInterfaceDeviceStatus getExtJobControlDeviceStatus();

    /**
     * @return Statusmodell des Dimudrives.
     */
    GlobalInterfaceDeviceStatus getDimudriveDeviceStatus();

    /**
     * @return Statusmodell der Maschinen-Interface.
     */
    GlobalInterfaceDeviceStatus getMachineInterfaceDeviceStatus();

    /**
     * @return Statusmodell der Motor-Interface.
     */
    GlobalInterfaceDeviceStatus getMotorInterfaceDeviceStatus();

    /**
     * @return Feldbuskonfiguration der externen Jobsteuerung.
     */
    FieldbusConfiguration getExternalJobControlFieldbusConfiguration();

    /**
     * @return Feldbuskonfiguration des Dimudrives.
     */
    FieldbusConfiguration getDimudriveFielbusConfiguration();

    /**
     * @return Feldbuskonfiguration des Maschinen-Interfaces.
     */
    FieldbusConfiguration getMachineInterfaceFieldbusConfiguration();

    /**
     * @return Feldbuskonfiguration des Motor-Interfaces.
     */
    FieldbusConfiguration getMotorInterfaceFieldbusConfiguration();

    /**
     * @return {@link Listenable} fuer die Slavedaten
     */
    Listenable<DiagnosticSlaveChanged> getSlaveChangedListenable();

    /**
     * @return {@link Map} der Slavedaten
     */
    Map<Integer, DiagnosticSlave> getSlaveMap();

    /**
     * @return {@link Listenable} fuer den ausgewaehlten Slave
     */
    Listenable<DiagnosticSlave> getSelectedSlaveListenable();
}
