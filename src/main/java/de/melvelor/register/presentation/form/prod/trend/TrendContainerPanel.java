/*
 * Holds one trend row made of a west and an east component placed by a FormLayout, and draws
 * nothing of its own. Initialisation, language changes and clearing are forwarded only to the east
 * component, which alone receives the data builder and navigation adapters. Paint requests go to
 * both components.
 */
package de.melvelor.register.presentation.form.prod.trend;

import com.jgoodies.forms.layout.CellConstraints;
import com.jgoodies.forms.layout.FormLayout;

import de.melvelor.commons.i18n.II18N;
import de.melvelor.commons.unitsystem.UnitId;
import de.melvelor.register.business.jobtrend.output.api.data.TUnit;
import de.melvelor.register.presentation.form.prod.trend.graphics.EastComponent;
import de.melvelor.register.presentation.form.prod.trend.graphics.WestComponent;
import de.melvelor.register.presentation.model.api.trend.region.RegionDataBuilderHandler;
import de.melvelor.register.presentation.model.api.trend.region.RegionDataRecord;

import java.awt.Color;
import java.awt.Graphics;

import javax.swing.BorderFactory;
import javax.swing.JPanel;

class TrendContainerPanel<U extends UnitId> extends JPanel
{
  private static final long serialVersionUID = 1L;

  /**
   * Where this panel sits in its parent's layout; the parent reads it back through
   * getCellConstraints when adding the panel.
   */
  private final CellConstraints cellConstraints;

  private final WestComponent<U> westComponent;
  private final EastComponent<U> eastComponent;

  public TrendContainerPanel(FormLayout formLayout, CellConstraints cellConstraints, int channelPanelBorderThickness, Color backgroundColor,
                             final WestComponent<U> westComponent, final EastComponent<U> eastComponent)
  {
    this.cellConstraints = cellConstraints;
    this.westComponent = westComponent;
    this.eastComponent = eastComponent;
    // A line border in the background colour frames the row with a gap of the given thickness, 5
    // px as TrendForm builds it.
    super.setBorder(BorderFactory.createLineBorder(backgroundColor, channelPanelBorderThickness));
    super.setLayout(formLayout);

    super.add(westComponent, westComponent.getCellConstraints());
    super.add(eastComponent, eastComponent.getCellConstraints());
  }

  CellConstraints getCellConstraints()
  {
    return this.cellConstraints;
  }

  void init(RegionDataBuilderHandler regionDataBuilderHandler, NavigationAdapter backwardNavigationAdapter,
            NavigationAdapter forewardNavigationAdapter)
  {
    this.eastComponent.init(regionDataBuilderHandler, backwardNavigationAdapter, forewardNavigationAdapter);
  }

  void updateI18N(II18N i18n)
  {
    this.eastComponent.setI18n(i18n);
  }

  public void clear()
  {
    this.eastComponent.clear();
  }

  void reconnect()
  {

  }

  void disconnect()
  {

  }

  void dispose()
  {
    disconnect();
  }

  /**
   * Left empty so Swing fills no background here; everything visible comes from the child
   * components.
   */
  @Override
  public void paintComponent(Graphics graphics)
  {
    return;
  }

  <UT extends TUnit> void paintTrendContainerPanelComponents(final RegionDataRecord<UT> regionData, final boolean forcePaintAll)
  {
    // West is painted before east with the same region record and force flag, so both halves show
    // the same data.
    final RegionDataRecord<UT> usedRegionData = regionData;
    this.westComponent.paintWestComponent(usedRegionData, forcePaintAll);
    this.eastComponent.paintEastComponent(usedRegionData, forcePaintAll);

  }
}
