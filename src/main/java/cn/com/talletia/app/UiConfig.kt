/*
 * Holds visibility flags for the message and address-book cards and their sub-items. load fills
 * them one entry at a time, mapping a card code and its parent code to a single flag. Every flag
 * starts false, and load sets a flag true only when the entry's configType is 1.
 */
package cn.com.talletia.app

import kotlin.jvm.JvmField

/**
 * 界面配置类
 */
class UiConfig {

    /**
     * JvmField exposes each flag as a plain public field for Java callers, with no getter or
     * setter.
     */
    @JvmField
    var isShowMsgSession :Boolean =false
    @JvmField
    var isShowContactSession :Boolean =false
    @JvmField
    var isShowMsgStartChat :Boolean =false //创建群聊
    @JvmField
    var isShowMsgScan :Boolean =false   //扫一扫
    @JvmField
    var isShowMsgFeedBack :Boolean =false   //消息帮助反馈
    @JvmField
    var isShowMsgSearch :Boolean =false   //消息搜索
    @JvmField
    var isShowAddContact :Boolean =false   //添加联系人
    @JvmField
    var isShowGroupChat :Boolean =false   //发起群聊
    @JvmField
    var isShowPubAcc :Boolean =false   //公共账号
    @JvmField
    var isShowLabel : Boolean = false // 标签
    @JvmField
    var isShowContact :Boolean =false   //联系人列表
    @JvmField
    var isShowContactSearch :Boolean =false   //联系人搜索

    /**
     * load never assigns isShowTeam, so it changes only through direct assignment.
     */
    @JvmField
    var isShowTeam :Boolean =false

    /**
     * These card codes are compared against the model and parent codes passed to load.
     * MODEL_SEARCH and MODEL_CONTACT_SEARCH share the value "search", so only the parent code
     * tells a message search from a contact search.
     */
    companion object {


        /**
         * 消息卡片
         */
        const val MODEL_MESSAGE = "message"
        /**
         * 通讯录卡片
         */
        const val MODEL_ADDRESS_BOOK = "addressBook"

        /**
         * 消息卡片子项
         */
        /**
         * 扫一扫
         */
        const val MODEL_SCAN = "scan"
        /**
         * 创建群聊
         */
        const val MODEL_START_CHAT = "startChat"
        /**
         * 消息帮助反馈
         */
         const val MODEL_FEEDBACK = "feedback"
         /**
          * 消息搜索
          */
        const val MODEL_SEARCH = "search"

        /**
         * 联系人卡片子项
         */
        /**
         * 添加联系人
         */
        const val MODEL_ADD_CONTACT = "addContact"

        /**
         * 发起群聊
         */
        const val MODEL_GROUP_CHAT = "groupChat"
        /**
         * 标签
         */
        const val MODEL_LABEL = "label"
        /**
         * 公共账号
         */
        const val MODEL_PUBLIC_ACCOUNT = "publicAccount"
        /**
         * 联系人
         */
        const val MODEL_CONTACT = "contact"

        /**
         * 联系人搜索
         */
        const val MODEL_CONTACT_SEARCH = "search"
    }

    override fun toString(): String {
        return "UiConfig{" +
                "isShowMsgSession=" + isShowMsgSession +
                ", isShowContactSession=" + isShowContactSession +
                ", isShowMsgStartChat=" + isShowMsgStartChat +
                ", isShowMsgScan=" + isShowMsgScan +
                ", isShowMsgFeedBack=" + isShowMsgFeedBack +
                ", isShowMsgSearch=" + isShowMsgSearch +
                ", isShowAddContact=" + isShowAddContact +
                ", isShowGroupChat=" + isShowGroupChat +
                ", isShowPubAcc=" + isShowPubAcc +
                ", isShowContact=" + isShowContact +
                ", isShowContactSearch=" + isShowContactSearch +
                ", isShowTeam=" + isShowTeam +
                '}'
    }

    /**
     * 加载卡片配置
     *
     * @param modelCode 卡片code
     * @param parentCode 父卡片code
     * @param configType 为1时显示
     */
    fun load(modelCode:String, parentCode:String, configType:Int){
        // Top-level card codes are tested first, and the parent code is ignored for them. For
        // example, load("message", "addressBook", 1) sets isShowMsgSession to true. Any configType
        // other than 1, such as 0 or 2, hides the item.
        if (MODEL_MESSAGE == modelCode) {
            this.isShowMsgSession = configType == 1
        } else if (MODEL_ADDRESS_BOOK == modelCode) {
            this.isShowContactSession = configType == 1
        } else if (MODEL_MESSAGE == parentCode) {
            // Sub-items of the message card. For example, load("search", "message", 0) sets
            // isShowMsgSearch to false. A model code not listed here changes nothing.
            when {
                MODEL_START_CHAT == modelCode -> {
                    this.isShowMsgStartChat = configType == 1
                }
                MODEL_SCAN == modelCode -> {
                    this.isShowMsgScan = configType == 1
                }
                MODEL_FEEDBACK == modelCode -> {
                    this.isShowMsgFeedBack = configType == 1
                }
                MODEL_SEARCH == modelCode -> {
                    this.isShowMsgSearch = configType == 1
                }
            }

        } else if (MODEL_ADDRESS_BOOK == parentCode) {
            // Under the address-book card the same "search" code sets isShowContactSearch instead.
            // For example, load("search", "addressBook", 1) sets it to true. A parent code
            // matching neither card leaves every flag unchanged.
            when {
                MODEL_ADD_CONTACT == modelCode -> {
                    this.isShowAddContact = configType == 1
                }
                MODEL_GROUP_CHAT == modelCode -> {
                    this.isShowGroupChat = configType == 1
                }
                MODEL_LABEL == modelCode -> {
                    this.isShowLabel = configType == 1
                }
                MODEL_PUBLIC_ACCOUNT == modelCode -> {
                    this.isShowPubAcc = configType == 1
                }
                MODEL_CONTACT == modelCode -> {
                    this.isShowContact = configType == 1
                }
                MODEL_CONTACT_SEARCH == modelCode -> {
                    this.isShowContactSearch = configType == 1
                }
            }
        }
    }
}
