// Stand-in for the jcplayer audio library's player, which no registry here serves. It plays a
// playlist of asset paths with android.media.MediaPlayer and keeps one notification whose
// Previous, Play/Pause and Next buttons broadcast to JcPlayerNotificationReceiver.
package com.example.jean.jcplayer;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.res.AssetFileDescriptor;
import android.media.MediaPlayer;
import android.os.Build;

import com.example.jean.jcplayer.JcPlayerExceptions.AudioListNullPointerException;

import java.io.IOException;
import java.util.List;

public class JcAudioPlayer {

    static final String CHANNEL_ID = "jcplayer";
    static final int NOTIFICATION_ID = 100;

    private static JcAudioPlayer instance;

    private final Context context;
    private final List<String> playlist;
    private int current;
    private MediaPlayer mediaPlayer;

    public JcAudioPlayer(Context context, List<String> playlist) {
        this.context = context.getApplicationContext();
        this.playlist = playlist;
        instance = this;
    }

    /** The player made last. */
    public static JcAudioPlayer getInstance() {
        return instance;
    }

    public void pauseAudio() {
        if (mediaPlayer != null && mediaPlayer.isPlaying()) {
            mediaPlayer.pause();
        }
    }

    /** Plays the current track from where it stopped, preparing it first if needed. */
    public void continueAudio() throws AudioListNullPointerException {
        checkList();
        if (mediaPlayer == null) {
            load();
        }
        mediaPlayer.start();
    }

    public void previousAudio() throws AudioListNullPointerException {
        change(-1);
    }

    public void nextAudio() throws AudioListNullPointerException {
        change(1);
    }

    /** Moves by step and plays that track; at either end of the list the track stays. */
    private void change(int step) throws AudioListNullPointerException {
        checkList();
        int next = current + step;
        if (next < 0 || next >= playlist.size()) {
            return;
        }
        current = next;
        if (mediaPlayer != null) {
            mediaPlayer.release();
            mediaPlayer = null;
        }
        continueAudio();
        updateNotification();
    }

    private void checkList() throws AudioListNullPointerException {
        if (playlist == null || playlist.isEmpty()) {
            throw new AudioListNullPointerException();
        }
    }

    private void load() {
        mediaPlayer = new MediaPlayer();
        try {
            AssetFileDescriptor afd = context.getAssets().openFd(playlist.get(current));
            mediaPlayer.setDataSource(afd.getFileDescriptor(), afd.getStartOffset(), afd.getLength());
            afd.close();
            mediaPlayer.prepare();
        } catch (IOException e) {
            throw new IllegalStateException("Cannot play " + playlist.get(current), e);
        }
    }

    /** Posts or refreshes the notification: the current track, and Previous, Play or Pause, Next. */
    public void updateNotification() {
        NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        Notification.Builder builder;
        if (Build.VERSION.SDK_INT >= 26) {
            manager.createNotificationChannel(new NotificationChannel(CHANNEL_ID, "Player", NotificationManager.IMPORTANCE_LOW));
            builder = new Notification.Builder(context, CHANNEL_ID);
        } else {
            builder = new Notification.Builder(context);
        }
        boolean playing = mediaPlayer != null && mediaPlayer.isPlaying();
        String track = playlist == null || playlist.isEmpty() ? "" : playlist.get(current);
        builder.setSmallIcon(android.R.drawable.ic_media_play)
                .setContentTitle(track)
                .setOngoing(playing)
                .addAction(android.R.drawable.ic_media_previous, "Previous", action("PREVIOUS", 1))
                .addAction(playing ? android.R.drawable.ic_media_pause : android.R.drawable.ic_media_play,
                        playing ? "Pause" : "Play", action(playing ? "PAUSE" : "PLAY", 2))
                .addAction(android.R.drawable.ic_media_next, "Next", action("NEXT", 3));
        manager.notify(NOTIFICATION_ID, builder.build());
    }

    private PendingIntent action(String name, int requestCode) {
        Intent intent = new Intent(context, JcPlayerNotificationReceiver.class).putExtra("ACTION", name);
        return PendingIntent.getBroadcast(context, requestCode, intent,
                PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
    }
}
