package com.solrenix.lib.lib_enterprise;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.Window;

import com.solrenix.lib.R;
import com.solrenix.lib_common_ui.BaseActivity;

/**
 * 企业中心首页（solrenix://ZQ_HomeVC）：承载会员专区页
 */
public class SolreNixEnterpriseActivity extends BaseActivity {

    private MemberAreaFragment mFragment;

    public static void startAction(Activity activity) {
        activity.startActivity(new Intent(activity, SolreNixEnterpriseActivity.class));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_solrenix_enterprise);
        mFragment = MemberAreaFragment.getInstance("");
        getSupportFragmentManager().beginTransaction().replace(R.id.fl_content, mFragment).commit();
    }

    /**
     * The day study is started from this activity (MemberAreaFragment passes getActivity()), so its
     * result arrives here and is handed to the fragment, which updates the course counts.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        mFragment.onActivityResult(requestCode, resultCode, data);
    }
}
