/*
 * Builds the TwinCAT device setup from the global control configuration and exposes the EtherCAT
 * scan and TwinCAT configuration commands. Each instance creates one Scanner and one Configurator
 * and shares them with a ControllerProvider, which also supplies the listener that is attached to
 * or detached from a system state source. setConfiguratorProperties goes through each optional
 * adapter and collects two things: the identifiers of devices that are not configured, and a map
 * from configured devices to their positive EtherCAT addresses. It writes both into the
 * TwinCatProperties, then hands those properties, the file system and the external job control
 * configuration to the configurator.
 */
package de.melvelor.register.business.twincat.impl;

import de.melvelor.connectivity.api.TwinCatProperties;
import de.melvelor.connectivity.api.system.states.SystemState;
import de.melvelor.connectivity.api.twincat.ConnectivityFileSystem;
import de.melvelor.loosecoupling.property.Listenable;
import de.melvelor.register.business.twincat.api.IOConfigurator;
import de.melvelor.register.business.twincat.api.Result;
import de.melvelor.register.business.twincat.api.ResultCommando;
import de.melvelor.register.business.twincat.database.EntityInfoRepository;
import de.melvelor.register.domain.config.EKRGlobalConfiguration;
import de.melvelor.register.domain.config.FieldbusConfiguration;
import de.melvelor.register.domain.config.IGlobalControlServiceFacade;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.Map;

public class IOConfiguratorImpl implements IOConfigurator {
    /**
     * Created once and shared: the same instance goes to the ControllerProvider and is returned by
     * getEtherCATDeviceScanCommand, so the controller and callers act on one scanner.
     */
    private final Scanner          scanner             = new Scanner();
    /**
     * Shared the same way as the scanner, so configuration triggered through
     * getTwinCATConfigurationCommand and through setConfiguratorProperties reaches the same
     * object.
     */
    private final Configurator     configurator        = new Configurator();
    private final ControllerProvider controllerProvider;

    public IOConfiguratorImpl(final EntityInfoRepository entityInfoRepository) {
        // Field initializers run before this constructor body, so the scanner and configurator
        // handed to the provider are already the non-null instances held in the fields.
        this.controllerProvider = new ControllerProvider(entityInfoRepository, scanner, configurator);
    }

    @Override
    public ResultCommando<Result> getEtherCATDeviceScanCommand() {
        return scanner;
    }

    @Override
    public ResultCommando<Result> getTwinCATConfigurationCommand() {
        return configurator;
    }

    public void registerToSystemStateListenable(final Listenable<SystemState> systemStateListenable) {
        systemStateListenable.addListener(controllerProvider.getSystemStateListener());
    }

    public void unregisterFromSystemStateListenable(final Listenable<SystemState> systemStateListenable) {
        // Detaching relies on getSystemStateListener handing back the same listener that
        // registerToSystemStateListenable added.
        systemStateListenable.removeListener(controllerProvider.getSystemStateListener());
    }

    /**
     * Fixme: Currently only available boolean
     */
    private void addIfNotAvailable(final Collection<TwinCatProperties.DeviceIdentifier> unusedIdentifiers,
                                   final boolean unused, final TwinCatProperties.DeviceIdentifier identifier) {
        // The flag means the device is in use, so the identifier is added only when it is false. A
        // null identifier is skipped, which lets callers pass null for an adapter variant that
        // does not exist. For example, an AFT address of 0 gives false, so the AFT adapter is
        // listed as unused.
        if (!unused && null != identifier) {
            unusedIdentifiers.add(identifier);
        }
    }

    private void addFieldbusIfNotAvailable(final Collection<TwinCatProperties.DeviceIdentifier> unusedIdentifiers,
                                    final FieldbusConfiguration fieldbusConfiguration,
                                    final TwinCatProperties.DeviceIdentifier profibusIdentifier,
                                    final TwinCatProperties.DeviceIdentifier profinetIdentifier) {
        // When the fieldbus is disabled, both adapter variants are unused. When it is enabled,
        // only the variant not selected is unused: PROFIBUS marks the PROFINET adapter, and any
        // other type marks the PROFIBUS adapter.
        if (!fieldbusConfiguration.isEnabled()) {
            addIfNotAvailable(unusedIdentifiers, false, profibusIdentifier);
            addIfNotAvailable(unusedIdentifiers, false, profinetIdentifier);
        } else {
            addIfNotAvailable(unusedIdentifiers, false, fieldbusConfiguration.getFieldbusType().equals(FieldbusConfiguration.FieldbusType.PROFIBUS) ? profinetIdentifier : profibusIdentifier);
        }
    }

    private void addFieldbusEtherCATAddress(final Map<TwinCatProperties.DeviceIdentifier, Integer> configuredEtherCATAdresses,
                                            final TwinCatProperties.DeviceIdentifier identifier,
                                            final Integer etherCATAddress) {
        // Only positive addresses are stored, and null, zero or negative values leave the map
        // unchanged. For example, 3 is put under the identifier, while 0 is not.
        if (etherCATAddress != null && etherCATAddress > 0){
            configuredEtherCATAdresses.put(identifier, etherCATAddress);
        }
    }

    private void addFieldbusEtherCATAddress(final Map<TwinCatProperties.DeviceIdentifier, Integer> configuredEtherCATAdresses,
                                            final EKRGlobalConfiguration configuration,
                                            final EKRGlobalConfiguration.EkrProduct product,
                                            final TwinCatProperties.DeviceIdentifier identifier) {
        if(isEkrProductAvailable(configuration, product)) {
            // Every EKR product uses the single CANopen adapter address, so the product check
            // decides which identifier the address belongs to.
            addFieldbusEtherCATAddress(configuredEtherCATAdresses, identifier, configuration.getCanOpenAdapterAddress());
        }
    }

    private void addFieldbusEtherCATAddress(final Map<TwinCatProperties.DeviceIdentifier, Integer> configuredEtherCATAdresses,
                                            final FieldbusConfiguration fieldbusConfiguration,
                                            final TwinCatProperties.DeviceIdentifier profibusIdentifier,
                                            final TwinCatProperties.DeviceIdentifier profinetIdentifier) {
        // Follows the same selection as addFieldbusIfNotAvailable in reverse: the address goes to
        // the PROFIBUS identifier for PROFIBUS and to the PROFINET identifier otherwise. Nothing
        // is added while the fieldbus is disabled.
        if(fieldbusConfiguration.isEnabled()) {
            addFieldbusEtherCATAddress(configuredEtherCATAdresses,
                    fieldbusConfiguration.getFieldbusType().equals(FieldbusConfiguration.FieldbusType.PROFIBUS) ? profibusIdentifier : profinetIdentifier,
                    fieldbusConfiguration.getEtherCATAddress());
        }
    }

    private boolean isEkrProductAvailable(final EKRGlobalConfiguration configuration, final EKRGlobalConfiguration.EkrProduct product) {
        // Both conditions are needed: an address of 0 means no EKR adapter at all. The product
        // match means that with EKR_CON_600 configured, only that identifier counts as available,
        // while EKR_PRO_COM_60 stays unused.
        return configuration.getCanOpenAdapterAddress() != 0 && configuration.getEkrProduct().equals(product);
    }

    public void setConfiguratorProperties(final IGlobalControlServiceFacade globalControlServiceFacade,
                                          final TwinCatProperties configuratorProperties,
                                          final ConnectivityFileSystem connectivityFileSystem) {

        // Starts empty. After the checks below it holds every adapter that is switched off,
        // disabled, or belongs to the fieldbus variant not selected.
        final Collection<TwinCatProperties.DeviceIdentifier> unusedIdentifiers = new ArrayList<>();

        // Check each device: Add device to unused list if it's not configured
        addFieldbusIfNotAvailable(unusedIdentifiers, globalControlServiceFacade.getDimudriveConfiguration(),
                TwinCatProperties.DeviceIdentifier.device_dimudrive_profibus_adapter,
                TwinCatProperties.DeviceIdentifier.device_dimudrive_profinet_adapter);

        addFieldbusIfNotAvailable(unusedIdentifiers,  globalControlServiceFacade.getEJCConfiguration(),
                TwinCatProperties.DeviceIdentifier.device_externaljobcontrol_profibus_adapter,
                TwinCatProperties.DeviceIdentifier.device_externaljobcontrol_profinet_adapter);

        // The boolean passed is whether a CANopen address is set, so a non-zero address keeps the
        // AFT adapter out of the unused list.
        addIfNotAvailable(unusedIdentifiers, globalControlServiceFacade.getAftCanOpenAdapterAddress() != 0,
                TwinCatProperties.DeviceIdentifier.device_aft_canopen_adapter);

        addIfNotAvailable(unusedIdentifiers, globalControlServiceFacade.getAbsEncoderCanOpenAdapterAddress() != 0,
                TwinCatProperties.DeviceIdentifier.device_absencoder_canopen_adapter);

        // The EKR configuration is read again for each product check, and both checks test the
        // same address, so at most one of the two EKR adapters stays out of the unused list.
        addIfNotAvailable(unusedIdentifiers,  isEkrProductAvailable(globalControlServiceFacade.getEKRGlobalConfiguration(), EKRGlobalConfiguration.EkrProduct.EKR_PRO_COM_60),
                TwinCatProperties.DeviceIdentifier.device_ekr_procom60_canopen_adapter);

        addIfNotAvailable(unusedIdentifiers, isEkrProductAvailable(globalControlServiceFacade.getEKRGlobalConfiguration(), EKRGlobalConfiguration.EkrProduct.EKR_CON_600),
                TwinCatProperties.DeviceIdentifier.device_ekr_con600_canopen_adapter);

        addFieldbusIfNotAvailable(unusedIdentifiers, globalControlServiceFacade.getMachineInterfaceConfiguration(),
                TwinCatProperties.DeviceIdentifier.device_machine_interface_profibus_adapter,
                TwinCatProperties.DeviceIdentifier.device_machine_interface_profinet_adapter);

        addFieldbusIfNotAvailable(unusedIdentifiers, globalControlServiceFacade.getMCIConfiguration(),
                TwinCatProperties.DeviceIdentifier.device_motor_command_interface_profibus_adapter,
                TwinCatProperties.DeviceIdentifier.device_motor_command_interface_profinet_adapter);

        // This interface has no PROFIBUS identifier, so null is passed and only the PROFINET
        // adapter can ever be added as unused.
        addFieldbusIfNotAvailable(unusedIdentifiers, globalControlServiceFacade.getMAPInterfaceConfiguration(), null,
                TwinCatProperties.DeviceIdentifier.device_machine_and_performance_interface_profinet_adapter);

        // Fill ethercat address map
        final Map<TwinCatProperties.DeviceIdentifier, Integer> configuredEtherCATAdresses = new HashMap<>();

        // Each check here pairs with one above and uses the same rule, so no identifier ends up
        // both in the unused list and mapped to an address.
        addFieldbusEtherCATAddress(configuredEtherCATAdresses, globalControlServiceFacade.getDimudriveConfiguration(),
                TwinCatProperties.DeviceIdentifier.device_dimudrive_profibus_adapter,
                TwinCatProperties.DeviceIdentifier.device_dimudrive_profinet_adapter);

        addFieldbusEtherCATAddress(configuredEtherCATAdresses, globalControlServiceFacade.getEJCConfiguration(),
                TwinCatProperties.DeviceIdentifier.device_externaljobcontrol_profibus_adapter,
                TwinCatProperties.DeviceIdentifier.device_externaljobcontrol_profinet_adapter);

        // The raw address is passed straight to the Integer overload, which drops it unless it is
        // positive; a negative value therefore gives neither an unused entry nor an address.
        addFieldbusEtherCATAddress(configuredEtherCATAdresses, TwinCatProperties.DeviceIdentifier.device_aft_canopen_adapter,
                globalControlServiceFacade.getAftCanOpenAdapterAddress());

        addFieldbusEtherCATAddress(configuredEtherCATAdresses, TwinCatProperties.DeviceIdentifier.device_absencoder_canopen_adapter,
                globalControlServiceFacade.getAbsEncoderCanOpenAdapterAddress());

        // Uses the EKR overload, which applies isEkrProductAvailable before taking the CANopen
        // address.
        addFieldbusEtherCATAddress(configuredEtherCATAdresses, globalControlServiceFacade.getEKRGlobalConfiguration(),
                EKRGlobalConfiguration.EkrProduct.EKR_PRO_COM_60, TwinCatProperties.DeviceIdentifier.device_ekr_procom60_canopen_adapter);

        addFieldbusEtherCATAddress(configuredEtherCATAdresses, globalControlServiceFacade.getEKRGlobalConfiguration(),
                EKRGlobalConfiguration.EkrProduct.EKR_CON_600, TwinCatProperties.DeviceIdentifier.device_ekr_con600_canopen_adapter);

        addFieldbusEtherCATAddress(configuredEtherCATAdresses, globalControlServiceFacade.getMachineInterfaceConfiguration(),
                TwinCatProperties.DeviceIdentifier.device_machine_interface_profibus_adapter,
                TwinCatProperties.DeviceIdentifier.device_machine_interface_profinet_adapter);

        addFieldbusEtherCATAddress(configuredEtherCATAdresses, globalControlServiceFacade.getMCIConfiguration(),
                TwinCatProperties.DeviceIdentifier.device_motor_command_interface_profibus_adapter,
                TwinCatProperties.DeviceIdentifier.device_motor_command_interface_profinet_adapter);

        addFieldbusEtherCATAddress(configuredEtherCATAdresses, globalControlServiceFacade.getMAPInterfaceConfiguration(),
                null, TwinCatProperties.DeviceIdentifier.device_machine_and_performance_interface_profinet_adapter);

        // Write
        configuratorProperties.configureDevices(unusedIdentifiers, configuredEtherCATAdresses);
        // configureDevices runs first, so the properties passed on already carry the unused list
        // and the address map. The external job control configuration is read again from the
        // facade for the configurator.
        configurator.setConfiguratorProperties(configuratorProperties, connectivityFileSystem, globalControlServiceFacade.getEJCConfiguration());
    }
}
