/*
 * Binds SetLanguageActivity's toolbar and language list to their layout ids; reset nulls both
 * fields again.
 */
package com.welderia.imo.activity.setting;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.ButterKnife;

import com.welderia.imo.R;
import com.welderia.imo.widget.MyToolBar;

/**
 * @Description: 注入器
 */
public class SetLanguageActivity$$ViewInjector {
    /**
     * A missing id makes findRequiredView fail with the quoted field name, so both views must be
     * in the layout.
     */
    public static void inject(ButterKnife.Finder finder, final SetLanguageActivity target, Object source) {
        target.myToolBar = (MyToolBar) finder.findRequiredView(source, R.id.myToolBar_sl, "field 'myToolBar'");
        target.recyclerView = (RecyclerView) finder.findRequiredView(source, R.id.recyclerView_sl, "field 'recyclerView'");
    }

    public static void reset(SetLanguageActivity target) {
        target.myToolBar = null;
        target.recyclerView = null;
    }
}
