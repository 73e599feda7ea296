/*
 * Builds the two halves of a trend diagram, a west column (header, vertical axis, unit label,
 * display ids, vertical coordinates) and an east area (data header, raw data sectors, horizontal
 * axis), in a speed flavour and a deviation flavour. Each public builder reads its colours, fonts
 * and counts from the TrendViewConfiguration's resource configuration once, then passes those
 * plain values, not the listenables, into the painters and components it creates. Each builder
 * also creates a VerticalCoordinatesDelegate, which picks the coordinate bounds and unit out of a
 * RegionDataRecord. Callers supply the FormLayout and the CellConstraints that place each part;
 * the deviation builders also take caller-supplied header delegate painters.
 */
package de.melvelor.register.presentation.form.prod.trend.graphics;

import com.jgoodies.forms.layout.CellConstraints;
import com.jgoodies.forms.layout.FormLayout;

import de.melvelor.commons.unitsystem.LengthUnitID;
import de.melvelor.commons.unitsystem.SpeedUnitID;
import de.melvelor.commons.unitsystem.UnitId;
import de.melvelor.paint.shapes.FontResource;
import de.melvelor.register.business.jobtrend.output.api.data.TUnit;
import de.melvelor.register.machine.hash.ChannelHash;
import de.melvelor.register.presentation.form.prod.trend.graphics.common.ColorExchanger;
import de.melvelor.register.presentation.form.prod.trend.graphics.common.SectorComponentBuilder;
import de.melvelor.register.presentation.form.prod.trend.graphics.containerchannel.MachineEventAccumulator;
import de.melvelor.register.presentation.form.prod.trend.graphics.containerchannel.VerticalCoordinatesPainterDeviation;
import de.melvelor.register.presentation.form.prod.trend.graphics.containerchannel.VerticalDispayIdContainerPainter;
import de.melvelor.register.presentation.form.prod.trend.graphics.containerchannel.VerticalUnitDescriptionPainter;
import de.melvelor.register.presentation.form.prod.trend.graphics.containerchannel.channel.DeviationSectorComponentBuilder;
import de.melvelor.register.presentation.form.prod.trend.graphics.diagram.DisplayIdPaintersBuilder;
import de.melvelor.register.presentation.form.prod.trend.graphics.diagram.HorizontalAxisPainter;
import de.melvelor.register.presentation.form.prod.trend.graphics.diagram.HorizontalCoordinatesPainter;
import de.melvelor.register.presentation.form.prod.trend.graphics.diagram.VerticalAxisPainter;
import de.melvelor.register.presentation.form.prod.trend.graphics.speed.SpeedEventAccumulator;
import de.melvelor.register.presentation.form.prod.trend.graphics.speed.SpeedSectorComponentBuilder;
import de.melvelor.register.presentation.form.prod.trend.graphics.speed.VerticalCoordinatesPainterSpeed;
import de.melvelor.register.presentation.form.prod.trend.graphics.util.ValueDistributorLinear;
import de.melvelor.register.presentation.model.api.trend.TrendViewConfiguration;
import de.melvelor.register.presentation.model.api.trend.TrendViewResourceConfiguration;
import de.melvelor.register.presentation.model.api.trend.coordinates.CoordinateBoundsRecord;
import de.melvelor.register.presentation.model.api.trend.region.RegionDataRecord;

import java.awt.Color;
import java.awt.Graphics2D;

/**
 * Methods which create the complex painters.
 */
public class PaintersFactory {

  /**
   * One fixed width shared by both west builders; createEastWCompositeComponent injects it, so
   * callers never pass a width of their own.
   */
  private static final int verticalCoordinatesWidth = 23;

  /**
   * Inset given to both VerticalUnitDescriptionPainter instances, so the speed and deviation unit
   * labels are laid out with the same value.
   */
  private static final int verticalUnitDescriptionInset = 15;

  /**
   * Called only from createEastComponentDeviation. It reads the diagram coordinate colour and
   * coordinate font from the resource configuration at call time. The speed east builder uses the
   * no-argument HorizontalCoordinatesPainter constructor instead.
   */
  private static <UT extends TUnit> HorizontalCoordinatesPainter<UT> createHorizontalCoordinatesPainter(
      final ValueDistributorLinear<UT> valueDistributor,
      final TrendViewResourceConfiguration trendViewResourceConfiguration) {
    final HorizontalCoordinatesPainter<UT> horizontalCoordinatesPainter =
        new HorizontalCoordinatesPainter<UT>(valueDistributor,
            trendViewResourceConfiguration.getDiagramCoordinateColorListenable().readAdmitNullValue(),
            trendViewResourceConfiguration.getDiagramCoordinateFontResourceListenable().readAdmitNullValue());
    return horizontalCoordinatesPainter;
  }

  /**
   * Thin wrapper around the WestHeaderPainter constructor, used by both west builders. Its
   * delegate parameter is named east but receives the west header delegate.
   */
  private static WestHeaderPainter createHeaderComponent(final boolean isChannelIdentionPainted,
      final WestHeaderDelegatePainter eastHeaderDelegatePainter) {
    return new WestHeaderPainter(isChannelIdentionPainted, eastHeaderDelegatePainter);

  }

  /**
   * Despite the East in its name, this builds the WestCompositeComponent for both west builders.
   * It adds the shared verticalCoordinatesWidth and forwards the remaining arguments unchanged, in
   * constructor order.
   */
  private static <U extends UnitId> WestCompositeComponent<U> createEastWCompositeComponent(
      final CellConstraints cellConstraints, final int headerHeight, final Color backgroundColor,
      final VerticalCoordinatesDelegate<U> verticalCoordinatesDelegate,
      final WestHeaderPainter headerComponent, final VerticalAxisPainter verticalAxisPainter,
      final VerticalUnitDescriptionPainter<U> verticalUnitDescriptionPainter,
      final VerticalDispayIdContainerPainter verticalDispayIdContainerPainter,
      final VerticalCoordinatesPainter<U> verticalCoordinatesPainter) {
    final WestCompositeComponent<U> westCompositeComponent =
        new WestCompositeComponent<U>(cellConstraints, verticalCoordinatesWidth, headerHeight,
            backgroundColor, verticalCoordinatesDelegate, headerComponent, verticalAxisPainter,
            verticalUnitDescriptionPainter, verticalDispayIdContainerPainter, verticalCoordinatesPainter);
    return westCompositeComponent;
  }

  /**
   * Speed west column. It takes no header delegate or channel-identification flag from the caller:
   * the header is fixed to no channel identification, and display ids get a builder with null
   * font, null colour exchanger and a count of 1.
   */
  public static WestComponent<SpeedUnitID> createWestComponentSpeed(final FormLayout formLayout,
      final CellConstraints cellConstraints, final int headerHeight, final CellConstraints cellConstraintsWComposite,
      final CellConstraints cellConstraintsFiller, final TrendViewConfiguration trendViewConfiguration) {
    final TrendViewResourceConfiguration trendViewResourceConfig =
        trendViewConfiguration.getTrendViewResourceConfiguration();

    // Read once here; the painters below get these values as they are at build time.
    final Color backgroundColor = trendViewResourceConfig.getBackgroundColorListenable().readAdmitNullValue();
    final Color axisColor = trendViewResourceConfig.getDiagramAxisColorListenable().readAdmitNullValue();
    final Color coordinateColor = trendViewResourceConfig.getDiagramCoordinateColorListenable().readAdmitNullValue();
    final FontResource unitFontResource =
        trendViewResourceConfig.getDiagramCoordinateFontResourceListenable().readAdmitNullValue();


    // Maps a region to its speed coordinate bounds and speed unit, with M_PER_MINUTE as the fixed
    // default unit. The same instance is given to both the composite and the WestComponent.
    final VerticalCoordinatesDelegate<SpeedUnitID> verticalCoordinatesDelegate =
        new VerticalCoordinatesDelegate<SpeedUnitID>() {

          @Override
          public CoordinateBoundsRecord<SpeedUnitID> getVerticalCoordinates(final RegionDataRecord<?> regionInfo) {
            return regionInfo.getSpeedCoordinates();
          }

          @Override
          public SpeedUnitID getUnitId(final RegionDataRecord<?> regionInfo) {
            return regionInfo.getSpeedUnitID();
          }

          @Override
          public SpeedUnitID getDefaultUnitId() {
            return SpeedUnitID.M_PER_MINUTE;
          }

        };

    // Empty delegate, paired with false for isChannelIdentionPainted below, so the speed header
    // draws no channel identification of its own.
    final WestHeaderDelegatePainter eastHeaderDelegatePainter = new WestHeaderDelegatePainter() {

      @Override
      public void paintChannelIdentification(final Graphics2D graphics) {
      }

    };

    final WestHeaderPainter headerComponent = createHeaderComponent(false, eastHeaderDelegatePainter);
    final VerticalAxisPainter verticalAxisPainter = new VerticalAxisPainter(axisColor);
    final VerticalUnitDescriptionPainter<SpeedUnitID> verticalUnitDescriptionPainter =
        new VerticalUnitDescriptionPainter<SpeedUnitID>(coordinateColor, unitFontResource, verticalUnitDescriptionInset);
    // Unlike the deviation builder, which passes the configured display-id font, a ColorExchanger
    // and the visible print unit count, this passes null, null and 1.
    final DisplayIdPaintersBuilder displayIdPaintersBuilder = new DisplayIdPaintersBuilder(null, null, 1);
    final VerticalDispayIdContainerPainter verticalDispayIdContainerPainter =
        new VerticalDispayIdContainerPainter(displayIdPaintersBuilder);

    // Identity mapping over Long values. The only difference from the deviation vertical
    // distributor is this flag, true here and false there.
    final ValueDistributorLinear<Long> verticalValueDistributor =
        new ValueDistributorLinear<Long>(true, value -> value);
    final VerticalCoordinatesPainterSpeed verticalCoordinatesPainter =
        new VerticalCoordinatesPainterSpeed(verticalValueDistributor, coordinateColor, unitFontResource);

    final WestCompositeComponent<SpeedUnitID> westCompositeComponent =
        createEastWCompositeComponent(cellConstraintsWComposite, headerHeight, backgroundColor,
            verticalCoordinatesDelegate, headerComponent, verticalAxisPainter, verticalUnitDescriptionPainter,
            verticalDispayIdContainerPainter, verticalCoordinatesPainter);

    // Filler uses the same background colour as the composite.
    final FillerComponent fillerComponent = new FillerComponent(cellConstraintsFiller, backgroundColor);

    // verticalCoordinatesDelegate goes into both westCompositeComponent and the WestComponent, so
    // both read coordinates and units through the same mapping.
    final WestComponent<SpeedUnitID> westComponent =
        new WestComponent<SpeedUnitID>(formLayout, cellConstraints, westCompositeComponent,
            verticalCoordinatesDelegate, fillerComponent);

    return westComponent;
  }

  /**
   * Speed east area: data header, raw speed sectors for one channel, and a horizontal axis. Unlike
   * the deviation variant, it takes no header delegate from the caller and builds its own empty
   * one.
   */
  public static EastComponent<SpeedUnitID> createEastComponentSpeed(final FormLayout formLayout,
      final CellConstraints cellConstraintsEast, final CellConstraints cellConstraintsDataHeader,
      final CellConstraints cellConstraintsRawData, final CellConstraints cellConstraintsHorizontalComponent,
      final ChannelHash.ChannelIdentification channelIdentification,
      final TrendViewConfiguration trendViewConfiguration) {
    final TrendViewResourceConfiguration trendViewResourceConfig =
        trendViewConfiguration.getTrendViewResourceConfiguration();

    final Color backgroundColor = trendViewResourceConfig.getBackgroundColorListenable().readAdmitNullValue();
    final Color axisColor = trendViewResourceConfig.getDiagramAxisColorListenable().readAdmitNullValue();
    final Color gridColor = trendViewResourceConfig.getDiagramGridColorListenable().readAdmitNullValue();
    final Color speedColor = trendViewResourceConfig.getSpeedColorListenable().readAdmitNullValue();
    final Color accelerationColor = trendViewResourceConfig.getAccelerationColorListenable().readAdmitNullValue();

    // Same speed mapping as in createWestComponentSpeed, but as a separate instance; a change to
    // one must be mirrored in the other to keep the west and east columns on the same bounds and
    // unit.
    final VerticalCoordinatesDelegate<SpeedUnitID> verticalCoordinatesDelegate =
        new VerticalCoordinatesDelegate<SpeedUnitID>() {

          @Override
          public CoordinateBoundsRecord<SpeedUnitID> getVerticalCoordinates(final RegionDataRecord<?> regionInfo) {
            return regionInfo.getSpeedCoordinates();
          }

          @Override
          public SpeedUnitID getUnitId(final RegionDataRecord<?> regionInfo) {
            return regionInfo.getSpeedUnitID();
          }

          @Override
          public SpeedUnitID getDefaultUnitId() {
            return SpeedUnitID.M_PER_MINUTE;
          }

        };

    // The speed header paints no splice or acceleration markers.
    final DataHeaderDelegatePainter dataHeaderDelegatePainter = new DataHeaderDelegatePainter() {

      @Override
      public void paintSplice(final Graphics2D graphicsContext, final int x) {
      }

      @Override
      public void paintAcceleration(final Graphics2D graphicsContext, final int xCoordinate) {
      }

    };
    // The SpeedEventAccumulator is created inline and held only by the data header. In the
    // deviation east builder, by contrast, the accumulator is shared with the sector builder.
    final DataHeaderComponent dataHeaderComponent = new DataHeaderComponent(cellConstraintsDataHeader, backgroundColor,
        new SpeedEventAccumulator(), dataHeaderDelegatePainter);


    // Sector builder for the given channel, coloured with speed and acceleration colours plus
    // background and grid.
    final SectorComponentBuilder<SpeedUnitID> sectorComponentBuilder =
        new SpeedSectorComponentBuilder(channelIdentification, backgroundColor, speedColor, accelerationColor,
            gridColor);
    final RawDataComponent<SpeedUnitID> rawDataComponent =
        new RawDataComponent<SpeedUnitID>(cellConstraintsRawData, sectorComponentBuilder);

    final HorizontalAxisPainter horizontalAxisPainter = new HorizontalAxisPainter(axisColor);
    // No distributor, colour or font is given here, and HorizontalComponent receives null for its
    // font and colour. The deviation east builder supplies a configured painter, the temporal font
    // and the coordinate colour.
    final HorizontalCoordinatesPainter<TUnit> horizontalCoordinatesPainter = new HorizontalCoordinatesPainter<TUnit>();
    final HorizontalComponent<TUnit> horizontalComponent =
        new HorizontalComponent<TUnit>(cellConstraintsHorizontalComponent, backgroundColor, horizontalAxisPainter,
            horizontalCoordinatesPainter, null, null);

    // The same verticalCoordinatesDelegate built above is handed to the EastComponent.
    final EastComponent<SpeedUnitID> eastComponent =
        new EastComponent<SpeedUnitID>(formLayout, cellConstraintsEast, dataHeaderComponent, rawDataComponent,
            verticalCoordinatesDelegate, horizontalComponent);
    return eastComponent;

  }

  /**
   * Deviation west column. Unlike the speed variant, the caller decides whether channel
   * identification is painted and supplies the header delegate that draws it.
   */
  public static WestComponent<LengthUnitID> createWestComponentDeviation(final FormLayout formLayout,
      final CellConstraints cellConstraints, final int headerHeight, final CellConstraints cellConstraintsWComposite,
      final CellConstraints cellConstraintsFiller, final boolean isChannelIdentionPainted,
      final WestHeaderDelegatePainter eastHeaderDelegatePainter,
      final TrendViewConfiguration trendViewConfiguration) {
    final TrendViewResourceConfiguration trendViewResourceConfig =
        trendViewConfiguration.getTrendViewResourceConfiguration();

    final Color backgroundColor = trendViewResourceConfig.getBackgroundColorListenable().readAdmitNullValue();
    final Color axisColor = trendViewResourceConfig.getDiagramAxisColorListenable().readAdmitNullValue();
    final Color coordinateColor = trendViewResourceConfig.getDiagramCoordinateColorListenable().readAdmitNullValue();
    final FontResource unitFontResource =
        trendViewResourceConfig.getDiagramCoordinateFontResourceListenable().readAdmitNullValue();
    // Comes from the same resource configuration as trendViewResourceConfig, reached again through
    // trendViewConfiguration.
    final FontResource displayIdFontResource =
        trendViewConfiguration.getTrendViewResourceConfiguration().getDisplayIdFontResourceListenable()
            .readAdmitNullValue();
    // Count taken from the view configuration and given to DisplayIdPaintersBuilder; the speed
    // builder passes a fixed 1 instead.
    final int amountOfVisiblePrintUnits = trendViewConfiguration.getAmountOfVisiblePrintUnits();

    // Built from the background colour. Each deviation builder creates its own instance, so west
    // and east do not share one.
    final ColorExchanger colorExchanger = new ColorExchanger(backgroundColor);

    // Maps a region to its deviation coordinate bounds and length unit, with TENTH_MM as the fixed
    // default unit. It is duplicated in createEastComponentDeviation.
    final VerticalCoordinatesDelegate<LengthUnitID> verticalCoordinatesDelegate =
        new VerticalCoordinatesDelegate<LengthUnitID>() {

          @Override
          public CoordinateBoundsRecord<LengthUnitID> getVerticalCoordinates(final RegionDataRecord<?> regionInfo) {
            return regionInfo.getDeviationCoordinates();
          }

          @Override
          public LengthUnitID getUnitId(final RegionDataRecord<?> regionInfo) {
            return regionInfo.getLengthUnitID();
          }

          @Override
          public LengthUnitID getDefaultUnitId() {
            return LengthUnitID.TENTH_MM;
          }

        };

    // Both caller arguments pass straight through, so a null delegate here reaches
    // WestHeaderPainter unchanged.
    final WestHeaderPainter headerComponent = createHeaderComponent(isChannelIdentionPainted, eastHeaderDelegatePainter);
    final VerticalAxisPainter verticalAxisPainter = new VerticalAxisPainter(axisColor);
    final VerticalUnitDescriptionPainter<LengthUnitID> verticalUnitDescriptionPainter =
        new VerticalUnitDescriptionPainter<LengthUnitID>(coordinateColor, unitFontResource,
            verticalUnitDescriptionInset);
    // Unlike the speed variant, the display-id builder receives the configured display-id font,
    // the colour exchanger and the visible print unit count.
    final DisplayIdPaintersBuilder displayIdPaintersBuilder = new DisplayIdPaintersBuilder(displayIdFontResource,
        colorExchanger, amountOfVisiblePrintUnits);
    final VerticalDispayIdContainerPainter verticalDispayIdContainerPainter =
        new VerticalDispayIdContainerPainter(displayIdPaintersBuilder);

    // Identity mapping with flag false, differing from the speed vertical distributor only in this
    // flag.
    final ValueDistributorLinear<Long> verticalValueDistributor =
        new ValueDistributorLinear<Long>(false, value -> value);
    // Both the west and east deviation parts take their colours and fonts from the same resource
    // configuration, each reading it once.
    final VerticalCoordinatesPainterDeviation verticalCoordinatesPainter =
        new VerticalCoordinatesPainterDeviation(verticalValueDistributor, coordinateColor, unitFontResource);

    final WestCompositeComponent<LengthUnitID> westCompositeComponent =
        createEastWCompositeComponent(cellConstraintsWComposite, headerHeight, backgroundColor,
            verticalCoordinatesDelegate, headerComponent, verticalAxisPainter, verticalUnitDescriptionPainter,
            verticalDispayIdContainerPainter, verticalCoordinatesPainter);

    // Filler shares the background colour with the composite above it.
    final FillerComponent fillerComponent = new FillerComponent(cellConstraintsFiller, backgroundColor);

    final WestComponent<LengthUnitID> westComponent =
        new WestComponent<LengthUnitID>(formLayout, cellConstraints, westCompositeComponent,
            verticalCoordinatesDelegate, fillerComponent);

    return westComponent;

  }

  /**
   * Deviation east area for one channel. The caller supplies the data header delegate that paints
   * splice and acceleration markers; the speed variant uses an empty one.
   */
  public static EastComponent<LengthUnitID> createEastComponentDeviation(final FormLayout formLayout,
      final CellConstraints cellConstraintsEast, final CellConstraints cellConstraintsDataHeader,
      final CellConstraints cellConstraintsRawData, final CellConstraints cellConstraintsHorizontalComponent,
      final ChannelHash.ChannelIdentification channelIdentification,
      final DataHeaderDelegatePainter dataHeaderDelegatePainter,
      final TrendViewConfiguration trendViewConfiguration) {
    final TrendViewResourceConfiguration trendViewResourceConfig =
        trendViewConfiguration.getTrendViewResourceConfiguration();

    final Color backgroundColor = trendViewResourceConfig.getBackgroundColorListenable().readAdmitNullValue();
    final Color axisColor = trendViewResourceConfig.getDiagramAxisColorListenable().readAdmitNullValue();
    final Color gridColor = trendViewResourceConfig.getDiagramGridColorListenable().readAdmitNullValue();
    // The splice, acceleration start, automatic and maculation colours go only to the sector
    // builder below.
    final Color spliceColor = trendViewResourceConfig.getSpliceColorListenable().readAdmitNullValue();
    final Color accelerationStartColor =
        trendViewResourceConfig.getAccelerationStartColorListenable().readAdmitNullValue();
    final Color automaticColor = trendViewResourceConfig.getAutomaticColorListenable().readAdmitNullValue();
    final Color maculationColor = trendViewResourceConfig.getMaculationColorListenable().readAdmitNullValue();
    // Coordinate colour, given to HorizontalComponent as its unit colour.
    final Color unitColor = trendViewResourceConfig.getDiagramCoordinateColorListenable().readAdmitNullValue();

    // Temporal font for the horizontal component's unit text; the speed east builder passes null
    // here.
    final FontResource temporalUnitFontResource =
        trendViewResourceConfig.getDiagramTemporalCoordinateFontResourceListenable().readAdmitNullValue();

    // Feeds DeviationSectorComponentBuilder, separately from the count read in
    // createWestComponentDeviation.
    final int amountOfVisiblePrintUnits = trendViewConfiguration.getAmountOfVisiblePrintUnits();

    final ColorExchanger colorExchanger = new ColorExchanger(backgroundColor);

    // Separate copy of the deviation mapping from the west builder; keep both returning the same
    // bounds and default unit.
    final VerticalCoordinatesDelegate<LengthUnitID> verticalCoordinatesDelegate =
        new VerticalCoordinatesDelegate<LengthUnitID>() {

          @Override
          public CoordinateBoundsRecord<LengthUnitID> getVerticalCoordinates(final RegionDataRecord<?> regionInfo) {
            return regionInfo.getDeviationCoordinates();
          }

          @Override
          public LengthUnitID getUnitId(final RegionDataRecord<?> regionInfo) {
            return regionInfo.getLengthUnitID();
          }

          @Override
          public LengthUnitID getDefaultUnitId() {
            return LengthUnitID.TENTH_MM;
          }

        };

    // One accumulator instance is given to both the data header and the sector builder, so any
    // state it gathers is shared between the two.
    final MachineEventAccumulator machineEventAccumulator = new MachineEventAccumulator();

    final DataHeaderComponent dataHeaderComponent = new DataHeaderComponent(cellConstraintsDataHeader, backgroundColor,
        machineEventAccumulator, dataHeaderDelegatePainter);


    // Baseline colour is read only here, just before the sector builder that uses it.
    final Color baselineColor = trendViewResourceConfig.getChannelBaselineColorListenable().readAdmitNullValue();
    // The sector builder gets the channel, every marker colour, the colour exchanger, the visible
    // print unit count and the shared accumulator.
    final SectorComponentBuilder<LengthUnitID> sectorComponentBuilder =
        new DeviationSectorComponentBuilder(channelIdentification, backgroundColor, baselineColor,
            gridColor, spliceColor,
            accelerationStartColor, automaticColor, maculationColor, colorExchanger, amountOfVisiblePrintUnits,
            machineEventAccumulator);
    final RawDataComponent<LengthUnitID> rawDataComponent =
        new RawDataComponent<LengthUnitID>(cellConstraintsRawData, sectorComponentBuilder);

    final HorizontalAxisPainter horizontalAxisPainter = new HorizontalAxisPainter(axisColor);

    // Maps each TUnit to its coordinate value for horizontal distribution, with flag false.
    final ValueDistributorLinear<TUnit> valueDistributor = new ValueDistributorLinear<TUnit>(false,
        value -> value.getCoordinateValue());
    // The helper reads the coordinate colour and font again from the configuration, yielding the
    // same values as unitColor here when read at the same time.
    final HorizontalCoordinatesPainter<TUnit> horizontalCoordinatesPainter =
        createHorizontalCoordinatesPainter(valueDistributor, trendViewConfiguration
            .getTrendViewResourceConfiguration());
    // Unlike the speed variant, this passes the temporal font and coordinate colour instead of
    // null.
    final HorizontalComponent<TUnit> horizontalComponent =
        new HorizontalComponent<TUnit>(cellConstraintsHorizontalComponent, backgroundColor, horizontalAxisPainter,
            horizontalCoordinatesPainter, temporalUnitFontResource, unitColor);

    // The east component receives the same verticalCoordinatesDelegate built above, with the data
    // header, raw data and horizontal parts.
    final EastComponent<LengthUnitID> eastComponent =
        new EastComponent<LengthUnitID>(formLayout, cellConstraintsEast, dataHeaderComponent, rawDataComponent,
            verticalCoordinatesDelegate, horizontalComponent);
    return eastComponent;
  }

}
