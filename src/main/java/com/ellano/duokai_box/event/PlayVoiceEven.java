package com.ellano.duokai_box.event;

/**
 * The voice preview finished playing.
 */
public class PlayVoiceEven {
}
