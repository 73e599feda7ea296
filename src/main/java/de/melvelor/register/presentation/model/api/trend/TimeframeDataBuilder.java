package de.melvelor.register.presentation.model.api.trend;

/**
 * Creates the TimeframeData used when there is no data to show.
 */
public interface TimeframeDataBuilder {

    /**
     * build but with empty data
     *
     * @return timeframe data object
     */
    public TimeframeData buildEmptyTimeframeData();
}
