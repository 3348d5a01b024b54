// Stand-in for ExoPlayer 2.18's player implementation. It decodes nothing: prepare opens the media
// through the data source chain on a worker thread (a check that it can be read) and asks
// android.media.MediaMetadataRetriever for the duration and size; then it keeps the player state
// and a position that runs at the set speed while playing, on the clock of SystemClock. Listener
// calls come on the thread (looper) that built the player, as ExoPlayer's do.
package com.google.android.exoplayer2;

import android.content.Context;
import android.media.MediaMetadataRetriever;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;

import com.google.android.exoplayer2.audio.AudioRendererEventListener;
import com.google.android.exoplayer2.source.MediaSource;
import com.google.android.exoplayer2.trackselection.TrackSelectionParameters;
import com.google.android.exoplayer2.trackselection.TrackSelector;
import com.google.android.exoplayer2.upstream.DataSource;
import com.google.android.exoplayer2.upstream.DataSourceException;
import com.google.android.exoplayer2.upstream.DataSpec;
import com.google.android.exoplayer2.video.VideoSize;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.concurrent.CopyOnWriteArraySet;

final class ExoPlayerImpl implements ExoPlayer {
    private final Context context;
    private final Handler handler;
    private final TrackSelector trackSelector;
    private final MediaSource.Factory mediaSourceFactory;
    private final CopyOnWriteArraySet<Listener> listeners = new CopyOnWriteArraySet<>();
    private final Runnable endCheck = this::checkEnded;

    private MediaItem mediaItem;
    private int state = STATE_IDLE;
    private boolean playWhenReady;
    private float speed = 1f;
    private float volume = 1f;
    private long basePosition;
    private long baseRealtime;
    private long duration = C.TIME_UNSET;
    private int generation;
    private boolean released;
    private TrackSelectionParameters trackSelectionParameters = TrackSelectionParameters.DEFAULT;

    ExoPlayerImpl(Context context, RenderersFactory renderersFactory, TrackSelector trackSelector,
            MediaSource.Factory mediaSourceFactory) {
        this.context = context;
        Looper looper = Looper.myLooper() != null ? Looper.myLooper() : Looper.getMainLooper();
        this.handler = new Handler(looper);
        this.trackSelector = trackSelector;
        this.mediaSourceFactory = mediaSourceFactory;
        // The renderers built here are dropped and nothing renders through them; ExoPlayer keeps
        // its renderers and feeds them the decoded media.
        renderersFactory.createRenderers(handler, new AudioRendererEventListener() {});
    }

    @Override
    public TrackSelector getTrackSelector() {
        return trackSelector;
    }

    @Override
    public void addListener(Listener listener) {
        listeners.add(listener);
    }

    @Override
    public void removeListener(Listener listener) {
        listeners.remove(listener);
    }

    @Override
    public void setMediaItem(MediaItem mediaItem) {
        // Drops the player back to STATE_IDLE, so prepare must be called again; ExoPlayer keeps a
        // prepared player prepared and buffers the new item.
        this.mediaItem = mediaItem;
        generation++;
        basePosition = 0;
        duration = C.TIME_UNSET;
        setState(STATE_IDLE);
    }

    @Override
    public void prepare() {
        if (mediaItem == null || state != STATE_IDLE || released) return;
        setState(STATE_BUFFERING);
        final int gen = ++generation;
        final Uri uri = mediaItem.localConfiguration.uri;
        final DataSource.Factory dataSourceFactory = mediaSourceFactory.getDataSourceFactory();
        new Thread(() -> {
            IOException error = null;
            long probedDuration = C.TIME_UNSET;
            int width = 0;
            int height = 0;
            DataSource dataSource = dataSourceFactory.createDataSource();
            try {
                dataSource.open(new DataSpec(uri));
                dataSource.read(new byte[4096], 0, 4096);
            } catch (IOException e) {
                error = e;
            } finally {
                try {
                    dataSource.close();
                } catch (IOException ignored) {
                }
            }
            if (error == null) {
                MediaMetadataRetriever retriever = new MediaMetadataRetriever();
                try {
                    retriever.setDataSource(context, uri);
                    String d = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION);
                    if (d != null) probedDuration = Long.parseLong(d.trim());
                    String w = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH);
                    String h = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT);
                    if (w != null && h != null) {
                        width = Integer.parseInt(w.trim());
                        height = Integer.parseInt(h.trim());
                    }
                } catch (Throwable ignored) {
                } finally {
                    try {
                        retriever.release();
                    } catch (Throwable ignored) {
                    }
                }
            }
            final IOException loadError = error;
            final long loadedDuration = probedDuration;
            final int videoWidth = width;
            final int videoHeight = height;
            handler.post(() -> {
                if (gen != generation || released) return;
                if (loadError != null) {
                    fail(loadError);
                    return;
                }
                duration = loadedDuration;
                setState(STATE_READY);
                if (videoWidth > 0 && videoHeight > 0) {
                    VideoSize size = new VideoSize(videoWidth, videoHeight);
                    for (Listener l : listeners) l.onVideoSizeChanged(size);
                    // Sent as soon as loading ends, with no surface and no decoding; ExoPlayer
                    // sends it only once a first frame is actually rendered.
                    for (Listener l : listeners) l.onRenderedFirstFrame();
                }
            });
        }, "ExoPlayerStandIn:load").start();
    }

    private void fail(IOException e) {
        int code = e instanceof DataSourceException ? ((DataSourceException) e).reason
                : e instanceof FileNotFoundException ? PlaybackException.ERROR_CODE_IO_FILE_NOT_FOUND
                : PlaybackException.ERROR_CODE_IO_UNSPECIFIED;
        PlaybackException error = new PlaybackException("Source error", e, code);
        setState(STATE_IDLE);
        for (Listener l : listeners) l.onPlayerError(error);
    }

    @Override
    public void setPlayWhenReady(boolean playWhenReady) {
        if (this.playWhenReady == playWhenReady) return;
        boolean wasPlaying = isPlaying();
        rebase();
        this.playWhenReady = playWhenReady;
        afterPlayingChange(wasPlaying);
    }

    @Override
    public boolean getPlayWhenReady() {
        return playWhenReady;
    }

    @Override
    public void play() {
        setPlayWhenReady(true);
    }

    @Override
    public void pause() {
        setPlayWhenReady(false);
    }

    @Override
    public void stop() {
        generation++;
        handler.removeCallbacksAndMessages(null);
        setState(STATE_IDLE);
    }

    @Override
    public void release() {
        generation++;
        handler.removeCallbacksAndMessages(null);
        rebase();
        released = true;
        state = STATE_IDLE;
        listeners.clear();
    }

    @Override
    public void seekTo(long positionMs) {
        long target = Math.max(0, positionMs);
        if (duration != C.TIME_UNSET && target > duration) target = duration;
        Player.PositionInfo old = new Player.PositionInfo(getCurrentPosition());
        boolean wasPlaying = isPlaying();
        basePosition = target;
        baseRealtime = SystemClock.elapsedRealtime();
        Player.PositionInfo now = new Player.PositionInfo(target);
        for (Listener l : listeners) l.onPositionDiscontinuity(old, now, DISCONTINUITY_REASON_SEEK);
        if (state == STATE_READY || state == STATE_ENDED) {
            setState(STATE_BUFFERING);
            final int gen = generation;
            handler.post(() -> {
                if (gen == generation && !released) setState(STATE_READY);
            });
        } else {
            afterPlayingChange(wasPlaying);
        }
    }

    @Override
    public void setPlaybackSpeed(float speed) {
        rebase();
        // Any value is kept, including zero and negative ones; ExoPlayer's PlaybackParameters
        // rejects a speed that is not above zero.
        this.speed = speed;
        scheduleEndCheck();
    }

    @Override
    public void setVolume(float volume) {
        // Stored as given and affects no sound, with no listener call; ExoPlayer clamps the volume
        // to 0..1 and notifies onVolumeChanged.
        this.volume = volume;
    }

    @Override
    public float getVolume() {
        return volume;
    }

    @Override
    public int getPlaybackState() {
        return state;
    }

    @Override
    public long getCurrentPosition() {
        long position = basePosition;
        if (isPlaying()) {
            position += (long) ((SystemClock.elapsedRealtime() - baseRealtime) * speed);
        }
        if (duration != C.TIME_UNSET && position > duration) position = duration;
        return position;
    }

    @Override
    public long getDuration() {
        return duration;
    }

    @Override
    public boolean isPlaying() {
        return playWhenReady && state == STATE_READY;
    }

    @Override
    public boolean isCurrentMediaItemSeekable() {
        // Any item past STATE_IDLE counts as seekable here; ExoPlayer asks the media's timeline
        // window.
        return state != STATE_IDLE;
    }

    @Override
    public Tracks getCurrentTracks() {
        // Always empty, even after prepare; ExoPlayer lists the tracks it found in the media.
        return Tracks.EMPTY;
    }

    @Override
    public TrackSelectionParameters getTrackSelectionParameters() {
        return trackSelectionParameters;
    }

    @Override
    public void setTrackSelectionParameters(TrackSelectionParameters parameters) {
        // Only stored; ExoPlayer hands the parameters to its track selector, which then selects
        // tracks again.
        trackSelectionParameters = parameters;
    }

    /** Folds the time played so far into the base position. */
    private void rebase() {
        basePosition = getCurrentPosition();
        baseRealtime = SystemClock.elapsedRealtime();
    }

    private void setState(int newState) {
        if (state == newState) return;
        boolean wasPlaying = isPlaying();
        rebase();
        state = newState;
        for (Listener l : listeners) l.onPlaybackStateChanged(newState);
        afterPlayingChange(wasPlaying);
    }

    private void afterPlayingChange(boolean wasPlaying) {
        boolean playing = isPlaying();
        if (playing != wasPlaying) {
            for (Listener l : listeners) l.onIsPlayingChanged(playing);
        }
        scheduleEndCheck();
    }

    private void scheduleEndCheck() {
        handler.removeCallbacks(endCheck);
        if (isPlaying() && duration != C.TIME_UNSET && speed > 0) {
            long left = duration - getCurrentPosition();
            handler.postDelayed(endCheck, Math.max(0, (long) Math.ceil(left / speed)));
        }
    }

    private void checkEnded() {
        if (isPlaying() && duration != C.TIME_UNSET && getCurrentPosition() >= duration) {
            setState(STATE_ENDED);
        } else {
            scheduleEndCheck();
        }
    }
}
