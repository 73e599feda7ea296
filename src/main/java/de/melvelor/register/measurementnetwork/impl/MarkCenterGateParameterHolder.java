/*
 * Mutable package-access holder pairing one MarkCenterGate with a MarkCenterGates object; it has
 * no behaviour of its own.
 */
package de.melvelor.register.measurementnetwork.impl;

import de.melvelor.register.machine.processor.api.measurement.commands.MarkCenterGate;
import de.melvelor.register.measurementnetwork.MarkCenterGates;

/**
 * Only struct, package local.
 */
class MarkCenterGateParameterHolder {
	MarkCenterGate markCenterGate;
	MarkCenterGates markCenterGates;
}
