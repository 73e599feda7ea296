/*
 * Builds FailedActionCause values as anonymous subclasses of the specific cause types. The
 * parameterless methods return instances that carry no data. The others capture their argument and
 * hand it back from the cause's getter. Scanner uses these methods to report why a scan did not
 * succeed.
 */
package de.melvelor.register.twincat.impl;

import de.melvelor.register.twincat.api.failedcause.CantScanCANopenMasterDevice;
import de.melvelor.register.twincat.api.failedcause.CantScanEtherCATDevice;
import de.melvelor.register.twincat.api.failedcause.CaughtException;
import de.melvelor.register.twincat.api.failedcause.ConfigurationFileDoesntExist;
import de.melvelor.register.twincat.api.failedcause.DevicesWithoutEtherCATReference;
import de.melvelor.register.twincat.api.failedcause.FailedActionCause;
import de.melvelor.register.twincat.api.failedcause.MultipleAdaptersForEtherCATDevice;
import de.melvelor.register.twincat.api.failedcause.MultipleEtherCATDevices;
import de.melvelor.register.twincat.api.failedcause.NoAdapterForEtherCATDevice;
import de.melvelor.register.twincat.api.failedcause.NoEtherCATDevice;
import de.melvelor.register.twincat.api.failedcause.PlcProjectVariableFileNotSpecifiedOrDoesntExist;

import java.io.File;
import java.util.ArrayList;
import java.util.Collection;

/**
 * Offering methods that create instances of {@link FailedActionCause}
 */
class FailedActionCauseFactory {

	static FailedActionCause noAdapterForEtherCATDevice() {
		return new NoAdapterForEtherCATDevice() {
		};
	}

	static FailedActionCause multipleAdaptersForEtherCATDevice() {
		return new MultipleAdaptersForEtherCATDevice() {
		};
	}

	static FailedActionCause cantScanEtherCATDevice() {
		return new CantScanEtherCATDevice() {
		};
	}

	static FailedActionCause cantScanCANopenMasterDevice() {
		return new CantScanCANopenMasterDevice() {
		};
	}

	static FailedActionCause noEtherCATDevice() {
		return new NoEtherCATDevice() {
		};
	}

	static FailedActionCause multipleEtherCATDevices() {
		return new MultipleEtherCATDevices() {
		};
	}

	/**
	 * The exception is stored and returned as given, not wrapped, so callers can inspect its
	 * original type and stack trace.
	 */
	static FailedActionCause caughtException(final Exception e) {
		return new CaughtException() {

			@Override
			public Exception getException() {
				return e;
			}

		};
	}

	/**
	 * The getter returns the captured file unchanged, so the cause names exactly the file that was
	 * checked.
	 */
	static FailedActionCause configurationFileDoesntExist(final File file) {
		return new ConfigurationFileDoesntExist() {

			@Override
			public File getConfigurationFile() {
				return file;
			}

		};
	}

	/**
	 * The names are computed on every call from the captured collection. As a result, changes made
	 * to that collection after the cause is created appear in later results, and each call returns
	 * a new list in the collection's iteration order.
	 */
	static FailedActionCause devicesWithoutEtherCATReference(final Collection<DeviceDescription> deviceDescriptions) {
		return new DevicesWithoutEtherCATReference() {

			@Override
			public Collection<String> getNamesOfDevicesWithoutEtherCATReference() {
				Collection<String> result = new ArrayList<String>();
				for (DeviceDescription deviceDescription : deviceDescriptions) {
					result.add(deviceDescription.getName());
				}
				return result;
			}

		};
	}

	/**
	 * Returns a PlcProjectVariableFileNotSpecifiedOrDoesntExist cause whose getter yields the
	 * captured file exactly as it was passed in.
	 */
	static FailedActionCause plcProjectVariableFileNotFound(final File file) {
		return new PlcProjectVariableFileNotSpecifiedOrDoesntExist() {

			@Override
			public File getPlcProjectVariableFile() {
				return file;
			}

		};
	}

}
