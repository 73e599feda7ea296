/*
 * Shows one status symbol per installed print unit in a single row and sets each symbol's state
 * from the machine state and, while register control runs, from live length and side channel
 * process data. Construction looks up the machine, the production manager and the print unit
 * container facade, builds one layout column per unit and does a first update. reconnect()
 * subscribes to print unit changes, production state and machine state, and disconnect() removes
 * those subscriptions. On entering a RegisterControllable state, channel listeners are attached
 * per register control and each sample is cached in a proxy keyed by print unit index, then that
 * unit's icon is recomputed on the Swing event thread.
 */
package de.melvelor.register.presentation.bean;

import com.jgoodies.forms.layout.CellConstraints;
import com.jgoodies.forms.layout.FormLayout;

import de.melvelor.loosecoupling.plugin.IQueryInterfaceManager;
import de.melvelor.loosecoupling.plugin.InterfaceManager;
import de.melvelor.loosecoupling.property.Listenable;
import de.melvelor.register.DGCConstants;
import de.melvelor.register.business.IPrintUnitChangedListener;
import de.melvelor.register.business.IPrintUnitContainerFacade;
import de.melvelor.register.business.IPrintUnitFacade;
import de.melvelor.register.business.PrintUnitChangedEvent;
import de.melvelor.register.business.direction.TolerancesInter;
import de.melvelor.register.dataexchange.HMIAdaptionsDataModel;
import de.melvelor.register.jobcontext.IProductionJobContext;
import de.melvelor.register.machine.functioncontrol.register.RegisterControl;
import de.melvelor.register.machine.functioncontrol.register.RegisterControllable;
import de.melvelor.register.machine.functioncontrol.register.feedback.ChannelProcessData;
import de.melvelor.register.machine.functioncontrol.register.feedback.MeasurandAvailable;
import de.melvelor.register.machine.functioncontrol.register.feedback.MeasurandNotAvailable;
import de.melvelor.register.machine.functioncontrol.register.feedback.MeasurandState;
import de.melvelor.register.machine.statecontrol.Machine;
import de.melvelor.register.machine.statecontrol.MachineState;
import de.melvelor.register.machine.statecontrol.MachineStateListener;
import de.melvelor.register.machine.statecontrol.states.Configured;
import de.melvelor.register.machine.statecontrol.states.Finished;
import de.melvelor.register.machine.statecontrol.states.NotConfigured;
import de.melvelor.register.persistence.generated.PrintUnitSetting;
import de.melvelor.register.production.ProductionManager;
import de.melvelor.touch.EPanel;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.swing.Icon;
import javax.swing.SwingUtilities;

import org.apache.log4j.Logger;

/**
 * Gibt Auskunft ueber den Status der Farbwerke. Jedes Farbwerk wird furch ein Symbol dargestellt. Dieses Symbol
 * signalisiert verschiedene Betriebszustaende durch Farbe und Symbolfarbe. dargestellt.
 * 
 */
public class MachineStatusPanel
    extends EPanel
    implements IPrintUnitChangedListener, MachineStateListener
{

	private static final long serialVersionUID = 1L;

	private final static Logger log = Logger.getLogger(MachineStatusPanel.class);

    static Icon background;

    private IPrintUnitContainerFacade runningPrintUnitContainerFacade;

    /**
     * Set from DGCConstants.INSTALLED_NUMBER_PRINTUNITS in getBusinessFacadeInfo before the layout
     * is built; statusIcons holds exactly this many symbols, indexed by print unit index.
     */
    private int countStatusIcons; // Anzahl der Farbwerke

    private List<StatusSymbol> statusIcons; // Liste der Symbole

    private Machine machine;

    /**
     * Written only inside the runnable posted by changeMachineState, so it is null until the first
     * state change; with null, getIconState matches no branch and returns 0.
     */
    private MachineState machineState;
    
    /**
     * Keyed by the zero-based print unit index; filled in register() and cleared in unregister().
     * A missing entry makes channel samples be dropped and gives icon state 0 under register
     * control.
     */
    private Map<Integer, ControlUnitProzessDataProxy> cuProxyMap = new HashMap<Integer, ControlUnitProzessDataProxy>();
    
    /**
     * Keyed by RegisterControl so unregister() can remove exactly the listener instance that was
     * added to each control's channel.
     */
    private Map<RegisterControl, LengthChannelProcessDataListener> lengthChannelListeners =
    		new HashMap<RegisterControl, LengthChannelProcessDataListener>();
    
    private Map<RegisterControl, SideChannelProcessDataListener> sideChannelListeners =
    		new HashMap<RegisterControl, SideChannelProcessDataListener>();
    
    
    private ProductionManager productionManager;
    
    
    // ----------------------------------- inner Class ---------------------------------
    private static final class ControlUnitProzessDataProxy {
    	
    	/**
    	 * Stays null until the first sample for this channel arrives; every check below skips a
    	 * null channel.
    	 */
    	private ChannelProcessDataProxy channelLength;

		private ChannelProcessDataProxy channelSide;

		/**
		 * Prüft ob mindestens ein cikel eines gemessenen Registerfehlers
		 * keine Gültigkeit gehabt hat. 
		 * 
		 * Dies ist der Fall, soweit die Prozessdaten von mindestens einem
		 * der aktiven Kanäle nicht vorlagen.
		 */
		private boolean isAnyMeasurandNotAvailable() {
			// Example: length proxy present with no measurand and side still null gives true; both
			// null gives false.
			return 
			(channelLength != null && !channelLength.isMeasurandAvailable())
			|| (channelSide != null && !channelSide.isMeasurandAvailable());
		}
		
		
		/**
		 * Prüft ob alle vorhandenen Kanäle der Regeleinheit extern deaktiviert sind.
		 * 
		 * Sind keine Kanäle vorhanden, gilt dies ebenfalls.
		 */
		private boolean isAllActiveExternallyDisabled() {
			// With both channels null this returns true, so a freshly registered unit with no
			// samples yet shows state 1 in getIconState.
			if (channelLength != null && !channelLength.isExternallyDisabled()) return false;
			if (channelSide != null && !channelSide.isExternallyDisabled()) return false;
			return true;
		}


		/**
		 * The tolerance is multiplied by 1000 before being compared with the control error.
		 * Example: warning 0.1 mm becomes 100.0, and a control error of -150 gives |-150| > 100,
		 * so this returns true.
		 */
		private boolean isRegisterWarning(final TolerancesInter tolerancesLength, final TolerancesInter tolerancesSide) {
			// In dieser Methode wird Bereichsmittenunabhängig nur der Wert geprüft.
			if (channelLength != null && channelLength.isRegisterOutOfRange(tolerancesLength.getWarningMm() * 1000d)) return true;
			if (channelSide != null && channelSide.isRegisterOutOfRange(tolerancesSide.getWarningMm() * 1000d)) return true;
			return false;
		}


		/**
		 * Same test as the warning check but with the alarm limit; getIconState asks this first,
		 * so a value beyond both limits yields state 6, not 3.
		 */
		private boolean isRegisterError(final TolerancesInter tolerancesLength, final TolerancesInter tolerancesSide) {
			// In dieser Methode wird Bereichsmittenunabhängig nur der Wert geprüft.
			if (channelLength != null
				&& channelLength.isRegisterOutOfRange(tolerancesLength.getAlarmMm() * 1000d)) return true;
			if (channelSide != null
				&& channelSide.isRegisterOutOfRange(tolerancesSide.getAlarmMm() * 1000d)) return true;
			return false;
		}
    }
    
    //--------------------------------------------------------------
    private static final class ChannelProcessDataProxy {

		private boolean isExternallyDisabled;
		
		private double controlError;
		
		private boolean isMeasurandAvailable;

		/**
		 * Takes a snapshot of one sample. When no measurand is available, controlError stays 0.0
		 * and only the flag records it.
		 */
		public ChannelProcessDataProxy(ChannelProcessData processData) {
			isExternallyDisabled = processData.isExternallyDisabled();
			MeasurandState measurandState = processData.getMeasurandState();
			if (measurandState instanceof MeasurandAvailable) {
				controlError = ((MeasurandAvailable) measurandState).getControlError();
				isMeasurandAvailable = true;
			} else if (measurandState instanceof MeasurandNotAvailable) {
				isMeasurandAvailable = false;
			} else {
				// Any MeasurandState other than the two known subclasses is logged and rejected;
				// when called from a channel listener this exception is thrown inside the
				// event-thread runnable.
				String msg = "unexpected MeasurandState: " + measurandState;
				log.fatal(msg);
				throw new IllegalStateException(msg);
			}
		}

		public double getControlError() {
			return controlError;
		}

		public boolean isExternallyDisabled() {
			return isExternallyDisabled;
		}
		
		public boolean isMeasurandAvailable() {
			return isMeasurandAvailable;
		}

		/**
		 * Ermittelt ob das Register des Kanals außerhalb der Toleranz lieght.
		 * 
		 * Nicht anzahnd vorhandener gemessener Werte wird dies durchgehend als
		 * außerhalb angesehen.
		 * 
		 * @param tolerance Grenzwert, ab dem das Register als "out Of RAnge"
		 * bewertet wird.
		 */
		private boolean isRegisterOutOfRange(final double tolerance) {
			if (isMeasurandAvailable()) {
				// Strictly greater than and using the absolute tolerance: error 80 with tolerance
				// 100 is in range, exactly 100 is in range, 101 is out.
				return Math.abs(getControlError()) > Math.abs(tolerance);
			}
			// A missing measurement always counts as out of range.
			return true;
		}
    }
    
    // --------------------------------------------------------------------------

    /**
     * Konstruktor des Panels.
     * 
     * @param opaque
     *            => <code>true</code> : Opak, <code>false</code> : transparent
     * @param straightAlign
     *            => <code>true</code> : Rechtsbuendige Anzeige der Ikons.
     *            <code>false</code> : Linksbuendige Anzeige der Ikons.
     */
    public MachineStatusPanel(boolean opaque, boolean straightAlign)
    {
        super();
        init(opaque, straightAlign);
    }

    /**
     * Konstruktor. Der Status-Panel ist linksbuendig.
     * 
     * @param opaque
     */
    public MachineStatusPanel(boolean opaque)
    {
        super();
        init(opaque, false);
    }

    /**
     * Initialisierung des Panels
     * 
     * @param opaque
     */
    private void init(boolean opaque, boolean straightAlign)
    {
        // Both lookups happen once here; reconnect() and disconnect() use them without a null
        // check.
        machine = (Machine) InterfaceManager.getInstance().queryInterface(Machine.class.getName());
        productionManager = (ProductionManager) InterfaceManager.getInstance().queryInterface(ProductionManager.class.getName());
        HMIAdaptionsDataModel hmiAdaptionsModel = HMIAdaptionsDataModel.getInstance();
        setOpaque(false);
        // Must run before the layout loop because it sets countStatusIcons.
        getBusinessFacadeInfo();

        statusIcons = new ArrayList<StatusSymbol>();

        // dynamischer Aufbau des Layouts:
        StringBuffer layoutStringBuilder = new StringBuffer("p");
        // Example: 4 units give the column spec "p,p,p,p", one preferred-size column per symbol,
        // in one row "p". With 0 units the spec is still "p" and no symbols are added.
        for (int i = 1; i < countStatusIcons; i++)
            layoutStringBuilder.append(",p");
        String layoutStringX = layoutStringBuilder.toString();
        FormLayout layout = new FormLayout(layoutStringX, "p");

        // Erzeugen und Plazieren der Statussymbole:
        CellConstraints constraints = new CellConstraints();
        setLayout(layout);
        for (int i = 0; i < countStatusIcons; i++)
        {
            int layoutIndex = i;
            // Mirrors only the column: with 4 units, unit 0 goes to column 4 and unit 3 to column
            // 1, while statusIcons stays in print unit order.
            if (straightAlign) layoutIndex = countStatusIcons - i - 1;// rechtsbuendig
            // wählt den namen der Druckeinheit ( für Null pointers ).
            PrintUnitSetting printUnitSetting = (PrintUnitSetting) hmiAdaptionsModel.getPrintUnitsMap().get(i + 1);
            String title = printUnitSetting == null? "?" : printUnitSetting.getDisplayName();
            // Each symbol starts in state 0, the same value getIconState returns for inactive or
            // unconfigured units.
            StatusSymbol sym = new StatusSymbol(title, 0, opaque);
            add(sym, constraints.xy(layoutIndex + 1, 1));
            statusIcons.add(sym);
        }

        // A null event refreshes all units; this only has an effect if the facade is already
        // valid, and since machineState is still null every icon gets 0.
        updateValues(null); // Initialer Iconzustand
    }


    public void setToolTipText(String tip)
    {
        super.setToolTipText(tip);
        // Propagates the panel tooltip to every symbol so it shows when hovering over the icons,
        // which cover the panel.
        for (StatusSymbol s : statusIcons)
            s.setToolTipText(tip);
    }

    /**
     * Verbindung der Buisiness-Fassade holen
     */
    private void getBusinessFacadeInfo()
    {
        IQueryInterfaceManager interfaceMgr = InterfaceManager.getInstance();
        // The facade is fetched only while the field is still null, whereas countStatusIcons is
        // reassigned on every call.
        if (runningPrintUnitContainerFacade == null)
        {
            IProductionJobContext productionJobContext =
                (IProductionJobContext) interfaceMgr.queryInterface(IProductionJobContext.class.getName());
                runningPrintUnitContainerFacade = productionJobContext.getPrintUnitContainerFacade();
        }
        countStatusIcons = DGCConstants.INSTALLED_NUMBER_PRINTUNITS;
    }

    /**
     * Wiedereinbindung des Panels in die Applikation
     */
    public void reconnect()
    {
        // The facade listener is added only when a facade exists; production state and machine
        // listeners are always added, so calls should alternate with disconnect().
        if (runningPrintUnitContainerFacade != null)
            runningPrintUnitContainerFacade.addListener(this);
        productionManager.getProductionStateListenable().addListener(productionStateListener);
        machine.addListener(this);
    }

    /**
     * Loesen des Panels von der Applikation
     */
    public void disconnect()
    {
        if (runningPrintUnitContainerFacade != null)
            runningPrintUnitContainerFacade.removeListener(this);
        productionManager.getProductionStateListenable().removeListener(productionStateListener);
        machine.removeListener(this);
    }


    /**
     * Aufraeumen.
     */
    public void dispose()
    {
        // do nothing
    }

    /**
     * Setzen der anzuzeigenden Eigenschaften der Farbwerke
     * 
     * @param event
     *            Aenderungsereignis, enthaelt die Nummer des betroffenen Farbwerks.
     */
    private void updateValues(PrintUnitChangedEvent event) {
        // Nothing is updated unless the facade exists and reports valid. A null event or index -1
        // refreshes every installed unit; an index at or above the installed count is ignored.
        if (runningPrintUnitContainerFacade != null && runningPrintUnitContainerFacade.isValid()) {
            if (event != null && event.getChangedPrintUnitIndex() != -1) {
                int changedIndex = event.getChangedPrintUnitIndex();
                if (changedIndex < DGCConstants.INSTALLED_NUMBER_PRINTUNITS) {
                    updatePrintUnitStatus(changedIndex);
                }
            } else {
                // Alle Farbwerke neu belegen:
                for (int i = 0; i < DGCConstants.INSTALLED_NUMBER_PRINTUNITS; i++) {
                    updatePrintUnitStatus(i);
                }
            }
        }
    }

    /**
     * Ermittlung und aktualisierung des Status einer einzelnen Druckeinheit.
     * 
     * @param puIndex
     */
    private void updatePrintUnitStatus(int puIndex) {
        IPrintUnitFacade puf = runningPrintUnitContainerFacade.getPrintUnitFacade(puIndex);
        // An index outside the symbol list is logged and rejected with an exception; the facade is
        // fetched before this check.
        if (puIndex < countStatusIcons) {
            StatusSymbol symbol = statusIcons.get(puIndex);
            if (symbol != null) {
                // cuProxyMap has no entry outside register control, so the proxy passed here is
                // null then.
                symbol.set(getIconState(puf, cuProxyMap.get(puIndex)));
            }
        } else {
            // Gibt keine Statusicons fuer das Farbwerk
            String msg = "no status icon available for print unit index: " + puIndex;
            log.error(msg);
            throw new IllegalStateException(msg);
        }
    }
    
    /**
     * Ermittlung des Status einer einzelnen Druckeinheit.
     * 
     * @param puf
     * @param cuProxy 
     * @return	Iconzustand
     */
    private int getIconState(IPrintUnitFacade puf, ControlUnitProzessDataProxy cuProxy) {
    	// Outside RegisterControllable, Configured and Finished give 1 and every other state,
    	// including null, gives 0; the RegisterControllable block comes last so it overrides both.
    	int iconState = 0;
        if (machineState instanceof Configured || machineState instanceof Finished) {
            iconState = 1;
        }

        if (machineState instanceof NotConfigured) {
            iconState = 0;
        }

        // Im Zustand RegisterControllable werden die Farbwerke auch auf Registerfehler geprüft.
        if (machineState instanceof RegisterControllable) {
        	// Inactive units show 0 even during register control.
        	if (!puf.isActive()) {
        		iconState = 0;
        	} else {

        		// Active units not accepted by the ACTIVE_CONTROLLED filter show 1 and their
        		// register data is not examined.
        		if (!IPrintUnitContainerFacade.ACTIVE_CONTROLLED.accepts(puf)) {
        			iconState = 1;
        		} else {

        			// No proxy means register() found no register control for this unit.
        			if (cuProxy == null) {
            			iconState = 0;
            		} else {
            			// Missing data on any present channel takes precedence over the tolerance
            			// checks and gives 4.
            			if (cuProxy.isAnyMeasurandNotAvailable()) {
        					iconState = 4;
            			} else {

        					// Order decides the result: alarm (6) before warning (3), then all
        					// channels externally disabled (1), otherwise 2. A proxy with no
        					// samples yet passes neither tolerance test and ends at 1.
        					if (cuProxy.isRegisterError(puf.getConfigurationLength().getRegisterControlConfiguration().getTolerances(),
        							puf.getConfigurationSide().getRegisterControlConfiguration().getTolerances())) {
        						iconState = 6;
        					} else if (cuProxy.isRegisterWarning(puf.getConfigurationLength().getRegisterControlConfiguration().getTolerances(),
        							puf.getConfigurationSide().getRegisterControlConfiguration().getTolerances())) {
        						iconState = 3;
        					} else if (cuProxy.isAllActiveExternallyDisabled()) {
        						iconState = 1;
        					} else {
        						iconState = 2;
        					}
            			}
            		}
        		}
        	}
        }
        return iconState;
    }
    

    // ///////////////////////////////////////////////////////////////////
    // Implementierung Interface IPrintUnitChangedListener
    // ///////////////////////////////////////////////////////////////////
    /**
     * Wenn sich eine Druckeinheit geaendert hat, wird das Statusicon neu gesetzt.
     * 
     * @param event
     *            Aenderungsereignis, enthaelt den Index der betroffenen Druckeinheit.
     */
    public void changeData(PrintUnitChangedEvent event)
    {
       // Runs on the caller's thread, unlike the channel listeners, which post to the event
       // thread.
       updateValues(event);
    }
    // ///////////////////////////////////////////////////////////////////
    // Ende Implementierung Interface IPrintUnitChangedListener
    // ///////////////////////////////////////////////////////////////////
    
    /**
     * Farbregelwerke registrieren sich an den Regeleinheiten fuer Prozessdaten, 
     * das wird hier gemacht un wenn die maschine im Zustand Regeln runter geht
     * wieder entfernt.
     * 
     * @param oldMachineState
     * @param newState
     */
    public void changeMachineState(MachineState oldMachineState,final MachineState newState)
    {
    	// Posted to the event thread, where register, unregister and the channel updates also run.
    	// unregister() is called before machineState is replaced, so its refresh still uses the
    	// old state and the last received channel data.
    	SwingUtilities.invokeLater(new Runnable() {
    		
			public void run() {
				
				unregister();
				
				machineState = newState;

		        if (newState instanceof RegisterControllable) {
		        	register();
		        }
			}
		});
    }

	private void register() {
		
		// The cast holds because register() is called only after the instanceof
		// RegisterControllable check.
		RegisterControllable registerControllable = (RegisterControllable) machineState;
		
		// Iterates over all print units, not only active ones; units without a register control
		// get no proxy and no listeners.
		for (IPrintUnitFacade puFacade : runningPrintUnitContainerFacade.getPrintUnits(IPrintUnitContainerFacade.ALL)) {
			final RegisterControl registerControl = registerControllable.getRegisterControl(puFacade.getIndex());
			if (registerControl == null) continue;
			// The proxy is created before the listeners are added so that the first queued sample
			// finds it; both channels start null.
			cuProxyMap.put(puFacade.getIndex(), new ControlUnitProzessDataProxy());
			LengthChannelProcessDataListener lengthChannelListener = new LengthChannelProcessDataListener(puFacade.getIndex());
			lengthChannelListeners.put(registerControl, lengthChannelListener);
			registerControl.getControlChannelLength().getChannelProcessDataListenable().addListener(lengthChannelListener);
			SideChannelProcessDataListener sideChannelListener = new SideChannelProcessDataListener(puFacade.getIndex());
			sideChannelListeners.put(registerControl, sideChannelListener);
			registerControl.getControlChannelSide().getChannelProcessDataListenable().addListener(sideChannelListener);
		}
	}


	/**
	 * Registrierungen lösen.
	 */
	private void unregister() {
		
		
			// sorgt dafür, dass die aktuellen Registerdaten, so wie sie dann
			// noch da sind pntsprechend jetzt betrachtet werden.
		for (IPrintUnitFacade printUnit : runningPrintUnitContainerFacade.getPrintUnits(IPrintUnitContainerFacade.ACTIVE)) {
			// Refreshes the active units with the old state before listeners and proxies are
			// removed.
			updatePrintUnitStatus(printUnit.getIndex());
		}
		
		for (Map.Entry<RegisterControl, LengthChannelProcessDataListener> entry : lengthChannelListeners.entrySet()) {
			entry.getKey().getControlChannelLength().getChannelProcessDataListenable().removeListener(entry.getValue());
		}
		lengthChannelListeners.clear();
		
		for (Map.Entry<RegisterControl, SideChannelProcessDataListener> entry : sideChannelListeners.entrySet()) {
			entry.getKey().getControlChannelSide().getChannelProcessDataListenable().removeListener(entry.getValue());
		}
		sideChannelListeners.clear();
		
		// Cleared last; channel runnables still queued after this find no proxy and return without
		// updating.
		cuProxyMap.clear();
		
	}
    
    /** Wenn der Producitonstate in "Starting" oder "Started" versetzt wird, werden alle Statussymbole neu gesetzt */
    private final Listenable.Listener<ProductionManager.ProductionState> productionStateListener = new Listenable.Listener<ProductionManager.ProductionState>() 
	{
		public void changed(ProductionManager.ProductionState productionState) 
		{
			// Only Starting and Started cause a full refresh; every other production state is
			// ignored.
			if (productionState instanceof ProductionManager.ProductionStateStarting || productionState instanceof ProductionManager.ProductionStateStarted)
			{
				updateValues(null); // Alle Farbwerke neu belegen
			}			
		}
    };
    
    /**
     * Holds only the print unit index, not a proxy, so after a new register() it writes to the
     * freshly created proxy for that index.
     */
    class LengthChannelProcessDataListener implements Listenable.Listener<ChannelProcessData>
	{
		private final int puIndex;

		LengthChannelProcessDataListener(int puIndex) {
			this.puIndex = puIndex;
		}
		
		public void changed(final ChannelProcessData channelProcessData) {
			// The sample may come from another thread; the proxy is swapped and the icon
			// recomputed on the event thread.
			SwingUtilities.invokeLater(new Runnable() {
				
				public void run() {
					ControlUnitProzessDataProxy cuProxy = cuProxyMap.get(puIndex);
					if (cuProxy == null) return;
					// Replaces the whole channel snapshot rather than modifying it, then
					// recomputes only this unit's icon.
					cuProxy.channelLength = new ChannelProcessDataProxy(channelProcessData);
					updatePrintUnitStatus(puIndex);
				}
			});
		}
	}
    
    /**
     * Same as the length listener, but writes the side channel of the proxy.
     */
    class SideChannelProcessDataListener implements Listenable.Listener<ChannelProcessData>
	{
		private final int puIndex;
		
		SideChannelProcessDataListener(int puIndex) {
			this.puIndex = puIndex;
		}

		public void changed(final ChannelProcessData channelProcessData) {
			SwingUtilities.invokeLater(new Runnable() {
				
				public void run() {
					ControlUnitProzessDataProxy cuProxy = cuProxyMap.get(puIndex);
					if (cuProxy == null) return;
					cuProxy.channelSide = new ChannelProcessDataProxy(channelProcessData);
					updatePrintUnitStatus(puIndex);
				}
			});
		}
	}
    
}
