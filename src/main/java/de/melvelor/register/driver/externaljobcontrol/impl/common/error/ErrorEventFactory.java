/*
 * Builds ErrorEvent instances while the implementing class stays package-private; the description
 * and cause are passed through unchanged.
 */
package de.melvelor.register.driver.externaljobcontrol.impl.common.error;

import de.melvelor.register.driver.externaljobcontrol.api.ErrorEvent;

public class ErrorEventFactory
{
    public static ErrorEvent createErrorEvent(String errorDescription, Throwable cause)
    {
        return new ErrorEventImpl(errorDescription, cause);
    }
}
