package com.plengi.app;

import android.app.AlertDialog;
import android.os.Bundle;

import com.lge.lgemembership.R;

import guide.DismissAndFinishListener;
import guide.GuideActivity;

/** The notification-settings guide, shown over the settings screen it opened. */
public class GuideDialogActivity extends GuideActivity {
    public AlertDialog dialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        dialog = new AlertDialog.Builder(this).setView(R.layout.placeengine_guide_dialog).show();
        dialog.findViewById(R.id.placeengine_guide_ok).setOnClickListener(new DismissAndFinishListener(this, dialog));
    }
}
