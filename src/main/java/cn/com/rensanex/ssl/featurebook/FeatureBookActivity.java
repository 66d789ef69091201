/*
 * Shows the feature-reporting screen by inflating its layout and placing a Fragment1 instance,
 * created with a "type" argument of 1, into the fl_content container.
 */
package cn.com.rensanex.ssl.featurebook;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.support.v4.app.Fragment;

import cn.com.rensanex.ssl.R;
import cn.com.rensanex.ssl.ui.BaseActivity;
import cn.com.rensanex.ssl.ui.government.Fragment1;

/**
 * 特色填报界面
 */
@SuppressLint("Recycle")
public class FeatureBookActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_feature_book);

        // Fragment.instantiate attaches this bundle as the fragment's arguments, so the fragment
        // reads "type" from there.
        Bundle bundle = new Bundle();
        bundle.putInt("type", 1);
        getSupportFragmentManager()
                .beginTransaction()
                .replace(R.id.fl_content, Fragment.instantiate(mAct, Fragment1.class.getName(), bundle))
                .commit();
    }
}
