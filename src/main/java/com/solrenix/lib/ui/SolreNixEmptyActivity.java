/*
 * Shows a fixed layout whose arrow view runs the normal back handling, so this screen offers only
 * a way out. SolreNixHomeActivity opens it and then finishes itself when its home data request
 * reports a failure.
 */
package com.solrenix.lib.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.solrenix.lib.R;
import com.solrenix.lib_common_ui.BaseActivity;

public class SolreNixEmptyActivity extends BaseActivity {

    public static void startAction(Activity context) {
        Intent intent = new Intent(context, SolreNixEmptyActivity.class);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_empty_solrenix);

        findViewById(R.id.arrowView).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
    }
}
