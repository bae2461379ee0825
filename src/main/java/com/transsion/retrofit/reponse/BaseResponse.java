package com.transsion.retrofit.reponse;

/**
 * The wrapper every server reply comes in: {"code":"A00000","msg":...,"data":...}.
 */
public class BaseResponse<T> {
    private String code;
    private String msg;
    private T data;

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public T getData() {
        return data;
    }

    public void setData(T data) {
        this.data = data;
    }

    /**
     * The business result, not the HTTP one: true only for code "A00000".
     */
    public boolean isSuccess() {
        return ResponseUtil.isSucess(code);
    }
}
