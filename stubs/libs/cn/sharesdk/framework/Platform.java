package cn.sharesdk.framework;

/**
 * Stand-in for ShareSDK's Platform (cn.sharesdk.framework), a social-share service that is not
 * rebuilt here: only the type, which the share listeners receive. Nothing creates one, because no
 * share is ever sent.
 */
public abstract class Platform {
}
