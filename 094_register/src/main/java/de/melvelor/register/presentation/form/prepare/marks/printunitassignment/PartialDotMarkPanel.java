/*
 * Shows the dot marks of one partial mark field as clickable dots on a zoomable plane, so the user
 * can assign printed marks to the current print unit or pick the measuring mark. Two mode buttons
 * set which of these a click does. selectionChanged tears down the plane and builds a new one for
 * a new mark field, and registers three listeners per mark. The print-unit assignment listener
 * creates and colours each dot, the measured listener toggles its measure sign, and the selection
 * listener writes clicks back to the assignment models. updateSelectableSigns recomputes which
 * dots may be clicked whenever the mode, print unit or assignable set changes. The current
 * facades, the mode and the dot map are state shared by all of these.
 */
package de.melvelor.register.presentation.form.prepare.marks.printunitassignment;

import com.jgoodies.forms.layout.CellConstraints;

import de.melvelor.framework.layout.ILayout;
import de.melvelor.framework.layout.ILayoutDatabase;
import de.melvelor.loosecoupling.property.Listenable;
import de.melvelor.register.business.partialmarkfield.api.IMark;
import de.melvelor.register.business.partialmarkfield.api.IMarkDetailsDot;
import de.melvelor.register.business.partialmarkfield.api.IPartialMarkFieldFacade;
import de.melvelor.register.job.jobmachineunits.IPrintUnitFacade;
import de.melvelor.register.job.markassignment.measuredmarkassignment.api.AssignablesChangedEvent;
import de.melvelor.register.job.markassignment.measuredmarkassignment.api.MeasuredMarksAssignment;
import de.melvelor.register.job.markassignment.printedmarkassignment.api.PrintedMarksAssignment;
import de.melvelor.register.job.markassignment.printedmarkassignment.api.PrintedMarksChangedEvent;
import de.melvelor.register.presentation.bean.dotmarkfield.RenderingDotMark;
import de.melvelor.register.presentation.bean.dotmarkfield.RenderingDotMarkFactory;
import de.melvelor.register.presentation.bean.dotmarkfield.ScalableGeometricPlanePanel;
import de.melvelor.register.presentation.bean.dotmarkfield.SwingComponentFactory;
import de.melvelor.register.presentation.bean.geometry.GeometricObject;
import de.melvelor.register.presentation.bean.geometry.Plane;
import de.melvelor.register.presentation.bean.geometry.renderer.awt.ModelToViewAxesAffinity;
import de.melvelor.register.presentation.form.prepare.marks.MarkPanel;
import de.melvelor.register.presentation.form.prepare.marks.common.Scaler;
import de.melvelor.register.presentation.form.prepare.marks.common.ZoomController;
import de.melvelor.register.presentation.form.prepare.marks.common.ZoomEnabledController;
import de.melvelor.register.presentation.form.prepare.marks.mode.AssignmentModeController;
import de.melvelor.touch.EButton;
import de.melvelor.touch.EPanel;
import de.melvelor.touch.MelvelorBorderFactory;
import de.melvelor.touch.scroll.EScrollPane;
import de.melvelor.commons.i18n.II18N;

import java.awt.Color;
import java.awt.Dimension;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.swing.SwingUtilities;

import org.apache.log4j.Logger;

public class PartialDotMarkPanel implements MarkPanel {
	private static final Logger log = Logger.getLogger(PartialDotMarkPanel.class);
	
	/**
	 * The two nested layout keys below append a suffix to this base key, so all three layouts are
	 * looked up under one prefix.
	 */
	private final String SELECTED_PLANE_MARK_PANEL					= "presentation.form.prepare.marks.MarkToPrintUnitsAssignmentForm.SelectedPlaneMarkPanel";
	private final String PLANE_MARK_PANEL							= SELECTED_PLANE_MARK_PANEL + ".PlaneMarkPanel";
    private final String PLANE_BUTTON_PANEL		    				= SELECTED_PLANE_MARK_PANEL + ".PlaneButtonPanel";
    
	private static final SwingComponentFactory swingComponentFactory = new SwingComponentFactory();
    /**
     * Together with the mark field facade below, this keys the assignable-measuring-marks
     * listenable. Both are set by changePrintUnit and selectionChanged and nulled by
     * disconnectMarkPanel; addListener and removeListener do nothing while either is null.
     */
    private IPrintUnitFacade currentPrintUnitFacade;
    private IPartialMarkFieldFacade currentPartialMarkFieldFacade;
    private final PrintedMarksAssignment printedMarksAssignment;
    private final MeasuredMarksAssignment measuredMarkAssignment;
    
    private final EPanel partialDotMarkEPanel;
    private final CellConstraints partialDotMarkCellConstraints;
	private final EPanel planeMarkPanel;
	private final ILayout planeMarkLayout;
	// ScrollPane / Plane
    private EScrollPane dotMarkScrollPane;
    private AssignmentModeController assignmentModeController; 
    /**
     * Only assignmentModeListener writes this, so it stays null until that listener first fires.
     * selectionChanged, updateSelectableSigns and assignableMeasuredMarksListener call equals on
     * it, so they need a mode to have been delivered first.
     */
    private AssignmentModeController.AssignmentMode assignmentMode;
	// Tool Buttons
    private final EButton printModeButton;
    private final EButton measurementModeButton;
    
    private Scaler scaler;
    private ScalableGeometricPlanePanel dotMarkPanel;
    
    private final EButton zoomOutButton; 
    private final ZoomEnabledController zoomOutEnabledController;
    private ZoomController zoomOutController;
    private final EButton zoomInButton;
    private final ZoomEnabledController zoomInEnabledController;
    private ZoomController zoomInController;
    
    private Plane plane;
    /**
     * One dot per mark of the current field. Only MarkPrintUnitAssignmentListener.changed fills
     * it, and disconnectMarkPanel empties it after taking the dots off the plane.
     */
    private Map<IMark, RenderingDotMark> renderingDotMarkMap;
    /**
     * Listener instances are kept per mark so that disconnectMarkPanel can remove exactly the
     * objects reconnectMarkPanel registered.
     */
    private Map<IMark, MarkPrintUnitAssignmentListener> markPrintUnitAssignmentListenerMap;
    private Map<IMark, MeasuredMarkListener> measuredMarkListenerMap;
    /**
     * The plane has one shared selection listenable, and one listener per mark is added to it; the
     * list keeps them for removal.
     */
    private List<MarkSelectionListener> markSelectionListenerList;
    
	/**
	 * Builds only the fixed widget tree: an outer panel holding the plane panel and the button
	 * panel. No plane exists until selectionChanged calls reconnectMarkPanel.
	 */
	PartialDotMarkPanel(ILayoutDatabase layoutDatabase, PrintedMarksAssignment printedMarksAssignment, MeasuredMarksAssignment measuredMarkAssignment) {
		this.printedMarksAssignment = printedMarksAssignment;
		this.measuredMarkAssignment = measuredMarkAssignment;
        
		
		markPrintUnitAssignmentListenerMap = new HashMap<IMark, MarkPrintUnitAssignmentListener>();
		measuredMarkListenerMap = new HashMap<IMark, MeasuredMarkListener>();
		renderingDotMarkMap = new HashMap<IMark, RenderingDotMark>();
		markSelectionListenerList = new ArrayList<MarkSelectionListener>();
        
        
        /* Panel für die gesamte Plane */
		// partialDotMarkEPanel
		partialDotMarkEPanel = new EPanel();
        partialDotMarkEPanel.setOpaque(false);
        ILayout iLayout = layoutDatabase.getLayout(SELECTED_PLANE_MARK_PANEL);
        partialDotMarkEPanel.setLayout(iLayout.getFormLayout());
        
        // Kept for getCellConstraints, so the parent places this panel where the layout database
        // says.
        partialDotMarkCellConstraints = iLayout.getCellConstraints();
        
        
		// planeMarkPanel
        planeMarkPanel = new EPanel();
        planeMarkLayout = layoutDatabase.getLayout(PLANE_MARK_PANEL);
        planeMarkPanel.setBorder(MelvelorBorderFactory.createContentPanelBorder(1,1,1,1));
        planeMarkPanel.setLayout(planeMarkLayout.getFormLayout());        
        partialDotMarkEPanel.add(planeMarkPanel, planeMarkLayout.getCellConstraints());
        
        dotMarkScrollPane = new EScrollPane(22, 32);
        // The scroll pane's view stays empty until reconnectMarkPanel puts the plane's Swing panel
        // into it.
        planeMarkPanel.add(dotMarkScrollPane, new CellConstraints("1, 1, fill, fill"));
        
        
        // planeButtonPanel
        EPanel planeButtonPanel = new EPanel();
        iLayout =  layoutDatabase.getLayout(PLANE_BUTTON_PANEL);
        planeButtonPanel.setBorder(MelvelorBorderFactory.createContentPanelBorder(1,0,1,1));
        planeButtonPanel.setLayout(iLayout.getFormLayout());        
        partialDotMarkEPanel.add(planeButtonPanel, iLayout.getCellConstraints());
        
        printModeButton = new EButton("keyButIcon_Printed", "skeyButShape");
        // All four tool buttons sit in column 2, on rows 2, 4, 6 and 8 of the button panel layout.
        planeButtonPanel.add(printModeButton, new CellConstraints(2,2));
        
        measurementModeButton = new EButton("keyButIcon_Measured", "skeyButShape");
        planeButtonPanel.add(measurementModeButton, new CellConstraints(2,4));
        
       
        // Both mode buttons feed one controller that reports the chosen mode through its
        // listenable. That mode reaches this panel only after reconnect registers
        // assignmentModeListener.
        assignmentModeController = new AssignmentModeController();
        assignmentModeController.addButton(printModeButton, AssignmentModeController.AssignmentMode.PRINTED_MARK, true);
        assignmentModeController.addButton(measurementModeButton, AssignmentModeController.AssignmentMode.MEASURED_MARK, false);
        
        
        /* Zoom-Buttons und dessen Controller */
        zoomOutButton = new EButton("keyButIcon_ZoomOut", "skeyButShape");
        // The boolean matches the one given to the matching ZoomController in reconnectMarkPanel:
        // true for zoom out, false for zoom in. It receives scale changes only once that method
        // registers it on the scaler.
        zoomOutEnabledController = new ZoomEnabledController(zoomOutButton, true);   
        planeButtonPanel.add(zoomOutButton, new CellConstraints(2,6));
        
        zoomInButton = new EButton("keyButIcon_ZoomIn", "skeyButShape");
        zoomInEnabledController= new ZoomEnabledController(zoomInButton,false);
        planeButtonPanel.add(zoomInButton, new CellConstraints(2,8));     
        
	}
	
	public EPanel getEPanel() {
		return partialDotMarkEPanel;
	}
	
	public CellConstraints getCellConstraints() {
		return partialDotMarkCellConstraints;
	}
	
	public void updateI18NResources(II18N i18n) {
		// The buttons get no text here, only localised tooltip strings.
		printModeButton.setToolTipText(i18n.getString("melvelor.register.job.standfolge.arrangement.dotmarkpanel.printunitmodebutton.tooltip"));
		measurementModeButton.setToolTipText(i18n.getString("melvelor.register.job.standfolge.arrangement.dotmarkpanel.mesurementmodebutton.tooltip"));
		
		zoomOutButton.setToolTipText(i18n.getString("melvelor.register.job.zoomoutbutton.tooltip"));
		zoomInButton.setToolTipText(i18n.getString("melvelor.register.job.zoominbutton.tooltip"));
	}
	
	/***** Listener control *****/
	public void reconnect() {
		// Only the mode listener is re-registered here; the plane and the per-mark listeners come
		// back with the next selectionChanged.
		log.debug("reconnect");
		assignmentModeController.getAssignmentModeListenable().addListener(assignmentModeListener);
	}
	
	public void disconnect() {
		log.debug("disconnect");
		assignmentModeController.getAssignmentModeListenable().removeListener(assignmentModeListener);
        // This must run before disconnectMarkPanel, because that method nulls the facades that
        // removeListener uses to find the listenable.
        removeListener();
		
        disconnectMarkPanel();
	}
	
	
	/**
	 * Undoes everything reconnectMarkPanel set up, and is safe to call repeatedly because each
	 * part is guarded by a null or empty check.
	 */
	private void disconnectMarkPanel() {
		log.debug("disconnect markpanel");
        dotMarkScrollPane.getViewport().setView(null);
		
        // Plane-related teardown runs only if a plane was built, so a first call before any
        // selectionChanged skips it.
        if (plane != null) {
            for (MarkSelectionListener markSelectionListener : markSelectionListenerList) {
            	// getSelectionChangedListener returns the same field object each time, so this
            	// removes the instance that was added.
            	plane.getPlaneInteractionObservable().getSelectedObjectsListenable().removeListener(markSelectionListener.getSelectionChangedListener());
            }
            markSelectionListenerList.clear();
            assignmentModeController.disconnect();
            // The dots are removed from the plane before the map is cleared, since the map is the
            // only record of which objects were added.
            for (RenderingDotMark renderingDotMark : renderingDotMarkMap.values()) {
                plane.getPlaneConfigurator().removeGeometricObject(renderingDotMark.getGeometricObject());
            }
            renderingDotMarkMap.clear();
            plane = null;
        }
        if (zoomOutController != null) {
            zoomOutButton.removeActionListener(zoomOutController);
            zoomOutController = null;
        }
        if (zoomInController != null) {
            zoomInButton.removeActionListener(zoomInController);
            zoomInController = null;
        }
        // Unhooks the zoom-enabled controllers so a discarded scaler no longer drives the buttons.
        if (scaler != null) {
        	scaler.getScaleListenable().removeListener(zoomOutEnabledController);
        	scaler.getScaleListenable().removeListener(zoomInEnabledController);
            scaler = null;
        }
        if (dotMarkPanel != null) {
            dotMarkPanel.detachPlane();
            dotMarkPanel = null;
        }
        if (!markPrintUnitAssignmentListenerMap.isEmpty()) {
            for (IMark mark : markPrintUnitAssignmentListenerMap.keySet()) {
            	// The listenable for a mark is looked up again and null-checked, so marks without
            	// one are skipped instead of failing.
            	if (printedMarksAssignment.getMarkPrintUnitAssignmentChangedListenable(mark) != null) {
            		printedMarksAssignment.getMarkPrintUnitAssignmentChangedListenable(mark).removeListener(markPrintUnitAssignmentListenerMap.get(mark));
            	}
            }
        }
        markPrintUnitAssignmentListenerMap.clear();
        if (!measuredMarkListenerMap.isEmpty()) {
            for (IMark mark : measuredMarkListenerMap.keySet()) {
            	if (measuredMarkAssignment.getMeasuredMarkIndicatorListenable(mark) != null) {
            		measuredMarkAssignment.getMeasuredMarkIndicatorListenable(mark).removeListener(measuredMarkListenerMap.get(mark));
            	}
            }
        }
        measuredMarkListenerMap.clear();
        // With both facades null, addListener and removeListener become no-ops until a new
        // selection sets them.
        currentPrintUnitFacade = null;
        currentPartialMarkFieldFacade = null;
	}
    
    /**
     * Per-mark listener on the print unit a mark is assigned to; null means the mark has no print
     * unit.
     */
    private class MarkPrintUnitAssignmentListener implements Listenable.Listener<IPrintUnitFacade> {
	    
	    private final IMark mark;
	    
	    MarkPrintUnitAssignmentListener(IMark mark) {
	        this.mark = mark;
	    }

        @Override
        public void changed(IPrintUnitFacade newPrintUnitFacade) {
            // Unassigned marks are gray; otherwise the print unit's colour value is used as an RGB
            // int.
            Color color = Color.GRAY;
            if (newPrintUnitFacade != null) {
                color = new Color(newPrintUnitFacade.getDruckfarbeValue());
            }
            // The first notification creates the dot, adds it to the plane and sets its sync sign.
            // Later notifications skip this block and only recolour the dot.
            if (renderingDotMarkMap.get(mark) == null) {
                IMarkDetailsDot markDetailsDot = (IMarkDetailsDot)mark.getMarkFieldFacade().getMarkDetails();
                RenderingDotMark renderingDotMark = RenderingDotMarkFactory.createRenderingDotMark(markDetailsDot, mark, color, 50, false);
                plane.getPlaneConfigurator().addGeometricObject(renderingDotMark.getGeometricObject());
                renderingDotMark.getRenderingDotMarkSyncSignSetter().viewSign(mark.isSyncMark());
                renderingDotMarkMap.put(mark, renderingDotMark);
            }
            renderingDotMarkMap.get(mark).getRenderingDotMarkColorChanger().changeColor(color);
            // Every assignment change hides the measure sign of this mark's dot.
            renderingDotMarkMap.get(mark).getRenderingDotMarkMeasureSignSetter().viewSign(false);
        }
    }
	
	private class MeasuredMarkListener implements Listenable.Listener<Boolean> {
        
        private final IMark mark;
        
        MeasuredMarkListener(IMark mark) {
            this.mark = mark;
        }

        @Override
        public void changed(Boolean isMeasuredMark) {
            // This needs the dot to exist already. reconnectMarkPanel registers the print-unit
            // listener, whose changed method creates dots, before this one for each mark.
            renderingDotMarkMap.get(mark).getRenderingDotMarkMeasureSignSetter().viewSign(isMeasuredMark);
            log.debug("show measured mark sign: " + isMeasuredMark + ", mark " + mark);
        }
    }
	
	
	/**
	 * Pairs a mark with its dot. Every instance hears every selection change on the plane and acts
	 * only when its own dot is among the selected objects.
	 */
	private class MarkSelectionListener {
        
        private final IMark mark;
        private final RenderingDotMark renderingMark;
        
        MarkSelectionListener(IMark mark, RenderingDotMark renderingMark) {
            this.mark = mark;
            this.renderingMark = renderingMark;
        }
        
        Listenable.Listener<Collection<GeometricObject>> getSelectionChangedListener() {
            return selectionChangedListener;
        }
        
        /**
         * Initialised per instance, so each MarkSelectionListener hands out one stable listener
         * object for adding and removing.
         */
        private Listenable.Listener<Collection<GeometricObject>> selectionChangedListener = new Listenable.Listener<Collection<GeometricObject>>() {
            @Override
            public void changed(final Collection<GeometricObject> objects) {
            	Runnable runnable = new Runnable() {  
                	@Override
                	public void run() {
		                for (GeometricObject geometricObject : objects) {
		                    // With no mode delivered yet, clicks are ignored.
		                    if (geometricObject.equals(renderingMark.getGeometricObject()) && assignmentMode != null) {
		                        if (assignmentMode.equals(AssignmentModeController.AssignmentMode.PRINTED_MARK)) {
		                        	// Toggle, for example: if mark M is already in the printed
		                        	// list, removeMark(M); otherwise assignMark(current unit, M).
		                        	// If printed marks are not supported, nothing happens.
		                        	PrintedMarksChangedEvent printedMarksChangedEvent = printedMarksAssignment.getPrintedMarksListenable(currentPrintUnitFacade, currentPartialMarkFieldFacade).readAdmitNullValue();
		                        	if (printedMarksChangedEvent.isPrintedMarksSupported()) {
			                        	if (printedMarksChangedEvent.getPrintedMarksList().contains(mark)) {
			                        		printedMarksAssignment.removeMark(mark);
			                                if (log.isDebugEnabled()) {
			                                	log.debug("removeMark: " + mark);
			                                }
			                        	}
			                        	else {
			                        		printedMarksAssignment.assignMark(currentPrintUnitFacade, mark);
			                        		if (log.isDebugEnabled()) {
				                        		log.debug("assignMark: " + mark);
			                        		}
			                        	}
		                        	}
		                        } else if (assignmentMode.equals(AssignmentModeController.AssignmentMode.MEASURED_MARK)) {
		                        	// Only a mark in the current assignable list can become the
		                        	// measuring mark; clicks on other dots do nothing.
		                        	if (measuredMarkAssignment.getAssignableMeasuringMarksListenable(currentPrintUnitFacade, currentPartialMarkFieldFacade).readAdmitNullValue().getCurrentList().contains(mark)) {
		                        		if (log.isDebugEnabled()) {
		                        			log.debug("setMeasuringMark - PrintUnitFacade: " + currentPrintUnitFacade.getIndex() + " - MarkFieldFacade: " + currentPartialMarkFieldFacade.getId());
		                        		}
		                        		measuredMarkAssignment.setMeasuringMark(currentPrintUnitFacade, currentPartialMarkFieldFacade, mark);
		                        	}
		                        } else if (assignmentMode.equals(AssignmentModeController.AssignmentMode.DISABLED)) {
		                        	if (log.isDebugEnabled()) {
		                        		log.debug("assign no mark - assign mode disabled!");
		                        	}
		                        }
		                    }
		                }
                	}
                };
                // The work is posted to the event thread. The mode and the current facades are
                // therefore read when the runnable runs, not when the selection happened.
                SwingUtilities.invokeLater(runnable);
            }
        };
    }
	
	/**
	 * Requires currentPartialMarkFieldFacade to be set, since its marks are iterated below.
	 */
	private void reconnectMarkPanel() {
		log.debug("reconnect mark panel");
        // A fresh plane is created every time; the old one was dropped by disconnectMarkPanel.
        plane = Plane.create();
        Dimension size = new Dimension(800, 425);
        dotMarkPanel = swingComponentFactory.createJPanelForMarkField(plane, size, ModelToViewAxesAffinity.MODEL_X_Y_ALONG_VIEW_Y_X);
        dotMarkScrollPane.getViewport().setView(dotMarkPanel.getJPanel());
        
        // The scaler starts at factor 1.0 and writes the scale to the dot panel. The zoom
        // controllers step it, and the enabled controllers follow its changes.
        scaler = new Scaler(dotMarkPanel.getScaleFactorSetter(), 1.0);
        zoomOutController = new ZoomController(scaler, true); 
        zoomOutButton.addActionListener(zoomOutController);
        scaler.getScaleListenable().addListener(zoomOutEnabledController);  
        zoomInController = new ZoomController(scaler, false);
        zoomInButton.addActionListener(zoomInController);
        scaler.getScaleListenable().addListener(zoomInEnabledController);  
        
        // Pairs with assignmentModeController.disconnect in disconnectMarkPanel.
        assignmentModeController.connect();
        

        for (IMark mark : currentPartialMarkFieldFacade.getMarks()) {

            MarkPrintUnitAssignmentListener markPrintUnitAssignment = new MarkPrintUnitAssignmentListener(mark);	
            markPrintUnitAssignmentListenerMap.put(mark, markPrintUnitAssignment);
            printedMarksAssignment.getMarkPrintUnitAssignmentChangedListenable(mark).addListener(markPrintUnitAssignment);
	        
            // The dot passed here is whatever the map holds at this point. The map was cleared on
            // disconnect and is filled only by the print-unit listener, so this step must stay
            // after that listener's registration.
            MarkSelectionListener markSelectionListener = new MarkSelectionListener(mark, renderingDotMarkMap.get(mark));
            plane.getPlaneInteractionObservable().getSelectedObjectsListenable().addListener(markSelectionListener.getSelectionChangedListener());
            markSelectionListenerList.add(markSelectionListener);
        
            MeasuredMarkListener measuredMarkChangedListener = new MeasuredMarkListener(mark);
            measuredMarkListenerMap.put(mark, measuredMarkChangedListener);
            measuredMarkAssignment.getMeasuredMarkIndicatorListenable(mark).addListener(measuredMarkChangedListener);
        }
	}
    
	/***** MarkPanel implementation *****/
	public void changePrintUnit(IPrintUnitFacade newPrintUnitFacade) {
		// This must run before the unit changes, because the listenable is found by the old unit
		// and field.
		removeListener();		
        currentPrintUnitFacade = newPrintUnitFacade;
		addListener();
		
        // Recomputes selectability for the new unit; this does nothing while no dots exist.
        updateSelectableSigns();
        // newPrintUnitFacade is dereferenced here, so it must not be null.
        log.debug("new printUnitFacade: " + currentPrintUnitFacade.getIndex());
    }
	
	public void selectionChanged(IPartialMarkFieldFacade newMarkFieldFacade, IPrintUnitFacade printUnitFacade) {
		// The listener is removed while the old facades are still set, because disconnectMarkPanel
		// nulls them.
		removeListener();
        
        disconnectMarkPanel();
        
        // Assigned only after disconnectMarkPanel, which would otherwise null them again.
        currentPartialMarkFieldFacade = newMarkFieldFacade;
        currentPrintUnitFacade = printUnitFacade;
        
        log.debug("new markFieldFacade: " + currentPartialMarkFieldFacade.getId());
        reconnectMarkPanel();
        addListener();
        
        // Only printed mode refreshes directly here; measured mode is refreshed through
        // assignableMeasuredMarksListener.
        if (assignmentMode.equals(AssignmentModeController.AssignmentMode.PRINTED_MARK)) {
		    updateSelectableSigns();
        }
	}
	
	
	private Listenable.Listener<AssignmentModeController.AssignmentMode> assignmentModeListener = new Listenable.Listener<AssignmentModeController.AssignmentMode>() { 	
    	public void changed(AssignmentModeController.AssignmentMode newAssignmentMode) {
    		// The mode is stored first because updateSelectableSigns reads it.
    		assignmentMode = newAssignmentMode;
    		updateSelectableSigns();
    	}
    };
	
    private Listenable.Listener<AssignablesChangedEvent> assignableMeasuredMarksListener = new Listenable.Listener<AssignablesChangedEvent>() { 
    	public void changed(AssignablesChangedEvent assignablesChangedEvent) {
    		if (log.isDebugEnabled()) {
    			log.debug("assignable measured marks changed: " + assignablesChangedEvent.getCurrentList());
    		}
        	// Assignable changes matter only in measured mode; in printed mode selectability does
        	// not depend on them.
        	if (assignmentMode.equals(AssignmentModeController.AssignmentMode.MEASURED_MARK)) {
        		updateSelectableSigns();
        	}
    	}
    };
    
    /**
     * Sets which dots may be clicked; with no dots it does nothing. Printed mode makes every dot
     * selectable exactly when the print unit supports printed marks. Measured mode, for example
     * with dots A to E and assignable list {A, C}, leaves only A and C selectable. Disabled mode
     * changes nothing.
     */
    private void updateSelectableSigns() {
    	if (!renderingDotMarkMap.isEmpty()) {
        	if (log.isDebugEnabled()) {
        		log.debug("update selectable signs");
        	}
		    if (assignmentMode.equals(AssignmentModeController.AssignmentMode.PRINTED_MARK)) {
		    	// Here support is decided by the print unit alone, through the one-argument
		    	// listenable.
		    	PrintedMarksChangedEvent printedMarksChangedEvent = printedMarksAssignment.getPrintedMarksListenable(currentPrintUnitFacade).readAdmitNullValue();
		    	boolean selectable = printedMarksChangedEvent.isPrintedMarksSupported();
	            for (RenderingDotMark renderingDotMark : renderingDotMarkMap.values()) {
	                renderingDotMark.getRenderingDotMarkSelectableChanger().changeSelectable(selectable);
	            }
		    } else if (assignmentMode.equals(AssignmentModeController.AssignmentMode.MEASURED_MARK)) {
	            for (RenderingDotMark renderingDotMark : renderingDotMarkMap.values()) {
	                renderingDotMark.getRenderingDotMarkSelectableChanger().changeSelectable(false);
	            }
	            for (IMark mark : measuredMarkAssignment.getAssignableMeasuringMarksListenable(currentPrintUnitFacade, currentPartialMarkFieldFacade).readAdmitNullValue().getCurrentList()) {
	            	// Each assignable mark needs a dot in the map, or this lookup returns null.
	            	renderingDotMarkMap.get(mark).getRenderingDotMarkSelectableChanger().changeSelectable(true);
	            }
        	}
		}
    }
	
	private void addListener() {
		if (currentPrintUnitFacade != null && currentPartialMarkFieldFacade != null) {
	    	// Pairs with removeListener, which must be called while the same two facades are still
	    	// current.
	    	measuredMarkAssignment.getAssignableMeasuringMarksListenable(currentPrintUnitFacade, currentPartialMarkFieldFacade).addListener(assignableMeasuredMarksListener);
		}
	}
	
	private void removeListener() {
		if (currentPrintUnitFacade != null && currentPartialMarkFieldFacade != null) {
	    	Listenable<AssignablesChangedEvent> assignablesChangedEventListenable = measuredMarkAssignment.getAssignableMeasuringMarksListenable(currentPrintUnitFacade, currentPartialMarkFieldFacade);
	    	// The listenable may be absent for this pair, so removal is skipped then.
	    	if (assignablesChangedEventListenable != null) {
	    		assignablesChangedEventListenable.removeListener(assignableMeasuredMarksListener);
	    	}
		}
	}
	
	public Listenable<Object> getAssignmentChangedListenable() {
		return null;
	}
	
}
