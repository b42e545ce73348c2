/*
 * Shows a one-second fade-in splash, then opens MainActivity and finishes itself. If the launch
 * intent carries a data URI, its authority and each of its query parameters are copied into
 * UserData.enterParams before the animation starts, with the authority stored under the key
 * "host".
 */
package com.quaririo.loap;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.RelativeLayout;

import java.util.HashMap;
import java.util.Set;

public class SplashActivity extends Activity {

    private RelativeLayout rlSplash;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash);
        rlSplash = this.findViewById(R.id.rl_splash);
        Intent intent = getIntent();

        if (intent != null) {
            Uri uri = intent.getData();
            if (uri != null) {
                Log.d("SplashActivity", uri.getAuthority());
                Set<String> s = uri.getQueryParameterNames();
                UserData.getInstance().enterParams = new HashMap<String, String>();
                UserData.getInstance().enterParams.put("host", uri.getAuthority());
                for (String item : s) {
                    UserData.getInstance().enterParams.put(item, uri.getQueryParameter(item));
                }
            }
        }
        startAnim();
    }

    private void startAnim() {
        AlphaAnimation alphaAnimation = new AlphaAnimation(0f, 1f);
        alphaAnimation.setDuration(1000);
        // setFillAfter keeps the view fully opaque once the fade ends instead of snapping back.
        alphaAnimation.setFillAfter(true);
        alphaAnimation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                //界面跳转
                jumpNextPage();
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
        rlSplash.startAnimation(alphaAnimation);
    }

    private void jumpNextPage() {
        // Finishing removes the splash from the back stack, so Back from MainActivity does not
        // return here.
        startActivity(new Intent(this, MainActivity.class));
        finish();
    }
}
