package de.melvelor.register.presentation.form.prepare.marks.printunitassignment;

import com.jgoodies.forms.layout.CellConstraints;

import de.melvelor.commons.i18n.I18N;
import de.melvelor.commons.i18n.II18N;
import de.melvelor.framework.layout.ILayout;
import de.melvelor.framework.layout.ILayoutDatabase;
import de.melvelor.loosecoupling.property.Listenable;
import de.melvelor.register.business.partialmarkfield.api.IMark;
import de.melvelor.register.business.partialmarkfield.api.IMarkDetailsDot;
import de.melvelor.register.business.partialmarkfield.api.IPartialMarkFieldFacade;
import de.melvelor.register.job.jobmachineunits.IPrintUnitFacade;
import de.melvelor.register.job.markassignment.measuredmarkassignment.api.AssignablesChangedEvent;
import de.melvelor.register.job.markassignment.measuredmarkassignment.api.MeasuredMarksAssignment;
import de.melvelor.register.job.markassignment.measuredmarkassignment.api.MeasuringMarks;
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
import de.melvelor.register.presentation.machineunitselection.MachineUnitSelectionListenable;
import de.melvelor.touch.EButton;
import de.melvelor.touch.EPanel;
import de.melvelor.touch.MelvelorBorderFactory;
import de.melvelor.touch.scroll.EScrollPane;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.swing.ScrollPaneConstants;
import javax.swing.SwingUtilities;

import org.apache.log4j.Logger;

/**
 * <p>This panel provides possibilities to declare the association between printed marks and measured marks, <br>
 * between measured marks and print units. All Listener are connected and updated in this panel. </p>
 */
public class PartialDotMarkPanel implements MarkPanel
{
	/** Logger for this class */
	private static final Logger log = Logger.getLogger(PartialDotMarkPanel.class);

	/** This variable specifies the string resource for the selectedMarkPanel. */ 
	private final String SELECTED_PLANE_MARK_PANEL = "presentation.form.prepare.marks.MarkToPrintUnitsAssignmentForm.SelectedPlaneMarkPanel";

	/** This variable specifies the string resource for the markPanel. */
	private final String PLANE_MARK_PANEL = SELECTED_PLANE_MARK_PANEL + ".PlaneMarkPanel";

	/** This variable specifies the string resource for the planeButtonPanel. */
	private final String PLANE_BUTTON_PANEL = SELECTED_PLANE_MARK_PANEL + ".PlaneButtonPanel";

	/** Factory for the mark field panel. */
	private final static SwingComponentFactory swingComponentFactory = new SwingComponentFactory();

	/** Den aktuell verwendeten PrintUnitFacade */
	private IPrintUnitFacade currentPrintUnitFacade;
	
	/** Den aktuell verwendeten MarkFieldFacade */
	private IPartialMarkFieldFacade currentPartialMarkFieldFacade;

	/** reference to printedMarksAssignment */
	private final PrintedMarksAssignment printedMarksAssignment;

	/** reference to measuredMarksAssignment */
	private final MeasuredMarksAssignment measuredMarkAssignment;

	/** Panel für die Anzeige der Marken und der Buttons. */
	private final EPanel partialDotMarkEPanel;

	/** Layout-Layout-Constraints for this panel. */
	private final CellConstraints partialDotMarkCellConstraints;

	/** Panel, das die Darstellung der Tafel für die Anzeige der Passerkreuze enthaelt. */
	private final EPanel planeMarkPanel;

	/** Layout definition. */
	private final ILayout planeMarkLayout;

	/** Scrollpane, auf dem die Tafel dargestellt wird. */
	private EScrollPane dotMarkScrollPane;

	/** attribute for assignment mode controller. */
	private AssignmentModeController assignmentModeController;
	
	/** variable to hold actual assignment mode. */
	private AssignmentModeController.AssignmentMode assignmentMode;
	
	/** Button to change assignment to printed mark. */
	private final EButton printModeButton;
	/** Button to change assignment to measurement mode. */
	private final EButton measurementModeButton;

	/** Mark label handler */
	private MarklabelHandler marklabelHandler;
	
	/** Mark label button controller */
	private MarklabelController marklabelController;
	
	/** Button for mark label selection. */	
	private EButton markLabelButton;

	/** creates Scaler of drawPanel. */
	private Scaler scaler;

	/** Panel for the dot mark field. */
	private ScalableGeometricPlanePanel dotMarkPanel;
	
	/** Button for zoom out. */
	private final EButton zoomOutButton;
	
	/** Controller for the zoom out button. */	
	private final ZoomEnabledController zoomOutEnabledController;
	
	/** Controller for the functionality of the zoom out button. */	
	private ZoomController zoomOutController;
	
	/** Button for zoom in. */
	private final EButton zoomInButton;
	
	/** Controller for the zoom in button. */	
	private final ZoomEnabledController zoomInEnabledController;	
	
	/** Controller for the functionality of the zoom in button. */	
	private ZoomController zoomInController;

	/** Panel for mark field visualization. */
	private Plane plane;

	/** Collection for rendering marks. */
	private Map<IMark, RenderingDotMark> renderingDotMarkMap;

	/** Collecton for print unit assignment objects. */
	private Map<IMark, MarkPrintUnitAssignmentListener> markPrintUnitAssignmentListenerMap;

	/** Collection for measured marks objects. */
	private Map<IMark, MeasuredMarkListener> measuredMarkListenerMap;

	/** Collection for mark listeners. */
	private List<MarkSelectionListener> markSelectionListenerList;

	/**
	 * Creates an instance of this class.
	 *
	 * @param layoutDatabase ILayoutDatabase
	 * @param printedMarksAssignment PrintedMarksAssignment
	 * @param measuredMarkAssignment MeasuredMarksAssignment
         * @param machineUnitSelectionListenable  MachineUnitSelectionListenable
	 */
	PartialDotMarkPanel(
                ILayoutDatabase layoutDatabase
                , PrintedMarksAssignment printedMarksAssignment
                , MeasuredMarksAssignment measuredMarkAssignment
                , MachineUnitSelectionListenable machineUnitSelectionListenable
                )
	{
		// Only the fixed widgets are built here. The plane, the scaler and the zoom controllers
		// are created again for each mark field in reconnectMarkPanel and released in
		// disconnectMarkPanel.
		this.printedMarksAssignment = printedMarksAssignment;
		this.measuredMarkAssignment = measuredMarkAssignment;
		markPrintUnitAssignmentListenerMap = new HashMap<IMark, MarkPrintUnitAssignmentListener>();
		measuredMarkListenerMap = new HashMap<IMark, MeasuredMarkListener>();
		renderingDotMarkMap = new HashMap<IMark, RenderingDotMark>();
		markSelectionListenerList = new ArrayList<MarkSelectionListener>();
		partialDotMarkEPanel = new EPanel();
		partialDotMarkEPanel.setOpaque(false);

		ILayout iLayout = layoutDatabase.getLayout(SELECTED_PLANE_MARK_PANEL);
		partialDotMarkEPanel.setLayout(iLayout.getFormLayout());
		partialDotMarkCellConstraints = iLayout.getCellConstraints();

		/*** Create the panel which shows the marks to select. ****/
		planeMarkPanel = new EPanel();
		planeMarkLayout = layoutDatabase.getLayout(PLANE_MARK_PANEL);
		planeMarkPanel.setBorder(MelvelorBorderFactory.createContentPanelBorder(1, 1, 1, 1));
		planeMarkPanel.setLayout(planeMarkLayout.getFormLayout());
		partialDotMarkEPanel.add(planeMarkPanel, planeMarkLayout.getCellConstraints());

		/*** Create the Scrollbar which is used to show the mark to select. ***/
		dotMarkScrollPane = new EScrollPane(ScrollPaneConstants.VERTICAL_SCROLLBAR_ALWAYS, ScrollPaneConstants.HORIZONTAL_SCROLLBAR_ALWAYS);
		// The scroll pane fills the only cell of the plane panel; its view is swapped between a
		// mark field panel and null.
		planeMarkPanel.add(dotMarkScrollPane, new CellConstraints("1, 1, fill, fill"));
		

		/*** Create the button panel. ***/
		EPanel planeButtonPanel = new EPanel();
		iLayout = layoutDatabase.getLayout(PLANE_BUTTON_PANEL);
		planeButtonPanel.setBorder(
				MelvelorBorderFactory.createContentPanelBorder(1, 0, 1, 1));
		planeButtonPanel.setLayout(iLayout.getFormLayout());
		partialDotMarkEPanel.add(planeButtonPanel, iLayout.getCellConstraints());

		/*** Create the button to show the printed marks. ***/
		printModeButton = new EButton("keyButIcon_Printed", "skeyButShape");
		planeButtonPanel.add(printModeButton, new CellConstraints(2, 2));

		/*** Create the button to show the measurement marks. ***/
		measurementModeButton = new EButton("keyButIcon_Measured", "skeyButShape");
		planeButtonPanel.add(measurementModeButton, new CellConstraints(2, 4));
		
		/*** Assignment mode changes between printed, measured, disabled. ***/
		assignmentModeController = new AssignmentModeController();

		assignmentModeController.addButton(printModeButton, AssignmentModeController.AssignmentMode.PRINTED_MARK, true);
		assignmentModeController.addButton(measurementModeButton, AssignmentModeController.AssignmentMode.MEASURED_MARK, false);

		// mark label button 
		marklabelController = new MarklabelController();
                marklabelHandler = new MarklabelHandler(
                        marklabelController.getMarklabelListenable()
                        , machineUnitSelectionListenable);
		
		// The anonymous listener below can only capture a final local, and planeButtonPanel is not
		// final.
		final EPanel panel = planeButtonPanel;

		markLabelButton = new EButton("markLabelIcon_select_button", "skeyButShape");
                markLabelButton.addActionListener(
                        new ActionListener()
                        {
                            public void actionPerformed(ActionEvent e)
                            {
                                LabelIconData data = new LabelIconData(
                                        marklabelController.getMarkLabelIconList()
                                        , marklabelController.getMarklabelListenable().readAdmitNullValue());
                                LabelingSelectDialog dialog = new LabelingSelectDialog(
                                        (Frame) panel.getTopLevelAncestor()
                                        , I18N.getInstance()
                                        , data);
                                // The dialog writes the chosen type into data, but it is applied
                                // only when the dialog was accepted.
                                if (dialog.getResultCode().isAcceptDataCode())
                                {
                                    marklabelController.setMarklabel(data.getSelectedMarkLabelType());
                                }
                            }
                        });
		
		planeButtonPanel.add(markLabelButton, new CellConstraints(2, 6));
		
		
		/*** Create button for zoom out. ***/
		zoomOutButton = new EButton("keyButIcon_ZoomOut", "skeyButShape");
		zoomOutEnabledController = new ZoomEnabledController(zoomOutButton, true);
		planeButtonPanel.add(zoomOutButton, new CellConstraints(2, 8));

		/*** Create button for zoom in. ***/
		zoomInButton = new EButton("keyButIcon_ZoomIn", "skeyButShape");
		zoomInEnabledController = new ZoomEnabledController(zoomInButton, false);
		planeButtonPanel.add(zoomInButton, new CellConstraints(2, 10));
	}

	/**
	 * @see de.melvelor.register.presentation.form.prepare.marks.MarkPanel#getEPanel()
	 */
	public EPanel getEPanel()
	{
		return partialDotMarkEPanel;
	}

	/**
	 * @see de.melvelor.register.presentation.form.prepare.marks.MarkPanel#getCellConstraints()
	 */
	public CellConstraints getCellConstraints()
	{
		return partialDotMarkCellConstraints;
	}

	/**
	 * Sets the tooltips on the buttons of this panel.
	 * @param il8n Internationalization resources.
         * {@inheritDoc}
	 */
        @Override
	public void updateI18NResources(II18N il8n)
	{
		printModeButton.setToolTipText(
				il8n.getString("melvelor.register.job.standfolge.arrangement.dotmarkpanel.printunitmodebutton.tooltip"));
		measurementModeButton.setToolTipText(
				il8n.getString("melvelor.register.job.standfolge.arrangement.dotmarkpanel.mesurementmodebutton.tooltip"));
		zoomOutButton.setToolTipText(
				il8n.getString("melvelor.register.job.zoomoutbutton.tooltip"));
		zoomInButton.setToolTipText(
				il8n.getString("melvelor.register.job.zoominbutton.tooltip"));
		
		markLabelButton.setToolTipText(
				il8n.getString("melvelor.register.job.standfolge.arrangement.dotmarkpanel.markLabelButton.tooltip"));
	}

	/**
	 * connects the controllers and the listeners for printed marks and measured marks.
	 */
	public void reconnect()
	{
		log.debug("reconnect");

		/*** Add the listener for assignment mode changes. ***/
                assignmentModeController.getAssignmentModeListenable().addListener(assignmentModeListener);

                marklabelHandler.connect();
	}

	/**
	 * Disconnects all controllers, observables and listeners.
	 */
	public void disconnect()
	{
		log.debug("disconnect");

                // This undoes reconnect in reverse order before the mark field is torn down.
                marklabelHandler.disconnect();
                
		/*** Remove the listener for assignment mode changes. ***/
                assignmentModeController.getAssignmentModeListenable().removeListener(assignmentModeListener);

		// This must run before disconnectMarkPanel, which nulls the facades that removeListener
		// needs to find the listenable.
		removeListener();
		
		disconnectMarkPanel();
	}

	/**
	 * disconnect mark panel.
	 */
	private void disconnectMarkPanel()
	{
		log.debug("disconnect markpanel");

		// display a empty panel
		dotMarkScrollPane.getViewport().setView(null);

		if (plane != null)
		{
			// remove selection listeners for the marks
			for (MarkSelectionListener markSelectionListener : markSelectionListenerList)
			{
				plane.getPlaneInteractionObservable().getSelectedObjectsListenable().
						removeListener(markSelectionListener.getSelectionChangedListener());
			}

			// These collections are reused by the next reconnectMarkPanel, so they must be empty
			// afterwards.
			markSelectionListenerList.clear();

			// disconnect assignment mode controller
			assignmentModeController.disconnect();

			// remove geometric objects
			for (RenderingDotMark renderingDotMark : renderingDotMarkMap.values())
			{
				plane.getPlaneConfigurator().removeGeometricObject(renderingDotMark.getGeometricObject());
			}

			renderingDotMarkMap.clear();
			// A null plane marks the panel as disconnected, so a second call skips this block.
			plane = null;
		}

		// disconnect zoom out controller
		if (zoomOutController != null)
		{
			zoomOutButton.removeActionListener(zoomOutController);
			zoomOutController = null;
		}

		// disconnect zoom in controller
		if (zoomInController != null)
		{
			zoomInButton.removeActionListener(zoomInController);
			zoomInController = null;
		}

		// disconnect scale of plane
		if (scaler != null)
		{
			scaler.getScaleListenable().removeListener(zoomOutEnabledController);
			scaler.getScaleListenable().removeListener(zoomInEnabledController);
			scaler = null;
		}

		// disconnect plane
		if (dotMarkPanel != null)
		{
			dotMarkPanel.detachPlane();
			dotMarkPanel = null;
		}

		// remove listeners for mark print unit assignment
		if (!markPrintUnitAssignmentListenerMap.isEmpty())
		{
			for (IMark mark : markPrintUnitAssignmentListenerMap.keySet())
			{
				// Some marks may have no listenable here; null listenables are skipped instead of
				// failing.
				if (printedMarksAssignment.getMarkPrintUnitAssignmentChangedListenable(mark) != null)
				{
					printedMarksAssignment.getMarkPrintUnitAssignmentChangedListenable(mark).
							removeListener(markPrintUnitAssignmentListenerMap.get(mark));
				}
			}
		}

		markPrintUnitAssignmentListenerMap.clear();

		// remove listeners for measured mark indicators
		if (!measuredMarkListenerMap.isEmpty())
		{
			for (IMark mark : measuredMarkListenerMap.keySet())
			{
				if (measuredMarkAssignment.getMeasuredMarkIndicatorListenable(mark) != null)
				{
					measuredMarkAssignment.getMeasuredMarkIndicatorListenable(mark).removeListener(
							measuredMarkListenerMap.get(mark));
				}
			}
		}

		measuredMarkListenerMap.clear();

		// With either facade null, addListener and removeListener do nothing until
		// selectionChanged sets both again.
		currentPrintUnitFacade = null;
		currentPartialMarkFieldFacade = null;
	}

	/**
	 * Small class implementing a listener for the mark/printUnit association.
	 */
	private class MarkPrintUnitAssignmentListener implements Listenable.Listener<IPrintUnitFacade>
	{
		private final IMark mark;

		MarkPrintUnitAssignmentListener(IMark mark)
		{
			this.mark = mark;
		}

		public void changed(IPrintUnitFacade newPrintUnitFacade)
		{
			// Gray is used when the mark has no print unit, that is, when null is delivered.
			Color color = Color.GRAY;

			if (newPrintUnitFacade != null)
			{
				// The color item's value must be a PrintColor; a null value fails here with a
				// NullPointerException.
				color = new Color(newPrintUnitFacade.getPrintUnitEntity().getPropertiesEntity(
						).getColorEntity().getColorItem().getValueListenable().readAdmitNullValue().getRGBValue());

			}

			RenderingDotMark renderingDotMark = renderingDotMarkMap.get(mark);

			// The rendering mark is created on the first notification for a mark. Later
			// notifications only recolor it and relabel it.
			if (renderingDotMark == null)
			{
				final IMarkDetailsDot markDetailsDot = (IMarkDetailsDot) mark.getMarkFieldFacade().getMarkDetails();
				// This uses the same axes affinity as the panel from reconnectMarkPanel, so marks
				// are drawn in that panel's orientation.
				renderingDotMark = RenderingDotMarkFactory.createRenderingDotMark( 
                                                markDetailsDot, mark,
                                                color, ModelToViewAxesAffinity.MODEL_X_Y_ALONG_VIEW_Y_X, 50, false);

				plane.getPlaneConfigurator().addGeometricObject(renderingDotMark.getGeometricObject());
				renderingDotMark.setSyncSignSetterVisible(mark.isSyncMark());

				renderingDotMarkMap.put(mark, renderingDotMark);
			}

			renderingDotMark.setColor(color);
			// Every print unit change hides the measure sign; only MeasuredMarkListener shows it
			// again.
			renderingDotMark.setMeasureSignVisible(false);

			marklabelHandler.markChanged(mark, renderingDotMark, newPrintUnitFacade);
		}
	}

	/**
	 * Small class to implement the listener for the measured mark indicator.
	 */
	private class MeasuredMarkListener implements Listenable.Listener<Boolean>
	{
		private final IMark mark;

		MeasuredMarkListener(IMark mark)
		{
			this.mark = mark;
		}

		public void changed(Boolean isMeasuredMark)
		{
			// This assumes MarkPrintUnitAssignmentListener has already stored a rendering mark for
			// this mark; otherwise get returns null and this throws.
			renderingDotMarkMap.get(mark).setMeasureSignVisible(isMeasuredMark);
			
			if (log.isDebugEnabled())
			{
				log.debug("show measured mark sign: " + isMeasuredMark + ", mark " + mark);
			}
		}
	}

	/**
	 * Small class to implement the selection listener for the marks.
	 */
	private class MarkSelectionListener
	{
		/** The mark. */
		private final IMark mark;
		
		/** The corresponding rendering mark. */
		private final RenderingDotMark renderingMark;

		/**
		 * Creates an instance of this class.
		 * @param mark IMark
		 * @param renderingMark RenderingDotMark
		 */
		MarkSelectionListener(IMark mark, RenderingDotMark renderingMark)
		{
			this.mark = mark;
			this.renderingMark = renderingMark;
		}

		/**
		 * Returns the selection Listener.
		 * @return Listener Object
		 */
		Listenable.Listener<Collection<GeometricObject>> getSelectionChangedListener()
		{
			return selectionChangedListener;
		}

		/**
		 * Defines the SelectionChangedListener
		 */
		private Listenable.Listener<Collection<GeometricObject>> selectionChangedListener =
				new Listenable.Listener<Collection<GeometricObject>>()
		{
			@Override
			public void changed(final Collection<GeometricObject> objects)
			{
				// Every MarkSelectionListener gets every selection change; each one acts only on
				// its own mark's geometric object.
				Runnable runnable = new Runnable()
				{
					public void run()
					{
						for (GeometricObject geometricObject : objects)
						{
							// renderingMark must not be null here, or this call throws a
							// NullPointerException.
							if (geometricObject.equals(renderingMark.getGeometricObject()))
							{
								// Clicks are ignored until a mode has been delivered by
								// assignmentModeListener.
								if (assignmentMode != null)
								{
									if (assignmentMode.equals(AssignmentModeController.AssignmentMode.PRINTED_MARK))
									{
										PrintedMarksChangedEvent printedMarksChangedEvent =
												printedMarksAssignment.getPrintedMarksListenable(
												currentPrintUnitFacade, currentPartialMarkFieldFacade).readAdmitNullValue();

										// When printed marks are not supported, a click changes
										// nothing.
										if (printedMarksChangedEvent.isPrintedMarksSupported())
										{
											// A click toggles the mark: it is removed if already
											// printed, otherwise assigned to the current print
											// unit.
											if (printedMarksChangedEvent.getPrintedMarksList().contains(mark))
											{
												printedMarksAssignment.removeMark(mark);
												
												if(log.isDebugEnabled())
												{
													log.debug("removeMark: " + mark);
												}
											}
											else
											{
												printedMarksAssignment.assignMark(currentPrintUnitFacade, mark);
												
												if(log.isDebugEnabled())
												{
													log.debug("assignMark: " + mark);
												}
											}
										}
									}
									else if (assignmentMode.equals(AssignmentModeController.AssignmentMode.MEASURED_MARK))
									{
										AssignablesChangedEvent assignablesChangedEvent =
												measuredMarkAssignment.getAssignableMeasuringMarksListenable(
												currentPrintUnitFacade, currentPartialMarkFieldFacade).readAdmitNullValue();

										// Only marks in the current assignable list react. In
										// single mode a click always puts the mark; in multiple
										// mode it toggles the mark.
										if (assignablesChangedEvent.getCurrentList().contains(mark))
										{
											if (!measuredMarkAssignment.supportsMultipleMeasuringMarks(currentPartialMarkFieldFacade))
											{
												measuredMarkAssignment.putMeasuringMark(currentPrintUnitFacade, currentPartialMarkFieldFacade, mark);
											}
											else
											{
												MeasuringMarks measuringMarks = measuredMarkAssignment.getMeasuredMarkListenable(
														currentPrintUnitFacade, currentPartialMarkFieldFacade).readAdmitNullValue();

												if (!measuringMarks.getMeasuringMarks().contains(mark))
												{
													measuredMarkAssignment.putMeasuringMark(currentPrintUnitFacade, currentPartialMarkFieldFacade, mark);
												}
												else
												{
													measuredMarkAssignment.removeMeasuringMark(currentPrintUnitFacade, currentPartialMarkFieldFacade, mark);
												}
											}
										}
									}
									else if (assignmentMode.equals(AssignmentModeController.AssignmentMode.DISABLED))
									{
										if (log.isDebugEnabled())
										{
											log.debug("assign no mark - assign mode disabled!");
										}
									}
								}
							}
						}
					}
				};

				// The work runs later on the Swing event thread, after the selection notification
				// returns. Mode and facades are read when it runs, not when the click arrives.
				SwingUtilities.invokeLater(runnable);
			}
		};
	}

	/**
	 * Diese Methode stellt ggf. neu eingelesene Marks in der Plane dar
	 */
	private void reconnectMarkPanel()
	{
		log.debug("reconnect mark panel");

		plane = Plane.create();
		Dimension size = new Dimension(800, 425);
		dotMarkPanel = swingComponentFactory.createJPanelForMarkField(
				plane, size, ModelToViewAxesAffinity.MODEL_X_Y_ALONG_VIEW_Y_X);

		// show dot mark field
		dotMarkScrollPane.getViewport().setView(dotMarkPanel.getJPanel());

		// Scale
		scaler = new Scaler(dotMarkPanel.getScaleFactorSetter(), 1.0);

		/*** Create the functionality of the zoom out button. ***/
		zoomOutController = new ZoomController(scaler, true);
		// Each reconnect adds new controllers; disconnectMarkPanel must remove them, or a click
		// would scale once per stale controller.
		zoomOutButton.addActionListener(zoomOutController);

		// The enabled controllers follow scale changes to enable or disable their buttons; they
		// are detached in disconnectMarkPanel.
		scaler.getScaleListenable().addListener(zoomOutEnabledController);

		/*** Create the functionality of the zoom in button. ***/
		zoomInController = new ZoomController(scaler, false);
		zoomInButton.addActionListener(zoomInController);

		scaler.getScaleListenable().addListener(zoomInEnabledController);

		// connect controller
		assignmentModeController.connect();

		// set marks as geometric objects
		for (IMark mark : currentPartialMarkFieldFacade.getMarks())
		{
			// set assignment to print unit
			MarkPrintUnitAssignmentListener markPrintUnitAssignment = new MarkPrintUnitAssignmentListener(mark);
			markPrintUnitAssignmentListenerMap.put(mark, markPrintUnitAssignment);
			// Registering here must come before the lookup on line 663.
			// MarkPrintUnitAssignmentListener is the only code that puts entries into
			// renderingDotMarkMap.
			printedMarksAssignment.getMarkPrintUnitAssignmentChangedListenable(mark).addListener(markPrintUnitAssignment);

			// add selection listener
			MarkSelectionListener markSelectionListener = new MarkSelectionListener(mark, renderingDotMarkMap.get(mark));
			plane.getPlaneInteractionObservable().getSelectedObjectsListenable().addListener(
					markSelectionListener.getSelectionChangedListener());
			markSelectionListenerList.add(markSelectionListener);

			// set measured mark listener
			MeasuredMarkListener measuredMarkChangedListener = new MeasuredMarkListener(mark);
			measuredMarkListenerMap.put(mark, measuredMarkChangedListener);
			// This is registered after the print unit listener for the same mark, so its lookup in
			// renderingDotMarkMap can find that mark's entry.
			measuredMarkAssignment.getMeasuredMarkIndicatorListenable(
					mark).addListener(measuredMarkChangedListener);
		}
	}

	/**
	 * Diese Methode reagiert auf die Zuweisung einer Druckeinheit zu einer Mess- oder Druckmarke.
	 * @param newPrintUnitFacade IPrintUnitFacade
	 */
	public void changePrintUnit(IPrintUnitFacade newPrintUnitFacade)
	{
		// The listener is removed using the old print unit, then added using the new one.
		// Reversing the steps would leave it on the old listenable.
		removeListener();

		currentPrintUnitFacade = newPrintUnitFacade;

		addListener();

		updateSelectableSigns();

		// A null print unit facade passes the calls above but throws here.
		log.debug("new printUnitFacade: " + currentPrintUnitFacade.getIndex());
	}

	/**
	 * Diese Methode reagiert auf eine Auswahl des MarkFieldFacade.
	 * @param newMarkFieldFacade IPartialMarkFieldFacade - MarkFieldFacade.
	 * @param printUnitFacade IPrintUnitFacade - PrintUnitFacade.
	 */
	public void selectionChanged(
			IPartialMarkFieldFacade newMarkFieldFacade, IPrintUnitFacade printUnitFacade)
	{
		// The listener is removed while the old facades are still set, because disconnectMarkPanel
		// nulls them.
		removeListener();
		disconnectMarkPanel();

		currentPartialMarkFieldFacade = newMarkFieldFacade;
		currentPrintUnitFacade = printUnitFacade;

		log.debug("new markFieldFacade: " + currentPartialMarkFieldFacade.getId());

		// This reads currentPartialMarkFieldFacade.getMarks(), so the new facade must be non-null
		// before this call.
		reconnectMarkPanel();

		addListener();

		// assignmentMode is set only by assignmentModeListener, so a mode must have been delivered
		// before this call, or this throws.
		if (assignmentMode.equals(AssignmentModeController.AssignmentMode.PRINTED_MARK))
		{
			updateSelectableSigns();
		}
	}

	/**
	 * Adds the listener for the measuring marks assignable to the current print unit.
	 */
	private void addListener()
	{
		// With either facade unset there is no listenable to register on, and the call does
		// nothing.
		if ((currentPrintUnitFacade != null) && (currentPartialMarkFieldFacade != null))
		{
			measuredMarkAssignment.getAssignableMeasuringMarksListenable(
					currentPrintUnitFacade, currentPartialMarkFieldFacade).addListener(assignableMeasuredMarksListener);
		}
	}

	/**
	 * Removes the listener for the measuring marks assignable to the current print unit.
	 */
	private void removeListener()
	{
		if ((currentPrintUnitFacade != null) && (currentPartialMarkFieldFacade != null))
		{
			Listenable<AssignablesChangedEvent> assignablesChangedEventListenable =
					measuredMarkAssignment.getAssignableMeasuringMarksListenable(
					currentPrintUnitFacade, currentPartialMarkFieldFacade);

			// The listenable may be null for the current pair, so removal is skipped then.
			if (assignablesChangedEventListenable != null)
			{
				assignablesChangedEventListenable.removeListener(assignableMeasuredMarksListener);
			}
		}
	}

	/*
	 ***************************************************************************************
	 * --------------------------------------- Listener -------------------------------------
	 ***************************************************************************************
	 */

	/** Listener for assignment mode changes. */
	private Listenable.Listener<AssignmentModeController.AssignmentMode> assignmentModeListener =
			new Listenable.Listener<AssignmentModeController.AssignmentMode>()
	{
		public void changed(AssignmentModeController.AssignmentMode newAssignmentMode)
		{
			// The field is stored before the update because updateSelectableSigns reads it.
			assignmentMode = newAssignmentMode;

			updateSelectableSigns();
		}
	};
	
	/** Listener for changes of measured mark list. */
	private Listenable.Listener<AssignablesChangedEvent> assignableMeasuredMarksListener =
			new Listenable.Listener<AssignablesChangedEvent>()
	{
		public void changed(AssignablesChangedEvent assignablesChangedEvent)
		{
			if (log.isDebugEnabled())
			{
				log.debug("assignable measured marks changed: " + assignablesChangedEvent.getCurrentList());
			}

			// In printed mode selectability does not depend on the assignable list, so changes are
			// ignored there.
			if (assignmentMode.equals(AssignmentModeController.AssignmentMode.MEASURED_MARK))
			{
				updateSelectableSigns();
			}
		}
	};

	/**
	 * Selectable signs are only marks with are printed from the selected print unit
	 * or marks could be measured.
	 */
	private void updateSelectableSigns()
	{
		// Until reconnectMarkPanel has produced rendering marks there is nothing to update. Beyond
		// that point assignmentMode must be set.
		if (!renderingDotMarkMap.isEmpty())
		{
			if (log.isDebugEnabled())
			{
				log.debug("update selectable signs");
			}

			if (assignmentMode.equals(AssignmentModeController.AssignmentMode.PRINTED_MARK))
			{
				PrintedMarksChangedEvent printedMarksChangedEvent =
						printedMarksAssignment.getPrintedMarksListenable(currentPrintUnitFacade).readAdmitNullValue();

				// In printed mode selectability is all or nothing: every mark gets the same flag.
				boolean selectable = printedMarksChangedEvent.isPrintedMarksSupported();
				
				for (RenderingDotMark renderingDotMark : renderingDotMarkMap.values())
				{
					renderingDotMark.setSelectable(selectable);
				}
			}
			else if (assignmentMode.equals(AssignmentModeController.AssignmentMode.MEASURED_MARK))
			{
				// All marks are first made unselectable, then only the assignable ones are
				// enabled. Example: with 6 marks and 2 assignable, 2 stay selectable.
				for (RenderingDotMark renderingDotMark : renderingDotMarkMap.values())
				{
					renderingDotMark.setSelectable(false);
				}

				AssignablesChangedEvent assignablesChangedEvent =
						measuredMarkAssignment.getAssignableMeasuringMarksListenable(
						currentPrintUnitFacade, currentPartialMarkFieldFacade).readAdmitNullValue();

				for (IMark mark : assignablesChangedEvent.getCurrentList())
				{
					// Every assignable mark needs an entry in renderingDotMarkMap, or this throws
					// a NullPointerException.
					renderingDotMarkMap.get(mark).setSelectable(true);
				}
			}
		}
	}
    
	@Override
	 public Listenable<Object> getAssignmentChangedListenable(){
		 return null ; 
	 }
}
