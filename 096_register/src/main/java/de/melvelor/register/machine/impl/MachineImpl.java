/*
 * Holds the machine-wide settings read from the global parameter set and hands them out as
 * listenable properties, along with the control, web-detection, insetter, prevent and machine-unit
 * objects. setConfiguration must run first. It configures each of those objects from the same
 * global parameter set, wires the unit manager with values taken from prevent and the insetter,
 * and then copies the scalar settings into their property managers. Before that, the repository
 * getter returns null and storeParameters cannot run. storeParameters hands the shared parameter
 * set back to the central data delegate and persists it; shutdown stops the unit manager and drops
 * the parameter set.
 */
package de.melvelor.register.machine.impl;

import de.melvelor.loosecoupling.property.Listenable;
import de.melvelor.loosecoupling.property.util.DefaultPropertyManager;
import de.melvelor.register.domain.config.IConfigurationFacade;
import de.melvelor.register.machine.api.Machine;
import de.melvelor.register.machine.api.control.ControlConfig;
import de.melvelor.register.machine.api.insetter.Insetter;
import de.melvelor.register.machine.api.prevent.Prevent;
import de.melvelor.register.machine.api.units.MachineUnitRepository;
import de.melvelor.register.machine.api.webdetection.WebDetection;
import de.melvelor.register.machine.impl.control.ControlConfigImpl;
import de.melvelor.register.machine.impl.insetter.InsetterImpl;
import de.melvelor.register.machine.impl.prevent.PreventImpl;
import de.melvelor.register.machine.impl.units.MachineUnitsManager;
import de.melvelor.register.machine.impl.webdetection.WebDetectionImpl;
import de.melvelor.register.persistence.settings.api.IParameterDataDelegate;
import de.melvelor.register.persistence.settings.api.IParameterSet;

import org.apache.log4j.Logger;

class MachineImpl implements Machine {

	private static final Logger log = Logger.getLogger(MachineImpl.class);

	/**
	 * Each manager below holds one setting copied from the global parameter set in
	 * setConfiguration; the public getters expose only its listenable side.
	 */
	private DefaultPropertyManager<Integer> manualWaste = new DefaultPropertyManager<Integer>("manualWaste");
	
	private DefaultPropertyManager<Integer> splice = new DefaultPropertyManager<Integer>("splice");

	private DefaultPropertyManager<Integer> thresholdOutOfRangeLevel = new DefaultPropertyManager<Integer>("thresholdOutOfRangeLevel");

	private DefaultPropertyManager<Integer> noDataThresholdFormats = new DefaultPropertyManager<Integer>("noDataThresholdFormats");

	private DefaultPropertyManager<Integer> outOfRangeThresholdFormats = new DefaultPropertyManager<Integer>("outOfRangeThresholdFormats");

	private DefaultPropertyManager<Boolean> averagingOfMultipleDotMarksEnabled = new DefaultPropertyManager<Boolean>("averagingOfMultipleDotMarksEnabled");
	private DefaultPropertyManager<Integer> keyboardOneSlaveAddress = new DefaultPropertyManager<Integer>("keyboardOneSlaveAddress");
	private DefaultPropertyManager<Integer> keyboardTwoSlaveAddress = new DefaultPropertyManager<Integer>("keyboardTwoSlaveAddress");

	/**
	 * Set by setConfiguration and cleared by shutdown, so storeParameters works only between those
	 * two calls.
	 */
	private IParameterSet globalConfig;
	private MachineUnitRepository machineUnitRepository;
	private IParameterDataDelegate centralConfigDataDelegate;
	
	/**
	 * Created with this object; configured only through setConfiguration and stopped by shutdown.
	 */
	private final MachineUnitsManager machineUnitsManager = new MachineUnitsManager();
	private final ControlConfig controlConfig = new ControlConfigImpl();
	private final WebDetectionImpl webDetection = new WebDetectionImpl();
	private final InsetterImpl insetter = new InsetterImpl();
	private final PreventImpl prevent = new PreventImpl();
	
	void setConfiguration(IConfigurationFacade configurationFacade, IParameterDataDelegate centralConfigDataDelegate) {
		this.globalConfig = configurationFacade.getGlobalConfiguration();
		// The insetter must be configured before the unit manager, which receives the insetter's
		// format-selection listenable two lines below.
		this.webDetection.configure(this.globalConfig);
		this.insetter.configure(this.globalConfig);
		this.prevent.configure(configurationFacade.getPreventControl());
		// Passes the prevent enabled value as read at this moment, not its listenable, so prevent
		// has to be configured on the line above first.
		this.machineUnitsManager.setGlobalConfiguration(prevent.getEnabledListenabled().readAdmitNullValue(),
				configurationFacade, this.insetter.getInsetterFormatSelectionListenable());
		// Fetched only after the manager has its configuration; before setConfiguration the
		// repository getter returns null.
		this.machineUnitRepository = machineUnitsManager.getMachineUnitRepository();
		this.centralConfigDataDelegate = centralConfigDataDelegate;

		// Control settings use the same global parameter set object, so values written by its
		// setters are also persisted by storeParameters here.
		this.controlConfig.configure(this.globalConfig, centralConfigDataDelegate);

		manualWaste.getChangeable().change(globalConfig.get("verschlepp_hand"));
		splice.getChangeable().change(globalConfig.get("verschlepp_splice"));

		thresholdOutOfRangeLevel.getChangeable().change(globalConfig.get("threshold_out_of_range_level"));
		noDataThresholdFormats.getChangeable().change(globalConfig.get("no_data_threshold_formats"));
		outOfRangeThresholdFormats.getChangeable().change(globalConfig.get("out_of_range_threshold_formats"));

		// Only a stored value of exactly 1 enables averaging; 0, 2 or any other value gives false.
		averagingOfMultipleDotMarksEnabled.getChangeable().change(globalConfig.get("averaging_of_multiple_dotmarks") == 1);
		keyboardOneSlaveAddress.getChangeable().change(globalConfig.get("keyboard_1_slave_address"));
		keyboardTwoSlaveAddress.getChangeable().change(globalConfig.get("keyboard_2_slave_address"));

	}

	@Override
	public Listenable<Integer> getManualWasteListenable() {
		return manualWaste.getListenable();
	}

	@Override
	public Listenable<Integer> getSpliceListenable() {
		return splice.getListenable();
	}

	@Override
	public Listenable<Integer> getThresholdOutOfRangeLevelListenable() {
		return thresholdOutOfRangeLevel.getListenable();
	}

	@Override
	public Listenable<Integer> getNoDataThresholdFormatsListenable() {
		return noDataThresholdFormats.getListenable();
	}

	@Override
	public Listenable<Integer> getOutOfRangeThresholdFormatsListenable() {
		return outOfRangeThresholdFormats.getListenable();
	}

	@Override
	public Listenable<Boolean> getAveragingOfMultipleDotMarksEnabledListenable() {
		return averagingOfMultipleDotMarksEnabled.getListenable();
	}

	@Override
	public Listenable<Integer> getKeyboardOneSlaveAddress() {
		return keyboardOneSlaveAddress.getListenable();
	}

	@Override
	public Listenable<Integer> getKeyboardTwoSlaveAddress() {
		return keyboardTwoSlaveAddress.getListenable();
	}

	@Override
	public ControlConfig getControlConfig() {
		return this.controlConfig;
	}
	
	@Override
	public WebDetection getWebDetection() {
		return webDetection;
	}

	@Override
	public Insetter getInsetter() {
		return insetter;
	}

	@Override
	public Prevent getPrevent() {
		return prevent;
	}

	@Override
	public MachineUnitRepository getMachineUnitRepository() {
		return machineUnitRepository;
	}

	@Override
	public void storeParameters() {
		// Registers the in-memory set under its name and instance key before storing; an exception
		// thrown by this call is outside the try block and reaches the caller unchanged.
		centralConfigDataDelegate.setParameterSet(globalConfig.getName(), globalConfig.getInstanceKey(), globalConfig);
		
		// A failed store is logged and reported to the caller as an unchecked exception.
		try {
			centralConfigDataDelegate.store();
		} catch (Exception e) {
			log.error("Failed to store parameters", e);
			throw new IllegalStateException("Failed to store parameters", e);
		}
	}
	
	/**
	 * After this, storeParameters cannot run because the global parameter set is gone; the
	 * property managers keep their last values.
	 */
	void shutdown() {
		machineUnitsManager.shutdown();

		globalConfig = null;
	}

}
