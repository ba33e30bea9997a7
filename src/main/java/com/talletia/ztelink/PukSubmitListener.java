package com.talletia.ztelink;

public class PukSubmitListener {
}
