/*
 * Binds the email-binding screen's three views to the activity's fields and routes clicks on the
 * back image and the confirm button into the activity's single click handler. Every lookup is
 * required, so ButterKnife fails with the given description if the layout lacks one of these ids.
 * inject has to run once the layout is in place, and reset clears the same three fields
 * afterwards.
 */
package com.welderia.imo.activity.mine;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;

import butterknife.ButterKnife;

import com.welderia.imo.R;

public class BindEmailActivity$$ViewInjector {
    public static void inject(ButterKnife.Finder finder, final com.welderia.imo.activity.mine.BindEmailActivity target, Object source) {
        View view = finder.findRequiredView(source, R.id.img_back_be, "field 'img_back' and method 'onViewClicked'");
        target.img_back = (ImageView) view;
        // Both clickable views use the same anonymous listener, which forwards to onViewClicked;
        // that method tells the two apart by view id.
        view.setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(
                            View v) {
                        target.onViewClicked(v);
                    }
                });
        target.edt_email = (EditText) finder.findRequiredView(source, R.id.edt_email_be, "field 'edt_email'");
        view = finder.findRequiredView(source, R.id.btn_confirm_be, "field 'btn_confirm' and method 'onViewClicked'");
        target.btn_confirm = (Button) view;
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
     * Only the field references are dropped here, and the click listeners set in inject stay
     * attached to the views.
     */
    public static void reset(com.welderia.imo.activity.mine.BindEmailActivity target) {
        target.img_back = null;
        target.edt_email = null;
        target.btn_confirm = null;
    }
}
