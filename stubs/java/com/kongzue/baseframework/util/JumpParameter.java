// Stand-in for Kongzue BaseFramework (com.kongzue.baseframework): the values a screen was opened
// with, which BaseActivity hands to initDatas. No caller in the app reads values from it, so it
// holds none.
package com.kongzue.baseframework.util;

public class JumpParameter {
}
