/*
 * Plays one raw sound resource at a time through a single static MediaPlayer. playSound stops and
 * releases any current player before creating a new one, and stopSound does the same release. When
 * a sound finishes, the completion listener posts a PlayVoiceEven event on the default EventBus.
 */
package com.ellano.duokai_box.utils;

import android.content.Context;
import android.media.MediaPlayer;

import com.ellano.duokai_box.event.PlayVoiceEven;

import org.greenrobot.eventbus.EventBus;

public class MyMediaPlayer {
    private static MediaPlayer mediaPlayer;

    private static void installCompletionListener() {
        MediaPlayer mediaPlayer = MyMediaPlayer.mediaPlayer;
        if (mediaPlayer != null) {
            mediaPlayer.setOnCompletionListener(MyMediaPlayer::onPlaybackCompleted);
        }
    }

    private static void onPlaybackCompleted(MediaPlayer mediaPlayer) {
        EventBus.getDefault().post(new PlayVoiceEven());
    }

    public static void playSound(Context context, int soundResource) {
        MediaPlayer mediaPlayer;
        MediaPlayer mediaPlayer2 = MyMediaPlayer.mediaPlayer;
        if (mediaPlayer2 != null) {
            mediaPlayer2.stop();
            MyMediaPlayer.mediaPlayer.release();
            MyMediaPlayer.mediaPlayer = null;
        }
        MyMediaPlayer.mediaPlayer = mediaPlayer = MediaPlayer.create(context, soundResource);
        mediaPlayer.setLooping(false);
        MyMediaPlayer.mediaPlayer.start();
        // The listener is attached only after start. A player stopped and released by stopSound or
        // by a new playSound posts no completion event.
        MyMediaPlayer.installCompletionListener();
    }

    public static void stopSound() {
        MediaPlayer mediaPlayer = MyMediaPlayer.mediaPlayer;
        if (mediaPlayer != null) {
            mediaPlayer.stop();
            MyMediaPlayer.mediaPlayer.release();
            MyMediaPlayer.mediaPlayer = null;
        }
    }
}
