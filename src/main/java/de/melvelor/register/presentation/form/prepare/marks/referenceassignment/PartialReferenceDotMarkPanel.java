/*
 * Shows the dot marks of one partial mark field on a zoomable plane and lets the user click marks
 * to toggle them as fix or sequential reference marks of the current print unit. selectionChanged
 * clears the previous plane and subscriptions, rebuilds the plane in updateMarkPanel (one
 * RenderingDotMark and one ReferenceMarkSelectionListener per printed mark), then subscribes to
 * the reference mark assignment through addListener. The listeners share renderingDotMarkMap,
 * assignmentMode and the two current facades, and defer all rendering and assignment work to the
 * Swing event thread with invokeLater. removeListener has to run while the old facades are still
 * set, because it looks up the listenables by those facades.
 */
package de.melvelor.register.presentation.form.prepare.marks.referenceassignment;

import com.jgoodies.forms.layout.CellConstraints;

import de.melvelor.commons.i18n.II18N;
import de.melvelor.framework.layout.ILayout;
import de.melvelor.framework.layout.ILayoutDatabase;
import de.melvelor.loosecoupling.property.Listenable;
import de.melvelor.loosecoupling.property.Listenable.Listener;
import de.melvelor.register.business.partialmarkfield.api.IMark;
import de.melvelor.register.business.partialmarkfield.api.IMarkDetailsDot;
import de.melvelor.register.business.partialmarkfield.api.IPartialMarkFieldFacade;
import de.melvelor.register.job.jobmachineunits.IPrintUnitFacade;
import de.melvelor.register.job.markassignment.measuredmarkassignment.api.MeasuredMarksAssignment;
import de.melvelor.register.job.markassignment.printedmarkassignment.api.PrintedMarksAssignment;
import de.melvelor.register.job.markassignment.referencemarkassignment.api.ReferenceMarkAssignment;
import de.melvelor.register.job.markassignment.referencemarkassignment.api.ReferenceMarks;
import de.melvelor.register.presentation.bean.dotmarkfield.RenderingDotMark;
import de.melvelor.register.presentation.bean.dotmarkfield.RenderingDotMarkFactory;
import de.melvelor.register.presentation.bean.dotmarkfield.ScalableGeometricPlanePanel;
import de.melvelor.register.presentation.bean.dotmarkfield.SwingComponentFactory;
import de.melvelor.register.presentation.bean.geometry.GeometricObject;
import de.melvelor.register.presentation.bean.geometry.Plane;
import de.melvelor.register.presentation.bean.geometry.renderer.awt.ModelToViewAxesAffinity;
import de.melvelor.register.presentation.form.prepare.marks.ReferencePanel;
import de.melvelor.register.presentation.form.prepare.marks.common.Scaler;
import de.melvelor.register.presentation.form.prepare.marks.common.ZoomController;
import de.melvelor.register.presentation.form.prepare.marks.common.ZoomEnabledController;
import de.melvelor.register.presentation.form.prepare.marks.mode.AssignmentModeController;
import de.melvelor.register.presentation.form.prepare.marks.mode.AssignmentModeController.AssignmentMode;
import de.melvelor.touch.EButton;
import de.melvelor.touch.EPanel;
import de.melvelor.touch.MelvelorBorderFactory;
import de.melvelor.touch.scroll.EScrollPane;

import java.awt.Color;
import java.awt.Dimension;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.swing.ScrollPaneConstants;
import javax.swing.SwingUtilities;

import org.apache.log4j.Logger;

/**
 * Zeigt das Panel mit den Dotmarks an.
 * Nutzbar zur Zuordnung der Markierungen für markenabhängige Einmessung.
 */
class PartialReferenceDotMarkPanel implements ReferencePanel {
    
    /**
     * Logger für diese Klasse
     */
    private static final Logger logger = Logger.getLogger(PartialReferenceDotMarkPanel.class);
    
    // Panel:Names
    private final String SELECTED_PLANE_MARK_PANEL =
        "presentation.form.prepare.marks.SeqFixReferenceMeasurementForm.SelectedPlaneMarkPanel";
    /**
     * Layout database key for the frame that holds the scroll pane with the plane; its cell
     * constraints place that frame inside partialDotMarkEPanel.
     */
    private final String PLANE_MARK_PANEL =
        "presentation.form.prepare.marks.SeqFixReferenceMeasurementForm.SelectedPlaneMarkPanel.PlaneMarkPanel";
    /**
     * Layout database key for the column of mode and zoom buttons next to the plane.
     */
    private final String PLANE_BUTTON_PANEL =
        "presentation.form.prepare.marks.SeqFixReferenceMeasurementForm.SelectedPlaneMarkPanel.PlaneButtonPanel";
    
    /**
     * Factory für Rendering geometrischer Objekte in GUI-Elementen
     */
    private static final SwingComponentFactory swingComponentFactory = new SwingComponentFactory();

    // dependencies
    private final PrintedMarksAssignment printedMarksAssignment;
    /**
     * Source of the measuring marks; updateMarkPanel uses it only to decide which rendered marks
     * show a measure sign.
     */
    private final MeasuredMarksAssignment measuredMarkAssignment;
    /**
     * Holds the fix and sequential reference marks per print unit; clicks on the plane write to
     * it, and its listenables drive the fix, sequential and selectable signs.
     */
    private final ReferenceMarkAssignment referenceMarkAssignment;
    /**
     * When false, the sequential button is never added and sequentialReferenceMarkListener returns
     * before drawing anything, so no sequential signs ever appear.
     */
    final private boolean seqMeasurementForRshCamEnabled;
    
    // current selected objects in forms
    private IPrintUnitFacade currentPrintUnitFacade;
    /**
     * Mark field whose marks are drawn; while null, updateMarkPanel draws nothing and addListener
     * subscribes to nothing.
     */
    private IPartialMarkFieldFacade currentPartialMarkFieldFacade;
    // component
    final private EPanel partialDotMarkEPanel;
    // constraints (for interface implementation, don't use for panel!)
    final private CellConstraints partialDotMarkCellConstraints;
    // subpanel that contains components for mark assignment
    final private EPanel planeMarkPanel;
    /**
     * Kept as a field only so that its cell constraints can place planeMarkPanel; the button panel
     * layout is a local variable instead.
     */
    final private ILayout planeMarkLayout;
    // Panel: DotMark, Scrollpane, Scale
    private EScrollPane dotMarkScrollPane;
       
    
    // Controller
    private AssignmentModeController assignmentModeController;
    /**
     * Last mode reported by assignmentModeListener; it stays null until the first notification,
     * and the selection listener then ignores clicks.
     */
    private AssignmentModeController.AssignmentMode assignmentMode;
    
    // Button: fix Mode
    final private EButton fixModeButton;
    /**
     * Receives the current print unit so it can drive fixModeButton; it is updated in
     * updateMarkPanel and in printUnitFacadeChanged.
     */
    final private FixMeasurementSupportedController fixMeasurementSupportedController;
    // Button: sequential Mode
    final private EButton sequentialModeButton;
    // Panel: Button
    private Scaler scaler;
    /**
     * Each zoom button has an enabled controller that lives as long as the panel, plus an action
     * controller and a Scaler that are created per plane and dropped in removeMarkPanelListener.
     */
    final private EButton zoomOutButton;
    final private ZoomEnabledController zoomOutEnabledController;
    private ZoomController zoomOutController;
    final private EButton zoomInButton;
    final private ZoomEnabledController zoomInEnabledController;
    private ZoomController zoomInController;
    // Sonstiges
    private Plane plane;
    /**
     * Maps a field mark to its drawn counterpart. Only marks that have a printing unit are
     * entered, so every lookup by mark can return null and is checked.
     */
    private Map<IMark, RenderingDotMark> renderingDotMarkMap;
    /**
     * Holds the selection listeners added to the current plane, so that the same instances can be
     * removed from it again.
     */
    private List<ReferenceMarkSelectionListener> referenceMarkSelectionListenerList;


    /**
     * Konstruktor
     * 
     * @param layoutDatabase
     *            benötigte Datenbank für berechnete Anordnungen dieses Panels
     * @param printedMarksAssignment
     *            Vorgänge, mit denen beschrieben wird, welche Marke von welchen Aufdruck erzeugt würde
     * @param measuredMarkAssignment
     *            Vorgänge, mit denen beschrieben wird, welche Marke von welchen Meßkopf, an welchem Ort gemessen
     *            wird
     * @param referenceMarkAssignment
     *            Vorgänge, mit denen beschrieben wird, welche Marke zur Berechnung der Druckversatzes verwendet wird
     * @param seqMeasurementForRshCamEnabled
     *            gibt an, ob die RSH-Camera verwendet werden kann
     */
    PartialReferenceDotMarkPanel(ILayoutDatabase layoutDatabase,
                                 PrintedMarksAssignment printedMarksAssignment,
                                 MeasuredMarksAssignment measuredMarkAssignment,
                                 ReferenceMarkAssignment referenceMarkAssignment,
                                 boolean seqMeasurementForRshCamEnabled) {
        // init members
        this.printedMarksAssignment = printedMarksAssignment;
        this.measuredMarkAssignment = measuredMarkAssignment;
        this.referenceMarkAssignment = referenceMarkAssignment;
        this.seqMeasurementForRshCamEnabled = seqMeasurementForRshCamEnabled;
        
        // create members
        renderingDotMarkMap = new HashMap<IMark, RenderingDotMark>();
        // Both collections are created once and only cleared later, so the listeners can read them
        // without null checks.
        referenceMarkSelectionListenerList = new ArrayList<ReferenceMarkSelectionListener>();
        
        // create panel
        partialDotMarkEPanel = new EPanel();
        ILayout iLayout = layoutDatabase.getLayout(SELECTED_PLANE_MARK_PANEL);
        partialDotMarkEPanel.setLayout(iLayout.getFormLayout());
        // Returned through getCellConstraints so that the owner can place partialDotMarkEPanel;
        // these constraints are not used inside this panel.
        partialDotMarkCellConstraints = iLayout.getCellConstraints();
        
        // create Panel: DotMark
        planeMarkPanel = new EPanel();
        planeMarkLayout = layoutDatabase.getLayout(PLANE_MARK_PANEL);
        planeMarkPanel.setBorder(MelvelorBorderFactory.createContentPanelBorder(1, 1, 1, 1));
        planeMarkPanel.setLayout(planeMarkLayout.getFormLayout());
        // planeMarkPanel is placed with the cell constraints of its own layout entry, which locate
        // it inside the parent's form layout.
        partialDotMarkEPanel.add(planeMarkPanel, planeMarkLayout.getCellConstraints());        
        // add dotmarkpanel to planemarkpanel
        dotMarkScrollPane = new EScrollPane(ScrollPaneConstants.VERTICAL_SCROLLBAR_ALWAYS,
                                                   ScrollPaneConstants.HORIZONTAL_SCROLLBAR_ALWAYS);
        // Both scroll bars are always shown. The view is set per mark field in updateMarkPanel and
        // removed again in removeMarkPanelListener.
        planeMarkPanel.add(dotMarkScrollPane, new CellConstraints("1, 1, fill, fill"));
        
        // create ButtonPanel
        EPanel planeButtonPanel = new EPanel();
        iLayout = layoutDatabase.getLayout(PLANE_BUTTON_PANEL);
        planeButtonPanel.setBorder(MelvelorBorderFactory.createContentPanelBorder(1, 0, 1, 1));
        planeButtonPanel.setLayout(iLayout.getFormLayout());
        partialDotMarkEPanel.add(planeButtonPanel, iLayout.getCellConstraints());

        // create assignModeController
        assignmentModeController = new AssignmentModeController();
        // create fixModeButton
        fixModeButton = new EButton("skeyButIcon_LevelControl", "skeyButShape");
        fixMeasurementSupportedController = new FixMeasurementSupportedController(fixModeButton);
        // The third argument is the negation of seqMeasurementForRshCamEnabled, while the
        // sequential button gets true. With sequential measurement enabled, the fix button gets
        // false and the sequential button true; with it disabled, the fix button is the only one
        // registered and gets true.
        assignmentModeController.addButton(fixModeButton,
                                           AssignmentMode.FIX_MARK,
                                           !seqMeasurementForRshCamEnabled);
        planeButtonPanel.add(fixModeButton, new CellConstraints(2, 2));
        // create sequentialModeButton
        sequentialModeButton = new EButton("skeyButIcon_SequenceControl", "skeyButShape");
        // The sequential button is always constructed, so updateI18NResources can set its tooltip,
        // but it is added to the panel and the controller only when sequential camera measurement
        // is enabled.
        if (seqMeasurementForRshCamEnabled) {
            planeButtonPanel.add(sequentialModeButton, new CellConstraints(2, 4));
            assignmentModeController.addButton(sequentialModeButton, AssignmentMode.SEQUENTIAL_MARK, true); // wenn
                                                                                                                // Kameramesszung
                                                                                                                // auch
                                                                                                                // Sequenziell
                                                                                                                // möglich
        }
        // create zoomOutButton
        zoomOutButton = new EButton("keyButIcon_ZoomOut", "skeyButShape");
        // The zoom out and zoom in enabled controllers start with opposite boolean arguments.
        // After a plane is built, both are fed by the Scaler's scale notifications.
        zoomOutEnabledController = new ZoomEnabledController(zoomOutButton, true);
        planeButtonPanel.add(zoomOutButton, new CellConstraints(2, 6));
        // create zoomInButton
        zoomInButton = new EButton("keyButIcon_ZoomIn", "skeyButShape");
        zoomInEnabledController = new ZoomEnabledController(zoomInButton, false);
        planeButtonPanel.add(zoomInButton, new CellConstraints(2, 8));
    }

    @Override
    public EPanel getEPanel() {
        return partialDotMarkEPanel;
    }

    @Override
    public CellConstraints getCellConstraints() {
        return partialDotMarkCellConstraints;
    }

    @Override
    public void updateI18NResources(II18N i18n) {
        logger.debug("update i18n resources");

        // The sequential tooltip is set even when that button is not on screen.
        fixModeButton.setToolTipText(i18n.getString("melvelor.register.job.referencemarks.dotmarkpanel.fixmodebutton.tooltip"));
        sequentialModeButton.setToolTipText(i18n.getString("melvelor.register.job.referencemarks.dotmarkpanel.sequentialmodebutton.tooltip"));
        zoomOutButton.setToolTipText(i18n.getString("melvelor.register.job.zoomoutbutton.tooltip"));
        zoomInButton.setToolTipText(i18n.getString("melvelor.register.job.zoominbutton.tooltip"));
    }    
    
    /**
     * Clears everything that belongs to the current plane. The scroll pane view goes first. While
     * a plane exists, its selection listeners, the mode controller connection and the drawn
     * objects are removed. The zoom wiring is then detached. A second call finds only nulls and
     * just clears the view again, so callers may repeat it.
     */
    private void removeMarkPanelListener() {
        logger.debug("remove markpanel listener");
        
        dotMarkScrollPane.getViewport().setView(null);
        if (plane != null) {
            for (ReferenceMarkSelectionListener markSelectionListener : referenceMarkSelectionListenerList) {
                // getSelectionChangedListener returns the same field instance that updateMarkPanel
                // registered, so the removal matches that registration.
                plane.getPlaneInteractionObservable()
                        .getSelectedObjectsListenable().removeListener(markSelectionListener.getSelectionChangedListener());
            }
            referenceMarkSelectionListenerList.clear();
            // Pairs with connect() in updateMarkPanel. It lies inside the plane check because
            // connect is only reached when a plane was built.
            assignmentModeController.disconnect();
            
            for (RenderingDotMark renderingDotMark : renderingDotMarkMap.values()) {
                plane.getPlaneConfigurator().removeGeometricObject(renderingDotMark.getGeometricObject());
            }
            renderingDotMarkMap.clear();
            // Setting plane to null makes later calls skip this block. updateMarkPanel creates a
            // new Plane and does not reuse this one.
            plane = null;
        }
        
        // The buttons lose their old controllers here. Otherwise a click would also scale the
        // previous plane, and updateMarkPanel would stack a second listener on each button.
        if (zoomOutController != null) {
            zoomOutButton.removeActionListener(zoomOutController);
            zoomOutController = null;
        }
        if (zoomInController != null) {
            zoomInButton.removeActionListener(zoomInController);
            zoomInController = null;
        }
        if (scaler != null) {
            scaler.getScaleListenable().removeListener(zoomOutEnabledController);
            scaler.getScaleListenable().removeListener(zoomInEnabledController);
            scaler = null;
        }
    }


    /**
     * Builds a new plane for currentPartialMarkFieldFacade and wires the zoom buttons to it. It
     * expects removeMarkPanelListener to have run, since it adds to renderingDotMarkMap and the
     * button listeners without clearing them. With a null mark field it does nothing, so the view
     * stays empty.
     */
    private void updateMarkPanel() {
        if (currentPartialMarkFieldFacade != null) {
            logger.debug("update markpanel");
            
            // Fix-Messung-Unterstützung nur bei ausgewählter Druckeinheit aktualisieren
            if (currentPrintUnitFacade != null) {
                fixMeasurementSupportedController.setPrintUnit(currentPrintUnitFacade);
            }
            plane = Plane.create();
            
            // The cast requires the field's mark details to be dot details; any other type throws
            // ClassCastException here.
            IMarkDetailsDot markDetailsDot = (IMarkDetailsDot) currentPartialMarkFieldFacade.getMarkDetails();
            
            for (IMark dotMark : currentPartialMarkFieldFacade.getMarks()) {
                IPrintUnitFacade printUnitPrintingMark = printedMarksAssignment.getMarkPrintUnitAssignmentChangedListenable(dotMark)
                        .readAdmitNullValue();
                // Marks that no print unit prints are skipped entirely: they are not drawn, not
                // put in the map and get no selection listener, so they can never be clicked or
                // marked.
                if (printUnitPrintingMark != null) {
                    
                    // get color   
                    Color color = new Color((printUnitPrintingMark.getPrintUnitEntity()
                                                                        .getPropertiesEntity()
                                                                        .getColorEntity()
                                                                        .getColorItem()
                                                                        .getValueListenable()
                                                                        .readAdmitNullValue()
                                                            )
                                                        .getRGBValue()
                                           );
                    
                    // The same axes affinity is passed later to createJPanelForMarkField, so marks
                    // and panel use one model-to-view mapping.
                    RenderingDotMark renderingDotMark = RenderingDotMarkFactory.createRenderingDotMark(markDetailsDot
                                                    ,dotMark
                                                    ,color
                                                    ,ModelToViewAxesAffinity.MODEL_X_Y_ALONG_VIEW_Y_X
                                                    ,50
                                                    ,false);
                    
                    plane.getPlaneConfigurator().addGeometricObject(renderingDotMark.getGeometricObject());
                    renderingDotMarkMap.put(dotMark, renderingDotMark);
                    
                    // The measuring marks are looked up for the printing unit of this mark, not
                    // for currentPrintUnitFacade. Each mark thus shows its measure sign relative
                    // to its own print unit.
                    List<IMark> measuringMarksList = measuredMarkAssignment.getMeasuredMarkListenable(printUnitPrintingMark, currentPartialMarkFieldFacade).readAdmitNullValue().getMeasuringMarks();
                    if (measuringMarksList.contains(dotMark)) {
                        renderingDotMark.setMeasureSignVisible(true);
                    }

                    // Sync marks get the sync sign whatever the assignment mode or print unit.
                    if (dotMark.isSyncMark()) {
                        renderingDotMark.setSyncSignSetterVisible(true);
                    }
                    
                    // add listener to request assignment of reference marks
                    ReferenceMarkSelectionListener referenceMarkSelectionListener = new ReferenceMarkSelectionListener(dotMark, renderingDotMark);
                    // Every listener is added to the same plane-wide selection listenable, so
                    // every selection change reaches all of them, and each one checks whether its
                    // own geometric object is in the selection.
                    plane.getPlaneInteractionObservable()
                            .getSelectedObjectsListenable().addListener(referenceMarkSelectionListener.getSelectionChangedListener());
                    referenceMarkSelectionListenerList.add(referenceMarkSelectionListener);
                }
            }
            // Called once per built plane, after all marks are in. removeMarkPanelListener calls
            // disconnect only when a plane exists, so the two stay paired.
            assignmentModeController.connect();
            
            Dimension size = new Dimension(800, 425);
            ScalableGeometricPlanePanel dotMarkPanel = swingComponentFactory.createJPanelForMarkField(plane, size, ModelToViewAxesAffinity.MODEL_X_Y_ALONG_VIEW_Y_X);
            // Only the JPanel goes into the scroll pane; the ScalableGeometricPlanePanel is kept
            // for its scale factor setter, which the Scaler below drives.
            dotMarkScrollPane.getViewport().setView(dotMarkPanel.getJPanel());
            
            // activate zoom buttons
            scaler = new Scaler(dotMarkPanel.getScaleFactorSetter(), 1.0);
            
            // Both zoom controllers share this Scaler; the boolean picks the direction, and the
            // enabled controllers listen to the same Scaler, so each button follows the current
            // scale.
            zoomOutController = new ZoomController(scaler, true);
            zoomOutButton.addActionListener(zoomOutController);
            scaler.getScaleListenable().addListener(zoomOutEnabledController);
            
            zoomInController = new ZoomController(scaler, false);
            zoomInButton.addActionListener(zoomInController);
            scaler.getScaleListenable().addListener(zoomInEnabledController);
        }
    }
    
    /**
     * Listener, der sich um die Referenzmarkenzuordnung kümmert
     */
    private class ReferenceMarkSelectionListener {
        
        private final IMark mark;
        private final RenderingDotMark renderingMark;
        
        ReferenceMarkSelectionListener(IMark mark, RenderingDotMark renderingMark) {
            this.mark = mark;
            this.renderingMark = renderingMark;
        }
        
        Listener<Collection<GeometricObject>> getSelectionChangedListener() {
            return selectionChangedListener;
        }
        
        /**
         * One instance per object, so getSelectionChangedListener always returns the same
         * listener, as removeListener on the plane needs.
         */
        private Listener<Collection<GeometricObject>> selectionChangedListener =
            new Listener<Collection<GeometricObject>>() {
                @Override
                public void changed(final Collection<GeometricObject> objects) {
                    // The work runs later on the event thread, so it reads assignmentMode and the
                    // current facades as they are at that time, not when the selection changed.
                    Runnable runnable = new Runnable() {
                        @Override
                        public void run() {
                            for (GeometricObject geometricObject : objects) {
                                // Only the listener whose own geometric object is in the selection
                                // acts; for every other mark this loop has no effect.
                                if (geometricObject.equals(renderingMark.getGeometricObject())) {

                                    if (assignmentMode != null) {
                                        
                                        if (assignmentMode.equals(AssignmentMode.FIX_MARK)) {
                                            // A click toggles the mark only when it is currently
                                            // assignable as a fix reference for this print unit
                                            // and field; other clicks are ignored.
                                            if (referenceMarkAssignment
                                                    .getAssignableFixReferenceMarksListenable(currentPrintUnitFacade,
                                                                                                currentPartialMarkFieldFacade)
                                                    .readAdmitNullValue()
                                                    .contains(mark)) {
                                                if (referenceMarkAssignment.getFixReferenceMarksListenable(currentPrintUnitFacade)
                                                        .readAdmitNullValue()
                                                        .getReferenceMarks()
                                                        .contains(mark)) {
                                                    // An assigned mark is removed only if the field
                                                    // supports several reference marks. Example: with
                                                    // one fix mark A and no multiple support, clicking A
                                                    // does nothing, while clicking another assignable
                                                    // mark B calls putFixReferenceMark with B.
                                                    if (referenceMarkAssignment.supportsMultipleMarks(currentPartialMarkFieldFacade)) {
                                                        referenceMarkAssignment.removeFixReferenceMark(currentPrintUnitFacade,
                                                                                                                       mark);
                                                    }
                                                } else {
                                                    referenceMarkAssignment.putFixReferenceMark(currentPrintUnitFacade,
                                                                                                       mark);
                                                }
                                            }
                                        } else if (assignmentMode.equals(AssignmentMode.SEQUENTIAL_MARK)) {
                                            Collection<IMark> assignables = referenceMarkAssignment
                                                    .getAssignableSequentialReferenceMarksListenable(currentPrintUnitFacade,
                                                                                                currentPartialMarkFieldFacade)
                                                    .readAdmitNullValue();
                                            // Unlike the fix branch, this branch checks the
                                            // assignable collection for null before contains.
                                            if (assignables != null && assignables.contains(mark)) {
                                                if (referenceMarkAssignment.getSequentialReferenceMarksListenable(currentPrintUnitFacade)
                                                        .readAdmitNullValue()
                                                        .getReferenceMarks()
                                                        .contains(mark)) {
                                                    // Removal follows the same rule as for fix marks:
                                                    // only with multiple mark support; otherwise the
                                                    // current sequential mark stays until another one is
                                                    // put.
                                                    if (referenceMarkAssignment.supportsMultipleMarks(currentPartialMarkFieldFacade)) {
                                                        referenceMarkAssignment.removeSequentialReferenceMark(currentPrintUnitFacade,
                                                                                                                           mark);
                                                    }
                                                } else {
                                                    referenceMarkAssignment.putSequentialReferenceMark(currentPrintUnitFacade,
                                                                                                             mark);
                                                }
                                            }
                                        } else if (assignmentMode.equals(AssignmentMode.DISABLED)) {
                                            logger.debug("assign no mark - assign mode disabled!");
                                        }
                                    }
                                }
                            }
                        }
                    };
                    
                    SwingUtilities.invokeLater(runnable);
                }
            };
    }

    /**
     * Stores the new mode and recomputes which marks may be clicked. It is subscribed in reconnect
     * and removed in disconnect.
     */
    private Listener<AssignmentMode> assignmentModeListener =
        new Listener<AssignmentMode>() {
            @Override
            public void changed(AssignmentMode newAssignmentMode) {
                assignmentMode = newAssignmentMode;
                updateSelectableSigns();
            }
    };
    
    
    // Listener
    private Listener<Collection<IMark>> assignableFixReferenceMarksListener =
        new Listener<Collection<IMark>>() {
            @Override
            public void changed(Collection<IMark> fixReferenceMarks) {
                if (logger.isDebugEnabled())
                    logger.debug("assignable fix reference marks changed: " + fixReferenceMarks);
                // Selectable signs only depend on the assignable fix marks in fix mode, so changes
                // in other modes are only logged.
                if (assignmentMode.equals(AssignmentMode.FIX_MARK))
                    updateSelectableSigns();
            }
    };
    
    private Listener<Collection<IMark>> assignableSequentialReferenceMarksListener =
        new Listener<Collection<IMark>>() {
            @Override
            public void changed(Collection<IMark> sequentialReferenceMarks) {
                if (logger.isDebugEnabled())
                    logger.debug("assignable sequential reference marks changed: " + sequentialReferenceMarks);
                // The same applies for sequential mode and the assignable sequential marks.
                if (assignmentMode.equals(AssignmentMode.SEQUENTIAL_MARK))
                    updateSelectableSigns();
            }
    };
    /**
     * Aktualisiere die Marken, die selektiert werden können.
     * Marken können nur ausgewählt werden, die auf dem Aufdruck der ausgewählten Druckeinheit sitzen
     */
    private void updateSelectableSigns() {
        // With no drawn marks there is nothing to update, so nothing is scheduled on the event
        // thread.
        if (!renderingDotMarkMap.isEmpty()) {
            if (logger.isDebugEnabled())
                logger.debug("update selectable signs");
            
            Runnable runnable = new Runnable() {
                @Override
                public void run() {
                    // All marks are first made unselectable, so marks that are no longer
                    // assignable, or every mark when the mode is DISABLED, cannot be clicked.
                    for (RenderingDotMark renderingDotMark : renderingDotMarkMap.values()) {
                        renderingDotMark.setSelectable(false);
                    }
                
                    if (assignmentMode.equals(AssignmentMode.FIX_MARK)) {
                        Listenable<Collection<IMark>> referenceMarksListenable =
                            referenceMarkAssignment.getAssignableFixReferenceMarksListenable(currentPrintUnitFacade,
                                                                                               currentPartialMarkFieldFacade);
                        if (referenceMarksListenable != null) {
                            if (referenceMarksListenable.readAdmitNullValue() != null) {
                                // Only assignable marks that were also drawn become selectable.
                                // Example: drawn marks A, B and C with assignable fix marks B and
                                // D leaves only B selectable, because D has no entry in the map.
                                for (IMark mark : referenceMarksListenable.readAdmitNullValue()) {
                                    RenderingDotMark renderingDotMark = renderingDotMarkMap.get(mark);
                                    if (renderingDotMark != null) {
                                        renderingDotMark.setSelectable(true);
                                    }
                                }
                            }
                        }
                    } else if (assignmentMode.equals(AssignmentMode.SEQUENTIAL_MARK)) {
                        Listenable<Collection<IMark>> referenceMarksListenable =
                                referenceMarkAssignment.getAssignableSequentialReferenceMarksListenable(currentPrintUnitFacade,
                                                                                               currentPartialMarkFieldFacade);
                        if (referenceMarksListenable != null) {
                            if (referenceMarksListenable.readAdmitNullValue() != null) {
                                for (IMark mark : referenceMarksListenable.readAdmitNullValue()) {
                                    RenderingDotMark renderingDotMark = renderingDotMarkMap.get(mark);
                                    if (renderingDotMark != null) {
                                        renderingDotMark.setSelectable(true);
                                    }
                                }
                            }
                        }
                    }
                }
            };
            SwingUtilities.invokeLater(runnable);
        }
    }

    /**
     * Redraws the fix signs whenever the fix reference marks of the current print unit change; the
     * runnable uses the ReferenceMarks passed with the notification.
     */
    private Listener<ReferenceMarks> fixReferenceMarkListener =
        new Listener<ReferenceMarks>() {
            @Override
            public void changed(final ReferenceMarks fixReferenceMarks) {
                if (logger.isDebugEnabled())
                    logger.debug("fix reference marks changed: " + fixReferenceMarks);
                if (!renderingDotMarkMap.isEmpty()) {
                    Runnable runnable = new Runnable() {
                        @Override
                        public void run() {
                            // hide all fix signs, then show them for the current fix reference marks
                            for (RenderingDotMark renderingDotMark : renderingDotMarkMap.values()) {
                                // All signs are hidden first, so a mark that is no longer a fix
                                // reference loses its sign; marks missing from the map are
                                // skipped.
                                renderingDotMark.setFixSignVisible(false);
                            }
                            for (IMark fixReferenceMark : fixReferenceMarks.getReferenceMarks()) {
                                RenderingDotMark renderingDotMark = renderingDotMarkMap.get(fixReferenceMark);
                                if (renderingDotMark != null) {
                                    renderingDotMark.setFixSignVisible(true);
                                }
                            }
                        }
                    };
                    
                    SwingUtilities.invokeLater(runnable);
                }
            }
    };

    /**
     * Redraws the sequential signs in the same way as the fix listener does for fix signs.
     */
    private Listener<ReferenceMarks> sequentialReferenceMarkListener =
        new Listener<ReferenceMarks>() {
            @Override
            public void changed(final ReferenceMarks sequentialReferenceMarks) {
                if (logger.isDebugEnabled())
                    logger.debug("sequential reference marks changed: " + sequentialReferenceMarks);
                
                // Without sequential camera measurement, this listener can still be subscribed by
                // addListener but never changes the plane.
                if (!seqMeasurementForRshCamEnabled) {
                    return;
                }

                if (!renderingDotMarkMap.isEmpty()) {
                    Runnable runnable = new Runnable() {
                        @Override
                        public void run() {
                            // hide all sequential signs, then show them for the current sequential reference marks
                            for (RenderingDotMark renderingDotMark : renderingDotMarkMap.values()) {
                                renderingDotMark.setSeqSignVisible(false);
                            }
                            for (IMark sequentialReferenceMark : sequentialReferenceMarks.getReferenceMarks()) {
                                RenderingDotMark renderingDotMark =
                                    renderingDotMarkMap.get(sequentialReferenceMark);
                                if (renderingDotMark != null) {
                                    renderingDotMark.setSeqSignVisible(true);
                                }
                            }
                        }
                    };
                    
                    SwingUtilities.invokeLater(runnable);
                }
            }
    };

    /**
     * Only the mode listener comes back here; the plane and the assignment subscriptions return
     * with the next selectionChanged.
     */
    @Override
    public void reconnect() {
        logger.debug("reconnect");
        
        assignmentModeController.getAssignmentModeListenable().addListener(assignmentModeListener);
    }
    
    @Override
    public void disconnect() {
        logger.debug("disconnect");
        
        assignmentModeController.getAssignmentModeListenable().removeListener(assignmentModeListener);
        
        // removeListener runs before the facades are nulled, because it finds the listenables
        // through them; the plane is cleared afterwards and the facades last.
        removeListener();
        removeMarkPanelListener();
        
        currentPrintUnitFacade = null;
        currentPartialMarkFieldFacade = null;
    }

    /**
     * Rebuilds the panel for a new mark field and print unit. Both teardown calls run while the
     * old facades are still set; the new facades are stored before updateMarkPanel builds the
     * plane; the assignment listeners are added last, so their notifications find
     * renderingDotMarkMap filled.
     */
    @Override
    public void selectionChanged(IPartialMarkFieldFacade newMarkFieldFacade,
                                 IPrintUnitFacade printUnitFacade) {
        if (logger.isDebugEnabled())
            logger.debug("selection changed, markfield facade: " + 
                         newMarkFieldFacade + ", printunit facade: " + 
                         printUnitFacade);
        
        removeMarkPanelListener();
        removeListener();

        currentPartialMarkFieldFacade = newMarkFieldFacade;
        currentPrintUnitFacade = printUnitFacade;

        updateMarkPanel();
        
        addListener();
    }

    @Override
    public void printUnitFacadeChanged(IPrintUnitFacade newPrintUnitFacade) {
        if (logger.isDebugEnabled())
            logger.debug("printunit facade changed: " + newPrintUnitFacade);

        // Only the listener subscriptions and the fix mode button move to the new print unit. The
        // plane, its colours and its measure signs stay as the last selectionChanged built them.
        // removeListener runs before the field is replaced, for the same reason as in
        // selectionChanged.
        removeListener();

        currentPrintUnitFacade = newPrintUnitFacade;
        if (currentPrintUnitFacade != null) {
            fixMeasurementSupportedController.setPrintUnit(currentPrintUnitFacade);
        }
        
        addListener();
    }

    /**
     * Subscribes all four assignment listeners, only when both facades are set and the
     * two-argument fix reference marks listenable exists; removeListener checks the same
     * conditions, so adds and removes stay paired.
     */
    private void addListener() {
        if ((currentPrintUnitFacade != null)
            && (currentPartialMarkFieldFacade != null)) {
            logger.debug("add Listener");
            
            Listenable<ReferenceMarks> fixReferenceMarksListenable =
                referenceMarkAssignment.getFixReferenceMarksListenable(currentPrintUnitFacade,
                                                                                 currentPartialMarkFieldFacade);
            if (fixReferenceMarksListenable != null) {
                referenceMarkAssignment.getAssignableFixReferenceMarksListenable(currentPrintUnitFacade,
                                                                                           currentPartialMarkFieldFacade)
                        .addListener(assignableFixReferenceMarksListener);
                referenceMarkAssignment.getAssignableSequentialReferenceMarksListenable(currentPrintUnitFacade,
                                                                                     currentPartialMarkFieldFacade)
                        .addListener(assignableSequentialReferenceMarksListener);
                // The fix and sequential reference mark listenables are looked up with both the
                // print unit and the field, while the click handler reads them with the print unit
                // only.
                fixReferenceMarksListenable.addListener(fixReferenceMarkListener);
                referenceMarkAssignment.getSequentialReferenceMarksListenable(currentPrintUnitFacade,
                                                                                         currentPartialMarkFieldFacade)
                        .addListener(sequentialReferenceMarkListener);
            }
        }
    }

    /**
     * Mirrors addListener with the same lookups and checks, so it removes exactly the
     * subscriptions addListener made for the same facades.
     */
    private void removeListener() {
        if ((currentPrintUnitFacade != null)
            && (currentPartialMarkFieldFacade != null)) {
            logger.debug("remove Listener");

            Listenable<ReferenceMarks> fixReferenceMarksListenable =
                referenceMarkAssignment.getFixReferenceMarksListenable(currentPrintUnitFacade,
                                                                                              currentPartialMarkFieldFacade);
            if (fixReferenceMarksListenable != null) {
                fixReferenceMarksListenable.removeListener(fixReferenceMarkListener);
                referenceMarkAssignment.getSequentialReferenceMarksListenable(currentPrintUnitFacade,
                                                                                         currentPartialMarkFieldFacade)
                        .removeListener(sequentialReferenceMarkListener);

                referenceMarkAssignment.getAssignableFixReferenceMarksListenable(currentPrintUnitFacade,
                                                                                           currentPartialMarkFieldFacade)
                        .removeListener(assignableFixReferenceMarksListener);
                referenceMarkAssignment.getAssignableSequentialReferenceMarksListenable(currentPrintUnitFacade,
                                                                                         currentPartialMarkFieldFacade)
                        .removeListener(assignableSequentialReferenceMarksListener);
            }
        }
    }

    /**
     * This panel has no preparation mark index to show, so callers get null instead of a listener.
     */
    @Override
    public Listener<Boolean> getPreparationMarkIndexVisibilityListener() {
        return null;
    }

}
