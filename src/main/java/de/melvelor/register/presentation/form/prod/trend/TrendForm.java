/*
 * Builds and drives the production trend screen: init assembles a tree of panels from named
 * layouts, wiring a length and a side machine channel that each hold a deviation row and a speed
 * row. The finished tree goes to TrendPanel together with backward and forward navigation
 * adapters, a worker pool and the looked-up view model and file system. getFacadeObjects must
 * supply trendViewModel, fileSystem and frame before init runs, since init dereferences all three.
 * The connected flag follows reconnect and disconnect so that dispose only disconnects a live form
 * before disposing the panel tree.
 */
package de.melvelor.register.presentation.form.prod.trend;

import com.jgoodies.forms.layout.CellConstraints;
import com.jgoodies.forms.layout.FormLayout;

import de.melvelor.commons.i18n.I18N;
import de.melvelor.commons.i18n.II18N;
import de.melvelor.commons.unitsystem.LengthUnitID;
import de.melvelor.commons.unitsystem.SpeedUnitID;
import de.melvelor.framework.core.IMelvelorFrame;
import de.melvelor.framework.layout.ILayout;
import de.melvelor.loosecoupling.plugin.IQueryInterfaceManager;
import de.melvelor.register.machine.hash.ChannelHash;
import de.melvelor.register.persistence.FileSystem;
import de.melvelor.register.presentation.form.prod.AbstractJobProductionForm;
import de.melvelor.register.presentation.form.prod.trend.graphics.DataHeaderDelegatePainter;
import de.melvelor.register.presentation.form.prod.trend.graphics.DataHeaderIconDelegatePainter;
import de.melvelor.register.presentation.form.prod.trend.graphics.EastComponent;
import de.melvelor.register.presentation.form.prod.trend.graphics.PaintersFactory;
import de.melvelor.register.presentation.form.prod.trend.graphics.WestComponent;
import de.melvelor.register.presentation.form.prod.trend.graphics.WestHeaderDelegatePainter;
import de.melvelor.register.presentation.form.prod.trend.graphics.WestHeaderIconDelegatePainter;
import de.melvelor.register.presentation.model.api.trend.TrendViewModel;
import de.melvelor.touch.MelvelorColor;

import java.awt.Color;
import java.awt.Frame;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;

public class TrendForm extends AbstractJobProductionForm
{

  private static final long serialVersionUID = 1L;

  /**
   * Set by getFacadeObjects from the interface manager; init casts its window to a Frame for the
   * trend panel.
   */
  private IMelvelorFrame frame;
  private TrendPanel trendPanel;
  private TrendViewModel trendViewModel;
  private FileSystem fileSystem;

  /**
   * True only between reconnect and the next disconnect; init resets it to false and dispose reads
   * it to avoid a second disconnect.
   */
  private boolean connected;

  /**
   * Number of threads made so far by timeframeThreadFactory, used only to number thread names.
   */
  private int counter = 0;

  /**
   * Names the worker threads of the pool created in init: the first thread becomes
   * Timeframe-Thread-1, the second Timeframe-Thread-2, and so on, so a pool of 8 names its first
   * eight threads 1 to 8 and any replacement thread continues the count.
   */
  private final ThreadFactory timeframeThreadFactory = new ThreadFactory()
  {
    @Override
    public Thread newThread(Runnable runnable)
    {
      TrendForm.this.counter++;
      return new Thread(runnable, "Timeframe-Thread-" + TrendForm.this.counter);
    }
  };

  @Override
  public void init()
  {
    // Superclass setup runs before this form's own background and panel tree are built.
    super.init();

    super.setBackground(MelvelorColor.getFormBackgroundColor());

    // Gap in pixels drawn by each container panel's line border.
    int channelPanelBorderThickness = 5;
    // Read with null admitted; the same colour is used for the border of all four container
    // panels.
    Color backgroundColor = this.trendViewModel.getTrendViewConfiguration().getTrendViewResourceConfiguration().getBackgroundColorListenable().readAdmitNullValue();

    // Its form layout is shared by both channel panels, while only the alignment of its stored
    // constraints is reused below, with column and row set per channel.
    final ILayout entireChannelPanelLayout = super.layoutDatabase.getLayout("presentation.form.prod.trendform.trendpanel.machinepanel.EntireChannelPanel");
    FormLayout entireChannelPanelFormLayout = entireChannelPanelLayout.getFormLayout();
    CellConstraints entireCellConstraints = entireChannelPanelLayout.getCellConstraints();

    {
      // One trend channel layout instance is shared by all four container panels.
      final ILayout trendChannelPanelLayout = super.layoutDatabase.getLayout("presentation.form.prod.trendform.trendpanel.machinepanel.entirechannelpanel.TrendChannelPanel");
      FormLayout trendChannelPanelFormLayout = trendChannelPanelLayout.getFormLayout();

      // Deviation rows go to column 1, row 1 and speed rows to column 1, row 3 of the trend
      // channel layout, both filling their cell; these two constraint objects are reused by the
      // length and side channels.
      CellConstraints deviationChannelCellConstraints = new CellConstraints(1, 1, CellConstraints.FILL, CellConstraints.FILL);
      CellConstraints speedChannelCellConstraints = new CellConstraints(1, 3, CellConstraints.FILL, CellConstraints.FILL);

      {
        {
          // West panel constraints are reused by all four west components.
          final ILayout westPanelLayout = super.layoutDatabase.getLayout("presentation.form.prod.trendform.trendpanel.machinepanel.entirechannelpanel.trendchannelpanel.WestPanel");
          CellConstraints westPanelCellConstraints = westPanelLayout.getCellConstraints();

          // The header height is written into the first row of the deviation layout, giving rows
          // of 50px, a growing data row and a 30px bottom row; the same number is also passed to
          // the west deviation factory.
          int deviationHeaderHight = 50;
          final FormLayout deviationPanelFormLayout = new FormLayout("p:grow", deviationHeaderHight + "px, p:grow, 30px");
          // Speed rows get a 5px header, a fixed 136px data row and a 5px bottom row, so their
          // data area does not grow vertically inside their own layout.
          int speedHeaderHight = 5;
          final FormLayout speedPanelFormLayout = new FormLayout("p:grow", speedHeaderHight + "px, 136px, 5px");

          final ILayout westCompositePanelLayout = super.layoutDatabase.getLayout("presentation.form.prod.trendform.trendpanel.machinepanel.entirechannelpanel.trendchannelpanel.WestCompositePanel");
          final CellConstraints westCompositePanelCellConstraints = westCompositePanelLayout.getCellConstraints();
          final ILayout fillerPanelLayout = super.layoutDatabase.getLayout("presentation.form.prod.trendform.trendpanel.machinepanel.entirechannelpanel.trendchannelpanel.FillerPanel");
          final CellConstraints fillerCellConstraints = fillerPanelLayout.getCellConstraints();

          {
            final ILayout eastPanelLayout = super.layoutDatabase.getLayout("presentation.form.prod.trendform.trendpanel.machinepanel.entirechannelpanel.trendchannelpanel.EastPanel");
            final CellConstraints eastPanelCellConstraints = eastPanelLayout.getCellConstraints();

            {
              // Header, raw data and horizontal axis constraints are shared by all four east
              // components, deviation and speed alike.
              final ILayout headerDataPanelLayout = super.layoutDatabase.getLayout("presentation.form.prod.trendform.trendpanel.machinepanel.entirechannelpanel.trendchannelpanel.HeaderDataPanel");
              final CellConstraints headerDataPanelCellConstraints = headerDataPanelLayout.getCellConstraints();
              final ILayout rawrDataPanelLayout = super.layoutDatabase.getLayout("presentation.form.prod.trendform.trendpanel.machinepanel.entirechannelpanel.trendchannelpanel.RawDataPanel");
              final CellConstraints rawrDataPanelCellConstraints = rawrDataPanelLayout.getCellConstraints();
              final ILayout horizontalAxisDataPanelLayout = super.layoutDatabase.getLayout("presentation.form.prod.trendform.trendpanel.machinepanel.entirechannelpanel.trendchannelpanel.HorizontalAxisPanel");
              final CellConstraints horizontalAxisDataCellConstraints = horizontalAxisDataPanelLayout.getCellConstraints();

              // The length channel's deviation row: a west side whose header draws an icon
              // resource, and an east side tied to ChannelIdentification.LENGTH.
              WestHeaderDelegatePainter lengthWestHeaderDelegatePainter = new WestHeaderIconDelegatePainter("/de/melvelor/touch/skeyButIcon_TrendRegisterLength_en.png");
              // The same deviationPanelFormLayout instance is passed to the west and east
              // deviation components of both channels, along with the header height.
              WestComponent<LengthUnitID> lengthDeviationWestComponent = PaintersFactory.createWestComponentDeviation(deviationPanelFormLayout, westPanelCellConstraints,
                                                                                                                      deviationHeaderHight, westCompositePanelCellConstraints,
                                                                                                                      fillerCellConstraints, true, lengthWestHeaderDelegatePainter,
                                                                                                                      this.trendViewModel.getTrendViewConfiguration());
              DataHeaderDelegatePainter lengthDataHeaderDelegatePainter = new DataHeaderIconDelegatePainter();
              EastComponent<LengthUnitID> lengthDeviationEastComponent = PaintersFactory.createEastComponentDeviation(deviationPanelFormLayout, eastPanelCellConstraints,
                                                                                                                      headerDataPanelCellConstraints,
                                                                                                                      rawrDataPanelCellConstraints,
                                                                                                                      horizontalAxisDataCellConstraints,
                                                                                                                      ChannelHash.ChannelIdentification.LENGTH, lengthDataHeaderDelegatePainter,
                                                                                                                      this.trendViewModel.getTrendViewConfiguration());
              TrendContainerPanel<LengthUnitID> lengthDeviationContainerPanel =
                new TrendContainerPanel<LengthUnitID>(trendChannelPanelFormLayout, deviationChannelCellConstraints, channelPanelBorderThickness, backgroundColor,
                                                      lengthDeviationWestComponent, lengthDeviationEastComponent);

              // The length channel's speed row is built like the deviation row but with the speed
              // layout and header height, and with no header painter and no boolean flag.
              WestComponent<SpeedUnitID> lengthSpeedWestComponent = PaintersFactory.createWestComponentSpeed(speedPanelFormLayout, westPanelCellConstraints, speedHeaderHight,
                                                                                                             westCompositePanelCellConstraints, fillerCellConstraints,
                                                                                                             this.trendViewModel.getTrendViewConfiguration());
              EastComponent<SpeedUnitID> lengthSpeedEastComponent = PaintersFactory.createEastComponentSpeed(speedPanelFormLayout, eastPanelCellConstraints, headerDataPanelCellConstraints,
                                                                                                             rawrDataPanelCellConstraints, horizontalAxisDataCellConstraints,
                                                                                                             ChannelHash.ChannelIdentification.LENGTH, this.trendViewModel.getTrendViewConfiguration());
              TrendContainerPanel<SpeedUnitID> lengthSpeedContainerPanel =
                new TrendContainerPanel<SpeedUnitID>(trendChannelPanelFormLayout, speedChannelCellConstraints, channelPanelBorderThickness, backgroundColor,
                                                     lengthSpeedWestComponent, lengthSpeedEastComponent);

              // The length channel goes to column 2, row 2 of the entire-channel layout, keeping
              // the alignment read from its stored constraints.
              CellConstraints lengthEntireChannelCellConstraints = new CellConstraints(2, 2, entireCellConstraints.hAlign, entireCellConstraints.vAlign);
              TrendEntireChannelPanel lengthEntireChannelPanel =
                new TrendEntireChannelPanel(entireChannelPanelFormLayout, lengthEntireChannelCellConstraints, lengthDeviationContainerPanel, lengthSpeedContainerPanel);

              // The side channel repeats the length channel's construction step for step; only the
              // header icon and ChannelIdentification.SIDE differ.
              WestHeaderDelegatePainter sideWestHeaderDelegatePainter = new WestHeaderIconDelegatePainter("/de/melvelor/touch/skeyButIcon_TrendRegisterSide_en.png");
              WestComponent<LengthUnitID> sideDeviationWestComponent = PaintersFactory.createWestComponentDeviation(deviationPanelFormLayout, westPanelCellConstraints,
                                                                                                                    deviationHeaderHight, westCompositePanelCellConstraints,
                                                                                                                    fillerCellConstraints, true, sideWestHeaderDelegatePainter,
                                                                                                                    this.trendViewModel.getTrendViewConfiguration());
              DataHeaderDelegatePainter sideDataHeaderDelegatePainter = new DataHeaderIconDelegatePainter();
              EastComponent<LengthUnitID> sideDeviationEastComponent = PaintersFactory.createEastComponentDeviation(deviationPanelFormLayout, eastPanelCellConstraints,
                                                                                                                    headerDataPanelCellConstraints,
                                                                                                                    rawrDataPanelCellConstraints,
                                                                                                                    horizontalAxisDataCellConstraints,
                                                                                                                    ChannelHash.ChannelIdentification.SIDE, sideDataHeaderDelegatePainter,
                                                                                                                    this.trendViewModel.getTrendViewConfiguration());
              TrendContainerPanel<LengthUnitID> sideDeviationContainerPanel =
                new TrendContainerPanel<LengthUnitID>(trendChannelPanelFormLayout, deviationChannelCellConstraints, channelPanelBorderThickness, backgroundColor, sideDeviationWestComponent,
                                                      sideDeviationEastComponent);

              WestComponent<SpeedUnitID> sideSpeedWestComponent = PaintersFactory.createWestComponentSpeed(speedPanelFormLayout, westPanelCellConstraints, speedHeaderHight,
                                                                                                           westCompositePanelCellConstraints, fillerCellConstraints,
                                                                                                           this.trendViewModel.getTrendViewConfiguration());
              EastComponent<SpeedUnitID> sideSpeedEastComponent = PaintersFactory.createEastComponentSpeed(speedPanelFormLayout, eastPanelCellConstraints, headerDataPanelCellConstraints,
                                                                                                           rawrDataPanelCellConstraints, horizontalAxisDataCellConstraints,
                                                                                                           ChannelHash.ChannelIdentification.SIDE, this.trendViewModel.getTrendViewConfiguration());
              TrendContainerPanel<SpeedUnitID> sideSpeedContainerPanel =
                new TrendContainerPanel<SpeedUnitID>(trendChannelPanelFormLayout, speedChannelCellConstraints, channelPanelBorderThickness, backgroundColor, sideSpeedWestComponent,
                                                     sideSpeedEastComponent);

              // The side channel goes to column 4, row 2, beside the length channel in the same
              // layout.
              CellConstraints sideEntireChannelCellConstraints = new CellConstraints(4, 2, entireCellConstraints.hAlign, entireCellConstraints.vAlign);
              TrendEntireChannelPanel sideEntireChannelPanel =
                new TrendEntireChannelPanel(entireChannelPanelFormLayout, sideEntireChannelCellConstraints, sideDeviationContainerPanel, sideSpeedContainerPanel);

              // Three machine panel layouts are looked up, the full one and variants for length
              // only and side only; TrendMachinePanel receives all three form layouts but only the
              // full layout's constraints.
              final ILayout machinePanelLayout = super.layoutDatabase.getLayout("presentation.form.prod.trendform.trendpanel.MachinePanel");
              final ILayout machinePanelOnlyLengthLayout = super.layoutDatabase.getLayout("presentation.form.prod.trendform.trendpanel.MachinePanelOnlyLength");
              final ILayout machinePanelOnlySideLayout = super.layoutDatabase.getLayout("presentation.form.prod.trendform.trendpanel.MachinePanelOnlySide");
              TrendMachinePanel trendMachinePanel = new TrendMachinePanel(machinePanelLayout.getFormLayout(), machinePanelOnlyLengthLayout.getFormLayout(),
                                                                          machinePanelOnlySideLayout.getFormLayout(), machinePanelLayout.getCellConstraints(), lengthEntireChannelPanel,
                                                                          sideEntireChannelPanel);

              final ILayout buttonPanelLayout = super.layoutDatabase.getLayout("presentation.form.prod.trendform.trendpanel.ButtonPanel");
              TrendButtonPanel trendButtonPanel = new TrendButtonPanel(buttonPanelLayout.getFormLayout(), buttonPanelLayout.getCellConstraints());

              final ILayout trendPanelLayout = super.layoutDatabase.getLayout("presentation.form.prod.trendform.TrendPanel");
              // The finished tree is held in trendPanel, which every later lifecycle method uses.
              this.trendPanel = new TrendPanel(trendPanelLayout.getFormLayout(), trendPanelLayout.getCellConstraints(), trendMachinePanel, trendButtonPanel);
            }
          }
        }
      }
    }

    // The form's own layout is applied only after trendPanel exists, because the panel is added
    // with its own constraints right away.
    final ILayout layout = super.layoutDatabase.getLayout("presentation.form.prod.TrendForm");

    super.setLayout(layout.getFormLayout());
    super.add(this.trendPanel, this.trendPanel.getCellConstraints());

    {
      // Two adapters wrap the backward and forward sector navigation commands; each must receive
      // its command through setParameter before its listener can fire.
      NavigationAdapter backwardNavigationAdapter = new NavigationAdapter();
      backwardNavigationAdapter.setParameter(this.trendViewModel.getTrendViewCommands().getNavigationCommandSectorBackward());
      NavigationAdapter forewardNavigationAdapter = new NavigationAdapter();
      forewardNavigationAdapter.setParameter(this.trendViewModel.getTrendViewCommands().getNavigationCommandSectorForeward());
      // The worker pool of 8 threads is created here and handed to the trend panel; its threads
      // are named by timeframeThreadFactory.
      this.trendPanel.init((Frame) this.frame.getWindow(), Executors.newFixedThreadPool(8, this.timeframeThreadFactory), backwardNavigationAdapter, forewardNavigationAdapter,
                           this.trendViewModel, this.fileSystem);
    }
    // Initial texts are applied from the global I18N instance once the panel tree exists.
    updateI18NResources(I18N.getInstance());

    // A freshly built form counts as disconnected until reconnect is called.
    this.connected = false;
  }

  @Override
  protected boolean getFacadeObjects()
  {
    super.getFacadeObjects();
    IQueryInterfaceManager interfaceManager = super.getInterfaceManager();
    this.frame = (IMelvelorFrame) interfaceManager.queryInterface(IMelvelorFrame.NAME);
    this.trendViewModel = (TrendViewModel) interfaceManager.queryInterface(TrendViewModel.class.getName());
    this.fileSystem = (FileSystem) interfaceManager.queryInterface(FileSystem.class.getName());
    // The result depends only on trendViewModel and fileSystem being found; false means at least
    // one of them is missing.
    return (this.trendViewModel != null && this.fileSystem != null);
  }

  public void updateI18NResources(II18N i18n)
  {
    // Only valid after init, because trendPanel is created there.
    this.trendPanel.updateI18N(i18n);
  }

  @Override
  public void disconnect()
  {
    super.disconnect();
    this.trendPanel.disconnect();

    this.connected = false;
  }

  @Override
  public void reconnect()
  {

    // Reconnects in the same order as disconnect, superclass before panel tree, and only then
    // marks the form connected.
    super.reconnect();
    this.trendPanel.reconnect();

    this.connected = true;
  }

  @Override
  public void updateValues()
  {
  }

  public void dispose()
  {
    // disconnect runs only for a form still connected, so a form already disconnected or never
    // reconnected is not disconnected twice.
    if (this.connected)
    {
      disconnect();
    }

    // The panel tree is disposed in every case, connected or not.
    this.trendPanel.dispose();

  }
}
