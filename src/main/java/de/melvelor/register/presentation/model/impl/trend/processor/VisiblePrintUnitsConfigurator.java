/*
 * Keeps a read-only, sorted map of the print-unit configurations that the trend view should show.
 * parametrize must be called before startup, which registers listeners on the job configuration
 * and on the visible-units command. Each change stores the latest value and rebuilds the map, but
 * only once both values have arrived. Filtering is left to the strategy, which is primed with the
 * current visible units before each rebuild. shutdown removes both listeners.
 */
package de.melvelor.register.presentation.model.impl.trend.processor;

import de.melvelor.loosecoupling.property.Listenable;
import de.melvelor.register.machine.hash.PrintUnitHash;
import de.melvelor.register.presentation.model.api.trend.commands.VisiblePrintUnitsCommand;
import de.melvelor.register.presentation.model.api.trend.data.TrendViewJobConfiguration;
import de.melvelor.register.presentation.model.api.trend.data.TrendViewPrintUnitConfiguration;
import de.melvelor.register.presentation.model.impl.trend.displaystrategies.DisplayablePrintUnitsStrategy;

import java.util.Collections;
import java.util.Map;
import java.util.SortedMap;
import java.util.TreeMap;

public class VisiblePrintUnitsConfigurator {
	
	
	private Listenable<TrendViewJobConfiguration>trendViewJobConigurationListenable;
	private Listenable<VisiblePrintUnitsCommand.VisiblePrintUnits> visiblePrintUnitsListenable;
	
	private DisplayablePrintUnitsStrategy displayablePrintUnitsStrategy;
	

	/**
	 * Starts as an empty mutable TreeMap and is replaced, not changed in place, by an unmodifiable
	 * map on each complete rebuild, so a reference obtained earlier keeps its old contents.
	 */
	private SortedMap<PrintUnitHash, TrendViewPrintUnitConfiguration>printUnitConfiguationMap;
	
	public VisiblePrintUnitsConfigurator( ) {
		
		printUnitConfiguationMap = new TreeMap<PrintUnitHash, TrendViewPrintUnitConfiguration>();
	}
	
	private TrendViewJobConfiguration trendViewJobConfiguration;
	
	private final Listenable.Listener<TrendViewJobConfiguration>trendViewJobConfigurationListener = new Listenable.Listener<TrendViewJobConfiguration>() {
		
		@Override
		public void changed(TrendViewJobConfiguration newTrendViewJobConfiguration) {
			trendViewJobConfiguration = newTrendViewJobConfiguration;
			actualize();
		}
	};
	
	
	private VisiblePrintUnitsCommand.VisiblePrintUnits visiblePrintUnits;
	
	private final Listenable.Listener<VisiblePrintUnitsCommand.VisiblePrintUnits> visiblePrintUnitsListener = new Listenable.Listener<VisiblePrintUnitsCommand.VisiblePrintUnits>() {
		
		@Override
		public void changed(VisiblePrintUnitsCommand.VisiblePrintUnits newVisiblePrintUnits) {
			visiblePrintUnits = newVisiblePrintUnits;
			actualize();
		}
	};
	
	
	// Rebuilds the visible map from the job configuration, keeping only the print units the strategy accepts.
	private void actualize(){
		// Until both listeners have delivered a value nothing is rebuilt, and the getter keeps
		// returning the previous map, at first the empty one.
		if(visiblePrintUnits == null || trendViewJobConfiguration == null)
			return;
		// The strategy is primed with the current selection here; this must happen before any
		// accept call in the loop below.
		displayablePrintUnitsStrategy.startup(visiblePrintUnits);
		// Building into a local map and assigning it only at the end means the field never exposes
		// a half-filled map.
		SortedMap<PrintUnitHash, TrendViewPrintUnitConfiguration>localPrintUnitConfiguationMap = new TreeMap<PrintUnitHash, TrendViewPrintUnitConfiguration>();
		for(Map.Entry<PrintUnitHash, TrendViewPrintUnitConfiguration>entry : trendViewJobConfiguration.getPrintUnitConfigurationMap().entrySet()){
			// Entries the strategy rejects are skipped; because kept entries go into a TreeMap,
			// the result is ordered by PrintUnitHash whatever the source order.
			if(!displayablePrintUnitsStrategy.accept(entry.getKey(), true))continue;
			localPrintUnitConfiguationMap.put(entry.getKey(), entry.getValue());
		}
		printUnitConfiguationMap = Collections.unmodifiableSortedMap(localPrintUnitConfiguationMap);
	}
	
	/**
	 * Returns the current snapshot, which is empty before the first complete rebuild and
	 * unmodifiable after it.
	 */
	public SortedMap<PrintUnitHash,TrendViewPrintUnitConfiguration>getVisiblePrintUnitConfiguationMap(){
		return printUnitConfiguationMap;
	}

	public void parametrize(
			Listenable<TrendViewJobConfiguration>newTrendViewJobConigurationListenable,
			Listenable<VisiblePrintUnitsCommand.VisiblePrintUnits> neVisiblePrintUnitsListenable,
			DisplayablePrintUnitsStrategy newDisplayablePrintUnitsStrategy) {
		this.trendViewJobConigurationListenable = newTrendViewJobConigurationListenable;
		this.visiblePrintUnitsListenable = neVisiblePrintUnitsListenable;
		this.displayablePrintUnitsStrategy = newDisplayablePrintUnitsStrategy;
	}

	/**
	 * Requires parametrize first; otherwise the listenable fields are null and this throws a
	 * NullPointerException.
	 */
	public void startup() {
		this.trendViewJobConigurationListenable.addListener(trendViewJobConfigurationListener);
		this.visiblePrintUnitsListenable.addListener(visiblePrintUnitsListener);
	}
	
	public void shutdown() {
		this.trendViewJobConigurationListenable.removeListener(trendViewJobConfigurationListener);
		this.visiblePrintUnitsListenable.removeListener(visiblePrintUnitsListener);
	}

}
