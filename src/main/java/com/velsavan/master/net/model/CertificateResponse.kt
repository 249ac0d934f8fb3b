package com.velsavan.master.net.model

import androidx.annotation.Keep

/**
 *@description: 证书请求响应数据
 */
@Keep
data class CertificateResponse(
    val ovpn: String,
    val password: String,
    val strongswan: String,
    val message: String,
    val username: String,
    val remoteId: String,
    val status: Int
)
