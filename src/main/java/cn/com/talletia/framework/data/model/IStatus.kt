package cn.com.talletia.framework.data.model

/**
 * Marks a status that BaseDataIStatus can carry.
 */
interface IStatus
