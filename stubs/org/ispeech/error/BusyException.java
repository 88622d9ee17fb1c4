// Stand-in for the iSpeech SDK (not served by any registry here).
package org.ispeech.error;

public class BusyException extends Exception {
}
