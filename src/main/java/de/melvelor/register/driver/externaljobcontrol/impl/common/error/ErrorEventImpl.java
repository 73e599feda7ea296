/*
 * Holds an error description and a cause in final fields, exactly as given; neither is checked, so
 * either may be null.
 */
package de.melvelor.register.driver.externaljobcontrol.impl.common.error;

import de.melvelor.register.driver.externaljobcontrol.api.ErrorEvent;

class ErrorEventImpl implements ErrorEvent
{
    private final String description;

    private final Throwable throwable;

    /**
     * Package-private, so instances come from ErrorEventFactory.
     */
    ErrorEventImpl(String description, Throwable throwable)
    {
        this.description = description;
        this.throwable = throwable;
    }

    @Override
    public String getErrorDescription()
    {
        return description;
    }

    @Override
    public Throwable getCause()
    {
        return throwable;
    }
}
