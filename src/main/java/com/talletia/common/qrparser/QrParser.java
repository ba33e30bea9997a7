/*
 * Declares the single entry point that turns scanned text into a ParsedResult.
 */
package com.talletia.common.qrparser;

import com.talletia.common.qrparser.parsedData.ParsedResult;

public interface QrParser {
        ParsedResult parseCode(String str);
}
