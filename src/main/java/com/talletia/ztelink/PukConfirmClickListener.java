package com.talletia.ztelink;

public class PukConfirmClickListener {
}
