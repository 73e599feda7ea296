/*
 * Draws small markers in a header strip for two kinds of events, splices and accelerations. An
 * EventAccumulator reports each kind through its own observer. Each observer swaps in a new
 * per-sector offset map, or a new sector width, and asks for a repaint. paintComponent then turns
 * each sector's sequence number and the offsets inside that sector into absolute x positions and
 * passes them to the delegate painter. Splice markers are painted first, so acceleration markers
 * at the same x are drawn over them. Both observers write the same sectorWidth.
 */
package de.melvelor.register.presentation.form.prod.trend.graphics;

import com.jgoodies.forms.layout.CellConstraints;

import de.melvelor.register.presentation.form.prod.trend.graphics.common.PaintComponent;
import de.melvelor.register.presentation.form.prod.trend.graphics.containerchannel.EventAccumulator;
import de.melvelor.register.presentation.model.api.trend.region.Sector;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class DataHeaderComponent extends PaintComponent {

    private static final long serialVersionUID = 1L;

    private final CellConstraints cellConstraints;

    private final DataHeaderDelegatePainter dataHeaderDelegatePainter;

    /**
     * Width in pixels of one sector, shared by both observers; whichever onReset ran last decides
     * it. It stays 0 until the first reset, so until then every sector's markers start at x = 0.
     */
    private int sectorWidth;
    /**
     * Maps each sector to marker offsets measured from that sector's left edge. onChange replaces
     * the whole map rather than merging into it, so sectors missing from the new map lose their
     * markers.
     */
    private Map<Sector<?>, List<Integer>> horizontalSpliceEventSequence = new HashMap<>();
    /**
     * Registered in the constructor. Field initializers run before the constructor body, so this
     * observer is already non-null when it is handed to the accumulator.
     */
    EventAccumulator.EventObserver spliceObserver = new EventAccumulator.EventObserver() {
        @Override
        public void onReset(int newSectorWidth) {
            sectorWidth = newSectorWidth;
            repaint();
        }

        @Override
        public void onChange(Map<Sector<?>, List<Integer>> newHorizontalEventSequence) {
            horizontalSpliceEventSequence = newHorizontalEventSequence;
            repaint();
        }
    };
    private Map<Sector<?>, List<Integer>> horizontalAccelerationEventSequence = new HashMap<>();
    /**
     * Same as the splice observer, but it feeds the acceleration map. Its onReset also writes the
     * shared sectorWidth.
     */
    EventAccumulator.EventObserver accelerationObserver = new EventAccumulator.EventObserver() {
        @Override
        public void onReset(int newSectorWidth) {
            sectorWidth = newSectorWidth;
            repaint();
        }

        @Override
        public void onChange(Map<Sector<?>, List<Integer>> newHorizontalEventSequence) {
            horizontalAccelerationEventSequence = newHorizontalEventSequence;
            repaint();
        }
    };

    public DataHeaderComponent(final CellConstraints cellConstraints, final Color backgroundColor,
                               final EventAccumulator eventAccumulator,
                               final DataHeaderDelegatePainter dataHeaderDelegatePainter) {
        super(backgroundColor);
        this.cellConstraints = cellConstraints;
        this.dataHeaderDelegatePainter = dataHeaderDelegatePainter;

        // Registering here means the component gets updates for its whole lifetime. Nothing in
        // this class removes these observers again.
        eventAccumulator.addSpliceEventObserver(spliceObserver);
        eventAccumulator.addAccelerationEventObserver(accelerationObserver);
    }

    public CellConstraints getCellConstraints() {
        return cellConstraints;
    }

    public void parametrize() {
    }

    @Override
    public void paintComponent(Graphics graphics) {
        Graphics2D graphics2D = (Graphics2D) graphics;
        super.paintComponent(graphics2D);
        int overallX = 0;
        for (Map.Entry<Sector<?>, List<Integer>> entry : horizontalSpliceEventSequence.entrySet()) {
            // Sequence numbers are treated as starting at 1, so sector 1 starts at x = 0. Example:
            // sequence 3, sectorWidth 100 and offset 20 give overallX = 200, and the marker is
            // painted at x = 220.
            overallX = (entry.getKey().getSequence() - 1) * sectorWidth;
            List<Integer> xList = entry.getValue();
            for (Integer x : xList) {
                // data event
                dataHeaderDelegatePainter.paintSplice(graphics2D, overallX + x);
            }
        }
        overallX = 0;
        for (Map.Entry<Sector<?>, List<Integer>> entry : horizontalAccelerationEventSequence.entrySet()) {
            overallX = (entry.getKey().getSequence() - 1) * sectorWidth;
            List<Integer> xList = entry.getValue();
            for (Integer x : xList) {
                // data event
                dataHeaderDelegatePainter.paintAcceleration(graphics2D, overallX + x);
            }
        }

    }
}
