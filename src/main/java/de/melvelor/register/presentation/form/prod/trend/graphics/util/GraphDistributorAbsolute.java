/*
 * Turns a key-ordered trend data map into pixel points for one channel's graph. A layout delegate,
 * picked by the factory for the region's key type, supplies the scale factors and the key-to-X and
 * value-to-Y conversions. A value delegate pulls the channel's number out of each entry. Each call
 * walks the map in ascending key order. With the optimization flag on, points sharing an X pixel
 * are folded into their lowest and highest Y, held in a map that is reused and cleared on every
 * call.
 */
package de.melvelor.register.presentation.form.prod.trend.graphics.util;

import de.melvelor.register.business.jobtrend.output.impl.data.MachineTrendDataEntry;
import de.melvelor.register.machine.hash.ChannelHash;
import de.melvelor.register.presentation.model.api.trend.coordinates.CoordinateBounds;

import java.awt.Point;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.NavigableMap;
import java.util.SortedMap;
import java.util.TreeMap;

import org.apache.log4j.Logger;

public class GraphDistributorAbsolute<UT> {

	/**
	 * Read once when the class loads from a system property; any value other than "true"
	 * (case-insensitive) leaves it false, and each instance copies it at construction.
	 */
	private static boolean optimize = Boolean.valueOf(System.getProperty("melvelor.trend.graphoptimization", Boolean.FALSE.toString()));
	private static Logger logger = Logger.getLogger(GraphDistributorAbsolute.class);

	private final GraphDistributorAbsoluteDelegate<UT> distributorDelegate;
	private final TargetValueDelegate targetValueDelegate;
	private final SortedMap<Integer, GraphYMinMax> minMaxMap;
	private final boolean optimizeMinMax;

	public GraphDistributorAbsolute(
			GraphDistributorAbsoluteDelegate<UT> distributorDelegate,
			TargetValueDelegate targetValueDelegate) {
		this.distributorDelegate = distributorDelegate;
		this.targetValueDelegate = targetValueDelegate;

		this.optimizeMinMax = optimize;
		this.minMaxMap = new TreeMap<>();
	}

	/**
	 * Minima und Maxima speichern, um diese später nur einmal zeichnen zu können
	 */
	private void add(int x, int y) {

		if(!minMaxMap.containsKey(x)) {
			minMaxMap.put(x, new GraphYMinMax(y));
		} else {
			GraphYMinMax yMinMax = minMaxMap.get(x);
			if(yMinMax.getMin() > y) {
				yMinMax.setMin(y);
			}
			if(yMinMax.getMax() < y) {
				yMinMax.setMax(y);
			}
		}

	}

	/**
	 * Liefert die X/Y Graph-Punkte für die Graphen-Komponenten in Pixel
	 */
	public List<Point> createPxSequence(int verticalHeightPx, int horizontalWidthPx, CoordinateBounds verticalBounds, ChannelHash channelHash, UT duration, UT sectorStart, NavigableMap<UT, MachineTrendDataEntry> trendDataMap) {

		if(trendDataMap.isEmpty()) {
			// An empty map returns an immutable empty list before any delegate is asked for
			// factors.
			return List.of();
		}

		final double horizontalPixelFactor = distributorDelegate.getHorizontalPixelFactor(horizontalWidthPx, duration);
		final double verticalPixelFactor = distributorDelegate.getVerticalPixelFactor(verticalHeightPx, verticalBounds);

		// Clearing first keeps X columns from an earlier call out of this result.
		minMaxMap.clear();

		if(logger.isDebugEnabled()) {
			logger.debug(channelHash + ", sectorStart:" + sectorStart + ", duration:" + duration + ", horizontalWidthPx:" + horizontalWidthPx + ", verticalHeightPx:" + verticalHeightPx + ", verticalBounds:" + verticalBounds + ", horizontalPixelFactor:" + horizontalPixelFactor + ", verticalPixelFactor:" + verticalPixelFactor);
		}

		List<Point> sequence = new ArrayList<>();
		for(Map.Entry<UT, MachineTrendDataEntry> entry : trendDataMap.entrySet()) {

			final int pixelX = distributorDelegate.getPixelXfromKey(entry.getKey(), sectorStart, horizontalPixelFactor);
			final long value = targetValueDelegate.getValue(channelHash, entry.getValue());
			final int pixelY = distributorDelegate.getPixelYfromValue(value, verticalHeightPx, verticalBounds, verticalPixelFactor);

			if(optimizeMinMax) {
				// Optimierung: Je X-Wert werden nur Minimum und Maximum der Y-Werte gespeichert.
				add(pixelX, pixelY);
			} else {
				// Es wird jeder Pixel direkt einzeln gespeichert.
				sequence.add(new Point(pixelX, pixelY));
			}
		}

		if(optimizeMinMax) {
			// Emits two points per X column, minimum then maximum, in ascending X order: the
			// values 10, 3 and 7 all landing on X 5 yield (5,3) and then (5,10).
			for(Map.Entry<Integer, GraphYMinMax> entry : minMaxMap.entrySet()) {
				int x = entry.getKey();
				GraphYMinMax yMinMax = entry.getValue();
				sequence.add(new Point(x, yMinMax.getMin()));
				sequence.add(new Point(x, yMinMax.getMax()));
			}
		}
		return sequence;
	}

}
