// Stand-in for Umeng share's platform enum (the platforms the app signs in with).
package com.umeng.socialize.bean;

public enum SHARE_MEDIA {
    QQ, WEIXIN
}
