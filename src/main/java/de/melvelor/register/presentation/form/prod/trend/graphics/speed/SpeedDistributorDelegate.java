/*
 * Supplies, for each trend entry, the value a speed graph plots, which is the entry's
 * getSpeedMmPerSec result.
 */
package de.melvelor.register.presentation.form.prod.trend.graphics.speed;

import de.melvelor.register.business.jobtrend.output.impl.data.MachineTrendDataEntry;
import de.melvelor.register.machine.hash.ChannelHash;
import de.melvelor.register.presentation.form.prod.trend.graphics.util.TargetValueDelegate;

/**
 * Delegate für die Geschwindigkeitsdaten
 */
public class SpeedDistributorDelegate implements TargetValueDelegate {

  @Override
  public long getValue(ChannelHash channelHash,
                       MachineTrendDataEntry trendDataEntry) {
    // The channel hash is not read, so every channel gets the same per-entry value.
    return trendDataEntry.getSpeedMmPerSec();
  }

}
