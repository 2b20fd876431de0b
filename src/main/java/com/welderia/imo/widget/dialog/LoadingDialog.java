/*
 * A DialogFragment that shows a spinning indicator with an optional message. newInstance() stores
 * the message and cancel flag in the arguments bundle, which the fragment framework keeps across
 * recreation. onCreateDialog reads the flag to block the back key when needed, and
 * onActivityCreated starts the indicator and shows or hides the message. The indicator is stopped
 * again in both onDismiss and onDestroyView.
 */
package com.welderia.imo.widget.dialog;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import butterknife.InjectView;

import com.wang.avi.AVLoadingIndicatorView;
import com.welderia.imo.R;
import com.welderia.imo.base.BaseDialogFragment;

public class LoadingDialog extends BaseDialogFragment {
    /**
     * Always build through this factory; the lifecycle methods call getArguments() and expect the
     * bundle to be set.
     */
    public static LoadingDialog newInstance(String msg, boolean cancelable) {
        Bundle args = new Bundle();
        args.putString("msg", msg);
        args.putBoolean("cancel", cancelable);
        LoadingDialog f = new LoadingDialog();
        f.setArguments(args);
        return f;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Dialog dialog = super.onCreateDialog(savedInstanceState);
        // The flag defaults to true when it is absent, so only an explicit false blocks the back
        // key.
        boolean cancelable = getArguments().getBoolean("cancel", true);
        if (!cancelable) {
            // Returning true consumes back-key events, including both key down and key up, so the
            // dialog ignores back. Other keys pass through to normal handling.
            dialog.setOnKeyListener((dialogInterface, i, keyEvent) -> {
                return isBackKey(dialogInterface, i, keyEvent);
            });
        }
        return dialog;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The indicator starts once the view exists; the hide calls below stop it again.
        avi.show();
        // A null or empty message hides the text view entirely instead of leaving a blank line.
        if (TextUtils.isEmpty(getArguments().getString("msg"))) {
            tvMsg.setVisibility(View.GONE);
        } else {
            tvMsg.setVisibility(View.VISIBLE);
            tvMsg.setText(getArguments().getString("msg"));
        }
    }

    @Override
    protected int getThemeRes() {
        return R.style.DialogTheme;
    }

    @Override
    protected int getLayoutRes() {
        return R.layout.layout_dialog_loading;
    }

    /**
     * Returns true for KEYCODE_BACK regardless of the action, and false for every other key.
     */
    private static boolean isBackKey(DialogInterface dialogInterface, int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            return true;
        }
        return false;
    }

    @InjectView(R.id.avi)
    AVLoadingIndicatorView avi;
    @InjectView(R.id.tv_msg)
    TextView tvMsg;

    @Override
    public void onDismiss(DialogInterface dialog) {
        // The indicator is hidden before the base class handles the dismissal.
        avi.hide();
        super.onDismiss(dialog);
    }

    @Override
    public void onDestroyView() {
        // The view can be destroyed without a dismissal, so the indicator is hidden here as well.
        super.onDestroyView();
        avi.hide();
    }
}
