/*
 * Presents a list of ExEntity items in a bottom-anchored dialog and reports the one the user taps.
 * build binds the list passed to the constructor to an ExListAdapter inside a RecyclerView and
 * creates the Dialog, so it must run before show and dismiss. A tap closes the dialog and then
 * hands the item to the optional ItemSelectListener.
 */
package com.welderia.imo.widget.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.welderia.imo.R;
import com.welderia.imo.adapter.trade.ExListAdapter;
import com.welderia.imo.entity.ExEntity;
import com.welderia.imo.helper.BasicHelper;
import com.welderia.imo.helper.ClickThrottle;

import java.util.List;

public class ExListDialog {


    private Context context;
    private Dialog dialog;

    private List<ExEntity> data;
    private RecyclerView recyclerView;
    private ExListAdapter adapter;
    private ItemSelectListener listener;

    public interface ItemSelectListener {
        void onItemSelected(ExEntity payment);
    }

    public ExListDialog(Context context, List<ExEntity> data) {
        this.context = context;
        this.data = data;
    }

    public ExListDialog build() {
        View view = LayoutInflater.from(context).inflate(R.layout.dialog_ex_list, null);
        recyclerView = view.findViewById(R.id.recyclerView_dialog);

        LinearLayoutManager layoutManager = new LinearLayoutManager(context);
        recyclerView.setLayoutManager(layoutManager);
        adapter = new ExListAdapter();
        adapter.setOnItemClickListener(this::onItemClicked);
        recyclerView.setAdapter(adapter);

        adapter.setNewData(data);

        dialog = new Dialog(context, R.style.BottomDialogStyle);
        dialog.setContentView(view);
        Window window = dialog.getWindow();
        // The window is pinned to the bottom, spans the full width and has a fixed height of 300
        // dp converted to pixels, whatever the number of items.
        window.setGravity(Gravity.BOTTOM);
        WindowManager.LayoutParams lp = window.getAttributes();
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        lp.height = BasicHelper.dip2px(300);
        dialog.setCancelable(true);

        return this;
    }

    private void onItemClicked(BaseQuickAdapter adapter, View view, int position) {
        // Taps that ClickThrottle.isFastClick reports as too fast are ignored before any item is
        // read.
        if (ClickThrottle.isFastClick()) return;

        ExEntity ex = (ExEntity) adapter.getData().get(position);
        // A null item is ignored and leaves the dialog open. Otherwise the dialog is dismissed
        // before the listener runs, and with no listener set the tap only closes it.
        if (ex != null) {
            dismiss();
            if (listener != null) listener.onItemSelected(ex);
        }
    }

    public void show() {
        dialog.show();
    }

    public void dismiss() {
        dialog.dismiss();
    }

    public ExListDialog setListener(ItemSelectListener listener) {
        this.listener = listener;
        return this;
    }
}
