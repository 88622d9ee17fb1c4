// Stand-in for the iSpeech SDK (not served by any registry here): the playback events SpeechSynthesis reports.
package org.ispeech;

public interface SpeechSynthesisEvent {

    void onPlayStart();

    void onPlaySuccessful();

    void onPlayFailed(Exception e);
}
