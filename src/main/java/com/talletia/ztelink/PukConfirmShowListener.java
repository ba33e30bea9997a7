package com.talletia.ztelink;

public class PukConfirmShowListener {
}
