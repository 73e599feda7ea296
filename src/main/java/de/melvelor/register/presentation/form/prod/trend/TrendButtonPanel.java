/*
 * Builds the trend view's touch button panel and ties each button to a command from a
 * TrendViewModel. The constructor places the buttons in the given FormLayout. init fetches the
 * commands and hands most of them, with their buttons, to a ModelBroker. reconnect and disconnect
 * attach and detach all listeners. The channel visibility, region and visible print units buttons
 * are handled here instead: a click writes the next value of a fixed cycle to the model, and a
 * listener swaps the icon once the change is reported. The intended call order is constructor,
 * init, then reconnect and disconnect.
 */
package de.melvelor.register.presentation.form.prod.trend;

import com.jgoodies.forms.layout.CellConstraints;
import com.jgoodies.forms.layout.FormLayout;

import de.melvelor.commons.i18n.I18N;
import de.melvelor.commons.i18n.II18N;
import de.melvelor.framework.core.DialogFactory;
import de.melvelor.loosecoupling.property.Listenable.Listener;
import de.melvelor.register.persistence.FileSystem;
import de.melvelor.register.presentation.common.storeentryselection.PathSelectionModel;
import de.melvelor.register.presentation.common.storeentryselection.StoreEntrySelectionDialog;
import de.melvelor.register.presentation.form.prod.trend.graphics.ModelBroker;
import de.melvelor.register.presentation.model.api.trend.TrendViewModel;
import de.melvelor.register.presentation.model.api.trend.TrendViewModel.ChannelVisibility;
import de.melvelor.register.presentation.model.api.trend.commands.DeviationBoundsCommand;
import de.melvelor.register.presentation.model.api.trend.commands.RegionCommand;
import de.melvelor.register.presentation.model.api.trend.commands.RegionScaleCommand;
import de.melvelor.register.presentation.model.api.trend.commands.SaveSnapshotCommand;
import de.melvelor.register.presentation.model.api.trend.commands.ShowEventsCommand;
import de.melvelor.register.presentation.model.api.trend.commands.SimpleTrendCommand;
import de.melvelor.register.presentation.model.api.trend.commands.StartLoopCommand;
import de.melvelor.register.presentation.model.api.trend.commands.TrendViewCommands;
import de.melvelor.register.presentation.model.api.trend.commands.VisiblePrintUnitsCommand;
import de.melvelor.register.presentation.model.api.trend.commands.VisiblePrintUnitsCommand.VisiblePrintUnits;
import de.melvelor.register.presentation.model.api.trend.region.Region.RawRegionType;
import de.melvelor.touch.EButton;
import de.melvelor.touch.EPanel;
import de.melvelor.touch.utils.GuiUtilities;
import de.melvelor.touch.utils.HourGlassExecutor;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.image.BufferedImage;
import java.io.File;

import javax.swing.AbstractButton;
import javax.swing.JButton;
import javax.swing.SwingUtilities;

import org.apache.log4j.Logger;

class TrendButtonPanel extends EPanel {

	/**
	 * Instance logger used by the three toggle actions to record a failure before the error dialog
	 * is shown.
	 */
	private Logger logger = Logger.getLogger(TrendButtonPanel.class);

	private static final long serialVersionUID = 1L;

	/**
	 * Kept only so getCellConstraints can return it; the constructor places the buttons with fresh
	 * CellConstraints of its own.
	 */
	private final CellConstraints cellConstraints;
	/**
	 * This and the next three fields stay null until init runs, so the snapshot action and
	 * reconnect must not be used before it.
	 */
	private Frame frame;
	/**
	 * Component whose current on-screen position and size define the area captured by the snapshot
	 * button.
	 */
	private Component snapshotRectangleComponent;
	private TrendViewModel trendViewModel;
	private FileSystem fileSystem;

	/**
	 * Buttons are created once in the constructor and are either EButton instances or, when an
	 * icon is missing, plain JButtons; the listeners below check which, to decide between swapping
	 * the icon and setting text.
	 */
	private JButton channelVisibilityButton;
	private JButton startLoopButton;
	/**
	 * Each broker is created in the constructor next to its button, given the button and its
	 * command in init, and attached or detached by reconnect and disconnect.
	 */
	private ModelBroker startLoopBroker;
	private JButton showEventsButton;
	private ModelBroker showEventsBroker;
	private JButton deviationZoomOutButton;
	private ModelBroker deviationZoomOutBroker;
	private JButton deviationZoomInButton;
	private ModelBroker deviationZoomInBroker;
	private JButton entireBackwardButton;
	private ModelBroker entireBackwardBroker;
	private JButton sectorBackwardButton;
	private ModelBroker sectorBackwardBroker;
	private JButton sectorForewardButton;
	private ModelBroker sectorForewardBroker;
	private JButton entireForewardButton;
	private ModelBroker entireForewardBroker;
	private JButton increaseRegionScaleButton;
	private ModelBroker increaseRegionScaleBroker;
	private JButton decreaseRegionScaleButton;
	private ModelBroker decreaseRegionScaleBroker;
	private JButton regionButton;
	/**
	 * The region, snapshot and visible print units commands are read in init and driven by this
	 * class's own listeners rather than by a broker.
	 */
	private RegionCommand regionCommand;
	private JButton snapshotButton;
	private SaveSnapshotCommand saveSnapshotCommand;
	private JButton visiblePrintUnitsButton;
	private VisiblePrintUnitsCommand visiblePrintUnitsCommand;

	/**
	 * Mirrors the model's channel visibility onto the button; it is registered in reconnect and
	 * removed in disconnect.
	 */
	private final Listener<ChannelVisibility> channelVisibilityListener = new Listener<ChannelVisibility>() {

		@Override
		public void changed(final ChannelVisibility channelVisibility) {
			// Swing components must be changed on the event dispatch thread, and the notification
			// can arrive on the thread that set the model value, such as the scheduled task in the
			// click handler below.
			SwingUtilities.invokeLater(() -> {
				// With an icon button the foreground icon is swapped; with the text fallback the
				// enum name is shown, for example LENGTH.
				if (channelVisibilityButton instanceof EButton) {
					EButton cvb = (EButton) channelVisibilityButton;
					switch (channelVisibility) {
					case ALL:
						cvb.exchangeForegroundIcon("skeyButIcon_TrendChannelsLengthSide");
						break;
					case LENGTH:
						cvb.exchangeForegroundIcon("skeyButIcon_TrendChannelsLength");
						break;
					case SIDE:
						cvb.exchangeForegroundIcon("skeyButIcon_TrendChannelsSide");
						break;
					default:
						throw new IllegalArgumentException(channelVisibility + " is unknown.");
					}
				} else {
					channelVisibilityButton.setText(channelVisibility.name());
				}
			});
		}

	};

	/**
	 * Clicking advances the channel visibility from ALL to LENGTH to SIDE and back to ALL; the
	 * button is not changed here but through channelVisibilityListener once the model reports the
	 * new value.
	 */
	private final ActionListener channelVisibilityActionListener = new ActionListener() {

		@Override
		public void actionPerformed(ActionEvent e) {
			// Runs through HourGlassExecutor instead of on the event dispatch thread, and every
			// Throwable is caught, logged and shown in an exception dialog so it does not escape
			// the task.
			HourGlassExecutor.scheduleTask(() -> {

				try {
					ChannelVisibility channelVisibility = trendViewModel.getChannelVisibilityListenable()
							.readAdmitNullValue();
					ChannelVisibility newChannelVisibility;
					// Example: with SIDE current the model is set to ALL, which then makes the
					// listener show the TrendChannelsLengthSide icon.
					switch (channelVisibility) {
					case ALL:
						newChannelVisibility = ChannelVisibility.LENGTH;
						break;
					case LENGTH:
						newChannelVisibility = ChannelVisibility.SIDE;
						break;
					case SIDE:
						newChannelVisibility = ChannelVisibility.ALL;
						break;
					default:
						throw new IllegalArgumentException(channelVisibility + " is unknown.");
					}
					trendViewModel.setChannelVisibility(newChannelVisibility);
				} catch (Throwable throwable) {
					logger.error("", throwable);
					DialogFactory.showExceptionMessageDialog("Error", throwable.getMessage(), throwable);
				}

			});
		}

	};

	/**
	 * Shows the region type reported by the region command, TIME, DISTANCE or FORMATS, as an icon
	 * or as its enum name.
	 */
	private final Listener<RawRegionType> regionListener = new Listener<RawRegionType>() {

		@Override
		public void changed(final RawRegionType rawRegion) {
			SwingUtilities.invokeLater(() -> {
				if (regionButton instanceof EButton) {
					EButton rb = (EButton) regionButton;
					switch (rawRegion) {
					case TIME:
						rb.exchangeForegroundIcon("skeyButIcon_TrendRegionTime");
						break;
					case DISTANCE:
						rb.exchangeForegroundIcon("skeyButIcon_TrendRegionDistance");
						break;
					case FORMATS:
						rb.exchangeForegroundIcon("skeyButIcon_TrendRegionFormats");
						break;
					default:
						throw new IllegalArgumentException(rawRegion + " is unknown.");
					}
				} else {
					regionButton.setText(rawRegion.name());
				}
			});
		}

	};

	/**
	 * Cycles the region command from TIME to DISTANCE to FORMATS and back to TIME, following the
	 * same pattern as the channel visibility click handler.
	 */
	private final ActionListener regionActionListener = new ActionListener() {

		@Override
		public void actionPerformed(ActionEvent e) {
			HourGlassExecutor.scheduleTask(() -> {

				try {
					// The current type is read from the command's listenable, not from the button,
					// so the next value follows the model even if an icon update is still pending.
					RawRegionType rawRegion = regionCommand.getRawRegionTypeListenable().readAdmitNullValue();
					RawRegionType newRawRegion;
					switch (rawRegion) {
					case TIME:
						newRawRegion = RawRegionType.DISTANCE;
						break;
					case DISTANCE:
						newRawRegion = RawRegionType.FORMATS;
						break;
					case FORMATS:
						newRawRegion = RawRegionType.TIME;
						break;
					default:
						throw new IllegalArgumentException(rawRegion + " is unknown.");
					}
					regionCommand.setRawRegionType(newRawRegion);
				} catch (Throwable throwable) {
					logger.error("", throwable);
					DialogFactory.showExceptionMessageDialog("Error", throwable.getMessage(), throwable);
				}

			});
		}

	};

	/**
	 * This listener and the next hide the region button while the command is not supported and
	 * disable it while it is not enabled, both on the event dispatch thread.
	 */
	private final Listener<Boolean> regionSupportedListener = new Listener<Boolean>() {

		@Override
		public void changed(final Boolean supported) {
			SwingUtilities.invokeLater(() -> regionButton.setVisible(supported));
		}

	};

	private final Listener<Boolean> regionEnabledListener = new Listener<Boolean>() {

		@Override
		public void changed(final Boolean enabled) {
			SwingUtilities.invokeLater(() -> regionButton.setEnabled(enabled));
		}

	};

	/**
	 * Shows FIRST with the downward arrow icon and LAST with the upward arrow icon.
	 */
	private final Listener<VisiblePrintUnits> visiblePrintUnitsListener = new Listener<VisiblePrintUnits>() {

		@Override
		public void changed(final VisiblePrintUnits visiblePrintUnits) {
			SwingUtilities.invokeLater(() -> {
				if (visiblePrintUnitsButton instanceof EButton) {
					EButton cvb = (EButton) visiblePrintUnitsButton;
					switch (visiblePrintUnits) {
					case FIRST:
						cvb.exchangeForegroundIcon("skeyButIcon_TrendArrowDown");
						break;
					case LAST:
						cvb.exchangeForegroundIcon("skeyButIcon_TrendArrowUp");
						break;
					default:
						throw new IllegalArgumentException(visiblePrintUnits + " is unknown.");
					}
				} else {
					visiblePrintUnitsButton.setText(visiblePrintUnits.name());
				}
			});
		}

	};

	private final Listener<Boolean> visiblePrintUnitsSupportedListener = new Listener<Boolean>() {

		@Override
		public void changed(final Boolean supported) {
			SwingUtilities.invokeLater(() -> visiblePrintUnitsButton.setVisible(supported));
		}

	};

	private final Listener<Boolean> visiblePrintUnitsEnabledListener = new Listener<Boolean>() {

		@Override
		public void changed(final Boolean enabled) {
			SwingUtilities.invokeLater(() -> visiblePrintUnitsButton.setEnabled(enabled));
		}

	};

	/**
	 * Toggles between FIRST and LAST, so two clicks return to the starting value; the icon follows
	 * through visiblePrintUnitsListener.
	 */
	private final ActionListener visiblePrintUnitsActionListener = new ActionListener() {

		@Override
		public void actionPerformed(ActionEvent e) {
			HourGlassExecutor.scheduleTask(() -> {

				try {
					VisiblePrintUnits visiblePrintUnits = visiblePrintUnitsCommand.getVisiblePrintUnitsListenable()
							.readAdmitNullValue();
					VisiblePrintUnits newVisiblePrintUnits;
					switch (visiblePrintUnits) {
					case FIRST:
						newVisiblePrintUnits = VisiblePrintUnits.LAST;
						break;
					case LAST:
						newVisiblePrintUnits = VisiblePrintUnits.FIRST;
						break;
					default:
						throw new IllegalArgumentException(visiblePrintUnits + " is unknown.");
					}
					visiblePrintUnitsCommand.setVisiblePrintUnits(newVisiblePrintUnits);
				} catch (Throwable throwable) {
					logger.error("", throwable);
					DialogFactory.showExceptionMessageDialog("Error", throwable.getMessage(), throwable);
				}
			});
		}

	};

	/**
	 * Like the region listeners, this and the next listener show or hide and enable or disable the
	 * snapshot button as the save command reports.
	 */
	private final Listener<Boolean> snapshotSupportedListener = new Listener<Boolean>() {
		@Override
		public void changed(Boolean supported) {
			SwingUtilities.invokeLater(() -> snapshotButton.setVisible(supported));
		}
	};

	private final Listener<Boolean> snapshotEnabledListener = new Listener<Boolean>() {

		@Override
		public void changed(final Boolean enabled) {
			SwingUtilities.invokeLater(() -> snapshotButton.setEnabled(enabled));
		}
	};

	/**
	 * Runs on the event dispatch thread when the snapshot button is clicked.
	 */
	private final ActionListener snapshotActionListener = new ActionListener() {

		@Override
		public void actionPerformed(ActionEvent e) {
			// The screen is captured here, before the path dialog opens, so the image holds the
			// component and not the dialog drawn over it. For example a 900 by 500 component at
			// screen point 100,50 gives the area from 100,50 to 1000,550.
			Point locationOnScreen = snapshotRectangleComponent.getLocationOnScreen();
			final Rectangle snapshotRectangle = new Rectangle(locationOnScreen.x, locationOnScreen.y,
					snapshotRectangleComponent.getWidth(), snapshotRectangleComponent.getHeight());
			final BufferedImage bufferedImage = GuiUtilities.captureScreen(snapshotRectangle.x, snapshotRectangle.y,
					snapshotRectangle.width, snapshotRectangle.height);
			// The save command's USB drives listener is attached to the file system for as long as
			// the dialog is open and detached again below on both accept and cancel.
			fileSystem.addUSBDrivesListener(saveSnapshotCommand.getUSBDrivesListener());
			// The path selection model offers the roots provided by the save command and holds the
			// chosen path once the dialog closes.
			final PathSelectionModel pathSelectionModel = new PathSelectionModel(
					saveSnapshotCommand.getRootDrivesListenable());
			final StoreEntrySelectionDialog selectionDialog = new StoreEntrySelectionDialog(frame, pathSelectionModel);
			// Defers opening the dialog to a later turn of the event dispatch thread, after this
			// handler has returned.
			SwingUtilities.invokeLater(new Runnable() {
				@Override
				public void run() {
					selectionDialog.setMinimumSize(new Dimension(750, 600));
					selectionDialog.setTitle(
							I18N.getInstance().getString("melvelor.register.production.trend.screenshot.path"));

					selectionDialog.setVisible(true);
					// The result code is read as soon as setVisible returns; only an accepting
					// result starts a save, and any other result goes straight to the cleanup.
					if (selectionDialog.getResultCode().isAcceptDataCode()) {
						final File selectedPath = pathSelectionModel.getSelectedPathListenable()
								.readAdmitNullValue();
						// The save runs as a HourGlassExecutor task with a post action; exec keeps
						// the written file in the task's own field and postExec reports it.
						HourGlassExecutor.scheduleTask(new HourGlassExecutor.TaskWithPostAction() {
							File file;

							@Override
							public void exec() {
								try {
									// On failure the exception is logged and shown in a message
									// dialog, and file keeps its null value.
									file = saveSnapshotCommand.saveSnapshot(bufferedImage, selectedPath);
								} catch (Exception exception) {
									Logger.getLogger("").error("", exception);
									DialogFactory.showMessageDialog("Error on saving snapshot", exception.getMessage());
								}
							}

							public void postExec() {
								// nothing was saved if exec failed
								if (file != null) {
									DialogFactory.showMessageDialog("Info", "File " + file.getAbsolutePath() + " saved.");
								}
							}
						});
					}
					// Cleanup runs on both accept and cancel; the dialog and its model are
					// disposed here, so each click builds a fresh pair.
					fileSystem.removeUSBDrivesListener(saveSnapshotCommand.getUSBDrivesListener());
					selectionDialog.dispose();
					pathSelectionModel.dispose();
				}
			});
		}

	};

	/**
	 * Buttons sit in pairs in the columns 2 and 4 of the even rows 2 to 14, so the given FormLayout
	 * must define at least 4 columns and 14 rows. Icons set here are shown until the first change
	 * notification arrives. Commands are bound later in init().
	 */
	public TrendButtonPanel(FormLayout layout, CellConstraints cellConstraints) {
		super();
		// The layout is set before any button is added, since each add passes CellConstraints
		// meant for this FormLayout.
		super.setLayout(layout);
		// Not opaque, so the parent's background shows between the buttons.
		super.setOpaque(false);

		this.cellConstraints = cellConstraints;

		// Each icon key chosen here is only the starting look; the three toggle buttons change
		// their icon when their value listener is first called after reconnect.
		channelVisibilityButton = constructButton("skeyButIcon_TrendChannelsLengthSide", "skeyButShape", "L/S");
		super.add(channelVisibilityButton, new CellConstraints(2, 2));

		regionButton = constructButton("skeyButIcon_TrendRegionDistance", "skeyButShape", "Time/Formats/Distance");
		super.add(regionButton, new CellConstraints(4, 2));

		showEventsButton = constructButton("skeyButIcon_TrendEvents", "skeyButShape", "Events");
		// Brokers are created now but stay unbound until init passes them the commands.
		showEventsBroker = new ModelBroker();
		super.add(showEventsButton, new CellConstraints(2, 4));

		deviationZoomOutButton = constructButton("skeyButShape_TrendZoomDeviationDecrease", "skeyButShape", "Zoom y -");
		deviationZoomOutBroker = new ModelBroker();
		super.add(deviationZoomOutButton, new CellConstraints(2, 6));

		deviationZoomInButton = constructButton("skeyButShape_TrendZoomDeviationIncrease", "skeyButShape", "Zoom y +");
		deviationZoomInBroker = new ModelBroker();
		super.add(deviationZoomInButton, new CellConstraints(4, 6));

		entireBackwardButton = constructButton("skeyButIcon_TrendArrowLeftDouble", "skeyButShape", " <<- ");
		entireBackwardBroker = new ModelBroker();
		super.add(entireBackwardButton, new CellConstraints(2, 10));

		sectorBackwardButton = constructButton("skeyButIcon_TrendArrowLeft", "skeyButShape", "  <-  ");
		sectorBackwardBroker = new ModelBroker();
		super.add(sectorBackwardButton, new CellConstraints(2, 12));

		sectorForewardButton = constructButton("skeyButIcon_TrendArrowRight", "skeyButShape", "  ->  ");
		sectorForewardBroker = new ModelBroker();
		super.add(sectorForewardButton, new CellConstraints(4, 12));

		entireForewardButton = constructButton("skeyButIcon_TrendArrowRightDouble", "skeyButShape", " ->> ");
		entireForewardBroker = new ModelBroker();
		super.add(entireForewardButton, new CellConstraints(4, 10));

		// The increase region scale button sits left of the decrease one in row 8 and carries the
		// temporal decrease icon and the label Zoom x -.
		increaseRegionScaleButton = constructButton("skeyButShape_TrendZoomTemporalDecrease", "skeyButShape", "Zoom x -");
		increaseRegionScaleBroker = new ModelBroker();
		super.add(increaseRegionScaleButton, new CellConstraints(2, 8));

		decreaseRegionScaleButton = constructButton("skeyButShape_TrendZoomTemporalIncrease", "skeyButShape", "Zoom x +");
		decreaseRegionScaleBroker = new ModelBroker();
		super.add(decreaseRegionScaleButton, new CellConstraints(4, 8));

		startLoopButton = constructButton("skeyButIcon_TrendHome", "skeyButShape", "Home");
		startLoopBroker = new ModelBroker();
		super.add(startLoopButton, new CellConstraints(2, 14));

		snapshotButton = constructButton("skeyButIcon_TrendSnapshot", "skeyButShape", "Snapshot");
		super.add(snapshotButton, new CellConstraints(4, 4));

		visiblePrintUnitsButton = constructButton("skeyButIcon_TrendArrowDown", "skeyButShape", "Last");
		super.add(visiblePrintUnitsButton, new CellConstraints(4, 14));
	}

	/**
	 * Returns the constraints given to the constructor.
	 */
	CellConstraints getCellConstraints() {
		return cellConstraints;
	}

	/**
	 * Builds an EButton from the foreground and background icon keys; if that fails with a message
	 * starting with no Icon, a plain JButton labelled with debugName is used instead, and any
	 * other exception is rethrown. For example a missing TrendHome icon gives a button reading
	 * Home.
	 */
	private JButton constructButton(String foreground, String background, String debugName) {
		AbstractButton button;
		try {
			button = new EButton(foreground, background);
		} catch (Exception exception) {
			// fall back to a plain text button when the icon is missing
			if (exception.getMessage().startsWith("no Icon")) {
				button = new JButton(debugName);
			} else {
				throw exception;
			}
		}
		return (JButton) button;
	}

	/**
	 * Stores the collaborators and binds each broker to its command, but attaches no listeners;
	 * reconnect does that. It must run after the constructor, which creates the brokers, and
	 * before reconnect, which uses the commands stored here.
	 */
	void init(Frame newFrame, TrendViewModel newTrendViewModel, FileSystem newFileSystem,
			Component newSnapshoRectangleComponent) {
		frame = newFrame;
		trendViewModel = newTrendViewModel;
		fileSystem = newFileSystem;
		snapshotRectangleComponent = newSnapshoRectangleComponent;

		TrendViewCommands commands = trendViewModel.getTrendViewCommands();
		visiblePrintUnitsCommand = commands.getVisiblePrintUnitsCommand();

		StartLoopCommand startLoopCommand = commands.getStartLoopCommand();
		// Start loop and show events pass a third listenable, the loop active or show events
		// state, beside supported and enabled.
		startLoopBroker.setComponents(startLoopButton, () -> startLoopCommand.execute(),
				startLoopCommand.getSupportedListenable(), startLoopCommand.getEnabledListenable(),
				startLoopCommand.getLoopActiveListenable());

		SimpleTrendCommand entireBackwardCommand = commands.getNavigationCommandBackward();
		// The navigation, region scale and deviation actions read the enabled value again before
		// executing, so a click that reaches the broker while the command is disabled does
		// nothing.
		entireBackwardBroker.setComponents(entireBackwardButton, () -> {
			if (entireBackwardCommand.getEnabledListenable().readAdmitNullValue()) {
				entireBackwardCommand.execute();
			}
		}, entireBackwardCommand.getSupportedListenable(), entireBackwardCommand.getEnabledListenable());

		SimpleTrendCommand sectorBackwardCommand = commands.getNavigationCommandSectorBackward();
		sectorBackwardBroker.setComponents(sectorBackwardButton, () -> {
			if (sectorBackwardCommand.getEnabledListenable().readAdmitNullValue()) {
				sectorBackwardCommand.execute();
			}
		}, sectorBackwardCommand.getSupportedListenable(), sectorBackwardCommand.getEnabledListenable());

		SimpleTrendCommand sectorForewardCommand = commands.getNavigationCommandSectorForeward();
		sectorForewardBroker.setComponents(sectorForewardButton, () -> {
			if (sectorForewardCommand.getEnabledListenable().readAdmitNullValue()) {
				sectorForewardCommand.execute();
			}
		}, sectorForewardCommand.getSupportedListenable(), sectorForewardCommand.getEnabledListenable());

		SimpleTrendCommand entireForewardCommand = commands.getNavigationCommandForeward();
		entireForewardBroker.setComponents(entireForewardButton, () -> {
			if (entireForewardCommand.getEnabledListenable().readAdmitNullValue()) {
				entireForewardCommand.execute();
			}
		}, entireForewardCommand.getSupportedListenable(), entireForewardCommand.getEnabledListenable());

		RegionScaleCommand decreaseRegionScaleCommand = commands.getRegionScaleDecreaserCommand();
		decreaseRegionScaleBroker.setComponents(decreaseRegionScaleButton, () -> {
			if (decreaseRegionScaleCommand.getEnabledListenable().readAdmitNullValue()) {
				decreaseRegionScaleCommand.execute();
			}
		}, decreaseRegionScaleCommand.getSupportedListenable(), decreaseRegionScaleCommand.getEnabledListenable());

		RegionScaleCommand increaseRegionScaleCommand = commands.getRegionScaleIncreaserCommand();
		increaseRegionScaleBroker.setComponents(increaseRegionScaleButton, () -> {
			if (increaseRegionScaleCommand.getEnabledListenable().readAdmitNullValue()) {
				increaseRegionScaleCommand.execute();
			}
		}, increaseRegionScaleCommand.getSupportedListenable(), increaseRegionScaleCommand.getEnabledListenable());

		DeviationBoundsCommand decreaseDeviationBoundsCommand = commands.getDeviationBoundsDecreaserCommand();
		// The deviation zoom in button runs the bounds decreaser, and the zoom out button, below,
		// runs the bounds increaser.
		deviationZoomInBroker.setComponents(deviationZoomInButton, () -> {
			if (decreaseDeviationBoundsCommand.getEnabledListenable().readAdmitNullValue()) {
				decreaseDeviationBoundsCommand.execute();
			}
		}, decreaseDeviationBoundsCommand.getSupportedListenable(),
				decreaseDeviationBoundsCommand.getEnabledListenable());

		DeviationBoundsCommand increaseDeviationBoundsCommand = commands.getDeviationBoundsIncreaserCommand();
		deviationZoomOutBroker.setComponents(deviationZoomOutButton, () -> {
			if (increaseDeviationBoundsCommand.getEnabledListenable().readAdmitNullValue()) {
				increaseDeviationBoundsCommand.execute();
			}
		}, increaseDeviationBoundsCommand.getSupportedListenable(),
				increaseDeviationBoundsCommand.getEnabledListenable());

		// Not given to a broker; snapshotActionListener and the two snapshot listeners use it
		// directly.
		saveSnapshotCommand = commands.getSaveSnapshotCommand();

		regionCommand = commands.getRegionCommand();

		ShowEventsCommand showEventsCommand = commands.getShowEventsCommand();
		showEventsBroker.setComponents(showEventsButton, () -> showEventsCommand.execute(),
				showEventsCommand.getSupportedListenable(), showEventsCommand.getEnabledListenable(),
				showEventsCommand.getShowEventsListenable());
	}

	/**
	 * Sets the tooltip of every button from the given bundle; calling it again replaces the
	 * earlier texts.
	 */
	void updateI18n(final II18N i18n) {
		visiblePrintUnitsButton.setToolTipText(
				i18n.getString("melvelor.register.production.trend.button.visibleprintunits.tooltip"));
		channelVisibilityButton.setToolTipText(
				i18n.getString("melvelor.register.production.trend.button.channelvisibility.tooltip"));
		regionButton.setToolTipText(i18n.getString("melvelor.register.production.trend.button.region.tooltip"));
		startLoopButton.setToolTipText(i18n.getString("melvelor.register.production.trend.button.startloop.tooltip"));
		showEventsButton.setToolTipText(i18n.getString("melvelor.register.production.trend.button.events.tooltip"));
		deviationZoomOutButton.setToolTipText(
				i18n.getString("melvelor.register.production.trend.button.deviationzoomout.tooltip"));
		deviationZoomInButton.setToolTipText(
				i18n.getString("melvelor.register.production.trend.button.deviationzoomin.tooltip"));
		entireBackwardButton.setToolTipText(
				i18n.getString("melvelor.register.production.trend.button.entirebackward.tooltip"));
		sectorBackwardButton.setToolTipText(
				i18n.getString("melvelor.register.production.trend.button.sectorbackward.tooltip"));
		sectorForewardButton.setToolTipText(
				i18n.getString("melvelor.register.production.trend.button.sectorforeward.tooltip"));
		entireForewardButton.setToolTipText(
				i18n.getString("melvelor.register.production.trend.button.entireforward.tooltip"));
		// The increase region scale button gets the duration zoom out text, matching its Zoom x -
		// label.
		increaseRegionScaleButton.setToolTipText(
				i18n.getString("melvelor.register.production.trend.button.durationzoomout.tooltip"));
		decreaseRegionScaleButton.setToolTipText(
				i18n.getString("melvelor.register.production.trend.button.durationzoomin.tooltip"));
		snapshotButton.setToolTipText(i18n.getString("melvelor.register.production.trend.button.snapshot.tooltip"));
	}

	/**
	 * Attaches every listener and connects every broker; it needs init to have run, since it reads
	 * regionCommand, visiblePrintUnitsCommand, saveSnapshotCommand and trendViewModel. disconnect
	 * removes each of these again.
	 */
	void reconnect() {
		regionButton.addActionListener(regionActionListener);
		regionCommand.getSupportedListenable().addListener(regionSupportedListener);
		regionCommand.getEnabledListenable().addListener(regionEnabledListener);
		// Until this value listener is first called, the region button keeps the icon set in the
		// constructor.
		regionCommand.getRawRegionTypeListenable().addListener(regionListener);

		visiblePrintUnitsButton.addActionListener(visiblePrintUnitsActionListener);
		visiblePrintUnitsCommand.getSupportedListenable().addListener(visiblePrintUnitsSupportedListener);
		visiblePrintUnitsCommand.getEnabledListenable().addListener(visiblePrintUnitsEnabledListener);
		visiblePrintUnitsCommand.getVisiblePrintUnitsListenable().addListener(visiblePrintUnitsListener);

		channelVisibilityButton.addActionListener(channelVisibilityActionListener);
		trendViewModel.getChannelVisibilityListenable().addListener(channelVisibilityListener);

		startLoopBroker.connect();
		increaseRegionScaleBroker.connect();
		decreaseRegionScaleBroker.connect();
		entireBackwardBroker.connect();
		sectorBackwardBroker.connect();
		sectorForewardBroker.connect();
		entireForewardBroker.connect();
		deviationZoomOutBroker.connect();
		deviationZoomInBroker.connect();

		saveSnapshotCommand.getSupportedListenable().addListener(snapshotSupportedListener);
		saveSnapshotCommand.getEnabledListenable().addListener(snapshotEnabledListener);
		snapshotButton.addActionListener(snapshotActionListener);

		showEventsBroker.connect();
	}

	/**
	 * Reverses reconnect, removing each action listener and model listener it added and
	 * disconnecting every broker, roughly in the opposite order.
	 */
	void disconnect() {
		showEventsBroker.disconnect();

		saveSnapshotCommand.getSupportedListenable().removeListener(snapshotSupportedListener);
		saveSnapshotCommand.getEnabledListenable().removeListener(snapshotEnabledListener);
		snapshotButton.removeActionListener(snapshotActionListener);

		increaseRegionScaleBroker.disconnect();
		decreaseRegionScaleBroker.disconnect();
		entireBackwardBroker.disconnect();
		sectorBackwardBroker.disconnect();
		sectorForewardBroker.disconnect();
		entireForewardBroker.disconnect();

		deviationZoomOutBroker.disconnect();
		deviationZoomInBroker.disconnect();

		startLoopBroker.disconnect();

		channelVisibilityButton.removeActionListener(channelVisibilityActionListener);
		trendViewModel.getChannelVisibilityListenable().removeListener(channelVisibilityListener);

		visiblePrintUnitsCommand.getSupportedListenable().removeListener(visiblePrintUnitsSupportedListener);
		visiblePrintUnitsCommand.getEnabledListenable().removeListener(visiblePrintUnitsEnabledListener);
		visiblePrintUnitsCommand.getVisiblePrintUnitsListenable().removeListener(visiblePrintUnitsListener);
		visiblePrintUnitsButton.removeActionListener(visiblePrintUnitsActionListener);

		regionCommand.getSupportedListenable().removeListener(regionSupportedListener);
		regionCommand.getEnabledListenable().removeListener(regionEnabledListener);
		regionCommand.getRawRegionTypeListenable().removeListener(regionListener);
		regionButton.removeActionListener(regionActionListener);
	}

	/**
	 * Takes no action; the listeners are released by disconnect.
	 */
	void dispose() {
	}

}
