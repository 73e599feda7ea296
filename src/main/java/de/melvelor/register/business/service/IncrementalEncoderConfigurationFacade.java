/*
 * Serves encoder configurations by building them afresh from the configuration facade on every
 * call, with one encoder per print unit. init must run first, because every method reads the
 * configuration field and would otherwise dereference null. The lookup methods scan indexes from
 * zero and return the first match, or null when none matches.
 */
package de.melvelor.register.business.service;

import de.melvelor.connectivity.api.ethercat.AmsNetId;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

class IncrementalEncoderConfigurationFacade implements
		IIncrementalEncoderConfigurationFacade {
	private IConfigurationFacade configuration;
	private AmsNetId amsNetId;

	void init(IConfigurationFacade newConfiguration, AmsNetId newAmsNetId) {
		configuration = newConfiguration;
		amsNetId = newAmsNetId;
	}

	@Override
	public IncrementalEncoderConfiguration getConfiguration(int incEncIndex) {
		// The ID is the index plus one, so index 0 yields ID 1.
		return IncrementalEncoderConfigurationBuilder.build(incEncIndex + 1,
				configuration.getIncrementalEncoderConfiguration(incEncIndex),
				amsNetId);
	}

	@Override
	public int getNumberOfIncrementalEncoders() {
		return configuration.getNumberOfPrintUnits();
	}

	@Override
	public Collection<IncrementalEncoderConfiguration> getAvailableIncrementalEncoderConfigurations() {
		List<IncrementalEncoderConfiguration> result = new ArrayList<IncrementalEncoderConfiguration>();
		for (int i = 0; i < getNumberOfIncrementalEncoders(); i++) {
			IncrementalEncoderConfiguration candidate = getConfiguration(i);
			// Entries whose slave address has port number 0 are left out of the result.
			if (candidate.getEtherCatSlaveAddress().getPortNumber() != 0) {
				result.add(candidate);
			}
		}
		return result;
	}

	@Override
	public IncrementalEncoderConfiguration getConfigurationForCentralEncoder() {
		for (int i = 0; i < getNumberOfIncrementalEncoders(); i++) {
			// A bad code at an earlier index throws before a later match is reached.
			if (getConfiguration(i).getSource() instanceof IncrementalEncoderConfiguration.Central) {
				return getConfiguration(i);
			}
		}
		return null;
	}

	@Override
	public IncrementalEncoderConfiguration getConfigurationForSingleEncoderMeasuringUnit(
			int indexOfMeasuredUnit) {
		for (int i = 0; i < getNumberOfIncrementalEncoders(); i++) {
			if (getConfiguration(i).getSource() instanceof IncrementalEncoderConfiguration.Single) {
				if (((IncrementalEncoderConfiguration.Single) getConfiguration(
						i).getSource()).getMeasuredUnitIndex() == indexOfMeasuredUnit) {
					return getConfiguration(i);
				}
			}
		}
		return null;
	}
}
