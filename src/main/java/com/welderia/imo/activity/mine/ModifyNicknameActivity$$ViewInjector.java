/*
 * Binds the toolbar, nickname field and submit button of the nickname screen onto a
 * ModifyNicknameActivity. It also makes a button click call the activity's onViewClicked. inject
 * does a required lookup for each id and casts the result onto the field. reset nulls the three
 * fields but leaves the click listener on the button.
 */
package com.welderia.imo.activity.mine;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import butterknife.ButterKnife;

import com.welderia.imo.R;
import com.welderia.imo.widget.MyToolBar;

public class ModifyNicknameActivity$$ViewInjector {
    public static void inject(ButterKnife.Finder finder, final com.welderia.imo.activity.mine.ModifyNicknameActivity target, Object source) {
        View view;
        view = finder.findRequiredView(source, R.id.myToolBar_mn, "field 'myToolBar'");
        target.myToolBar = (MyToolBar) view;
        view = finder.findRequiredView(source, R.id.edt_nickname_mn, "field 'edt_nickname'");
        target.edt_nickname = (EditText) view;
        // The lookup for the button also names the click method in its failure message, because
        // this view serves both bindings.
        view = finder.findRequiredView(source, R.id.btn_modify_mn, "field 'btn_modify' and method 'onViewClicked'");
        target.btn_modify = (Button) view;
        // The listener passes no view on to the activity; it just calls onViewClicked on the bound
        // target.
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View clicked) {
                target.onViewClicked();
            }
        });
    }

    public static void reset(com.welderia.imo.activity.mine.ModifyNicknameActivity target) {
        target.myToolBar = null;
        target.edt_nickname = null;
        target.btn_modify = null;
    }
}
