/*
 * Declares the app's backend calls as a Retrofit service interface, grouped by the comments into
 * login and registration, wallet and assets, IMO, the user page and security settings, messages,
 * passwords, the helper, flash exchange, OTC trading, invitations, activities and notes documents.
 * Every method is an HTTP POST whose path is resolved against the base URL of the Retrofit
 * instance that creates it. Each one returns an RxJava Observable of HttpResult, typed with the
 * entity the caller expects or with Object when the reply carries nothing typed. All methods take
 * a request body, and all except uploadImg also take a header map. The interface keeps no state
 * and enforces no order between calls, so steps such as sending a captcha before submitting are
 * left to callers and the server.
 */
package com.welderia.imo.callback;

import android.util.ArrayMap;

import com.welderia.imo.entity.ExEntity;
import com.welderia.imo.entity.ExOrderEntity;
import com.welderia.imo.entity.FeeEntity;
import com.welderia.imo.entity.GoogleCodeEntity;
import com.welderia.imo.entity.HQEntity;
import com.welderia.imo.entity.HelpEntity;
import com.welderia.imo.entity.HttpResult;
import com.welderia.imo.entity.IMOAttentionEntity;
import com.welderia.imo.entity.IMOBannerEntity;
import com.welderia.imo.entity.IMOEntity;
import com.welderia.imo.entity.InvitationEntity2;
import com.welderia.imo.entity.InvitationRecordEntity;
import com.welderia.imo.entity.InviteCodeEntity;
import com.welderia.imo.entity.LoginEntity;
import com.welderia.imo.entity.MineEntity;
import com.welderia.imo.entity.MyFlashExEntity;
import com.welderia.imo.entity.MyIMOEntity;
import com.welderia.imo.entity.NoticeCountEntity;
import com.welderia.imo.entity.OTCAttentionEntity;
import com.welderia.imo.entity.OTCOrderDetailEntity;
import com.welderia.imo.entity.OTCOrderListEntity;
import com.welderia.imo.entity.OTCTokenEntity;
import com.welderia.imo.entity.OrderDetailEntity;
import com.welderia.imo.entity.OrderEntity;
import com.welderia.imo.entity.PayWayListEntity;
import com.welderia.imo.entity.PlatformEntity;
import com.welderia.imo.entity.PublishOrderEntity;
import com.welderia.imo.entity.PublishOrderListEntity;
import com.welderia.imo.entity.RatesEntity;
import com.welderia.imo.entity.ReceiveEntity;
import com.welderia.imo.entity.RecordEntity;
import com.welderia.imo.entity.RedPackageEntity;
import com.welderia.imo.entity.ShareUrlEntity;
import com.welderia.imo.entity.SysNoticeEntity;
import com.welderia.imo.entity.TelAreaEntity;
import com.welderia.imo.entity.TokenEntity;
import com.welderia.imo.entity.TransNoticeEntity;
import com.welderia.imo.entity.UpdateEntity;
import com.welderia.imo.entity.UploadEntity;

import io.reactivex.Observable;

import java.util.List;

import okhttp3.RequestBody;

import retrofit2.http.Body;
import retrofit2.http.HeaderMap;
import retrofit2.http.POST;

public interface ImoApi {

    /*
   *登录与注册
   * */
    @POST("v1/auth/login")
    Observable<HttpResult<LoginEntity>> login(@HeaderMap ArrayMap<String, String> header, @Body RequestBody body);

    /**
     * HttpResult<Object> leaves the reply's payload untyped, so no entity class describes it; the
     * same Object type recurs on the other action endpoints below. The caller builds both the
     * header map and the body, and this interface adds no headers or fields of its own.
     */
    @POST("v1/auth/register")
    Observable<HttpResult<Object>> register(@HeaderMap ArrayMap<String, String> header, @Body RequestBody body);
    //发送注册验证码
    @POST("v1/auth/register-captcha")
    Observable<HttpResult<Object>> registerCaptcha(@HeaderMap ArrayMap<String, String> header, @Body RequestBody body);

    //判断邀请码是否存在
    @POST("v1/user/invite-code")
    Observable<HttpResult<InviteCodeEntity>> inviteCode(@HeaderMap ArrayMap<String, String> header, @Body RequestBody body);

    //获取国际区号
    @POST("v1/auth/get-area")
    Observable<HttpResult<List<TelAreaEntity>>> getArea(@HeaderMap ArrayMap<String, String> header, @Body RequestBody body);

    //退出登录
    @POST("v1/user/logout")
    Observable<HttpResult<Object>> logout(@HeaderMap ArrayMap<String, String> header, @Body RequestBody body);

    /*
     *钱包首页
     * */

    //获取行情列表
    @POST("v1/quotation/list")
    Observable<HttpResult<List<HQEntity>>> quotationList(@HeaderMap ArrayMap<String, String> header, @Body RequestBody body);

    //获取用户资产列表
    @POST("v1/asset/all")
    Observable<HttpResult<List<TokenEntity>>> assetAll(@HeaderMap ArrayMap<String, String> header, @Body RequestBody body);

    //获取汇率
    @POST("v1/common/rates")
    Observable<HttpResult<RatesEntity>> rates(@HeaderMap ArrayMap<String, String> header, @Body RequestBody body);
    /**
     * Returns a single UpdateEntity, the same type versionLog further down returns as a list, so a
     * field change in that entity affects both the version check and the version history. Like
     * every call here it is a POST even though it only reads data, so its parameters travel in the
     * body, not in the query string.
     */
    @POST("v1/common/version")
    Observable<HttpResult<UpdateEntity>> version(@HeaderMap ArrayMap<String, String> header, @Body RequestBody body);


    /*
     *资产首页
     * */
    //获取资产item详情
    @POST("v1/asset/item")
    Observable<HttpResult<TokenEntity>> assetItem(@HeaderMap ArrayMap<String, String> header, @Body RequestBody body);

    //获取交易记录列表
    @POST("v1/asset/record")
    Observable<HttpResult<List<RecordEntity>>> assetRecord(@HeaderMap ArrayMap<String, String> header, @Body RequestBody body);

    //获取交易记录详情
    @POST("v1/asset/record-item")
    Observable<HttpResult<RecordEntity>> assetRecordItem(@HeaderMap ArrayMap<String, String> header, @Body RequestBody body);

    //获取接收信息
    @POST("v1/asset/receive")
    Observable<HttpResult<ReceiveEntity>> assetReceive(@HeaderMap ArrayMap<String, String> header, @Body RequestBody body);

    //获取发送手续费
    @POST("v1/asset/send-fee")
    Observable<HttpResult<FeeEntity>> assetSendFee(@HeaderMap ArrayMap<String, String> header, @Body RequestBody body);

    //发送资产
    @POST("v1/asset/send")
    Observable<HttpResult<Object>> assetSend(@HeaderMap ArrayMap<String, String> header, @Body RequestBody body);

    /*
     *IMo首页
     * */
    @POST("v1/imo/banner")
    Observable<HttpResult<List<IMOBannerEntity>>> imoBanner(@HeaderMap ArrayMap<String, String> header, @Body RequestBody body);

    /**
     * Yields the same IMOEntity type that imoItem returns for one entry, so list rows and the
     * detail share one model. No query or path parameters are declared anywhere in this interface,
     * so whatever selects the entries returned must be carried in the body.
     */
    @POST("v1/imo/list")
    Observable<HttpResult<List<IMOEntity>>> imoList(@HeaderMap ArrayMap<String, String> header, @Body RequestBody body);

    /**
     * Returns one IMOEntity rather than a list; because the path is fixed, which entry comes back
     * depends only on the request body.
     */
    @POST("v1/imo/item")
    Observable<HttpResult<IMOEntity>> imoItem(@HeaderMap ArrayMap<String, String> header, @Body RequestBody body);

    /**
     * Action call with an untyped payload. The Observable sends its POST on each subscription, so
     * a second subscriber or operators such as retry or repeat would submit the buy request again;
     * each subscription is one request.
     */
    @POST("v1/imo/buy")
    Observable<HttpResult<Object>> imoBuy(@HeaderMap ArrayMap<String, String> header, @Body RequestBody body);

    //我的IMO列表
    @POST("v1/imo/my-list")
    Observable<HttpResult<List<MyIMOEntity>>> myImoList(@HeaderMap ArrayMap<String, String> header, @Body RequestBody body);

    /*
     *我的页面
     * */
    //获取用户信息
    @POST("v1/user/user-info")
    Observable<HttpResult<MineEntity>> userInfo(@HeaderMap ArrayMap<String, String> header, @Body RequestBody body);

    //修改昵称
    @POST("v1/user/set-nickname")
    Observable<HttpResult<Object>> setNickname(@HeaderMap ArrayMap<String, String> header, @Body RequestBody body);

    //修改头像
    @POST("v1/user/set-avatar")
    Observable<HttpResult<Object>> setAvatar(@HeaderMap ArrayMap<String, String> header, @Body RequestBody body);

    //上传图片
    @POST("v1/user/upload-img")
    Observable<HttpResult<UploadEntity>> uploadImg(@Body RequestBody body);

    //修改交易密码
    @POST("v1/user/change-pay-code")
    Observable<HttpResult<Object>> changePayCode(@HeaderMap ArrayMap<String, String> header, @Body RequestBody body);

    //完成修改交易密码
    @POST("v1/user/change-pay-code-complete")
    Observable<HttpResult<Object>> changePayCodeComplete(@HeaderMap ArrayMap<String, String> header, @Body RequestBody body);

    //校验交易密码
    @POST("v1/user/check-pay-code")
    Observable<HttpResult<Object>> checkPayCode(@HeaderMap ArrayMap<String, String> header, @Body RequestBody body);

    //我的团队
    @POST("v1/user/my-team2")
    Observable<HttpResult<InvitationEntity2>> myTeam2(@HeaderMap ArrayMap<String, String> header, @Body RequestBody body);

    //查看团队的IMO列表
    @POST("v1/imo/my-team-imo-list")
    Observable<HttpResult<List<InvitationRecordEntity>>> myTeamImoList(@HeaderMap ArrayMap<String, String> header, @Body RequestBody body);

    //收付款方式
    @POST("v1/user/receipt-list")
    Observable<HttpResult<List<PayWayListEntity>>> receiptList(@HeaderMap ArrayMap<String, String> header, @Body RequestBody body);

    //启用收付款方式
    @POST("v1/user/receipt-enabled")
    Observable<HttpResult<Object>> receiptEnabled(@HeaderMap ArrayMap<String, String> header, @Body RequestBody body);

    //保存收付款方式
    @POST("v1/user/receipt-save")
    Observable<HttpResult<Object>> receiptSave(@HeaderMap ArrayMap<String, String> header, @Body RequestBody body);

    //保存收付款方式（与receiptSave相同的接口）
    @POST("v1/user/receipt-save")
    Observable<HttpResult<Object>> receiptSaveSecond(@HeaderMap ArrayMap<String, String> header, @Body RequestBody body);

    //绑定谷歌验证
    @POST("v1/user/bind-google-auth")
    Observable<HttpResult<GoogleCodeEntity>> bindGoogleAuth(@HeaderMap ArrayMap<String, String> header, @Body RequestBody body);

    //设置交易密码
    @POST("v1/user/set-paycode")
    Observable<HttpResult<Object>> setPayCode(@HeaderMap ArrayMap<String, String> header, @Body RequestBody body);

    //关闭谷歌验证
    @POST("v1/user/close-google-auth")
    Observable<HttpResult<Object>> closeGoogleAuth(@HeaderMap ArrayMap<String, String> header, @Body RequestBody body);

    //完成绑定谷歌验证
    @POST("v1/user/bind-google-auth-complete")
    Observable<HttpResult<Object>> bindGoogleAuthComplete(@HeaderMap ArrayMap<String, String> header, @Body RequestBody body);

    //绑定或者改绑邮箱或者手机
    @POST("v1/user/bind-account")
    Observable<HttpResult<Object>> bindAccount(@HeaderMap ArrayMap<String, String> header, @Body RequestBody body);

    //完成绑定或者改绑邮箱或者手机
    @POST("v1/user/bind-account-complete")
    Observable<HttpResult<Object>> bindAccountComplete(@HeaderMap ArrayMap<String, String> header, @Body RequestBody body);

    //更新过的版本日志
    @POST("v1/common/version-log")
    Observable<HttpResult<List<UpdateEntity>>> versionLog(@HeaderMap ArrayMap<String, String> header, @Body RequestBody body);

    /*
     *消息中心
     * */
    //上传推送ID
    @POST("v1/message/jpush")
    Observable<HttpResult<Object>> jpush(@HeaderMap ArrayMap<String, String> header, @Body RequestBody body);

    //设置系统消息已经读
    @POST("v1/message/sys-set-read")
    Observable<HttpResult<Object>> setSysRead(@HeaderMap ArrayMap<String, String> header, @Body RequestBody body);

    //设置交易消息已经读
    @POST("v1/message/trans-set-read")
    Observable<HttpResult<Object>> setTransRead(@HeaderMap ArrayMap<String, String> header, @Body RequestBody body);

    //获取消息条目数
    @POST("v1/message/count")
    Observable<HttpResult<NoticeCountEntity>> messageCount(@HeaderMap ArrayMap<String, String> header, @Body RequestBody body);

    //获取系统消息列表
    @POST("v1/message/sys-list")
    Observable<HttpResult<List<SysNoticeEntity>>> sysList(@HeaderMap ArrayMap<String, String> header, @Body RequestBody body);

    //获取交易消息列表
    @POST("v1/message/trans-list")
    Observable<HttpResult<List<TransNoticeEntity>>> transList(@HeaderMap ArrayMap<String, String> header, @Body RequestBody body);

    /*
     *密码
     */
    //重置登录密码
    @POST("v1/auth/reset-pass")
    Observable<HttpResult<Object>> resetPass(@HeaderMap ArrayMap<String, String> header, @Body RequestBody body);

    //重置登录密码发送验证码
    @POST("v1/auth/reset-pass-captcha")
    Observable<HttpResult<Object>> resetPassCaptcha(@HeaderMap ArrayMap<String, String> header, @Body RequestBody body);

    //修改登录密码
    @POST("v1/user/change-pass")
    Observable<HttpResult<Object>> changePass(@HeaderMap ArrayMap<String, String> header, @Body RequestBody body);

    //发送修改登录密码验证码
    @POST("v1/user/change-pass-captcha")
    Observable<HttpResult<Object>> changePassCaptcha(@HeaderMap ArrayMap<String, String> header, @Body RequestBody body);

    /*
     *小助手
     */
    @POST("v1/feedback/help-tips")
    Observable<HttpResult<List<HelpEntity>>> helpTips(@HeaderMap ArrayMap<String, String> header, @Body RequestBody body);

    /**
     * Sends feedback through the same header-and-body POST shape as helpTips above. The untyped
     * payload means nothing from the reply is mapped to an entity.
     */
    @POST("v1/feedback/suggest")
    Observable<HttpResult<Object>> suggest(@HeaderMap ArrayMap<String, String> header, @Body RequestBody body);

    /*
     *闪兑列表
     * */
    //获取兑换列表
    @POST("v1/exchange/list")
    Observable<HttpResult<List<ExEntity>>> exchangeList(@HeaderMap ArrayMap<String, String> header, @Body RequestBody body);

    /**
     * This is the only path here that starts with a slash. Retrofit resolves it against the host
     * root of the base URL and not under any path segment the base URL carries; if the base URL's
     * path is just the root, it reaches the same place a relative v1 path would.
     */
    @POST("/v1/exchange/order")
    Observable<HttpResult<ExOrderEntity>> exchangeOrder(@HeaderMap ArrayMap<String, String> header, @Body RequestBody body);

    /**
     * Sends the exchange action itself and returns an untyped payload, while exchangeOrder above
     * returns an ExOrderEntity. The two are separate requests and nothing here links the order
     * result to this call, so the caller must put any value it needs from it into this body.
     */
    @POST("v1/exchange/exchange")
    Observable<HttpResult<Object>> exchange(@HeaderMap ArrayMap<String, String> header, @Body RequestBody body);

    //获取兑换记录
    @POST("v1/exchange/record")
    Observable<HttpResult<List<MyFlashExEntity>>> exchangeRecord(@HeaderMap ArrayMap<String, String> header, @Body RequestBody body);

    /*
     *OTC交易所
     * */
    //获取OTC币种列表
    @POST("v1/otc/list")
    Observable<HttpResult<List<OTCTokenEntity>>> otcList(@HeaderMap ArrayMap<String, String> header, @Body RequestBody body);

    //申诉
    @POST("v1/otc/order-appeal")
    Observable<HttpResult<Object>> orderAppeal(@HeaderMap ArrayMap<String, String> header, @Body RequestBody body);

    //获取交易市场买卖列表
    @POST("v1/otc/trade-markets")
    Observable<HttpResult<List<OrderDetailEntity>>> tradeMarkets(@HeaderMap ArrayMap<String, String> header, @Body RequestBody body);

    //获取交易信息
    @POST("v1/otc/trade-market")
    Observable<HttpResult<OrderDetailEntity>> tradeMarket(@HeaderMap ArrayMap<String, String> header, @Body RequestBody body);

    //取消订单
    @POST("v1/otc/order-cancel")
    Observable<HttpResult<Object>> orderCancel(@HeaderMap ArrayMap<String, String> header, @Body RequestBody body);

    //标记支付状态
    @POST("v1/otc/order-pay")
    Observable<HttpResult<Object>> orderPay(@HeaderMap ArrayMap<String, String> header, @Body RequestBody body);

    //标记订单释放
    @POST("v1/otc/order-release")
    Observable<HttpResult<Object>> orderRelease(@HeaderMap ArrayMap<String, String> header, @Body RequestBody body);

    //获取OTC订单信息
    @POST("v1/otc/order")
    Observable<HttpResult<OrderEntity>> order(@HeaderMap ArrayMap<String, String> header, @Body RequestBody body);

    //获取OTC订单列表
    @POST("v1/otc/order-list")
    Observable<HttpResult<List<OTCOrderListEntity>>> otcOrderList(@HeaderMap ArrayMap<String, String> header, @Body RequestBody body);

    //获取OTC订单详情
    @POST("v1/otc/order-item")
    Observable<HttpResult<OTCOrderDetailEntity>> otcOrderItem(@HeaderMap ArrayMap<String, String> header, @Body RequestBody body);

    //获取发布的交易订单列表
    @POST("v1/otc/trade-list")
    Observable<HttpResult<List<PublishOrderListEntity>>> otcTradeList(@HeaderMap ArrayMap<String, String> header, @Body RequestBody body);

    //取消发布交易订单
    @POST("v1/otc/cancel-trade")
    Observable<HttpResult<Object>> cancelTrade(@HeaderMap ArrayMap<String, String> header, @Body RequestBody body);

    //发布交易订单
    @POST("v1/otc/trade")
    Observable<HttpResult<PublishOrderEntity>> trade(@HeaderMap ArrayMap<String, String> header, @Body RequestBody body);

    /*
     *邀请
     * */
    //获取分享链接
    @POST("v1/user/detask-url")
    Observable<HttpResult<ShareUrlEntity>> detaskUrl(@HeaderMap ArrayMap<String, String> header, @Body RequestBody body);

    //获取全部邀请海报
    @POST("v1/user/invite-all-poster")
    Observable<HttpResult<List<String>>> inviteAllPoster(@HeaderMap ArrayMap<String, String> header, @Body RequestBody body);

    //邀请函海报
    @POST("v1/user/invite-poster")
    Observable<HttpResult<ShareUrlEntity>> invitePoster(@HeaderMap ArrayMap<String, String> header, @Body RequestBody body);

    //邀请函海报（v2）
    @POST("v1/user/get-invite-poster-v2")
    Observable<HttpResult<ShareUrlEntity>> invitePosterV2(@HeaderMap ArrayMap<String, String> header, @Body RequestBody body);

    //生态应用列表
    @POST("v1/asset/ecology-app-list")
    Observable<HttpResult<List<PlatformEntity>>> ecologyAppList(@HeaderMap ArrayMap<String, String> header, @Body RequestBody body);

    /**
     * Action counterpart of ecologyAppList with an untyped payload, like assetSend. As with every
     * POST here, a resubscribed Observable sends the request again.
     */
    @POST("v1/asset/ecology-send")
    Observable<HttpResult<Object>> ecologySend(@HeaderMap ArrayMap<String, String> header, @Body RequestBody body);
    /*
     *活动
     * */
    @POST("v1/activity/red-config")
    Observable<HttpResult<RedPackageEntity>> redConfig(@HeaderMap ArrayMap<String, String> header, @Body RequestBody body);
    /*
     *注意事项
     * */
    @POST("v1/imo/p-doc")
    Observable<HttpResult<IMOAttentionEntity>> imoPDoc(@HeaderMap ArrayMap<String, String> header, @Body RequestBody body);

    /**
     * Typed as OTCAttentionEntity, while imoPDoc above returns the separate IMOAttentionEntity;
     * the two documents share no model, so a change to one shape does not carry over to the other.
     */
    @POST("v1/otc/help-doc")
    Observable<HttpResult<OTCAttentionEntity>> otcHelpDoc(@HeaderMap ArrayMap<String, String> header, @Body RequestBody body);
}
