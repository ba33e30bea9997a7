package com.talletia.ztelink;

public class PinChangeShowListener {
}
