/*
 * Exposes a tool format and a printer format, both as integers in micrometers.
 */
package de.melvelor.register.driver.externaljobcontrol.api;

public interface UpdateFormatParameter {
    int getToolFormatMicrometer();

    int getPrinterFormatMicrometer();
}
