// Stand-in for Kongzue BaseFramework (com.kongzue.baseframework): the listener for the values a
// screen hands back to the screen that opened it.
package com.kongzue.baseframework.util;

public interface OnJumpResponseListener {
    void OnResponse(JumpParameter parameter);
}
