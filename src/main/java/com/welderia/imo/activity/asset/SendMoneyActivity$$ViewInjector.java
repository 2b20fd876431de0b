/*
 * Binds SendMoneyActivity's view fields to the views with matching ids found through a ButterKnife
 * Finder. It also routes clicks on the address icon, the send-all text and the send button to the
 * activity's single onViewClicked handler. reset clears every field that inject set, so the
 * activity stops holding views.
 */
package com.welderia.imo.activity.asset;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.welderia.imo.R;
import com.welderia.imo.widget.MyToolBar;

public class SendMoneyActivity$$ViewInjector {
    /**
     * findRequiredView fails with the quoted description when an id is missing from source, so
     * every id here must exist in the layout. target is final so the anonymous listeners can call
     * back into it.
     */
    public static void inject(ButterKnife.Finder finder, final SendMoneyActivity target, Object source) {
        target.myToolBar = (MyToolBar) finder.findRequiredView(source, R.id.myToolBar_sm, "field 'myToolBar'");
        target.edt_addr = (EditText) finder.findRequiredView(source, R.id.edt_addr_sm, "field 'edt_addr'");
        // One local view is reused for the three clickable views: each is cast to its field type
        // and then given a listener.
        View view;
        view = finder.findRequiredView(source, R.id.img_address_sm, "field 'img_address' and method 'onViewClicked'");
        target.img_address = (ImageView) view;
        view.setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(
                            android.view.View p0
                    ) {
                        // All three listeners forward the clicked View itself, so onViewClicked
                        // tells them apart by its id.
                        target.onViewClicked(p0);
                    }
                });
        // Plain fields are cast straight from findRequiredView; a view of another type in the
        // layout would fail at this cast.
        target.txt_currency = (TextView) finder.findRequiredView(source, R.id.txt_currency_sm, "field 'txt_currency'");
        target.edt_currency = (EditText) finder.findRequiredView(source, R.id.edt_currency_sm, "field 'edt_currency'");
        target.edt_cash = (EditText) finder.findRequiredView(source, R.id.edt_cash_sm, "field 'edt_cash'");
        view = finder.findRequiredView(source, R.id.txt_send_all_sm, "field 'txt_send_all' and method 'onViewClicked'");
        target.txt_send_all = (TextView) view;
        view.setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(
                            android.view.View p0
                    ) {
                        target.onViewClicked(p0);
                    }
                });
        target.edt_note = (EditText) finder.findRequiredView(source, R.id.edt_note_sm, "field 'edt_note'");
        target.txt_fee = (TextView) finder.findRequiredView(source, R.id.txt_fee_sm, "field 'txt_fee'");
        view = finder.findRequiredView(source, R.id.btn_send_sm, "field 'btn_send' and method 'onViewClicked'");
        target.btn_send = (Button) view;
        view.setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(
                            android.view.View p0
                    ) {
                        target.onViewClicked(p0);
                    }
                });
        target.txt_rest = (TextView) finder.findRequiredView(source, R.id.txt_rest_sm, "field 'txt_rest'");
        target.txt_money_type = (TextView) finder.findRequiredView(source, R.id.txt_money_type_sm, "field 'txt_money_type'");
        target.txt_rest_unit = (TextView) finder.findRequiredView(source, R.id.txt_rest_unit_sm, "field 'txt_rest_unit'");
        target.txt_fee_rate = (TextView) finder.findRequiredView(source, R.id.txt_fee_rate_sm, "field 'txt_fee_rate'");
    }

    /**
     * Nulls the same fourteen fields inject assigned but leaves the click listeners set in inject
     * in place.
     */
    public static void reset(SendMoneyActivity target) {
        target.myToolBar = null;
        target.edt_addr = null;
        target.img_address = null;
        target.txt_currency = null;
        target.edt_currency = null;
        target.edt_cash = null;
        target.txt_send_all = null;
        target.edt_note = null;
        target.txt_fee = null;
        target.btn_send = null;
        target.txt_rest = null;
        target.txt_money_type = null;
        target.txt_rest_unit = null;
        target.txt_fee_rate = null;
    }
}
