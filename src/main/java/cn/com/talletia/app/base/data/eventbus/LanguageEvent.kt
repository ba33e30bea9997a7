package cn.com.talletia.app.base.data.eventbus

import com.jeremyliao.liveeventbus.core.LiveEvent

/**
 * Posted on the event bus when the user picks another language ("follow_system", "zh_CN", "en_US").
 */
data class LanguageEvent(val languageType: String) : LiveEvent
