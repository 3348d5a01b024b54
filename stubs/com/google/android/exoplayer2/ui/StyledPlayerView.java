// Stand-in for ExoPlayer 2.18's StyledPlayerView: a FrameLayout holding a TextureView (the
// surface_type=texture_view the app's layout asks for) and the player it was given.
package com.google.android.exoplayer2.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.TextureView;
import android.view.View;
import android.widget.FrameLayout;

import com.google.android.exoplayer2.Player;

public class StyledPlayerView extends FrameLayout {
    private final TextureView surfaceView;
    private Player player;
    private int resizeMode = AspectRatioFrameLayout.RESIZE_MODE_FIT;
    private boolean useArtwork = true;
    private boolean useController = true;

    public StyledPlayerView(Context context) {
        this(context, null);
    }

    public StyledPlayerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        surfaceView = new TextureView(context);
        addView(surfaceView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    public Player getPlayer() {
        return player;
    }

    public void setPlayer(Player player) {
        // Only stored, as are the resize, artwork and controller settings; ExoPlayer's view gives
        // the player its video surface and draws controls.
        this.player = player;
    }

    public View getVideoSurfaceView() {
        return surfaceView;
    }

    public void setResizeMode(int resizeMode) {
        this.resizeMode = resizeMode;
    }

    public void setUseArtwork(boolean useArtwork) {
        this.useArtwork = useArtwork;
    }

    public void setUseController(boolean useController) {
        this.useController = useController;
    }

    public void onPause() {
    }

    public void onResume() {
    }
}
