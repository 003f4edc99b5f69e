/*
 * Home menu. One button starts LeadsActivity, and two start the same leaderboard activity, which
 * tells them apart only by the LEADERBOARD_TYPE extra.
 */
package com.melsalia.leadapphge;

import android.content.Intent;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

/**
 * Opens the leads screen and the two leaderboards.
 */
public class HomeActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_home);
        findViewById(R.id.btn_leads).setOnClickListener(v -> startActivity(new Intent(this, LeadsActivity.class)));
        findViewById(R.id.btn_stdl_leaderboard).setOnClickListener(v -> openLeaderboard("STDL_LEADERBOARD"));
        findViewById(R.id.btn_demo_leaderboard).setOnClickListener(v -> openLeaderboard("DEMO_LEADERBOARD"));
    }

    /**
     * Both leaderboards share one activity. Only this extra, STDL_LEADERBOARD or DEMO_LEADERBOARD,
     * decides which one it shows.
     */
    private void openLeaderboard(String type) {
        startActivity(new Intent(this, LeaderBoardActivityKt.class).putExtra("LEADERBOARD_TYPE", type));
    }
}
