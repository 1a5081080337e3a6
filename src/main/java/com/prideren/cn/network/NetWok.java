package com.prideren.cn.network;

/**
 * Common base of the request classes; each subclass builds and sends its own request.
 */
public class NetWok {
}
