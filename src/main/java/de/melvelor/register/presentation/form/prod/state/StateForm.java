/*
 * Builds the production status page: a row of timed action buttons with status displays, a middle
 * panel with the machine state label and the good, unconfigure and homing buttons, checkboxes for
 * the positioning types, a scrollable print unit panel with a matching positioning status
 * overview, and the stop and job-into-preparation buttons. getFacadeObjects looks up the
 * collaborators and option flags that init then uses to choose layouts and wire controllers. Many
 * controllers attach to command enabled-state listenables and positioning life cycles while they
 * are built. Machine state listeners are only collected in machineStateListeners, attached in
 * reconnect and detached in disconnect. dispose disconnects first and then removes most of the
 * construction-time registrations.
 */
package de.melvelor.register.presentation.form.prod.state;

import com.jgoodies.forms.layout.CellConstraints;
import com.jgoodies.forms.layout.FormLayout;

import de.melvelor.framework.layout.ILayout;
import de.melvelor.loosecoupling.property.util.DefaultPropertyManager;
import de.melvelor.register.domain.business.IBusinessFacadeDelegate;
import de.melvelor.register.business.service.IGlobalControlServiceFacade;
import de.melvelor.register.job.jobmachineunits.IPrintUnitContainerFacade;
import de.melvelor.register.machine.api.Machine;
import de.melvelor.register.machine.processor.api.NoParameterCommand;
import de.melvelor.register.machine.processor.api.NoParameterCommandWithResult;
import de.melvelor.register.machinestate.convenience.api.MachineConvenienceCommands;
import de.melvelor.register.machinestate.statecontrol.MachineState;
import de.melvelor.register.machinestate.statecontrol.MachineStateListener;
import de.melvelor.register.machinestate.statecontrol.states.Configured;
import de.melvelor.register.machinestate.statecontrol.states.Controlling;
import de.melvelor.register.machinestate.statecontrol.states.NotConfigured;
import de.melvelor.register.measurementnetwork.CompleteMeasurementNetwork;
import de.melvelor.register.measurementnetwork.MeasurementNetworkBuilder;
import de.melvelor.register.presentation.bean.MachineUnitButtonController;
import de.melvelor.register.presentation.bean.MachineUnitsPanelConnector;
import de.melvelor.register.presentation.bean.PrintUnitStatusDisplayComponent;
import de.melvelor.register.presentation.form.prod.AbstractJobProductionForm;
import de.melvelor.register.presentation.view.ViewService;
import de.melvelor.register.presentation.view.api.form.jobmanager.JobRepositoriesEnabledSupporteds;
import de.melvelor.register.presetting.MultiplePositioningControllers;
import de.melvelor.register.presetting.PositioningType;
import de.melvelor.register.production.ProductionJobGoodAndSaveSetter;
import de.melvelor.register.production.ProductionJobIntoPreparationDeliverer;
import de.melvelor.register.production.ProductionManager;
import de.melvelor.touch.EAnimationScrollPane;
import de.melvelor.touch.EAnimationScrollPanel;
import de.melvelor.touch.EButton;
import de.melvelor.touch.ECheckBox;
import de.melvelor.touch.ELabel;
import de.melvelor.touch.EPanel;
import de.melvelor.touch.MelvelorBorderFactory;
import de.melvelor.touch.TimerButton;
import de.melvelor.commons.i18n.I18N;
import de.melvelor.commons.i18n.II18N;
import de.melvelor.commons.i18n.IconCache;

import java.text.DateFormat;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.swing.Icon;
import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.SwingUtilities;

/**
 * Statusseite
 */
public class StateForm extends AbstractJobProductionForm {

	/**
	 * Shared by the overview icon labels; the form-level machine state listener sets these icons
	 * back onto them after it has cleared them to null.
	 */
	private static final Icon LENGTH_ICON = IconCache.getIcon("/de/melvelor/touch/bgrdSubLabel_LengthRegister_en.png");
	private static final Icon SIDE_ICON = IconCache.getIcon("/de/melvelor/touch/bgrdSubLabel_SideRegister_en.png");
	private static final Icon TRAVERSE_ICON = IconCache.getIcon("/de/melvelor/touch/bgrdSubLabel_Traverse_en.png");

	private static final long serialVersionUID = 1;
	private EPanel printUnitPanel; // Bedienelemente der Druckgruppen
	/**
	 * Created in init and owns printUnitPanel; reconnect connects it and disconnect disconnects
	 * it.
	 */
	private MachineUnitsPanelConnector machineUnitsPanelConnector;
	// Liste verschiedener Listener für den Maschinenzustand
	private List<MachineStateListener> machineStateListeners = new ArrayList<>();
	/**
	 * Together with its controller, this button fills the first button column; the controller is
	 * added to the set-zero-positions command and to the presetting life cycle only in reconnect,
	 * not at construction.
	 */
	private TimerButton buttonMakeReady;
	private ButtonControllerMakeReady buttonControllerMakeReady;
	// Gangradkompensation
	private TimerButton buttonGearRatioCorrection;
	private ButtonControllerGearRatioCorrection buttonControllerGearRatioCorrection;
	/**
	 * Both commands are fetched in getFacadeObjects and handed to their button controllers in
	 * createButtonPanel.
	 */
	private NoParameterCommand multipleGearRatioCorrection;
	// Reset Zylinderwinkel
	private TimerButton buttonResetCylinderCylinderPosition;
	private ButtonControllerResetCylinderCylinderPosition buttonControllerResetCylinderCylinderPosition;
	private NoParameterCommand multipleResetCylinderCylinderPosition;
	private TimerButton buttonStartPresetting;
	private ButtonControllerStartPresetting buttonControllerStartPresetting;
	private TimerButton buttonStartControlling;
	private TimerButton buttonFinishControlling;
	// Neuen Job in Vorbereitung senden
	private EButton buttonJobIntoPreparation;
	private JobIntoPreparationController jobIntoPreparationController;
	// Anhalten
	private EButton buttonStop;
	private ButtonControllerStop buttonControllerStop;
	private EButton buttonGood;
	// Unkonfigurieren
	private EButton buttonUnconfigure;
	private EButton buttonHoming;
	private ELabel labelProcessDataLM;
	private ELabel fieldProcessDataLM;
	/**
	 * Initialised with the production manager and job collaborators in createMiddlePanel; dispose
	 * is the only place it is disposed.
	 */
	private ButtonControllerGood buttonControllerGood;
	private ButtonControllerUnconfigure buttonControllerUnconfigure;
	private PrintUnitStatusDisplayComponent displayStateReady;
	private PrintUnitStatusDisplayComponent displayStatePositioning;
	private PrintUnitStatusDisplayComponent displayStateControlling;
	private PrintUnitStatusDisplayComponent displayStatePrintFinish;
	/**
	 * Updated through machineStateListeners and re-labelled at the end of updateI18NResources.
	 */
	private JLabelByMachineStateController machineStateLabelController;
	/**
	 * All three flags are filled in getFacadeObjects and read while the GUI is built, so they must
	 * be set before init runs its building code. This one picks the unconfigure button's columns
	 * and is passed to the referencing controller.
	 */
	private boolean isPresettingTypeFeedbackActivated;
	/**
	 * Together with isExternalJobControlSupported, it decides whether the reset-cylinder button is
	 * shown and which button panel layout is used.
	 */
	private boolean hasAnyComponentCylinderCylinderEnabled;
	private boolean isExternalJobControlSupported;
	/**
	 * The same delay is passed to all six TimerButtons created in createButtonPanel.
	 */
	private static final int TIMER_DELAY_MILLIS = 2000;

	/**
	 * Added to both the presetting and referencing life cycles, and removed from them, only
	 * through the two guarded methods at the end of the class, so it is never registered twice.
	 */
	private DisplayControllerPositioningStatusOverviewPanel positioningStatusOverviewController;
	/**
	 * True exactly while positioningStatusOverviewController is registered on both life cycles;
	 * only the two guarded methods flip it.
	 */
	private boolean isRegisteredAtPresettingLifeCycle = false;

	private IPrintUnitContainerFacade printUnitContainerFacade;
	private Machine machine;
	// Property mit der Collection der gewählten Positionierarten
	private final DefaultPropertyManager<Collection<PositioningType>> positioningTypesPropertyManager = new DefaultPropertyManager(
			StateForm.class.getSimpleName());

	private PositioningStatusOverviewPanel positioningStatusOverviewPanel;
	// Panel enthält alle Bedienelemente für die Positionierartenselektion: Länge, Seite, Traverse
	private EPanel positioningTypesSelectionPanel;
	private EPanel positioningTypeLengthPanel;
	/**
	 * Checkbox zur Auswahl der Positionierart: Länge.
	 * Kodierung der Selektion: true=Länge soll positioniert werden
	 */
	private ECheckBox positioningTypeLengthCheckBox;
	/**
	 * Panel enthält alle Bedienelemente für die Positionierart: Seite.
	 */
	private EPanel positioningTypeSidePanel;
	/**
	 * Kodierung der Selektion: true=Seite soll positioniert werden
	 */
	private ECheckBox positioningTypeSideCheckBox;
	/**
	 * Panel enthält alle Bedienelemente für die Positionierart: Traverse.
	 */
	private EPanel positioningTypeTraversePanel;
	/**
	 * Kodierung der Selektion: true=Traverse soll positioniert werden
	 */
	private ECheckBox positioningTypeTraversebarCheckBox;
	// Alle Controller für die Checkboxen zur Selektion der Positionierart
	private Map<PositioningType, ControllerPositioningTypeSelectionComponents> positioningControllers;
	/**
	 * Panel für Bild der drei Positionierarten
	 */
	private EPanel statusTitlePanel;
	private JobRepositoriesEnabledSupporteds jobRepositoriesEnabledSupporteds;
	private ProductionManager productionManager;
	private ProductionJobGoodAndSaveSetter productionJobGoodAndSaveSetter;
	private ProductionJobIntoPreparationDeliverer jobIntoPreparationDeliverer;
	private MultiplePositioningControllers multiplePositioningControllers;
	private CompleteMeasurementNetwork measurementNetwork;
	/**
	 * Also used in reconnect and disconnect to attach and detach the make-ready controller to its
	 * enabled-state listenable.
	 */
	private NoParameterCommandWithResult<Void> multipleSetZeroPositions;

	/**
	 * Keys into layoutDatabase; each entry supplies a FormLayout and/or the CellConstraints for
	 * one area of this form.
	 */
	private static final String MAIN_LAYOUT = "presentation.form.prod.StateForm";
	private static final String BUTTON_PANEL = "presentation.form.prod.StateForm.ButtonPanel";
	private static final String GEAR_RATIO_BUTTON_PANEL = "presentation.form.prod.StateForm.GearRatioButtonPanel";
	private static final String MIDDLE_PANEL = "presentation.form.prod.StateForm.MiddlePanel";
	private static final String PRINT_UNIT_SCROLL_PANE = "presentation.form.prod.StateForm.PrintUnitButtonScrollPanel";
	private static final String PRINT_UNIT_STATUS_SCROLL_PANE = "presentation.form.prod.StateForm.PrintUnitStatusScrollPanel";
	private static final String STATUS_TITLE_PANEL = "presentation.form.prod.StateForm.StatusTitlePanel";
	private static final String ANHALTEN_BUTTON_PANEL = "presentation.form.prod.StateForm.AnhaltenButtonPanel";
	private static final String JOB_INTO_PREPARATION_BUTTON_PANEL = "presentation.form.prod.StateForm.JobIntoPreparationButtonPanel";
	private static final String PRESETTING_SELECTION_PANEL = "presentation.form.prod.StateForm.PresettingSelectionPanel";

	@Override
	public void init() {
		// The base class decides whether the form is initialized; every building step below
		// depends on the facade fields already being set.
		super.init();
		// Verhindere Aufbau der nicht erzeugten GUI
		if (isInitialized()) {
			// --------------------
			// - main layout -
			// --------------------
			ILayout iLayout = layoutDatabase.getLayout(MAIN_LAYOUT);
			FormLayout mainLayout = iLayout.getFormLayout();
			setLayout(mainLayout);

			// Liste neu aufbauen
			machineStateListeners.clear();
			machineStateListeners.add(machineStateListener);

			EPanel buttonPanel = createButtonPanel();
			// keine durchgehenden Grenzlinien
			buttonPanel.setBorder(MelvelorBorderFactory.createContentPanelBorder(1, 1, 0, 1));
			// The button panel's own layout is chosen inside createButtonPanel; BUTTON_PANEL here
			// only supplies its position in the main layout.
			iLayout = layoutDatabase.getLayout(BUTTON_PANEL);
			CellConstraints constraints = iLayout.getCellConstraints();
			add(buttonPanel, constraints);

			// -----------------------------------------------------
			// Panel enthält das Selektionspanel
			iLayout = layoutDatabase.getLayout(PRESETTING_SELECTION_PANEL);
			EPanel embeddingPositioningTypesSelectionPanel = new EPanel(iLayout.getFormLayout());
			add(embeddingPositioningTypesSelectionPanel, iLayout.getCellConstraints());
			embeddingPositioningTypesSelectionPanel.setBorder(MelvelorBorderFactory.createContentPanelBorder(0, 1, 0, 1));

			// Controller für die Selektion der Positionierart, für alle drei Arten
			positioningControllers = new HashMap<>();
			// This needs positioningControllers created on the previous line, because each of the
			// three type controllers is stored there. It also fills
			// positioningTypesSelectionPanel, which the next line embeds at column 2.
			createPositioningTypesSelectionPanel();
			embeddingPositioningTypesSelectionPanel.add(positioningTypesSelectionPanel, new CellConstraints(2, 1));

			// --------------------
			// - middle panel -
			// --------------------
			EPanel middlePanel = createMiddlePanel();
			// keine durchgehenden Grenzlinien
			middlePanel.setBorder(MelvelorBorderFactory.createContentPanelBorder(1, 1, 0, 1));
			iLayout = layoutDatabase.getLayout(MIDDLE_PANEL);
			constraints = iLayout.getCellConstraints();
			add(middlePanel, constraints);

			// The connector builds the print unit button panel from machine, print unit container
			// and production manager; it is connected with reconnect and disconnected with
			// disconnect.
			machineUnitsPanelConnector = new MachineUnitsPanelConnector(MachineUnitButtonController.INACTIVE_PRINTUNITS_SHOW_GRAY_DISABLED, machine, printUnitContainerFacade, productionManager);
			printUnitPanel = machineUnitsPanelConnector.init(64, 64, 0, isAlignedRightToLeft());
			// in ein scrollfähiges Panel packen
			EAnimationScrollPanel asp = new EAnimationScrollPanel(printUnitPanel, MelvelorBorderFactory.createContentPanelBorder(1,
					1, 0, 1), 848);
			// In right-to-left layouts the scroll panel starts at its end, so the view opens on
			// the first print unit in reading order.
			asp.setDefaultScrolledPointToEnd(isAlignedRightToLeft());
			printUnitPanel.setFocusable(false);
			iLayout = layoutDatabase.getLayout(PRINT_UNIT_SCROLL_PANE);
			constraints = iLayout.getCellConstraints();
			add(asp, constraints);

			// --------------------------------
			// - printUnitStatus scroll panel -
			// --------------------------------
			positioningStatusOverviewPanel = new PositioningStatusOverviewPanel(isAlignedRightToLeft());
			// This first build uses the types available now; the form-level listener rebuilds the
			// panel on the event thread whenever the machine becomes configured or not configured.
			positioningStatusOverviewPanel.rebuildPanel(getProductionJobContext(), measurementNetwork, machine,
					multiplePositioningControllers.getMultiplePresettingController().getAvailablePositioningTypes());
			// Controller entkoppelt das Übersichtspanel vom Life Cycle der Positionierung
			positioningStatusOverviewController = new DisplayControllerPositioningStatusOverviewPanel(positioningStatusOverviewPanel);

			// sp2 reuses asp's scroll model, so the status overview and the print unit buttons
			// above it share one scroll position.
			EAnimationScrollPane sp2 = new EAnimationScrollPane(positioningStatusOverviewPanel, asp.getScrollModell(), false);
			sp2.setBorder(MelvelorBorderFactory.createContentPanelBorder(0, 1, 1, 1));
			iLayout = layoutDatabase.getLayout(PRINT_UNIT_STATUS_SCROLL_PANE);
			constraints = iLayout.getCellConstraints();
			add(sp2, constraints);

			// ------------------------
			// - form title panel -
			// ------------------------
			iLayout = layoutDatabase.getLayout(STATUS_TITLE_PANEL);
			constraints = iLayout.getCellConstraints();
			statusTitlePanel = createStatusTitlePanel();
			add(statusTitlePanel, constraints);

			// ----------------------
			// - Anhalten panel -
			// ----------------------
			iLayout = layoutDatabase.getLayout(ANHALTEN_BUTTON_PANEL);
			constraints = iLayout.getCellConstraints();
			add(createAnhaltenButtonPanel(), constraints);
			// -------------------------------------
			// - neuen Job in Vorbereitung senden -
			// -------------------------------------
			iLayout = layoutDatabase.getLayout(JOB_INTO_PREPARATION_BUTTON_PANEL);
			constraints = iLayout.getCellConstraints();
			// This panel gets its layout from the ILayout read here, unlike the other panels,
			// which look theirs up themselves.
			add(createJobIntoPreparationButtonPanel(iLayout), constraints);

			// -------------------------
			// - update i18n messages -
			// -------------------------
			updateI18NResources(I18N.getInstance());

			if (isConnected()) {
			}
		}
	}

	/**
	 * The three overview labels are created and given icons here but not added;
	 * updateOverviewPositioningTypeIconsVisibility places them, and the layout is the same
	 * STATUS_TITLE_PANEL entry whose constraints position this panel in the form.
	 */
	private EPanel createStatusTitlePanel() {
		// instanzieren und layout setzen
		EPanel panel = new EPanel();
		panel.setOpaque(false);
		ILayout iLayout = layoutDatabase.getLayout(STATUS_TITLE_PANEL);
		FormLayout layout = iLayout.getFormLayout();
		panel.setLayout(layout);
		// Icons instanzieren
		overviewLengthIconLabel = new ELabel();
		overviewLengthIconLabel.setIcon(LENGTH_ICON);
		overviewSideIconLabel = new ELabel();
		overviewSideIconLabel.setIcon(SIDE_ICON);
		overviewTraverseIconLabel = new ELabel();
		overviewTraverseIconLabel.setIcon(TRAVERSE_ICON);
		return panel;
	}

	private EPanel createAnhaltenButtonPanel() {
		EPanel panel = new EPanel();
		panel.setOpaque(false);
		ILayout iLayout = layoutDatabase.getLayout(ANHALTEN_BUTTON_PANEL);
		FormLayout layout = iLayout.getFormLayout();
		panel.setLayout(layout);

		// --------------------
		// - Anhalten button -
		// --------------------
		buttonStop = new EButton();
		// One button serves both the presetting and the referencing stop commands; the controller
		// listens to each command's enabled state and to the positioning types property, and
		// dispose removes these three registrations.
		buttonControllerStop = new ButtonControllerStop(buttonStop, multiplePositioningControllers
				.getMultiplePresettingController().getStopMultiplePositioning(), multiplePositioningControllers
				.getMultipleReferencingController().getStopMultiplePositioning());

		multiplePositioningControllers.getMultiplePresettingController().getStopMultiplePositioning().getEnabledSupportedListenable()
				.addListener(buttonControllerStop.getStopPresettingEnabledSupportedListener());
		multiplePositioningControllers.getMultipleReferencingController().getStopMultiplePositioning().getEnabledSupportedListenable()
				.addListener(buttonControllerStop.getStopReferencingEnabledSupportedListener());
		positioningTypesPropertyManager.getListenable().addListener(buttonControllerStop.getPositioningTypesListener());
		CellConstraints cons = new CellConstraints();
		panel.add(buttonStop, cons.xy(2, 1));
		return panel;
	}

	private EPanel createJobIntoPreparationButtonPanel(ILayout iLayout) {
		EPanel panel = new EPanel();
		panel.setLayout(iLayout.getFormLayout());
		panel.setOpaque(false);

		// ---------------------------------------
		// - neuen Job in Vorbereitung senden -
		// ---------------------------------------
		buttonJobIntoPreparation = new EButton();
		// The controller is connected in reconnect and disconnected in disconnect.
		jobIntoPreparationController = new JobIntoPreparationController(buttonJobIntoPreparation, jobIntoPreparationDeliverer);
		CellConstraints constraints = new CellConstraints();
		panel.add(buttonJobIntoPreparation, constraints.xy(2, 1));
		return panel;
	}

	private EPanel createButtonPanel() {
		// --------------------
		// - button panel -
		// --------------------
		int x = 2;
		EPanel buttonPanel = new EPanel();
		String buttonPanelId;
		// The condition is the exact negation of the two branches below that add an extra button,
		// so BUTTON_PANEL is used only when neither the gear ratio nor the reset-cylinder button
		// is added. For example, no uneven gear ratio unit, no external job control and
		// cylinder-cylinder enabled still selects GEAR_RATIO_BUTTON_PANEL, because the reset
		// button is shown.
		if ((!machine.getMachineUnitRepository().isAtLeastOneMachineUnitUnevenGearRatioCorrection())
				&& (isExternalJobControlSupported || !hasAnyComponentCylinderCylinderEnabled)) {
			buttonPanelId = BUTTON_PANEL;
		} else {
			buttonPanelId = GEAR_RATIO_BUTTON_PANEL;
		}
		ILayout iLayout = layoutDatabase.getLayout(buttonPanelId);
		FormLayout layout = iLayout.getFormLayout();
		buttonPanel.setLayout(layout);
		CellConstraints cons = new CellConstraints();
		// ------------------------
		// - make ready button -
		// ------------------------
		buttonMakeReady = new TimerButton(null, "keyButShape", TIMER_DELAY_MILLIS);
		buttonPanel.add(buttonMakeReady, cons.xywh(x, 2, 2, 1));
		displayStateReady = new PrintUnitStatusDisplayComponent();
		buttonPanel.add(displayStateReady, cons.xy(x, 4, CellConstraints.CENTER, CellConstraints.TOP));
		x += 2;
		buttonControllerMakeReady = new ButtonControllerMakeReady(buttonMakeReady, multipleSetZeroPositions, displayStateReady);
		// Only collected here; the processor receives it in reconnect.
		machineStateListeners.add(buttonControllerMakeReady.getMachineStateListener());

		// Gangradkompensation
		buttonGearRatioCorrection = new TimerButton(null, "keyButShape", TIMER_DELAY_MILLIS);

		// Both optional buttons and their controllers are always created, even when not added to
		// the panel, because updateI18NResources, reconnect and disconnect use them
		// unconditionally.
		buttonControllerGearRatioCorrection = new ButtonControllerGearRatioCorrection(buttonGearRatioCorrection,
				multipleGearRatioCorrection);
		machineStateListeners.add(buttonControllerGearRatioCorrection.getMachineStateListener());
		// Reset Zylinderwinkel
		buttonResetCylinderCylinderPosition = new TimerButton(null, "keyButShape", TIMER_DELAY_MILLIS);

		buttonControllerResetCylinderCylinderPosition = new ButtonControllerResetCylinderCylinderPosition(
				buttonResetCylinderCylinderPosition, multipleResetCylinderCylinderPosition);
		machineStateListeners.add(buttonControllerResetCylinderCylinderPosition.getMachineStateListener());

		// Bedingte Aufnahme, wenn mindestens eine Einheit mit ungeradzahliger Gangratio vorhanden ist
		if (machine.getMachineUnitRepository().isAtLeastOneMachineUnitUnevenGearRatioCorrection()) {
			// The gear ratio button takes precedence; when it is added, the reset-cylinder button
			// is never shown, whatever the other two flags say.
			buttonPanel.add(buttonGearRatioCorrection, cons.xywh(x, 2, 2, 1));
			x += 2;
			// sonst Reset Zylinderwinkel, nur ohne externe Jobsteuerung
		} else if (!isExternalJobControlSupported && hasAnyComponentCylinderCylinderEnabled) {
			buttonPanel.add(buttonResetCylinderCylinderPosition, cons.xywh(x, 2, 2, 1));
			x += 2;
		}

		// ---------------------------
		// - start presetting button -
		// ---------------------------
		buttonStartPresetting = new TimerButton(null, "keyButShape", TIMER_DELAY_MILLIS);
		buttonPanel.add(buttonStartPresetting, cons.xywh(x, 2, 2, 1));
		// This controller has four registrations: the start command's enabled state, the machine
		// state list, the presetting life cycle and the positioning types property.
		buttonControllerStartPresetting = new ButtonControllerStartPresetting(buttonStartPresetting, multiplePositioningControllers
				.getMultiplePresettingController().getStartMultiplePositioning());
		multiplePositioningControllers.getMultiplePresettingController().getStartMultiplePositioning().getEnabledSupportedListenable()
				.addListener(buttonControllerStartPresetting);
		machineStateListeners.add(buttonControllerStartPresetting);
		multiplePositioningControllers.getMultiplePresettingController().addLifecycleListener(buttonControllerStartPresetting);
		positioningTypesPropertyManager.getListenable().addListener(buttonControllerStartPresetting.getPositioningTypesListener());
		displayStatePositioning = new PrintUnitStatusDisplayComponent();
		buttonPanel.add(displayStatePositioning, cons.xy(x, 4, CellConstraints.CENTER, CellConstraints.TOP));
		// The display starts in PROGRESS; the DisplayControllerPresetting registered next receives
		// the presetting life cycle with this display.
		displayStatePositioning.setDisplayStatus(PrintUnitStatusDisplayComponent.Status.PROGRESS);
		multiplePositioningControllers.getMultiplePresettingController().addLifecycleListener(
				new DisplayControllerPresetting(displayStatePositioning));
		x += 2;

		// ----------------------------
		// - start controlling button -
		// ----------------------------
		buttonStartControlling = new TimerButton(null, "keyButShape", TIMER_DELAY_MILLIS);
		buttonPanel.add(buttonStartControlling, cons.xywh(x, 2, 2, 1));
		// Kept only in a local variable, so it stays reachable only through the listener lists and
		// the presetting life cycle it is added to.
		ButtonControllerStartControlling buttonControllerStartControlling = new ButtonControllerStartControlling(
				buttonStartControlling);
		machineStateListeners.add(buttonControllerStartControlling);
		multiplePositioningControllers.getMultiplePresettingController().addLifecycleListener(buttonControllerStartControlling);
		displayStateControlling = new PrintUnitStatusDisplayComponent();
		buttonPanel.add(displayStateControlling, cons.xy(x, 4, CellConstraints.CENTER, CellConstraints.TOP));
		// Each of the last two status displays is driven by a display controller on the machine
		// state list, not by the presetting life cycle.
		machineStateListeners.add(new DisplayControllerControlling(displayStateControlling));
		x += 2;

		// ------------------------------
		// - finish controlling button -
		// ------------------------------
		buttonFinishControlling = new TimerButton(null, "keyButShape", TIMER_DELAY_MILLIS);
		buttonPanel.add(buttonFinishControlling, cons.xywh(x, 2, 2, 1));
		ButtonControllerFinishControlling buttonControllerFinishControlling = new ButtonControllerFinishControlling(
				buttonFinishControlling);
		machineStateListeners.add(buttonControllerFinishControlling);
		multiplePositioningControllers.getMultiplePresettingController().addLifecycleListener(
				buttonControllerFinishControlling.getMultiplePositioningLifecycleListener());
		displayStatePrintFinish = new PrintUnitStatusDisplayComponent();
		buttonPanel.add(displayStatePrintFinish, cons.xy(x, 4, CellConstraints.CENTER, CellConstraints.TOP));
		machineStateListeners.add(new DisplayControllerFinished(displayStatePrintFinish));
		return buttonPanel;
	}

	/**
	 * Private Mitglieder instantiieren und zu einem Panel zusammenfügen.
	 */
	private void createPositioningTypesSelectionPanel() {
		// Three preferred-size columns, one per positioning type: length, side and traverse from
		// left to right.
		positioningTypesSelectionPanel = new EPanel(new FormLayout("p,p,p", "p"));
		CellConstraints cons = new CellConstraints();
		// Das Panel für die selektierbare Positionierart wird gleich aufgebaut: Icon und Checkbox
		FormLayout singlePositioningLayout = new FormLayout("20px,48px", "40px");
		positioningTypeLengthPanel = new EPanel(singlePositioningLayout);
		positioningTypeLengthCheckBox = new ECheckBox();
		ELabel lengthIconLabel = new ELabel();
		lengthIconLabel.setIcon(IconCache.getIcon("/de/melvelor/touch/bgrdSubLabel_LengthRegister_en.png"));

		positioningTypeLengthPanel.add(lengthIconLabel, cons.xy(1, 1));
		positioningTypeLengthPanel.add(positioningTypeLengthCheckBox, cons.xy(2, 1));

		createControllerForPositioningTypeSelectionComponents(positioningTypeLengthCheckBox, lengthIconLabel,
				PositioningType.MOTOR_POSITIONING_LENGTH);
		// Längenachse als erste Elemente hinzufügen
		positioningTypesSelectionPanel.add(positioningTypeLengthPanel, cons.xy(1, 1, CellConstraints.LEFT, CellConstraints.CENTER));
		// Seite
		positioningTypeSidePanel = new EPanel(singlePositioningLayout);
		positioningTypeSideCheckBox = new ECheckBox();
		ELabel sideIconLabel = new ELabel();
		sideIconLabel.setEnabled(false);
		sideIconLabel.setIcon(IconCache.getIcon("/de/melvelor/touch/bgrdSubLabel_SideRegister_en.png"));
		positioningTypeSidePanel.add(sideIconLabel, cons.xy(1, 1));
		positioningTypeSidePanel.add(positioningTypeSideCheckBox, cons.xy(2, 1));
		// Controller anlegen
		createControllerForPositioningTypeSelectionComponents(positioningTypeSideCheckBox, sideIconLabel,
				PositioningType.MOTOR_POSITIONING_SIDE);
		// Panel hinzufügen
		positioningTypesSelectionPanel.add(positioningTypeSidePanel, cons.xy(2, 1, CellConstraints.LEFT, CellConstraints.CENTER));
		// Traverse
		positioningTypeTraversePanel = new EPanel(singlePositioningLayout);
		positioningTypeTraversebarCheckBox = new ECheckBox();
		ELabel traverseIconLabel = new ELabel();
		traverseIconLabel.setIcon(IconCache.getIcon("/de/melvelor/touch/bgrdSubLabel_Traverse_en.png"));
		positioningTypeTraversePanel.add(traverseIconLabel, cons.xy(1, 1));
		positioningTypeTraversePanel.add(positioningTypeTraversebarCheckBox, cons.xy(2, 1));
		// Controller anlegen
		createControllerForPositioningTypeSelectionComponents(positioningTypeTraversebarCheckBox, traverseIconLabel,
				PositioningType.TRAVERSEBAR_POSITIONING);

		// Hinzufügen in das Selektionspanel
		positioningTypesSelectionPanel.add(positioningTypeTraversePanel, cons.xy(3, 1, CellConstraints.LEFT, CellConstraints.TOP));
	}

	/**
	 * Legt die überwachenden Controller an, benötigt die Elemente der Positionierungsart und ordnet sie dann dieser
	 * Kategorie der Positionierart zu.
	 */
	private void createControllerForPositioningTypeSelectionComponents(JCheckBox checkBox, JLabel label,
			PositioningType positioningType) {
		// Each controller gets four registrations: the positioning types property, the start
		// command's enabled state, the presetting life cycle and the machine state list. The list
		// entry reaches the processor only in reconnect.
		ControllerPositioningTypeSelectionComponents positioningController = new ControllerPositioningTypeSelectionComponents(
				checkBox, label, positioningType, positioningTypesPropertyManager.getChangeable());
		positioningControllers.put(positioningType, positioningController);
		positioningTypesPropertyManager.getListenable().addListener(positioningController.getPositioningTypesListener());
		multiplePositioningControllers.getMultiplePresettingController().getStartMultiplePositioning().getEnabledSupportedListenable()
				.addListener(positioningController.getEnabledSupportedListener());
		multiplePositioningControllers.getMultiplePresettingController().addLifecycleListener(positioningController);
		machineStateListeners.add(positioningController);
	}

	/**
	 * Cells follow the MIDDLE_PANEL layout: the machine state label in row 2, the buttons in row 3
	 * and the last-modified label and value in row 4.
	 */
	private EPanel createMiddlePanel() {
		CellConstraints cons = new CellConstraints();
		EPanel middlePanel = new EPanel();
		ILayout iLayout = layoutDatabase.getLayout(MIDDLE_PANEL);
		FormLayout layout = iLayout.getFormLayout();
		middlePanel.setLayout(layout);
		// --------------------------------------------
		// - machinestate label -
		// --------------------------------------------
		ELabel machineStateLabel = new ELabel();
		middlePanel.add(machineStateLabel, cons.xywh(5, 2, 3, 1, CellConstraints.CENTER, CellConstraints.DEFAULT));
		machineStateLabelController = new JLabelByMachineStateController(machineStateLabel);
		machineStateListeners.add(machineStateLabelController);
		// --------------------------------------------
		// - 'optimum values last modified' label -
		// --------------------------------------------
		labelProcessDataLM = new ELabel();
		labelProcessDataLM.setEnabled(false);
		middlePanel.add(labelProcessDataLM, cons.xywh(4, 4, 3, 1, CellConstraints.RIGHT, CellConstraints.DEFAULT));
		// ----------------------------------------
		// - processData last modified field -
		// ----------------------------------------
		fieldProcessDataLM = new ELabel();
		fieldProcessDataLM.setEnabled(false);
		middlePanel.add(fieldProcessDataLM, cons.xywh(7, 4, 2, 1, CellConstraints.LEFT, CellConstraints.DEFAULT));
		// ----------------------------
		// - optimum values button -
		// ----------------------------
		buttonGood = new EButton();
		middlePanel.add(buttonGood, cons.xywh(4, 3, 5, 1));

		// The controller fills both last-modified labels and is itself on the machine state list.
		buttonControllerGood = new ButtonControllerGood(buttonGood, labelProcessDataLM, fieldProcessDataLM);
		buttonControllerGood.init(productionManager, productionJobGoodAndSaveSetter, jobRepositoriesEnabledSupporteds);
		// Short date and short time in the default locale; updateI18NResources builds a new
		// format, so a locale change is reflected there.
		DateFormat processDataLMDateFormat = DateFormat.getDateTimeInstance(DateFormat.SHORT, DateFormat.SHORT);
		buttonControllerGood.setDateFormat(processDataLMDateFormat);
		machineStateListeners.add(buttonControllerGood.getMachineStateListener());
		// ---------------------------------
		// - Unkonfigurieren Button -
		// ---------------------------------
		buttonUnconfigure = new EButton();
		// With presetting type feedback the unconfigure button covers columns 4 to 5, otherwise
		// columns 5 to 7; the homing button always covers columns 7 to 8.
		if (isPresettingTypeFeedbackActivated) {
			middlePanel.add(buttonUnconfigure, cons.xyw(4, 3, 2));
		} else {
			middlePanel.add(buttonUnconfigure, cons.xyw(5, 3, 3));
		}
		buttonControllerUnconfigure = new ButtonControllerUnconfigure(buttonUnconfigure, productionManager,
				productionJobGoodAndSaveSetter, jobRepositoriesEnabledSupporteds);

		// The unconfigure controller follows the referencing life cycle, and reconnect and
		// disconnect call it directly.
		multiplePositioningControllers.getMultipleReferencingController().addLifecycleListener(buttonControllerUnconfigure);

		// -------------------------------------
		// - 'Referenzieren' -
		// -------------------------------------
		buttonHoming = new EButton();
		middlePanel.add(buttonHoming, cons.xyw(7, 3, 2));

		ButtonControllerStartReferencing controllerStartReferencing = new ButtonControllerStartReferencing(buttonHoming,
				multiplePositioningControllers.getMultipleReferencingController().getStartMultiplePositioning(),
				isPresettingTypeFeedbackActivated);
		machineStateListeners.add(controllerStartReferencing);
		multiplePositioningControllers.getMultipleReferencingController().addLifecycleListener(controllerStartReferencing);
		return middlePanel;
	}

	/**
	 * Every entry in machineStateListeners is attached here, so entries added while the GUI is
	 * built become active only now. updateValues runs last, to match the type selectors and
	 * overview icons to the available positioning types.
	 */
	@Override
	public void reconnect() {
		super.reconnect();
		if (isInitialized()) {
			machineUnitsPanelConnector.connect(-1);
			for (MachineStateListener l : machineStateListeners) {
				abstractMachineStateProcessor.addListener(l);
			}

			// These two registrations are made here rather than in createButtonPanel, and
			// disconnect removes exactly these two again.
			multipleSetZeroPositions.getEnabledSupportedListenable().addListener(buttonControllerMakeReady);
			multiplePositioningControllers.getMultiplePresettingController().addLifecycleListener(buttonControllerMakeReady);
			buttonControllerUnconfigure.reconnect();
			buttonControllerGearRatioCorrection.reconnect();
			buttonControllerResetCylinderCylinderPosition.reconnect();
			jobIntoPreparationController.reconnect();

			updateValues();
		}
	}

	/**
	 * Returns early when not initialized, because the controllers and connector would not exist.
	 * It undoes reconnect's registrations, with the same listener list used for the machine state
	 * processor.
	 */
	@Override
	public void disconnect() {
		super.disconnect();
		if (!isInitialized()) {
			return;
		}
		jobIntoPreparationController.disconnect();
		buttonControllerResetCylinderCylinderPosition.disconnect();
		buttonControllerGearRatioCorrection.disconnect();
		buttonControllerUnconfigure.disconnect();

		machineUnitsPanelConnector.disconnect();

		for (MachineStateListener l : machineStateListeners) {
			abstractMachineStateProcessor.removeListener(l);
		}

		multipleSetZeroPositions.getEnabledSupportedListenable().removeListener(buttonControllerMakeReady);
		multiplePositioningControllers.getMultiplePresettingController().removeLifecycleListener(buttonControllerMakeReady);

	}

	@Override
	protected void updateValues() {
		// Alle sichtbaren Panels für jede verfügbare Positionierart in den Selektionspanels setzen.
		updatePositioningTypeSelectorsVisibility();
		updateOverviewPositioningTypeIconsVisibility();
	}

	/**
	 * Setze das Panel mit den unterstützten Positionierarten passend zu den verfügbaren Positionierarten.
	 */
	private void updatePositioningTypeSelectorsVisibility() {
		// Each type panel is visible only for an available type. With only the length type, size
		// is 1, so the whole selection panel is hidden, since there is nothing to choose.
		Collection<PositioningType> availablePositioningTypes = multiplePositioningControllers.getMultiplePresettingController()
				.getAvailablePositioningTypes();
		positioningTypeLengthPanel.setVisible(availablePositioningTypes.contains(PositioningType.MOTOR_POSITIONING_LENGTH));
		positioningTypeSidePanel.setVisible(availablePositioningTypes.contains(PositioningType.MOTOR_POSITIONING_SIDE));
		positioningTypeTraversePanel.setVisible(availablePositioningTypes.contains(PositioningType.TRAVERSEBAR_POSITIONING));
		// Selektion nur anzeigen, wenn mehr als eine Positionierart verfügbar ist
		positioningTypesSelectionPanel.setVisible(availablePositioningTypes.size() > 1);
	}

	/**
	 * Setzen der Positionierarten-Icons im Status-Titelpanel gemäß der verfügbaren Positionierarten.
	 */
	private void updateOverviewPositioningTypeIconsVisibility() {
		Collection<PositioningType> availablePositioningTypes = multiplePositioningControllers.getMultiplePresettingController()
				.getAvailablePositioningTypes();
		CellConstraints cons = new CellConstraints();
		// Rows are rebuilt from row 2 without gaps; with length and traverse available, length
		// goes to row 2 and traverse to row 3.
		statusTitlePanel.removeAll();
		// Icons lückenlos untereinander anordnen
		int yCoordinate = 2;
		if (availablePositioningTypes.contains(PositioningType.MOTOR_POSITIONING_LENGTH)) {
			statusTitlePanel.add(overviewLengthIconLabel, cons.xy(1, yCoordinate, CellConstraints.RIGHT, CellConstraints.CENTER));
			yCoordinate++;
		}
		if (availablePositioningTypes.contains(PositioningType.MOTOR_POSITIONING_SIDE)) {
			statusTitlePanel.add(overviewSideIconLabel, cons.xy(1, yCoordinate, CellConstraints.RIGHT, CellConstraints.CENTER));
			yCoordinate++;
		}
		if (availablePositioningTypes.contains(PositioningType.TRAVERSEBAR_POSITIONING)) {
			statusTitlePanel.add(overviewTraverseIconLabel, cons.xy(1, yCoordinate, CellConstraints.RIGHT, CellConstraints.CENTER));
		}
	}

	@Override
	protected boolean getFacadeObjects() {
		// The result is only the base class's verdict; none of the lookups below change it.
		boolean isValid = super.getFacadeObjects();

		MachineConvenienceCommands commands = (MachineConvenienceCommands) getInterfaceManager().queryInterface(
				MachineConvenienceCommands.class.getName());
		multipleSetZeroPositions = commands.getMultipleSetZeroPosition();
		// Gangradkompensation
		multipleGearRatioCorrection = commands.getMultipleUnevenGearRatioCorrection();
		// Reset Zylinderwinkel
		multipleResetCylinderCylinderPosition = commands.getMultipleResetCylinderCylinderReference();
		IGlobalControlServiceFacade globalControlServiceFacade = (IGlobalControlServiceFacade) getInterfaceManager().queryInterface(
				IGlobalControlServiceFacade.class.getName());

		// Any nonzero adapter address counts as external job control being supported.
		isExternalJobControlSupported = globalControlServiceFacade.getExternalJobControlProfibusAdapterAddress() != 0;
		// ---------------------------
		// - machine facade -
		// ---------------------------
		machine = (Machine) getInterfaceManager().queryInterface(Machine.class.getName());

		productionManager = (ProductionManager) getInterfaceManager().queryInterface(ProductionManager.class.getName());
		ViewService viewService = (ViewService) getInterfaceManager().queryInterface(ViewService.class.getName());
		jobRepositoriesEnabledSupporteds = viewService.getJobRepositoriesEnabledSupporteds();
		productionJobGoodAndSaveSetter = (ProductionJobGoodAndSaveSetter) getInterfaceManager().queryInterface(
				ProductionJobGoodAndSaveSetter.class.getName());
		// neuen Job in Vorbereitung senden
		jobIntoPreparationDeliverer = (ProductionJobIntoPreparationDeliverer) getInterfaceManager().queryInterface(
				ProductionJobIntoPreparationDeliverer.class.getName());
		printUnitContainerFacade = getProductionJobContext().getPrintUnitContainerFacade();
		MeasurementNetworkBuilder networkBuilder = ((MeasurementNetworkBuilder) getInterfaceManager().queryInterface(
				MeasurementNetworkBuilder.class.getName()));
		// The builder works from the production job context; the result is cast to the complete
		// network type that the overview panel is given.
		measurementNetwork = (CompleteMeasurementNetwork) networkBuilder.buildMeasurementNetwork(getProductionJobContext());
		IBusinessFacadeDelegate businessFacadeDelegate = (IBusinessFacadeDelegate) getInterfaceManager().queryInterface(
				IBusinessFacadeDelegate.NAME);
		isPresettingTypeFeedbackActivated = businessFacadeDelegate.getMachineOptionsFacade().isPresettingTypeFeedbackActivated();
		hasAnyComponentCylinderCylinderEnabled = businessFacadeDelegate.getMachineOptionsFacade()
				.hasAnyComponentCylinderCylinderMeasurement();

		multiplePositioningControllers = (MultiplePositioningControllers) getInterfaceManager().queryInterface(
				MultiplePositioningControllers.class.getName());

		return isValid;
	}

	/**
	 * Sets the texts and tooltips of every button and checkbox; it needs all components from init
	 * and runs at its end.
	 */
	public void updateI18NResources(II18N i18n) {

		buttonMakeReady.setText(i18n.getString("melvelor.register.production.status.prepare.title"));
		buttonMakeReady.setToolTipText(i18n.getString("melvelor.register.production.status.prepare.tooltip"));

		// Gangradkompensation
		buttonGearRatioCorrection.setText(i18n.getString("melvelor.register.production.status.gearratiocorrection.title"));
		buttonGearRatioCorrection.setToolTipText(i18n.getString("melvelor.register.production.status.gearratiocorrection.tooltip"));

		// Reset Zylinderwinkel
		buttonResetCylinderCylinderPosition.setText(i18n.getString("melvelor.register.production.status.resetcylindercylinderposition.title"));
		buttonResetCylinderCylinderPosition.setToolTipText(i18n.getString("melvelor.register.production.status.resetcylindercylinderposition.tooltip"));

		buttonStartPresetting.setText(i18n.getString("melvelor.register.production.status.positioning.title"));
		buttonStartPresetting.setToolTipText(i18n.getString("melvelor.register.production.status.positioning.tooltip"));

		buttonStartControlling.setText(i18n.getString("melvelor.register.production.status.production.title"));
		buttonStartControlling.setToolTipText(i18n.getString("melvelor.register.production.status.production.tooltip"));

		buttonFinishControlling.setText(i18n.getString("melvelor.register.production.status.finish.title"));
		buttonFinishControlling.setToolTipText(i18n.getString("melvelor.register.production.status.finish.tooltip"));

		positioningTypeLengthCheckBox.setToolTipText(i18n.getString("melvelor.register.production.status.positioning.length.tooltip"));
		positioningTypeSideCheckBox.setToolTipText(i18n.getString("melvelor.register.production.status.positioning.side.tooltip"));
		positioningTypeTraversebarCheckBox.setToolTipText(i18n
				.getString("melvelor.register.production.status.positioning.traverse.tooltip"));

		buttonGood.setText(i18n.getString("melvelor.register.production.status.good.title"));
		buttonGood.setToolTipText(i18n.getString("melvelor.register.production.status.good.tooltip"));

		labelProcessDataLM.setText(i18n.getString("melvelor.register.production.status.optimumValuesLastModified"));

		DateFormat processDataLMDateFormat = DateFormat.getDateTimeInstance(DateFormat.SHORT, DateFormat.SHORT);
		buttonControllerGood.setDateFormat(processDataLMDateFormat);
		buttonControllerGood.updateI18NResources();
		// Anhalten, gilt sowohl für Referencing- als auch für Presetting-Controller
		buttonStop.setText(i18n.getString("melvelor.register.production.status.anhalten.title"));
		buttonStop.setToolTipText(i18n.getString("melvelor.register.production.status.anhalten.tooltip"));

		buttonHoming.setText(i18n.getString("melvelor.register.production.status.homing.title"));
		buttonHoming.setToolTipText(i18n.getString("melvelor.register.production.status.homing.tooltip"));
		// Unkonfigurieren
		buttonUnconfigure.setText(i18n.getString("melvelor.register.production.status.finishjob.title"));
		buttonUnconfigure.setToolTipText(i18n.getString("melvelor.register.production.status.finishjob.tooltip"));

		buttonJobIntoPreparation.setText(i18n.getString("melvelor.register.production.status.jobintopreparation.title"));
		buttonJobIntoPreparation.setToolTipText(i18n.getString("melvelor.register.production.status.jobintopreparation.tooltip"));
		// Texte im Zustandslabel setzen
		machineStateLabelController.updateI18NResources(i18n);
	}

	/**
	 * Deregistriert den Controller der Positionierart vom Property, vom Startkommando und vom Life Cycle der
	 * Multi-Positionierung.
	 */
	private void removePositioningTypeListeners(ControllerPositioningTypeSelectionComponents positioningController) {
		// Machine state registration is not undone here; disconnect already removed these
		// controllers from the processor through machineStateListeners.
		positioningTypesPropertyManager.getListenable().removeListener(positioningController.getPositioningTypesListener());
		multiplePositioningControllers.getMultiplePresettingController().getStartMultiplePositioning().getEnabledSupportedListenable()
				.removeListener(positioningController.getEnabledSupportedListener());
		multiplePositioningControllers.getMultiplePresettingController().removeLifecycleListener(positioningController);
	}

	/** Unregister global listeners */
	public void dispose() {
		// disconnect runs first, so machine state listeners and the reconnect-time registrations
		// are removed before the listeners added during building.
		disconnect();
		if (!isInitialized()) {
			return;
		}
		multiplePositioningControllers.getMultiplePresettingController().getStopMultiplePositioning().getEnabledSupportedListenable()
				.removeListener(buttonControllerStop.getStopPresettingEnabledSupportedListener());
		multiplePositioningControllers.getMultipleReferencingController().getStopMultiplePositioning().getEnabledSupportedListenable()
				.removeListener(buttonControllerStop.getStopReferencingEnabledSupportedListener());
		positioningTypesPropertyManager.getListenable().removeListener(buttonControllerStop.getPositioningTypesListener());
		positioningTypesPropertyManager.getListenable().removeListener(buttonControllerStartPresetting.getPositioningTypesListener());
		// All three keys exist, because createPositioningTypesSelectionPanel created a controller
		// for each of these types.
		removePositioningTypeListeners(positioningControllers.get(PositioningType.MOTOR_POSITIONING_LENGTH));
		removePositioningTypeListeners(positioningControllers.get(PositioningType.MOTOR_POSITIONING_SIDE));
		removePositioningTypeListeners(positioningControllers.get(PositioningType.TRAVERSEBAR_POSITIONING));

		buttonControllerGood.dispose();
		unregisterFromPresettingLifeCycleIfRegistered();
	}

	/**
	 * The machine state changes on the thread of its processor; the overview panel's components
	 * are rebuilt on the event thread (built on another one, they fail against the event thread's
	 * layout and the processor's later listeners miss the change).
	 */
	private void rebuildPositioningStatusOverviewPanel() {
		SwingUtilities.invokeLater(new Runnable() {
			@Override
			public void run() {
				// The available types are read when the event thread runs this, not when it is
				// queued.
				positioningStatusOverviewPanel.rebuildPanel(getProductionJobContext(), measurementNetwork, machine,
						multiplePositioningControllers.getMultiplePresettingController().getAvailablePositioningTypes());
			}
		});
	}

	/**
	 * Reagiert vor allem auf die Zustände NotConfigured und Configured.
	 */
	private final MachineStateListener machineStateListener = new MachineStateListener() {

		// Keeps repeated notifications while configured from rebuilding the overview and
		// re-triggering the type controllers; NotConfigured resets it.
		private boolean isInMachineStateConfigured;

		@Override
		public void changeMachineState(MachineState oldMachineState, MachineState newState) {
			// While controlling, the overview is detached from the positioning life cycles; in
			// every other state it is attached, and the guarded methods make repeated calls
			// harmless.
			if (currentState instanceof Controlling) {
				// Während des Regelns die Statusübersicht nicht über den Life Cycle der Positionierung steuern
				unregisterFromPresettingLifeCycleIfRegistered();
			} else {
				registerAtPresettingLifeCycleIfUnregistered();
			}

			if (currentState instanceof NotConfigured) {
				// Das Flag verhindert, dass die Darstellung bei jedem Wechsel im konfigurierten Zustand neu aufgebaut wird
				isInMachineStateConfigured = false;
				// Clearing the icons and rebuilding leaves the overview empty while nothing is
				// configured.
				overviewLengthIconLabel.setIcon(null);
				overviewSideIconLabel.setIcon(null);
				overviewTraverseIconLabel.setIcon(null);
				rebuildPositioningStatusOverviewPanel();
			}
			// Runs only on the first Configured notification after start or after NotConfigured.
			if (currentState instanceof Configured && !this.isInMachineStateConfigured) {
				isInMachineStateConfigured = true;
				overviewLengthIconLabel.setIcon(LENGTH_ICON);
				overviewSideIconLabel.setIcon(SIDE_ICON);
				overviewTraverseIconLabel.setIcon(TRAVERSE_ICON);

				rebuildPositioningStatusOverviewPanel();
				// Triggere über das Property die Controller der einzelnen Positionierarten
				positioningTypesPropertyManager.getChangeable().change(
						multiplePositioningControllers.getMultiplePresettingController().getAvailablePositioningTypes());
			}
		}
	};

	/**
	 * The three overview labels are created in createStatusTitlePanel, placed by
	 * updateOverviewPositioningTypeIconsVisibility and have their icons swapped by the form-level
	 * listener.
	 */
	private ELabel overviewLengthIconLabel;

	private ELabel overviewSideIconLabel;

	private ELabel overviewTraverseIconLabel;

	/**
	 * Verhindert doppelte Registrierung.
	 */
	private void registerAtPresettingLifeCycleIfUnregistered() {
		// The flag guards both life cycles together, so the controller is added to presetting and
		// referencing at the same time or not at all.
		if (!isRegisteredAtPresettingLifeCycle) {
			multiplePositioningControllers.getMultiplePresettingController().addLifecycleListener(
					positioningStatusOverviewController);
			multiplePositioningControllers.getMultipleReferencingController().addLifecycleListener(
					positioningStatusOverviewController);
			isRegisteredAtPresettingLifeCycle = true;
		}
	}

	/**
	 * Verhindert doppeltes Deregistrieren.
	 */
	private void unregisterFromPresettingLifeCycleIfRegistered() {
		// This is also called from dispose, so it must not fail when the controller was already
		// removed during controlling.
		if (isRegisteredAtPresettingLifeCycle) {
			multiplePositioningControllers.getMultiplePresettingController().removeLifecycleListener(
					positioningStatusOverviewController);
			multiplePositioningControllers.getMultipleReferencingController().removeLifecycleListener(
					positioningStatusOverviewController);
			isRegisteredAtPresettingLifeCycle = false;
		}
	}
}
