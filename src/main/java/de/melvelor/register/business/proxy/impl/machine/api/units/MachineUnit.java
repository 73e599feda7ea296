package de.melvelor.register.business.proxy.impl.machine.api.units;

import de.melvelor.loosecoupling.property.Listenable;
import de.melvelor.register.business.proxy.impl.machine.api.units.directions.ConfiguredDirections;
import de.melvelor.register.business.proxy.impl.machine.api.units.webdetection.WebDetection;

public interface MachineUnit {

	/**
	 * Key used by the incremental encoder plugin for its controllers and for the reverse printing
	 * state of this unit.
	 */
	int getIndex();

	ConfiguredDirections getConfiguredDirections();

	void setRevertingParameter(boolean isReverting);

	void setRevertingSignal(boolean isReverting);

	void evaluateRevertingState();

   /**
    * The incremental encoder plugin listens here and forwards each change as this unit's reverse
    * printing state.
    */
   Listenable<Boolean> getRevertingListenable();

   Listenable<Boolean> getUnevenGearRatioCorrectionListenable();

   Listenable<Boolean> getSideAgainstFixValueListenable();

   WebDetection getWebDetection();

   /**
    * Indicates, if this unit is a print unit or not.
    *
    * @return <code>true</code>, if this unit is a print unit or <code>false</code>,
    *         if it is a processing unit.
    */
   boolean isPrinter();

   /**
    * Returns the name of this units type in respect to {@link #isPrinter()}.
    */
   String getPrintUnitTypeName();

   /**
    * Returns the icon-name of this units type in respect to {@link #isPrinter()}.
    */
   String getPrintUnitTypeIconName();

   boolean supportsColouring();

}
