/*
 * Gives the rest of the register domain typed access to global control settings read from an
 * IConfigurationFacade. The constructor only creates the property managers; init must run next,
 * storing the facade, building the fieldbus, encoder-interface and job-repository objects, and
 * seeding each property from its parameter. Some getters return objects fixed at init, three slave
 * addresses are read on first use and cached, and the rest read the global configuration afresh on
 * every call. Setters write the matching IParameter and then change the property, so listeners get
 * the new value.
 */
package de.melvelor.register.domain.config;

import de.melvelor.connectivity.api.ethercat.AmsNetId;
import de.melvelor.loosecoupling.property.Listenable;
import de.melvelor.loosecoupling.property.util.DefaultPropertyManager;
import de.melvelor.register.persistence.settings.api.IParameter;

import java.util.HashMap;
import java.util.Map;

class GlobalControlServiceFacade implements IGlobalControlServiceFacade {

	private static final String                                     JOB_REPOSITORY_LIST_ENABLED = "job-repository-list-enabled";
    private static final String                                     JOB_REPOSITORY_LIST_MAX_ENTRIES = "job-repository-list-max-entries";
    private static final String                                     JOB_REPOSITORY_MEMORY_ENABLED = "job-repository-memory-enabled";
    private static final String                                     JOB_REPOSITORY_MEMORY_MAX_ENTRIES = "job-repository-memory-max-entries";
	private static final String KEYBOARD_1_SLAVE_ADDRESS = "keyboard_1_slave_address";
	private static final String KEYBOARD_1_LAYOUT = "keyboard_1_layout";
	private static final String KEYBOARD_2_SLAVE_ADDRESS = "keyboard_2_slave_address";
	private static final String KEYBOARD_2_LAYOUT = "keyboard_2_layout";
	private static final String REVERSE_WEBTRANSPORT_SIGNAL = "reverse_webtransport_signal";
	private static final String AMR_STATUS_WASTE_POS_SLAVE_ADDRESS = "ame_active";

	
	private static final String ACTIVATE_SENSORS_WHEN_NOT_REQUIRED_FOR_CONTROLLING = "activate_sensors_when_not_required_for_controlling";

	private static final String ABSOLUTE_ENCODER_CANOPEN_ADAPTER_ADDRESS = "absencoder_canopen_adapter_address";
	private static final String ABSOLUTE_ENCODER_INTERFACE_TYPE = "absencoder_interface_type";

	/**
	 * Codes stored under ABSOLUTE_ENCODER_INTERFACE_TYPE, compared in init to choose the absolute
	 * encoder interface.
	 */
	private static final int ETHERCAT_INTERFACE = 0;
	private static final int CANOPEN_INTERFACE = 1;
	
	
	// Default Autoload
	private final static String JOB_AUTOLOAD = "job_auto_load";
	private final static String DEFAULT_JOB_AUTOLOAD_ID = "default_job_autoload_id";    
	
	private final static String MARK_MOVEMENT_ENABLED = "mark-movement-enabled";
	private final static String MACHINE_UNIT_PANELS_ENABLED = "machine-unit-panels-enabled";
	
	// Sichtbarkeit der Standardzuordnung der Marken in der Vorbereitung
	private final static String PREPARATION_STANDARD_ALLOCATION = "preparation_default_mark_assignment_visible";
	// Ausblenden des Markenindex in der Vorbereitung
	private final static String PREPARATION_MARKINDEX_VISIBLE = "preparation_mark_index_visible";    
	
	// Trendchart
	private final static String TREND_DURATION_TIME_MINUTE = "trend_duration_time_minute";
	private final static String TREND_DEVIATION_BOUNDS_ONE_OF_TENTH_MM = "trend_deviation_bounds_one_of_tenth_mm";
	private final static String TREND_VMAX_M_MIN = "trend_vmax_m_min";

	/**
	 * Set only by init; any getter that reads the configuration throws NullPointerException if
	 * init has not run.
	 */
	private IConfigurationFacade configuration;
    
	private final DefaultPropertyManager<Integer> defaultAutoloadJobIdProperty;

	private final DefaultPropertyManager<Integer> trendDurationTimeMinuteProperty;
	private final DefaultPropertyManager<Integer> trendDeviationBoundsOneOfTenthMMProperty;
	private final DefaultPropertyManager<Integer> trendVMaxMMinProperty;
	/**
	 * Filled in init with one entry that maps the configured maximum speed to the same value as a
	 * double, for example 300 to 300.0.
	 */
	private final Map<Integer, Double> trendVMaxMMinI18nMap = new HashMap<Integer, Double>();
	
    private final DefaultPropertyManager<Boolean> preparationStandardAllocationVisibilityProperty;
    private final DefaultPropertyManager<Boolean> preparationMarkIndexVisibilityProperty;
    
    /**
     * These parameter handles are fetched in init so that the setters can write their new values
     * back.
     */
    private IParameter defaultJobAutoloadIdParam;
    private IParameter preparationStandardAllocationVisible;
    private IParameter preparationMarkIndexVisible;
	
	private AmsNetId ethercatDeviceNetId;

	/**
	 * Null means the address has not been read yet; the first getter call reads it and keeps it
	 * for the life of this object.
	 */
	private Integer keyboard1SlaveAddress = null; 
	private Integer keyboard2SlaveAddress = null;
	private DimudriveConfiguration dimudriveConfiguration;
	private EJCConfiguration ejcConfiguration;
	/**
	 * All three are built in init from their own key prefixes and stay fixed afterwards.
	 */
	private FieldbusConfiguration mciConfiguration;
	private FieldbusConfiguration machineInterfaceConfiguration;
	private FieldbusConfiguration mapInterfaceConfiguration;
	private boolean isReverseWebtransportSignal;
	private Integer amrStatusWastePosSlaveAddress = null;
	private AbsEncoderInterfaceConfiguration absEncoderInterfaceConfiguration;
	private ConfiguredJobRepositoriesImpl configuredJobRegpositories;
	
	
	private final DefaultPropertyManager<Boolean> markMovementEnabledProperty;
	private IParameter markMovementEnabledParameter;
	private final DefaultPropertyManager<Boolean> machineUnitPanelsEnabledProperty;
	
	/**
	 * Creates the property managers only; each name comes from Class.toString, so it starts with
	 * "class " and the full class name followed by a suffix.
	 */
	GlobalControlServiceFacade()
	{
		this.defaultAutoloadJobIdProperty = new DefaultPropertyManager<Integer>(GlobalControlServiceFacade.class + "defaultAutoloadJobIdProperty");		
		this.trendDurationTimeMinuteProperty = new DefaultPropertyManager<Integer>(GlobalControlServiceFacade.class + "-trendDurationTimeMinute");
		this.trendDeviationBoundsOneOfTenthMMProperty = new DefaultPropertyManager<Integer>(GlobalControlServiceFacade.class + "-trendDeviationBoundsOneOfTenthMM");
		this.trendVMaxMMinProperty = new DefaultPropertyManager<Integer>(GlobalControlServiceFacade.class + "-trendVMaxMMin");
        this.preparationStandardAllocationVisibilityProperty = new DefaultPropertyManager<Boolean>(GlobalControlServiceFacade.class + "preparationStandardAllocationVisibilityProperty");
        this.preparationMarkIndexVisibilityProperty = new DefaultPropertyManager<Boolean>(GlobalControlServiceFacade.class + "preparationMarkIndexVisibilityProperty");
    	this.markMovementEnabledProperty = new DefaultPropertyManager<Boolean>(GlobalControlServiceFacade.class + "-markMovementEnabled");
    	this.machineUnitPanelsEnabledProperty = new DefaultPropertyManager<Boolean>(GlobalControlServiceFacade.class + "-machineUnitPanelsEnabled");

	}
	
	/**
	 * Must run once before any other method; it takes a snapshot of the fieldbus,
	 * encoder-interface and reverse-signal settings and seeds every property with its current
	 * parameter value.
	 */
	void init(IConfigurationFacade aConfiguration, AmsNetId aEthercatDeviceNetId) 
	{
		this.configuration = aConfiguration;
		
		// Passes the four parameter objects themselves, not their current values.
		configuredJobRegpositories = new ConfiguredJobRepositoriesImpl(
				configuration.getGlobalConfiguration().getParameter(JOB_REPOSITORY_LIST_ENABLED),
				configuration.getGlobalConfiguration().getParameter(JOB_REPOSITORY_LIST_MAX_ENTRIES),
				configuration.getGlobalConfiguration().getParameter(JOB_REPOSITORY_MEMORY_ENABLED),
				configuration.getGlobalConfiguration().getParameter(JOB_REPOSITORY_MEMORY_MAX_ENTRIES));
		
		this.ethercatDeviceNetId = aEthercatDeviceNetId;
		
		int canopenMasterAdapterAddress = configuration.getGlobalConfiguration().get(ABSOLUTE_ENCODER_CANOPEN_ADAPTER_ADDRESS);
		// For example, type 1 with address 0, or type 2, leads to the EtherCAT branch below.
		int absoluteEncoderInterfaceType = configuration.getGlobalConfiguration().get(ABSOLUTE_ENCODER_INTERFACE_TYPE);
		
		// CANopen is used only if it is configured and an adapter address is set
		if (absoluteEncoderInterfaceType == CANOPEN_INTERFACE && canopenMasterAdapterAddress != 0) {
			// Enable the CANopen Adapter
			absEncoderInterfaceConfiguration = new AbsEncoderInterfaceConfigurationCANopen() {		
				// Returns the address captured when init ran, even if the parameter changes later.
				@Override
				public int getCANopenMasterAdapterAddress() {
					return canopenMasterAdapterAddress;
				}
			};				
		} else  if (absoluteEncoderInterfaceType == ETHERCAT_INTERFACE) {	
			// Chosen for type 0; the anonymous subclass adds nothing to the EtherCAT interface.
			absEncoderInterfaceConfiguration = new AbsEncoderInterfaceConfigurationEtherCAT() {				
			};
		} else {
			// Any other configuration falls back to EtherCAT
			absEncoderInterfaceConfiguration = new AbsEncoderInterfaceConfigurationEtherCAT() {				
			};
		}

		// Raw type mapping, repeated for each interface below: 0 gives UNKNOWN, 1 gives PROFIBUS
		// and any other value, such as 2, 7 or -1, gives PROFINET.
		int fieldbusRawType = configuration.getGlobalConfiguration().get("dimudrive_fieldbustype");
		FieldbusConfiguration.FieldbusType fieldbusType = fieldbusRawType == 0 ? FieldbusConfiguration.FieldbusType.UNKNOWN : 
			fieldbusRawType == 1 ? FieldbusConfiguration.FieldbusType.PROFIBUS : FieldbusConfiguration.FieldbusType.PROFINET;
		int etherCATAddress = configuration.getGlobalConfiguration().get("dimudrive_adapter_address");
		int drivenUnitId = configuration.getGlobalConfiguration().get("dimudrive_driven_unit");
		// The dimudrive configuration takes a driven unit id where the other interfaces take a
		// station number.
		dimudriveConfiguration = new DimudriveConfigurationImpl(fieldbusType, etherCATAddress, drivenUnitId);
		fieldbusRawType = configuration.getGlobalConfiguration().get("external_job_control_fieldbustype");
		fieldbusType = fieldbusRawType == 0 ? FieldbusConfiguration.FieldbusType.UNKNOWN : 
			fieldbusRawType == 1 ? FieldbusConfiguration.FieldbusType.PROFIBUS : FieldbusConfiguration.FieldbusType.PROFINET;
		etherCATAddress = configuration.getGlobalConfiguration().get("external_job_control_adapter_address");
		int stationNumber = configuration.getGlobalConfiguration().get("external_job_control_station_number");
		// Any nonzero value, not just 1, turns the traversebar on.
		boolean traversebarEnabled = configuration.getGlobalConfiguration().get("external_job_control_activate_traversebar") != 0;
		ejcConfiguration = new EJCConfigurationImpl(fieldbusType, etherCATAddress, stationNumber, traversebarEnabled);
		fieldbusRawType = configuration.getGlobalConfiguration().get("motor_command_interface_fieldbustype");
		fieldbusType = fieldbusRawType == 0 ? FieldbusConfiguration.FieldbusType.UNKNOWN : 
			fieldbusRawType == 1 ? FieldbusConfiguration.FieldbusType.PROFIBUS : FieldbusConfiguration.FieldbusType.PROFINET;
		etherCATAddress = configuration.getGlobalConfiguration().get("motor_command_interface_adapter_address");
		stationNumber = configuration.getGlobalConfiguration().get("motor_command_interface_station_number");
		// The motor command interface, machine interface and map interface all use
		// FieldbusConfigurationImpl, so each is enabled only with a known type and a nonzero
		// address.
		mciConfiguration = new FieldbusConfigurationImpl(fieldbusType, etherCATAddress, stationNumber);
		fieldbusRawType = configuration.getGlobalConfiguration().get("machine_interface_fieldbustype");
		fieldbusType = fieldbusRawType == 0 ? FieldbusConfiguration.FieldbusType.UNKNOWN : 
			fieldbusRawType == 1 ? FieldbusConfiguration.FieldbusType.PROFIBUS : FieldbusConfiguration.FieldbusType.PROFINET;
		etherCATAddress = configuration.getGlobalConfiguration().get("machine_interface_adapter_address");
		stationNumber = configuration.getGlobalConfiguration().get("machine_interface_station_number");
		machineInterfaceConfiguration = new FieldbusConfigurationImpl(fieldbusType, etherCATAddress, stationNumber);
		fieldbusRawType = configuration.getGlobalConfiguration().get("map_interface_fieldbustype");
		fieldbusType = fieldbusRawType == 0 ? FieldbusConfiguration.FieldbusType.UNKNOWN : 
			fieldbusRawType == 1 ? FieldbusConfiguration.FieldbusType.PROFIBUS : FieldbusConfiguration.FieldbusType.PROFINET;
		etherCATAddress = configuration.getGlobalConfiguration().get("map_interface_adapter_address");
		stationNumber = configuration.getGlobalConfiguration().get("map_interface_station_number");
		mapInterfaceConfiguration = new FieldbusConfigurationImpl(fieldbusType, etherCATAddress, stationNumber);
		
		// Read once here, so isReverseWebtransportSignal does not see later parameter changes.
		isReverseWebtransportSignal = configuration.getGlobalConfiguration().get(REVERSE_WEBTRANSPORT_SIGNAL) != 0;
		
        // Default autoload Id
        this.defaultAutoloadJobIdProperty.getChangeable().change(configuration.getGlobalConfiguration().get(DEFAULT_JOB_AUTOLOAD_ID));

        // Trendchart
        this.trendDurationTimeMinuteProperty.getChangeable().change(configuration.getGlobalConfiguration().get(TREND_DURATION_TIME_MINUTE));
        // The deviation bounds are kept in the unit named by the key, tenths of a millimetre,
        // without conversion.
        this.trendDeviationBoundsOneOfTenthMMProperty.getChangeable().change(configuration.getGlobalConfiguration().get(TREND_DEVIATION_BOUNDS_ONE_OF_TENTH_MM));
        // Held as an Integer because it is used both as the property value and as the map key
        // below.
        final Integer trendVMaxMMin = configuration.getGlobalConfiguration().get(TREND_VMAX_M_MIN);
        this.trendVMaxMMinProperty.getChangeable().change(trendVMaxMMin);
        // The speed axis keeps the configured top in the inch unit system too.
        this.trendVMaxMMinI18nMap.put(trendVMaxMMin, trendVMaxMMin.doubleValue());
        
        // These two flags count as true only for exactly 1, so a stored 2 makes them invisible,
        // unlike flags such as isJobAutoload that test for nonzero.
        this.preparationStandardAllocationVisibilityProperty.getChangeable().change(configuration.getGlobalConfiguration().get(PREPARATION_STANDARD_ALLOCATION) == 1);
        this.preparationMarkIndexVisibilityProperty.getChangeable().change(configuration.getGlobalConfiguration().get(PREPARATION_MARKINDEX_VISIBLE) == 1);
        
		// Fetched after the properties are seeded, using the same keys that were just read through
		// get.
		defaultJobAutoloadIdParam = configuration.getGlobalConfiguration().getParameter(DEFAULT_JOB_AUTOLOAD_ID);
		preparationStandardAllocationVisible = configuration.getGlobalConfiguration().getParameter(PREPARATION_STANDARD_ALLOCATION);
		preparationMarkIndexVisible = configuration.getGlobalConfiguration().getParameter(PREPARATION_MARKINDEX_VISIBLE);
		
		this.markMovementEnabledParameter = configuration.getGlobalConfiguration().getParameter(MARK_MOVEMENT_ENABLED);
		// Seeded from the parameter's value; only the value 1 enables mark movement.
		this.markMovementEnabledProperty.getChangeable().change(markMovementEnabledParameter.getValue() == 1);
		
		IParameter machineUnitPanelsEnabledParameter = configuration.getGlobalConfiguration().getParameter(MACHINE_UNIT_PANELS_ENABLED);
		// The panels property is changed only here, since this class has no setter for it.
		this.machineUnitPanelsEnabledProperty.getChangeable().change(machineUnitPanelsEnabledParameter.getValue() == 1);
	}	
	
	void dispose() {

		
	}
	
	/**
	 * Needs init first, because it calls storeParameters on the configuration that init stored.
	 */
	@Override
	public void storeGlobalControlServiceParameters() throws MelvelorBusinessException {
				
		// Persistence is delegated entirely to the configuration facade, whose failures surface as
		// MelvelorBusinessException.
		this.configuration.storeParameters();
		
	}
	

	/**
	 * Returns the net id handed to init, or null before init has run.
	 */
	@Override
	public AmsNetId getEthercatDeviceNetId() {
		return this.ethercatDeviceNetId;
	}


	/**
	 * Reads the address on first use and then returns the cached value, so a later parameter
	 * change is not seen.
	 */
	@Override
	public int getExternalKeyboard1EtherCATSlaveAddress() {
		if (this.keyboard1SlaveAddress == null) {
			keyboard1SlaveAddress = new Integer(configuration.getGlobalConfiguration().get(KEYBOARD_1_SLAVE_ADDRESS));
		}
		return this.keyboard1SlaveAddress;
	}
	
	/**
	 * Maps the raw layout code: 0 gives THREE, 1 gives THREE_PLUS_TWO, and any other value such as
	 * 2 throws IllegalArgumentException. Switching on the Integer unboxes it.
	 */
	private KeyboardLayout createKeyboard(Integer keyboard) {
		KeyboardLayout keyboardLayout;
		switch (keyboard) {
		case 0: keyboardLayout = KeyboardLayout.THREE; break ;
		case 1: keyboardLayout = KeyboardLayout.THREE_PLUS_TWO; break ;
		default : throw new IllegalArgumentException("Unknown value for keyboard layout:" + keyboard);
		}
		return keyboardLayout;
	}
	
	@Override
	public KeyboardLayout getExternalKeyboard1Layout() {
		// The layout is read fresh on every call, unlike the cached slave address.
		return createKeyboard(configuration.getGlobalConfiguration().get(KEYBOARD_1_LAYOUT));
	}

	@Override
	public int getExternalKeyboard2EtherCATSlaveAddress() {
		if (this.keyboard2SlaveAddress == null) {
			keyboard2SlaveAddress = new Integer(configuration.getGlobalConfiguration().get(KEYBOARD_2_SLAVE_ADDRESS));
		}
		return this.keyboard2SlaveAddress;
	}

	@Override
	public KeyboardLayout getExternalKeyboard2Layout() {
		return createKeyboard(configuration.getGlobalConfiguration().get(KEYBOARD_2_LAYOUT));
	}		
	
	@Override
	public DimudriveConfiguration getDimudriveConfiguration() {
		return this.dimudriveConfiguration;
	}

	@Override
	public AbsEncoderInterfaceConfiguration getAbsEncoderInterfaceConfiguration() {
		return this.absEncoderInterfaceConfiguration;
	}
	
	@Override
	public boolean isReverseWebtransportSignal() {
		return this.isReverseWebtransportSignal;
	}
	
	/**
	 * Cached on first use like the keyboard addresses, under the key held in
	 * AMR_STATUS_WASTE_POS_SLAVE_ADDRESS.
	 */
	@Override
	public int getAmrStatusWastePosEtherCATSlaveAddress() {
		if (this.amrStatusWastePosSlaveAddress == null) {
			amrStatusWastePosSlaveAddress = new Integer(configuration.getGlobalConfiguration().get(AMR_STATUS_WASTE_POS_SLAVE_ADDRESS));
		}
		return this.amrStatusWastePosSlaveAddress;
	}

	/**
	 * This getter and the output address getters below read their slave address afresh on every
	 * call.
	 */
	@Override
	public int getHwInputsSlaveAddress() {
		return configuration.getGlobalConfiguration().get("hw_inputs_slave_address");
	}

	@Override
	public int getHwOutputsSlaveAddress() {
		return configuration.getGlobalConfiguration().get("hw_outputs_slave_address");
	}
	/**
	 * Each of the five key-colour output groups covers four colours, 1 to 4 up to 17 to 20, and
	 * has its own slave address key.
	 */
	@Override
	public int getOutKeycolour1To4SlaveAddress() {
		return configuration.getGlobalConfiguration().get("outputs_fixcolour_01to04_slave_address");
	}

	@Override
	public int getOutKeycolour5To8SlaveAddress() {
		return configuration.getGlobalConfiguration().get("outputs_fixcolour_05to08_slave_address");
	}

	@Override
	public int getOutKeycolour9To12SlaveAddress() {
		return configuration.getGlobalConfiguration().get("outputs_fixcolour_09to12_slave_address");
	}

	@Override
	public int getOutKeycolour13To16SlaveAddress() {
		return configuration.getGlobalConfiguration().get("outputs_fixcolour_13to16_slave_address");
	}

	@Override
	public int getOutKeycolour17To20SlaveAddress() {
		return configuration.getGlobalConfiguration().get("outputs_fixcolour_17to20_slave_address");
	}
	
	@Override
	public boolean isGatePositioningCommandsAlwaysEnabledForWebWebMeasurement() {
		// True only for exactly 1.
		return configuration.getGlobalConfiguration().get("gate_positioning_enabled_when_controller_automatic_and_web_web_measurement") == 1;
	}
	
    @Override
    public boolean isSetValueToDistanceIfAutomaticActiveEnabled() {
        return configuration.getGlobalConfiguration().get("enable_set_value_to_distance_if_automatic_active") != 0;
    }
    
    @Override
    public short getManualAdjustmentSetValueStepSize() {
        // The int is narrowed to short, so values outside the short range wrap around; for
        // example, 40000 becomes -25536.
        int value = new Integer(configuration.getGlobalConfiguration().get("manual_adjustment_set_value_step_size_micrometer"));
        return (short) value;
    }
    
    @Override
    public boolean isManualAdjustmentSetValueIfControllerInAutomatic() {
        return configuration.getGlobalConfiguration().get("enable_manual_adjustment_set_value") != 0;
    }
	
	@Override
	public GatePresettingEnabledness getGatePresettingEnabledness() {
		// Only 0 gives DISABLED, so any other value, such as 2, gives ENABLED.
		return configuration.getGlobalConfiguration().get("enable_presetting_of_gate_positions") == 0 ? 
				GatePresettingEnabledness.DISABLED : GatePresettingEnabledness.ENABLED;
	}
	
	@Override
	public int getAftCanOpenAdapterAddress() {
		return configuration.getGlobalConfiguration().get("aft_canopen_adapter_address");
	}
	
	/**
	 * Reads the same key as init, but afresh on every call, so it can differ from the address that
	 * the CANopen interface configuration captured at init.
	 */
	@Override 
	public int getAbsEncoderCanOpenAdapterAddress() {
		return configuration.getGlobalConfiguration().get("absencoder_canopen_adapter_address");
	}
	
	@Override
	public int getAftMappingStartUnitId() {
		return configuration.getGlobalConfiguration().get("aft_mapping_start_unit");
	}
	
	@Override
	public int getEKRCanOpenAdapterAddress() {
		return configuration.getGlobalConfiguration().get("ekr-canopen-master-address");
	}

	/**
	 * Builds a new EKRGlobalConfiguration on every call from the current product code and the
	 * address given by getEKRCanOpenAdapterAddress.
	 */
	@Override
	public EKRGlobalConfiguration getEKRGlobalConfiguration() {
		// ekr-product holds 0 (none), 1 (EKR PRO COM 60) or 2 (EKR CON 600).
		return new EKRGlobalConfiguration(EKRGlobalConfiguration.convert(configuration.getGlobalConfiguration().get("ekr-product")),
				getEKRCanOpenAdapterAddress());
	}
	
	@Override
	public boolean isMotherboardDiagnosisDeviceAvailable() {
		return configuration.getGlobalConfiguration().get("motherboard_diagnosis_device_available") != 0;
	}

	/**
	 * Each of these getters returns the object built in init, or null before init.
	 */
	@Override
	public FieldbusConfiguration getMachineInterfaceConfiguration() {
		return this.machineInterfaceConfiguration;
	}	

	@Override
	public FieldbusConfiguration getMAPInterfaceConfiguration() {
		return this.mapInterfaceConfiguration;
	}
	
	@Override
	public FieldbusConfiguration getMCIConfiguration() {
		return this.mciConfiguration;
	}

	@Override
	public EJCConfiguration getEJCConfiguration() {
		return this.ejcConfiguration;
	}

	@Override
	public boolean isActivateSensorsWhenNotRequiredForControlling() {		
		return configuration.getGlobalConfiguration().get(ACTIVATE_SENSORS_WHEN_NOT_REQUIRED_FOR_CONTROLLING) != 0;
	}

	@Override
	public ConfiguredJobRepositories getConfiguredJobRepositories() {
		return configuredJobRegpositories;		
	}
	
	@Override
	public boolean isJobAutoload() {
		// Any nonzero value turns autoload on.
		return configuration.getGlobalConfiguration().get(JOB_AUTOLOAD) != 0;
	}

	@Override
	public Listenable<Integer> getDefaultAutoloadJobIdListenable() {
		return this.defaultAutoloadJobIdProperty.getListenable();
	}
	
	@Override
	public void setDefaultAutoloadJobId(int newDefaultAutoloadJobId) {
        this.defaultJobAutoloadIdParam.setValue(newDefaultAutoloadJobId);
        this.defaultAutoloadJobIdProperty.getChangeable().change(new Integer(newDefaultAutoloadJobId));
		
	}
	
	@Override
	public Listenable<Boolean> getPreparationStandardAllocationVisibilityListenable() {
		return this.preparationStandardAllocationVisibilityProperty.getListenable();
	}
	
	@Override
	public void setPreparationStandardAllocationVisible(boolean visible) {
		if (visible)
		{
			preparationStandardAllocationVisible.setValue(1);
		}
		else
		{
			preparationStandardAllocationVisible.setValue(0);
		}
		this.preparationStandardAllocationVisibilityProperty.getChangeable().change(visible);
	}
	
	@Override
	public Listenable<Boolean> getPreparationMarkIndexVisibilityListenable() {
		return this.preparationMarkIndexVisibilityProperty.getListenable();
	}
	
	@Override
	public void setPreparationMarkIndexVisible(boolean visible) {
		if (visible)
		{
			preparationMarkIndexVisible.setValue(1);
		}
		else
		{
			preparationMarkIndexVisible.setValue(0);
		}
		this.preparationMarkIndexVisibilityProperty.getChangeable().change(visible);
	}
	

	@Override
	public int getMotorAddressLength(int printUnitIndex) {
		return configuration.getMotorConfiguration(printUnitIndex).get("motor_slave_address_l");

	}
	
	@Override
	public int getMotorAddressSide(int printUnitIndex) {
		return configuration.getMotorConfiguration(printUnitIndex).get("motor_slave_address_s");

	}

	@Override
	public Listenable<Boolean> getMarkMovementEnabledListenable()
	{
		return this.markMovementEnabledProperty.getListenable();
	}
	
	@Override
	public void setMarkMovementEnabled(boolean enabled) 
	{
		this.markMovementEnabledParameter.setValue(enabled ? 1 : 0);
		this.markMovementEnabledProperty.getChangeable().change(enabled);
	}
	
	@Override
	public Listenable<Boolean> getMachineUnitPanelsEnabledListenable() {
		return this.machineUnitPanelsEnabledProperty.getListenable();
	}

	/**
	 * The three trend properties are changed only in init, so listeners see just the value seeded
	 * from the configuration.
	 */
	@Override
	public Listenable<Integer> getTrendDurationTimeMinuteListenable() {
		return this.trendDurationTimeMinuteProperty.getListenable();
	}

	@Override
	public Listenable<Integer> getTrendDeviationBoundsOneOfTenthMMListenable() {
		return this.trendDeviationBoundsOneOfTenthMMProperty.getListenable();
	}

	@Override
	public Listenable<Integer> getTrendVMaxMMinListenable() {
		return this.trendVMaxMMinProperty.getListenable();
	}

	@Override
	public Map<Integer, Double> getTrendVMaxMMin18nMap() {
		return this.trendVMaxMMinI18nMap;
	}
}
