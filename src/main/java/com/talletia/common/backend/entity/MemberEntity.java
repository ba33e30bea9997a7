/*
 * Holds one household member's profile: user id, account name and nickname, identity, avatar and
 * detail-page URLs, join time, a color-depth value, and the wallpaper id and name tied to a shared
 * member. The fields have getters but no setters and no constructor arguments, so values can only
 * arrive through reflection or Java deserialization.
 */
package com.talletia.common.backend.entity;

import java.io.Serializable;

public class MemberEntity implements Serializable {
    /**
     * 颜色深浅度
     */
    private int colorDepth;
    /**
     * 该家庭成员的详情页URL
     */
    private String detailUrl;
    /**
     * 身份
     */
    private String identity;
    /**
     * 成员头像
     */
    private String imageUrl;
    /**
     * 加入时间
     */
    private long joinTime;
    /**
     * 昵称
     */
    private String nickName;
    /**
     * 用户 ID
     */
    private String uid;
    /**
     * 账号
     */
    private String userName;
    /**
     * 家庭的被分享者的家庭背景板ID
     */
    private String wallPaperId;
    /**
     * 家庭的被分享者的家庭背景板名称
     */
    private String wallPaperName;

    public int getColorDepth() {
        return colorDepth;
    }

    public String getDetailUrl() {
        return detailUrl;
    }

    /**
     * identity is a String here, unlike the int identity codes on HomeEntity, so compare it as
     * text.
     */
    public String getIdentity() {
        return identity;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public long getJoinTime() {
        return joinTime;
    }

    public String getNickName() {
        return nickName;
    }

    public String getUid() {
        return uid;
    }

    public String getUserName() {
        return userName;
    }

    public String getWallPaperId() {
        return wallPaperId;
    }

    public String getWallPaperName() {
        return wallPaperName;
    }
}
