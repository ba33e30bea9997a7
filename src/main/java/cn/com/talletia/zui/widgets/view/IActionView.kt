package cn.com.talletia.zui.widgets.view

/**
 * 顶栏上的一个 action（SearchTopBar.buildAction 的结果）
 */
interface IActionView
