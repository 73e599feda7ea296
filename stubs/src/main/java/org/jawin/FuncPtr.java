// Stand-in for org.jawin.FuncPtr of Jawin, the Java/Win32 COM bridge (not on Maven Central).
// Only the members the project calls. There are no Win32 DLLs here: loading a function fails with
// a COMException.
package org.jawin;

public class FuncPtr {

	public FuncPtr(String dll, String function) throws COMException {
		throw new COMException("Win32 function " + dll + "!" + function + " is not available on this platform");
	}

	public int invoke_I(int arg, int flags) throws COMException {
		throw new COMException("Win32 functions are not available on this platform");
	}

	public void close() throws COMException {
	}
}
