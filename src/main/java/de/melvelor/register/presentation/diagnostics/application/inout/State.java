/*
 * Two-valued switch state; only ON makes the view fill blue.
 */
package de.melvelor.register.presentation.diagnostics.application.inout;

enum State {
	ON, OFF
}
