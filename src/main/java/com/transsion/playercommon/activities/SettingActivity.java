/*
 * Settings screen that hosts the download settings fragment in a window anchored to the end edge.
 * When launched with a web start URL, it hands that URL straight back as its result.
 */
package com.transsion.playercommon.activities;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;

import androidx.annotation.Nullable;

import app.res.LayoutRes2;
import app.ui.DownloadSettingFragment;
import app.util3.FragmentsUtils;

import com.transsion.utils.BaseConstant;

public class SettingActivity extends BaseActivity {
    @Override
    public void onScreenTypeChanged(BaseConstant.SCREEN_TYPE screenType) {
        // Sizing is reapplied with the same arguments as onCreate whenever the screen type
        // changes.
        setWindowWidthByOrientation(1.0f, 0.7f, 0.82f, Gravity.END);
        super.onScreenTypeChanged(screenType);

    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(LayoutRes2.activity_container);
        loadSettingFragment();
        setWindowWidthByOrientation(1.0f, 0.7f, 0.82f, Gravity.END);


    }

    public void loadSettingFragment() {
        Bundle bundle = new Bundle();
        String from = null;
        if (getIntent() != null) {
            from = getIntent().getStringExtra("from");
            String startUrl = getIntent().getStringExtra("web_start_url");
            // A non-empty URL is set as the result under code 1243 right away, so the caller
            // receives it whenever this activity finishes.
            if (!TextUtils.isEmpty(startUrl)) {
                Intent intent = new Intent();
                intent.putExtra("web_start_url", startUrl);
                setResult(1243, intent);
            }
        }
        // from stays null when the intent lacks the extra or there is no intent.
        bundle.putString("from", from);
        FragmentsUtils.replaceContentFragment(this, DownloadSettingFragment.newInstance(bundle).withActivity(this), false);
    }
}
