/*
 * Holds the launch flags for the RN container; by default it is not a test environment, it is
 * offline, and it has no dev support.
 */
package cn.com.talletia.router.rn

data class RNContainerConfig(val isTestEnv:Boolean=false, val offline:Boolean = true, val isDevSupport:Boolean =false)
