// Stand-in for the Aliyun face-verification SDK's result (code 1000 = check done).
package com.aliyun.aliyunface.api;

public class ZIMResponse {
    public int code;
}
