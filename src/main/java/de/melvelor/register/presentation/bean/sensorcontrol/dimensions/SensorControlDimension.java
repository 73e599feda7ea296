package de.melvelor.register.presentation.bean.sensorcontrol.dimensions;

import de.melvelor.frame.FrameBounds;
import de.melvelor.loosecoupling.plugin.InterfaceManager;
import de.melvelor.register.machine.api.Machine;
import de.melvelor.register.presentation.bean.registercontrol.VisualizerSize;

import java.awt.Dimension;
import java.awt.Rectangle;

/**
 * Both sizes are fixed once, when the class is loaded. Later changes of the frame width or of the
 * number of installed units are not seen.
 */
public class SensorControlDimension {

	/**
	 * Dimension für die Großansicht des Visualizers.
	 */
	private static Dimension largeDimension;

	/**
	 * Dimension für die Kleinansicht des Visualizers.
	 */
	private static Dimension dimension;

	static {
		largeDimension = new Dimension(369, 343);
		dimension = new java.awt.Dimension();

		// schauen, wie viele Druckwerke installiert sind...
		// bei bis zu 9 Druckwerken und einer Breite ab 1280 wird die größere Kleinansicht verwendet,
		// sonst die kleinere
		Machine machine = (Machine) InterfaceManager.getInstance().queryInterface(Machine.class.getName());
		// The listenable must hold a value here, because unboxing into int fails on null.
		int numberInstalledPrintUnits = machine.getMachineUnitRepository().getInstalledMachineUnitsListenable()
				.readAdmitNullValue();

		boolean firstCondition = numberInstalledPrintUnits <= 9;

		Rectangle applicationBounds = FrameBounds.getInstance().getFrameBoundsListenable().readAdmitNullValue();
		int applicationWidth = applicationBounds != null ? applicationBounds.width : Integer.MAX_VALUE;
		boolean secondCondition = applicationWidth >= 1280;

		// For example, 8 units at a width of 1280 give 345x233, while 10 units, or a width of
		// 1279, give 203x163.
		if (firstCondition && secondCondition) {

			dimension.width = 345;
			dimension.height = 233;
		} else {

			dimension.width = 203;
			dimension.height = 163;
		}
	}

	/**
	 * Gibt je nach Modus die Ansicht als Dimension zurück.
	 * 
	 * @param visualizerSize
	 *            der Modus zwischen Großansicht und Kleinansicht (LARGE:
	 *            Großansicht, sonst Kleinansicht)
	 * 
	 * @return Dimension je nach Modus die Dimension
	 */
	public static Dimension getDimension(VisualizerSize visualizerSize) {
		// Every caller gets the same static instances. visualizerSize must not be null, and every
		// value except LARGE maps to the small size.
		Dimension returnDimension = dimension;
		if (visualizerSize.equals(VisualizerSize.LARGE)) {
			returnDimension = largeDimension;
		}
		return returnDimension;
	}

}
