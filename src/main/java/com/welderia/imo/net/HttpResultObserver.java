/*
 * Observes responses wrapped in HttpResult and turns server status codes into toasts, session
 * handling and success callbacks. Transport errors arrive in onError and go through
 * BaseCallback.handleError, which calls onFail here, so each mapped failure ends as a toast.
 * Responses arrive in onNext, which needs a live Activity context, runs the onCallback hook, and
 * then sorts the code into silent success, session loss (101 to 104) or other errors shown by
 * message. Unless the context is unavailable or the response is null, onNext ends in exactly one
 * onSuccess call, so subclasses also see error codes there.
 */
package com.welderia.imo.net;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.welderia.imo.R;
import com.welderia.imo.activity.login.LoginActivity;
import com.welderia.imo.entity.HttpResult;
import com.welderia.imo.helper.AppConstants;
import com.welderia.imo.helper.PreferenceStore;
import com.welderia.library.ui2.ToastHelper;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

/**
 * Subclasses provide onSuccess. T is expected to be an HttpResult; a response of any other type
 * skips the code handling and goes straight to onSuccess.
 */
public abstract class HttpResultObserver<T> extends BaseCallback<T> implements Observer<T> {
    /**
     * The same Context that BaseCallback holds, used here for strings, toasts and starting the
     * login screen.
     */
    private Context context;

    public HttpResultObserver(Context context){
        super(context);
        this.context=context;
    }
    /**
     * The Disposable is not stored, so this observer keeps no handle with which to cancel the
     * request.
     */
    @Override
    public void onSubscribe(Disposable d) {

    }
    @Override
    public void onError(Throwable e) {
        // An error whose message is "ok" in any letter case is dropped without onFail. A null or
        // empty message skips this test and goes on to handleError.
        if(!TextUtils.isEmpty(e.getMessage()) && e.getMessage().toLowerCase().equals("ok")){
           return ;
        }
        // All other errors, including exceptions without a message, are mapped to a code and text
        // by handleError. handleError does nothing unless the context is a live Activity.
        handleError(e);
    }

    @Override
    public void onFail(int code, String msg) {
        // This is the final step for transport errors from handleError. The code is ignored and
        // only msg is shown, so for an HTTP 500 the toast text is a single space.
        ToastHelper.INSTANCE.showToast(context,msg);
    }

    @Override
    public void onComplete() {
    }

    @Override
    public void onNext(T dataResponse) {
        // Results for a finishing Activity or a non-Activity context are discarded, so neither
        // onSuccess nor any toast happens.
        if(!checkContextAvailable()){
            return ;
        }
        // onCallback runs before the response is examined, including for null responses and error
        // codes.
        onCallback();
        //请求有数据
        if(dataResponse!=null){
            //请求成功
                try{
                // Codes 0 and 40111 get no message and fall through to the onSuccess call after
                // the try block. These casts throw ClassCastException when T is not an HttpResult.
                if(((HttpResult)dataResponse).getCode()==0 || ((HttpResult)dataResponse).getCode()==40111 ){
                }else if( ((HttpResult) dataResponse).getCode() >= 101 && ((HttpResult)dataResponse).getCode() <=104 ) {

                    // Session-loss codes 101 to 104 pick their matching text; for example, 103
                    // gives account_invalid.
                    String message="";
                    switch (((HttpResult) dataResponse).getCode()) {
                        case 101:
                            message = context.getString(R.string.user_not_login);
                            break;
                        case 102:
                            message = context.getString(R.string.user_disabled);
                            break;
                        case 103 :
                            message = context.getString(R.string.account_invalid);
                            break;
                        case 104:
                            message = context.getString(R.string.account_auth_exp);
                            break;

                        default:
                            message = ((HttpResult) dataResponse).getMsg();
                            break;
                    }
                    // Login data is cleared before onSuccess runs, so onSuccess already sees the
                    // cleared state.
                    PreferenceStore.clearLoginInfo();
                    ToastHelper.INSTANCE.showToast(context,message);
                    // onSuccess is still invoked for a session-loss code, so subclasses must check
                    // the code rather than treat this call as success.
                    onSuccess(getContext().getString(R.string.request_ok), dataResponse);
                    if (AppConstants.loginPromptEnabled) {//加一个标记，只弹出一次登录提示
                        // Because the flag is cleared before launching, later 101 to 104 responses
                        // still clear data and show a toast. They open no further login screen
                        // until something sets the flag back to true.
                        AppConstants.loginPromptEnabled = false;
                        Intent loginIntent = new Intent(context, LoginActivity.class);
                        // NEW_TASK lets the login screen start from this Context whether or not it
                        // is an Activity.
                        loginIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        context.startActivity(loginIntent);
                    }
                    // Returning here skips the general toast and the shared onSuccess call below,
                    // so session-loss codes produce exactly one toast and one onSuccess.
                    return;
                }else {
                    // Remaining codes take a message from one of two tables and are then passed on
                    // to onSuccess as well.
                    String message="";
                    // Codes below 10000, negatives included, use the first table; for example, 109
                    // gives login_pwd_error. All others use the second table; for example, 40013
                    // gives request_so_many_times.
                    if(((HttpResult)dataResponse).getCode()<10000){
                        // For example, 400 maps to param_error and 503 maps to server_not_open.
                        switch (((HttpResult)dataResponse).getCode()){
                            case 400:
                                message=context.getString(R.string.param_error);
                                break;
                            case 403:
                                message=context.getString(R.string.request_be_refused);
                                break;
                            case 503:
                                message=context.getString(R.string.server_not_open);
                                break;
                            case 404:
                                message=context.getString(R.string.nothing);
                                break;
                            case 105:
                                message=context.getString(R.string.code_error);
                                break;
                            case 106:
                                message=context.getString(R.string.account_not_active);
                                break;
                            case 107:
                                message=context.getString(R.string.account_not_exist);
                                break;
                            case 108:
                                message=context.getString(R.string.account_have_existed);
                                break;
                            case 109:
                               message=context.getString(R.string.login_pwd_error);
                                break;
                             case 110:
                                  message=context.getString(R.string.login_pwd_weak);
                                break;
                            case 111:
                                 message=context.getString(R.string.invite_code_error);
                                break;
                            case 112:
                                message=context.getString(R.string.system_updating);
                                break;
                            case 113:
                                message=context.getString(R.string.account_not_id_auth);
                                break;
                            case 114:
                                message=context.getString(R.string.pwd_modify_failed);
                                break;
                            case 115:
                                message=context.getString(R.string.account_bind_failed);
                                break;
                            case 116:
                                message=context.getString(R.string.havent_set_pay_pwd);
                                break;
                            case 117:
                                message=context.getString(R.string.pay_pwd_error);
                                break;
                            case 118:
                                message=context.getString(R.string.account_format_error);
                                break;
                            case 119:
                                message=context.getString(R.string.google_auth_code_error);
                                break;
                            case 120:
                                message=context.getString(R.string.email_is_banned);
                                break;
                            // Unlisted codes show the server's own text from getMsg.
                            default:
                                message=((HttpResult)dataResponse).getMsg();
                                break;
                        }
                    }else {
                        // Several entries use resource names that follow the code; for example,
                        // 40302 maps to msg40302.
                        switch (((HttpResult)dataResponse).getCode()){
                            case 40013:
                                message=context.getString(R.string.request_so_many_times);
                                break;
                            case 40010:
                                message=context.getString(R.string.safe_request_error);
                                break;
                            case 50400:
                                message=context.getString(R.string.code_send_failed);
                                break;
                            case 50051:
                                message=context.getString(R.string.auth_server_error);
                                break;
                            case 40050:
                                message=context.getString(R.string.file_upload_error);
                                break;
                            case 40051:
                                message=context.getString(R.string.file_size_over_limit);
                                break;
                            case 40052:
                                message=context.getString(R.string.file_type_not_allowed);
                                break;
                            case 40100:
                                message=context.getString(R.string.asset_stoped_receive);
                                break;
                            case 40101:
                                message=context.getString(R.string.asset_stoped_send);
                                break;
                            case 40102:
                                message=context.getString(R.string.asset_cant_send_to_self);
                                break;
                            case 40103:
                                message=context.getString(R.string.asset_receive_addr_illegal);
                                break;
                            case 40110:
                                message=context.getString(R.string.asset_rest_is_not_enough);
                                break;
                            case 40112:
                                message=context.getString(R.string.msg40112);
                                break;
                            case 40113:
                                message=context.getString(R.string.msg40113);
                                break;
                            case 40114:
                                message=context.getString(R.string.tag_memo_cant_be_null);
                                break;
                            case 40150:
                                message=context.getString(R.string.asset_duijie);
                                break;
                            case 40200:
                                message= context.getString(R.string.imo_rest_is_not_enough);
                                break;
                            case 40201:
                                message=context.getString(R.string.imo_subscribe_error);
                                break;
                            case 40202:
                                message=context.getString(R.string.imo_subscribe_not_start);
                                break;
                            case 40203:
                                message=context.getString(R.string.imo_subscribe_finished);
                                break;
                            case 40204:
                                message=context.getString(R.string.imo_duplicate_buy);
                                break;
                            case 40302:
                                message=context.getString(R.string.msg40302);
                                break;
                            case 40303:
                                message=context.getString(R.string.msg40303);
                                break;
                            case 40305:
                                message=context.getString(R.string.msg40305);
                                break;
                            case 40306:
                                message=context.getString(R.string.msg40306);
                                break;
                            case 40307:
                                message=context.getString(R.string.msg40307);
                                break;
                            case 40309:
                                message=context.getString(R.string.msg40309);
                                break;
                            case 40310:
                                message=context.getString(R.string.msg40310);
                                break;
                            case 40311:
                                message=context.getString(R.string.msg40311);
                                break;
                            case 40312:
                                message=context.getString(R.string.msg40312);
                                break;
                            case 40313:
                                message=context.getString(R.string.msg40313);
                                break;
                            case 40314:
                                message=context.getString(R.string.msg40314);
                                break;
                            case 40315:
                                message=context.getString(R.string.msg40315);
                                break;
                            case 40316:
                                message=context.getString(R.string.msg40316);
                                break;
                            case 40317:
                                message=context.getString(R.string.msg40317);
                                break;
                            case 40318:
                                message=context.getString(R.string.msg40318);
                                break;
                            case 40500:
                                message=context.getString(R.string.msg40500);
                                break;
                            case 40501:
                                message=context.getString(R.string.msg40501);
                                break;
                            // Unlisted codes of 10000 or more also fall back to the server's text.
                            default:
                                message=((HttpResult)dataResponse).getMsg();
                                break;
                        }
                    }
                    // After the toast, execution leaves the try block and reaches the shared
                    // onSuccess call. For example, code 40013 shows request_so_many_times and then
                    // calls onSuccess.
                    ToastHelper.INSTANCE.showToast(context,message);

                }
            } catch (ClassCastException e) {
                // A response of another type lands here and is logged, then still reaches
                // onSuccess below without any toast.
                e.printStackTrace();
            }
                // This is the shared path for codes 0 and 40111, for every code outside 101 to
                // 104, and for non-HttpResult responses. The message passed is always the
                // request_ok string.
                onSuccess(getContext().getString(R.string.request_ok), dataResponse);
        }else{
            // A null response raises the no_data toast and calls neither onSuccess nor onFail.
            ToastHelper.INSTANCE.showToast(context,context.getResources().getString(R.string.no_data));
        }
    }


}
