/*
 * Stand-in for the streaming SDK's watermark description (stubs/): image, padding and site.
 */
package com.alibaba.livecloud.model;

public class AlivcWatermark {
    private final String mUrl;
    private final int mPaddingX;
    private final int mPaddingY;
    private final int mSite;

    private AlivcWatermark(Builder builder) {
        mUrl = builder.mUrl;
        mPaddingX = builder.mPaddingX;
        mPaddingY = builder.mPaddingY;
        mSite = builder.mSite;
    }

    public String getUrl() {
        return mUrl;
    }

    /** 1 right top, 2 left top, 3 right bottom, 4 left bottom. */
    public int getSite() {
        return mSite;
    }

    public static class Builder {
        private String mUrl;
        private int mPaddingX;
        private int mPaddingY;
        private int mSite;

        public Builder watermarkUrl(String url) {
            mUrl = url;
            return this;
        }

        public Builder paddingX(int paddingX) {
            mPaddingX = paddingX;
            return this;
        }

        public Builder paddingY(int paddingY) {
            mPaddingY = paddingY;
            return this;
        }

        public Builder site(int site) {
            mSite = site;
            return this;
        }

        public AlivcWatermark build() {
            return new AlivcWatermark(this);
        }
    }
}
