package de.melvelor.register.twincat.database.handler.links;

import de.melvelor.connectivity.api.system.entities.devices.EtherCATBox;
import de.melvelor.connectivity.api.system.entities.plc.PLCProject;
import de.melvelor.connectivity.api.system.global.VariableLinkDefinition;
import de.melvelor.register.domain.business.IBusinessFacadeDelegate;
import de.melvelor.register.domain.config.IGlobalControlServiceFacade;
import de.melvelor.register.domain.config.IGlobalControlServiceFacade.KeyboardLayout;
import de.melvelor.register.machine.api.Machine;
import de.melvelor.register.twincat.database.persistence.generated.VariableLink;

import java.util.ArrayList;
import java.util.List;

import org.apache.log4j.Logger;

/**
 * Links the plc project to up to two external RAFI keyboards. Each keyboard is identified by its
 * EtherCAT slave address and has its own keypad layout.
 */
public class PlcRAFIKeyboardLinkHandler extends AbstractLinkHandler<PLCProject, EtherCATBox> {

	private static final Logger log = Logger.getLogger(PlcRAFIKeyboardLinkHandler.class);

	/*
	 * Tag names of keywords in variable paths
	 */
	private final static String KEY_RTC_ID_LENGTH = "#RTC_ID_LENGTH#";
	private final static String KEY_RTC_ID_SIDE = "#RTC_ID_SIDE#";
	private final static String KEY_KEYPAD_ID = "#KEYPAD_ID#";
	private final static String KEY_KEYBOARD_ID = "#KEYBOARD_ID#";


	/*
	 * These values are needed for each external keyboard to generate the right variable link
	 * definitions.
	 */
	private final int numControlUnits;
	private final RAFIKeyboardSpec[] keyboardSpecs;


	public PlcRAFIKeyboardLinkHandler(IBusinessFacadeDelegate businessFacadeDelegate,
			IGlobalControlServiceFacade globalControlServiceFacade, Machine machine, VariableLink[] variableLinks) {
		super(variableLinks);

		// The control unit count is read only once, at construction. Later changes need a new
		// handler.
		numControlUnits = machine.getMachineUnitRepository().getInstalledMachineUnitsListenable().readAdmitNullValue();
		String alignment = businessFacadeDelegate.getApplicationParametersFacade()
			.getApplicationParameters()
			.getPrintUnitPanelAlignment();

		int keyBoard1Port = globalControlServiceFacade.getExternalKeyboard1EtherCATSlaveAddress();
		int keyBoard2Port = globalControlServiceFacade.getExternalKeyboard2EtherCATSlaveAddress();
		KeyboardLayout keyboardLayout1 = globalControlServiceFacade.getExternalKeyboard1Layout();
		KeyboardLayout keyboardLayout2 = globalControlServiceFacade.getExternalKeyboard2Layout();

		// Both layouts share the unit count and panel alignment; only the keyboard layout differs.
		Layout layout1 = new RAFILayout(numControlUnits, keyboardLayout1, alignment);
		Layout layout2 = new RAFILayout(numControlUnits, keyboardLayout2, alignment);

		// The ids "1" and "2" are substituted for #KEYBOARD_ID#. The order matters: if both
		// keyboards have the same slave address, the port lookup returns keyboard 1.
		keyboardSpecs = new RAFIKeyboardSpec[] {
			/* 1 */ new RAFIKeyboardSpec("1", layout1, keyBoard1Port),
			/* 2 */ new RAFIKeyboardSpec("2", layout2, keyBoard2Port), };
	}


	/**
	 * Generates the {@link VariableLinkDefinition}s for the {@link VariableLink}s which contain all
	 * the information needed by the {@link VariableLinkService} or other low level native code to
	 * perform the TcIo links.<br>
	 *
	 * <p>
	 * For the keyboard configured with the terminal's port, one link per variable link template is
	 * generated for each control unit.<br>
	 *
	 * @see AbstractLinkHandler#createLinkDefinitions(Object, Object) for more documentation about
	 * arguments and return type
	 */
	@Override
	public List<VariableLinkDefinition> createLinkDefinitions(PLCProject plcProject, EtherCATBox rafiKeyboard) {
		List<VariableLinkDefinition> variableLinkDefinitions = new ArrayList<>();

		int keyboardPort = rafiKeyboard.getAddress();
		RAFIKeyboardSpec keyboardSpec = getKeyboardSpecFromPort(keyboardPort);

		// Unlike the other link handlers, this is logged as an error. An empty list is still
		// returned.
		if (keyboardSpec == null) {
			log.error("no external Keyboard configured with port " + keyboardPort + ", skip linking " + plcProject.getPath() + "-"
					+ rafiKeyboard.getPath());
			return new ArrayList<VariableLinkDefinition>();
		}

		// for all configured control units create links from low level TcIo to terminal box
		for (int cuIndex = 0; cuIndex < numControlUnits; cuIndex++) {
			for (VariableLink link : variableLink) {
				variableLinkDefinitions.add(new VariableLinkDefinition(
					link.getBitOffsetA(),
					link.getBitOffsetB(),
					link.getBitSize(),
					plcProject.getPath() + "^" + buildRtcVarPath(link.getVarA(), keyboardSpec.getId(), cuIndex),
					rafiKeyboard.getPath() + "^"
							+ buildkeyboardVarPath(link.getVarB(), keyboardSpec.getId(),
								keyboardSpec.getLayout().getKeyPadIndex(cuIndex))));
			}
		}
		return variableLinkDefinitions;
	}

	/**
	 * Generates the variable links from the link templates and the necessary parameters which are
	 * unique for one variable link.<br>
	 */
	private static String buildRtcVarPath(String template, String keyboardId, int cuIndex) {
		// Each control unit owns two consecutive RTC ids, length 2i+1 and side 2i+2. For example,
		// cuIndex 2 gives 5 and 6.
		return replaceAll(template, new String[][] {
			{ KEY_RTC_ID_LENGTH, Integer.toString(2 * cuIndex + 1) },
			{ KEY_RTC_ID_SIDE, Integer.toString(2 * cuIndex + 2) },
			{ KEY_KEYBOARD_ID, keyboardId }, });
	}

	/**
	 * Generates the {@link VariableLink}s from the link templates and the necessary parameters
	 * which are unique for one {@link VariableLink}.<br>
	 */
	private String buildkeyboardVarPath(String template, String keyboardId, int keyPadIndex) {
		// The keypad id is one-based, so keypad index 0 becomes "1".
		return replaceAll(template, new String[][] { { KEY_KEYPAD_ID, Integer.toString(keyPadIndex + 1) },
			{ KEY_KEYBOARD_ID, keyboardId }, });
	}

	private static String replaceAll(String template, String[][] keyValuePairs) {
		String result = template;
		for (String[] pair : keyValuePairs) {
			// Pairs are applied in array order. The key is used as a regex and the value as a
			// replacement pattern, so tags must stay free of metacharacters and values free of '$'
			// and '\'.
			result = result.replaceAll(pair[0], pair[1]);
		}
		return result;
	}

	private RAFIKeyboardSpec getKeyboardSpecFromPort(int port) {
		for (RAFIKeyboardSpec keyboardSpec : keyboardSpecs) {
			if (port == keyboardSpec.getPort()) { return keyboardSpec; }
		}
		return null;
	}

	/**
	 * Maps control units to keypads of one external keyboard.
	 */
	interface Layout {

		KeyboardLayout getDerivedKeyboardLayout();


		/**
		 * @return maps control unit index to keypad index using given strategy.
		 */
		int getKeyPadIndex(int cuIndex);
	}
}
