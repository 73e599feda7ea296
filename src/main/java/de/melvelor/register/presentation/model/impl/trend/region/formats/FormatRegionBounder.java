/*
 * Sets up the generic Bounder for format-keyed regions, passing Formats.ZERO three times and
 * Formats.ONE as its last value.
 */
package de.melvelor.register.presentation.model.impl.trend.region.formats;

import de.melvelor.register.business.jobtrend.output.impl.data.Formats;
import de.melvelor.register.presentation.model.impl.trend.processor.Bounder;

public class FormatRegionBounder extends Bounder<Formats> {

    public FormatRegionBounder() {
        super(Formats.ZERO,Formats.ZERO,Formats.ZERO,Formats.ONE);
    }
}
