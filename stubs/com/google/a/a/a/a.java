// Stand-in for the game service's sign-in helper (its client library's obfuscated helper class):
// keeps whether this player is signed in and reports it to its listener, a() when signed in and
// b() when not, each time it is started. A sign-in the player asks for opens the service's
// sign-in screen (com.games.service.SignInActivity) for a result; RESULT_OK signs the player in
// under a new id of its own.
package com.google.a.a.a;

import android.app.Activity;
import android.content.Intent;

import com.games.service.SignInActivity;

public class a {
    public interface a_2 {
        void a();

        void b();
    }

    static final int SIGN_IN_REQUEST = 9001;
    private static int count;

    private final Activity activity;
    private a_2 listener;
    private String playerId;

    public a(Activity activity, int clients) {
        this.activity = activity;
    }

    /** Debug logging; the stand-in has none. */
    public void a(boolean debug) {
    }

    public void a(a_2 listener) {
        this.listener = listener;
    }

    /** On the activity's start. */
    public void a(Activity activity) {
        report();
    }

    /** On the activity's stop. */
    public void d() {
    }

    public void a(int request, int response, Intent data) {
        if (request != SIGN_IN_REQUEST) return;
        if (response == Activity.RESULT_OK) playerId = "player" + (++count);
        report();
    }

    private void report() {
        if (playerId != null) listener.a();
        else listener.b();
    }

    public boolean isSignedIn() {
        return playerId != null;
    }

    public void beginUserInitiatedSignIn() {
        activity.startActivityForResult(new Intent(activity, SignInActivity.class), SIGN_IN_REQUEST);
    }

    public String getPlayerId() {
        return playerId;
    }
}
