/*
 * Gson model for a sniffing source payload with three nested objects under post_value, param_value
 * and token_info. The string constants name JSON keys for callers; the annotations repeat the
 * literal keys instead of referencing the constants, so editing a constant does not change how
 * these fields map.
 */
package com.transsion.dbdata.beans.sniff;

import com.google.gson.annotations.SerializedName;

public class SniffSoucreBean {
    public static final String JSON_KEY_COVERURL = "coverUrl";
    public static final String JSON_KEY_TITLE = "title";

    //通用
    public static final String JSON_KEY_SNIFF_URL = "sniff_url",
        JSON_KEY_COOKIES = "cookies",
        JSON_KEY_GETCOOKIESKEY = "getCookiesKey",
        JSON_KEY_PARAM_VALUE = "param_value",
        JSON_KEY_POST_VALUE = "post_value",
        JSON_KEY_TOKEN_INFO = "token_info";

    @SerializedName("post_value")
    private PostValue postValue;


    @SerializedName("param_value")
    private ParamValue paramValue;

    @SerializedName("token_info")
    private TokenInfo tokenInfo;

    public ParamValue getParamValue() {
        return paramValue;
    }

    public PostValue getPostValue() {
        return postValue;
    }

    public TokenInfo getTokenInfo() {
        return tokenInfo;
    }

    public void setParamValue(ParamValue paramValue) {
        this.paramValue = paramValue;
    }

    public void setPostValue(PostValue postValue) {
        this.postValue = postValue;
    }

    public void setTokenInfo(TokenInfo tokenInfo) {
        this.tokenInfo = tokenInfo;
    }

    /**
     * Has no fields, so when the key is present Gson creates an empty instance and keeps none of
     * the object's contents.
     */
    public static class ParamValue{
    }

    public static class PostValue{

        @SerializedName("sniff_url")
        private String sniffUrl;

        @SerializedName("sniff_domain")
        private String sniffDomain;

        /**
         * Boxed, so it stays null when the JSON has no sniff_model.
         */
        @SerializedName("sniff_model")
        private Integer sniffModel;

        public String getSniffDomain() {
            return sniffDomain;
        }

        public Integer getSniffModel() {
            return sniffModel;
        }

        public String getSniffUrl() {
            return sniffUrl;
        }

        public void setSniffDomain(String sniffDomain) {
            this.sniffDomain = sniffDomain;
        }

        public void setSniffModel(Integer sniffModel) {
            this.sniffModel = sniffModel;
        }

        public void setSniffUrl(String sniffUrl) {
            this.sniffUrl = sniffUrl;
        }
    }


    /**
     * Like ParamValue, it has no fields, so only the presence of token_info is kept.
     */
    public static class TokenInfo{
    }
}
