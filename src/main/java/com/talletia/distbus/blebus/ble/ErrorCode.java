package com.talletia.distbus.blebus.ble;

/** ble error code
 *
 */
public class ErrorCode {

    /** bus init
     * 总线初始化成功
     */
    public static final int INIT_SUCCESS = 100;
    /**
     * 总线初始化失败
     */
    public static final int INIT_FAILED = 101;
    /**
     * 总线初始化入参为空
     */
    public static final int INIT_PARAMS_CANNOT_NULL = 102;


    /**
     * ipAddress is valid
     */
    public static final int IP_IS_VALID = 103;

    /**
     * ipAddress is not valid
     */
    public static final int NOT_VALID_IP = 104;


    /** bus connect
     * connect device succeed
     */
    public static final int CONNECT_SUCCESS = 200;
    /**
     * connect device fail
     */
    public static final int CONNECT_ERROR = 202;

    /** 服务序号错误，用于连接加密蓝牙失败
     *
     */
    public static final int CONNECT_ERROR_WRONG_SEQUENCE = 203;

    /** 认证码索引错误，用于连接加密蓝牙失败
     *
     */
    public static final int CONNECT_ERROR_WRONG_AUTH_CODE_ID = 204;


    /**
     * no device to connect
     */
    public static final int CONNECT_NO_DEVICE = 201;

    /** data send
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
     * destServiceName is null
     */
    public static final int DEST_SERVICE_NULL = 305;
    /**
     * not valid json string
     */
    public static final int NOT_VALID_JSON = 306;

    /**
     * unknown error
     */
    public static final int UNKNOWN_ERROR = 307;
}
