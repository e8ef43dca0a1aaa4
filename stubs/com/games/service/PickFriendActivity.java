// Stand-in for the game service's screen for picking a friend to invite: the friend's game id is
// typed in and OK returns it in GameService.EXTRA_ID; leaving it any other way cancels.
package com.games.service;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;

public class PickFriendActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LinearLayout layout = new LinearLayout(this);
        final EditText friendId = new EditText(this);
        Button ok = new Button(this);
        ok.setText("OK");
        ok.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                setResult(RESULT_OK, new Intent().putExtra(GameService.EXTRA_ID, friendId.getText().toString()));
                finish();
            }
        });
        layout.addView(friendId);
        layout.addView(ok);
        setContentView(layout);
    }
}
