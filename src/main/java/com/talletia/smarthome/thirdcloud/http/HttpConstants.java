/*
 * Holds a base address and three relative paths to per-cloud service-terms text files.
 * NetworkRequest appends one of these paths to a base path it gets from the SDK.
 */
package com.talletia.smarthome.thirdcloud.http;

public class HttpConstants {
    public static final String SERVICE_TERMS_BASE_URL = "https://resource-server.example:28001/scp/fileserver/resource";

    public static final String GREE_COULD_SERVICE_TERMS_URL = "/html/gree/gree_statement_20250822.txt";


    public static final String HISENSE_COULD_SERVICE_TERMS_URL = "/html/hisense/hisense_statement_20251022.txt";

    public static final String MIDEA_COULD_SERVICE_TERMS_URL = "/html/midea/midea_statement_20251022.txt";

}
