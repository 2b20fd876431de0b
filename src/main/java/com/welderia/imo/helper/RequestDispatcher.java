/*
 * Turns a parameter map into an encrypted request and routes it to one presenter call picked by a
 * numeric string id. dispatch stamps the map with a seconds timestamp and turns it into JSON. It
 * AES-encrypts that JSON with a key from CryptoUtils.generateRandomString, puts the RSA-wrapped
 * key in a header, and records the plain key in AppConstants.extras under a per-request id before
 * calling the presenter. The id is parsed once to choose a block of ten, then matched as a string
 * inside that block, and the presenter's runtime type must also match for anything to be sent.
 * buildBody wraps the encrypted text as the body passed to the chosen presenter method, and the
 * class keeps no fields of its own.
 */
package com.welderia.imo.helper;

import android.text.TextUtils;
import android.util.ArrayMap;

import com.alibaba.fastjson.JSONObject;
import com.welderia.imo.mvp.presenter.AppealPresenter;
import com.welderia.imo.mvp.presenter.AssetDetailPresenter;
import com.welderia.imo.mvp.presenter.AssetPresenter;
import com.welderia.imo.mvp.presenter.BasicPresenter;
import com.welderia.imo.mvp.presenter.BindUserPresenter;
import com.welderia.imo.mvp.presenter.CheckPayPwdPresenter;
import com.welderia.imo.mvp.presenter.FeePresenter;
import com.welderia.imo.mvp.presenter.FeedbackPresenter;
import com.welderia.imo.mvp.presenter.FlashExPresenter;
import com.welderia.imo.mvp.presenter.ForgetPresenter;
import com.welderia.imo.mvp.presenter.GoogleCodePresenter;
import com.welderia.imo.mvp.presenter.HangQingPresenter;
import com.welderia.imo.mvp.presenter.IMOBuyPresenter;
import com.welderia.imo.mvp.presenter.IMOPresenter;
import com.welderia.imo.mvp.presenter.InvitePresenter;
import com.welderia.imo.mvp.presenter.InviteRecordPresenter;
import com.welderia.imo.mvp.presenter.LoginPresenter;
import com.welderia.imo.mvp.presenter.MinePresenter;
import com.welderia.imo.mvp.presenter.ModifyAvatarPresenter;
import com.welderia.imo.mvp.presenter.ModifyNicknamePresenter;
import com.welderia.imo.mvp.presenter.ModifyPayPwdPresenter;
import com.welderia.imo.mvp.presenter.ModifyPayWayPresenter;
import com.welderia.imo.mvp.presenter.MyFlashExPresenter;
import com.welderia.imo.mvp.presenter.MyOrderListPresenter;
import com.welderia.imo.mvp.presenter.MySubscriptionPresenter;
import com.welderia.imo.mvp.presenter.NoticePresenter;
import com.welderia.imo.mvp.presenter.OTCOrderDetailPresenter;
import com.welderia.imo.mvp.presenter.OTCPresenter;
import com.welderia.imo.mvp.presenter.OrderListPresenter;
import com.welderia.imo.mvp.presenter.OrderPresenter;
import com.welderia.imo.mvp.presenter.PayWayPresenter;
import com.welderia.imo.mvp.presenter.PublishOrderListPresenter;
import com.welderia.imo.mvp.presenter.PublishOrderPresenter;
import com.welderia.imo.mvp.presenter.RatePresenter;
import com.welderia.imo.mvp.presenter.RegisterPresenter;
import com.welderia.imo.mvp.presenter.SendCodeForgetPresenter;
import com.welderia.imo.mvp.presenter.SendCodeModifyPresenter;
import com.welderia.imo.mvp.presenter.SendCodePresenter;
import com.welderia.imo.mvp.presenter.SendPresenter;
import com.welderia.imo.mvp.presenter.SetPayPwdPresenter;
import com.welderia.imo.mvp.presenter.SharePresenter;
import com.welderia.imo.mvp.presenter.SharePresenter2;
import com.welderia.imo.mvp.presenter.TelAreaPresenter;
import com.welderia.imo.mvp.presenter.UnbindGooglePresenter;
import com.welderia.imo.mvp.presenter.UpdatePresenter;
import com.welderia.imo.mvp.presenter.VersionLogPresenter;

import java.util.UUID;

import okhttp3.MediaType;
import okhttp3.RequestBody;

/**
 * Holds only static members and no fields, so every call to dispatch is independent apart from the
 * entries it adds to AppConstants.extras.
 */
public class RequestDispatcher {

    /**
     * Builds one encrypted request and hands it to the presenter method chosen by requestId.
     * Nothing is sent when params is null, requestId is empty or presenter is null. Nothing is
     * sent either when the presenter is not the type that the id's case expects. In that last case
     * the random key is still stored under the id.
     */
    public static void dispatch(ArrayMap params, String requestId, BasicPresenter presenter) {
        // The guard runs before anything is written into params, so a rejected call leaves the
        // caller's map exactly as it was and stores no key.
        if (params == null || TextUtils.isEmpty(requestId) || null == presenter)
            return;
        // A new key is made on every call, so two requests never share a body key. The same key is
        // used for the body, is wrapped for the header, and is stored under the id before sending.
        String randomKey = CryptoUtils.generateRandomString();
        // The caller's own map is changed here, and any "_t" it already held is overwritten. The
        // value is whole seconds as a Long, because integer division drops the milliseconds:
        // 12,345,678 ms becomes 12345.
        params.put("_t", System.currentTimeMillis() / 1000);
        // The JSON is built after "_t" is added, so the timestamp is part of the encrypted payload
        // rather than a separate header.
        JSONObject data2 = new JSONObject(params);
        String content;
        // One try covers encryption, id parsing, storing the key and the presenter call, so a
        // failure at any of these steps ends the whole dispatch.
        try {
            // the body is encrypted with a per-request key, which travels encrypted in the header
            content = CryptoUtils.aesEncrypt(data2.toJSONString(), randomKey);
            // Only this RSA-wrapped form of the key leaves the client. The plain key stays in
            // memory and is kept against the request id.
            String key = CryptoUtils.rsaEncrypt(randomKey);
            // A new header map is made per call and handed, together with the body, to whichever
            // presenter method is chosen, so headers from one request never leak into another.
            ArrayMap<String, String> dataMap = new ArrayMap<>();
            dataMap.put("x-safe-key", key);
            // The id goes in a header as well as selecting the call. Ids 62 and 69 reach the same
            // presenter method and differ only in this header value. The header names this one
            // request, so two requests of the same id in flight keep their own keys.
            String uniqueId = requestId + "-" + UUID.randomUUID();
            dataMap.put("x-safe-request-id", uniqueId);
            // Parsing happens before the key is stored, so a non-numeric id such as "abc" throws
            // NumberFormatException into the catch below and leaves nothing in extras. A parsable
            // id still has to match a case string exactly: "047" parses to 47 and enters the 40s
            // block, but no case equals "047", so nothing is sent.
            int id = Integer.parseInt(requestId);
            // remember the key of this request id before the request goes out and its answer comes
            AppConstants.extras.put(uniqueId, randomKey);
            // The numeric range only narrows which switch is searched; the string still picks the
            // case. A negative id like "-1" also lands in this first block and matches nothing.
            if (id < 10) {
                switch (requestId) {
                    case "0":
                        if (presenter instanceof LoginPresenter)
                            ((LoginPresenter) presenter).login(dataMap, buildBody(content));
                        break;
                    case "1":
                        if (presenter instanceof TelAreaPresenter)
                            ((TelAreaPresenter) presenter).getAreas(dataMap, buildBody(content));
                        break;
                    // Ids 2 and 3 both accept MinePresenter and call different methods on it, so
                    // the same presenter can be driven by more than one id.
                    case "2":
                        if (presenter instanceof MinePresenter)
                            ((MinePresenter) presenter).logout(dataMap, buildBody(content));
                        break;
                    case "3":
                        if (presenter instanceof MinePresenter)
                            ((MinePresenter) presenter).mine(dataMap, buildBody(content));
                        break;
                    case "4":
                        if (presenter instanceof ModifyNicknamePresenter)
                            ((ModifyNicknamePresenter) presenter).modifyNickname(dataMap, buildBody(content));
                        break;
                    case "5":
                        if (presenter instanceof ModifyAvatarPresenter)
                            ((ModifyAvatarPresenter) presenter).modifyAvatar(dataMap, buildBody(content));
                        break;
                    case "6":
                        if (presenter instanceof IMOPresenter)
                            ((IMOPresenter) presenter).banner(dataMap, buildBody(content));
                        break;
                    case "7":
                        if (presenter instanceof RegisterPresenter)
                            ((RegisterPresenter) presenter).register(dataMap, buildBody(content));
                        break;
                    case "8":
                        if (presenter instanceof SendCodePresenter)
                            ((SendCodePresenter) presenter).sendCode(dataMap, buildBody(content));
                        break;
                    case "9":
                        if (presenter instanceof HangQingPresenter)
                            ((HangQingPresenter) presenter).hangQing(dataMap, buildBody(content));
                        break;
                }
            } else if (id < 20) {
                switch (requestId) {
                    case "10":
                        if (presenter instanceof IMOPresenter)
                            ((IMOPresenter) presenter).imoList(dataMap, buildBody(content));
                        break;
                    case "11":
                        if (presenter instanceof IMOPresenter)
                            ((IMOPresenter) presenter).imoDetail(dataMap, buildBody(content));
                        break;
                    case "12":
                        if (presenter instanceof AssetPresenter)
                            ((AssetPresenter) presenter).assetList(dataMap, buildBody(content));
                        break;
                    case "13":
                        if (presenter instanceof RatePresenter)
                            ((RatePresenter) presenter).rates(dataMap, buildBody(content));
                        break;
                    // Two presenter types are accepted for id 14. The checks run in order, so the
                    // first type that matches is the one whose assetDetail is called.
                    case "14":
                        if (presenter instanceof AssetPresenter)
                            ((AssetPresenter) presenter).assetDetail(dataMap, buildBody(content));
                        else if (presenter instanceof AssetDetailPresenter)
                            ((AssetDetailPresenter) presenter).assetDetail(dataMap, buildBody(content));
                        break;
                    case "15":
                        if (presenter instanceof AssetDetailPresenter)
                            ((AssetDetailPresenter) presenter).recordList(dataMap, buildBody(content));
                        break;
                    case "16":
                        if (presenter instanceof AssetDetailPresenter)
                            ((AssetDetailPresenter) presenter).recordDetail(dataMap, buildBody(content));
                        break;
                    case "17":
                        if (presenter instanceof AssetDetailPresenter)
                            ((AssetDetailPresenter) presenter).receive(dataMap, buildBody(content));
                        break;
                    case "18":
                        if (presenter instanceof FeePresenter)
                            ((FeePresenter) presenter).fee(dataMap, buildBody(content));
                        break;
                    case "19":
                        if (presenter instanceof SendPresenter)
                            ((SendPresenter) presenter).send(dataMap, buildBody(content));
                        break;
                }
            } else if (id < 30) {
                switch (requestId) {
                    case "20":
                        if (presenter instanceof IMOBuyPresenter)
                            ((IMOBuyPresenter) presenter).imoBuy(dataMap, buildBody(content));
                        break;
                    case "21":
                        if (presenter instanceof SendCodeForgetPresenter)
                            ((SendCodeForgetPresenter) presenter).sendCodeForget(dataMap, buildBody(content));
                        break;
                    case "22":
                        if (presenter instanceof ForgetPresenter)
                            ((ForgetPresenter) presenter).forget(dataMap, buildBody(content));
                        break;
                    case "23":
                        if (presenter instanceof InvitePresenter)
                            ((InvitePresenter) presenter).inviteList(dataMap, buildBody(content));
                        break;
                    case "24":
                        if (presenter instanceof FeedbackPresenter)
                            ((FeedbackPresenter) presenter).helpList(dataMap, buildBody(content));
                        break;
                    case "25":
                        if (presenter instanceof FeedbackPresenter)
                            ((FeedbackPresenter) presenter).feedback(dataMap, buildBody(content));
                        break;
                    case "26":
                        if (presenter instanceof UpdatePresenter)
                            ((UpdatePresenter) presenter).update(dataMap, buildBody(content));
                        break;
                    case "27":
                        if (presenter instanceof GoogleCodePresenter)
                            ((GoogleCodePresenter) presenter).googleCode(dataMap, buildBody(content));
                        break;
                    case "28":
                        if (presenter instanceof SendCodeModifyPresenter)
                            ((SendCodeModifyPresenter) presenter).sendCodeModify(dataMap, buildBody(content));
                        break;
                    // Id 29 reuses ForgetPresenter from id 22 but calls modifyPwd instead of
                    // forget, so the presenter type alone does not decide the call.
                    case "29":
                        if (presenter instanceof ForgetPresenter)
                            ((ForgetPresenter) presenter).modifyPwd(dataMap, buildBody(content));
                        break;
                }
            } else if (id < 40) {
                switch (requestId) {
                    case "30":
                        if (presenter instanceof MinePresenter)
                            ((MinePresenter) presenter).inviteCode(dataMap, buildBody(content));
                        break;
                    case "31":
                        if (presenter instanceof SetPayPwdPresenter)
                            ((SetPayPwdPresenter) presenter).setPayPwd(dataMap, buildBody(content));
                        break;
                    case "32":
                        if (presenter instanceof BindUserPresenter)
                            ((BindUserPresenter) presenter).sendBindCode(dataMap, buildBody(content));
                        break;
                    // Ids 32 and 33 both go to BindUserPresenter, but dispatch does not require
                    // one to come before the other; any ordering is up to the caller.
                    case "33":
                        if (presenter instanceof BindUserPresenter)
                            ((BindUserPresenter) presenter).bind(dataMap, buildBody(content));
                        break;
                    case "34":
                        if (presenter instanceof VersionLogPresenter)
                            ((VersionLogPresenter) presenter).versionLog(dataMap, buildBody(content));
                        break;
                    case "35":
                        if (presenter instanceof UnbindGooglePresenter)
                            ((UnbindGooglePresenter) presenter).unbindGoogleCode(dataMap, buildBody(content));
                        break;
                    case "36":
                        if (presenter instanceof GoogleCodePresenter)
                            ((GoogleCodePresenter) presenter).bindGoogle(dataMap, buildBody(content));
                        break;
                    case "37":
                        if (presenter instanceof UpdatePresenter)
                            ((UpdatePresenter) presenter).jpush(dataMap, buildBody(content));
                        break;
                    case "38":
                        if (presenter instanceof NoticePresenter)
                            ((NoticePresenter) presenter).sysSetRead(dataMap, buildBody(content));
                        break;
                    case "39":
                        if (presenter instanceof NoticePresenter)
                            ((NoticePresenter) presenter).transSetRead(dataMap, buildBody(content));
                        break;
                }
            } else if (id < 50) {
                switch (requestId) {
                    case "40":
                        if (presenter instanceof NoticePresenter)
                            ((NoticePresenter) presenter).noticeCount(dataMap, buildBody(content));
                        break;
                    case "41":
                        if (presenter instanceof NoticePresenter)
                            ((NoticePresenter) presenter).sysList(dataMap, buildBody(content));
                        break;
                    case "42":
                        if (presenter instanceof NoticePresenter)
                            ((NoticePresenter) presenter).transList(dataMap, buildBody(content));
                        break;
                    case "43":
                        if (presenter instanceof MySubscriptionPresenter)
                            ((MySubscriptionPresenter) presenter).myIMOList(dataMap, buildBody(content));
                        break;
                    case "44":
                        if (presenter instanceof ModifyPayPwdPresenter)
                            ((ModifyPayPwdPresenter) presenter).sendPayPwdCode(dataMap, buildBody(content));
                        break;
                    case "45":
                        if (presenter instanceof SetPayPwdPresenter)
                            ((SetPayPwdPresenter) presenter).modifyPayPwd(dataMap, buildBody(content));
                        break;
                    case "46":
                        if (presenter instanceof CheckPayPwdPresenter)
                            ((CheckPayPwdPresenter) presenter).checkPayPwd(dataMap, buildBody(content));
                        break;
                    case "48":
                        if (presenter instanceof InviteRecordPresenter)
                            ((InviteRecordPresenter) presenter).inviteRecord(dataMap, buildBody(content));
                        break;
                    case "49":
                        if (presenter instanceof PayWayPresenter)
                            ((PayWayPresenter) presenter).payWayList(dataMap, buildBody(content));
                        break;
                }
            } else {
                switch (requestId) {
                    case "50":
                        if (presenter instanceof PayWayPresenter)
                            ((PayWayPresenter) presenter).modifyPayWayStatus(dataMap, buildBody(content));
                        break;
                    case "51":
                        if (presenter instanceof ModifyPayWayPresenter)
                            ((ModifyPayWayPresenter) presenter).addPayWay(dataMap, buildBody(content));
                        break;
                    case "52":
                        if (presenter instanceof ModifyPayWayPresenter)
                            ((ModifyPayWayPresenter) presenter).modifyPayWay(dataMap, buildBody(content));
                        break;
                    case "53":
                        if (presenter instanceof PublishOrderListPresenter)
                            ((PublishOrderListPresenter) presenter).publishOrderList(dataMap, buildBody(content));
                        break;
                    case "54":
                        if (presenter instanceof PublishOrderListPresenter)
                            ((PublishOrderListPresenter) presenter).publishOrderCancel(dataMap, buildBody(content));
                        break;
                    case "55":
                        if (presenter instanceof PublishOrderPresenter)
                            ((PublishOrderPresenter) presenter).publishOrder(dataMap, buildBody(content));
                        break;
                    case "56":
                        if (presenter instanceof MyOrderListPresenter)
                            ((MyOrderListPresenter) presenter).otcOrderList(dataMap, buildBody(content));
                        break;
                    // Three presenter types accept id 57, and each has its own otcOrderDetail. The
                    // first matching check wins, so if a presenter were an instance of more than
                    // one of these types, the earlier branch would take it.
                    case "57":
                        if (presenter instanceof OrderPresenter)
                            ((OrderPresenter) presenter).otcOrderDetail(dataMap, buildBody(content));
                        else if (presenter instanceof MyOrderListPresenter)
                            ((MyOrderListPresenter) presenter).otcOrderDetail(dataMap, buildBody(content));
                        else if (presenter instanceof OTCOrderDetailPresenter)
                            ((OTCOrderDetailPresenter) presenter).otcOrderDetail(dataMap, buildBody(content));
                        break;
                    case "58":
                        if (presenter instanceof OTCOrderDetailPresenter)
                            ((OTCOrderDetailPresenter) presenter).release(dataMap, buildBody(content));
                        break;
                    case "59":
                        if (presenter instanceof OTCOrderDetailPresenter)
                            ((OTCOrderDetailPresenter) presenter).pay(dataMap, buildBody(content));
                        break;
                    case "60":
                        if (presenter instanceof OTCOrderDetailPresenter)
                            ((OTCOrderDetailPresenter) presenter).cancel(dataMap, buildBody(content));
                        break;
                    case "61":
                        if (presenter instanceof OrderPresenter)
                            ((OrderPresenter) presenter).order(dataMap, buildBody(content));
                        break;
                    // OrderListPresenter.orderList is reached from this id and from 69. Only the
                    // request-id header sent with the call differs.
                    case "62":
                        if (presenter instanceof OrderListPresenter)
                            ((OrderListPresenter) presenter).orderList(dataMap, buildBody(content));
                        break;
                    case "63":
                        if (presenter instanceof OrderListPresenter)
                            ((OrderListPresenter) presenter).orderDetail(dataMap, buildBody(content));
                        break;
                    case "64":
                        if (presenter instanceof AppealPresenter)
                            ((AppealPresenter) presenter).appeal(dataMap, buildBody(content));
                        break;
                    case "65":
                        if (presenter instanceof MyFlashExPresenter)
                            ((MyFlashExPresenter) presenter).flashExList(dataMap, buildBody(content));
                        break;
                    case "66":
                        if (presenter instanceof FlashExPresenter)
                            ((FlashExPresenter) presenter).exList(dataMap, buildBody(content));
                        break;
                    // There is no case for 67, so that id sends nothing.
                    case "68":
                        if (presenter instanceof FlashExPresenter)
                            ((FlashExPresenter) presenter).exchange(dataMap, buildBody(content));
                        break;
                    case "69":
                        if (presenter instanceof OrderListPresenter)
                            ((OrderListPresenter) presenter).orderList(dataMap, buildBody(content));
                        break;
                    case "70":
                        if (presenter instanceof OTCPresenter)
                            ((OTCPresenter) presenter).otcTokenList(dataMap, buildBody(content));
                        break;
                    case "71":
                        if (presenter instanceof SharePresenter)
                            ((SharePresenter) presenter).shareUrl(dataMap, buildBody(content));
                        break;
                    case "72":
                        if (presenter instanceof SharePresenter)
                            ((SharePresenter) presenter).posterList(dataMap, buildBody(content));
                        break;
                    case "73":
                        if (presenter instanceof SharePresenter)
                            ((SharePresenter) presenter).downloadPoster(dataMap, buildBody(content));
                        break;
                    // Id 74 needs SharePresenter2; a SharePresenter passed with this id fails the
                    // type check and nothing is sent.
                    case "74":
                        if (presenter instanceof SharePresenter2)
                            ((SharePresenter2) presenter).downloadPoster2(dataMap, buildBody(content));
                        break;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Each case calls this only after its type check passes, so at most one body is built per
     * dispatch.
     */
    private static RequestBody buildBody(String data) {
        // The body is the encrypted text rather than JSON, hence the text/plain type. OkHttp
        // encodes the string as UTF-8 because the media type names no charset.
        return RequestBody.create(MediaType.parse("text/plain"), data);
    }
}
