/*
 * Builds the RGB oscilloscope view of the production form: a navigation and a detail scope panel,
 * four colour-track panels, a side panel with a scope-mode toggle and a zoom spinner, and
 * gate-positioning and mark-movement controls that reconnect places in a shared top button panel.
 * Services are fetched from InterfaceManager when the view is built. reconnect subscribes to
 * machine-state, machine-unit selection, mark-movement and scope-mode sources. Each machine-state
 * or unit change detaches the listeners bound to the old state and then binds them again for the
 * new one. The connected flag, the current machine state, the print unit and the mark-movement
 * state machine are the shared state that the register and unregister methods read; disconnect
 * undoes reconnect, and dispose strips the UI listeners and releases the state machines.
 */
package de.melvelor.register.presentation.form.prod;

import com.jgoodies.forms.layout.CellConstraints;

import de.melvelor.commons.unitsystem.IUnitManager;
import de.melvelor.commons.unitsystem.LengthUnitID;
import de.melvelor.commons.unitsystem.UnitManager;
import de.melvelor.commons.unitsystem.UnitType;
import de.melvelor.framework.layout.ILayout;
import de.melvelor.framework.layout.ILayoutDatabase;
import de.melvelor.loosecoupling.plugin.InterfaceManager;
import de.melvelor.loosecoupling.property.Listenable;
import de.melvelor.register.domain.config.IGlobalControlServiceFacade;
import de.melvelor.register.job.api.JobFacade;
import de.melvelor.register.job.jobmachineunits.IPrintUnitFacade;
import de.melvelor.register.machine.processor.api.measurement.Measurable;
import de.melvelor.register.machine.processor.api.measurement.Measurement;
import de.melvelor.register.machine.processor.api.register.RegisterControl;
import de.melvelor.register.machine.processor.api.register.RegisterControllable;
import de.melvelor.register.machinestate.statecontrol.MachineState;
import de.melvelor.register.machinestate.statecontrol.MachineStateListener;
import de.melvelor.register.machinestate.statecontrol.MachineStateProcessor;
import de.melvelor.register.machinestate.statecontrol.states.Controlling;
import de.melvelor.register.presentation.bean.liveimage.LiveImageLoop;
import de.melvelor.register.presentation.bean.scope.EColorScopePanel;
import de.melvelor.register.presentation.bean.scope.EScopePanel;
import de.melvelor.register.presentation.bean.scope.ScopeColors;
import de.melvelor.register.presentation.bean.scope.ScopePanelContainer;
import de.melvelor.register.presentation.bean.scope.ZoomController;
import de.melvelor.register.presentation.form.prod.rgb.GateCentersFromGateInfo;
import de.melvelor.register.presentation.form.prod.rgb.GateCentersFromGateMovement;
import de.melvelor.register.presentation.form.prod.rgb.ScopeGateCenterModel;
import de.melvelor.register.presentation.form.prod.rgb.ScopeLiveImageModel;
import de.melvelor.register.presentation.form.prod.rgb.ScopePanelActualizer;
import de.melvelor.register.presentation.form.prod.rgb.gatepositioning.model.GatePositioningStateMachine;
import de.melvelor.register.presentation.form.prod.rgb.gatepositioning.view.GatePositioningView;
import de.melvelor.register.presentation.form.prod.rgb.markmovement.model.MarkMovementRepository;
import de.melvelor.register.presentation.form.prod.rgb.markmovement.model.MarkMovementStateMachine;
import de.melvelor.register.presentation.form.prod.rgb.markmovement.view.MarkMovementSelection;
import de.melvelor.register.presentation.form.prod.rgb.markmovement.view.MarkMovementView;
import de.melvelor.register.presentation.machineunitselection.MachineUnitSelectionListenable;
import de.melvelor.register.presentation.machineunitselection.MachineUnitSelectionPlugIn;
import de.melvelor.register.production.ProductionManager;
import de.melvelor.touch.EButton;
import de.melvelor.touch.ELabel;
import de.melvelor.touch.EPanel;
import de.melvelor.touch.EProgressBar;
import de.melvelor.touch.ESpinner;
import de.melvelor.touch.ETextFieldDouble;
import de.melvelor.touch.MelvelorBorderFactory;
import de.melvelor.commons.i18n.II18N;

import java.awt.Container;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.concurrent.atomic.AtomicBoolean;

import javax.swing.SpinnerNumberModel;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

import org.apache.log4j.Logger;

/**
 * Lives in two phases: a constructor builds widgets and models, then reconnect and disconnect
 * attach and detach all external listeners. Both phases may repeat over the view's life.
 */
class RgbView implements LiveImageView {
	
	private static final Logger logger = Logger.getLogger(RgbView.class);

	/**
	 * Keys into the ILayoutDatabase; each one yields a form layout, cell constraints or both for
	 * one sub-panel of the RGB panel.
	 */
	private static final String SCOPE_PANEL = "presentation.form.prod.RegisterForm.RgbPanel";
	private static final String IMAGE_BUTTON_PANEL = "presentation.form.prod.RegisterForm.SidePanel";
	
	private static final String SCOPE_NAVIGATION_PANEL = "presentation.form.prod.RegisterForm.ScopeNavigationPanel";
	private static final String SCOPE_DETAILS_PANEL = "presentation.form.prod.RegisterForm.ScopeDetailsPanel";
	private static final String SCOPE_COLOR_NAVIGATION_PANEL_1 = "presentation.form.prod.RegisterForm.ScopeColorNavigationPanel1";
	private static final String SCOPE_COLOR_NAVIGATION_PANEL_2 = "presentation.form.prod.RegisterForm.ScopeColorNavigationPanel2";
	private static final String SCOPE_COLOR_DETAILS_PANEL_1 = "presentation.form.prod.RegisterForm.ScopeColorDetailsPanel1";
	private static final String SCOPE_COLOR_DETAILS_PANEL_2 = "presentation.form.prod.RegisterForm.ScopeColorDetailsPanel2";

	/**
	 * Bounds and smallest step of the zoom spinner model; ESpinnerZoomNumberModel scales the step
	 * by 2 to 50 depending on the current zoom value.
	 */
	private static final double ZOOM_MINIMUM = 1.0;
	private static final double ZOOM_MAXIMUM = 20.0;
	private static final double ZOOM_MIN_STEPSIZE = 0.1;

	/**
	 * Replaced wholesale in updateI18NResources, so callers must fetch it again after a language
	 * change rather than keep the old reference.
	 */
	private LiveImageViewI18n liveImageViewI18n;

	private EPanel scopePanel;

	/**
	 * Taken from the SCOPE_PANEL layout entry and handed to the host form through
	 * getPanelCellConstraints, so the host decides where scopePanel sits.
	 */
	private CellConstraints scopePanelCellConstraints;

	/**
	 * One colour set is shared by both EScopePanels and the gate positioning view; its change
	 * listenable is subscribed only while connected.
	 */
	private final ScopeColors scopeColors;

	private EScopePanel detailScopePanel;
	private EScopePanel navigationScopePanel;

	private EColorScopePanel navigationColorScopePanel1;
	private EColorScopePanel navigationColorScopePanel2;

	private EColorScopePanel detailColorScopePanel1;
	private EColorScopePanel detailColorScopePanel2;

	/**
	 * Holds all six scope panels so the actualizer, the gate and mark views and the gate-center
	 * model can work on them as one unit.
	 */
	private ScopePanelContainer scopePanelContainer;
	private ScopePanelActualizer scopePanelActualizer;
	
	private EPanel topDisplayButtonPanel;
	private EPanel sidePanel;
	
	/**
	 * Live image and gate center models both push into scopePanelActualizer. The live image model
	 * is fed by the measurement's live image listenable, and the gate center model by live images,
	 * scope points and gate positioning changes.
	 */
	private ScopeLiveImageModel scopeLiveImageModel;
	private ScopeGateCenterModel scopeGateCenterModel;

	private EButton gatePositioningButton;
	/**
	 * Created once and reused for every machine state and print unit; only its inputs and
	 * listeners are swapped in registerGateMovements and unregisterGateMovementsListeners.
	 */
	private GatePositioningStateMachine gatePositioningStateMachine;
	private GatePositioningView gatePositioningView;

	private EButton markMovementButton;
	/**
	 * Exposes a Boolean "mark movement active" listenable that follows whichever state machine the
	 * repository currently selects.
	 */
	private RgbViewMarkMovementActiveAdapter rgbViewMarkMovementActiveAdapter;
	private MarkMovementRepository markMovementRepository;
	private MarkMovementView markMovementView;
	private MarkMovementSelection markMovementSelection;
	private EButton movementApplyButton;
	private ETextFieldDouble markMovementDistance;
	private ELabel markMovementDistanceUnit;
	private EProgressBar markMovementProgressBar;
	
	private EButton changeScopeMode;
	/**
	 * Shared RGB scope-mode flag; the toggle button writes to it and scopeModeRgbEnabledListener
	 * reads it back.
	 */
	private final ChangeScopeModeModel changeScopeModeModel;

	private ZoomController zoomController;
	private ESpinner zoomSpinner;

	private ProductionManager productionManager;
	private IGlobalControlServiceFacade globalControlServiceFacade;
	
	private LiveImageLoop liveImageLoop;
	
	/**
	 * Gates registerModelListeners and unregisterModelListeners: while false they return at once,
	 * so listener callbacks that arrive outside reconnect/disconnect attach nothing to the scopes
	 * or the production manager.
	 */
	private final AtomicBoolean connected = new AtomicBoolean(false);

	private MachineStateProcessor machineStateProcessor;
	
	/**
	 * Last machine state seen by machineStateListener; the unregister methods rely on it still
	 * holding the state whose objects the listeners were attached to.
	 */
	private volatile MachineState currentMachineState;
	private MachineStateListener machineStateListener = new MachineStateListener() {
		@Override
		public void changeMachineState(MachineState oldMachineState, MachineState newMachineState) {
			// Teardown runs before currentMachineState is replaced, because the measurement and
			// register control the listeners hang on are looked up from the old state by
			// print-unit index.
			unregisterGateMovementsListeners(currentMachineState, currentMarkMovementStateMachine);
			unregisterMarkMovementsListeners(currentMachineState, currentMarkMovementStateMachine);
			// Passes oldMachineState explicitly, whereas the two calls above read
			// currentMachineState, which still holds the previous state at this point.
			unregisterModelListeners(oldMachineState);
			// Re-registration must follow this assignment, since registerModelListeners,
			// registerMarkMovements and registerGateMovements all read currentMachineState.
			currentMachineState = newMachineState;
			updateButtonValues();
			registerModelListeners();
			registerMarkMovements();
			registerGateMovements();
		}
	};

	/**
	 * Updated only by markMovementStateMachineListener and cleared in dispose. Null means no state
	 * machine is selected, and the mark-movement register and unregister methods then do nothing.
	 */
	private volatile MarkMovementStateMachine currentMarkMovementStateMachine;
	private Listenable.TransitionListener<MarkMovementStateMachine> markMovementStateMachineListener = new Listenable.TransitionListener<MarkMovementStateMachine>() {

		@Override
		public void changed(MarkMovementStateMachine newMarkMovementStateMachine, MarkMovementStateMachine oldMarkMovementStateMachine) {
			// Unbinds the previous state machine from the measurement and register control of the
			// unchanged machine state before the field switches, so the old machine does not keep
			// receiving AME state or distance commands.
			unregisterMarkMovementsListeners(currentMachineState, currentMarkMovementStateMachine);
			currentMarkMovementStateMachine = newMarkMovementStateMachine;
			registerMarkMovements();
		}

	};

	/**
	 * Selected print unit; null disables gate-movement registration, and the Controlling branch of
	 * registerModelListeners is skipped.
	 */
	private volatile IPrintUnitFacade currentPrintUnitFacade;

	private MachineUnitSelectionListenable machineUnitSelectionListenable;
	private Listenable.Listener<IPrintUnitFacade> machineUnitSelectionListener = new Listenable.Listener<IPrintUnitFacade>() {

		@Override
		public void changed(IPrintUnitFacade printUnitFacade) {
			// Same teardown order as for a machine-state change, but the machine state stays and
			// only the print unit, and so the index used for measurement lookup, changes.
			unregisterGateMovementsListeners(currentMachineState, currentMarkMovementStateMachine);
			unregisterMarkMovementsListeners(currentMachineState, currentMarkMovementStateMachine);
			unregisterModelListeners(currentMachineState);
			currentPrintUnitFacade = printUnitFacade;
			// Asks the repository for the mark-movement state machine of the new unit; this
			// happens after the old listeners are removed and before the new ones are registered.
			markMovementRepository.selectMarkMovementStateMachine(currentPrintUnitFacade);
			registerModelListeners();
			registerMarkMovements();
			registerGateMovements();
			logger.debug(currentPrintUnitFacade);
			// Registration above already ran. With no unit selected the button values are left as
			// they are; when connected, registerModelListeners has just disabled the
			// gate-positioning button, the scope toggle and the zoom spinner through its else
			// branch.
			if (currentPrintUnitFacade == null) {
				return;
			}
			updateButtonValues();
		}

	};

	/**
	 * Job of the last started production; used only to detect that a different job has begun.
	 */
	private JobFacade currentJobFacade;

	private final Listenable.Listener<ProductionManager.ProductionState> productionStateListener = new Listenable.Listener<ProductionManager.ProductionState>() {

		@Override
		public void changed(ProductionManager.ProductionState productionState) {
			// Locks on the view so that two production-state events cannot both see the same old
			// job and clear the repository twice.
			synchronized (RgbView.this) {
				if (productionState instanceof ProductionManager.ProductionStateStarted) {
					ProductionManager.ProductionStateStarted started = (ProductionManager.ProductionStateStarted) productionState;
					JobFacade productionJobFacade = started.getProductionJob();
					// A start with no previous job, or with a job whose id differs, counts as a
					// new job. A restart of the same job keeps the mark movements and zoom.
					if (currentJobFacade == null || currentJobFacade.getJob().getId() != productionJobFacade.getJob().getId()) {
						markMovementRepository.clear();
						currentJobFacade = productionJobFacade;
						// Resets only the controller; the spinner model keeps whatever value it
						// showed before.
						zoomController.setDefaultZoomFactor();
					}
				}
			}
		}

	};

	
	/**
	 * Shared by both constructors: sets up the i18n holder that updateI18NResources later
	 * replaces, and looks up the live image loop, production manager, machine state processor,
	 * production unit-selection listenable and global control facade by name from
	 * InterfaceManager.
	 */
	private void construct() {
		this.liveImageViewI18n = new LiveImageViewI18nImpl("",
				"",
				"",
				"");

		// Each lookup is cast straight to its interface type; the objects are kept for the whole
		// lifetime of the view.
		this.liveImageLoop = (LiveImageLoop) InterfaceManager.getInstance().queryInterface(LiveImageLoop.class.getName());
		this.productionManager = (ProductionManager) InterfaceManager.getInstance().queryInterface(ProductionManager.class.getName());
		this.machineStateProcessor = (MachineStateProcessor) InterfaceManager.getInstance().queryInterface(MachineStateProcessor.class.getName());
		this.machineUnitSelectionListenable = (MachineUnitSelectionListenable) InterfaceManager.getInstance()
				.queryInterface(MachineUnitSelectionPlugIn.ContextProduction.PRODUCTION_LISTENABLE.toString());
		this.globalControlServiceFacade =
				(IGlobalControlServiceFacade) InterfaceManager.getInstance().queryInterface(IGlobalControlServiceFacade.class.getName());

	}
	
	/**
	 * Places the six scope panels directly into the given form at fixed JGoodies cells, encoded as
	 * "column,row,colSpan,rowSpan[,hAlign,vAlign]". The two large scopes fill their cells in rows
	 * 2 and 4; the colour tracks use rows 6 to 12.
	 */
	protected RgbView(Container form, ChangeScopeModeModel changeScopeModeModel) {

		this.changeScopeModeModel = changeScopeModeModel;

		construct();

		// Farben
		this.scopeColors = new ScopeColors();

		// Scopes
		this.navigationScopePanel = new EScopePanel(this.scopeColors);
		form.add(this.navigationScopePanel, new CellConstraints("2,2,1,1,fill,fill"));

		this.detailScopePanel = new EScopePanel(this.scopeColors);
		form.add(this.detailScopePanel, new CellConstraints("2,4,1,1,fill,fill"));

		// The navigation tracks are stacked track 2 above track 1, while the detail tracks below
		// them are stacked track 1 above track 2.
		this.navigationColorScopePanel2 = new EColorScopePanel(EColorScopePanel.Track.IMAGETRACK_2, true);
		form.add(this.navigationColorScopePanel2, new CellConstraints("2,6,1,1"));
		this.navigationColorScopePanel1 = new EColorScopePanel(EColorScopePanel.Track.IMAGETRACK_1, false);
		form.add(this.navigationColorScopePanel1, new CellConstraints("2,8,1,1"));

		this.detailColorScopePanel1 = new EColorScopePanel(EColorScopePanel.Track.IMAGETRACK_1, false);
		form.add(this.detailColorScopePanel1, new CellConstraints("2,10,1,1"));
		this.detailColorScopePanel2 = new EColorScopePanel(EColorScopePanel.Track.IMAGETRACK_2, true);
		form.add(this.detailColorScopePanel2, new CellConstraints("2,12,1,1"));

		
	}
	
	/**
	 * Main constructor: builds the panels, wires the model chain container → actualizer → live
	 * image, gate center and zoom models, creates the gate and mark movement views, and lays
	 * everything out from layoutDatabase. No external listener is attached until reconnect.
	 */
	public RgbView(ILayoutDatabase layoutDatabase, ChangeScopeModeModel changeScopeModeModel, EPanel topDisplayButtonPanel) {

		this.changeScopeModeModel = changeScopeModeModel;
		this.topDisplayButtonPanel = topDisplayButtonPanel;
		
		construct();

		// Farben
		this.scopeColors = new ScopeColors();

		// Scopes
		this.navigationScopePanel = new EScopePanel(this.scopeColors);
		// Only the two large scope panels get the content border; the colour-track panels are
		// added without one.
		this.navigationScopePanel.setBorder(MelvelorBorderFactory.createContentPanelBorder(1, 1, 1, 1));
		
		this.navigationColorScopePanel1 = new EColorScopePanel(EColorScopePanel.Track.IMAGETRACK_1, false);
		this.navigationColorScopePanel2 = new EColorScopePanel(EColorScopePanel.Track.IMAGETRACK_2, true);		

		this.detailScopePanel = new EScopePanel(this.scopeColors);		
		this.detailScopePanel.setBorder(MelvelorBorderFactory.createContentPanelBorder(1, 1, 1, 1));

		this.detailColorScopePanel1 = new EColorScopePanel(EColorScopePanel.Track.IMAGETRACK_1, false);
		this.detailColorScopePanel2 = new EColorScopePanel(EColorScopePanel.Track.IMAGETRACK_2, true);

		// The container must exist before the actualizer, the views and the models, which all
		// receive it or the actualizer in their constructors.
		this.scopePanelContainer = new ScopePanelContainer(this.detailScopePanel, this.navigationScopePanel,
				this.navigationColorScopePanel1, this.navigationColorScopePanel2, this.detailColorScopePanel1,
				this.detailColorScopePanel2);
		this.scopePanelActualizer = new ScopePanelActualizer(this.scopePanelContainer);
		this.scopeLiveImageModel = new ScopeLiveImageModel(this.scopePanelActualizer);
		// Gate centers come from two sources, the gate info of live images and the gate movement
		// of the positioning state machine; both are subscribed in registerGateMovements and
		// reconnect.
		this.scopeGateCenterModel = new ScopeGateCenterModel(this.scopePanelActualizer,
				new GateCentersFromGateInfo(),
				new GateCentersFromGateMovement());
		
		this.sidePanel = new EPanel();
		// The same IMAGE_BUTTON_PANEL entry is used twice: its form layout here for the side
		// panel's own cells, and its cell constraints further down to place the side panel inside
		// scopePanel.
		ILayout layout = layoutDatabase.getLayout(IMAGE_BUTTON_PANEL);
		this.sidePanel.setLayout(layout.getFormLayout());
		// One apply button is shared by GatePositioningView and MarkMovementView, so both movement
		// modes confirm through the same control.
		this.movementApplyButton = new EButton("skeyButIcon_Acknowledge", "skeyButShape");
		this.gatePositioningButton = new EButton("skeyButIcon_ActivateShiftTimeSlot", "skeyButShape");
		this.gatePositioningStateMachine = new GatePositioningStateMachine();
		this.gatePositioningView = new GatePositioningView(this.scopePanelContainer, this.gatePositioningButton,
				this.movementApplyButton, this.scopeColors);
		this.markMovementButton = new EButton("skeyButIcon_ActivateMarkMovement", "skeyButShape");
		this.markMovementProgressBar = new EProgressBar();
		this.markMovementDistance = new ETextFieldDouble(0);
		this.markMovementDistanceUnit = new ELabel();
		this.markMovementRepository = new MarkMovementRepository();
		// The adapter listens to the repository's state-machine listenable, so its active flag
		// follows the selected machine once connect is called in reconnect.
		this.rgbViewMarkMovementActiveAdapter = new RgbViewMarkMovementActiveAdapter(this.markMovementRepository.getMarkMovementStateMachineListenable());
		this.markMovementView = new MarkMovementView(this.scopePanelContainer, this.markMovementButton,
				this.movementApplyButton, this.markMovementProgressBar, this.markMovementDistance,
				this.markMovementDistanceUnit);
		this.markMovementSelection = new MarkMovementSelection(this.markMovementView);
		// Starts without an icon; its text and tooltip are set in updateI18NResources.
		this.changeScopeMode = new EButton(null, "skeyButShape");
		this.changeScopeMode.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent e) {
				// Writes the inverse of the current selection into the shared model rather than
				// toggling the button itself; the button's selected flag and the scopes' RGB mode
				// are then set by scopeModeRgbEnabledListener, which listens to that model.
				changeScopeModeModel.setScopeModeRgbSelected(!changeScopeMode.isSelected());
			}
		});

		// Zoom acts on the actualizer, so a zoom change reaches every scope panel in the
		// container.
		this.zoomController = new ZoomController(this.scopePanelActualizer);
		this.zoomController.setDefaultZoomFactor();
		this.zoomSpinner = new ESpinner();
		// The spinner starts at the controller's default factor and is bounded to 1.0 to 20.0 by
		// ESpinnerZoomNumberModel.
		this.zoomSpinner.setModel(new ESpinnerZoomNumberModel(this.zoomController.getDefaultZoomFactor()));
		this.zoomSpinner.addChangeListener(new ChangeListener() {
			@Override
			public void stateChanged(ChangeEvent e) {
				// The cast holds because the spinner model only produces Double values (or null,
				// which the spinner does not set as a value).
				zoomController.setZoom((Double) zoomSpinner.getValue());
			}
		});
		
		// Buttons hinzufuegen
		this.sidePanel.add(this.changeScopeMode, new CellConstraints(2, 2));
		this.sidePanel.add(this.zoomSpinner, new CellConstraints(2, 4));
		this.sidePanel.setBorder(MelvelorBorderFactory.createContentPanelBorder(1, 1, 1, 1));
		
		// Outer panel returned by getPanel; its layout and its own placement in the host form both
		// come from the SCOPE_PANEL entry.
		this.scopePanel = new EPanel();
		layout = layoutDatabase.getLayout(SCOPE_PANEL);
		this.scopePanelCellConstraints = layout.getCellConstraints();
		scopePanel.setLayout(layout.getFormLayout());

		layout = layoutDatabase.getLayout(SCOPE_NAVIGATION_PANEL);
		scopePanel.add(this.navigationScopePanel, layout.getCellConstraints());
		layout = layoutDatabase.getLayout(SCOPE_COLOR_NAVIGATION_PANEL_1);
		scopePanel.add(this.navigationColorScopePanel1, layout.getCellConstraints());
		layout = layoutDatabase.getLayout(SCOPE_COLOR_NAVIGATION_PANEL_2);
		scopePanel.add(this.navigationColorScopePanel2, layout.getCellConstraints());

		layout = layoutDatabase.getLayout(SCOPE_DETAILS_PANEL);
		scopePanel.add(this.detailScopePanel, layout.getCellConstraints());
		layout = layoutDatabase.getLayout(SCOPE_COLOR_DETAILS_PANEL_1);
		scopePanel.add(this.detailColorScopePanel1, layout.getCellConstraints());
		layout = layoutDatabase.getLayout(SCOPE_COLOR_DETAILS_PANEL_2);
		scopePanel.add(this.detailColorScopePanel2, layout.getCellConstraints());

		// The side panel, holding the scope toggle and the zoom spinner, goes into the same
		// scopePanel at the cell given by the IMAGE_BUTTON_PANEL entry.
		layout = layoutDatabase.getLayout(IMAGE_BUTTON_PANEL);
		scopePanel.add(this.sidePanel, layout.getCellConstraints());

	}

	@Override
	public EPanel getPanel() {
		return this.scopePanel;
	}

	@Override
	public EPanel getButtonPanel() {
		return this.sidePanel;
	}

	/**
	 * Placement of scopePanel in the host form, as read from the SCOPE_PANEL layout entry in the
	 * constructor.
	 */
	@Override
	public CellConstraints getPanelCellConstraints() {
		return this.scopePanelCellConstraints;
	}

	/**
	 * Delegates to the adapter, so subscribers see activity of whichever mark-movement state
	 * machine is currently selected.
	 */
	@Override
	public Listenable<Boolean> getMarkMovementActiveListenable() {
		return this.rgbViewMarkMovementActiveAdapter.getActiveListenable();
	}

	@Override
	public Listenable<Boolean> getGateMovementActiveListenable() {
		return this.gatePositioningStateMachine.getActiveListenable();
	}

	/**
	 * Returns the holder current at call time; updateI18NResources swaps in a new instance on
	 * every language update.
	 */
	@Override
	public LiveImageViewI18n getLiveImageViewI18n() {
		return this.liveImageViewI18n;
	}

	/**
	 * Sets tooltips and texts for all scope panels, buttons and the spinner, reformats the
	 * mark-movement distance field for the current length unit, and rebuilds the gate-position
	 * text holder.
	 */
	@Override
	public void updateI18NResources(II18N i18n) {
		this.navigationScopePanel.setToolTipText(i18n.getString("melvelor.register.production.oscilogram.navigationscope.tooltip"));
		this.detailScopePanel.setToolTipText(i18n.getString("melvelor.register.production.oscilogram.detailscope.tooltip"));
		this.navigationColorScopePanel1.setToolTipText(i18n
				.getString("melvelor.register.production.oscilogram.navigationcolorscope1.tooltip"));
		this.navigationColorScopePanel2.setToolTipText(i18n
				.getString("melvelor.register.production.oscilogram.navigationcolorscope2.tooltip"));
		this.detailColorScopePanel1.setToolTipText(i18n.getString("melvelor.register.production.oscilogram.detailcolorscope1.tooltip"));
		this.detailColorScopePanel2.setToolTipText(i18n.getString("melvelor.register.production.oscilogram.detailcolorscope2.tooltip"));
		
		this.zoomSpinner.setTitle(i18n.getString("melvelor.register.production.oscilogram.zoom"));
		this.zoomSpinner.setToolTipText(i18n.getString("melvelor.register.production.oscilogram.zoom.tooltip"));
		this.zoomSpinner.setUnit(i18n.getString("melvelor.register.production.oscilogram.zoomfactor"));

		this.gatePositioningButton.setToolTipText(i18n.getString("melvelor.register.production.oscilogram.torverlegung.tooltip"));
		this.markMovementButton.setToolTipText(i18n.getString("melvelor.register.production.oscilogram.markenverlegung.tooltip"));
		// Reads the length unit at call time; a unit change therefore reaches the distance field
		// only on the next i18n update.
		IUnitManager unitManager = UnitManager.getInstance();
		LengthUnitID lengthUnitId = (LengthUnitID) unitManager.getCurrentUnitId(UnitType.LENGTH);
		// With millimetres the distance is shown without decimals, e.g. 12; with any other length
		// unit two decimals are shown, e.g. 0.47.
		this.markMovementDistance.setFractionDigits(lengthUnitId == LengthUnitID.MM ? 0 : 2);
		String unitLength = i18n.getString(unitManager.getUnitI18nKey(UnitType.LENGTH));
		this.markMovementDistanceUnit.setText(unitLength);

		this.changeScopeMode.setText(i18n.getString("melvelor.register.production.oscilogram.rgb"));
		this.changeScopeMode.setToolTipText(i18n.getString("melvelor.register.production.oscilogram.rgb.tooltip"));
		
		// A new holder is created rather than updated, so getLiveImageViewI18n returns the
		// translated gate-position labels from now on.
		this.liveImageViewI18n = new LiveImageViewI18nImpl(i18n.getString("melvelor.register.production.oscilogram.torposition"),
				i18n.getString("melvelor.register.production.oscilogram.torposition.tooltip"),
				i18n.getString("melvelor.register.production.oscilogram.torpositionperimpression"),
				i18n.getString("melvelor.register.production.oscilogram.torpositionperimpression.tooltip"));

	}

	/**
	 * Applies the mode to the two large scopes only; the colour-track panels are left untouched.
	 */
	public void setRgbDisplayMode(boolean isRgbDisplayMode) {
		this.detailScopePanel.setRgbDisplayMode(isRgbDisplayMode);
		this.navigationScopePanel.setRgbDisplayMode(isRgbDisplayMode);
	}

	/**
	 * Methode zum Registrieren von Modelllistenern, die den Anzeigeelementen ein aktuelles
	 * Aussehen geben.
	 * Hierzu gehoeren:
	 * - der Liveimage-Listener
	 * - die Listener, die auf Änderungen des Messmodus reagieren
	 * - die Listener fuer Scope-Farben und Produktionsstatus
	 */
	private void registerModelListeners() {
		// Must run after currentMachineState and currentPrintUnitFacade are set, since it attaches
		// to the measurement of that unit in that state; unregisterModelListeners must be given
		// the same state to undo it.
		logger.info("registerModelListeners");
		if (!this.connected.get()) {
			return;
		}

		// The container is reconnected on every registration and disconnected in
		// unregisterModelListeners, so the two calls must stay paired.
		this.scopePanelContainer.reconnect();

		// scopeColors
		this.scopeColors.getScopeColorsChangedListenable().addListener(
				this.navigationScopePanel.getScopeColorsChangedListener());
		this.scopeColors.getScopeColorsChangedListenable().addListener(
				this.detailScopePanel.getScopeColorsChangedListener());

		this.productionManager.getProductionStateListenable().addListener(this.productionStateListener);

		// Measuring-method and live image listeners are attached only in a Controlling state with
		// a selected unit; in any other case the scope controls are disabled below.
		if (this.currentMachineState instanceof Controlling && this.currentPrintUnitFacade != null) {
			this.currentPrintUnitFacade.getMeasuringMethodProperty().getMeasuringMethodListenable()
					.addListener(this.scopePanelActualizer.getDrawPulseMeasuringMethodListener());
			this.currentPrintUnitFacade.getMeasuringMethodProperty().getMeasuringMethodListenable()
					.addListener(this.scopePanelActualizer.getSecondTrackEnablingMeasuringMethodListener());

			// A Controlling state that is not Measurable, or that has no measurement for this
			// unit's index, gets the measuring-method listeners but no live image.
			if (this.currentMachineState instanceof Measurable) {
				Measurable measurable = (Measurable) this.currentMachineState;
				Measurement measurement = measurable.getMeasurement(this.currentPrintUnitFacade.getIndex());
				if (measurement != null) {
					logger.info("registering measurement " + measurement.getIndex());
					// The unit is added to the live image loop before the listener subscribes;
					// unregisterModelListeners reverses this, removing the listener first and the
					// unit after.
					this.liveImageLoop.addPrintUnit(this.currentPrintUnitFacade);
					measurement.getFeedback().getLiveImageListenable().addListener(this.scopeLiveImageModel.getLiveImageListener());
				}
			}
		} else {
			// Disables the controls that updateButtonValues enables again only when the machine is
			// Controlling with a selectable unit.
			this.gatePositioningButton.setEnabled(false);
			this.changeScopeMode.setEnabled(false);
			this.zoomSpinner.setEnabled(false);
		}
	}
	
	/**
	 * Takes the state explicitly so a caller can detach from the state the listeners were
	 * registered with even after a transition has started.
	 */
	private void unregisterModelListeners(MachineState machineState) {
		logger.info("unregisterModelListeners");
		// Returns before clearing the live image or disconnecting the container, so disconnect
		// must call this while connected is still true.
		if (!this.connected.get()) {
			return;
		}

		// scopeColors
		this.scopeColors.getScopeColorsChangedListenable().removeListener(
				this.navigationScopePanel.getScopeColorsChangedListener());
		this.scopeColors.getScopeColorsChangedListenable().removeListener(
				this.detailScopePanel.getScopeColorsChangedListener());

		this.productionManager.getProductionStateListenable().removeListener(this.productionStateListener);

		// Mirrors the register branch using the given state but the current print unit; a unit
		// change must therefore run this before currentPrintUnitFacade is replaced.
		if (machineState instanceof Controlling && this.currentPrintUnitFacade != null) {
			this.currentPrintUnitFacade.getMeasuringMethodProperty().getMeasuringMethodListenable()
					.removeListener(this.scopePanelActualizer.getDrawPulseMeasuringMethodListener());
			this.currentPrintUnitFacade.getMeasuringMethodProperty().getMeasuringMethodListenable()
					.removeListener(this.scopePanelActualizer.getSecondTrackEnablingMeasuringMethodListener());

			if (machineState instanceof Measurable) {
				Measurable measurable = (Measurable) machineState;
				Measurement measurement = measurable.getMeasurement(this.currentPrintUnitFacade.getIndex());
				if (measurement != null) {
					logger.info("unregistering measurement " + measurement.getIndex());
					measurement.getFeedback().getLiveImageListenable().removeListener(this.scopeLiveImageModel.getLiveImageListener());
					this.liveImageLoop.removePrintUnit(this.currentPrintUnitFacade);
				}
			}
		}
		// Runs for every state, so leaving any state clears the displayed live image before the
		// container is disconnected.
		this.scopeLiveImageModel.resetLiveImage();
		this.scopePanelContainer.disconnect();

	}

	/**
	 * Binds the selected mark-movement state machine to the global mark-movement-enabled flag, the
	 * gate positioning activity, the measurement's AME state and the register control's distance
	 * command.
	 */
	private void registerMarkMovements() {
		// No state machine selected: nothing to bind, and unregisterMarkMovementsListeners
		// likewise returns for null.
		if (this.currentMarkMovementStateMachine == null) {
			return;
		}
		// Listening to gate positioning activity lets the mark-movement machine react while a gate
		// movement is active; registerGateMovements adds the reverse link.
		this.globalControlServiceFacade.getMarkMovementEnabledListenable().addListener(
				this.currentMarkMovementStateMachine.getMarkMovementSupportedListener());
		this.gatePositioningStateMachine.getActiveListenable().addListener(
				this.currentMarkMovementStateMachine.getGateMovementActiveListener());

		// Live image availability is set from whether this unit has a measurement; a state that is
		// not Measurable leaves the flag as it was.
		if (this.currentMachineState instanceof Measurable) {
			Measurable measurable = (Measurable) this.currentMachineState;
			Measurement measurement = measurable.getMeasurement(this.currentPrintUnitFacade.getIndex());
			// Set before the AME listener is added, so the machine knows whether a live image
			// exists when the first AME state arrives.
			this.currentMarkMovementStateMachine.setLiveImageAvailable(measurement != null);
			if (measurement != null) {
				measurement.getFeedback().getAmeStateListenable()
				.addListener(this.currentMarkMovementStateMachine.getAmeStateListener());
			}
		}
		// Takes the distance command from the length control channel of this unit's register
		// control; without a register control the machine keeps no distance command.
		if (this.currentMachineState instanceof RegisterControllable) {
			RegisterControllable registerControllable = (RegisterControllable) this.currentMachineState;
			RegisterControl registerControl = registerControllable.getRegisterControl(this.currentPrintUnitFacade.getIndex());
			if (registerControl != null) {
				this.currentMarkMovementStateMachine.setDistanceCommand(registerControl.getControlChannelLength().getCommands()
						.getDistanceCommand());
			}
		}
	}

	/**
	 * Called with the previous state and machine while fields may already be changing; it first
	 * cancels any edit in progress, then undoes the register control, AME, gate-activity and
	 * enabled links.
	 */
	private void unregisterMarkMovementsListeners(MachineState machineState, MarkMovementStateMachine markMovementStateMachine) {
		if (markMovementStateMachine == null) {
			return;
		}

		// Cancelling first means an unfinished mark movement is dropped instead of being applied
		// against a different state or unit.
		markMovementStateMachine.cancelIfEditable();
		if (machineState instanceof RegisterControllable) {
			RegisterControllable registerControllable = (RegisterControllable) machineState;
			RegisterControl registerControl = registerControllable.getRegisterControl(this.currentPrintUnitFacade.getIndex());
			if (registerControl != null) {
				markMovementStateMachine.unsetDistanceCommand();
			}
		}
		if (machineState instanceof Measurable) {
			Measurable measurable = (Measurable) machineState;
			Measurement measurement = measurable.getMeasurement(this.currentPrintUnitFacade.getIndex());
			if (measurement != null) {
				measurement.getFeedback().getAmeStateListenable().removeListener(markMovementStateMachine.getAmeStateListener());
			}
		}

		this.gatePositioningStateMachine.getActiveListenable()
				.removeListener(markMovementStateMachine.getGateMovementActiveListener());
		this.globalControlServiceFacade.getMarkMovementEnabledListenable().removeListener(
				this.currentMarkMovementStateMachine.getMarkMovementSupportedListener());

		// Clears the enabled and supported flags so a machine that is selected again starts from
		// its reset values until new events arrive.
		markMovementStateMachine.resetEnabledSupported();
	}

	/**
	 * Needs a selected unit because the channel activation and every lookup below depend on its
	 * configuration and index.
	 */
	private void registerGateMovements() {
		if (this.currentPrintUnitFacade == null) {
			return;
		}

		// Whether the length and side channels are active comes from the unit's configuration, not
		// from the machine state, so it is refreshed on every registration.
		this.gatePositioningStateMachine.setLengthChannelActive(currentPrintUnitFacade.getConfigurationLength()
				.getRegisterControlConfiguration().isActive());
		this.gatePositioningStateMachine.setSideChannelActive(currentPrintUnitFacade.getConfigurationSide()
				.getRegisterControlConfiguration().isActive());

		// Reverse link of the one in registerMarkMovements: the gate positioning machine hears
		// when a mark movement becomes active.
		if (this.currentMarkMovementStateMachine != null) {
			this.currentMarkMovementStateMachine.getActiveListenable().addListener(
					this.gatePositioningStateMachine.getMarkMovementActiveListener());
		}

		// Everything that needs a live image or the zero-position command is bound only when the
		// state has a measurement for this unit's index.
		if (this.currentMachineState instanceof Measurable) {
			Measurable measurable = (Measurable) this.currentMachineState;
			Measurement measurement = measurable.getMeasurement(this.currentPrintUnitFacade.getIndex());
			if (measurement != null) {
				this.gatePositioningStateMachine.setCommandParameter(measurement.getCommands()
						.getSetDistanceZeroPositionToFirstMark());
				this.gatePositioningStateMachine.setLiveImageAvailable(true);
				this.gatePositioningStateMachine.setLiveImageListenable(measurement.getFeedback().getLiveImageListenable());
				measurement.getFeedback().getAmeStateListenable()
						.addListener(this.gatePositioningStateMachine.getAmeStateListener());
				measurement.getFeedback().getLiveImageListenable()
						.addListener(this.scopeGateCenterModel.getLiveImageListener());

				// The second argument is passed to this listenable's addListener as false; scope
				// points then feed the gate center model.
				this.scopePanelContainer.getScopePointListenable().addListener(this.scopeGateCenterModel.getScopePointListener(), false);
			}
		}
		// Controller-state listeners on both the length and the side channel keep the gate
		// positioning machine informed while register control is running.
		if (this.currentMachineState instanceof RegisterControllable) {
			RegisterControllable registerControllable = (RegisterControllable) this.currentMachineState;
			RegisterControl registerControl = registerControllable.getRegisterControl(this.currentPrintUnitFacade.getIndex());
			if (registerControl != null) {
				registerControl.getControlChannelLength().getControllerStateListenable()
						.addListener(this.gatePositioningStateMachine.getLengthChannelControllerStateListener());
				registerControl.getControlChannelSide().getControllerStateListenable()
						.addListener(this.gatePositioningStateMachine.getSideChannelControllerStateListener());
			}
		}
	}

	/**
	 * Detaches the gate positioning machine from the measurement and register control of the given
	 * state, then resets its inputs; it uses the current print unit's index, so it must run before
	 * the unit field changes.
	 */
	private void unregisterGateMovementsListeners(MachineState machineState, MarkMovementStateMachine markMovementStateMachine) {
		if (this.currentPrintUnitFacade == null) {
			return;
		}

		// Edit cancellation and input resets happen even for states without a measurement or
		// register control.
		this.gatePositioningStateMachine.cancelIfEditable();
		this.gatePositioningStateMachine.unsetDistanceZeroPositionToFirstMark();
		this.gatePositioningStateMachine.setLiveImageAvailable(false);
		this.gatePositioningStateMachine.setLiveImageListenable(null);

		if (machineState instanceof RegisterControllable) {
			RegisterControllable registerControllable = (RegisterControllable) machineState;
			RegisterControl registerControl = registerControllable.getRegisterControl(this.currentPrintUnitFacade.getIndex());
			if (registerControl != null) {
				registerControl.getControlChannelLength().getControllerStateListenable()
						.removeListener(this.gatePositioningStateMachine.getLengthChannelControllerStateListener());
				registerControl.getControlChannelSide().getControllerStateListenable()
						.removeListener(this.gatePositioningStateMachine.getSideChannelControllerStateListener());
			}
		}
		if (machineState instanceof Measurable) {
			Measurable measurable = (Measurable) machineState;
			Measurement measurement = measurable.getMeasurement(this.currentPrintUnitFacade.getIndex());
			if (measurement != null) {
				measurement.getFeedback().getAmeStateListenable().removeListener(this.gatePositioningStateMachine.getAmeStateListener());
				measurement.getFeedback().getLiveImageListenable()
						.removeListener(this.scopeGateCenterModel.getLiveImageListener());
				this.scopePanelContainer.getScopePointListenable().removeListener(this.scopeGateCenterModel.getScopePointListener());
			}
		}

		// Removes the mark-movement activity link from the given machine, which may already differ
		// from currentMarkMovementStateMachine.
		if (markMovementStateMachine != null) {
			markMovementStateMachine.getActiveListenable().removeListener(
					this.gatePositioningStateMachine.getMarkMovementActiveListener());
		}

		// Resets the enabled and supported flags so the next registration starts from a known
		// state.
		this.gatePositioningStateMachine.resetEnabledSupported();
	}

	
	
	
	/**
	 * Marks the view connected first so that registerModelListeners, reached through the listeners
	 * added below, does not return early.
	 */
	@Override
	public void reconnect() {
		this.connected.set(true);
		
		// Puts the movement widgets into the shared top panel in columns 2 to 12 of row 2;
		// disconnect removes the same six widgets.
		this.topDisplayButtonPanel.add(this.markMovementProgressBar,  new CellConstraints(2, 2));
		this.topDisplayButtonPanel.add(this.markMovementDistance,  new CellConstraints(4, 2));
		this.topDisplayButtonPanel.add(this.markMovementDistanceUnit,  new CellConstraints(6, 2));
		this.topDisplayButtonPanel.add(this.gatePositioningButton,  new CellConstraints(8, 2));
		this.topDisplayButtonPanel.add(this.markMovementButton,  new CellConstraints(10, 2));
		this.topDisplayButtonPanel.add(this.movementApplyButton,  new CellConstraints(12, 2));

		this.topDisplayButtonPanel.setVisible(true);
		
		// The selection view subscribes before markMovementStateMachineListener, so it sees a
		// state-machine change before this view re-registers the movement listeners.
		this.markMovementRepository.getMarkMovementStateMachineListenable().addListener(
				this.markMovementSelection.getMarkMovementStateMachineListener());
		this.markMovementRepository.getMarkMovementStateMachineListenable().addListener(this.markMovementStateMachineListener);
		this.rgbViewMarkMovementActiveAdapter.connect();
		
		// The gate view is connected to the state machine before the gate center model observes
		// it.
		this.gatePositioningView.reconnect(this.gatePositioningStateMachine);
		this.gatePositioningStateMachine.addObserver(this.scopeGateCenterModel.getGatePositioningListener());
		
		// Machine-state and unit-selection listeners are added last, after everything they drive
		// is wired.
		this.machineStateProcessor.addListener(this.machineStateListener);
		this.machineUnitSelectionListenable.getListenable().addListener(this.machineUnitSelectionListener);
		this.changeScopeModeModel.getScopeModeRgbEnabledListenable().addListener(this.scopeModeRgbEnabledListener);
		
	}

	/**
	 * Undoes reconnect in roughly reverse order; a second call returns at once because connected
	 * is already false.
	 */
	@Override
	public void disconnect() {
		if (!this.connected.get()) {
			return;
		}
		// The scope-mode listener is removed first, so a mode change during teardown no longer
		// reaches the button.
		this.changeScopeModeModel.getScopeModeRgbEnabledListenable().removeListener(this.scopeModeRgbEnabledListener);
		// Must run while connected is still true, otherwise unregisterModelListeners would return
		// without detaching the model listeners.
		unregisterModelListeners(this.currentMachineState);

		this.connected.set(false);
		
		this.gatePositioningStateMachine.removeObserver(this.scopeGateCenterModel.getGatePositioningListener());
		this.gatePositioningView.disconnect();
		this.rgbViewMarkMovementActiveAdapter.disconnect();
		this.markMovementRepository.getMarkMovementStateMachineListenable().removeListener(this.markMovementStateMachineListener);
		this.markMovementRepository.getMarkMovementStateMachineListenable().removeListener(
				this.markMovementSelection.getMarkMovementStateMachineListener());
		this.machineUnitSelectionListenable.getListenable().removeListener(this.machineUnitSelectionListener);
		
		this.machineStateProcessor.removeListener(this.machineStateListener);
		
		// Removes the six widgets added in reconnect, so the shared top panel can be filled by
		// another view.
		this.topDisplayButtonPanel.remove(this.gatePositioningButton);
		this.topDisplayButtonPanel.remove(this.markMovementButton);
		this.topDisplayButtonPanel.remove(this.movementApplyButton);
		
		this.topDisplayButtonPanel.remove(this.markMovementDistance);
		this.topDisplayButtonPanel.remove(this.markMovementDistanceUnit);
		this.topDisplayButtonPanel.remove(this.markMovementProgressBar);
	}

	/**
	 * Copies the model's flag into the toggle button and then applies the button's selection to
	 * both scopes, so the button and the scopes always follow the model.
	 */
	private Listenable.Listener<Boolean> scopeModeRgbEnabledListener = new Listenable.Listener<Boolean>() {
		@Override
		public void changed(Boolean selected) {
			changeScopeMode.setSelected(selected);
			setRgbDisplayMode(changeScopeMode.isSelected());
		}
	};

	/**
	 * Public entry for refreshing the side controls from the current machine state and unit.
	 */
	@Override
	public void updateButtonPanel() {
		updateButtonValues();
	}
	
	/**
	 * The zoom spinner and the scope toggle are enabled only in a Controlling state with a
	 * selected unit whose isReglerAnwaehlbar returns true; the RGB mode is reapplied in every
	 * case.
	 */
	private void updateButtonValues() {
		boolean enable = this.currentMachineState instanceof Controlling && this.currentPrintUnitFacade != null
		&& this.currentPrintUnitFacade.isReglerAnwaehlbar();
		this.zoomSpinner.setEnabled(enable);
		this.changeScopeMode.setEnabled(enable);
		// Reapplies the RGB mode from the button's selection so the scopes match it after a state
		// or unit change.
		setRgbDisplayMode(this.changeScopeMode.isSelected());
	}
	
	/**
	 * Final cleanup: strips every action and change listener from the buttons and the spinner,
	 * disposes both views, cancels an unfinished mark movement, disposes the gate machine and
	 * empties the repository.
	 */
	@Override
	public void dispose() {
		this.changeScopeModeModel.getScopeModeRgbEnabledListenable().removeListener(this.scopeModeRgbEnabledListener);
		// All listeners are removed, including any added by the views, not only those this class
		// installed.
		for(ActionListener actionListener : this.gatePositioningButton.getActionListeners()) {
			this.gatePositioningButton.removeActionListener(actionListener);
		}
		for(ActionListener actionListener : this.markMovementButton.getActionListeners()) {
			this.markMovementButton.removeActionListener(actionListener);
		}
		for(ActionListener actionListener : this.movementApplyButton.getActionListeners()) {
			this.movementApplyButton.removeActionListener(actionListener);
		}
		for(ChangeListener changeListener : this.zoomSpinner.getChangeListeners()) {
			this.zoomSpinner.removeChangeListener(changeListener);
		}
		for(ActionListener actionListener : this.changeScopeMode.getActionListeners()) {
			this.changeScopeMode.removeActionListener(actionListener);
		}
		this.gatePositioningView.dispose();
		this.markMovementView.dispose();
		// Cancels only if a machine is selected; after dispose the field is null, so later
		// mark-movement register calls do nothing.
		if (this.currentMarkMovementStateMachine != null) {
			this.currentMarkMovementStateMachine.cancelIfEditable();
		}
		this.gatePositioningStateMachine.dispose();
		this.markMovementRepository.clear();
		this.currentMarkMovementStateMachine = null;
}
	
	/**
	 * Spinner model whose step grows with the zoom value, so small factors can be set finely and
	 * large ones reached quickly; it keeps the 1.0 to 20.0 bounds and the 0.1 base step.
	 */
	private class ESpinnerZoomNumberModel extends SpinnerNumberModel {

		private static final long serialVersionUID = 7845512707296339134L;

		public ESpinnerZoomNumberModel(Double value) {
			// The value passed in becomes the initial zoom; minimum, maximum and step are fixed by
			// the constants.
			super(value, new Double(ZOOM_MINIMUM), new Double(ZOOM_MAXIMUM), new Double(ZOOM_MIN_STEPSIZE));
		}

		/**
		 * Both directions use incrValue; SpinnerNumberModel treats a null result as "no further
		 * value".
		 */
		@Override
		public Object getNextValue() {
			return incrValue(1);
		}

		@Override
		public Object getPreviousValue() {
			return incrValue(-1);
		}

		/**
		 * Chooses a step of 2, 5, 10, 20 or 50 times the base step according to the current value,
		 * adds it in the direction dir, and clamps the result to the model bounds. Any exception
		 * leaves the result null.
		 */
		private Double incrValue(int dir) {
			Double newValue = null;
			try {
				double value = (Double) getValue();
				double minStepSize = (Double) getStepSize();
				double maxValue = (Double) getMaximum();
				double minValue = (Double) getMinimum();
				double tmpValue = 0.0;

				// Shifts the thresholds by one base step depending on direction, so that stepping
				// up and then down uses the same step size and returns to the start value.
				double offset = dir > 0 ? -minStepSize : minStepSize;
				// Base step 0.1: going up, compareValue is 0.9; going down, it is 1.1.
				final double compareValue = (1.0 + offset);
				double nonLinearStepSize = minStepSize;
				// Going up, the limits are 1.9, 3.9, 8.9 and 14.9. From 1.8 the step is 0.2 to
				// 2.0; from 2.0 the step is 0.5 to 2.5. Going down, the limits are 2.1, 4.1 and so
				// on, so from 2.0 the step is 0.2 back to 1.8.
				if (value < compareValue + 1.0) {
					nonLinearStepSize = minStepSize * 2.0;
				} else if (value < compareValue + 3.0) {
					nonLinearStepSize = minStepSize * 5.0;
				} else if (value < compareValue + 8.0) {
					nonLinearStepSize = minStepSize * 10.0;
				} else if (value < compareValue + 14.0) {
					nonLinearStepSize = minStepSize * 20.0;
				} else {
					nonLinearStepSize = minStepSize * 50.0;
				}
				// dir is +1 or -1, so the step is added or subtracted. For example 15.0 going up:
				// 15.0 ≥ 14.9, so the step is 5.0 and the result is 20.0.
				tmpValue = value + (nonLinearStepSize * dir);

				// Clamps to [minimum, maximum]. For example 19.0 going up gives 24.0, which is
				// clamped to 20.0, and 1.1 going down gives 0.9, which is clamped to 1.0.
				tmpValue = Math.max(Math.min(tmpValue, maxValue), minValue);
				newValue = new Double(tmpValue);
			} catch (Throwable t) {
			}
			// Null only if reading or casting the model's values failed inside the try block.
			return newValue;
		}
	}



	
}
