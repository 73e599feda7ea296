package de.melvelor.register.domain.config;

import de.melvelor.connectivity.api.ethercat.AmsNetId;
import de.melvelor.loosecoupling.property.Listenable;

import java.util.Map;

/**
 * Facade to provide access to Register's upstart configuration. It can be used to store the upstart configuration.
 * The upstart configuration is represented by the file "globalctrlsrvc.pst" usually located in the integration
 * directory configured in the {@link de.melvelor.register.persistence.settings.config.api.IBasicMelvelorRepositoryConfigurationService}
 */
public interface IGlobalControlServiceFacade {

    /**
     * Store all current Register parameters to the global control service configuration file.
     * @throws MelvelorBusinessException if the parameters could not be written
     */
    void storeGlobalControlServiceParameters() throws MelvelorBusinessException;

    /**
     * Evaluate the EtherCAT Device Definition and return the AmsNetId. Macro and Slave addresses are part of the NetId,
     * port is not part of the NetId
     * @return The full EtherCAT NetworkId currently active (macro and slave addresses taken from string, port assumed
     *         to be first of each group
     */
    AmsNetId getEthercatDeviceNetId();

    /**
     * Each external keyboard has its own slave address and layout getter. Keyboard 1 and keyboard
     * 2 are configured independently.
     */
    int getExternalKeyboard1EtherCATSlaveAddress();

    KeyboardLayout getExternalKeyboard1Layout();

    int getExternalKeyboard2EtherCATSlaveAddress();

    KeyboardLayout getExternalKeyboard2Layout();

    DimudriveConfiguration getDimudriveConfiguration();

    AbsEncoderInterfaceConfiguration getAbsEncoderInterfaceConfiguration();

    boolean isReverseWebtransportSignal();

    int getAmrStatusWastePosEtherCATSlaveAddress();

    int getHwInputsSlaveAddress();

    int getHwOutputsSlaveAddress();

    int getOutKeycolour1To4SlaveAddress();

    int getOutKeycolour5To8SlaveAddress();

    int getOutKeycolour9To12SlaveAddress();

    int getOutKeycolour13To16SlaveAddress();

    int getOutKeycolour17To20SlaveAddress();

    boolean isGatePositioningCommandsAlwaysEnabledForWebWebMeasurement();

    boolean isSetValueToDistanceIfAutomaticActiveEnabled();

    boolean isManualAdjustmentSetValueIfControllerInAutomatic();

    /**
     * Unlike the other numeric getters here this returns a short, so arithmetic on it is promoted
     * to int.
     */
    short getManualAdjustmentSetValueStepSize();

    GatePresettingEnabledness getGatePresettingEnabledness();

    boolean isMotherboardDiagnosisDeviceAvailable();

    int getAftCanOpenAdapterAddress();

    int getAftMappingStartUnitId();

    int getAbsEncoderCanOpenAdapterAddress();

    FieldbusConfiguration getMachineInterfaceConfiguration();

    EJCConfiguration getEJCConfiguration();

    FieldbusConfiguration getMCIConfiguration();

    FieldbusConfiguration getMAPInterfaceConfiguration();

    boolean isActivateSensorsWhenNotRequiredForControlling();

    boolean isJobAutoload();

    /**
     * There is no plain getter for this value. Read it through the listenable below.
     */
    void setDefaultAutoloadJobId(int option);

    Listenable<Integer> getDefaultAutoloadJobIdListenable();

    ConfiguredJobRepositories getConfiguredJobRepositories();

    Listenable<Boolean> getPreparationStandardAllocationVisibilityListenable();

    /**
     * Like the other setters here, this has no matching boolean getter. The current value is read
     * through the listenable above.
     */
    void setPreparationStandardAllocationVisible(boolean visible);

    Listenable<Boolean> getPreparationMarkIndexVisibilityListenable();

    void setPreparationMarkIndexVisible(boolean visible);

    /**
     * Each motor index has separate side and length addresses, so one motor needs both calls.
     */
    int getMotorAddressSide(int motorIndex);

    int getMotorAddressLength(int motorIndex);

    int getEKRCanOpenAdapterAddress();

    /**
     * The EKR product and CANopen adapter address of the central configuration.
     */
    EKRGlobalConfiguration getEKRGlobalConfiguration();

    Listenable<Boolean> getMarkMovementEnabledListenable();

    void setMarkMovementEnabled(boolean markMovementEnabled);

    Listenable<Boolean> getMachineUnitPanelsEnabledListenable();

    /**
     * The time span the trend chart shows at first, in minutes.
     */
    Listenable<Integer> getTrendDurationTimeMinuteListenable();

    /**
     * The deviation bounds the trend chart shows at first, in tenths of a millimetre.
     */
    Listenable<Integer> getTrendDeviationBoundsOneOfTenthMMListenable();

    /**
     * The top of the trend chart's speed axis, in metres per minute.
     */
    Listenable<Integer> getTrendVMaxMMinListenable();

    /**
     * The speed axis top in the inch unit system, in metres per minute, for each metric setting.
     */
    Map<Integer, Double> getTrendVMaxMMin18nMap();

    /**
     * Returned by the two keyboard layout getters. A new constant must be handled wherever a
     * layout is switched on.
     */
    enum KeyboardLayout {
        THREE,
        THREE_PLUS_TWO
    }
}
