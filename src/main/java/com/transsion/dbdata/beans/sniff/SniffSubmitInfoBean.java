/*
 * Gson model for submitting a sniff request: the URL, domain, model and type, plus an optional
 * token block of cookies and headers. Unlike the snake_case beans in this package, its JSON keys
 * are camelCase, such as "sniffUrl" and "tokenInfoDto". PostValue carries similar fields under
 * keys like sniff_url, so the two do not share a JSON shape.
 */
package com.transsion.dbdata.beans.sniff;

import com.google.gson.annotations.SerializedName;

public class SniffSubmitInfoBean {
    @SerializedName("sniffUrl")
    private String sniffUrl;

    @SerializedName("sniffDomain")
    private String sniffDomain;

    /**
     * Model and type are boxed, so an unset value stays null and, with Gson's default settings, is
     * left out of the output.
     */
    @SerializedName("sniffModel")
    private Integer sniffModel;

    @SerializedName("sniffType")
    private Integer sniffType;

    @SerializedName("tokenInfoDto")
    private TokenInfoDto tokenInfoDto;

    public String getSniffDomain() {
        return sniffDomain;
    }

    public Integer getSniffModel() {
        return sniffModel;
    }

    public Integer getSniffType() {
        return sniffType;
    }

    public String getSniffUrl() {
        return sniffUrl;
    }

    public TokenInfoDto getTokenInfoDto() {
        return tokenInfoDto;
    }

    public void setSniffDomain(String sniffDomain) {
        this.sniffDomain = sniffDomain;
    }

    public void setSniffModel(Integer sniffModel) {
        this.sniffModel = sniffModel;
    }

    public void setSniffType(Integer sniffType) {
        this.sniffType = sniffType;
    }

    public void setSniffUrl(String sniffUrl) {
        this.sniffUrl = sniffUrl;
    }

    public void setTokenInfoDto(TokenInfoDto tokenInfoDto) {
        this.tokenInfoDto = tokenInfoDto;
    }

    /**
     * Groups the session data sent with a request; either part may be null and is then left out
     * under Gson's defaults.
     */
    public static class TokenInfoDto {
        @SerializedName("cookies")
        private Cookies cookies;

        @SerializedName("headers")
        private Headers headers;

        public Cookies getCookies() {
            return cookies;
        }

        public Headers getHeaders() {
            return headers;
        }

        public void setCookies(Cookies cookies) {
            this.cookies = cookies;
        }

        public void setHeaders(Headers headers) {
            this.headers = headers;
        }

        /**
         * The Java field names differ from the JSON keys csrftoken, ds_user_id and sessionid,
         * which the annotations fix.
         */
        public static class Cookies {
            @SerializedName("csrftoken")
            private String csrftoken;

            @SerializedName("ds_user_id")
            private String dsUserId;

            @SerializedName("sessionid")
            private String sessionid;

            public String getCsrftoken() {
                return csrftoken;
            }

            public String getDsUserId() {
                return dsUserId;
            }

            public String getSessionid() {
                return sessionid;
            }

            public void setCsrftoken(String csrftoken) {
                this.csrftoken = csrftoken;
            }

            public void setDsUserId(String dsUserId) {
                this.dsUserId = dsUserId;
            }

            public void setSessionid(String sessionid) {
                this.sessionid = sessionid;
            }
        }

        /**
         * The JSON keys are written as the header names "Cookie" and "X-Ig-App-Id", which differ
         * from the field names, so the annotations are needed for the mapping.
         */
        public static class Headers {
            @SerializedName("Cookie")
            private String cookie;

            @SerializedName("X-Ig-App-Id")
            private String xIgAppId;

            public String getCookie() {
                return cookie;
            }

            public String getXIgAppId() {
                return xIgAppId;
            }

            public void setCookie(String cookie) {
                this.cookie = cookie;
            }

            public void setXIgAppId(String xIgAppId) {
                this.xIgAppId = xIgAppId;
            }
        }
    }
}
