/*
 * View contract a request flow drives for progress, errors and closing.
 */
package com.welderia.imo.callback;

public interface LoadingView {

    //是否正在显示Loading
    void setLoading(boolean isLoading);

    //显示错误提示
    void showError(String error);

    void hideKeyboard();

    void dismiss();
}
