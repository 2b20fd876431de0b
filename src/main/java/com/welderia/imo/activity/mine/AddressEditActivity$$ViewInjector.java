/*
 * Binds the address editor's views by id and routes clicks from seven of them (copy, add, reduce,
 * scan, delete, name row and description row) to AddressEditActivity.onViewClicked, which picks
 * the action by the clicked view's id. Each view comes from findRequiredView, so a layout without
 * any listed id fails injection with that field's description. reset later nulls all fifteen
 * fields.
 */
package com.welderia.imo.activity.mine;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.welderia.imo.R;
import com.welderia.imo.widget.MyToolBar;

public class AddressEditActivity$$ViewInjector {
    /**
     * The toolbar, text fields, address text and layout containers are bound as plain fields; only
     * the views described with "and method 'onViewClicked'" also get a listener.
     */
    public static void inject(ButterKnife.Finder finder, final AddressEditActivity target, Object source) {
        target.myToolBar = (MyToolBar) finder.findRequiredView(source, R.id.myToolBar_ae, "field 'myToolBar'");
        target.edt_name = (EditText) finder.findRequiredView(source, R.id.edt_name_ae, "field 'edt_name'");
        target.edt_desc = (EditText) finder.findRequiredView(source, R.id.edt_desc_ae, "field 'edt_desc'");
        // One local is reused for each clickable view, so the same instance is both cast into its
        // field and given a listener.
        View view;
        view = finder.findRequiredView(source, R.id.img_copy_ae, "field 'img_copy' and method 'onViewClicked'");
        target.img_copy = (ImageView) view;
        // Each listener is an anonymous class that closes over the final target and passes the
        // clicked view on unchanged.
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(android.view.View clicked) {
                target.onViewClicked(clicked);
            }
        });
        target.txt_address = (TextView) finder.findRequiredView(source, R.id.txt_address_ae, "field 'txt_address'");
        target.layout_copy = (LinearLayout) finder.findRequiredView(source, R.id.layout_copy_ae, "field 'layout_copy'");
        // The add row and the reduce icon together toggle the address editor: in the activity,
        // tapping the add row hides it and shows the editor, and tapping the reduce icon does the
        // reverse.
        view = finder.findRequiredView(source, R.id.layout_add_ae, "field 'layout_add' and method 'onViewClicked'");
        target.layout_add = (LinearLayout) view;
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(android.view.View clicked) {
                target.onViewClicked(clicked);
            }
        });
        view = finder.findRequiredView(source, R.id.img_reduce_ae, "field 'img_reduce' and method 'onViewClicked'");
        target.img_reduce = (ImageView) view;
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(android.view.View clicked) {
                target.onViewClicked(clicked);
            }
        });
        target.edt_address = (EditText) finder.findRequiredView(source, R.id.edt_address_ae, "field 'edt_address'");
        // The scan icon leads to a camera permission request and then to a QR scan in the
        // activity.
        view = finder.findRequiredView(source, R.id.img_scan_ae, "field 'img_scan' and method 'onViewClicked'");
        target.img_scan = (ImageView) view;
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(android.view.View clicked) {
                target.onViewClicked(clicked);
            }
        });
        target.layout_operate = (LinearLayout) finder.findRequiredView(source, R.id.layout_operate_ae, "field 'layout_operate'");
        target.layout_edit = (LinearLayout) finder.findRequiredView(source, R.id.layout_edit_ae, "field 'layout_edit'");
        // Delete only opens a confirmation here; the list changes only after the dialog is
        // confirmed.
        view = finder.findRequiredView(source, R.id.txt_del_ae, "field 'txt_del' and method 'onViewClicked'");
        target.txt_del = (TextView) view;
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(android.view.View clicked) {
                target.onViewClicked(clicked);
            }
        });
        // The name and description rows forward taps so that a tap anywhere on a row focuses its
        // text field.
        view = finder.findRequiredView(source, R.id.layout_name_ae, "field 'layout_name' and method 'onViewClicked'");
        target.layout_name = (LinearLayout) view;
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(android.view.View clicked) {
                target.onViewClicked(clicked);
            }
        });
        view = finder.findRequiredView(source, R.id.layout_desc_ae, "field 'layout_desc' and method 'onViewClicked'");
        target.layout_desc = (LinearLayout) view;
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(android.view.View clicked) {
                target.onViewClicked(clicked);
            }
        });
    }

    /**
     * Clears every field that inject set, including the clickable ones; the listeners remain
     * attached to the views themselves.
     */
    public static void reset(AddressEditActivity target) {
        target.myToolBar = null;
        target.edt_name = null;
        target.edt_desc = null;
        target.img_copy = null;
        target.txt_address = null;
        target.layout_copy = null;
        target.layout_add = null;
        target.img_reduce = null;
        target.edt_address = null;
        target.img_scan = null;
        target.layout_operate = null;
        target.layout_edit = null;
        target.txt_del = null;
        target.layout_name = null;
        target.layout_desc = null;
    }
}
