// Stand-in for org.jawin.DispatchPtr of Jawin, the Java/Win32 COM bridge (not on Maven Central).
// Only the members the project calls. There is no COM here: creating an automation object fails
// with a COMException, as Jawin does when the ProgID cannot be instantiated.
package org.jawin;

public class DispatchPtr {

	public DispatchPtr(String progId) throws COMException {
		throw new COMException("COM is not available on this platform: " + progId);
	}

	public Object get(String name) throws COMException {
		throw new COMException("COM is not available on this platform");
	}

	public void put(String name, Object value) throws COMException {
		throw new COMException("COM is not available on this platform");
	}

	public Object invoke(String name, Object... args) throws COMException {
		throw new COMException("COM is not available on this platform");
	}
}
