/*
 * Binds BindCodeActivity's back icon, hint, code field, resend label and next button to its fields
 * by id. The back icon, the resend label and the next button each get a click listener that
 * forwards to onViewClicked. reset clears the same five fields.
 */
package com.welderia.imo.activity.mine;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.welderia.imo.R;

public class BindCodeActivity$$ViewInjector {
    public static void inject(ButterKnife.Finder finder, final BindCodeActivity target, Object source) {
        View view;
        // A required lookup: if the id is missing, injection fails with this description.
        view = finder.findRequiredView(source, R.id.img_back_bc, "field 'img_back' and method 'onViewClicked'");
        target.img_back = (ImageView) view;
        view.setOnClickListener(
                new View.OnClickListener() {
                    @Override public void onClick(
                            View v
                    ) {
                        target.onViewClicked(v);
                    }
                });
        // The hint and the code field have no handler and are only assigned.
        target.txt_hint = (TextView) finder.findRequiredView(source, R.id.txt_hint_bc, "field 'txt_hint'");
        target.edt_code = (EditText) finder.findRequiredView(source, R.id.edt_code_bc, "field 'edt_code'");
        view = finder.findRequiredView(source, R.id.txt_send_again_bc, "field 'txt_send_again' and method 'onViewClicked'");
        target.txt_send_again = (TextView) view;
        view.setOnClickListener(
                new View.OnClickListener() {
                    @Override public void onClick(
                            View v
                    ) {
                        target.onViewClicked(v);
                    }
                });
        // The next button shares onViewClicked with the other two views, which tells them apart by
        // id.
        view = finder.findRequiredView(source, R.id.btn_next_bc, "field 'btn_next' and method 'onViewClicked'");
        target.btn_next = (Button) view;
        view.setOnClickListener(
                new View.OnClickListener() {
                    @Override public void onClick(
                            View v
                    ) {
                        target.onViewClicked(v);
                    }
                });
    }

    /**
     * Nulls only the fields; the listeners remain on the views.
     */
    public static void reset(BindCodeActivity target) {
        target.img_back = null;
        target.txt_hint = null;
        target.edt_code = null;
        target.txt_send_again = null;
        target.btn_next = null;
    }
}
