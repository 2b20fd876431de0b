/*
 * Shows a 300 dp tall bottom sheet listing PlatformEntity items in a RecyclerView and reports the
 * tapped item to an OnPlatformSelectedListener. The constructor holds the given list by reference,
 * and build() hands it to the adapter; build() must run before show() or dismiss(). A tap is
 * ignored when ClickThrottle reports a fast click or when the item is null. Otherwise the dialog
 * closes first, and then the listener, if one is set, receives the item.
 */
package com.welderia.imo.widget.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.welderia.imo.R;
import com.welderia.imo.adapter.trade.PlatformListAdapter;
import com.welderia.imo.entity.PlatformEntity;
import com.welderia.imo.helper.BasicHelper;
import com.welderia.imo.helper.ClickThrottle;

import java.util.List;

public class PlatformListDialog {
    private Dialog dialog;
    private RecyclerView recyclerView;
    private PlatformListAdapter adapter;

    private List<PlatformEntity> platforms;
    private OnPlatformSelectedListener listener;

    private Context context = null;

    public PlatformListDialog(Context context, List<PlatformEntity> exchangeList) {
        this.context = context;
        platforms = exchangeList;
    }

    public PlatformListDialog build() {
        LayoutInflater inflater = LayoutInflater.from(context);
        View oView = inflater.inflate(R.layout.dialog_ex_list, null);

        recyclerView = oView.findViewById(R.id.recyclerView_dialog);
        recyclerView.setLayoutManager(new LinearLayoutManager(context));
        adapter = new PlatformListAdapter();
        adapter.setOnItemClickListener(this::onItemClicked);
        recyclerView.setAdapter(adapter);

        // The data is set once here; this class does not push later changes in the list to the
        // adapter.
        adapter.setNewData(platforms);

        dialog = new Dialog(context, R.style.BottomDialogStyle);
        dialog.setContentView(oView);
        Window window = dialog.getWindow();
        window.setGravity(Gravity.BOTTOM);
        WindowManager.LayoutParams lp = window.getAttributes();
        lp.width = ViewGroup.LayoutParams.MATCH_PARENT;
        // The height is a fixed pixel value that BasicHelper.dip2px converts from 300 dp, while
        // the width spans the parent.
        lp.height = BasicHelper.dip2px(300f);

        dialog.setCancelable(true);
        return this;
    }

    private void onItemClicked(BaseQuickAdapter adapter, View view, int position) {
        // Taps that ClickThrottle flags as too fast are dropped before any data is read.
        if (ClickThrottle.isFastClick()) {
            return;
        }
        // The item is looked up by position in the adapter's data, which is the list given to the
        // constructor.
        PlatformEntity exchangeEntity = (PlatformEntity) adapter.getData().get(position);
        if (null == exchangeEntity) {
            return;
        }
        // Dismiss runs before the callback, so the sheet closes even when no listener is set.
        dismiss();
        if (null != listener) {
            listener.onPlatformSelected(exchangeEntity);
        }
    }

    public void show() {
        dialog.show();
    }

    public void dismiss() {
        dialog.dismiss();
    }

    public PlatformListDialog setOnPlatformSelectedListener(OnPlatformSelectedListener listener) {
        this.listener = listener;
        return this;
    }

    /**
     * Callback for a chosen item; it receives the same entity object that is held in the adapter's
     * data.
     */
    public interface OnPlatformSelectedListener {
        void onPlatformSelected(PlatformEntity exchangeEntity);
    }
}
