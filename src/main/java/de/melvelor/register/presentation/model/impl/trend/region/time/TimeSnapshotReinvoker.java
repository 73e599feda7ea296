/*
 * Binds the generic SnapshotReinvoker to TDuration without adding behaviour, giving the time
 * region a concrete type.
 */
package de.melvelor.register.presentation.model.impl.trend.region.time;

import de.melvelor.register.business.jobtrend.output.impl.data.TDuration;
import de.melvelor.register.presentation.model.impl.trend.processor.SnapshotReinvoker;

public class TimeSnapshotReinvoker extends SnapshotReinvoker<TDuration> {

}
