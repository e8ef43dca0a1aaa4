// Stand-in for the game service's inbox of invitations: one button per invitation waiting for the
// player whose id comes in GameService.EXTRA_ID, labelled with the inviter's name; a tap returns
// that invitation's id in GameService.EXTRA_ID; leaving it any other way cancels.
package com.games.service;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

public class InboxActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LinearLayout layout = new LinearLayout(this);
        layout.setOrientation(LinearLayout.VERTICAL);
        for (final GameService.Invitation invitation : GameService.inbox(getIntent().getStringExtra(GameService.EXTRA_ID))) {
            Button button = new Button(this);
            button.setText(invitation.inviterName);
            button.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    setResult(RESULT_OK, new Intent().putExtra(GameService.EXTRA_ID, invitation.id));
                    finish();
                }
            });
            layout.addView(button);
        }
        setContentView(layout);
    }
}
