/*
 * Links PLC variables to up to two external RAFI keyboard boxes, with one set of links per
 * installed control unit. The constructor reads the installed unit count, the panel alignment and
 * both keyboard slave addresses once. From these it builds a single RAFILayout and two
 * RAFIKeyboardSpec entries with ids "1" and "2". createLinkDefinitions picks the spec whose port
 * equals the box address, then fills the RTC, keyboard and keypad placeholders for every control
 * unit and template. The layout decides which keypad each control unit is linked to.
 */
package de.melvelor.register.twincat.database.handler.links;

import de.melvelor.connectivity.api.system.entities.devices.EtherCATBox;
import de.melvelor.connectivity.api.system.entities.plc.PLCProject;
import de.melvelor.connectivity.api.system.global.VariableLinkDefinition;
import de.melvelor.register.business.IBusinessFacadeDelegate;
import de.melvelor.register.business.proxy.impl.machine.api.units.MachineUnitRepository;
import de.melvelor.register.business.service.IGlobalControlServiceFacade;
import de.melvelor.register.twincat.database.persistence.generated.VariableLink;

import java.util.ArrayList;
import java.util.List;

import org.apache.log4j.Logger;

public class PlcRAFIKeyboardLinkHandler extends AbstractLinkHandler<PLCProject, EtherCATBox> {
	private static final Logger log = Logger.getLogger(PlcRAFIKeyboardLinkHandler.class);

	/**
	 * Template placeholders: PLC-side paths use the two RTC keys and the keyboard id, while
	 * box-side paths use the keypad key and the keyboard id.
	 */
	private static final String KEY_RTC_ID_LENGTH = "#RTC_ID_LENGTH#";
	private static final String KEY_RTC_ID_SIDE = "#RTC_ID_SIDE#";
	private static final String KEY_KEYPAD_ID = "#KEYPAD_ID#";
	private static final String KEY_KEYBOARD_ID = "#KEYBOARD_ID#";

	private final int numControlUnits;
	private final RAFIKeyboardSpec[] keyboardSpecs;

	public PlcRAFIKeyboardLinkHandler(IBusinessFacadeDelegate businessFacadeDelegate,
			IGlobalControlServiceFacade globalControlServiceFacade,
			MachineUnitRepository machineUnitRepository,
			VariableLink[] variableLinks) {
		super(variableLinks);

		// The count is captured once in a final field, so this handler keeps the number of units
		// installed at construction time.
		numControlUnits = machineUnitRepository.getInstalledMachineUnitsListenable().readAdmitNullValue().intValue();
		String alignment = businessFacadeDelegate.getApplicationParametersFacade().getApplicationParameters().getPrintUnitPanelAlignment();
		Layout layout = new RAFILayout(numControlUnits, alignment);
		int keyBoard1Port = globalControlServiceFacade.getExternalKeyboard1EtherCATSlaveAddress();
		int keyBoard2Port = globalControlServiceFacade.getExternalKeyboard2EtherCATSlaveAddress();
		// Both specs share one layout. If both keyboards report the same port,
		// getKeyboardSpecFromPort returns keyboard "1" because it is checked first.
		keyboardSpecs = new RAFIKeyboardSpec[] {
				new RAFIKeyboardSpec("1", layout, keyBoard1Port),
				new RAFIKeyboardSpec("2", layout, keyBoard2Port)
		};
	}

	@Override
	public List<VariableLinkDefinition> createLinkDefinitions(PLCProject plcProject,
			EtherCATBox rafiKeyboard) {
		List<VariableLinkDefinition> variableLinkDefinitions = new ArrayList<VariableLinkDefinition>();

		final int keyboardPort = rafiKeyboard.getAddress();
		final RAFIKeyboardSpec keyboardSpec = getKeyboardSpecFromPort(keyboardPort);
		// A box whose address matches neither configured keyboard gets no links; this is logged as
		// an error and a fresh empty list is returned.
		if (keyboardSpec == null) {
			log.error("no external Keyboard configured with port "+keyboardPort+", skip linking "+plcProject.getPath()+"-"+rafiKeyboard.getPath());
			return new ArrayList<VariableLinkDefinition>();
		}
		// The result holds numControlUnits × templates entries, ordered by control unit; zero
		// installed units give an empty list.
		for (int cuIndex = 0; cuIndex < numControlUnits; ++cuIndex) {
			for (final VariableLink link: variableLink) {
				variableLinkDefinitions.add(new VariableLinkDefinition(
						link.getBitOffsetA(), link.getBitOffsetB(), link.getBitSize(),
						plcProject.getPath() + '^' + buildRtcVarPath(link.getVarA(),
								keyboardSpec.getId(), cuIndex),
						rafiKeyboard.getPath() + '^' + buildkeyboardVarPath(link.getVarB(),
								keyboardSpec.getId(), keyboardSpec.getLayout().getKeyPadIndex(cuIndex))));
			}
		}

		return variableLinkDefinitions;
	}

	/**
	 * Each control unit owns two consecutive RTC indices: cuIndex 0 gets length 1 and side 2, and
	 * cuIndex 2 gets length 5 and side 6.
	 */
	private static String buildRtcVarPath(String template, String keyboardId, int cuIndex) {
		return replaceAll(template, new String[][] {
				{KEY_RTC_ID_LENGTH, Integer.toString(2*cuIndex+1)},
				{KEY_RTC_ID_SIDE, Integer.toString(2*cuIndex+2)},
				{KEY_KEYBOARD_ID, keyboardId}
		});
	}

	/**
	 * The keypad number is 1-based, so layout index 0 becomes "1".
	 */
	private String buildkeyboardVarPath(String template, String keyboardId, int keyPadIndex) {
		return replaceAll(template, new String[][] {
				{KEY_KEYPAD_ID, Integer.toString(keyPadIndex + 1)},
				{KEY_KEYBOARD_ID, keyboardId}
		});
	}

	/**
	 * Applies the pairs in order with String.replaceAll, so every key is used as a regex; the keys
	 * used here contain only literal characters.
	 */
	private static String replaceAll(String template, String[][] keyValuePairs) {
		String result = template;
		for (final String[] pair: keyValuePairs) {
			result = result.replaceAll(pair[0], pair[1]);
		}
		return result;
	}

	/**
	 * Linear search over the two specs; it returns null when no configured keyboard uses port.
	 */
	private RAFIKeyboardSpec getKeyboardSpecFromPort(int port) {
		for (final RAFIKeyboardSpec keyboardSpec: keyboardSpecs) {
			if (port == keyboardSpec.getPort()) {
				return keyboardSpec;
			}
		}
		return null;
	}

	/**
	 * Maps a 0-based control unit index to a 0-based keypad index; RAFILayout is built from the
	 * unit count and the panel alignment.
	 */
	static interface Layout {
		public int getKeyPadIndex(int controlUnitIndex);
	}
}
