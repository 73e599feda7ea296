/*
 * Builds encoder configurations on demand from the parameter sets held by an IConfigurationFacade.
 * Nothing is cached: every lookup re-reads and rebuilds through
 * IncrementalEncoderConfigurationBuilder. The lookups scan indices from 0 up to the number of
 * print units and return all matches, the first match or null.
 */
package de.melvelor.register.domain.config;

import de.melvelor.connectivity.api.ethercat.AmsNetId;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

class IncrementalEncoderConfigurationFacade implements IIncrementalEncoderConfigurationFacade {
    private IConfigurationFacade configuration;

    private AmsNetId amsNetId;

    /**
     * This must run before any other method; until then configuration is null and every method
     * that reaches it throws NullPointerException.
     */
    void init(IConfigurationFacade newConfiguration, AmsNetId newAmsNetId) {
        configuration = newConfiguration;
        amsNetId = newAmsNetId;
    }

    /**
     * Each call builds a new object, so two calls for the same index give separate instances.
     */
    @Override
    public IncrementalEncoderConfiguration getConfiguration(int incEncIndex) {
        // encoder IDs are one-based
        return IncrementalEncoderConfigurationBuilder.build(
                incEncIndex + 1,
                configuration.getIncrementalEncoderConfiguration(incEncIndex),
                amsNetId);
    }

    @Override
    public int getNumberOfIncrementalEncoders() {
        // one incremental encoder configuration per print unit
        return configuration.getNumberOfPrintUnits();
    }

    @Override
    public Collection<IncrementalEncoderConfiguration> getAvailableIncrementalEncoderConfigurations() {
        List<IncrementalEncoderConfiguration> result = new ArrayList<>();
        for (int i = 0; i < getNumberOfIncrementalEncoders(); i++) {
            // Every candidate is fully built, so a bad code in any encoder's set throws here even
            // if its port would have excluded it.
            IncrementalEncoderConfiguration candidate = getConfiguration(i);
            if (candidate.getEtherCatBoxId().getPortNumber() != 0) {
                result.add(candidate);
            }
        }
        return result;
    }

    @Override
    public IncrementalEncoderConfiguration getConfigurationForCentralEncoder() {
        for (int i = 0; i < getNumberOfIncrementalEncoders(); i++) {
            // On a match the configuration is built a second time for the return. Only the first
            // central encoder is returned.
            if (getConfiguration(i).getSource() instanceof IncrementalEncoderConfiguration.Central) {
                return getConfiguration(i);
            }
        }
        return null;
    }

    @Override
    public IncrementalEncoderConfiguration getConfigurationForSingleEncoderMeasuringUnit(int indexOfMeasuredUnit) {
        for (int i = 0; i < getNumberOfIncrementalEncoders(); i++) {
            // This compares against the zero-based index, so a stored
            // single-digitizer-measured-unit of 2 matches indexOfMeasuredUnit 1.
            if (getConfiguration(i).getSource() instanceof IncrementalEncoderConfiguration.Single &&
                    ((IncrementalEncoderConfiguration.Single) getConfiguration(i).getSource()).getMeasuredUnitIndex() ==
                            indexOfMeasuredUnit) {
                return getConfiguration(i);
            }
        }
        return null;
    }
}
