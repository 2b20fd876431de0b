package cn.sharesdk.framework;

import java.util.HashMap;

/**
 * Stand-in for ShareSDK's PlatformActionListener (cn.sharesdk.framework), a social-share service
 * that is not rebuilt here: the callbacks a share screen implements for a finished, failed or
 * cancelled share. Nothing calls them, because no share is ever sent.
 */
public interface PlatformActionListener {
    void onComplete(Platform platform, int action, HashMap<String, Object> result);

    void onError(Platform platform, int action, Throwable throwable);

    void onCancel(Platform platform, int action);
}
