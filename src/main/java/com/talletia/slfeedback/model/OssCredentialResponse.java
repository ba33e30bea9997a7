/*
 * Reply carrying temporary object-storage credentials for uploading attachments: a key id, a key
 * secret and a security token, plus the endpoint, bucket and object name that say where the upload
 * goes. The nested class has getters only and no setters.
 */
package com.talletia.slfeedback.model;

/**
 * 附件上传用的 OSS 临时凭证响应
 */
public class OssCredentialResponse extends BaseResponse {

    private OssCredential data;

    public OssCredential getData() {
        return data;
    }

    public void setData(OssCredential data) {
        this.data = data;
    }

    public static class OssCredential {
        private String accessKeyId;
        private String accessKeySecret;
        private String token;
        private String endPoint;
        private String bucketName;
        private String objName;

        public String getAccessKeyId() {
            return accessKeyId;
        }

        public String getAccessKeySecret() {
            return accessKeySecret;
        }

        public String getToken() {
            return token;
        }

        public String getEndPoint() {
            return endPoint;
        }

        public String getBucketName() {
            return bucketName;
        }

        public String getObjName() {
            return objName;
        }
    }
}
