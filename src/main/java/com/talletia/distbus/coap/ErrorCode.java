package com.talletia.distbus.coap;

/**
 * Result codes are grouped by hundreds: 1xx for init and IP checks, 2xx for connecting, 3xx for
 * messaging and session state. Callers compare against these values, so existing numbers must not
 * change.
 */
public class ErrorCode {
    /**
     * init success
     */
    public static final int INIT_SUCCESS = 100;

    /**
     * init failed
     */
    public static final int INIT_FAILED = 101;

    /**
     * init params cannot be null
     */
    public static final int INIT_PARAMS_CANNOT_NULL = 102;

    /**
     * ip is valid
     */
    public static final int IP_IS_VALID = 103;

    /**
     * ip is not valid
     */
    public static final int NOT_VALID_IP = 104;

    /**
     * connect success
     */
    public static final int CONNECT_SUCCESS = 200;

    /**
     * connect not found device
     */
    public static final int CONNECT_NO_DEVICE = 201;

    /**
     * connect device error
     */
    public static final int CONNECT_ERROR = 202;

    /**
     * send success
     */
    public static final int SEND_SUCCESS = 300;

    /**
     * device disconnected
     */
    public static final int DEVICE_DISCONNECTED = 301;

    /**
     * device not connected
     */
    public static final int DEVICE_NOT_CONNECTED = 302;

    /**
     * response timeout
     */
    public static final int RESPONSE_TIMEOUT = 303;

    /**
     * user disconnected
     */
    public static final int USER_DISCONNECTED = 304;

    /**
     * dest service name is null
     */
    public static final int DEST_SERVICE_NULL = 305;

    /**
     * json string is invalid
     */
    public static final int NOT_VALID_JSON = 306;

    /**
     * unknown error
     */
    public static final int UNKNOWN_ERROR = 307;

    /**
     * connection timeout
     */
    public static final int CONNECT_TIMEOUT = 308;
}
