package cn.com.talletia.commons.datetime

/**
 * Changes to a moment.
 */
class Editor(val moment: Moment)
