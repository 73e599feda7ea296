/*
 * Converts job trend data into a view configuration, with one entry per print unit. For each unit
 * it reads the active state and colour, builds length and side channel entries, and looks up a
 * display name through the delegate. The results go into a map sorted by print unit hash.
 * setParamter must be called before create, because create calls the stored delegate for every
 * print unit.
 */
package de.melvelor.register.presentation.model.impl.trend.jobconfiguration;

import de.melvelor.register.business.jobtrend.output.api.data.JobTrendData;
import de.melvelor.register.business.jobtrend.output.api.data.printunit.PrintUnitTrendData;
import de.melvelor.register.business.jobtrend.output.api.data.printunit.channel.ChannelTrendData;
import de.melvelor.register.domain.config.dataexchange.IPrintUnitsDelegate;
import de.melvelor.register.machine.hash.PrintUnitHash;
import de.melvelor.register.presentation.model.api.trend.data.TrendViewJobConfiguration;
import de.melvelor.register.presentation.model.api.trend.data.TrendViewPrintUnitConfiguration;

import java.awt.Color;
import java.util.Map;
import java.util.SortedMap;
import java.util.TreeMap;

import org.apache.log4j.Logger;

/**
 * Build objects of {@link TrendViewJobConfiguration} from job trend data.
 */
public class TrendViewJobConfigurationBuilder {

    private static Logger logger = Logger.getLogger(TrendViewJobConfigurationBuilder.class);

    /**
     * Stays null until setParamter is called; with data that has at least one print unit, create
     * then fails with a NullPointerException.
     */
    private IPrintUnitsDelegate printUnitsDelegate;

    /**
     * Initializes or updates the given parameters in this builder.
     */
    public void setParamter(IPrintUnitsDelegate printUnitsDelegate) {
        this.printUnitsDelegate = printUnitsDelegate;
    }

    /**
     * Goal: When initialized, a map of the existing print units is set up. Configuration like active state, enabledState, color
     * etc. initialized.
     */
    public TrendViewJobConfiguration create(JobTrendData jobTrendData) {

        // A TreeMap keeps the entries in the key order of PrintUnitHash, whatever the iteration
        // order of the source map.
        SortedMap<PrintUnitHash, TrendViewPrintUnitConfiguration> printUnitDataMap = new TreeMap<>();
        for (Map.Entry<PrintUnitHash, PrintUnitTrendData> entry : jobTrendData.getPrintUnitDataMap().entrySet()) {
            boolean printUnitActive = entry.getValue().getActiveListenable().readAdmitNullValue();

            ChannelTrendData lengthChannelTrendData = entry.getValue().getLengthChannelData();
            // Each channel flag is ANDed with the print unit's active state, so an inactive print
            // unit always yields channels that are neither active nor enabled, whatever the
            // channel data says.
            TrendViewChannelConfigurationImpl lengthChannelViewData =
                    new TrendViewChannelConfigurationImpl(entry.getKey(), lengthChannelTrendData.getChannelHash(),
                            printUnitActive && lengthChannelTrendData.isActive(), printUnitActive && lengthChannelTrendData.isEnabled());
            ChannelTrendData sideChannelTrendData = entry.getValue().getSideChannelData();
            TrendViewChannelConfigurationImpl sideChannelViewData = new TrendViewChannelConfigurationImpl(entry.getKey(),
                    sideChannelTrendData.getChannelHash(), printUnitActive && sideChannelTrendData.isActive(), printUnitActive && sideChannelTrendData.isEnabled());

            // The delegate is asked with the index plus one, so print unit index 0 is looked up as
            // display number 1.
            String displayId = printUnitsDelegate.getDisplayName(entry.getKey().getIndex() + 1);
            Color color = entry.getValue().getColorListenable().readAdmitNullValue();

            printUnitDataMap.put(entry.getKey(), new TrendViewPrintUnitConfigurationImpl(entry.getKey(), printUnitActive, displayId, color, lengthChannelViewData, sideChannelViewData));
        }

        // The check means the summary string is built only when debug logging is on.
        if (logger.isDebugEnabled()) {
            logger.debug("{PU active[LENGTH active-enabled,SIDE active-enabled]}");
            StringBuilder s = new StringBuilder("");
            // Each unit adds a part such as "; 0{true[true-false,true-true]}", which gives the
            // index, the unit's active state, and then active-enabled for the length channel and
            // for the side channel.
            printUnitDataMap.values().forEach(
                    value -> s.append("; " + value.getPrintUnitHash().getIndex() + "{" + value.isActive() + "[" + value.getLengthChannelData().isActive() + "-" + value.getLengthChannelData().isEnabled() + "," + value.getSideChannelData().isActive() + "-" + value.getSideChannelData().isEnabled() + "]}")
            );
            logger.debug(s.toString());
        }
        TrendViewJobConfiguration trendViewJobConfiguration = new TrendViewJobConfigurationImpl(printUnitDataMap);

        return trendViewJobConfiguration;
    }

}
