package de.melvelor.register.presentation.form.service.partialdotmarkfield;

import com.jgoodies.forms.layout.CellConstraints;

import de.melvelor.commons.i18n.I18N;
import de.melvelor.commons.i18n.II18N;
import de.melvelor.commons.unitsystem.IUnitManager;
import de.melvelor.commons.unitsystem.UnitManager;
import de.melvelor.commons.unitsystem.UnitType;
import de.melvelor.framework.layout.ILayout;
import de.melvelor.loosecoupling.property.Listenable;
import de.melvelor.loosecoupling.property.util.DefaultPropertyManager;
import de.melvelor.register.business.partialmarkfield.api.IDefaultAssignmentMarksToPrintUnits;
import de.melvelor.register.business.partialmarkfield.api.IMark;
import de.melvelor.register.business.partialmarkfield.api.IMarkDetailsDot;
import de.melvelor.register.domain.config.MeasurementArea;
import de.melvelor.register.domain.config.dataexchange.IPrintUnitTypesDelegate;
import de.melvelor.register.domain.config.dataexchange.PrintUnitTypesDelegate;
import de.melvelor.register.machine.api.Machine;
import de.melvelor.register.persistence.hmi.generated.PrintUnitTypeSetting;
import de.melvelor.register.presentation.bean.EIconButtonPanel;
import de.melvelor.register.presentation.bean.EPrintButton;
import de.melvelor.register.presentation.bean.dotmarkfield.ScalableGeometricPlanePanel;
import de.melvelor.register.presentation.bean.dotmarkfield.SwingComponentFactory;
import de.melvelor.register.presentation.bean.geometry.GeometricObject;
import de.melvelor.register.presentation.bean.geometry.Plane;
import de.melvelor.register.presentation.bean.geometry.renderer.awt.ModelToViewAxesAffinity;
import de.melvelor.register.presentation.form.AbstractBusinessForm;
import de.melvelor.touch.EAnimationScrollPanel;
import de.melvelor.touch.EButton;
import de.melvelor.touch.ELabel;
import de.melvelor.touch.EPanel;
import de.melvelor.touch.ETextFieldDouble;
import de.melvelor.touch.MelvelorBorderFactory;
import de.melvelor.touch.scroll.EScrollPane;
import de.melvelor.touch.utils.DefaultNumberRange;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import javax.swing.JPanel;
import javax.swing.ListSelectionModel;
import javax.swing.SwingUtilities;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

import org.apache.log4j.Logger;

/**
 * Form for editing partial dot mark field
 * by means of a ScalableGeometricPlanePanel which is created
 * by SwingComponentFactory.
 *
 */
public class DotMarkFieldEditorDetailsForm extends AbstractBusinessForm
{
	/** Serial Version UID */
	private static final long serialVersionUID = 3285803902370499L;
	
	/** Logger */
	private static final Logger logger = Logger.getLogger(DotMarkFieldEditorDetailsForm.class);

	/** View set to fixed model to view axes affinity for this editor */
	static final ModelToViewAxesAffinity EDITOR_MODEL_TO_VIEW_AXES_AFFINITY = ModelToViewAxesAffinity.MODEL_X_Y_ALONG_VIEW_Y_X;
	
	
	// (Box-Level Layout keys used by this Form)
	
	/** Constant holding this forms layout identifier */
	private static final String DETAIL_PANEL_LAYOUT = "presentation.form.service.partialdotmarkfield.DotMarkFieldDetailForm";

	/** Constant holding this Panel's Layout identifier */
	private static final String NAME_PANEL_LAYOUT = DETAIL_PANEL_LAYOUT + ".NamePanel";

	/** Constant holding this Panel's Layout identifier */
	private static final String CONTAINER_PANEL_LAYOUT = DETAIL_PANEL_LAYOUT + ".PanelContainer";

	/** Constant holding this Panel's Layout identifier */
	private static final String DOT_MARK_FIELD_PANEL_LAYOUT = DETAIL_PANEL_LAYOUT + ".PartialDotMarkFieldPanel";

	/** Constant holding this Panel's Layout identifier */
	private static final String POSITIONS_AND_BUTTON_PANEL_LAYOUT = DETAIL_PANEL_LAYOUT + ".PositionsAndButtonPanel";

	/** Constant holding this Panel's Layout identifier */
	private static final String POSITIONS_PANEL_LAYOUT = DETAIL_PANEL_LAYOUT + ".PositionsPanel";

	/** Constant holding this Panel's Layout identifier */
	private static final String BUTTON_PANEL_LAYOUT = DETAIL_PANEL_LAYOUT + ".ButtonPanel";

	/** Constant holding this Panel's Layout identifier */
	private static final String PRINT_UNITS_PANEL = DETAIL_PANEL_LAYOUT + ".PrintUnitButtonScrollPanel";

	/** Constant holding this Panel's Layout identifier */
	private static final String SAVE_BUTTON_PANEL_LAYOUT = DETAIL_PANEL_LAYOUT + ".SaveButtonPanel";
	
	
	/** Machine Hardware Facade */
	private Machine machine;
	
	/** Unit manager for converting values into the current unit system */
	private IUnitManager unitManager;
	
	/** This Form's Box-Level panel holding the dot mark field's name */
	private EPanel namePanel;
	
	/** Label showing the current dot mark field's name */
	private ELabel labelName;
	
	/** This Form's Box-Level panel holding its main components */
	private EPanel containerPanel;
	
	/** This Form's Box-Level JPanel holding the partial dot mark field editor */
	private JPanel scalableDotMarkFieldPanel;
	
	/** This Form's Box-Level panel holding positionsPanel and buttonPanel */
	private EPanel positionsAndButtonPanel;
	
	/** This Form's Box-Level panel showing positionX and positionY */
	private EPanel positionsPanel;
	
	/** Label for positionX parameter */
	private ELabel labelPositionX;
	
	/** TextField showing positionX parameter */
	private ETextFieldDouble fieldPositionX;
	
	/** Label for positionX unit */
	private ELabel labelPositionXUnit;
	
	/** Label for positionY parameter */
	private ELabel labelPositionY;
	
	/** TextField showing positionY parameter */
	private ETextFieldDouble fieldPositionY;
	
	/** Label for positionY unit */
	private ELabel labelPositionYUnit;
	
	/** This Form's Box-Level panel showing the zoom buttons */
	private EPanel buttonPanel;
	
	/** For controlling the scale used by all render processes */
	private Scaler scaler;
	
	/** Button to decrease scale factor */
	private EButton zoomOutButton;
	
	/** Controller managing zoom out button's policy */
	private ZoomEnabledController zoomOutEnabledController;
	
	/** Controller implementing zoom out action */
	private ZoomController zoomOutController;
	
	/** Button to increase scale factor */
	private EButton zoomInButton;
	
	/** Controller managing zoom in button's policy */
	private ZoomEnabledController zoomInEnabledController;
	
	/** Controller implementing zoom in action */
	private ZoomController zoomInController;
	
	/** This form's box-level panel showing print unit button panel */
	private EAnimationScrollPanel printUnitScrollPanel;
	
	/** Panel showing the print unit buttons with assignment of dot marks */
	private EIconButtonPanel printUnitButtonPanel;
	
	/** This form's box-level panel showing save action button */
	private EPanel saveButtonPanel;
	
	/** Action button for triggering partial dot mark field writing */
	private EButton saveButton;
	
	/** Manager controlling dirty state for this form */
	private DotMarkEditorStateManager editorStateManager;
	
	/** Plane used by the dot mark field editor */
	private Plane dotMarkPlane;
	
	/** Map holding all plain dot marks */
	private Map<PlainDotMarkRenderer, IMark> plainDotMarks;
	
	/** Print unit type map, which allows access to print unit icon */
	private Map<String, PrintUnitTypeSetting> printUnitTypeMap;
	
	/** Map which stores current index to print unit id connection */
	private Map<Integer, Integer> printUnitIdMap;
	
	/** Helper property change listener, for the selection of a dot mark field */
	private PositionFieldsValueSetter positionFieldsValueSetter;
	
	/** Helper inner class instance for changing the print unit assignment */
	private PrintUnitAssignmentChanger printUnitAssignmentChanger;
	
	/** Inner class for updating GUI print unit assignment changes */
	private PrintUnitAssignmentGUIUpdater printUnitAssignmentGUIUpdater;
	
	/** Property manager switching print unit parameter change */
	private DefaultPropertyManager<Integer> printUnitChangedPropertyManager;
	
	/** Helper inner class instance for changing the position of dot marks */
	private PositionChanger positionChanger;
	
	/** Inner class for updating dot mark's position fields */
	private PositionGUIUpdater positionGUIUpdater;
	
	/** Inner class updating selection color of dotmark GeometricObject */
	private SelectionGUIUpdater selectionGUIUpdater;
	
	/** Holds current selected print unit index */
	private int selectedPrintUnit = -1;
	
	/**
	 * Select a print unit from button panel
	 */
	private final ListSelectionListener printUnitSelectionListener = new ListSelectionListener() {
		@Override
		public void valueChanged(final ListSelectionEvent listSelectionEvent) {
			// Intermediate events are ignored, so only a finished selection triggers an assignment
			// change.
			if (!listSelectionEvent.getValueIsAdjusting()) {
				int newSelectedPrintUnit = listSelectionEvent.getLastIndex();
				logger.debug("newSelection:" + newSelectedPrintUnit);
				
				// Propagate the new print unit later on the event dispatch thread
				SwingUtilities.invokeLater(new Runnable() {
					@Override
					public void run() {
						logger.debug("changing to selection index:" + newSelectedPrintUnit);
						selectedPrintUnit = newSelectedPrintUnit;
						// The value sent is the zero-based button index, not the print unit id.
						// Index 0 belongs to the button labelled and mapped as id 1.
						printUnitChangedPropertyManager.getChangeable().change(selectedPrintUnit);
						// Clearing the selection makes the buttons act as one-shot triggers, so
						// the same print unit can be chosen again for another dot mark.
						printUnitButtonPanel.getSelectionModel().clearSelection();			
					}
				});				
			}
		}
	};
	
	/**
	 * Save button enabled only when something is changed
	 */
	private final Listenable.Listener<Boolean> dirtyListener = (dirty) -> saveButton.setEnabled(dirty);

    /**
     * Saves the current dirty dot mark field without confirmation
     */
    private final ActionListener saveActionListener = (event) -> editorStateManager.saveCurrentDirtyFacadeWithoutConfirmation();
    
	/** Measurement area of the machine */
    private MeasurementArea measurementArea;
	
	/**
	 * {@inheritDoc}
	 */
	@Override
	protected boolean getFacadeObjects()
	{
		// connect to the machine facade
		machine = (de.melvelor.register.machine.api.Machine) getInterfaceManager().queryInterface(de.melvelor.register.machine.api.Machine.class.getName());
		
		// The measurement area bounds the coordinate axes and the position field range.
		measurementArea = ((MeasurementArea) getInterfaceManager().queryInterface(MeasurementArea.class.getName()));
		
		// Editor State Manager
		editorStateManager = (DotMarkEditorStateManager) getInterfaceManager().queryInterface(DotMarkEditorStateManager.class.getName());
		editorStateManager.addEditorMenuId(super.getMenuId());
		
		// Read print unit type icon mapping
		IPrintUnitTypesDelegate printUnitTypeSettingsDelegate = new PrintUnitTypesDelegate();
		printUnitTypeMap = printUnitTypeSettingsDelegate.getPrintUnitTypesMap();
		
		// Facade lookup always reports success. A failed query is not detected here.
		return true;
	}

	/**
	 * This method updates the texts and tooltips of this form's components
	 * for internationalization purposes.
	 * 
	 * @param i18n containing connected Locale
	 */
	public void updateI18NResources(II18N i18n)
	{
		// (retrieve length unit in the current unit system)
		String unitLength = i18n.getString(unitManager.getUnitI18nKey(UnitType.LENGTH));
		
		// Base identifier for I18N labels
		String prefix = "melvelor.register.partialdotmarkfield.detailview.";
		
		// update tooltip for dot mark field panel
		scalableDotMarkFieldPanel.setToolTipText(i18n.getString(prefix + "scalableDotMarkFieldPanel.tooltip"));		
		
		// update text (nothing to do for "labelName")
		
		// update text and tooltip for PositionsPanel
		labelPositionX.setText(i18n.getString(prefix + "positionx.text"));
		fieldPositionX.setToolTipText(i18n.getString(prefix + "positionx.tooltip"));
		// The X and Y unit labels both show the current length unit.
		labelPositionXUnit.setText(unitLength);
		labelPositionY.setText(i18n.getString(prefix + "positiony.text"));
		fieldPositionY.setToolTipText(i18n.getString(prefix + "positiony.tooltip"));
		labelPositionYUnit.setText(unitLength);
		
		// update tooltips for zoom action buttons
		zoomOutButton.setToolTipText(i18n.getString(prefix + "buttonzoomout.tooltip"));
		zoomInButton.setToolTipText(i18n.getString(prefix + "buttonzoomin.tooltip"));
		
		// update tooltip for print unit assignment switch buttons
		printUnitButtonPanel.setToolTipText(i18n.getString(prefix + "printunitassignment.tooltip"));
		
		// update text for save action button
		saveButton.setText(i18n.getString("melvelor.general.save"));
	}

	/**
	 * Update the printunits printunitscrollpanel
	 */
	private void updatePrintUnitScrollPanel() {
		// Old buttons and ids are dropped first, so repeated reconnects do not accumulate buttons.
		printUnitButtonPanel.removeAllIconButtons();
		printUnitIdMap.clear();
		// Create print unit list
		String puTypeName = printUnitTypeMap.get("PRINT_UNIT_TYPE_1").getPrintUnitTypeName();
		// One button is created per installed machine unit.
		for (int i = 0; i < machine.getMachineUnitRepository().getInstalledMachineUnitsListenable().readAdmitNullValue(); i++){
				PrintUnitTypeSetting puTypeSetting = printUnitTypeMap.get("PRINT_UNIT_TYPE_1");
				String puIconBaseString = puTypeSetting.getPrintUnitTypeIcon();
				// Button labels are one-based. Loop index 0 becomes "1".
				String id = Integer.toString(i + 1);
				EPrintButton button = new EPrintButton(1, Color.GRAY, false, id, id, puTypeName, puIconBaseString);				
				// This maps a button index to a print unit id. For example, index 2 maps to id 3.
				printUnitIdMap.put(i, i + 1);
				printUnitButtonPanel.addIconButton(button, i);
		}
		// No unit is selected by default
		printUnitButtonPanel.getSelectionModel().clearSelection();
	}
	
	/**
	 * Update the namePanel in box layout
	 */
	private void updateNamePanel() {
		// Resetting first keeps a previous field's name from staying visible when there is no
		// current facade.
		labelName.setText("");
		if (editorStateManager.getCurrentFacade() != null) {
			labelName.setText(editorStateManager.getCurrentFacade().getName());
		}
	}
	
	/**
	 * Update the preview in box layout
	 */
	private void updatePreviewPanel() {
		// delete all dot mark objects
		for (GeometricObject geometricObject : plainDotMarks.keySet()) {
			// Only renderers tracked in plainDotMarks are removed from the plane. The map is
			// cleared afterwards because it holds the only references to them.
			dotMarkPlane.getPlaneConfigurator().removeGeometricObject(geometricObject);
		}
		plainDotMarks.clear();
		// deselect all dot marks
		dotMarkPlane.getPlaneInteractor().select(new ArrayList<GeometricObject>());
		// fill plain dot marks
		if (editorStateManager.getCurrentFacade() != null) {
			IDefaultAssignmentMarksToPrintUnits assignment = editorStateManager.getCurrentFacade().getDefaultAssignmentMarksToPrintUnits();
			// create axis representation
			GeometricObject coordinatesFieldRenderer = GeometricObjectsFactory.createCoordinatesFieldRenderer(measurementArea, EDITOR_MODEL_TO_VIEW_AXES_AFFINITY);
			// Axes are rebuilt on each refresh together with the dot marks.
			dotMarkPlane.getPlaneConfigurator().addGeometricObject(coordinatesFieldRenderer);
			// This assumes the facade's mark details are of the dot kind. Any other type throws a
			// ClassCastException.
			IMarkDetailsDot markDetailsDot = (IMarkDetailsDot) editorStateManager.getCurrentFacade().getMarkDetails();
			for (IMark dotMark : editorStateManager.getCurrentFacade().getMarks()) {
				// transform UI model to render model
				PlainDotMarkRenderer plainDotMarkRenderer = GeometricObjectsFactory.createPlainDotMarkRenderer(markDetailsDot, assignment, dotMark, false, EDITOR_MODEL_TO_VIEW_AXES_AFFINITY);
				dotMarkPlane.getPlaneConfigurator().addGeometricObject(plainDotMarkRenderer);
				// Renderer-to-mark mapping lets a selection on the plane be traced back to its
				// business mark.
				plainDotMarks.put(plainDotMarkRenderer, dotMark);
			}
		}
	}

	/**
	 * Update the dot mark positions in box layout
	 */
	private void updatePositionsPanel() {
		if (editorStateManager.getCurrentFacade() != null) {
			IMarkDetailsDot markDetailsDot = (IMarkDetailsDot) editorStateManager.getCurrentFacade().getMarkDetails();
			double diameter = markDetailsDot.getDiameterMm().getValue();
			// The diameter is converted to the display unit system so it can be subtracted from
			// the converted maximum below.
			diameter = unitManager.getUnitedValue(diameter, UnitType.LENGTH);
			// Both axes share one range, built from the larger of width and length. The smaller
			// dimension is therefore not enforced by the fields.
			double max = Math.max(measurementArea.getMaxWidthMm(), measurementArea.getMaxLengthMm());
			max = unitManager.getUnitedValue(max, UnitType.LENGTH);
			// The upper bound is reduced by one dot diameter. For example, width 800 mm, length
			// 1200 mm and diameter 5 mm in a millimetre unit system give a range of 0 to 1195.
			DefaultNumberRange range = new DefaultNumberRange(0.0, max - diameter);
			fieldPositionX.setRange(range);
			fieldPositionY.setRange(range);
		}
		// The fields are cleared and disabled even without a facade, because no dot mark is
		// selected after a refresh.
		fieldPositionX.setText("");
		fieldPositionY.setText("");
		fieldPositionX.setEnabled(false);
		fieldPositionY.setEnabled(false);
	}	
	
	/**
	 * {@inheritDoc}
	 */
	@Override
	public void reconnect()
	{
		// The superclass reconnects before the panels are refreshed.
		super.reconnect();
		
		updateNamePanel();
		// This must run before the helpers below are built, because it refills plainDotMarks,
		// which they all receive.
		updatePreviewPanel();
		updatePositionsPanel();
		updatePrintUnitScrollPanel();
		updateI18NResources(I18N.getInstance());

		zoomOutButton.addActionListener(zoomOutController);
		scaler.getScaleListenable().addListener(zoomOutEnabledController);
		zoomInButton.addActionListener(zoomInController);
		scaler.getScaleListenable().addListener(zoomInEnabledController);
		
		// No print unit is preselected after reconnecting.
		selectedPrintUnit = -1;
		
		// Listeners and helpers are wired only when a current facade exists. disconnect() tests
		// the same condition, so the current facade must not change between reconnect and
		// disconnect. Otherwise helpers stay registered, or helpers that were never created here
		// are removed.
		if (editorStateManager.getCurrentFacade() != null) {
			
			// Helper instance for changing the print unit assignment
			printUnitAssignmentChanger = new PrintUnitAssignmentChanger(plainDotMarks, editorStateManager.getCurrentFacade().getSyncMarks(), editorStateManager.getCurrentFacade().getDefaultAssignmentMarksToPrintUnits());
			dotMarkPlane.getPlaneInteractionObservable().getSelectedObjectsListenable().addListener(printUnitAssignmentChanger.getDotMarkSelectionListener());
			// Forward print unit button selections to the assignment changer
			printUnitButtonPanel.getSelectionModel().addListSelectionListener(printUnitSelectionListener);
			printUnitChangedPropertyManager.getListenable().addListener(printUnitAssignmentChanger.getPrintUnitChangedListener());
			
			// Updates GUI after print unit assignment has changed
			printUnitAssignmentGUIUpdater = new PrintUnitAssignmentGUIUpdater(plainDotMarks, editorStateManager.getCurrentFacade());
			editorStateManager.getBusinessFacadePropertyChangedEventListenable().addListener(printUnitAssignmentGUIUpdater.getBusinessFacadePropertyChangedListener(), false);

			// Positon fields and dot marks connect together after plane interaction
			positionFieldsValueSetter = new PositionFieldsValueSetter(plainDotMarks, fieldPositionX, fieldPositionY);
			dotMarkPlane.getPlaneInteractionObservable().getSelectedObjectsListenable().addListener(positionFieldsValueSetter);
			positionChanger = new PositionChanger(plainDotMarks);
			dotMarkPlane.getPlaneInteractionObservable().getSelectedObjectsListenable().addListener(positionChanger.getDotMarkSelectionListener());
			fieldPositionX.addActionListener(positionChanger.getPositionXActionListener());
			fieldPositionY.addActionListener(positionChanger.getPositionYActionListener());
			
			// Updates Position parameters after change
			positionGUIUpdater = new PositionGUIUpdater(plainDotMarks, editorStateManager.getCurrentFacade(), dotMarkPlane);
			editorStateManager.getBusinessFacadePropertyChangedEventListenable().addListener(positionGUIUpdater.getBusinessFacadePropertyChangedListener());
			
			// Updates selection color
			selectionGUIUpdater = new SelectionGUIUpdater(plainDotMarks);
			dotMarkPlane.getPlaneInteractionObservable().getSelectedObjectsListenable().addListener(selectionGUIUpdater);			
		}

		// The dirty state and save handling are wired regardless of whether a facade exists.
		editorStateManager.getDirtyListenable().addListener(dirtyListener);
		saveButton.addActionListener(saveActionListener);
	}
	
	
	/**
	 * {@inheritDoc}
	 */
	@Override
	public void disconnect()
	{
		// Listeners are removed in the reverse order of reconnect().
		saveButton.removeActionListener(saveActionListener);
		editorStateManager.getDirtyListenable().removeListener(dirtyListener);

		// This must mirror the condition in reconnect(). If a facade appeared after reconnect, the
		// helper fields are null or left over from an earlier connection, and removal fails or
		// misses.
		if (editorStateManager.getCurrentFacade() != null) {
		
			dotMarkPlane.getPlaneInteractionObservable().getSelectedObjectsListenable().removeListener(selectionGUIUpdater);
			editorStateManager.getBusinessFacadePropertyChangedEventListenable().removeListener(positionGUIUpdater.getBusinessFacadePropertyChangedListener());
			dotMarkPlane.getPlaneInteractionObservable().getSelectedObjectsListenable().removeListener(positionChanger.getDotMarkSelectionListener());
			fieldPositionX.removeActionListener(positionChanger.getPositionXActionListener());
			fieldPositionY.removeActionListener(positionChanger.getPositionYActionListener());
			dotMarkPlane.getPlaneInteractionObservable().getSelectedObjectsListenable().removeListener(positionFieldsValueSetter);
			editorStateManager.getBusinessFacadePropertyChangedEventListenable().removeListener(printUnitAssignmentGUIUpdater.getBusinessFacadePropertyChangedListener());
			printUnitChangedPropertyManager.getListenable().removeListener(printUnitAssignmentChanger.getPrintUnitChangedListener());
			printUnitButtonPanel.getSelectionModel().removeListSelectionListener(printUnitSelectionListener);			
			dotMarkPlane.getPlaneInteractionObservable().getSelectedObjectsListenable().removeListener(printUnitAssignmentChanger.getDotMarkSelectionListener());
		}

		scaler.getScaleListenable().removeListener(zoomInEnabledController);
		zoomInButton.removeActionListener(zoomInController);
		scaler.getScaleListenable().removeListener(zoomOutEnabledController);
		zoomOutButton.removeActionListener(zoomOutController);
		
		// The superclass disconnects last, after this form's listeners are detached.
		super.disconnect();
	}
	
	
	/**
	 * Disconnects this form.
	 */
	public void dispose()
	{
		// dispose only disconnects. Calling it after disconnect() runs every removal a second
		// time.
		disconnect();
	}
	
	/**
	 * creates the box-level panel containing the dot mark field's name
	 */
	private void createNamePanel()
	{
		ILayout layout = layoutDatabase.getLayout(NAME_PANEL_LAYOUT);

		namePanel = new EPanel(layout.getFormLayout());
		namePanel.setOpaque(false);
		
		super.add(namePanel, layout.getCellConstraints());
		
		labelName = new ELabel();
		labelName.setFont(labelName.getFont().deriveFont(Font.BOLD));
		namePanel.add(labelName, new CellConstraints(1, 1));
	}
	
	/**
	 * creates the box-level panel containing the dot mark field panel and the positions and button panel
	 */
	private void createContainerPanel()
	{
		ILayout layout = layoutDatabase.getLayout(CONTAINER_PANEL_LAYOUT);

		containerPanel = new EPanel(layout.getFormLayout());
		containerPanel.setBorder(MelvelorBorderFactory.createContentPanelBorder(1,1,1,1));
		
		super.add(containerPanel, layout.getCellConstraints());
	}
	
	/**
	 * creates the box-level panel containing the partial dot mark field editor
	 */
	private void createPartialDotMarkFieldPanel()
	{
		ILayout layout = layoutDatabase.getLayout(DOT_MARK_FIELD_PANEL_LAYOUT);

		EPanel dotMarkFieldPanel = new EPanel(layout.getFormLayout());

		containerPanel.add(dotMarkFieldPanel, layout.getCellConstraints());
		
		// Create new factory creating dedicated panels and all necessary components
	    SwingComponentFactory scf = new SwingComponentFactory();
	    // Creates component and returns outer panel
	    ScalableGeometricPlanePanel dotMarkPanel = scf.createJPanelForMarkField(dotMarkPlane, new Dimension(575, 550), EDITOR_MODEL_TO_VIEW_AXES_AFFINITY);
	    // The inner JPanel is kept so it can receive the tooltip in updateI18NResources.
	    scalableDotMarkFieldPanel = dotMarkPanel.getJPanel();
	
	    EScrollPane dotMarkScrollPane = new EScrollPane(scalableDotMarkFieldPanel, 20, 30);
	    dotMarkFieldPanel.add(dotMarkScrollPane, new CellConstraints("1, 1, fill, fill"));
	    
	    // Create global scaler instance
	    scaler = new Scaler(dotMarkPanel.getScaleFactorSetter(), 1.0);
	}
	
	/**
	 * creates the box-level panel containing positions panel and button panel
	 */
	private void createPositionsAndButtonPanel()
	{
		ILayout layout = layoutDatabase.getLayout(POSITIONS_AND_BUTTON_PANEL_LAYOUT);

		positionsAndButtonPanel = new EPanel(layout.getFormLayout());
		positionsAndButtonPanel.setBorder(MelvelorBorderFactory.createContentPanelBorder(0,1,0,0));
		containerPanel.add(positionsAndButtonPanel, layout.getCellConstraints());
	}
	
	/**
	 * creates the box-level panel containing the positions panel
	 */
	private void createPositionsPanel()
	{
		ILayout layout = layoutDatabase.getLayout(POSITIONS_PANEL_LAYOUT);

		positionsPanel = new EPanel(layout.getFormLayout());
		positionsPanel.setBorder(MelvelorBorderFactory.createContentPanelBorder(0,0,1,0));
		positionsAndButtonPanel.add(positionsPanel, layout.getCellConstraints());

		labelPositionX = new ELabel();
		fieldPositionX = new ETextFieldDouble(3);
		labelPositionXUnit = new ELabel();
		positionsPanel.add(labelPositionX, new CellConstraints(2, 2));
		positionsPanel.add(fieldPositionX, new CellConstraints(4, 2));
		positionsPanel.add(labelPositionXUnit, new CellConstraints(6, 2));
		labelPositionY = new ELabel();
		fieldPositionY = new ETextFieldDouble(3);
		labelPositionYUnit = new ELabel();
		positionsPanel.add(labelPositionY, new CellConstraints(2, 4));
		positionsPanel.add(fieldPositionY, new CellConstraints(4, 4));
		positionsPanel.add(labelPositionYUnit, new CellConstraints(6, 4));
	}

	/**
	 * creates the box-level panel containing the button panel
	 */
	private void createButtonPanel()
	{
		ILayout layout = layoutDatabase.getLayout(BUTTON_PANEL_LAYOUT);

		buttonPanel = new EPanel(layout.getFormLayout());
		positionsAndButtonPanel.add(buttonPanel, layout.getCellConstraints());
		
		zoomOutButton = new EButton("keyButIcon_ZoomOut", "skeyButShape");
		zoomOutEnabledController = new ZoomEnabledController(zoomOutButton, true);
		// The boolean is true for the zoom-out pair and false for the zoom-in pair. The enabled
		// controller and the action controller must agree.
		zoomOutController = new ZoomController(scaler, true);
		buttonPanel.add(zoomOutButton, new CellConstraints(2, 2));

		zoomInButton = new EButton("keyButIcon_ZoomIn", "skeyButShape");
		// The zoom-in pair receives false for both of its controllers.
		zoomInEnabledController = new ZoomEnabledController(zoomInButton, false);
		zoomInController = new ZoomController(scaler, false);
		buttonPanel.add(zoomInButton, new CellConstraints(4, 2));
	}

	/**
	 * creates the box-level panel containing the list of print unit icons for assignment switching
	 */
	private void createPrintUnitButtonScrollPanel()
	{
		ILayout layout = layoutDatabase.getLayout(PRINT_UNITS_PANEL);

		// Initializes button panel with icon width and height as well as target width, to display an arbitrary row of icon buttons
		printUnitButtonPanel = new EIconButtonPanel(64, 64, 999, isAlignedRightToLeft());
		// At most one print unit can be selected at a time.
		printUnitButtonPanel.getSelectionModel().setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
		printUnitScrollPanel = new EAnimationScrollPanel(printUnitButtonPanel, null, 512);
	    super.add(printUnitScrollPanel, layout.getCellConstraints());
	}
	
	/**
	 * creates the box-level panel containing the save button
	 */
	private void createSavePanel()
	{
		ILayout layout = layoutDatabase.getLayout(SAVE_BUTTON_PANEL_LAYOUT);

		saveButtonPanel = new EPanel(layout.getFormLayout());
		saveButtonPanel.setOpaque(false);
		
		super.add(saveButtonPanel, layout.getCellConstraints());
		
		saveButton = new EButton();
		saveButtonPanel.add(saveButton, new CellConstraints(2, 1));
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public void init()
	{
	    super.init();
	
	    // Components are built only when the superclass initialized successfully. Otherwise the
	    // fields stay null.
	    if (isInitialized())
	    {
	    	// init unitManager for using correct unit system
			unitManager = UnitManager.getInstance();
			// init propertyManager
			printUnitChangedPropertyManager  = new DefaultPropertyManager<Integer>(DotMarkFieldEditorDetailsForm.class.getSimpleName());
		    // init dotMarkPlane and GUI stuff
			dotMarkPlane = Plane.create();
			// The maps are created before any panel is built and before reconnect() clears or
			// fills them.
			printUnitIdMap = new HashMap<Integer, Integer>();
		    plainDotMarks = new HashMap<PlainDotMarkRenderer, IMark>();
		    ILayout layout = layoutDatabase.getLayout(DETAIL_PANEL_LAYOUT);
			// The form layout is set before children are added with cell constraints from the same
			// layout database.
			super.setLayout(layout.getFormLayout());
			
			// initialize all box-level panels contained by this form
			createNamePanel();
			// containerPanel must exist before the dot mark field panel and the positions and
			// button panel are added into it.
			createContainerPanel();
			// This must precede createButtonPanel, because it creates the scaler used there.
			createPartialDotMarkFieldPanel();
			// This must precede createPositionsPanel and createButtonPanel, which add into
			// positionsAndButtonPanel.
			createPositionsAndButtonPanel();
			createPositionsPanel();
			createButtonPanel();
			createPrintUnitButtonScrollPanel();
			createSavePanel();
	    }
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public void preInit()
	{
		super.preInit();
	}
	
}
