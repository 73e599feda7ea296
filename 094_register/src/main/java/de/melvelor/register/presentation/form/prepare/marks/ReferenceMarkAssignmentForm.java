package de.melvelor.register.presentation.form.prepare.marks;

import com.jgoodies.forms.layout.CellConstraints;
import com.jgoodies.forms.layout.FormLayout;

import de.melvelor.commons.exceptionhandler.LogExceptionHandler;
import de.melvelor.framework.layout.ILayout;
import de.melvelor.loosecoupling.property.Listenable;
import de.melvelor.register.business.partialmarkfield.api.IMark;
import de.melvelor.register.business.partialmarkfield.api.IPartialMarkFieldFacade;
import de.melvelor.register.domain.config.MelvelorBusinessException;
import de.melvelor.register.domain.config.IGlobalControlServiceFacade;
import de.melvelor.register.job.jobmachineunits.IPrintUnitContainerFacade;
import de.melvelor.register.job.jobmachineunits.IPrintUnitFacade;
import de.melvelor.register.job.jobmarkfields.IJobMarkFieldContainerFacade;
import de.melvelor.register.job.jobprepare.JobPreparationManagerListen;
import de.melvelor.register.job.markassignment.measuredmarkassignment.api.MeasuredMarksAssignment;
import de.melvelor.register.job.markassignment.printedmarkassignment.api.PrintedMarksAssignment;
import de.melvelor.register.job.markassignment.referencemarkassignment.api.ReferenceMarkAssignment;
import de.melvelor.register.jobvalidation.IJobValidationTestSuite;
import de.melvelor.register.machine.api.Machine;
import de.melvelor.register.machine.measuring.MarkFieldType;
import de.melvelor.register.presentation.bean.EIconButton;
import de.melvelor.register.presentation.bean.EIconButtonPanel;
import de.melvelor.register.presentation.bean.EPrintButton;
import de.melvelor.register.presentation.bean.EPrintUnitFacadeButtonPanel;
import de.melvelor.register.presentation.bean.ERegMarkArrayButton;
import de.melvelor.register.presentation.bean.ERegMarkArrayButtonUI;
import de.melvelor.register.presentation.bean.MarkButtonUtilities;
import de.melvelor.register.presentation.form.prepare.AbstractEditJobBusinessForm;
import de.melvelor.register.presentation.form.prepare.marks.referenceassignment.ReferenceMarkPanelFactory;
import de.melvelor.register.presentation.machineunitselection.MachineUnitSelectionListenable;
import de.melvelor.register.presentation.machineunitselection.MachineUnitSelectionPlugIn;
import de.melvelor.register.presentation.util.PUViewModel;
import de.melvelor.register.presentation.util.PUViewModelFilter;
import de.melvelor.touch.EAnimationScrollPanel;
import de.melvelor.touch.EButton;
import de.melvelor.touch.EPanel;
import de.melvelor.touch.MelvelorBorderFactory;
import de.melvelor.commons.i18n.I18N;
import de.melvelor.commons.i18n.II18N;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.SortedSet;

import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

import org.apache.log4j.Logger;

/**
 * Edit page for the reference mark assignment.
 *
 */
public class ReferenceMarkAssignmentForm extends AbstractEditJobBusinessForm {

  private static final long serialVersionUID = 1L;

  // the logger
  private static final Logger log =
      Logger.getLogger(ReferenceMarkAssignmentForm.class);

  private static final int SCROLL_PANEL_WIDTH = 848;

  // facade to the machine
  private Machine machine;

  // the global settings facade
  private IGlobalControlServiceFacade globalControlServiceFacade;

  // the print units panel
  private EPrintUnitFacadeButtonPanel printUnitPanel;

  // the markfields panel
  private EIconButtonPanel markFieldCandidatesPanel;

  // the standard allocation button
  private EButton standardAllocationButton;

  // the container for printunit facades
  private IPrintUnitContainerFacade printUnitContainerFacade;

  // the printunit the user clicked
  private IPrintUnitFacade currentPrintUnitFacade;

  // the container for markfields
  private IJobMarkFieldContainerFacade markFieldCandidatesContainerFacade;

  // the markfield the user clicked
  private IPartialMarkFieldFacade currentPartialMarkFieldFacade;

  // the list of the current markfields
  private List<IPartialMarkFieldFacade> currentMarkfieldFacadesList;

  // the job preparation manager
  private JobPreparationManagerListen jobPreparationManager;

  // the machine unit selection listenable
  private MachineUnitSelectionListenable machineUnitSelectionListenable;

  // facade to the printed marks assignment
  private PrintedMarksAssignment printedMarksAssignment;

  // facade to the measured marks assignment
  private MeasuredMarksAssignment measuredMarkAssignment;

  // the reference marks assignment
  private ReferenceMarkAssignment referenceMarkAssignment;

  // an exception handler to show an error message
  private LogExceptionHandler logExceptionHandler;

  // panel to hold the standard allocation button
  private EPanel standardAllocationButtonPanel;

  // the layout of the panel to hold the allocation button
  private CellConstraints buttonPanelCellCconstraints;

  // the main panel to hold the current reference panel
  private EPanel referenceMarkPanel;

  // the map of the reference panels with a certain mark type
  private Map<MarkFieldType, ReferencePanel> referenceMarkPanelsMap;

  // the map of markfields with the image buttons
  private Map<IPartialMarkFieldFacade, EIconButton> markFieldIconButtonMap;

  // the current reference mark panel
  private ReferencePanel currentReferenceMarkPanel;

  // the empty main panel
  private final EPanel emptyPanel;

  // names of the layout elements defined in the xml layout definition file
  private final String MAIN_LAYOUT =
          "presentation.form.prepare.marks.SeqFixReferenceMeasurementForm"; //$NON-NLS-1$

  private final String MARKFIELD_SCROLL_PANEL =
          "presentation.form.prepare.marks.SeqFixReferenceMeasurementForm.MarkFieldScrollPanel"; //$NON-NLS-1$

  private final String MARK_PANEL =
          "presentation.form.prepare.marks.SeqFixReferenceMeasurementForm.MarkPanel"; //$NON-NLS-1$

  private final String PRINT_UNIT_BUTTON_SCROLL_PANEL =
          "presentation.form.prepare.marks.SeqFixReferenceMeasurementForm.PrintUnitButtonScrollPanel"; //$NON-NLS-1$

  private final String STANDARD_ALLOCATION_BUTTON_PANEL =
          "presentation.form.prepare.marks.SeqFixReferenceMeasurementForm.ButtonPanel"; //$NON-NLS-1$

  private final String PREPARESAVEBUTTON_PANEL =
          "presentation.form.prepare.marks.SeqFixReferenceMeasurementForm.PrepareSaveButtonPanel";

  // the list of enabled listeners of all printunits
  private Map<IPrintUnitFacade, ReferenceMarkAssignmentEnabledListener> referenceMarkAssignmentEnabledListenerList;

  // the list of validationtests
  private static List<IJobValidationTestSuite.ValidationJob> validationJobTestList =
          new ArrayList<>();

  // the filter for the printunitview
  PUViewModelFilter firstSelectionFilter = new PUViewModelFilter() {
    @Override
    public boolean accepts(PUViewModel puViewModel) {
      // Only print units that are both active and controlled get a button in the print unit panel.
      return puViewModel.isActiveAndControlled();
    }
  };

  /**
   * A start transition detaches this form from the job facades, and any other transition
   * re-attaches it. While the job is being prepared, the form listens to nothing.
   */
  private final Listenable.Listener<JobPreparationManagerListen.JobPreparationTransition>
          preparationTransitionListener = new Listenable.Listener<JobPreparationManagerListen.JobPreparationTransition>() {
    @Override
    public void changed(JobPreparationManagerListen.JobPreparationTransition jobPreparationTransition) {
      // Every transition except a start transition re-adds the listeners. Any listeners still
      // registered from reconnect are removed first, so none is registered twice.
      if (jobPreparationTransition.isStartTransition()) {
        removeListeners();
      } else {
        removeListeners();
        addListeners();
      }
    }
  };

  /**
   * When the set of print units changes, all listeners are rebuilt so each one is bound to the
   * current units, and the job context is marked changed.
   */
  private final Listenable.Listener<Set<IPrintUnitFacade>> containerChangedListener =
          new Listenable.Listener<Set<IPrintUnitFacade>>() {
    @Override
    public void changed(Set<IPrintUnitFacade> property) {
      // Removal must come first. It clears the markfield list and button cache, so the next
      // updateMarkFieldSelection rebuilds from scratch instead of reporting no change.
      removeListeners();
      addListeners();
      getEditJobContext().setContextChanged(true);
    }
  };

  private final Listenable.Listener<IPrintUnitFacade> machineUnitSelectionListener =
          new Listenable.Listener<IPrintUnitFacade>() {
    @Override
    public void changed(IPrintUnitFacade printUnitFacade) {
      log.debug("machine unit selection changed: " + printUnitFacade); //$NON-NLS-1$
      currentPrintUnitFacade = printUnitFacade;
      // updateMarkFieldSelection returns false only when the assignable markfields are the same
      // non-empty set as before. Only then is the shown panel kept and told about the new print
      // unit. On true the panels were rebuilt for the new unit.
      if (!updateMarkFieldSelection() && (currentReferenceMarkPanel != null)) {
        currentReferenceMarkPanel.printUnitFacadeChanged(printUnitFacade);
      }
    }
  };

  private final ListSelectionListener markfieldListSelectionListener =
          new ListSelectionListener() {
    @Override
    public void valueChanged(ListSelectionEvent e) {
      // Intermediate events are ignored. updateMarkFieldSelection sets valueIsAdjusting while it
      // refills the buttons, so the rebuild fires one final event instead of one per button.
      if (!e.getValueIsAdjusting()) {
        boolean empty = markFieldCandidatesPanel.getSelectionModel().isSelectionEmpty();
        int selIndex = markFieldCandidatesPanel.getSelectionModel().getLeadSelectionIndex();
        // A lead index at or beyond the current list size is ignored. The list can be shorter than
        // the panel's selection state during a rebuild.
        if (selIndex < currentMarkfieldFacadesList.size()) {
          currentPartialMarkFieldFacade = currentMarkfieldFacadesList.get(selIndex);
          log.debug("markfield selection changed: " + currentPartialMarkFieldFacade); //$NON-NLS-1$
          // The previous panel is disconnected and the empty panel shown before anything else. If
          // the selection is empty or no print unit is selected, the form stays empty and has no
          // standard allocation button.
          if (currentReferenceMarkPanel != null) {
            currentReferenceMarkPanel.disconnect();
          }
          currentReferenceMarkPanel = null;
          setEmptyPanel();
          if (!empty && (currentPrintUnitFacade != null)) {
            // Panels are cached per MarkFieldType, so markfields of the same type share one panel.
            // A new panel is localized here because updateI18NResources only reaches panels
            // already in the map.
            if (!referenceMarkPanelsMap.containsKey(currentPartialMarkFieldFacade.getMarkFieldType())) {
              ReferencePanel partialMarkPanel =
                      ReferenceMarkPanelFactory.createReferencePanel(currentPartialMarkFieldFacade.getMarkFieldType(),
                                                                                layoutDatabase,
                                                                                printedMarksAssignment,
                                                                                measuredMarkAssignment,
                                                                                referenceMarkAssignment,
                                                                                SCROLL_PANEL_WIDTH);
              partialMarkPanel.updateI18NResources(I18N.getInstance());
              referenceMarkPanelsMap.put(currentPartialMarkFieldFacade.getMarkFieldType(),
                                                partialMarkPanel);
            }

            currentReferenceMarkPanel = referenceMarkPanelsMap.get(currentPartialMarkFieldFacade.getMarkFieldType());
            // The cached panel was disconnected when it was last left, so it must be reconnected
            // before it is shown and given the selection.
            currentReferenceMarkPanel.reconnect();
            currentReferenceMarkPanel.getEPanel().setOpaque(false);
            referenceMarkPanel.removeAll();
            referenceMarkPanel
                    .add(currentReferenceMarkPanel.getEPanel(),
                                currentReferenceMarkPanel.getCellConstraints());
            currentReferenceMarkPanel.selectionChanged(currentPartialMarkFieldFacade,
                                                              currentPrintUnitFacade);
            // setEmptyPanel removed the standard allocation button panel, so it is added again
            // whenever a reference panel is shown.
            ReferenceMarkAssignmentForm.this.add(standardAllocationButtonPanel,
                    buttonPanelCellCconstraints);
          }
          repaint();
        }
      }
    }
  };

  /**
   * Constructor.
   */
  public ReferenceMarkAssignmentForm() {
    // The validation list is static, so every instance of this form shares the same list object.
    super(validationJobTestList);
    // define the list of validationtest
    validationJobTestList.add(IJobValidationTestSuite.ValidationJob.EACH_CONTROLLED_PRINT_UNIT_HAS_REF_PRINT_UNIT_FOR_SEQUENTIAL);
    validationJobTestList.add(IJobValidationTestSuite.ValidationJob.EACH_PRINT_UNIT_CONTROLLED_BY_WEBWEB1_HAS_REF_PRINT_UNIT_FOR_FIX);
    validationJobTestList.add(IJobValidationTestSuite.ValidationJob.EACH_ACTIVE_SENSOR_HAS_VALID_PARAMETER_SET);
    // the map of mark field types and reference panels
    referenceMarkPanelsMap = new HashMap<>();
    // the map of markfields and image buttons
    markFieldIconButtonMap = new HashMap<>();
    // the empty main panel
    emptyPanel = new EPanel(new FormLayout("64px, p:grow, 64px", "1px"));
    // the list of current markfields
    currentMarkfieldFacadesList = new ArrayList<>();
    // create the list of enabled listeners
    referenceMarkAssignmentEnabledListenerList = new HashMap<>();
  }

  /**
   * First call to initialize gui elements.
   */
  @Override
  public void preInit() {
    log.debug("preInit"); //$NON-NLS-1$
    super.preInit();
    // Pre-initialization succeeds only if all facades were found and both the markfield and print
    // unit containers are valid.
    isPreInitialized = getFacadeObjects();
  }

  /**
   * Start initializing gui elements.
   */
  @Override
  public void init() {
    log.debug("init"); //$NON-NLS-1$
    super.init();
    // The GUI is built only after successful initialization. The layout must be set before the
    // sub-panels are added with their cell constraints.
    if (isInitialized()) {
      logExceptionHandler = new LogExceptionHandler();
      ILayout iLayout = layoutDatabase.getLayout(MAIN_LAYOUT);
      FormLayout mainLayout = iLayout.getFormLayout();
      // set the layout manager
      setLayout(mainLayout);
      // add the printunit scrollpanel
      createPrintUnitScrollPanel();
      // add the markfield scrollpanel
      createMarkFieldCandidatesScrollPanel();
      // add the mark panel
      createMarkPanel();
      // the empty panel has the same background color as this panel
      emptyPanel.setBackground(ReferenceMarkAssignmentForm.this.getBackground());
      // add a top lined panel to hide the lower border position of panel
      EPanel topLinedPanel = new EPanel(new FormLayout("p:grow", "1px"));
      topLinedPanel.setBorder(MelvelorBorderFactory
              .createContentPanelBorder(1,
                                               0,
                                               0,
                                               0));
      emptyPanel.add(topLinedPanel, new CellConstraints("2, 1, fill, fill"));
      // create the standard allocation button panel
      createStandardAllocationButtonPanel();

      // This must run after createStandardAllocationButtonPanel, because it sets the text of
      // standardAllocationButton.
      updateI18NResources(I18N.getInstance());
    }
  }

  /**
   * Instantiate the printunit panel. Use it for reference print unit selection.
   */
  private EAnimationScrollPanel createPrintUnitScrollPanel() {
    printUnitPanel = new EPrintUnitFacadeButtonPanel(2,
            false,
            0,
            isAlignedRightToLeft(),
            firstSelectionFilter,
            machine.getMachineUnitRepository());
    EAnimationScrollPanel asp = new EAnimationScrollPanel(printUnitPanel,
            MelvelorBorderFactory.createContentPanelBorder(1, 1, 1, 1),
            SCROLL_PANEL_WIDTH);
    // In right-to-left layouts the scroll panel starts at its end, so the first units are visible.
    asp.setDefaultScrolledPointToEnd(isAlignedRightToLeft());
    ILayout iLayout = layoutDatabase.getLayout(PRINT_UNIT_BUTTON_SCROLL_PANEL);
    CellConstraints constraints = iLayout.getCellConstraints();
    this.add(asp, constraints);
    return asp;
  }

  /**
   * Instantiate the markfield panel. Use it for reference markfield selection.
   */
  private EAnimationScrollPanel createMarkFieldCandidatesScrollPanel() {
    markFieldCandidatesPanel =
            new EIconButtonPanel(ERegMarkArrayButtonUI.ICON_SIZE.width,
                    ERegMarkArrayButtonUI.ICON_SIZE.height,
                    99);
    EAnimationScrollPanel asp = new EAnimationScrollPanel(markFieldCandidatesPanel,
            MelvelorBorderFactory.createContentPanelBorder(1, 1, 0, 1),
            SCROLL_PANEL_WIDTH);
    ILayout iLayout = layoutDatabase.getLayout(MARKFIELD_SCROLL_PANEL);
    CellConstraints constraints = iLayout.getCellConstraints();
    this.add(asp, constraints);
    return asp;
  }

  /**
   * Main panel which show mark settings. Markfield candidate is selectable via
   * icon above this panel.
   */
  private void createMarkPanel() {
    referenceMarkPanel = new EPanel();
    referenceMarkPanel.setOpaque(false);
    ILayout layout = layoutDatabase.getLayout(MARK_PANEL);
    referenceMarkPanel.setLayout(layout.getFormLayout());
    CellConstraints constraints = layout.getCellConstraints();
    this.add(referenceMarkPanel, constraints);
  }

  /**
   * Refresh i18n ressources.
   */
  @Override
  public void updateI18NResources(II18N i18n) {
    log.debug("update i18n ressources"); //$NON-NLS-1$
    super.updateI18NResources(i18n);
    if (isInitialized()) {
      String strStandardReferenceMarksAssignment =
              i18n.getString("melvelor.register.job.referencemarks.standardassignment"); //$NON-NLS-1$
      String strStandardFolgemessungTip =
              i18n.getString("melvelor.register.job.referencemarks.standardassignment.tooltip"); //$NON-NLS-1$
      standardAllocationButton.setText(strStandardReferenceMarksAssignment);
      standardAllocationButton.setToolTipText(strStandardFolgemessungTip);
      // set the tooltips of the printunit and markfield panels
      String printButtonTip =
              i18n.getString("melvelor.register.job.standfolge.controlling.printbutton.tooltip"); //$NON-NLS-1$
      printUnitPanel.setToolTipText(printButtonTip);
      String markFieldCandidatesButtonTip =
              i18n.getString("melvelor.register.job.standfolge.arrangement.markenfeldbutton.tooltip"); //$NON-NLS-1$
      markFieldCandidatesPanel.setToolTipText(markFieldCandidatesButtonTip);
      for (ReferencePanel i18nMarkPanel: referenceMarkPanelsMap.values()) {
        i18nMarkPanel.updateI18NResources(i18n);
      }
    }
  }

  /**
   * Add listeners required for this form.
   */
  private void addListeners() {
    // The print unit panel is reconnected and refreshed before the per-unit listeners are
    // registered. Those listeners look up buttons by print unit id.
    try {
      printUnitPanel.reconnect();
      printUnitPanel.updatePrintButtonPanel(true);
      printUnitPanel.updateFromMachineUnitSelection();
      this.addPrintUnitListener();
      printUnitContainerFacade.getPrintUnitContainerChangedListenable().addListener(containerChangedListener,
              false);
      this.markFieldCandidatesPanel.getSelectionModel().addListSelectionListener(markfieldListSelectionListener);
      machineUnitSelectionListenable.getListenable().addListener(machineUnitSelectionListener);
      // set the prepare save button panel
      ILayout iLayout = layoutDatabase.getLayout(PREPARESAVEBUTTON_PANEL);
      // The prepare save button panel is added on every reconnect. A Swing component added again
      // is first removed from its current parent, so it is not duplicated.
      add(getPrepareSaveButtonPanel(), iLayout.getCellConstraints());

      // Only panels already in the cache get the visibility listener here. Panels created later by
      // a selection are registered on the next addListeners call.
      for (ReferencePanel referencePanel: referenceMarkPanelsMap.values()) {
        if (referencePanel.getPreparationMarkIndexVisibilityListener() != null) {
          globalControlServiceFacade.getPreparationMarkIndexVisibilityListenable()
                  .addListener(referencePanel.getPreparationMarkIndexVisibilityListener());
        }
      }

    } catch (MelvelorBusinessException exception) {
      log.error("error while reconnecting print unit panel", exception); //$NON-NLS-1$
      logExceptionHandler.handleException(exception);
    }
  }

  /**
   * Remove listeners that are not needed anymore.
   */
  private void removeListeners() {
    // The shown panel is disconnected and button planes are detached before the listeners are
    // removed. After that, all selection state is cleared.
    if (currentReferenceMarkPanel != null) {
      currentReferenceMarkPanel.disconnect();
    }
    this.detachAllMarkFields();
    machineUnitSelectionListenable.getListenable().removeListener(machineUnitSelectionListener);
    markFieldCandidatesPanel.getSelectionModel().removeListSelectionListener(markfieldListSelectionListener);
    printUnitContainerFacade.getPrintUnitContainerChangedListenable().removeListener(containerChangedListener);
    this.removePrintUnitListener();
    printUnitPanel.disconnect();
    // The removal runs for every cached panel, including those whose visibility listener is null.
    for (ReferencePanel referencePanel: referenceMarkPanelsMap.values()) {
      globalControlServiceFacade.getPreparationMarkIndexVisibilityListenable()
              .removeListener(referencePanel.getPreparationMarkIndexVisibilityListener());
    }
    currentPartialMarkFieldFacade = null;
    // Emptying the list guarantees that the next updateMarkFieldSelection sees a change and
    // rebuilds the buttons and panels.
    this.currentMarkfieldFacadesList.clear();
    this.markFieldCandidatesPanel.removeAllIconButtons();
    this.markFieldCandidatesPanel.getSelectionModel().clearSelection();
    // Planes are detached for every cached button, not only those currently in the panel. The
    // cache is then dropped, so the buttons are recreated on the next rebuild.
    for (EIconButton iconButton : this.markFieldIconButtonMap.values()) {
      if (iconButton instanceof ERegMarkArrayButton) {
        ((ERegMarkArrayButton)iconButton).detachPlane();
      }
    }
    this.markFieldIconButtonMap.clear();
  }

  /**
   * Clean up.
   */
  @Override
  public void disconnect() {
    super.disconnect();
    if (isInitialized()) {
      log.debug("disconnect"); //$NON-NLS-1$
      // Listeners are removed only if init ran, because before that the panels and facades they
      // refer to do not exist.
      removeListeners();
      jobPreparationManager.getPreparationTransitionListenable().removeListener(preparationTransitionListener);
    }
  }

  /**
   * Initialize gui on show.
   */
  @Override
  public void reconnect() {
    super.reconnect();
    if (isInitialized()) {
      log.debug("reconnect"); //$NON-NLS-1$
      // The listenable must hold a Boolean. A null value would fail when the cast result is
      // unboxed for setVisible.
      standardAllocationButton.setVisible((Boolean)globalControlServiceFacade.getPreparationStandardAllocationVisibilityListenable()
              .readAdmitNullValue());
      // The transition listener is registered before addListeners, so a transition during
      // reconnect already reaches this form.
      jobPreparationManager.getPreparationTransitionListenable().addListener(preparationTransitionListener, false);
      addListeners();
    }
  }

  /**
   * Clean up.
   */
  @Override
  public void dispose() {
    log.debug("dispose"); //$NON-NLS-1$
    super.dispose();
    if (isInitialized()) {
      // dispose falls back to disconnect, so listeners are also released when the form is disposed
      // without being hidden first.
      disconnect();
    }
  }

  /**
   * Instantiate the panel and the button to hold the standard allocation button.
   */
  private void createStandardAllocationButtonPanel() {
    this.standardAllocationButtonPanel = new EPanel();
    this.standardAllocationButtonPanel.setOpaque(false);
    ILayout iLayout = layoutDatabase.getLayout(STANDARD_ALLOCATION_BUTTON_PANEL);
    FormLayout layout = iLayout.getFormLayout();
    standardAllocationButtonPanel.setLayout(layout);
    standardAllocationButton = new EButton();
    // add the action listener to the standard allocation button
    standardAllocationButton.addActionListener(new ActionListener() {
      @Override
      public void actionPerformed(ActionEvent e) {
        // After the default assignment the candidate markfields are re-read. If they are
        // unchanged, the shown panel stays as it is.
        ReferenceMarkAssignmentForm.this.doStandardReferenceMarksAssignment();
        ReferenceMarkAssignmentForm.this.updateMarkFieldSelection();
      }
    });
    standardAllocationButtonPanel.add(standardAllocationButton, new CellConstraints("1,1"));
    buttonPanelCellCconstraints = iLayout.getCellConstraints();
  }

  /**
   * Instruct the context to compute the standard reference marks assignment.
   */
  private void doStandardReferenceMarksAssignment() {
    referenceMarkAssignment.doDefaultReferenceMarkAssignment();
  }

  /**
   * Queries the interfaces from the interface manager.
   *
   * @return true if all queries have been ok and the markfield and printunit
   *         containers are valid, false otherwise
   */
  @Override
  protected boolean getFacadeObjects() {
    // On failure the facades of this class are not queried and stay null, and pre-initialization
    // is reported as failed.
    if (!super.getFacadeObjects()) {
      return false;
    }

    machine = (Machine)getInterfaceManager().queryInterface(Machine.class.getName());
    globalControlServiceFacade = (IGlobalControlServiceFacade)getInterfaceManager().queryInterface(IGlobalControlServiceFacade.class.getName());
    machineUnitSelectionListenable = (MachineUnitSelectionListenable)getInterfaceManager().queryInterface(MachineUnitSelectionPlugIn.ContextPreparation.PREPARATION_LISTENABLE.toString());
    // get the job markfield container
    markFieldCandidatesContainerFacade = getEditJobContext().getMarkenfeldContainerFacade();
    jobPreparationManager = (JobPreparationManagerListen)getInterfaceManager().queryInterface(JobPreparationManagerListen.class.getName());
    this.printUnitContainerFacade = getEditJobContext().getPrintUnitContainerFacade();
    this.printedMarksAssignment = getEditJobContext().getPrintedMarksAssignment();
    this.measuredMarkAssignment = getEditJobContext().getMeasuredMarkAssignment();
    this.referenceMarkAssignment = getEditJobContext().getReferenceMarkAssignment();

    return markFieldCandidatesContainerFacade.isValid() && printUnitContainerFacade.isValid();
  }


  /**
   * Update the values. Inherited from basic class, empty for this form.
   *
   * @see de.melvelor.register.presentation.form.prepare.AbstractEditJobBusinessForm#updateValues()
   */
  @Override
  protected void updateValues() {
    // this form requires no implementation (the handler changes
    // the 'context changed' property on its own)
  }

  /**
   * Update the markfield selection after a printunit selection.
   *
   * @return false if the assignable markfields did not change, true otherwise
   */
  private boolean updateMarkFieldSelection() {
    Listenable<SortedSet<IPartialMarkFieldFacade>> markfieldsListenable = referenceMarkAssignment.getAssignableReferenceMarkfieldsListenable(currentPrintUnitFacade);
    Collection<IPartialMarkFieldFacade> markfieldFacadesList = markfieldsListenable != null ? markfieldsListenable.readAdmitNullValue() : null;
    List<IPartialMarkFieldFacade> newMarkfieldFacadesList = markfieldFacadesList != null ? new ArrayList<>(markfieldFacadesList) : new ArrayList<>();
    // This is an order-insensitive comparison. For example, a current list [A, B] and a new list
    // [B, A] count as unchanged, and false is returned. An empty new list never counts as
    // unchanged, so it always leads to the clearing branch.
    if (currentMarkfieldFacadesList.containsAll(newMarkfieldFacadesList) &&
            newMarkfieldFacadesList.containsAll(currentMarkfieldFacadesList) && !newMarkfieldFacadesList.isEmpty()) {
      return false;
    }
    log.debug("update markfield selection"); //$NON-NLS-1$
    currentMarkfieldFacadesList.clear();
    currentMarkfieldFacadesList.addAll(newMarkfieldFacadesList);
    if (!currentMarkfieldFacadesList.isEmpty()) {
      // The first markfield becomes the current one, and its type decides which panel is shown
      // below.
      currentPartialMarkFieldFacade = currentMarkfieldFacadesList.get(0);
      // create or get the image buttons of the markfields
      for (IPartialMarkFieldFacade markfieldFacade : currentMarkfieldFacadesList) {
        // Buttons are cached per markfield and reused across print unit changes until
        // removeListeners clears the cache.
        if (!markFieldIconButtonMap.containsKey(markfieldFacade)) {
          EIconButton button = MarkButtonUtilities.createRegMarkArrayButton(true, markfieldFacade);
          markFieldIconButtonMap.put(markfieldFacade, button);
        }
      }
      Map<IPartialMarkFieldFacade, Integer> markfieldLocationIndexMap =
              new HashMap<>();
      markFieldCandidatesPanel.removeAllIconButtons();
      // valueIsAdjusting suppresses the selection listener while the buttons are re-added. Button
      // positions are recorded so a markfield can be turned back into its index.
      markFieldCandidatesPanel.getSelectionModel().setValueIsAdjusting(true);
      int locationIndex = 0;
      for (IPartialMarkFieldFacade markfieldFacade : currentMarkfieldFacadesList) {
        markFieldCandidatesPanel.addIconButton(markFieldIconButtonMap.get(markfieldFacade),
                locationIndex);
        markfieldLocationIndexMap.put(markfieldFacade, locationIndex);
        locationIndex++;
      }
      markFieldCandidatesPanel.getSelectionModel().setSelectionInterval(0, locationIndex);
      markFieldCandidatesPanel.getSelectionModel().setValueIsAdjusting(false);
      // get the sequential reference mark, if any exists
      IMark sequentialReferenceMark = referenceMarkAssignment.getSequentialReferenceMarkListenable(currentPrintUnitFacade).readAdmitNullValue();
      if (sequentialReferenceMark != null) {
        markFieldCandidatesPanel.getSelectionModel().setLeadSelectionIndex(markfieldLocationIndexMap.get(sequentialReferenceMark.getMarkFieldFacade()));
      } else {
        markFieldCandidatesPanel.getSelectionModel().setLeadSelectionIndex(0);
      }
      // The empty panel is shown first. Then a panel is created for every markfield type in the
      // list, so a later selection finds its panel in the cache.
      currentReferenceMarkPanel = null;
      setEmptyPanel();
      // create or get the new reference panels
      for (IPartialMarkFieldFacade markfieldFacade : currentMarkfieldFacadesList) {
        if (!referenceMarkPanelsMap.containsKey(markfieldFacade.getMarkFieldType())) {
          ReferencePanel partialMarkPanel =
                  ReferenceMarkPanelFactory.createReferencePanel(markfieldFacade.getMarkFieldType(),
                                                                            layoutDatabase,
                                                                            printedMarksAssignment,
                                                                            measuredMarkAssignment,
                                                                            referenceMarkAssignment,
                                                                            SCROLL_PANEL_WIDTH);
          partialMarkPanel.updateI18NResources(I18N.getInstance());
          referenceMarkPanelsMap.put(markfieldFacade.getMarkFieldType(), partialMarkPanel);
        }
      }
      // The panel for the first markfield is shown here without reconnect or selectionChanged.
      // Only the selection listener does those.
      currentReferenceMarkPanel = referenceMarkPanelsMap.get(currentPartialMarkFieldFacade.getMarkFieldType());
      currentReferenceMarkPanel.getEPanel().setOpaque(false);
      referenceMarkPanel.removeAll();
      referenceMarkPanel
              .add(currentReferenceMarkPanel.getEPanel(),
                          currentReferenceMarkPanel.getCellConstraints());
      ReferenceMarkAssignmentForm.this.add(standardAllocationButtonPanel,
              buttonPanelCellCconstraints);
      repaint();
    } else {
      // With no assignable markfields, no markfield is current and the form shows only the empty
      // panel. The result is still true.
      currentPartialMarkFieldFacade = null;
      removeAllMarkfields();
    }
    return true;
  }

  /**
   * Remove markfield buttons and marks panel.
   */
  private void removeAllMarkfields() {
    log.debug("remove all markfields"); //$NON-NLS-1$
    detachAllMarkFields();
    markFieldCandidatesPanel.removeAllIconButtons();
    markFieldCandidatesPanel.getSelectionModel().clearSelection();
    setEmptyPanel();
  }

  /**
   * Detach the planes of all markfield buttons.
   */
  private void detachAllMarkFields() {
    // Only the buttons currently in the panel are detached. Cached buttons that are not shown keep
    // their planes.
    for (int i = 0; i < markFieldCandidatesPanel.getActualButtonCount(); i++) {
      EIconButton iconButton = markFieldCandidatesPanel.getButtonAtIndex(i);
      if (iconButton instanceof ERegMarkArrayButton) {
        ((ERegMarkArrayButton) iconButton).detachPlane();
      }
    }
  }

  /**
   * Remove standard allocation button and reference panel.
   */
  private void setEmptyPanel() {
    log.debug("set empty panel"); //$NON-NLS-1$
    // Removing a component that is not a child of this container has no effect, so this is safe to
    // call repeatedly.
    remove(standardAllocationButtonPanel);
    referenceMarkPanel.removeAll();
    referenceMarkPanel.add(emptyPanel, new CellConstraints(1,
                                                              1));
  }

  /**
   * Register a listener for the print units listenable.
   */
  private void addPrintUnitListener() {
    log.debug("add printunit listener"); //$NON-NLS-1$
    // The number of installed units is read on every pass, and units are visited by index starting
    // at 0. The loop stops at the first index without a facade, so units after a gap get no
    // listener.
    for (int i = 0; i < ((Integer)machine.getMachineUnitRepository().getInstalledMachineUnitsListenable().readAdmitNullValue()).intValue(); i++) {
      // iterate over all installed machine units
      IPrintUnitFacade printUnitFacade = printUnitContainerFacade.getPrintUnitFacade(i);
      if (printUnitFacade == null) {
        break;
      } else if (printUnitFacade.isActive()) { // only for active machine units
        ReferenceMarkAssignmentEnabledListener referenceMarkAssignmentEnabledListener =
                new ReferenceMarkAssignmentEnabledListener(printUnitFacade);
        // The map is keyed by facade, so registering the same unit again replaces its entry.
        // removePrintUnitListener does not clear the map.
        referenceMarkAssignmentEnabledListenerList.put(printUnitFacade, referenceMarkAssignmentEnabledListener);
        referenceMarkAssignment.getAssignableReferenceMarkfieldsListenable(printUnitFacade).addListener(referenceMarkAssignmentEnabledListener);
      }
    }
  }

  /**
   * Remove the enabled listeners from the markfields listenables of the printunits.
   */
  private void removePrintUnitListener() {
    log.debug("remove printunit listener"); //$NON-NLS-1$
    for(Map.Entry<IPrintUnitFacade, ReferenceMarkAssignmentEnabledListener> entrySet: referenceMarkAssignmentEnabledListenerList.entrySet()) {
      referenceMarkAssignment.getAssignableReferenceMarkfieldsListenable(entrySet.getKey()).removeListener(entrySet.getValue());
    }
  }

  /**
   * Enable the button of the given printunit. If no printunit is selected,
   * select this unit.
   *
   * @param printUnitFacade
   *          the controlling printunit
   * @param isEnabled
   *          enabled/disabled printunit
   */
  private void referenceMarkAssignmentEnabledChanged(IPrintUnitFacade printUnitFacade, boolean isEnabled) {
    // Print unit ids are one higher than the facade index. For example, facade index 0 is looked
    // up as print unit id 1.
    int index = printUnitPanel.getButtonIndexForPrintUnitId(printUnitFacade.getIndex() + 1);
    EPrintButton button = (EPrintButton)printUnitPanel.getButtonAtIndex(index);
    // Units without a button in the panel, such as those rejected by the filter, are skipped.
    if (button != null) {
      log.debug("reference mark assignment enabled changed: " + isEnabled + " printunit: " + printUnitFacade); //$NON-NLS-1$
      button.setEnabled(isEnabled);
      // While nothing is selected, the first unit to report a change becomes the selection,
      // whether or not it was enabled.
      if (printUnitPanel.getSelectionModel().isSelectionEmpty()) {
        printUnitPanel.getSelectionModel().setLeadSelectionIndex(index);
      }
    }
  }

  /**
   * The listener for the markfields listenables.
   */
  private class ReferenceMarkAssignmentEnabledListener implements Listenable.Listener<SortedSet<IPartialMarkFieldFacade>> {

    // the printunit to listen to
    private final IPrintUnitFacade printUnitFacade;

    /**
     * Constructor.
     *
     * @param printUnitFacade the printunit the listener is associated with
     */
    ReferenceMarkAssignmentEnabledListener(IPrintUnitFacade printUnitFacade) {
      this.printUnitFacade = printUnitFacade;
    }

    @Override
    public void changed(SortedSet<IPartialMarkFieldFacade> referenceMarkfields) {
      // A print unit's button is enabled exactly when it has at least one assignable reference
      // markfield.
      ReferenceMarkAssignmentForm.this.referenceMarkAssignmentEnabledChanged(printUnitFacade,
              !referenceMarkfields.isEmpty());
    }
  }
}
