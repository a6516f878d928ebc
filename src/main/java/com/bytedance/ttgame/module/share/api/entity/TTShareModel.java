/*
 * Carries one share's texts, urls, hashtags, channel, mode flags and result callback. The nested
 * Builder writes straight into a single model instance that build returns, so each build call on
 * one builder returns that same object and later setter calls still change it. The hidden image
 * url, thumbnail url and anchor info have setters on the builder but no getters on the model.
 */
package com.bytedance.ttgame.module.share.api.entity;

import com.bytedance.ttgame.module.share.api.callback.TTShareEventCallback;
import com.bytedance.ttgame.module.share.api.panel.TTShareItemType;

import java.util.ArrayList;
import java.util.List;

/** One share's content, channel and result callback; built with its Builder. */
public class TTShareModel {
    private String title;
    private String text;
    private String imageUrl;
    private String hiddenImageUrl;
    private String linkUrl;
    private String thumbnailUrl;
    private String videoUrl;
    /**
     * Starts as an empty list, so getHashTag is non-null unless setHashTag passes null; setHashTag
     * keeps the caller's list reference itself, not a copy.
     */
    private List<String> hashTag = new ArrayList<>();
    private TTDYAnchorAppInfo anchorAppInfo;
    private TTShareItemType shareType;
    /**
     * The four only-share flags are independent booleans, all false by default; nothing here stops
     * more than one from being set at once.
     */
    private boolean onlyShareText;
    private boolean onlyShareImage;
    private boolean onlyShareH5;
    private boolean onlyShareVideo;
    /**
     * Null unless the builder sets it; the model does not fall back to the empty share callback on
     * its own.
     */
    private TTShareEventCallback eventCallBack;

    public String getTitle() {
        return title;
    }

    public String getText() {
        return text;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public String getLinkUrl() {
        return linkUrl;
    }

    public String getVideoUrl() {
        return videoUrl;
    }

    public List<String> getHashTag() {
        return hashTag;
    }

    public TTShareItemType getShareType() {
        return shareType;
    }

    public boolean isOnlyShareText() {
        return onlyShareText;
    }

    public boolean isOnlyShareImage() {
        return onlyShareImage;
    }

    public boolean isOnlyShareH5() {
        return onlyShareH5;
    }

    public boolean isOnlyShareVideo() {
        return onlyShareVideo;
    }

    public TTShareEventCallback getEventCallBack() {
        return eventCallBack;
    }

    public static class Builder {
        /**
         * The one model this builder fills; each setter writes a field on it and returns the
         * builder so calls can be chained.
         */
        private final TTShareModel model = new TTShareModel();

        public Builder setTitle(String title) {
            model.title = title;
            return this;
        }

        public Builder setText(String text) {
            model.text = text;
            return this;
        }

        public Builder setImageUrl(String imageUrl) {
            model.imageUrl = imageUrl;
            return this;
        }

        public Builder setHiddenImageUrl(String hiddenImageUrl) {
            model.hiddenImageUrl = hiddenImageUrl;
            return this;
        }

        public Builder setLinkUrl(String linkUrl) {
            model.linkUrl = linkUrl;
            return this;
        }

        public Builder setThumbnailUrl(String thumbnailUrl) {
            model.thumbnailUrl = thumbnailUrl;
            return this;
        }

        public Builder setVideoUrl(String videoUrl) {
            model.videoUrl = videoUrl;
            return this;
        }

        public Builder setHashTag(List<String> hashTag) {
            model.hashTag = hashTag;
            return this;
        }

        public Builder setTTDYAnchorAppInfo(TTDYAnchorAppInfo anchorAppInfo) {
            model.anchorAppInfo = anchorAppInfo;
            return this;
        }

        public Builder setShareType(TTShareItemType shareType) {
            model.shareType = shareType;
            return this;
        }

        public Builder setIsOnlyShareText(boolean onlyShareText) {
            model.onlyShareText = onlyShareText;
            return this;
        }

        public Builder setIsOnlyShareImage(boolean onlyShareImage) {
            model.onlyShareImage = onlyShareImage;
            return this;
        }

        public Builder setIsOnlyShareH5(boolean onlyShareH5) {
            model.onlyShareH5 = onlyShareH5;
            return this;
        }

        public Builder setIsOnlyShareVideo(boolean onlyShareVideo) {
            model.onlyShareVideo = onlyShareVideo;
            return this;
        }

        public Builder setEventCallBack(TTShareEventCallback eventCallBack) {
            model.eventCallBack = eventCallBack;
            return this;
        }

        /**
         * Returns the same instance on every call, not a copy, so building twice from one builder
         * gives two references to one model.
         */
        public TTShareModel build() {
            return model;
        }
    }
}
