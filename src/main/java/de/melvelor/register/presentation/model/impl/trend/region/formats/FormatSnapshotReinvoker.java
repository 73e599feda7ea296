/*
 * Binds the generic SnapshotReinvoker to Formats without adding behaviour, giving the format
 * region a concrete type.
 */
package de.melvelor.register.presentation.model.impl.trend.region.formats;

import de.melvelor.register.business.jobtrend.output.impl.data.Formats;
import de.melvelor.register.presentation.model.impl.trend.processor.SnapshotReinvoker;

public class FormatSnapshotReinvoker extends SnapshotReinvoker<Formats> {
}
