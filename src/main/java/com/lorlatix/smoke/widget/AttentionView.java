/*
 * A LinearLayout that inflates the chat fragment layout into itself and then runs xUtils view
 * injection on itself.
 */
package com.lorlatix.smoke.widget;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import com.lidroid.xutils.ViewUtils;
import com.lorlatix.buildworker.R;

public class AttentionView extends LinearLayout implements
        View.OnClickListener {

    public AttentionView(Activity context) {
        super(context);
        LayoutInflater.from(context).inflate(R.layout.fragment_chat, this);

        initUI();
    }


    private void initUI() {
        // Runs after inflation so that the injected views already exist in the hierarchy.
        ViewUtils.inject(this);
    }

    @Override
    public void onClick(View v) {


    }

}
