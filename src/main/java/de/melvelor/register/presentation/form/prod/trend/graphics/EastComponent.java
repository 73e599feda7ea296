/*
 * Holds three child components in a JGoodies FormLayout: the data header, the raw data plot and
 * the horizontal axis. Each child is placed by its own CellConstraints. paintEastComponent sends
 * the region data to the raw data component on every call. The horizontal axis is repainted only
 * when forced, or when the region type, the start value or the coordinate list differs from the
 * previous call. The old* fields carry that previous state between calls. init, setI18n and clear
 * only forward to the matching child.
 */
package de.melvelor.register.presentation.form.prod.trend.graphics;

import com.jgoodies.forms.layout.CellConstraints;
import com.jgoodies.forms.layout.FormLayout;

import de.melvelor.commons.i18n.II18N;
import de.melvelor.commons.unitsystem.UnitId;
import de.melvelor.register.business.jobtrend.output.api.data.TUnit;
import de.melvelor.register.presentation.form.prod.trend.NavigationAdapter;
import de.melvelor.register.presentation.model.api.trend.region.Region;
import de.melvelor.register.presentation.model.api.trend.region.RegionDataBuilderHandler;
import de.melvelor.register.presentation.model.api.trend.region.RegionDataRecord;

import java.awt.Graphics;
import java.util.List;

import javax.swing.JPanel;

public class EastComponent<U extends UnitId> extends JPanel {

    private static final long serialVersionUID = -4978520270151386272L;

    private final CellConstraints cellConstraints;

    private final RawDataComponent<U> rawDataComponent;
    private final VerticalCoordinatesDelegate<U> verticalCoordinatesDelegate;

    private final HorizontalComponent<TUnit> horizontalComponent;

    /**
     * Values seen at the last isPaintHorizontals call. They are null before the first call, so the
     * first unforced call compares against null and therefore repaints.
     */
    private Region.RawRegionType oldRawRegionType;
    private Object oldViewStartTime;

    private List<? extends TUnit> oldHorizontalCoordinateValues;

    public EastComponent(final FormLayout formLayout, final CellConstraints cellConstraints,
                         final DataHeaderComponent dataHeaderComponent, final RawDataComponent<U> rawDataComponent,
                         final VerticalCoordinatesDelegate<U> verticalCoordinatesDelegate,
                         final HorizontalComponent<TUnit> horizontalComponent) {
        super();
        this.cellConstraints = cellConstraints;
        this.rawDataComponent = rawDataComponent;
        this.verticalCoordinatesDelegate = verticalCoordinatesDelegate;
        this.horizontalComponent = horizontalComponent;
        super.setLayout(formLayout);
        // Each child carries its own CellConstraints, so the FormLayout passed in must define the
        // cells they name.
        super.add(dataHeaderComponent, dataHeaderComponent.getCellConstraints());
        super.add(rawDataComponent, rawDataComponent.getCellConstraints());
        super.add(horizontalComponent, horizontalComponent.getCellConstraints());
    }

    public CellConstraints getCellConstraints() {
        return cellConstraints;
    }

    public void init(final RegionDataBuilderHandler regionDataBuilderHandler,
                     final NavigationAdapter backwardNavigationAdapter, final NavigationAdapter forewardNavigationAdapter) {
        this.rawDataComponent.init(regionDataBuilderHandler, backwardNavigationAdapter, forewardNavigationAdapter);
    }

    public void setI18n(final II18N i18n) {
        this.horizontalComponent.setI18n(i18n);

    }

    public void clear() {
        this.rawDataComponent.clear();
    }

    public <UT extends TUnit> void paintEastComponent(final RegionDataRecord<UT> regionData, final boolean newForcePaintAll) {
        // the jGoodies form layout is responsible for sizes, so painting is delegated to the
        // child components
        paintComponents(regionData, newForcePaintAll);
    }

    /**
     * Decides whether the horizontal axis must be repainted, and always records the current type,
     * start and coordinates for the next comparison.
     */
    private <UT extends TUnit> boolean isPaintHorizontals(final boolean forcePaintAll, final RegionDataRecord<UT> regionData) {
        if (forcePaintAll) {
            this.oldRawRegionType = regionData.getRawRegionType();
            this.oldViewStartTime = regionData.getEntireStart();
            this.oldHorizontalCoordinateValues = regionData.getRegionScale().getSectors().getRegionCoordinates();
            // A forced paint stores the new state and returns true without comparing anything.
            return forcePaintAll;
        }

        boolean doPaint = false;
        UT viewStartTime = regionData.getEntireStart();
        List<? extends TUnit> horizontalCoordinatesValues = regionData.getRegionScale().getSectors().getRegionCoordinates();
        // Any single difference is enough. Example: the same type and coordinates but a start
        // moved from 0 to 10 minutes give true.
        if (!regionData.getRawRegionType().equals(this.oldRawRegionType)
                || !horizontalCoordinatesValues.equals(this.oldHorizontalCoordinateValues)
                || !viewStartTime.equals(this.oldViewStartTime)) {
            doPaint = true;
        }
        // The values are updated even when nothing changed, so each call is compared only with the
        // call just before it.
        this.oldRawRegionType = regionData.getRawRegionType();
        this.oldViewStartTime = regionData.getEntireStart();
        this.oldHorizontalCoordinateValues = regionData.getRegionScale().getSectors().getRegionCoordinates();
        return doPaint;
    }

    /**
     * The empty override also skips JPanel's usual background fill, so only the children draw
     * anything.
     */
    @Override
    public void paintComponent(Graphics graphics) {
        // the jGoodies form layout is responsible for sizes and the child components
        // paint themselves, so nothing is painted here
    }

    @SuppressWarnings({"unchecked", "rawtypes"})
    private <UT extends TUnit> void paintComponents(final RegionDataRecord<UT> regionData, final boolean forcePaintAll) {
        // paint regionData
        this.rawDataComponent.paintData(regionData, this.verticalCoordinatesDelegate.getVerticalCoordinates(regionData));
        // paint horizontal
        if (isPaintHorizontals(forcePaintAll, regionData)) {
            // The cast through a raw List turns List<? extends TUnit> into List<TUnit> without
            // checking and without copying.
            List<TUnit> coordinatesList = (List<TUnit>) (List) regionData.getRegionScale().getSectors().getRegionCoordinates();
            this.horizontalComponent.paintHorizontal(regionData.getRawRegionType(), regionData.getEntireStart(), coordinatesList, regionData.getRegionScale().isHideAlternately());
        }
    }
}
