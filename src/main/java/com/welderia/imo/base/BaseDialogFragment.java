package com.welderia.imo.base;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.DialogFragment;

import butterknife.ButterKnife;

/**
 * A dialog fragment with its own theme and layout: the dialog takes getThemeRes, without a title,
 * and shows getLayoutRes with the ButterKnife views injected. The views stay injected after
 * onDestroyView, so subclasses may still reach them while they are dismissed.
 */
public abstract class BaseDialogFragment extends DialogFragment {

    protected abstract int getThemeRes();

    protected abstract int getLayoutRes();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The style must be set before onCreateDialog builds the dialog.
        setStyle(STYLE_NO_TITLE, getThemeRes());
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(getLayoutRes(), container, false);
        ButterKnife.inject(this, view);
        return view;
    }
}
