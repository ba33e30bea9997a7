package com.talletia.ztelink;

public class PinChangeSubmitListener {
}
