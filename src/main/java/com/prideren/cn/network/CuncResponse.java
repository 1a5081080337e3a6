package com.prideren.cn.network;

/**
 * RespCode starts at -1, which stays when a reply cannot be parsed.
 */
public class CuncResponse {
    public int RespCode = -1;
    public String errorMsg;
    public String RespBody;
}
