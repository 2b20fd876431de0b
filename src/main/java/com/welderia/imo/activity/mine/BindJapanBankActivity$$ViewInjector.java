/*
 * Looks up the nine views of the bank-account form and stores them into the activity's fields,
 * wiring only the save button's clicks into onViewClicked. Each lookup is required, so ButterKnife
 * fails with the field description when the layout lacks an id. reset clears the same nine fields
 * again.
 */
package com.welderia.imo.activity.mine;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.welderia.imo.R;
import com.welderia.imo.widget.MyToolBar;

public class BindJapanBankActivity$$ViewInjector {
    public static void inject(ButterKnife.Finder finder, final com.welderia.imo.activity.mine.BindJapanBankActivity target, Object source) {
        // The toolbar is only stored here; its back click is wired by the activity itself in
        // initToolBar.
        target.myToolBar = (MyToolBar) finder.findRequiredView(source, R.id.myToolBar_bj, "field 'myToolBar'");
        target.txt_hint = (TextView) finder.findRequiredView(source, R.id.txt_hint_bj, "field 'txt_hint'");
        target.edt_bank_name = (EditText) finder.findRequiredView(source, R.id.edt_bank_name_bj, "field 'edt_bank_name'");
        target.edt_subbranch_name = (EditText) finder.findRequiredView(source, R.id.edt_subbranch_name_bj, "field 'edt_subbranch_name'");
        target.edt_type = (EditText) finder.findRequiredView(source, R.id.edt_type_bj, "field 'edt_type'");
        target.edt_num = (EditText) finder.findRequiredView(source, R.id.edt_num_bj, "field 'edt_num'");
        target.edt_name = (EditText) finder.findRequiredView(source, R.id.edt_name_bj, "field 'edt_name'");
        target.edt_code = (EditText) finder.findRequiredView(source, R.id.edt_code_bj, "field 'edt_code'");
        // The save button is the one view here that gets a click listener, and it forwards to the
        // activity's onViewClicked.
        View view = finder.findRequiredView(source, R.id.btn_save_bj, "field 'btn_save' and method 'onViewClicked'");
        target.btn_save = (Button) view;
        view.setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(
                            View v) {
                        target.onViewClicked(v);
                    }
                });
    }

    /**
     * Only the field references are cleared, and the save button's listener remains on the view.
     */
    public static void reset(com.welderia.imo.activity.mine.BindJapanBankActivity target) {
        target.myToolBar = null;
        target.txt_hint = null;
        target.edt_bank_name = null;
        target.edt_subbranch_name = null;
        target.edt_type = null;
        target.edt_num = null;
        target.edt_name = null;
        target.edt_code = null;
        target.btn_save = null;
    }
}
