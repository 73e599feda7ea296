package de.melvelor.register.presentation.bean;

import de.melvelor.loosecoupling.property.Listenable;
import de.melvelor.register.business.BusinessFacadePropertyChangedEvent;
import de.melvelor.register.business.IBusinessFacadeProperyChangeListener;
import de.melvelor.register.business.IPrintUnitChangedListener;
import de.melvelor.register.business.IPrintUnitFacade;
import de.melvelor.register.business.PrintUnitChangedEvent;
import de.melvelor.register.business.measuringmethod.MeasuringMethod;
import de.melvelor.register.business.proxy.impl.machine.api.units.MachineUnit;

/**
 * Liest die Daten aus dem Buisiness Model und leitet sie an die View weiter
 * Ersetzt die Datenstruktur, Teil des Adaptermuster
 */
public class MachineUnitButtonController implements IPrintUnitChangedListener, IBusinessFacadeProperyChangeListener {

    private MachineUnitButtonsPanel buttonPanel;	//	Verweis auf View, visuelle Komponente der Farbwerk
    private IPrintUnitFacade printUnitFacade;		//  Datenschnitstelle, Verweis zum Business M
    private MachineUnit machineUnit;				//  Zugehörige Maschineneinheit
    private int jobType; 							//	Auftragstyp
    private int inactivePrintUnitsMode; 			//	Modus in dem die Inativen Farbwerke dargestellt werden sollen
    private int numberOfActivePrintUnit; 			//	Position des Farbwerks im Button-Panel
    private boolean isActiveMachineUnit; 			//  Benennt das Farbwerk als active

    /**
     * Display modes for inactive units, stored as inactivePrintUnitsMode.
     */
    public static final int INACTIVE_PRINTUNITS_SHOW_GRAY_DISABLED = 0;
    public static final int INACTIVE_PRINTUNITS_SHOW_GRAY_ENABLED = 1;
    public static final int INACTIVE_PRINTUNITS_HIDE = 2;
    public static final int INACTIVE_PRINTUNITS_SHOW_AVAILABLE = 3;

    /**
     * Registriert ob dieser PrintUnitButtonController "connected" ist. Wenn
     * dies false ist, ignoriert er eingehende Änderungsnotifikationen (durch
     * einen Listener).
     */
	private boolean isConnected = false;

    /**
     * Konstruktor, bindet den Controller an die View und alle weiteren Konstruktions kompex 
     *
     * @param buttonPanel			Referenz zur View
     * @param jobType	
     * @param inactivePrintUnitsMode
     * @param printUnitFacade
     * @param machineUnit
     */
    public MachineUnitButtonController(MachineUnitButtonsPanel buttonPanel, int jobType, int inactivePrintUnitsMode, IPrintUnitFacade printUnitFacade, MachineUnit machineUnit) {
        this.buttonPanel = buttonPanel;
        this.jobType = jobType;
        this.inactivePrintUnitsMode = inactivePrintUnitsMode;
        this.printUnitFacade = printUnitFacade;
        this.machineUnit = machineUnit;

        // Only job types 0 and 1 are accepted. The fields are assigned before the check, but the
        // object is not returned when the check fails.
        if (this.jobType != 0 && this.jobType != 1) {
            throw new IllegalArgumentException("job type of EPrintUnitFacadeButtonPanel is invalid");
        }

    }

    /**
     * Fügt das Farbwerk dem Button Panel hizu
     *
     * @param activePrintUnit Zählung der aktiven Farbwerke
     *
     * @return  true wenn das Farbwerk angezeigt wird
     */
    public boolean connectActiveMachineUnit(int activePrintUnit) {
    	// Reset first. It becomes true only if updateViewModel fills a view model, so the return
    	// value tells whether a button was added.
    	isActiveMachineUnit = false;
        numberOfActivePrintUnit = activePrintUnit;

        // The facade holds a single listener, set here and cleared to null in disconnect.
        printUnitFacade.setPropertyChangeListener(this);	
        
        if (machineUnit != null) {
            machineUnit.getRevertingListenable().addListener(reversePrintingListener, true);
        }

        // Does not set isConnected. Until setConnected is called, changeData, propertyChange and
        // the reverting listener ignore updates.
        updateValues(true);	//<-- Initialer Update der Werte
      
        return isActiveMachineUnit;
    }
    
    /** Benachrichtigung für den Sonderfall, das nachdem das Farbwerk registriert wude
     *  noch ein {@link IPrintUnitChangedListener#changeData(PrintUnitChangedEvent)} kommt.
     */
    public void setConnected ()
    {
    	isConnected = true;
  }
    
    
    /**
     * Deregistriert die Listener von der Farbwerksfassade und der Maschineneinheit.
     */
    public void disconnect() {
    	// The flag is cleared before the listeners are removed, so any notification that arrives
    	// in between is ignored.
    	isConnected = false;
        if (printUnitFacade != null) {
            printUnitFacade.setPropertyChangeListener(null);
        }

        if (machineUnit != null) {
            machineUnit.getRevertingListenable().removeListener(reversePrintingListener);
        }
    }

    /**
     * Updatet unterschiedlich intensiv das Farbwerk
     *
     * @param isRepaintAll
     */
    private void updateValues(boolean isRepaintAll) {

        // isRepaintAll is true only when connecting and adds the button. Later updates just
        // refresh the panel. Nothing is done for a hidden unit.
        updateViewModel();

        if (isActiveMachineUnit) {
            if (isRepaintAll) {
                addButton();
            } else {
                updatePrintButtonPanel();
            }
        }
    }

    /**
     * Ermittelt den View Modus des Farbwerksbutton
     * Status Grau sonst farbig
     */
    private void updateViewModel() {

        int puIndex = printUnitFacade.getIndex();

        // Aktive Farbwerke werden immer angezeigt, inaktive nur, wenn der Modus sie nicht ausblendet.
        if (printUnitFacade.isActive() || inactivePrintUnitsMode == INACTIVE_PRINTUNITS_SHOW_GRAY_DISABLED || inactivePrintUnitsMode == INACTIVE_PRINTUNITS_SHOW_GRAY_ENABLED || inactivePrintUnitsMode == INACTIVE_PRINTUNITS_SHOW_AVAILABLE) {

            int color = printUnitFacade.getDruckfarbeValue();

            // Shown id counts from 1, e.g. index 0 gives "1".
            String puId = String.valueOf(printUnitFacade.getIndex() + 1);

            String displayName = printUnitFacade.getDisplayName();
            
            String infoText = printUnitFacade.getDruckfarbeName();

            
            // Wenn das Farbwerk nicht aktv ist, dann wird  statt  der Druckfabre der Typbezeichnung angezeigt
            if ((inactivePrintUnitsMode == INACTIVE_PRINTUNITS_SHOW_GRAY_ENABLED || inactivePrintUnitsMode == INACTIVE_PRINTUNITS_SHOW_GRAY_DISABLED) && !printUnitFacade.isActive()) {
            	// Anzeige im Farbwerk grau, wenn es nicht aktiv ist.
            	color = 0xA9A9A9;
            	// Only the two gray modes grey out inactive units. SHOW_AVAILABLE keeps the ink
            	// colour.
            	infoText = printUnitFacade.getTypeName();
            }
            
            if (!printUnitFacade.supportsColouring()) {
            	// Units without colouring always show the type name, active or not, overriding any
            	// colour name set above.
            	infoText = printUnitFacade.getTypeName(); // <-- immer Typbezeichnung wenn keine "Farbe"
			}

            buttonPanel.getViewModel(numberOfActivePrintUnit).setAvailable(true);
            buttonPanel.getViewModel(numberOfActivePrintUnit).setIndex(puIndex);
            buttonPanel.getViewModel(numberOfActivePrintUnit).setId(puId);
            buttonPanel.getViewModel(numberOfActivePrintUnit).setStandfarbe(printUnitFacade.isFixColour());
            // GRAY_DISABLED is the only mode that shows an inactive unit as not active.
            buttonPanel.getViewModel(numberOfActivePrintUnit).setActive(printUnitFacade.isActive() || inactivePrintUnitsMode == INACTIVE_PRINTUNITS_SHOW_AVAILABLE || inactivePrintUnitsMode == INACTIVE_PRINTUNITS_SHOW_GRAY_ENABLED);
            buttonPanel.getViewModel(numberOfActivePrintUnit).setActiveAndControlled(printUnitFacade.isActiveAndControlled());
            buttonPanel.getViewModel(numberOfActivePrintUnit).setWendekreuz(false);
            buttonPanel.getViewModel(numberOfActivePrintUnit).setColor(color);
            buttonPanel.getViewModel(numberOfActivePrintUnit).setDisplayName(displayName);
            buttonPanel.getViewModel(numberOfActivePrintUnit).setInfoText(infoText);

            // Rückwärtslauf der Maschineneinheit
            boolean isBackward = false;
            if (machineUnit != null) {
                // The value is unboxed, so the reverting property must hold a non-null Boolean
                // whenever a machine unit is present.
                isBackward = (Boolean) machineUnit.getRevertingListenable().readAdmitNullValue();
            }

            buttonPanel.getViewModel(numberOfActivePrintUnit).setBackward(isBackward);
            
            buttonPanel.getViewModel(numberOfActivePrintUnit).setType(printUnitFacade.supportsColouring());

            if (!printUnitFacade.supportsColouring()) {
                buttonPanel.getViewModel(numberOfActivePrintUnit).setCustomIconName(printUnitFacade.getTypeIconName());
            }
            // Impulse nur bei aktivem Farbwerk mit Messverfahren WEB_CYLINDER
            buttonPanel.getViewModel(numberOfActivePrintUnit).setImpulse(printUnitFacade.isActive() && MeasuringMethod.WEB_CYLINDER.equals(printUnitFacade
                                .getMeasuringMethodProperty().getMeasuringMethod()));
            
            isActiveMachineUnit = true;
            
        }
    }

    /**
     * Fügt den PrintUnitButton dem Panel hinzu.
     */
    private void addButton() {
        buttonPanel.addButton(numberOfActivePrintUnit);
    }

    /**
     * Updatet den Button panel
     */
    private void updatePrintButtonPanel() {
        buttonPanel.updateButtonPanel();
    }

    /**
     * Wenn sich eine Druckeinheit geaendert hat, wird der Button neu
     * gesetzt, sofern der Controller verbunden ist.
     *
     * @param event
     *            -- Aenderungs-Ereignis, enthaelt die Nummer des betroffenen
     *            Farbwerks.
     */
    public void changeData(PrintUnitChangedEvent event) {
    	// Parameter event wird aber eigentlich gar nicht benutzt.
		if (isConnected) {
			updateValues(false);
    	}
    }

    private final Listenable.Listener<Boolean> reversePrintingListener = new Listenable.Listener<Boolean> ()
    {
        public void changed(Boolean isRevesePrinting)
        {
        	if (isConnected) {
        		updateValues(false);
        	}
        }
    };

    /**
     * Wenn sich eine Druckeinheit geaendert hat, wird der Button neu
     * gesetzt.
     *
     * @param event Aenderungsereignis der Fassade.
     */
    public void propertyChange(BusinessFacadePropertyChangedEvent event) {
    	if (isConnected) {
    		updateValues(false);
    	}
    }
}
