package com.facebook.react.soloader

import com.facebook.soloader.ExternalSoMapping

/**
 * Stand-in for React Native's OpenSourceMergedSoMapping (react-android 0.76+, which Maven Central does not
 * serve): maps no merged libraries, so each library loads under its own name.
 */
object OpenSourceMergedSoMapping : ExternalSoMapping {
    override fun mapLibName(input: String): String = input
    override fun invokeJniOnload(libraryName: String) {}
}
