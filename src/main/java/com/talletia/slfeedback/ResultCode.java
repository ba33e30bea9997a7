/*
 * Defines the result codes of a feedback submission flow as eleven distinct int constants, 1
 * through 11, each paired with a _MSG string carrying its English message. The codes cover the
 * submit response, attachment checks, fetching a temporary credential, the file upload and
 * reporting the uploaded file path back. Classes can read them as ResultCode.X or by implementing
 * the interface.
 */
package com.talletia.slfeedback;

public interface ResultCode {
    /**
     * 提交返回数据有误或发送请求异常
     */
    public static final int RESULT_DATA_ERROR = 1;
    /**
     * Each _MSG string belongs with the int constant just above it and stays in English, unlike
     * the Javadoc.
     */
    public static final String RESULT_DATA_ERROR_MSG = "resut_data_error";
    /**
     * 提交反馈返回code错误
     */
    public static final int RESULT_CODE_ERROR = 2;
    public static final String RESULT_CODE_ERROR_MSG = "resut_CODE_error";
    /**
     * 没有附件
     */
    public static final int NO_ATTACHMENT = 3;
    /**
     * Reported when there is nothing to upload.
     */
    public static final String NO_ATTACHMENT_MSG = "No attachments, please check";

    /**
     * 附件结构错误
     */
    public static final int ATTACHMENT_STRUCT_ERROR = 4;
    public static final String ATTACHMENT_STRUCT_ERROR_MSG = "attachments struct error, please check";

    /**
     * 获取临时授权 异常
     */

    public static final int GET_CREDENTIAL_EXCEPTION = 5;
    /**
     * Exception while requesting the temporary credential, as opposed to codes 6 and 7, which
     * cover a response that did arrive.
     */
    public static final String GET_CREDENTIAL_EXCEPTION_MSG = "Get ali oss credential EXCEPTION";


    /**
     * 返回临时授权的数据错误
     */

    public static final int CREDENTIAL_DATA_ERROR = 6;
    public static final String CREDENTIAL_DATA_ERROR_MSG = "ali oss credential data error";
    /**
     * 返回临时授权的code错误
     */

    public static final int CREDENTIAL_CODE_ERROR = 7;
    public static final String CREDENTIAL_CODE_ERROR_MSG = "credential code error";

    /**
     * 上传文件 异常
     */

    public static final int UPLOAD_FILE_FAILURE = 8;
    /**
     * Upload step failure, which precedes the path-binding codes 9 to 11.
     */
    public static final String UPLOAD_FILE_FAILURE_MSG = "upload file failure";

    /**
     * 回传文件下载地址时发生异常
     */

    public static final int BIND_OSS_PATH_EXCEPTION = 9;
    public static final String BIND_OSS_PATH_EXCEPTION_MSG = "bind oss path EXCEPTION";


    /**
     * 回传文件下载地址 失败，保存失败
     */

    public static final int BIND_OSS_PATH_FAILURE = 10;
    /**
     * The bind call completed but the save was reported as failed, unlike code 9, which is an
     * exception during the call.
     */
    public static final String BIND_OSS_PATH_FAILURE_MSG = "bind oss path failure";


    /**
     *          回传文件下载地址 返回数据code 错误
     *
     */
    public static final int BIND_OSS_PATH_CODE_ERROR = 11;
    public static final String BIND_OSS_PATH_CODE_ERROR_MSG = "bind oss path code error";




}
