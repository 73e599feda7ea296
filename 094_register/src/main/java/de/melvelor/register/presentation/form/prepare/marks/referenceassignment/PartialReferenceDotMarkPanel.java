/*
 * Shows the dot marks of one partial mark field on a zoomable plane and lets the user pick fix or
 * sequential reference marks for a print unit by selecting marks on that plane. selectionChanged
 * first tears down the old plane and the model listeners while the old facades are still stored,
 * then stores the new facades, rebuilds the plane in updateMarkPanel and registers listeners on
 * the reference mark assignment model. Plane selections and model notifications become tasks
 * queued on the Swing event thread, which redraw the fix, sequential and selectable state of the
 * marks held in renderingDotMarkMap. The assignment mode, delivered by AssignmentModeController
 * once reconnect has registered its listener, decides which kind of reference mark a selection
 * assigns and which marks can be selected. disconnect undoes reconnect and selectionChanged and
 * then forgets both facades.
 */
package de.melvelor.register.presentation.form.prepare.marks.referenceassignment;

import com.jgoodies.forms.layout.CellConstraints;

import de.melvelor.framework.layout.ILayout;
import de.melvelor.framework.layout.ILayoutDatabase;
import de.melvelor.loosecoupling.property.Listenable;
import de.melvelor.register.business.partialmarkfield.api.IMark;
import de.melvelor.register.business.partialmarkfield.api.IMarkDetailsDot;
import de.melvelor.register.business.partialmarkfield.api.IPartialMarkFieldFacade;
import de.melvelor.register.job.jobmachineunits.IPrintUnitFacade;
import de.melvelor.register.job.markassignment.measuredmarkassignment.api.MeasuredMarksAssignment;
import de.melvelor.register.job.markassignment.printedmarkassignment.api.PrintedMarksAssignment;
import de.melvelor.register.job.markassignment.referencemarkassignment.api.ReferenceMarkAssignment;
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

import javax.swing.ScrollPaneConstants;
import javax.swing.SwingUtilities;

import org.apache.log4j.Logger;

/**
 * The outer panel, its buttons and controllers are built once in the constructor, while the plane
 * and everything drawn on it are replaced on each selection change.
 */
class PartialReferenceDotMarkPanel implements ReferencePanel {
	private final static Logger logger = Logger.getLogger(PartialReferenceDotMarkPanel.class);

	/**
	 * Keys looked up in the layout database for the outer panel, the plane panel and the button
	 * panel.
	 */
	private final String SELECTED_PLANE_MARK_PANEL = "presentation.form.prepare.marks.SeqFixReferenceMeasurementForm.SelectedPlaneMarkPanel";
	private final String PLANE_MARK_PANEL = "presentation.form.prepare.marks.SeqFixReferenceMeasurementForm.SelectedPlaneMarkPanel.PlaneMarkPanel";
	private final String PLANE_BUTTON_PANEL = "presentation.form.prepare.marks.SeqFixReferenceMeasurementForm.SelectedPlaneMarkPanel.PlaneButtonPanel";

	/**
	 * Shared by all instances and used only to create the scalable panel that shows the plane.
	 */
	private static final SwingComponentFactory swingComponentFactory = new SwingComponentFactory();

	private final PrintedMarksAssignment printedMarksAssignment;
	private final MeasuredMarksAssignment measuredMarkAssignment;
	private final ReferenceMarkAssignment referenceMarkAssignment;

	/**
	 * Both facades stay null until selectionChanged, and disconnect sets them back to null; the
	 * print unit may be null while a mark field is set, in which case the plane is still built but
	 * no model listeners are registered.
	 */
	private IPrintUnitFacade currentPrintUnitFacade;
	private IPartialMarkFieldFacade currentPartialMarkFieldFacade;

	private final EPanel partialDotMarkEPanel;

	private final CellConstraints partialDotMarkCellConstraints;

	private final EPanel planeMarkPanel;

	private final ILayout planeMarkLayout;

	/**
	 * Its view is replaced on each rebuild and set to null on teardown.
	 */
	private EScrollPane dotMarkScrollPane;

	private AssignmentModeController assignmentModeController;

	/**
	 * Stays null until the mode listener first fires; the selection handler ignores selections
	 * while it is null.
	 */
	private AssignmentModeController.AssignmentMode assignmentMode;

	private final EButton fixModeButton;

	private final FixMeasurementSupportedController fixMeasurementSupportedController;

	private final EButton sequentialModeButton;

	/**
	 * The scaler and both zoom controllers are created per plane and are null while no plane is
	 * shown.
	 */
	private Scaler scaler;

	private final EButton zoomOutButton;

	private final ZoomEnabledController zoomOutEnabledController;

	private ZoomController zoomOutController;

	private final EButton zoomInButton;

	private final ZoomEnabledController zoomInEnabledController;

	private ZoomController zoomInController;

	/**
	 * Non-null only between updateMarkPanel and removeMarkPanelListener, and used as the guard for
	 * tearing down plane-bound state.
	 */
	private Plane plane;

	/**
	 * Holds only marks that have a printing print unit; lookups with marks coming from the
	 * assignment model rely on IMark equals and hashCode matching.
	 */
	private Map<IMark, RenderingDotMark> renderingDotMarkMap;

	/**
	 * Kept so that exactly the listener instances added to the plane can be removed from it later.
	 */
	private List<ReferenceMarkSelectionListener> referenceMarkSelectionListenerList;

	/**
	 * Builds the static widgets only; no plane exists until selectionChanged supplies a partial
	 * mark field.
	 */
	PartialReferenceDotMarkPanel(final ILayoutDatabase layoutDatabase, final PrintedMarksAssignment printedMarksAssignment, final MeasuredMarksAssignment measuredMarkAssignment,
			final ReferenceMarkAssignment referenceMarkAssignment) {
		this.printedMarksAssignment = printedMarksAssignment;

		this.measuredMarkAssignment = measuredMarkAssignment;

		this.referenceMarkAssignment = referenceMarkAssignment;

		this.renderingDotMarkMap = new HashMap<IMark, RenderingDotMark>();

		this.referenceMarkSelectionListenerList = new ArrayList<ReferenceMarkSelectionListener>();

		partialDotMarkEPanel = new EPanel();

		// The same local variable is reused further down for the button panel layout.
		ILayout iLayout = layoutDatabase.getLayout(SELECTED_PLANE_MARK_PANEL);

		partialDotMarkEPanel.setLayout(iLayout.getFormLayout());

		partialDotMarkCellConstraints = iLayout.getCellConstraints();

		planeMarkPanel = new EPanel();

		planeMarkLayout = layoutDatabase.getLayout(PLANE_MARK_PANEL);

		planeMarkPanel.setBorder(MelvelorBorderFactory.createContentPanelBorder(1, 1, 1, 1));

		planeMarkPanel.setLayout(planeMarkLayout.getFormLayout());

		// The plane panel is placed in the outer panel with the constraints from its own layout
		// entry.
		partialDotMarkEPanel.add(planeMarkPanel, planeMarkLayout.getCellConstraints());

		dotMarkScrollPane = new EScrollPane(ScrollPaneConstants.VERTICAL_SCROLLBAR_ALWAYS, ScrollPaneConstants.HORIZONTAL_SCROLLBAR_ALWAYS);

		// The scroll pane fills the single cell of the plane panel in both directions.
		planeMarkPanel.add(dotMarkScrollPane, new CellConstraints("1, 1, fill, fill"));

		EPanel planeButtonPanel = new EPanel();

		iLayout = layoutDatabase.getLayout(PLANE_BUTTON_PANEL);

		planeButtonPanel.setBorder(MelvelorBorderFactory.createContentPanelBorder(1, 0, 1, 1));

		planeButtonPanel.setLayout(iLayout.getFormLayout());

		partialDotMarkEPanel.add(planeButtonPanel, iLayout.getCellConstraints());

		fixModeButton = new EButton("skeyButIcon_LevelControl", "skeyButShape");

		fixMeasurementSupportedController = new FixMeasurementSupportedController(fixModeButton);

		// CellConstraints takes column then row, so the four buttons stack in column 2 on rows 2,
		// 4, 6 and 8.
		planeButtonPanel.add(fixModeButton, new CellConstraints(2, 2));

		sequentialModeButton = new EButton("skeyButIcon_SequenceControl", "skeyButShape");

		planeButtonPanel.add(sequentialModeButton, new CellConstraints(2, 4));

		assignmentModeController = new AssignmentModeController();

		// The controller reports the mode of the active button through its assignment mode
		// listenable, which reconnect subscribes to.
		assignmentModeController.addButton(fixModeButton, AssignmentModeController.AssignmentMode.FIX_MARK, false);

		assignmentModeController.addButton(sequentialModeButton, AssignmentModeController.AssignmentMode.SEQUENTIAL_MARK, true);

		zoomOutButton = new EButton("keyButIcon_ZoomOut", "skeyButShape");

		zoomOutEnabledController = new ZoomEnabledController(zoomOutButton, true);

		planeButtonPanel.add(zoomOutButton, new CellConstraints(2, 6));

		zoomInButton = new EButton("keyButIcon_ZoomIn", "skeyButShape");

		zoomInEnabledController = new ZoomEnabledController(zoomInButton, false);

		planeButtonPanel.add(zoomInButton, new CellConstraints(2, 8));
	}

	public EPanel getEPanel() {
		return partialDotMarkEPanel;
	}

	public CellConstraints getCellConstraints() {
		return partialDotMarkCellConstraints;
	}

	/**
	 * Only the tooltips of the four buttons depend on the language.
	 */
	public void updateI18NResources(II18N i18n) {
		logger.debug("update i18n resources");

		fixModeButton.setToolTipText(i18n.getString("melvelor.register.job.referencemarks.dotmarkpanel.fixmodebutton.tooltip"));

		sequentialModeButton.setToolTipText(i18n.getString("melvelor.register.job.referencemarks.dotmarkpanel.sequentialmodebutton.tooltip"));

		zoomOutButton.setToolTipText(i18n.getString("melvelor.register.job.zoomoutbutton.tooltip"));

		zoomInButton.setToolTipText(i18n.getString("melvelor.register.job.zoominbutton.tooltip"));
	}

	/**
	 * Undoes what updateMarkPanel built; every step except the view reset is guarded by a null
	 * check, so it does nothing harmful when no plane was built.
	 */
	private void removeMarkPanelListener() {
		logger.debug("remove markpanel listener");

		// Done before the plane check so the old plane panel disappears even when there is no
		// plane to tear down.
		dotMarkScrollPane.getViewport().setView(null);

		if (this.plane != null) {
			for (ReferenceMarkSelectionListener markSelectionListener : this.referenceMarkSelectionListenerList) {
				this.plane.getPlaneInteractionObservable().getSelectedObjectsListenable().removeListener(markSelectionListener.getSelectionChangedListener());
			}

			this.referenceMarkSelectionListenerList.clear();

			// Pairs with the connect call in updateMarkPanel, which only runs where a plane is
			// created, hence it sits inside the plane check.
			this.assignmentModeController.disconnect();

			for (RenderingDotMark renderingDotMark : renderingDotMarkMap.values()) {
				this.plane.getPlaneConfigurator().removeGeometricObject(renderingDotMark.getGeometricObject());
			}

			renderingDotMarkMap.clear();

			plane = null;
		}

		// Removing the action listeners keeps a later rebuild from attaching a second zoom
		// controller to the same button.
		if (zoomOutController != null) {
			zoomOutButton.removeActionListener(zoomOutController);

			zoomOutController = null;
		}

		if (zoomInController != null) {
			zoomInButton.removeActionListener(zoomInController);

			zoomInController = null;
		}

		// The enabled controllers outlive the scaler, so they are only detached from the old one
		// here.
		if (scaler != null) {
			scaler.getScaleListenable().removeListener(zoomOutEnabledController);

			scaler.getScaleListenable().removeListener(zoomInEnabledController);

			scaler = null;
		}
	}

	/**
	 * Does nothing without a partial mark field; it expects removeMarkPanelListener to have run
	 * first so the map and listener list start empty.
	 */
	private void updateMarkPanel() {
		if (currentPartialMarkFieldFacade != null) {
			logger.debug("update markpanel");

			if (currentPrintUnitFacade != null) {
				// Nur bei realer Druckeinheit
				fixMeasurementSupportedController.setPrintUnit(currentPrintUnitFacade);
			}

			this.plane = Plane.create();

			// The cast assumes the field holds dot mark details; any other kind throws
			// ClassCastException here.
			IMarkDetailsDot markDetailsDot = (IMarkDetailsDot) currentPartialMarkFieldFacade.getMarkDetails();

			for (IMark dotMark : currentPartialMarkFieldFacade.getMarks()) {
				// A mark with no printing print unit is skipped entirely: it gets no geometric
				// object, no map entry and no selection listener, so it can never become
				// selectable or carry a sign.
				IPrintUnitFacade printUnitPrintingMark = printedMarksAssignment.getMarkPrintUnitAssignmentChangedListenable(dotMark).readAdmitNullValue();

				if (printUnitPrintingMark != null) {
					// Color(int) reads the low 24 bits as RGB, so a value of 0xFF0000 gives pure
					// red.
					Color color = new Color(printUnitPrintingMark.getDruckfarbeValue());

					RenderingDotMark renderingDotMark = RenderingDotMarkFactory.createRenderingDotMark(markDetailsDot, dotMark, color, 50, false);

					this.plane.getPlaneConfigurator().addGeometricObject(renderingDotMark.getGeometricObject());

					this.renderingDotMarkMap.put(dotMark, renderingDotMark);

					// The measured mark is looked up for the print unit that prints this mark; if
					// units U prints marks A and B and B is the measured one for U, only B gets
					// the measure sign.
					IMark measuredMark = measuredMarkAssignment.getMeasuredMarkListenable(printUnitPrintingMark, currentPartialMarkFieldFacade).readAdmitNullValue();

					if (measuredMark != null) {
						// Nur bei Gemessenen Marken
						if (measuredMark.equals(dotMark)) {
							renderingDotMark.getRenderingDotMarkMeasureSignSetter().viewSign(true);
						}
					}

					if (dotMark.isSyncMark()) {
						// Nur bei Syncmarken
						renderingDotMark.getRenderingDotMarkSyncSignSetter().viewSign(true);
					}

					// One listener per drawn mark; every selection reaches all of them and each
					// acts only on its own geometric object.
					ReferenceMarkSelectionListener referenceMarkSelectionListener = new ReferenceMarkSelectionListener(dotMark, renderingDotMark);

					this.plane.getPlaneInteractionObservable().getSelectedObjectsListenable().addListener(referenceMarkSelectionListener.getSelectionChangedListener());

					this.referenceMarkSelectionListenerList.add(referenceMarkSelectionListener);
				}
			}

			assignmentModeController.connect();

			// The plane panel is created at a fixed 800 by 425 size and the scaler starts at a
			// factor of 1.0.
			Dimension size = new Dimension(800, 425);

			ScalableGeometricPlanePanel dotMarkPanel = swingComponentFactory.createJPanelForMarkField(plane, size, ModelToViewAxesAffinity.MODEL_X_Y_ALONG_VIEW_Y_X);

			dotMarkScrollPane.getViewport().setView(dotMarkPanel.getJPanel());

			scaler = new Scaler(dotMarkPanel.getScaleFactorSetter(), 1.0);

			zoomOutController = new ZoomController(scaler, true);

			zoomOutButton.addActionListener(zoomOutController);

			// Both enabled controllers listen to the same scaler, so each sees every scale change
			// made by either zoom button.
			scaler.getScaleListenable().addListener(zoomOutEnabledController);

			zoomInController = new ZoomController(scaler, false);

			zoomInButton.addActionListener(zoomInController);

			scaler.getScaleListenable().addListener(zoomInEnabledController);
		}
	}

	/**
	 * Pairs one mark with its rendering so a plane selection can be mapped back to the mark it
	 * assigns.
	 */
	private class ReferenceMarkSelectionListener {
		private final IMark mark;

		private final RenderingDotMark renderingMark;

		ReferenceMarkSelectionListener(IMark mark, RenderingDotMark renderingMark) {
			this.mark = mark;

			this.renderingMark = renderingMark;
		}

		Listenable.Listener<Collection<GeometricObject>> getSelectionChangedListener() {
			return selectionChangedListener;
		}

		private Listenable.Listener<Collection<GeometricObject>> selectionChangedListener = new Listenable.Listener<Collection<GeometricObject>>() {
			@Override
			public void changed(final Collection<GeometricObject> objects) {
				// The work is deferred to the Swing event thread, so the mode and both facades are
				// read when the task runs, not when the selection happened.
				Runnable runnable = new Runnable() {
					@Override
					public void run() {
						for (GeometricObject geometricObject : objects) {
							// Matching uses equals against this mark's geometric object; with no
							// mode yet, nothing is assigned.
							if (geometricObject.equals(renderingMark.getGeometricObject()) && assignmentMode != null) {
								if (assignmentMode.equals(AssignmentModeController.AssignmentMode.FIX_MARK)) {
									Collection<IMark> assignableFixReferenceMarksCollection = referenceMarkAssignment
											.getAssignableFixReferenceMarksListenable(currentPrintUnitFacade, currentPartialMarkFieldFacade).readAdmitNullValue();

									// A mark outside the current assignable collection is ignored,
									// so selecting it leaves the assignment unchanged.
									if (assignableFixReferenceMarksCollection.contains(mark)) {
										logger.debug("assign fix reference mark: " + mark + " to printunit: " + currentPrintUnitFacade);

										referenceMarkAssignment.setFixReferenceMark(currentPrintUnitFacade, mark);
									}
								} else if (assignmentMode.equals(AssignmentModeController.AssignmentMode.SEQUENTIAL_MARK)) {
									Collection<IMark> assignableSequentialReferenceMarksCollection = referenceMarkAssignment
											.getAssignableSequentialReferenceMarksListenable(currentPrintUnitFacade, currentPartialMarkFieldFacade).readAdmitNullValue();

									if (assignableSequentialReferenceMarksCollection.contains(mark)) {
										logger.debug("assign sequential reference mark: " + mark + " to printunit: " + currentPrintUnitFacade);

										referenceMarkAssignment.setSequentialReferenceMark(currentPrintUnitFacade, mark);
									}
								} else if (assignmentMode.equals(AssignmentModeController.AssignmentMode.DISABLED)) {
									logger.debug("assign no mark - assign mode disabled!");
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
	 * Stores the new mode and then recomputes which marks can be selected under it.
	 */
	private Listenable.Listener<AssignmentModeController.AssignmentMode> assignmentModeListener = new Listenable.Listener<AssignmentModeController.AssignmentMode>() {
		public void changed(AssignmentModeController.AssignmentMode newAssignmentMode) {
			assignmentMode = newAssignmentMode;

			updateSelectableSigns();
		}
	};

	/**
	 * Only a fix mode refresh is needed, since changes to the fix list cannot affect what is
	 * selectable in sequential mode.
	 */
	private Listenable.Listener<Collection<IMark>> assignableFixReferenceMarksListener = new Listenable.Listener<Collection<IMark>>() {
		@Override
		public void changed(Collection<IMark> fixReferenceMarks) {
			if (logger.isDebugEnabled()) {
				logger.debug("assignable fix reference marks changed: " + fixReferenceMarks);
			}

			if (assignmentMode.equals(AssignmentModeController.AssignmentMode.FIX_MARK)) {
				updateSelectableSigns();
			}
		}
	};

	private Listenable.Listener<Collection<IMark>> assignableSequentialReferenceMarksListener = new Listenable.Listener<Collection<IMark>>() {
		@Override
		public void changed(Collection<IMark> sequentialReferenceMarks) {
			if (logger.isDebugEnabled()) {
				logger.debug("assignable sequential reference marks changed: " + sequentialReferenceMarks);
			}

			if (assignmentMode.equals(AssignmentModeController.AssignmentMode.SEQUENTIAL_MARK)) {
				updateSelectableSigns();
			}
		}
	};

	/**
	 * Works in two steps: every mark is made unselectable, then the assignable marks of the
	 * current mode are made selectable; with marks A, B, C drawn and assignable fix marks B and D
	 * in fix mode, only B ends up selectable and D is skipped because it has no rendering.
	 */
	private void updateSelectableSigns() {
		if (!renderingDotMarkMap.isEmpty()) {
			if (logger.isDebugEnabled()) {
				logger.debug("update selectable signs");
			}

			// Disabled mode matches neither branch, so it leaves every mark unselectable after the
			// reset.
			Runnable runnable = new Runnable() {
				@Override
				public void run() {
					for (RenderingDotMark renderingDotMark : renderingDotMarkMap.values()) {
						renderingDotMark.getRenderingDotMarkSelectableChanger().changeSelectable(false);
					}

					// The mode and facades are read when the task runs on the event thread, so a
					// mode change queued in between is already seen.
					if (assignmentMode.equals(AssignmentModeController.AssignmentMode.FIX_MARK)) {
						Listenable<Collection<IMark>> referenceMarksListenable = referenceMarkAssignment.getAssignableFixReferenceMarksListenable(currentPrintUnitFacade,
								currentPartialMarkFieldFacade);

						if (referenceMarksListenable != null) {
							for (IMark mark : referenceMarksListenable.readAdmitNullValue()) {
								RenderingDotMark renderingDotMark = renderingDotMarkMap.get(mark);

								if (renderingDotMark != null) {
									renderingDotMark.getRenderingDotMarkSelectableChanger().changeSelectable(true);
								}
							}
						}
					} else if (assignmentMode.equals(AssignmentModeController.AssignmentMode.SEQUENTIAL_MARK)) {
						Listenable<Collection<IMark>> referenceMarksListenable = referenceMarkAssignment.getAssignableSequentialReferenceMarksListenable(currentPrintUnitFacade,
								currentPartialMarkFieldFacade);

						if (referenceMarksListenable != null) {
							for (IMark mark : referenceMarksListenable.readAdmitNullValue()) {
								RenderingDotMark renderingDotMark = renderingDotMarkMap.get(mark);

								if (renderingDotMark != null) {
									renderingDotMark.getRenderingDotMarkSelectableChanger().changeSelectable(true);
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
	 * Clears the fix sign on every mark and then shows it on the new fix mark only; a null mark or
	 * one without a rendering leaves no fix sign at all.
	 */
	private Listenable.Listener<IMark> fixReferenceMarkListener = new Listenable.Listener<IMark>() {
		@Override
		public void changed(final IMark fixReferenceMark) {
			if (logger.isDebugEnabled()) {
				logger.debug("fix reference mark changed: " + fixReferenceMark);
			}

			if (!renderingDotMarkMap.isEmpty()) {
				Runnable runnable = new Runnable() {
					@Override
					public void run() {
						// The map is read when the task runs, so if a teardown cleared it in the
						// meantime the task changes nothing.
						for (RenderingDotMark renderingDotMark : renderingDotMarkMap.values()) {
							renderingDotMark.getRenderingDotMarkFixSignSetter().viewSign(false);
						}

						if (fixReferenceMark != null) {
							RenderingDotMark renderingDotMark = renderingDotMarkMap.get(fixReferenceMark);

							if (renderingDotMark != null) {
								renderingDotMark.getRenderingDotMarkFixSignSetter().viewSign(true);
							}
						}
					}
				};

				SwingUtilities.invokeLater(runnable);
			}
		}
	};

	/**
	 * Same clear-then-set pattern as the fix listener, applied to the sequential sign.
	 */
	private Listenable.Listener<IMark> sequentialReferenceMarkListener = new Listenable.Listener<IMark>() {
		@Override
		public void changed(final IMark sequentialReferenceMark) {
			if (logger.isDebugEnabled()) {
				logger.debug("sequential reference mark changed: " + sequentialReferenceMark);
			}

			if (!renderingDotMarkMap.isEmpty()) {
				Runnable runnable = new Runnable() {
					@Override
					public void run() {
						for (RenderingDotMark renderingDotMark : renderingDotMarkMap.values()) {
							renderingDotMark.getRenderingDotMarkSeqSignSetter().viewSign(false);
						}

						if (sequentialReferenceMark != null) {
							RenderingDotMark renderingDotMark = renderingDotMarkMap.get(sequentialReferenceMark);

							if (renderingDotMark != null) {
								renderingDotMark.getRenderingDotMarkSeqSignSetter().viewSign(true);
							}
						}
					}
				};

				SwingUtilities.invokeLater(runnable);
			}
		}
	};

	/**
	 * Only the mode listener is registered here; listeners on the assignment model are added by
	 * selectionChanged and printUnitFacadeChanged.
	 */
	public void reconnect() {
		logger.debug("reconnect");

		this.assignmentModeController.getAssignmentModeListenable().addListener(assignmentModeListener);
	}

	/**
	 * removeListener must run before the facades are set to null, because it looks up the
	 * listenables with the stored facades.
	 */
	public void disconnect() {
		logger.debug("disconnect");

		this.assignmentModeController.getAssignmentModeListenable().removeListener(assignmentModeListener);

		// update Listener
		removeListener();
		removeMarkPanelListener();

		this.currentPrintUnitFacade = null;
		this.currentPartialMarkFieldFacade = null;
	}

	/**
	 * Both removals run while the old facades are still stored, so they detach from the
	 * listenables of the previous selection before the fields are overwritten.
	 */
	public void selectionChanged(IPartialMarkFieldFacade newMarkFieldFacade, IPrintUnitFacade printUnitFacade) {
		if (logger.isDebugEnabled()) {
			logger.debug("selection changed, markfield facade: " + newMarkFieldFacade + ", printunit facade: " + printUnitFacade);
		}

		// update Listener
		removeMarkPanelListener();
		removeListener();

		this.currentPartialMarkFieldFacade = newMarkFieldFacade;

		this.currentPrintUnitFacade = printUnitFacade;

		// The plane is rebuilt before the model listeners are added, so the map already holds the
		// new marks when those listeners next report.
		updateMarkPanel();

		addListener();
	}

	/**
	 * Keeps the plane and its drawn marks, and only moves the model listeners from the old print
	 * unit to the new one.
	 */
	public void printUnitFacadeChanged(IPrintUnitFacade newPrintUnitFacade) {
		if (logger.isDebugEnabled()) {
			logger.debug("printunit facade changed: " + newPrintUnitFacade);
		}

		// update Listener
		removeListener();

		this.currentPrintUnitFacade = newPrintUnitFacade;

		if (currentPrintUnitFacade != null) {
			// Nur bei realer Druckeinheit
			fixMeasurementSupportedController.setPrintUnit(currentPrintUnitFacade);
		}

		addListener();
	}

	/**
	 * Needs both facades; all four registrations depend on the fix reference mark listenable being
	 * non-null.
	 */
	private void addListener() {
		if (currentPrintUnitFacade != null && currentPartialMarkFieldFacade != null) {
			logger.debug("add Listener");

			Listenable<IMark> fixReferenceMarkListenable = referenceMarkAssignment.getFixReferenceMarkListenable(currentPrintUnitFacade, currentPartialMarkFieldFacade);

			if (fixReferenceMarkListenable != null) {
				referenceMarkAssignment.getAssignableFixReferenceMarksListenable(currentPrintUnitFacade, currentPartialMarkFieldFacade).addListener(assignableFixReferenceMarksListener);

				referenceMarkAssignment.getAssignableSequentialReferenceMarksListenable(currentPrintUnitFacade, currentPartialMarkFieldFacade).addListener(
						assignableSequentialReferenceMarksListener);

				fixReferenceMarkListenable.addListener(fixReferenceMarkListener);

				referenceMarkAssignment.getSequentialReferenceMarkListenable(currentPrintUnitFacade, currentPartialMarkFieldFacade).addListener(sequentialReferenceMarkListener);
			}
		}
	}

	/**
	 * Mirrors addListener with the same conditions, so it removes exactly the set that addListener
	 * registered for the stored facades.
	 */
	private void removeListener() {
		if (currentPrintUnitFacade != null && currentPartialMarkFieldFacade != null) {
			logger.debug("remove Listener");

			Listenable<IMark> fixReferenceMarkListenable = referenceMarkAssignment.getFixReferenceMarkListenable(currentPrintUnitFacade, currentPartialMarkFieldFacade);

			if (fixReferenceMarkListenable != null) {
				fixReferenceMarkListenable.removeListener(fixReferenceMarkListener);

				referenceMarkAssignment.getSequentialReferenceMarkListenable(currentPrintUnitFacade, currentPartialMarkFieldFacade).removeListener(sequentialReferenceMarkListener);

				referenceMarkAssignment.getAssignableFixReferenceMarksListenable(currentPrintUnitFacade, currentPartialMarkFieldFacade).removeListener(assignableFixReferenceMarksListener);

				referenceMarkAssignment.getAssignableSequentialReferenceMarksListenable(currentPrintUnitFacade, currentPartialMarkFieldFacade).removeListener(
						assignableSequentialReferenceMarksListener);
			}
		}
	}

	public Listenable.Listener<Boolean> getPreparationMarkIndexVisibilityListener() {
		return null;
	}
}
