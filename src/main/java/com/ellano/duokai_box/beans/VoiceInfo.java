/*
 * Pairs a voice name with an int background value, set by the constructor; the fields are also
 * public, so they can change without the setters.
 */
package com.ellano.duokai_box.beans;

public class VoiceInfo {
    public String voiceName;
    public int voiceBg;

    public VoiceInfo(String voiceName, int voiceBg) {
        this.voiceName = voiceName;
        this.voiceBg = voiceBg;
    }

    public int getVoiceBg() {
        return voiceBg;
    }

    public String getVoiceName() {
        return voiceName;
    }

    public void setVoiceBg(int voiceBg) {
        this.voiceBg = voiceBg;
    }

    public void setVoiceName(String voiceName) {
        this.voiceName = voiceName;
    }
}
