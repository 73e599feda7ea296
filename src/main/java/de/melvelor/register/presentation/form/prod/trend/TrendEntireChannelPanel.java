/*
 * Stacks the deviation and speed container panels of one machine channel and fans each lifecycle
 * call out to both, deviation first. Painting is skipped while this panel is hidden, so a hidden
 * channel does no repaint work for either row.
 */
package de.melvelor.register.presentation.form.prod.trend;

import com.jgoodies.forms.layout.CellConstraints;
import com.jgoodies.forms.layout.FormLayout;

import de.melvelor.commons.i18n.II18N;
import de.melvelor.commons.unitsystem.LengthUnitID;
import de.melvelor.commons.unitsystem.SpeedUnitID;
import de.melvelor.register.business.jobtrend.output.api.data.TUnit;
import de.melvelor.register.presentation.model.api.trend.region.RegionDataBuilderHandler;
import de.melvelor.register.presentation.model.api.trend.region.RegionDataRecord;
import de.melvelor.touch.EPanel;

class TrendEntireChannelPanel extends EPanel
{
  private static final long serialVersionUID = 1L;

  private final CellConstraints cellConstraints;

  /**
   * Deviation row in length units; TrendForm places it at column 1, row 1 of the trend channel
   * layout.
   */
  private final TrendContainerPanel<LengthUnitID> deviationPanel;

  /**
   * Speed row, placed at column 1, row 3 of the same layout.
   */
  private final TrendContainerPanel<SpeedUnitID> speedPanel;

  public TrendEntireChannelPanel(FormLayout formLayout, CellConstraints cellConstraints,
                                 final TrendContainerPanel<LengthUnitID> deviationPanel,
                                 final TrendContainerPanel<SpeedUnitID> speedPanel)
  {
    super.setLayout(formLayout);
    this.cellConstraints = cellConstraints;
    this.deviationPanel = deviationPanel;
    this.speedPanel = speedPanel;
    // Each child supplies its own cell constraints, so the rows' positions are decided by whoever
    // built the children.
    super.add(deviationPanel, deviationPanel.getCellConstraints());
    super.add(speedPanel, speedPanel.getCellConstraints());
  }

  CellConstraints getCellConstraints()
  {
    return this.cellConstraints;
  }

  void init(RegionDataBuilderHandler regionDataBuilderHandler, NavigationAdapter backwardNavigationAdapter,
            NavigationAdapter forewardNavigationAdapter)
  {
    this.deviationPanel.init(regionDataBuilderHandler, backwardNavigationAdapter, forewardNavigationAdapter);
    this.speedPanel.init(regionDataBuilderHandler, backwardNavigationAdapter, forewardNavigationAdapter);
  }

  void updateI18N(II18N i18n)
  {
    this.deviationPanel.updateI18N(i18n);
    this.speedPanel.updateI18N(i18n);
  }

  public void clear()
  {
    this.deviationPanel.clear();
    this.speedPanel.clear();
  }

  <UT extends TUnit> void paintTrendEntireChannelPanelComponents (final RegionDataRecord<UT> regionData, final boolean forcePaintAll)
  {
    // A hidden panel returns before painting, so neither row draws data while it is invisible;
    // forcePaintAll does not override this.
    if (!super.isVisible())
    {
      return;
    }
    this.deviationPanel.paintTrendContainerPanelComponents(regionData, forcePaintAll);
    this.speedPanel.paintTrendContainerPanelComponents(regionData, forcePaintAll);
  }

  void reconnect()
  {
    this.deviationPanel.reconnect();
    this.speedPanel.reconnect();
  }

  void disconnect()
  {
    this.deviationPanel.disconnect();
    this.speedPanel.disconnect();
  }

  void dispose()
  {
    // Disconnects both rows before disposing them, and each row's own dispose calls disconnect
    // once more.
    disconnect();
    this.deviationPanel.dispose();
    this.speedPanel.dispose();
  }
}
