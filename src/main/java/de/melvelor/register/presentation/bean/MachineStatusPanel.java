package de.melvelor.register.presentation.bean;

import com.jgoodies.forms.layout.CellConstraints;
import com.jgoodies.forms.layout.FormLayout;

import de.melvelor.framework.core.IMenuItem;
import de.melvelor.framework.core.MenuManager;
import de.melvelor.loosecoupling.plugin.IQueryInterfaceManager;
import de.melvelor.loosecoupling.plugin.InterfaceManager;
import de.melvelor.loosecoupling.property.Listenable.Listener;
import de.melvelor.register.domain.config.dataexchange.HMIAdaptionsDataModel;
import de.melvelor.register.job.jobcontext.IProductionJobContext;
import de.melvelor.register.job.jobmachineunits.IPrintUnitContainerFacade;
import de.melvelor.register.job.jobmachineunits.IPrintUnitFacade;
import de.melvelor.register.job.jobmachineunits.channel.registercontrol.api.PrintUnitRegisterControlEntity;
import de.melvelor.register.machine.api.Machine;
import de.melvelor.register.machine.processor.api.register.RegisterControl;
import de.melvelor.register.machine.processor.api.register.RegisterControllable;
import de.melvelor.register.machine.processor.api.register.feedback.ControllerState;
import de.melvelor.register.machine.processor.api.register.feedback.MeasurandAvailable;
import de.melvelor.register.machine.processor.api.register.feedback.MeasurandNotAvailable;
import de.melvelor.register.machine.processor.api.register.feedback.MeasurandState;
import de.melvelor.register.machinestate.statecontrol.MachineState;
import de.melvelor.register.machinestate.statecontrol.MachineStateListener;
import de.melvelor.register.machinestate.statecontrol.MachineStateProcessor;
import de.melvelor.register.machinestate.statecontrol.states.Configured;
import de.melvelor.register.machinestate.statecontrol.states.Finished;
import de.melvelor.register.persistence.hmi.generated.PrintUnitSetting;
import de.melvelor.register.production.ProductionManager;
import de.melvelor.register.production.ProductionManager.ProductionState;
import de.melvelor.register.production.ProductionManager.ProductionStateStarted;
import de.melvelor.register.production.ProductionManager.ProductionStateStarting;
import de.melvelor.touch.EPanel;

import java.awt.Rectangle;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Map.Entry;

import javax.swing.SwingUtilities;

import org.apache.log4j.Logger;

/**
 * Liste jeder einzelnen Druckeinheit mit deren Zustaenden als Icons
 */
public class MachineStatusPanel extends EPanel implements MachineStateListener {

  //~--- static fields --------------------------------------------------------

  // serialVersionUID
  private static final long serialVersionUID = 1L;

  /** Logger */
  private static final Logger log = Logger.getLogger(MachineStatusPanel.class);

  //~--- fields ---------------------------------------------------------------

  /**
   * das Facade auf die laufenden Druckeinheiten
   */
  private IPrintUnitContainerFacade runningPrintUnitContainerFacade;

  private int installedPrintUnits;
  private List<StatusSymbol> statusIcons;

  /** referenz auf den Automaten */
  private MachineStateProcessor machineStateProcessor;

  /** der aktuelle Zustand des Automaten */
  private MachineState machineState;

  /** Proxies auf die Registerregelungsdaten in Abhaengigkeit vom Index der Druckeinheit */
  private Map<Integer, ControlUnitProzessDataProxy> cuProxyMap = new HashMap<Integer, ControlUnitProzessDataProxy>();

  /** Laengenreglerlistener in Abhaengigkeit von der Registerregelung */
  private Map<RegisterControl, LengthChannelProcessDataListener> lengthChannelListeners = new HashMap<RegisterControl, LengthChannelProcessDataListener>();

  /** Seitenreglerlistener in Abhaengigkeit von der Registerregelung */
  private Map<RegisterControl, SideChannelProcessDataListener> sideChannelListeners = new HashMap<RegisterControl, SideChannelProcessDataListener>();

  /** referenz auf die Produktionsmanager */
  private ProductionManager productionManager;

  /** Listener auf den Produktionsstart */
  private final Listener<ProductionState> productionStateListener = new Listener<ProductionState>() {
    public void changed(ProductionState productionState) {
      // Only the start of production triggers a refresh; other production states are ignored.
      if (productionState instanceof ProductionStateStarting || productionState instanceof ProductionStateStarted) {
        updateValues();
      }
    }
  };

  /** referenz auf den Menumanager */
  private MenuManager menuManager;

  /** Listener auf die Menuauswahl */
  private final Listener<IMenuItem> menuItemListener = new Listener<IMenuItem>() {
    public void changed(IMenuItem menuItem) {
      // Any menu selection refreshes all icons.
      updateValues();
    }
  };

  //~--- constructors ---------------------------------------------------------

  public MachineStatusPanel(boolean opaque, boolean isAlignedRightToLeft) {
    init(opaque, isAlignedRightToLeft);
  }

  public MachineStatusPanel(boolean opaque) {
    init(opaque, false);
  }

  //~--- methods --------------------------------------------------------------

  private void init(boolean opaque, boolean isAlignedRightToLeft) {
    IQueryInterfaceManager interfaceManager = InterfaceManager.getInstance();
    Machine machine = (Machine) interfaceManager.queryInterface(Machine.class.getName());
    // Read once here, so the number of columns and icons does not follow later changes. A null
    // count throws NullPointerException when unboxed to int.
    installedPrintUnits = machine.getMachineUnitRepository().getInstalledMachineUnitsListenable().readAdmitNullValue();
    machineStateProcessor = (MachineStateProcessor) interfaceManager.queryInterface(MachineStateProcessor.class.getName());
    productionManager = (ProductionManager) interfaceManager.queryInterface(ProductionManager.class.getName());
    menuManager = (MenuManager) interfaceManager.queryInterface(MenuManager.class.getName());
    HMIAdaptionsDataModel hmiAdaptionsModel = HMIAdaptionsDataModel.getInstance();

    // The panel itself is never opaque; the opaque flag is passed only to the status symbols.
    super.setOpaque(false);

    if (runningPrintUnitContainerFacade == null) {
      IProductionJobContext productionJobContext = (IProductionJobContext) interfaceManager.queryInterface(IProductionJobContext.class.getName());
      runningPrintUnitContainerFacade = productionJobContext.getPrintUnitContainerFacade();
    }

    // Status icons in der richtigen laenge erzeugen
    statusIcons = new ArrayList<StatusSymbol>();

    // Builds one FormLayout column spec per installed unit, e.g. 3 units give "p,p,p". With 0
    // units the spec is still "p" and no icons are added.
    StringBuffer layoutBuilder = new StringBuffer("p");

    for (int i = 1; i < installedPrintUnits; i++) {
      layoutBuilder.append(",p");
    }

    String layoutStringX = layoutBuilder.toString();
    FormLayout layout = new FormLayout(layoutStringX, "p");
    CellConstraints constraints = new CellConstraints();

    setLayout(layout);

    for (int i = 0; i < installedPrintUnits; i++) {
      int layoutIndex = i;

      if (isAlignedRightToLeft) {
        // Mirrors the order for right-to-left. With 4 units, unit 0 gets layoutIndex 3, i.e.
        // column 4, since FormLayout columns start at 1.
        layoutIndex = installedPrintUnits - i - 1;
      }

      // Display settings are keyed from 1, so unit index 0 uses key 1. A unit without a setting is
      // titled "?".
      PrintUnitSetting printUnitSetting = hmiAdaptionsModel.getPrintUnitsMap().get(i + 1);
      String title = (printUnitSetting == null ? "?" : printUnitSetting.getDisplayName());
      StatusSymbol symbol = new StatusSymbol(title, 0, opaque);

      add(symbol, constraints.xy(layoutIndex + 1, 1));
      statusIcons.add(symbol);
    }

    // Shows the initial states. No listener is attached until reconnect() is called.
    updateValues();
  }

  @Override
  public void setToolTipText(String tip) {
    // The tip is also set on every symbol, because Swing shows the tooltip of the child component
    // under the mouse, not the one of its parent.
    super.setToolTipText(tip);
    for (StatusSymbol statusIcon : statusIcons) {
      statusIcon.setToolTipText(tip);
    }
  }

  /**
   * Pair with disconnect(). The register-control channel listeners are not touched here; they are
   * attached and removed on machine state changes.
   */
  public void reconnect() {
    productionManager.getProductionStateListenable().addListener(productionStateListener);
    menuManager.getSelectedMenuItemlistenable().addListener(menuItemListener);
    machineStateProcessor.addListener(this);
  }

  public void disconnect() {
    productionManager.getProductionStateListenable().removeListener(productionStateListener);
    menuManager.getSelectedMenuItemlistenable().removeListener(menuItemListener);
    machineStateProcessor.removeListener(this);
  }

  public void dispose() {
  }

  private void updateValues() {
    // Without a print unit container nothing is refreshed.
    if (runningPrintUnitContainerFacade != null) {
      for (int i = 0; i < installedPrintUnits; i++) {
        updatePrintUnitStatus(i);
      }
    }
  }

  /**
   * aktualisiert den Status fuer eine bestimmte Druckeinheit
   * @param puIndex Index der Druckeinheit von 0 ... n
   */
  private void updatePrintUnitStatus(int puIndex) {
    // An index the container facade does not know is skipped silently. A known unit at an index at
    // or above installedPrintUnits throws IllegalStateException.
    IPrintUnitFacade printUnitFacade = runningPrintUnitContainerFacade.getPrintUnitFacade(puIndex);

    if (printUnitFacade == null) {
      return;
    } else if (puIndex < installedPrintUnits) {
      StatusSymbol symbol = statusIcons.get(puIndex);

      if (symbol != null) {
        Rectangle bounds = super.getBounds();

        super.repaint(bounds);
        symbol.set(getIconState(printUnitFacade, cuProxyMap.get(puIndex)));
      }
    } else {
      String msg = "no status icon available for print unit index: " + puIndex;

      log.error(msg);
      throw new IllegalStateException(msg);
    }
  }

  /**
   * ermittelt den anzuzeigenden Status des Icons
   * @param printUnitFacade Referenz auf die Druckeinheit
   * @param cuProxy Registerproxy, der die Registerdaten der Druckeinheit enthaelt
   * @return den Zustand des Status-Icons, welches angezeigt wird
   */
  private int getIconState(IPrintUnitFacade printUnitFacade, ControlUnitProzessDataProxy cuProxy) {
    // Icon codes: 0 off or no data; 1 configured, not controlled or externally disabled; 2 online
    // and OK; 3 warning; 4 measurand missing; 6 alarm. The checks run in priority order, so a
    // missing measurand hides an alarm and an alarm hides a warning.
    int iconState = 0;

    if (machineState instanceof Finished) {
      return iconState;       // Produktion beendet
    }

    // A unit that does not take part in production shows 0 in every machine state.
    if (!printUnitFacade.getPrintUnitEntity().getParticipationItem().getValueListenable().readAdmitNullValue()) {
      return iconState;       // wird in der Produktion nicht gefahren
    }

    if (machineState instanceof Configured || machineState instanceof Finished) {
      iconState = 1;    // Maschine konfiguriert
    }

    // In RegisterControllable states the result below replaces the value set for Configured.
    if (machineState instanceof RegisterControllable) {
      if (!printUnitFacade.getPrintUnitEntity().getParticipationItem().getValueListenable().readAdmitNullValue()) {
        iconState = 0;
      } else if (!IPrintUnitContainerFacade.CONTROLLED.accepts(printUnitFacade)) {
        iconState = 1;                                                                                       // Maschine gestartet und wird nicht geregelt

      }
      else if (cuProxy == null) {
        // No proxy exists when register() found no RegisterControl for this unit or has not yet
        // run for the current state.
        iconState = 0;                                                                                       // Registerdaten sind nicht verfuegbar

      } else if (cuProxy.isAnyMeasurandNotAvailable()) {
        iconState = 4;                                                                                // Input Daten nicht verfuegbar

      } else if (cuProxy.isRegisterError(printUnitFacade.getPrintUnitEntity().getChannelLengthEntity().getRegisterControlEntity(),
                                         printUnitFacade.getPrintUnitEntity().getChannelSideEntity().getRegisterControlEntity())) {
        iconState = 6;                                                                                // Register Error

      } else if (cuProxy.isRegisterWarning(printUnitFacade.getPrintUnitEntity().getChannelLengthEntity().getRegisterControlEntity(),
                                           printUnitFacade.getPrintUnitEntity().getChannelSideEntity().getRegisterControlEntity())) {
        iconState = 3;                                                                                   // Register Warnung

      }
      else if (cuProxy.isAllActiveExternallyDisabled()) {
        // A proxy with no channel data yet passes every check above and ends here with 1, because
        // absent channels count as disabled.
        iconState = 1;                                                                                              // online, extern deaktiviert

      } else {
        iconState = 2;                                                                                              // online, alles OK
      }

    }

    return iconState;
  }

  /**
   * Meldet die GUI als Beobachter an den Registerregelungen der Druckeinheiten an,
   * damit sie ueber Aenderungen informiert wird.
   */
  private void register() {
    // The cast holds because changeMachineState calls this only for RegisterControllable states.
    // Proxies and listeners are keyed by the unit's own index, the same index used for
    // statusIcons.
    RegisterControllable registerControllable = (RegisterControllable) machineState;

    for (IPrintUnitFacade puFacade : runningPrintUnitContainerFacade.getPrintUnits(IPrintUnitContainerFacade.ALL)) {
      RegisterControl registerControl = registerControllable.getRegisterControl(puFacade.getIndex());

      // Units without a RegisterControl get no proxy, so while controllable and controlled they
      // show 0.
      if (registerControl == null) {
        continue;                                                      // die Druckeinheit hat kein Register
      }

      // The proxy is created before the listeners are attached, so posted channel updates find it
      // in cuProxyMap.
      cuProxyMap.put(puFacade.getIndex(), new ControlUnitProzessDataProxy());

      LengthChannelProcessDataListener lengthChannelListener = new LengthChannelProcessDataListener(puFacade.getIndex());

      lengthChannelListeners.put(registerControl, lengthChannelListener);
      // Each channel listens to both controller state and measurand state. unregister() removes
      // exactly these listener instances.
      registerControl.getControlChannelLength().getControllerStateListenable().addListener(lengthChannelListener.getControllerStateListener());
      registerControl.getControlChannelLength().getMeasurandStateListenable().addListener(lengthChannelListener.getMeasurandStateListener());

      SideChannelProcessDataListener sideChannelListener = new SideChannelProcessDataListener(puFacade.getIndex());

      sideChannelListeners.put(registerControl, sideChannelListener);
      registerControl.getControlChannelSide().getControllerStateListenable().addListener(sideChannelListener.getControllerStateListener());
      registerControl.getControlChannelSide().getMeasurandStateListenable().addListener(sideChannelListener.getMeasurandStateListener());
    }
  }

  /**
   * Der Beobachter wird beim Verlassen eines Zustandes abgemeldet.
   */
  private void unregister() {
    // Runs before the maps are cleared, so this refresh still sees the proxies and the machine
    // state being left. Only ACTIVE units are refreshed here, while register() covered ALL units.
    for (IPrintUnitFacade printUnit : runningPrintUnitContainerFacade.getPrintUnits(IPrintUnitContainerFacade.ACTIVE)) {
      updatePrintUnitStatus(printUnit.getIndex());
    }

    for (Entry<RegisterControl, LengthChannelProcessDataListener> entry : lengthChannelListeners.entrySet()) {
      entry.getKey().getControlChannelLength().getControllerStateListenable().removeListener(entry.getValue().getControllerStateListener());
      entry.getKey().getControlChannelLength().getMeasurandStateListenable().removeListener(entry.getValue().getMeasurandStateListener());
    }

    lengthChannelListeners.clear();

    for (Entry<RegisterControl, SideChannelProcessDataListener> entry : sideChannelListeners.entrySet()) {
      entry.getKey().getControlChannelSide().getControllerStateListenable().removeListener(entry.getValue().getControllerStateListener());
      entry.getKey().getControlChannelSide().getMeasurandStateListenable().removeListener(entry.getValue().getMeasurandStateListener());
    }

    sideChannelListeners.clear();
    cuProxyMap.clear();
  }

  /**
   * May be called from any thread. The work is posted to the event dispatch thread, so the
   * listener maps, the proxies and machineState are only changed there. Old listeners are removed
   * before the new state is stored, and new ones are attached only for RegisterControllable
   * states.
   */
  public void changeMachineState(final MachineState oldMachineState, final MachineState newState) {
    SwingUtilities.invokeLater(new Runnable() {
      public void run() {
        unregister();
        machineState = newState;
        if (newState instanceof RegisterControllable) {
          register();
        }
        updateValues();
      }
    });
  }

  // ~--- inner classes --------------------------------------------------------

  /**
   * Listener fuer die Daten der Laengenregelung
   */
  class LengthChannelProcessDataListener {

    //~--- fields -------------------------------------------------------------

    /** index der Druckeinheit */
    private final int puIndex;

    /** aktuelles Prozessdatenabbild des Istwertes */
    private MeasurandState measurandState;

    //~--- constructors -------------------------------------------------------

    /**
     * Default Konstruktor
     * 
     * @param puIndex
     *            Index der Druckeinheit
     */
    LengthChannelProcessDataListener(int puIndex) {
      this.puIndex = puIndex;
    }

    /** Listener auf den Istwert */
    private final Listener<MeasurandState> measurandStateListener = new Listener<MeasurandState>() {

      public void changed(MeasurandState newMeasurandState) {
        measurandState = newMeasurandState;

        update();
      }
    };

    /** aktuelles Prozessdatenabbild der Regelungsdaten */
    private ControllerState controllerState;

    /** Listener auf die Istwerte der Regeldaten */
    private final Listener<ControllerState> channelProcessDataListener = new Listener<ControllerState>() {
      public void changed(ControllerState newControllerState) {
        controllerState = newControllerState;

        update();
      }
    };


    /**
     * Nothing is posted until both the controller state and the measurand state have arrived at
     * least once. After that, every change of either one posts an update.
     */
    private void update() {
      if (measurandState != null && controllerState != null) {
        // Both values are copied before posting, so the Runnable uses the pair seen at this moment
        // even if a later notification replaces the fields first.
        final MeasurandState myMeasurandState = measurandState;
        final ControllerState myControllerState = controllerState;
        SwingUtilities.invokeLater(new Runnable() {
          public void run() {
            ControlUnitProzessDataProxy cuProxy = cuProxyMap.get(puIndex);

            // unregister() may have cleared the map since this was posted.
            if (cuProxy == null) {
              return;
            }
            // The channel proxy is immutable, so each notification replaces it as a whole.
            cuProxy.channelLength = new ChannelProcessDataProxy(puIndex, myControllerState, myMeasurandState);
            updatePrintUnitStatus(puIndex);
          }
        });
      }
    }

    Listener<ControllerState> getControllerStateListener() {
      return channelProcessDataListener;
    }

    Listener<MeasurandState> getMeasurandStateListener() {
      return measurandStateListener;
    }
  }

  // ~--- inner classes --------------------------------------------------------

  /** Listener fuer die Seitenregelung */
  class SideChannelProcessDataListener {

    //~--- fields -------------------------------------------------------------

    /** aktuelles Prozessdatenabbild der Istwerts */
    private MeasurandState measurandState;

    /** Listener auf den Istwert */
    private final Listener<MeasurandState> measurandStateListener = new Listener<MeasurandState>() {
      public void changed(MeasurandState newMeasurandState) {
        measurandState = newMeasurandState;

        update();
      }
    };

    /** aktuelles Prozessdatenabbild der Regelungsdaten */
    private ControllerState controllerState;

    /** index der Druckeinheit */
    private final int puIndex;

    //~--- constructors -------------------------------------------------------

    /**
     * Default Konstruktor
     * 
     * @param puIndex
     *            Index der Druckeinheit
     */
    SideChannelProcessDataListener(int puIndex) {
      this.puIndex = puIndex;
    }

    //~--- methods ------------------------------------------------------------

    private void update() {
      // Same rule as the length listener: it posts only once both states are known, and it posts
      // copies of the current pair.
      if (measurandState != null && controllerState != null) {
        final MeasurandState myMeasurandState = measurandState;
        final ControllerState myControllerState = controllerState;
        SwingUtilities.invokeLater(new Runnable() {
          public void run() {
            ControlUnitProzessDataProxy cuProxy = cuProxyMap.get(puIndex);

            if (cuProxy == null) {
              return;
            }
            cuProxy.channelSide = new ChannelProcessDataProxy(puIndex, myControllerState, myMeasurandState);
            updatePrintUnitStatus(puIndex);
          }
        });
      }
    }

    /** Listener auf die Istwerte der Regeldaten */
    private final Listener<ControllerState> channelControllerStateListener = new Listener<ControllerState>() {
      public void changed(ControllerState newControllerState) {
        controllerState = newControllerState;

        update();
      }
    };

    //~--- get methods --------------------------------------------------------

    Listener<ControllerState> getControllerStateListener() {
      return channelControllerStateListener;
    }

    Listener<MeasurandState> getMeasurandStateListener() {
      return measurandStateListener;
    }
  }

  /** Proxy, welches die Regeldaten eines Kanals enthaelt */
  private static final class ChannelProcessDataProxy {

    //~--- fields -------------------------------------------------------------

    /** flag == <code>true</code> bedeutet, das eingeschaltete Regelparameter deaktiviert wurden */
    private final boolean isExternallyDisabled;
    private final double controlError;

    /** das Messignal ist verfuegbar */
    private final boolean isMeasurandAvailable;

    //~--- constructors -------------------------------------------------------

    /**
     * Default Konstruktor
     * 
     * @param puIndex
     *            Index der Druckeinheit
     * @param controllerState
     *            Prozessdatenabbild der Reglerdaten fuer einen Kanal
     * @param measurandState
     *            Prozessdatenabbild der Istwerte
     */
    public ChannelProcessDataProxy(int puIndex, ControllerState controllerState, MeasurandState measurandState) {
      // Only MeasurandAvailable and MeasurandNotAvailable are accepted. Any other MeasurandState,
      // including null, is logged as fatal and throws IllegalStateException.
      isExternallyDisabled = controllerState.isExternallyDisabled();

      // das Messsignal ist da oder es gibt eine richtige Version

      if (measurandState instanceof MeasurandAvailable) {
        controlError = ((MeasurandAvailable) measurandState).getControlError();
        isMeasurandAvailable = true;
      } else if (measurandState instanceof MeasurandNotAvailable) {
        // Without a measurand the control error is 0.0; isRegisterOutOfRange does not read it in
        // that case.
        controlError = 0.0;
        isMeasurandAvailable = false;
      } else {
        controlError = 0.0;
        isMeasurandAvailable = false;

        String msg = "unexpected MeasurandState for print unti: " + puIndex + " -> " + measurandState;

        log.fatal(msg);
        throw new IllegalStateException(msg);
      }
    }

    //~--- get methods --------------------------------------------------------

    /**
     * liefert die aktuelle Regelabweichung
     * @return Regelabweichung als <code>double</code> Wert
     */
    public double getControlError() {
      return controlError;
    }

    /**
     * liefert ein flag, welches beschreibt, ob die Kanalregelung extern deaktiviert wurde
     * @return <code>true</code>, wenn Regelparameter deaktiviert wurden, anderenfalls <code>false</code>
     */
    public boolean isExternallyDisabled() {
      return isExternallyDisabled;
    }

    /**
     * ermittelt, ob ein Messungand Verfuegbar ist
     * @return <code>true</code>, wenn ein Measurand vorhanden ist, anderenfalls <code>false</code>
     */
    public boolean isMeasurandAvailable() {
      return isMeasurandAvailable;
    }

    /**
     * ermittelt, ob die Registerabweichung in Bereich der uebergebenen Abweichung liegt.
     * @param tolerance uebergebene Abweichung, mit der eine Bereichsprufung stattfindet
     * @return <code>true</code>, wenn die Registerabweichung groesser als die uebergebene Abweichung ist, oder kein Measurond vorhanden ist, anderenfalls <code>false</code>
     */
    private boolean isRegisterOutOfRange(double tolerance) {
      // A missing measurand always counts as out of range. Signs are dropped on both sides and the
      // limit itself is inside the range: a control error of -0.3 against a tolerance of 0.2 is
      // out, and 0.2 against 0.2 is not.
      if (isMeasurandAvailable()) {
        return Math.abs(getControlError()) > Math.abs(tolerance);
      } else {
        return true;
      }
    }
  }

  /** Proxy, welches die Regeldaten einer Druckeinheit enthaelt (Laenge/Seite) */
  private static final class ControlUnitProzessDataProxy {

    //~--- fields -------------------------------------------------------------

    /** Daten des Laengenkanals */
    private ChannelProcessDataProxy channelLength;

    /** Daten des Seitenkanals */
    private ChannelProcessDataProxy channelSide;


    /**
     * ermittelt, ob mindestens ein Messwert nichtverfuegbar ist
     * @return <code>true</code> wenn mindestens ein Messwert der Kanale nicht verfuegbar ist, anderenfalls <code>false</code>
     */
    private boolean isAnyMeasurandNotAvailable() {
      // && binds tighter than ||, so this reads as (length present and unavailable) or (side
      // present and unavailable). A channel without data does not count as missing.
      return channelLength != null && !channelLength.isMeasurandAvailable() || channelSide != null && !channelSide.isMeasurandAvailable();
    }

    /**
     * ermittelt, ob beide (oder die aktiven) Regelung(en) extern deaktiviert wurden
     * @return <code>true</code>, wenn alle vorhandenen, deaktiviert wurden
     */
    private boolean isAllActiveExternallyDisabled() {
      // Absent channels count as disabled. With both channels null the result is true; with one
      // null it depends on the other channel alone.
      boolean isAllExternallyDisabled;

      if (channelLength != null && !channelLength.isExternallyDisabled()) {
        isAllExternallyDisabled = false;
      } else if (channelSide != null && !channelSide.isExternallyDisabled()) {
        isAllExternallyDisabled = false;
      } else {
        isAllExternallyDisabled = true;
      }

      return isAllExternallyDisabled;
    }

    /**
     * ermittelt den, ob das Warning-Register in einer der Regler verfuegbar ist
     * @param tolerancesLength Enitytdaten der Laenge mit Registertoleranzen
     * @param tolerancesSide Enitytdaten der Seite mit Registertoleranzen
     * @return <code>true</code>, wenn wenigstens ein Register in der Warnung ist, anderenfalls <code>false</code>
     */
    private boolean isRegisterWarning(PrintUnitRegisterControlEntity tolerancesLength, PrintUnitRegisterControlEntity tolerancesSide) {
      // The stored tolerance is multiplied by 1000 before it is compared with the control error,
      // e.g. 0.05 becomes 50.0. The length tolerance is read only if length data exists, and a
      // null value then throws NullPointerException on doubleValue().
      if (channelLength != null && channelLength.isRegisterOutOfRange((tolerancesLength.getWarningItem().getValueListenable()
          .readAdmitNullValue().doubleValue() * 1000.0))) {
        return true;
      } else if (channelSide != null && channelSide.isRegisterOutOfRange((tolerancesSide.getWarningItem().getValueListenable()
          .readAdmitNullValue().doubleValue() * 1000.0))) {
        return true;
      } else {
        return false;
      }
    }

    /**
     * ermittelt den, ob das Alarm-Register in einer der Regler verfuegbar ist
     * @param tolerancesLength Enitytdaten der Laenge mit Registertoleranzen
     * @param tolerancesSide Enitytdaten der Seite mit Registertoleranzen
     * @return <code>true</code>, wenn wenigstens ein Register im Alarm ist, anderenfalls <code>false</code>
     */
    private boolean isRegisterError(PrintUnitRegisterControlEntity tolerancesLength, PrintUnitRegisterControlEntity tolerancesSide) {
      // Same scaling and null rule as isRegisterWarning, but with the alarm item. A true result
      // here wins over a warning in getIconState.
      if (channelLength != null && channelLength.isRegisterOutOfRange((tolerancesLength.getAlarmItem().getValueListenable()
          .readAdmitNullValue().doubleValue() * 1000.0))) {
        return true;
      } else if (channelSide != null && channelSide.isRegisterOutOfRange((tolerancesSide.getAlarmItem().getValueListenable()
          .readAdmitNullValue().doubleValue() * 1000.0))) {
        return true;
      } else {
        return false;
      }
    }
  }
}
