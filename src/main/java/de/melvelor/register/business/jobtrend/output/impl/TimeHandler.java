/*
 * Fixes the JVM start instant once as wall clock minus uptime, then adds the current uptime. For
 * example, 10,000 minus 2,000 gives 8,000; uptime 5,000 then yields 13,000.
 */
package de.melvelor.register.business.jobtrend.output.impl;

import java.lang.management.ManagementFactory;
import java.time.Instant;

/**
 * Supplies timestamps of the running trend recordings
 */
public class TimeHandler
{
    private final long startupTimeMillis;

    TimeHandler ()
    {
        startupTimeMillis = Instant.now().toEpochMilli() - ManagementFactory.getRuntimeMXBean().getUptime();
    }

    public Instant getCurrentTrendTime ()
    {
        return Instant.ofEpochMilli(startupTimeMillis + ManagementFactory.getRuntimeMXBean().getUptime());
    }
}
