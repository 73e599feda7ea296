// Stand-in for org.jawin.COMException of Jawin, the Java/Win32 COM bridge (not on Maven Central).
// Only the members the project calls.
package org.jawin;

public class COMException extends Exception {

	private static final long serialVersionUID = 1L;

	public COMException(String message) {
		super(message);
	}
}
