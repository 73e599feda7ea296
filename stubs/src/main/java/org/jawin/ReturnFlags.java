// Stand-in for org.jawin.ReturnFlags of Jawin, the Java/Win32 COM bridge (not on Maven Central).
// Only the members the project calls.
package org.jawin;

public class ReturnFlags {

	/** Treat a FALSE (0) return value of the Win32 function as an error. */
	public static final int CHECK_FALSE = 1;
}
