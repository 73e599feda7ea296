package de.melvelor.register.presentation.form.prod.register.mainviewlayout.panels;

import de.melvelor.framework.layout.ILayoutDatabase;
import de.melvelor.register.machine.measuring.SensorVariantRepository;
import de.melvelor.register.presentation.form.prod.register.mainviewlayout.panels.bmp.BmpControlTuningFactorsPanel;
import de.melvelor.register.presentation.form.prod.register.mainviewlayout.panels.bmp.BmpMeasurandSelectionPanel;
import de.melvelor.register.presentation.form.prod.register.mainviewlayout.panels.bmp.BmpMeasuringPanel;
import de.melvelor.register.presentation.form.prod.register.mainviewlayout.panels.bmp.BmpMeasuringPositionsPanel;
import de.melvelor.register.presentation.form.prod.register.mainviewlayout.panels.rgb.RshControlTuningFactorsPanel;
import de.melvelor.register.presentation.form.prod.register.mainviewlayout.panels.rgb.RshMeasurandSelectionPanel;
import de.melvelor.register.presentation.form.prod.register.mainviewlayout.panels.rgb.RshMeasuringPanel;
import de.melvelor.register.presentation.form.prod.register.mainviewlayout.panels.rgb.RshMeasuringPositionsPanel;
import de.melvelor.touch.EButton;
import de.melvelor.touch.ESpinner;

/**
 * Factory zur Erzeugung der Kindpanels der Anwendung.
 *
 */
public class SensorChildPanelsFactory {

    /**
     * Methode übernimmt das Erzeugen des konkreten SensorChildPanelObjektes
     * und setzt die benötigten Registerkomponenten rein.
     * 
     * @param layoutDatabase Database der Layout Elemente
     * @param sensorConfVariant Typ des Registers
     * @param measurandSelectionModeFixButton Button zum Fixieren eines Sensors
     * @param measurandSelectionModeSequentialButton Button der fortlaufenden Registrierung mehrerer Sensoren
     * @param measurandSelectionModeAutoButton Button der automatischen Registrierung
     * @return Panel des Registertyps
     */
    public static SensorChildPanel createMeasurandSelectionPanel(
            final ILayoutDatabase layoutDatabase,
    		final SensorVariantRepository.SensorVariant sensorConfVariant,
            final EButton measurandSelectionModeFixButton,
            final EButton measurandSelectionModeSequentialButton,
            final EButton measurandSelectionModeAutoButton) {
        
    	// The returned panel is still empty, because the constructors only set up layout and
    	// border. The caller must call setComponents before the controls appear. All four create
    	// methods share the same selection rule, so any variant other than RSH gets the Bmp panel.
    	SensorChildPanel sensorChildPanel;
        // Wenn eine Variante gegeben wurde und es nicht das RSH ist
        if(sensorConfVariant != null && !sensorConfVariant.equals(SensorVariantRepository.SensorVariant.RSH)) { 
        	// The null check runs first, so equals is never called on a null variant.
        	sensorChildPanel = new BmpMeasurandSelectionPanel(layoutDatabase, measurandSelectionModeFixButton, measurandSelectionModeSequentialButton, measurandSelectionModeAutoButton);
        } else { // Wenn nichts gegeben war oder es das RSH ist
        	// A null variant also ends up here, so a missing configuration yields the Rsh panel
        	// rather than an exception.
        	sensorChildPanel = new RshMeasurandSelectionPanel(layoutDatabase, measurandSelectionModeFixButton, measurandSelectionModeSequentialButton, measurandSelectionModeAutoButton);
        }
        return sensorChildPanel;
    }
    
    /**
     * Methode übernimmt das Erzeugen des konkreten SensorChildPanelObjektes
     * und setzt die benötigten Registerkomponenten rein.
     * 
     * @param layoutDatabase Database der Layout Elemente
     * @param sensorConfVariant Typ des Registers
     * @param ameButton Button AME
     * @param centerGateButton Button Mittenmessung
     * @return Panel des Registertyps
     */
    public static SensorChildPanel createMeasuringPanel(
            final ILayoutDatabase layoutDatabase,
    		final SensorVariantRepository.SensorVariant sensorConfVariant,
            final EButton ameButton,
            final EButton centerGateButton) {
        
    	// This uses the same null and RSH rule as createMeasurandSelectionPanel. If the set of
    	// variants changes, all four create methods have to change together.
    	SensorChildPanel sensorChildPanel;
        // Wenn eine Variante gegeben wurde und es nicht das RSH ist
        if(sensorConfVariant != null && !sensorConfVariant.equals(SensorVariantRepository.SensorVariant.RSH)) { 
        	// Both branches receive the same two buttons in the same order. In the Bmp panel
        	// ameButton is placed left of centerGateButton.
        	sensorChildPanel = new BmpMeasuringPanel(layoutDatabase, ameButton, centerGateButton);
        } else { // Wenn nichts gegeben war oder es das RSH ist
        	sensorChildPanel = new RshMeasuringPanel(layoutDatabase, ameButton, centerGateButton);
        }
        return sensorChildPanel;
    }
    
    /**
     * Methode übernimmt das Erzeugen des konkreten SensorChildPanelObjektes
     * und setzt die benötigten Registerkomponenten rein.
     * 
     * @param layoutDatabase Database der Layout Elemente
     * @param sensorConfVariant Typ des Registers
     * @param gateWidthSpinner Spinner der Messweite
     * @param gatePositionSpinner Spinner der Messgeschw. zur nominellen Messgeschw.
     * @param gatePositionPerImpressionSpinner Spinner der Messpos. der Sensoren
     * @return Panel des Registertyps
     */
    public static SensorChildPanel createMeasuringPositionsPanel(
            final ILayoutDatabase layoutDatabase,
            final SensorVariantRepository.SensorVariant sensorConfVariant,
            final ESpinner gateWidthSpinner,
            final ESpinner gatePositionSpinner,
            final ESpinner gatePositionPerImpressionSpinner) {
        
    	SensorChildPanel sensorChildPanel;
        // Wenn eine Variante gegeben wurde und es nicht das RSH ist
        if(sensorConfVariant != null && !sensorConfVariant.equals(SensorVariantRepository.SensorVariant.RSH)) { 
        	// gateWidthSpinner is not passed to the Bmp panel. Only RSH or a null variant places
        	// the width spinner through this factory.
        	sensorChildPanel = new BmpMeasuringPositionsPanel(layoutDatabase, gatePositionSpinner, gatePositionPerImpressionSpinner);
        } else { // Wenn nichts gegeben war oder es das RSH ist
        	// Only this branch uses all three spinners, so this is the only place where the gate
        	// width is shown.
        	sensorChildPanel = new RshMeasuringPositionsPanel(layoutDatabase, gateWidthSpinner, gatePositionSpinner, gatePositionPerImpressionSpinner);
        }
        return sensorChildPanel;
    }
    
    /**
     * Methode übernimmt das Erzeugen des konkreten SensorChildPanelObjektes
     * und setzt die benötigten Registerkomponenten rein.
     * 
     * @param layoutDatabase Database der Layout Elemente
     * @param sensorConfVariant Typ des Registers
     * @param controlTuningFactorLengthSpinner Spinner Längenregelung
     * @param controlTuningFactorSideSpinner Spinner Seitenregelung
     * @return Panel des Registertyps
     */
    public static SensorChildPanel createControlTuningFactorsPanel(
            final ILayoutDatabase layoutDatabase,
            final SensorVariantRepository.SensorVariant sensorConfVariant,
    		final ESpinner controlTuningFactorLengthSpinner,
            final ESpinner controlTuningFactorSideSpinner) {
        // The length spinner comes before the side spinner in both branches. In the Bmp panel
        // swapping them would swap columns 2 and 4.
        SensorChildPanel sensorChildPanel;
        // Wenn eine Variante gegeben wurde und es nicht das RSH ist
        if(sensorConfVariant != null && !sensorConfVariant.equals(SensorVariantRepository.SensorVariant.RSH)) { 
        	// The Bmp panel reads its layout from the database under a fixed key, so that entry
        	// must exist for any non-RSH variant.
        	sensorChildPanel = new BmpControlTuningFactorsPanel(layoutDatabase, controlTuningFactorLengthSpinner, controlTuningFactorSideSpinner);
        } else { // Wenn nichts gegeben war oder es das RSH ist
        	sensorChildPanel = new RshControlTuningFactorsPanel(layoutDatabase, controlTuningFactorLengthSpinner, controlTuningFactorSideSpinner);
        }
        return sensorChildPanel;
    }
}
