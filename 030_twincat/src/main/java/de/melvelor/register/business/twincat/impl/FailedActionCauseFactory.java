/*
 * Builds the FailedActionCause values that Scanner and the other commands wrap in failed results.
 * Each factory method returns a new anonymous implementation of one cause interface. The
 * parameterless causes carry nothing beyond their type, while the others capture the exception,
 * file or device collection they are given and return it from their getter.
 */
package de.melvelor.register.business.twincat.impl;

import de.melvelor.connectivity.api.DeviceDescription;
import de.melvelor.register.business.twincat.api.failedcause.CantScanCANopenMasterDevice;
import de.melvelor.register.business.twincat.api.failedcause.CantScanEtherCATDevice;
import de.melvelor.register.business.twincat.api.failedcause.CaughtException;
import de.melvelor.register.business.twincat.api.failedcause.ConfigurationFileDoesntExist;
import de.melvelor.register.business.twincat.api.failedcause.DevicesWithoutEtherCATReference;
import de.melvelor.register.business.twincat.api.failedcause.FailedActionCause;
import de.melvelor.register.business.twincat.api.failedcause.MultipleAdaptersForEtherCATDevice;
import de.melvelor.register.business.twincat.api.failedcause.MultipleEtherCATDevices;
import de.melvelor.register.business.twincat.api.failedcause.NoAdapterForEtherCATDevice;
import de.melvelor.register.business.twincat.api.failedcause.NoEtherCATDevice;
import de.melvelor.register.business.twincat.api.failedcause.NoLicenseKeyTerminal;
import de.melvelor.register.business.twincat.api.failedcause.PlcProjectVariableFileNotSpecifiedOrDoesntExist;

import java.io.File;
import java.util.ArrayList;
import java.util.Collection;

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

	static FailedActionCause noLicenseKeyTerminal() {
		return new NoLicenseKeyTerminal() {

		};
	}

	/**
	 * The exception is captured by reference, so getException returns the same instance on every
	 * call, with its original stack trace.
	 */
	static FailedActionCause caughtException(Exception e) {
		return new CaughtException() {

			@Override
			public Exception getException() {
				return e;
			}

		};
	}

	static FailedActionCause configurationFileDoesntExist(File file) {
		return new ConfigurationFileDoesntExist() {

			@Override
			public File getConfigurationFile() {
				return file;
			}

		};
	}

	/**
	 * Only the collection reference is captured here, and no names are read yet, so an empty
	 * collection gives an empty name list.
	 */
	static FailedActionCause devicesWithoutEtherCATReference(Collection<DeviceDescription> deviceDescriptions) {
		return new DevicesWithoutEtherCATReference() {

			@Override
			public Collection<String> getNamesOfDevicesWithoutEtherCATReference() {
				Collection<String> result = new ArrayList<>();

				for (DeviceDescription deviceDescription : deviceDescriptions) {
					result.add(deviceDescription.getName());
				}

				return result;
			}

		};
	}

	/**
	 * Returns a ConfigurationFileDoesntExist-style cause for the PLC project variable file; the
	 * getter hands back exactly the File reference passed in.
	 */
	static FailedActionCause plcProjectVariableFileNotFound(File file) {
		return new PlcProjectVariableFileNotSpecifiedOrDoesntExist() {

			@Override
			public File getPlcProjectVariableFile() {
				return file;
			}

		};
	}

}
