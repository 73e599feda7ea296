// Stand-in for the Jawin Windows COM bridge (org.jawin): a failed COM call. Only the members
// this program calls.
package org.jawin;

public class COMException extends Exception {

	private static final long serialVersionUID = 1L;

	public COMException(String message) {
		super(message);
	}
}
