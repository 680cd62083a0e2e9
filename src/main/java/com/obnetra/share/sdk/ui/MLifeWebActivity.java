/*
 * Shows a single TextView with the mlife_install string; the test expects a share to open it when
 * no app handles the mostone scheme.
 */
package com.obnetra.share.sdk.ui;

import android.app.Activity;
import android.os.Bundle;
import android.widget.TextView;

import com.ixmeria.lm.R;

/**
 * 默往未安装时的提示页
 */
public class MLifeWebActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        TextView text = new TextView(this);
        text.setText(R.string.mlife_install);
        setContentView(text);
    }
}
