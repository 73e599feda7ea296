/*
 * Not-present outcome marker under CalibrateStateFinished, carrying no further data.
 */
package de.melvelor.register.business.proxy.impl.sensor.api.calibrate;

public interface CalibrateStateFinishedNotpresent extends CalibrateStateFinished {}
