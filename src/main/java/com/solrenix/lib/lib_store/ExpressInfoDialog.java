/*
 * Builds the whole dialog in its constructor. It sets the layout, fills the carrier name, number
 * and logo, and lists the steps with ExpressInfoAdapter in the order given; the close text
 * dismisses it.
 */
package com.solrenix.lib.lib_store;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.solrenix.lib.R;
import com.solrenix.lib.lib_base.ImageLoaderManager;
import com.solrenix.lib.lib_store.adapter.ExpressInfoAdapter;
import com.solrenix.lib.lib_store.bean.ExpressInfoDetails;

import java.util.ArrayList;

/**
 * A parcel's trace: the carrier's logo and name, the tracking number and its steps, newest first.
 */
public class ExpressInfoDialog extends Dialog {

    /**
     * Views are bound in the constructor, so calling show right after is enough; themeResId is
     * passed straight to Dialog.
     */
    public ExpressInfoDialog(Context context, String name, String pic, String number, ArrayList<ExpressInfoDetails> list, int themeResId) {
        super(context, themeResId);
        setContentView(R.layout.dialog_express_info);
        ((TextView) findViewById(R.id.tv_express_name)).setText(name);
        ((TextView) findViewById(R.id.tv_express_number)).setText("运单编号：" + number);
        ImageLoaderManager.getInstance().displayImageForView((ImageView) findViewById(R.id.iv_express_pic), pic);
        RecyclerView recyclerView = findViewById(R.id.recyclerView);
        recyclerView.setLayoutManager(new LinearLayoutManager(context));
        recyclerView.setAdapter(new ExpressInfoAdapter(context, list));
        findViewById(R.id.tv_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }
}
