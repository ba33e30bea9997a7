package com.talletia.ztelink.bean.device;

public class LoginResult {
}
