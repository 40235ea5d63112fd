/*
 * Response wrapper whose data is an untyped map, so callers read it by key and cast each value.
 */
package com.cy.ychat.android.pojo;

import java.util.Map;

public class ResultFaceAuthInfo extends ResultBase {

    // FACE_AUTH: "certifyId"；NOTICE_FACE: "passed"（"T" 为通过）
    private Map<String, Object> data;

    public Map<String, Object> getData() {
        return data;
    }
}
