/*
 * Starts the libGDX game inside an Android activity and connects the platform side to it. onCreate
 * builds signInHelper, an AdManager tied to a RelativeLayout and a ScoreSharer, and hands all
 * three to a MultiplayerController. That controller goes to UnoGame before the game view is
 * created and placed in the layout. Later lifecycle events pass through to the same objects:
 * activity results to signInHelper and the controller, permission results to the controller's
 * scoreSharer, and start and stop to both signInHelper and the controller.
 */
package uno.offline.classicnew;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;

import com.badlogic.gdx.backends.android.AndroidApplication;
import com.badlogic.gdx.backends.android.AndroidApplicationConfiguration;
import com.google.a.a.a.a;
import com.google.android.gms.ads.MobileAds;

import uno.offline.classicnew.ads.AdManager;
import uno.offline.classicnew.ads.MultiplayerController;
import uno.offline.classicnew.ads.ScoreSharer;

public class AndroidLauncher extends AndroidApplication implements a.a_2 {
        MultiplayerController controller;

    private a signInHelper;
    public UnoGame game;

    @Override
    public void a() {
        controller.showAds();
    }

    @Override
    public void b() {
        controller.hideAds();
    }

    @Override
    public void onActivityResult(int request, int response, Intent data) {
        super.onActivityResult(request, response, data);
        // Every result goes to the sign-in helper and then to the controller, after the superclass has
        // handled it; nothing is filtered by request code here.
        signInHelper.a(request, response, data);
        controller.handleActivityResult(request, response, data);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

            // Initialize the sign-in helper
        if (signInHelper == null) {
                signInHelper = new a(this, 1);
                signInHelper.a(true); }

        signInHelper.a((a.a_2) this);

        // Start game view
        RelativeLayout layout = new RelativeLayout(this);
        AndroidApplicationConfiguration config = new AndroidApplicationConfiguration();
        config.useAccelerometer = false;
        config.useCompass = false;


        // The layout given to AdManager is the same one that later receives the game view and
        // becomes the content view.
        AdManager adManager = new AdManager(layout,this);
        ScoreSharer scoreSharer = new ScoreSharer(this);
        controller = new MultiplayerController(this,signInHelper,adManager,scoreSharer);
        // UnoGame takes the controller as its platform services, so the controller must be built
        // first.
        game = new UnoGame(controller);
        MobileAds.initialize(
                this, getString(R.string.admob_app_id));
        View gameView= initializeForView(game,config);
        layout.addView(gameView);
        // Ads are loaded only after the game view is in the layout and before the layout is shown.
        adManager.loadAds();
        setContentView(layout);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode,
                                           String permissions[], int[] grantResults) {
        if (controller.scoreSharer != null) {
                controller.scoreSharer.onPermissionResult(requestCode, permissions, grantResults); }
    }

    @Override
    public void onStart() {
        super.onStart();
        // signInHelper is started before the controller; onStop stops them in the same order.
        signInHelper.a((Activity) this);
        controller.start();
    }

    @Override
    public void onStop() {
        super.onStop();
        signInHelper.d();
        controller.stop();
    }

}
