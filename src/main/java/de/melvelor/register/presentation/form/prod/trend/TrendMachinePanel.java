/*
 * Shows trend region data in two channel panels, one for length and one for side, and switches
 * between three form layouts to match the view model's channel visibility. init caches the view
 * model's commands, listenables and region data handler, plus an executor; reconnect and
 * disconnect depend on these fields, so init must run first. reconnect registers listeners and
 * starts a background task. The data listener puts records into a bounded queue; the task takes
 * them one at a time and has each painted on the event dispatch thread. disconnect undoes this: it
 * removes the listeners, cancels the task, empties the queue and repaints with empty data.
 */
package de.melvelor.register.presentation.form.prod.trend;

import com.jgoodies.forms.layout.CellConstraints;
import com.jgoodies.forms.layout.FormLayout;

import de.melvelor.commons.i18n.II18N;
import de.melvelor.loosecoupling.property.Listenable;
import de.melvelor.register.business.jobtrend.output.impl.data.Formats;
import de.melvelor.register.business.jobtrend.output.impl.data.Meter;
import de.melvelor.register.business.jobtrend.output.impl.data.TDuration;
import de.melvelor.register.presentation.model.api.trend.TrendViewModel;
import de.melvelor.register.presentation.model.api.trend.commands.ReinvokeOrLoopCommand;
import de.melvelor.register.presentation.model.api.trend.commands.SaveSnapshotCommand;
import de.melvelor.register.presentation.model.api.trend.commands.SimpleTrendCommand;
import de.melvelor.register.presentation.model.api.trend.commands.StartLoopCommand;
import de.melvelor.register.presentation.model.api.trend.region.Region;
import de.melvelor.register.presentation.model.api.trend.region.RegionDataBuilderHandler;
import de.melvelor.register.presentation.model.api.trend.region.RegionDataRecord;
import de.melvelor.register.presentation.util.CursorBlocker;
import de.melvelor.touch.EPanel;
import de.melvelor.touch.utils.HourGlassExecutor;

import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Future;

import javax.swing.SwingUtilities;

import org.apache.log4j.Logger;

/**
 * This in fact is the view of the model trendViewModel.
 */
class TrendMachinePanel extends EPanel
{
	private static final long serialVersionUID = 1L;

	/**
	 * Only one of these is installed at a time: allLayout for ALL, onlyLengthLayout for LENGTH and
	 * onlySideLayout for SIDE visibility.
	 */
	private final FormLayout allLayout;
	private final FormLayout onlyLengthLayout;
	private final FormLayout onlySideLayout;

	private final CellConstraints cellConstraints;

	private final TrendEntireChannelPanel lengthEntireChannelPanel;
	private final TrendEntireChannelPanel sideEntireChannelPanel;

	private final CursorBlocker cursorBlocker;

	/**
	 * Hand-over point between the data listener, which offers records, and the background task,
	 * which takes them; holds at most 256 records.
	 */
	private final BlockingQueue<RegionDataRecord<?>> queue;
	private ExecutorService executorService;
	/**
	 * Set by reconnect so disconnect can cancel the running consumer task; stays null until the
	 * first reconnect.
	 */
	private Future<?> future;

	private TrendViewModel trendViewModel;
	private StartLoopCommand startLoopCommand;
	private ReinvokeOrLoopCommand reinvokeOrLoopCommand;
	private SaveSnapshotCommand saveSnapshotCommand;
	private Listenable<RegionDataRecord<?>> timeframeDataListenable;
	private RegionDataBuilderHandler regionDataBuilderHandler;

	/**
	 * Turns a visibility value into a layout plus which panels to show, then rebuilds the
	 * container on the event dispatch thread; a value not covered by the switch throws
	 * IllegalArgumentException.
	 */
	private final Listenable.Listener<TrendViewModel.ChannelVisibility> channelVisibilityListener = new Listenable.Listener<TrendViewModel.ChannelVisibility>()
	{
		@Override
		public void changed(final TrendViewModel.ChannelVisibility channelVisibility)
		{
			FormLayout layout;
			boolean addLengthPanel, addSidePanel;
			switch (channelVisibility)
			{
			case ALL:
			{
				layout = allLayout;
				addLengthPanel = true;
				addSidePanel = true;
				break;
			}
			case LENGTH:
			{
				layout = onlyLengthLayout;
				addLengthPanel = true;
				addSidePanel = false;
				break;
			}
			case SIDE:
			{
				layout = onlySideLayout;
				addLengthPanel = false;
				addSidePanel = true;
				break;
			}
			default:
				throw new IllegalArgumentException(channelVisibility + " is unknown.");
			}

			// Copies captured by the lambda below, which runs later on the event dispatch thread.
			final FormLayout finalLayout = layout;
			final boolean finalAddLengthPanel = addLengthPanel;
			final boolean finalAddSidePanel = addSidePanel;
			SwingUtilities.invokeLater(() ->
			{
				// Both panels are always hidden, cleared and removed first, so for example going
				// from ALL to SIDE leaves only the side panel once the panels are added back.
				lengthEntireChannelPanel.setVisible(false);
				lengthEntireChannelPanel.clear();
				TrendMachinePanel.super.remove(lengthEntireChannelPanel);

				sideEntireChannelPanel.setVisible(false);
				sideEntireChannelPanel.clear();
				TrendMachinePanel.super.remove(sideEntireChannelPanel);

				TrendMachinePanel.super.setLayout(finalLayout);

				if (finalAddLengthPanel)
				{
					lengthEntireChannelPanel.setVisible(true);
					TrendMachinePanel.super.add(lengthEntireChannelPanel, lengthEntireChannelPanel.getCellConstraints());
				}
				if (finalAddSidePanel)
				{
					sideEntireChannelPanel.setVisible(true);
					TrendMachinePanel.super.add(sideEntireChannelPanel, sideEntireChannelPanel.getCellConstraints());
				}

				// Order matters: lay out the new children, paint empty data so no stale values
				// stay visible, then execute the reinvoke-or-loop command.
				TrendMachinePanel.super.validate();
				paintComponents((RegionDataRecord<?>) null);
				reinvokeOrLoopCommand.execute();
			});
		}
	};

	private final Listenable.Listener<RegionDataRecord<?>> timeframeDataListener = new Listenable.Listener<RegionDataRecord<?>>()
	{
		@Override
		public void changed(final RegionDataRecord<?> newTimeframeData)
		{
			// offer returns at once. When 256 records are already waiting, the new record is
			// dropped rather than blocking the notifying thread.
			queue.offer(newTimeframeData);
		}
	};

	/**
	 * Starts in the ALL arrangement, with allLayout and both panels added at their own cell
	 * constraints, which matches what the visibility listener builds for ALL.
	 */
	public TrendMachinePanel(final FormLayout allLayout, final FormLayout onlyLengthLayout, final FormLayout onlySideLayout,
		final CellConstraints cellConstraints, final TrendEntireChannelPanel lengthEntireChannelPanel,
		final TrendEntireChannelPanel sideEntireChannelPanel)
	{
		super.setLayout(allLayout);
		super.setOpaque(false);

		this.allLayout = allLayout;
		this.onlyLengthLayout = onlyLengthLayout;
		this.onlySideLayout = onlySideLayout;

		this.cellConstraints = cellConstraints;

		this.lengthEntireChannelPanel = lengthEntireChannelPanel;
		this.sideEntireChannelPanel = sideEntireChannelPanel;

		super.add(lengthEntireChannelPanel, lengthEntireChannelPanel.getCellConstraints());
		super.add(sideEntireChannelPanel, sideEntireChannelPanel.getCellConstraints());

		cursorBlocker = new CursorBlocker();
		// Capacity 256; the fairness flag makes blocked threads get access in FIFO order.
		queue = new ArrayBlockingQueue<>(256, true);
	}

	CellConstraints getCellConstraints()
	{
		return cellConstraints;
	}

	/**
	 * Both channel panels receive the same region data handler and navigation adapters.
	 */
	void init(final TrendViewModel newTrendViewModel, final ExecutorService timeframeExecutorService,
		final NavigationAdapter backwardNavigationAdapter, final NavigationAdapter forewardNavigationAdapter)
	{
		this.trendViewModel = newTrendViewModel;
		startLoopCommand = trendViewModel.getTrendViewCommands().getStartLoopCommand();
		reinvokeOrLoopCommand = trendViewModel.getTrendViewCommands().getReinvokeOrLoopCommand();
		saveSnapshotCommand = trendViewModel.getTrendViewCommands().getSaveSnapshotCommand();
		timeframeDataListenable = trendViewModel.getActualizedListenable();
		regionDataBuilderHandler = trendViewModel.getRegionDataBuilderHandler();
		executorService = timeframeExecutorService;

		lengthEntireChannelPanel.init(trendViewModel.getRegionDataBuilderHandler(), backwardNavigationAdapter, forewardNavigationAdapter);
		sideEntireChannelPanel.init(trendViewModel.getRegionDataBuilderHandler(), backwardNavigationAdapter, forewardNavigationAdapter);
	}

	void updateI18N(final II18N i18n)
	{
		lengthEntireChannelPanel.updateI18N(i18n);
		sideEntireChannelPanel.updateI18N(i18n);
	}

	//paints both channel panels with the given region data, or with empty region data when null;
	//must be called on the event dispatch thread
	private void paintComponents(final RegionDataRecord<?> regionData)
	{
		// Called from any other thread, this throws IllegalAccessError, so callers post to it
		// through SwingUtilities.invokeLater.
		if (!SwingUtilities.isEventDispatchThread())
		{
			throw new IllegalAccessError("bad use of paintComponent(Graphics graphics)");
		}

		RegionDataRecord<?> localRegionData = regionData;

		try
		{
			// A null argument means the panels are painted with empty region data built by the
			// handler's on-empty builder, with forcePaintAll set to true; real records are painted
			// with false.
			boolean forcePaintAll = false;
			if (localRegionData == null)
			{
				forcePaintAll = true;
				localRegionData = regionDataBuilderHandler.getOnEmptyRegionData().getRegionDataBuilder().buildEmptyRegionData();
			}

			// The three branches differ only in the type argument (TDuration, Formats, Meter); any
			// other raw region type throws IllegalArgumentException.
			if (localRegionData.getRawRegionType().equals(Region.RawRegionType.TIME))
			{
				@SuppressWarnings("unchecked")
				final RegionDataRecord<TDuration> localTimeframeData = (RegionDataRecord<TDuration>) localRegionData;

				// The wait cursor is shown only when the record has data for every sector of its
				// scale and no loop is active, for example 12 entries for 12 sectors while looping
				// is off.
				if ((localTimeframeData.getSectorDataMap().size() == localTimeframeData.getRegionScale().getSectors().getSectorList().size())
					&& !startLoopCommand.getLoopActiveListenable().readAdmitNullValue())
				{
					cursorBlocker.startWaitCursor(super.getTopLevelAncestor());
				}

				lengthEntireChannelPanel.paintTrendEntireChannelPanelComponents(localTimeframeData, forcePaintAll);
				sideEntireChannelPanel.paintTrendEntireChannelPanelComponents(localTimeframeData, forcePaintAll);
			}
			else if (localRegionData.getRawRegionType().equals(Region.RawRegionType.FORMATS))
			{
				@SuppressWarnings("unchecked")
				final RegionDataRecord<Formats> localTimeframeData = (RegionDataRecord<Formats>) localRegionData;

				if ((localTimeframeData.getSectorDataMap().size() == localTimeframeData.getRegionScale().getSectors().getSectorList().size())
					&& !startLoopCommand.getLoopActiveListenable().readAdmitNullValue())
				{
					cursorBlocker.startWaitCursor(super.getTopLevelAncestor());
				}

				lengthEntireChannelPanel.paintTrendEntireChannelPanelComponents(localTimeframeData, forcePaintAll);
				sideEntireChannelPanel.paintTrendEntireChannelPanelComponents(localTimeframeData, forcePaintAll);
			}
			else if (localRegionData.getRawRegionType().equals(Region.RawRegionType.DISTANCE))
			{
				@SuppressWarnings("unchecked")
				final RegionDataRecord<Meter> localTimeframeData = (RegionDataRecord<Meter>) localRegionData;

				if ((localTimeframeData.getSectorDataMap().size() == localTimeframeData.getRegionScale().getSectors().getSectorList().size())
					&& !startLoopCommand.getLoopActiveListenable().readAdmitNullValue())
				{
					cursorBlocker.startWaitCursor(super.getTopLevelAncestor());
				}

				lengthEntireChannelPanel.paintTrendEntireChannelPanelComponents(localTimeframeData, forcePaintAll);
				sideEntireChannelPanel.paintTrendEntireChannelPanelComponents(localTimeframeData, forcePaintAll);
			}
			else
				throw new IllegalArgumentException(Region.RawRegionType.class.getSimpleName() + " " + localRegionData.getRawRegionType()
					+ " unknown.");
		}
		finally
		{
			// Runs even when painting throws, so a wait cursor started above is stopped before the
			// method exits.
			if (cursorBlocker.isWaitCursorSet())
				cursorBlocker.stopWaitCursor();
		}
	}

	/**
	 * Steps in order: reconnect the panels, listen for visibility, paint empty data, listen for
	 * data, start the consumer task, release loop and snapshot, and start the loop if its command
	 * is enabled.
	 */
	void reconnect()
	{
		lengthEntireChannelPanel.reconnect();
		sideEntireChannelPanel.reconnect();

		trendViewModel.getChannelVisibilityListenable().addListener(channelVisibilityListener);
		SwingUtilities.invokeLater(() -> paintComponents((RegionDataRecord<?>) null));
		timeframeDataListenable.addListener(timeframeDataListener);

		final Runnable runnable = new Runnable()
		{
			@Override
			public void run()
			{
				boolean interrupted = false;
				// The loop ends only when take is interrupted, which is what disconnect's
				// cancel(true) causes. Each record is painted later on the event dispatch thread.
				while (!interrupted)
				{
					try
					{
						final RegionDataRecord<?> timeframeData = queue.take();
						SwingUtilities.invokeLater(() -> paintComponents(timeframeData));
					}
					catch (final InterruptedException exception)
					{
						Logger.getLogger("").debug("Interrupted by disconnect.");
						interrupted = true;
					}
				}
			}
		};

		future = executorService.submit(runnable);

		startLoopCommand.setReleaseLoop(true);
		saveSnapshotCommand.setReleaseSnapshot(true);
		// The loop is started through HourGlassExecutor.scheduleTask rather than being executed
		// directly here.
		if (startLoopCommand.getEnabledListenable().readAdmitNullValue())
			HourGlassExecutor.scheduleTask(() -> startLoopCommand.execute());
	}

	/**
	 * Removing both listeners first stops new records from arriving; then the task is cancelled
	 * and the queue cleared, so leftover records are not taken.
	 */
	void disconnect()
	{
		// Stops the loop if its command is enabled, then withdraws the snapshot and loop releases
		// that reconnect granted.
		HourGlassExecutor.scheduleTask(() ->
		{
			final SimpleTrendCommand stopLoopCommand = trendViewModel.getTrendViewCommands().getStopLoopCommand();
			if (stopLoopCommand.getEnabledListenable().readAdmitNullValue())
				stopLoopCommand.execute();

			saveSnapshotCommand.setReleaseSnapshot(false);
			startLoopCommand.setReleaseLoop(false);
		});

		trendViewModel.getChannelVisibilityListenable().removeListener(channelVisibilityListener);
		timeframeDataListenable.removeListener(timeframeDataListener);
		SwingUtilities.invokeLater(() -> paintComponents((RegionDataRecord<?>) null));

		// future is null when reconnect has never run, and a finished task is not cancelled again.
		if (future != null && !future.isDone())
			future.cancel(true);
		queue.clear();

		lengthEntireChannelPanel.disconnect();
		sideEntireChannelPanel.disconnect();
	}

	/**
	 * Disconnects first, so listeners and the consumer task are gone before the channel panels are
	 * disposed; like disconnect, this needs init to have run.
	 */
	void dispose()
	{
		disconnect();

		lengthEntireChannelPanel.dispose();
		sideEntireChannelPanel.dispose();
	}


}
