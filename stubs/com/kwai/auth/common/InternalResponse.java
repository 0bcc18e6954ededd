// Stand-in for the Kuaishou login SDK (a sign-in service no registry serves): it lets the plug-in run, no real sign-in.
package com.kwai.auth.common;

/** A login's answer, as the Kuaishou app gave it. */
public class InternalResponse {
    private final String errorMsg;
    private final String state;
    private final String code;

    public InternalResponse(String errorMsg, String state, String code) {
        this.errorMsg = errorMsg;
        this.state = state;
        this.code = code;
    }

    public String getErrorMsg() {
        return errorMsg;
    }

    public String getState() {
        return state;
    }

    public String getCode() {
        return code;
    }
}
