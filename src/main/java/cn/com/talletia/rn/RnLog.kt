package cn.com.talletia.rn

import cn.com.talletia.app.base.logger.ZLog

/** The RN container's module logger: its lines go to the app's log with the tag prefix "[rn]:". */
val rnLog = ZLog("rn", false)
