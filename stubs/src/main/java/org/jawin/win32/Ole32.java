// Stand-in for the Jawin Windows COM bridge (org.jawin.win32): the COM library calls. There is
// no COM library here, so initializing and uninitializing do nothing. Only the members this
// program calls.
package org.jawin.win32;

import org.jawin.COMException;

public class Ole32 {

	public static void CoInitialize() throws COMException {
	}

	public static void CoUninitialize() throws COMException {
	}
}
