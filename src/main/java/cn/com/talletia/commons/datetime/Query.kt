package cn.com.talletia.commons.datetime

/**
 * Questions about a moment.
 */
class Query(val moment: Moment)
