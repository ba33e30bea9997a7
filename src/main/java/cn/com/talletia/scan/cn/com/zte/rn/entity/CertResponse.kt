package cn.com.talletia.scan.cn.com.zte.rn.entity

/**
 * The stored certificate answer: the CA and the client's PKCS#12 with their keys.
 */
class CertResponse {
    var crtInfo: CrtInfo? = null

    class CrtInfo {
        var ossxCa: String? = null
        var ossxCa_key: String? = null
        var ossxP12: String? = null
        var ossxP12_key: String? = null
    }
}
