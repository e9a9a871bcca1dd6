// Stand-in for the J2ME-on-Android library's javax.microedition.midlet.MIDletStateChangeException.
package javax.microedition.midlet;

public class MIDletStateChangeException extends Exception {
	public MIDletStateChangeException() {
	}
}
