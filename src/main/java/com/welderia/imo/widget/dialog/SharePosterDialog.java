/*
 * Wraps a bottom-anchored dialog that shows poster images from the given list in a three-column
 * grid and offers a download button. The constructor only stores the context and list; build()
 * must run first, because it inflates the view, creates the Dialog and fills every view field that
 * setDownloadClickListener(), show() and dismiss() use. The highlighted poster is tracked in the
 * static field ShareActivity.dialogSelection, which is shared with that activity so it can read
 * which poster was picked.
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
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.welderia.imo.R;
import com.welderia.imo.activity.mine.ShareActivity;
import com.welderia.imo.adapter.mine.SharePosterAdapter;
import com.welderia.imo.helper.ClickThrottle;

import java.util.List;

/**
 * 分享海报弹框
 */

public class SharePosterDialog {

    private Context context;
    private Dialog dialog;
    private ImageView closeImage;
    private Button downloadButton;
    /**
     * Created in initRecyclerView(); the item click handler it installs keeps the selection state
     * in ShareActivity, not here.
     */
    private SharePosterAdapter adapter;
    private RecyclerView recyclerView;
    private RelativeLayout layoutBg;
    /**
     * Handed straight to the adapter as its data, so an empty list gives an empty grid.
     */
    private List<String> photos;

    public SharePosterDialog(Context context, List<String> photoList) {
        this.context = context;
        photos = photoList;
    }

    public SharePosterDialog build() {
        View view = LayoutInflater.from(context).inflate(R.layout.dialog_share_poster, null);

        layoutBg = view.findViewById(R.id.layout_bg_dialog);
        closeImage = view.findViewById(R.id.img_close_dialog);
        recyclerView = view.findViewById(R.id.recyclerView_dialog);
        downloadButton = view.findViewById(R.id.btn_download_dialog);

        // Runs before the Dialog exists, since it needs only the inflated recyclerView and the
        // context.
        initRecyclerView();

        //定义Dialog布局和参数
        dialog = new Dialog(context, R.style.BottomDialogStyle);
        dialog.setContentView(view);

        Window win = dialog.getWindow();
        win.setGravity(Gravity.BOTTOM);
        // The attributes object is changed in place: the window fills the screen width and takes
        // only the height its content needs.
        WindowManager.LayoutParams localLayoutParams = win.getAttributes();
        localLayoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        localLayoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT;

        closeImage.setOnClickListener(v -> onCloseClick(v));

        dialog.setCancelable(true);
        return this;
    }

    //取消dialog
    private void onCloseClick(View view) {
        dismiss();
    }

    //下载海报
    public SharePosterDialog setDownloadClickListener(View.OnClickListener listener) {
        // Must follow build(), because downloadButton is still null until then; the dialog stays
        // open after a click unless the listener dismisses it.
        downloadButton.setOnClickListener(listener);
        return this;
    }

    public void show() {
        dialog.show();
    }

    public void dismiss() {
        dialog.dismiss();
    }

    private void initRecyclerView() {
        adapter = new SharePosterAdapter();
        adapter.setOnItemClickListener((adapter, view, position) -> updateSelection(adapter, view, position));

        // Three columns, scrolling vertically, not reversed.
        recyclerView.setLayoutManager(new GridLayoutManager(context, 3, LinearLayoutManager.VERTICAL, false));
        recyclerView.setAdapter(adapter);
        // Binding lets getViewByPosition() in updateSelection() find the row views on screen.
        adapter.bindToRecyclerView(recyclerView);
        adapter.setNewData(photos);
    }

    /**
     * Moves the selected icon from the old position to the tapped one. With dialogSelection 0 and
     * a tap on item 2, item 2 gets the selected icon, item 0 gets the unselected icon, and
     * dialogSelection becomes 2.
     */
    private static void updateSelection(BaseQuickAdapter adapter, View view, int position) {
        // Taps that follow too soon after the last one are ignored, so the selection cannot
        // flicker back and forth.
        if (ClickThrottle.isFastClick()) {
            return;
        }
        if (ShareActivity.dialogSelection == position) {
            return;
        }
        ImageView selected = (ImageView) adapter.getViewByPosition(position, R.id.img_sel);
        // The view can be null when the row is not laid out; the icon is then skipped, but the new
        // position is still recorded below.
        if (selected != null) {
            selected.setImageResource(R.mipmap.img_share_selected);
        }
        ImageView lastSelected = (ImageView) adapter.getViewByPosition(ShareActivity.dialogSelection, R.id.img_sel);
        if (lastSelected != null) {
            lastSelected.setImageResource(R.mipmap.img_share_unselected);
        }
        // Stored last, so the lookup above still finds the row that was previously selected.
        ShareActivity.dialogSelection = position;
    }

}
