/* Stands in for the app's renamed copy of JieCaoVideoPlayer's JCVideoPlayerStandard, a thin class
 * over the served fm.jiecao:jiecaovideoplayer 5.5.4. The served library ends a playback
 * (onCompletion, also run for the previous player when a new one starts) through the old support
 * library's AppCompatActivity, which an AndroidX app such as this one doesn't have (a build would
 * have rewritten it to AndroidX's): this class ends it the same way through the player's own
 * activity. */
package fm.jiecao.magimagicjcvideoplayer_lib;

import android.content.Context;
import android.media.AudioManager;
import android.util.AttributeSet;
import android.util.Log;
import android.view.ViewGroup;
import android.view.WindowManager;

import fm.jiecao.jcvideoplayer_lib.JCMediaManager;
import fm.jiecao.jcvideoplayer_lib.JCUtils;
import fm.jiecao.jcvideoplayer_lib.JCVideoPlayerStandard;

public class magiMagicJCVideoPlayerStandard extends JCVideoPlayerStandard {
    public magiMagicJCVideoPlayerStandard(Context context) {
        super(context);
    }

    public magiMagicJCVideoPlayerStandard(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void onCompletion() {
        Log.i(TAG, "onCompletion  [" + hashCode() + "] ");
        if (currentState == CURRENT_STATE_PLAYING || currentState == CURRENT_STATE_PAUSE) {
            JCUtils.saveProgress(getContext(), url, getCurrentPositionWhenPlaying());
        }
        cancelProgressTimer();
        setUiWitStateAndScreen(CURRENT_STATE_NORMAL);
        textureViewContainer.removeView(JCMediaManager.textureView);
        JCMediaManager.instance().currentVideoWidth = 0;
        JCMediaManager.instance().currentVideoHeight = 0;
        ((AudioManager) getContext().getSystemService(Context.AUDIO_SERVICE)).abandonAudioFocus(onAudioFocusChangeListener);
        JCUtils.scanForActivity(getContext()).getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        // The fullscreen and tiny copies of the player, if any, leave the activity's content.
        ViewGroup content = JCUtils.scanForActivity(getContext()).findViewById(android.R.id.content);
        content.removeView(content.findViewById(FULLSCREEN_ID));
        content.removeView(content.findViewById(TINY_ID));
        JCUtils.scanForActivity(getContext()).setRequestedOrientation(NORMAL_ORIENTATION);
        JCMediaManager.savedSurfaceTexture = null;
        cancelDismissControlViewTimer();
    }
}
