/*
 * Binds the generic SnapshotReinvoker to meter positions without adding behaviour.
 */
package de.melvelor.register.presentation.model.impl.trend.region.distance;

import de.melvelor.register.business.jobtrend.output.impl.data.Meter;
import de.melvelor.register.presentation.model.impl.trend.processor.SnapshotReinvoker;

public class DistanceSnapshotReinvoker extends SnapshotReinvoker<Meter> {

}
