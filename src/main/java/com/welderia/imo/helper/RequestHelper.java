package com.welderia.imo.helper;

import android.text.TextUtils;
import android.util.ArrayMap;

import com.alibaba.fastjson.JSONObject;

import java.util.UUID;

import okhttp3.MediaType;
import okhttp3.RequestBody;

/**
 * 网络请求助手类
 */

public class RequestHelper {

    /**
     * 构建安全请求的header
     *
     * @param pubKey 客户端生成的key，加密后放入header
     * @param uuid   请求唯一标识
     */
    public static ArrayMap<String, String> buildSafeHeaders(String pubKey, String uuid) {
        // Failures are only printed, never thrown. If rsaEncrypt throws, the map comes back empty
        // and no extras entry is stored.
        ArrayMap<String, String> headers = new ArrayMap<>();
        // The callers pass their request id: it is made unique here, as the header must name one request.
        uuid = uuid + "-" + UUID.randomUUID();
        try {
            String key = CryptoUtils.rsaEncrypt(pubKey);
            headers.put("x-safe-key", key);
            headers.put("x-safe-request-id", uuid);
            // The plain pubKey is kept in AppConstants.extras under the request id, but only after
            // both headers have been set.
            AppConstants.extras.put(uuid, pubKey);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return headers;
    }

    /**
     * 构建安全请求体
     *
     * @param key    传入的key，如果传入不为空则通过aes加密
     * @param params 传入参数
     */
    public static RequestBody buildEncryptedBody(String key, ArrayMap<String, Object> params) {
        // This mutates the caller's map and overwrites any "_t" with whole seconds. For example,
        // 1234567890123 ms becomes 1234567890.
        params.put("_t", System.currentTimeMillis() / 1000);
        String content = new JSONObject(params).toJSONString();
        // A null or empty key sends plain JSON. With a key, an encryption failure returns null
        // instead of a plain body.
        if (!TextUtils.isEmpty(key)) {
            try {
                content = CryptoUtils.aesEncrypt(content, key);
                return buildTextBody(content);
            } catch (Exception e) {
                e.printStackTrace();
            }
            return null;
        }
        return buildTextBody(content);
    }

    /**
     * 构建普通body
     */
    private static RequestBody buildTextBody(String data) {
        return RequestBody.create(MediaType.parse("text/plain"), data);
    }
}
