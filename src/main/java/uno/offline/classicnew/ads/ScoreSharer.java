package uno.offline.classicnew.ads;

import android.app.Activity;

/**
 * Receives the launcher's permission results. Nothing in the game asks to share a score, so no
 * result has anything to do.
 */
public class ScoreSharer {
    public ScoreSharer(Activity activity) {
    }

    public void onPermissionResult(int requestCode, String[] permissions, int[] grantResults) {
    }
}
