/*
 * Lists the notice languages as three enum constants: zh, en and ja.
 */
package com.talletia.common.adv;

public enum NoticeLangue {
    //'中文','EN','日本'
    zh,en,ja
}
