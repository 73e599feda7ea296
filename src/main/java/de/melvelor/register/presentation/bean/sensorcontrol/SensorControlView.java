package de.melvelor.register.presentation.bean.sensorcontrol;

import de.melvelor.commons.i18n.II18N;
import de.melvelor.register.machinestate.statecontrol.MachineState;
import de.melvelor.touch.EPanel;

/**
 * Operations of a sensor control. The factory returns its controller through this type, so callers
 * work with the controller.
 */
public interface SensorControlView {

	/**
	 * OperatingStruct-Id für den Standard-Modus
	 * 
	 */
	public static final String OPERATING_TYPE_STANDARD = "STANDARD";

	/**
	 * Called with the I18N instance that new texts are to be taken from.
	 */
	public void updateI18NResources(II18N i18n);

	/**
	 * The Swing panel that is embedded into the surrounding screen.
	 */
	public EPanel getPanel();

	/**
	 * Fügt einen OperatingType hinzu.
	 * 
	 * @param identifier
	 *            der Identifier des OperatingTypes
	 * @param operatingStruct
	 *            der OperatingStruct
	 */
	public void addOperatingStruct(String identifier, OperatingStruct operatingStruct);

	/**
	 * Entfernt einen OperatingType.
	 * 
	 * @param identifier der Identifier des OperatingTypes
	 */
	public void removeOperatingStruct(String identifier);

	/**
	 * Gibt den OperatingType des Modus OPERATING_TYPE_STANDARD zurück.
	 * 
	 * @return der OperatingType des Modus OPERATING_TYPE_STANDARD
	 */
	public OperatingStruct getStandardOperatingStruct();

	/**
	 * Aktiviert oder Deaktiviert den SensorControl.
	 * 
	 * @param enabled
	 *            true: Aktivieren des SensorControl false: Deaktivieren des
	 *            SensorControl
	 */
	public void setEnabled(boolean enabled);

	/**
	 * Setzt den Tool-Tip text.
	 * 
	 * @param toolTipText
	 *            der Tool-Tip text
	 */
	public void setToolTipText(String toolTipText);

	/**
	 * Wechselt die OperatingView vom alten Typ in den neuen Typ.
	 * 
	 * @param newType
	 *            der Identifier der neuen OperatingType
	 */
	public void changeOperatingView(String newType);

	/**
	 * Stellt die Standard OperatingView wieder dar.
	 */
	public void resetOperatingView();

	/**
	 * Setzt die Komponenten auf den Wert des Models.
	 * 
	 * @param machineState
	 *            der MaschinenZustand
	 */
	public void reconnect(MachineState machineState);

	/**
	 * Entfernt alle Listener von den Komponenten.
	 * 
	 * @param machineState
	 *            der MaschinenZustand
	 */
	public void disconnect(MachineState machineState);

	/**
	 * Although no modifier is written, this method is public, as every interface method is.
	 */
	void setPrintUnitIndex(int printUnitIndex);

	/**
	 * Setzt alle relevanten GUI-Komponenten auf ihren Initial-Wert.
	 */
	public void resetDynamicProperties();
}
