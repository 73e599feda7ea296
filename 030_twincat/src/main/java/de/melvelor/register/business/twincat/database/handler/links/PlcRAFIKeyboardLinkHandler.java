/*
 * Builds variable link definitions that connect a PLC project to one of two external RAFI
 * keyboards on EtherCAT. The constructor reads the installed control-unit count, the print unit
 * panel alignment, and each keyboard's slave address and layout. It pairs them into two keyboard
 * specs with ids "1" and "2". createLinkDefinitions picks the spec whose port equals the box
 * address, then expands every VarLink template once per control unit. It fills the RTC and
 * keyboard placeholders on the PLC side and the keypad and keyboard placeholders on the box side.
 * The keypad number comes from the spec's layout, so panel alignment decides which keypad a
 * control unit drives.
 */
package de.melvelor.register.business.twincat.database.handler.links;

import de.melvelor.connectivity.api.system.entities.devices.EtherCATBox;
import de.melvelor.connectivity.api.system.entities.plc.PLCProject;
import de.melvelor.connectivity.api.system.global.VariableLinkDefinition;
import de.melvelor.register.business.twincat.database.VarLink;
import de.melvelor.register.domain.business.IBusinessFacadeDelegate;
import de.melvelor.register.domain.config.IGlobalControlServiceFacade;
import de.melvelor.register.machine.api.Machine;

import java.util.ArrayList;
import java.util.List;

import org.apache.log4j.Logger;

/**
 * Generate variable link definitions for the keyboard(s) and their key pads.
 * The order of the key pads depends on the print unit panel alignment.
 */
public class PlcRAFIKeyboardLinkHandler extends AbstractLinkHandler<PLCProject,EtherCATBox> {

	private static final Logger log=Logger.getLogger(PlcRAFIKeyboardLinkHandler.class);
	/**
	 * Placeholder tokens in VarLink paths. None of them contains a regex metacharacter, so
	 * String.replaceAll matches them literally.
	 */
	private static final String KEY_RTC_ID_LENGTH="#RTC_ID_LENGTH#";
	private static final String KEY_RTC_ID_SIDE="#RTC_ID_SIDE#";
	private static final String KEY_KEYPAD_ID="#KEYPAD_ID#";
	private static final String KEY_KEYBOARD_ID="#KEYBOARD_ID#";

	public PlcRAFIKeyboardLinkHandler(
			IBusinessFacadeDelegate businessFacadeDelegate,
			IGlobalControlServiceFacade globalControlServiceFacade,
			Machine machine,
			VarLink[] variableLinks) {
		super(variableLinks);
		// The installed unit count must not be null, because the Integer is unboxed into an int
		// field and a null would throw NullPointerException here.
		this.numControlUnits=(Integer)machine.getMachineUnitRepository().getInstalledMachineUnitsListenable()
				.readAdmitNullValue();
		String alignment=
				businessFacadeDelegate.getApplicationParametersFacade().getApplicationParameters()
					.getPrintUnitPanelAlignment();
		int keyBoard1Port=globalControlServiceFacade.getExternalKeyboard1EtherCATSlaveAddress();
		int keyBoard2Port=globalControlServiceFacade.getExternalKeyboard2EtherCATSlaveAddress();
		IGlobalControlServiceFacade.KeyboardLayout keyboardLayout1=globalControlServiceFacade.getExternalKeyboard1Layout();
		IGlobalControlServiceFacade.KeyboardLayout keyboardLayout2=globalControlServiceFacade.getExternalKeyboard2Layout();
		// Both layouts get the same unit count and alignment and differ only in the configured
		// keyboard layout.
		Layout layout1=new RAFILayout(numControlUnits,keyboardLayout1,alignment);
		Layout layout2=new RAFILayout(numControlUnits,keyboardLayout2,alignment);
		this.keyboardSpecs=new RAFIKeyboardSpec[] {
			new RAFIKeyboardSpec("1",layout1,keyBoard1Port),
			new RAFIKeyboardSpec("2",layout2,keyBoard2Port)
		};
	}

	private final int numControlUnits;
	private final RAFIKeyboardSpec[] keyboardSpecs;

	@Override
	public List<VariableLinkDefinition> createLinkDefinitions(PLCProject plcProject,EtherCATBox rafiKeyboard) {
		List<VariableLinkDefinition> variableLinkDefinitions=new ArrayList<>();
		int keyboardPort=rafiKeyboard.getAddress();
		// Matches the box's EtherCAT address against the two configured slave addresses.
		RAFIKeyboardSpec keyboardSpec=getKeyboardSpecFromPort(keyboardPort);
		if (keyboardSpec==null) {
			// this is a problem of inconsistent configuration data
			log.error("no external Keyboard configured with port "+keyboardPort+", skip linking "+plcProject.getPath()+"-"+rafiKeyboard.getPath());
			return new ArrayList<>();
		}
		// Output is ordered by control unit first, then by link template, so 3 control units and 4
		// templates give 12 definitions. A unit count of zero gives an empty list.
		for (int cuIndex=0;cuIndex<this.numControlUnits;++cuIndex) {
			for (VarLink link:this.variableLink) {
				variableLinkDefinitions.add(new VariableLinkDefinition(
						(int)link.getBitOffsetA(),
						(int)link.getBitOffsetB(),
						(int)link.getBitSize(),
						plcProject.getPath()+"^"+
								buildRtcVarPath(link.getVarA(),keyboardSpec.getId(),cuIndex),
						rafiKeyboard.getPath()+"^"+
								this.buildkeyboardVarPath(link.getVarB(),
										keyboardSpec.getId(),
										keyboardSpec.getLayout().getKeyPadIndex(cuIndex))));
			}
		}
		return variableLinkDefinitions;
	}

	/**
	 * Each control unit owns two consecutive RTC ids, with length odd and side even: cuIndex 0
	 * gives 1 and 2, and cuIndex 2 gives 5 and 6.
	 */
	private static String buildRtcVarPath(String template,String keyboardId,int cuIndex) {
		return replaceAll(
				template,
				new String[][] {
						{KEY_RTC_ID_LENGTH,Integer.toString(1+2*cuIndex)},
						{KEY_RTC_ID_SIDE,Integer.toString(2+2*cuIndex)},
						{KEY_KEYBOARD_ID,keyboardId}
				}
		);
	}
	/**
	 * Keypad placeholders are one-based, so layout index 0 becomes keypad 1.
	 */
	private String buildkeyboardVarPath(String template,String keyboardId,int keyPadIndex) {
		return replaceAll(
				template,
				new String[][] {
						{KEY_KEYPAD_ID,Integer.toString(keyPadIndex+1)},
						{KEY_KEYBOARD_ID,keyboardId}
				}
		);
	}
	/**
	 * Applies the pairs in order to the running result, so a value inserted by an earlier pair is
	 * also searched by later pairs. The values used here are digits and the ids "1" and "2", and
	 * none of these contains a key.
	 */
	private static String replaceAll(String template,String[][] keyValuePairs) {
		String result=template;
		for (String[] pair:keyValuePairs) {
			result=result.replaceAll(pair[0],pair[1]);
		}
		return result;
	}

	/**
	 * Returns the first spec with that port, so if both keyboards share an address, keyboard "1"
	 * is chosen. Returns null when no spec matches.
	 */
	private RAFIKeyboardSpec getKeyboardSpecFromPort(int port) {
		for (RAFIKeyboardSpec keyboardSpec:this.keyboardSpecs) {
			if (port==keyboardSpec.getPort()) {
				return keyboardSpec;
			}
		}
		return null;
	}

	/**
	 * Maps a control unit index to the zero-based keypad index used in the keyboard variable path.
	 */
	interface Layout {
		int getKeyPadIndex(int controlUnitIndex);
		IGlobalControlServiceFacade.KeyboardLayout getDerivedKeyboardLayout();
	}

}
