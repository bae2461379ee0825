/*
 * Retrofit interface for the sniff server: three POST calls that each send a request bean as the
 * body and return a Call whose reply is wrapped in BaseResponse, so callers check isSuccess before
 * reading data.
 */
package com.transsion.playercommon.vishaapis;

import com.transsion.dbdata.beans.sniff.SniffGetResultReqBean;
import com.transsion.dbdata.beans.sniff.SniffGetScriptReqBean;
import com.transsion.dbdata.beans.sniff.SniffResultBean;
import com.transsion.dbdata.beans.sniff.SniffScriptBean;
import com.transsion.dbdata.beans.sniff.SniffSubmitInfoBean;
import com.transsion.retrofit.reponse.BaseResponse;

import java.util.List;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.POST;

/**
 * The sniff server's API: per-site scripts, results of a server sniff, and submitting a sniff.
 */
public interface APIService {

    /**
     * Paths have no leading slash, so Retrofit resolves them under the base URL's own path, which
     * getBaseUrl always ends with a slash.
     */
    @POST("sniff/script")
    Call<BaseResponse<SniffScriptBean>> getSniffScript(@Body SniffGetScriptReqBean reqBean);

    @POST("sniff/result")
    Call<BaseResponse<List<SniffResultBean>>> getSniffResultFromServer(@Body SniffGetResultReqBean reqBean);

    @POST("sniff/submit")
    Call<BaseResponse<SniffResultBean>> submitSniffInfo(@Body SniffSubmitInfoBean infoBean);
}
