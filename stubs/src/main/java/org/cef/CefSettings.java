// Stand-in for the Java Chromium Embedded Framework (org.cef), the embedded browser the help
// dialog shows its pages in. No Chromium is shipped here, so CefApp.startup() reports that the
// native browser cannot start and the help dialog says the help system is unavailable.
// Only the members this program uses.
package org.cef;

public class CefSettings {

	public enum LogSeverity {
		LOGSEVERITY_DEFAULT, LOGSEVERITY_VERBOSE, LOGSEVERITY_INFO, LOGSEVERITY_WARNING, LOGSEVERITY_ERROR, LOGSEVERITY_DISABLE
	}

	public boolean windowless_rendering_enabled = true;

	public LogSeverity log_severity = LogSeverity.LOGSEVERITY_DEFAULT;
}
