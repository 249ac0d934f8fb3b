package api

import com.google.gson.JsonObject
import com.velsavan.master.net.model.CertificateResponse
import com.velsavan.master.net.model.ConfigResponse
import com.velsavan.master.net.model.IpResponse
import com.velsavan.master.net.model.ServerPingResponse
import com.velsavan.master.net.model.ServerStatusResponse
import com.velsavan.master.net.model.VpsResponse
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.QueryMap
import retrofit2.http.Url

/** The app's API; paths are relative to the Retrofit base URL. */
interface ConfigApi {

    @GET("v1/config")
    suspend fun fetchConfig(@QueryMap params: Map<String, String>): ConfigResponse

    @GET("v1/vps")
    suspend fun fetchVps(@QueryMap params: Map<String, String>): VpsResponse

    /** [url] comes from the server list (CertificateConfig.url). */
    @GET
    suspend fun fetchCertificate(@Url url: String, @QueryMap params: Map<String, String>): CertificateResponse

    /** The caller's public address and its country. */
    @GET("v1/ip")
    suspend fun getIpInfo(@QueryMap params: Map<String, String>): IpResponse

    /** The connect report of one attempt. */
    @POST("v1/status/connect")
    suspend fun uploadStatus(@Body body: JsonObject): ServerStatusResponse

    /** The ping of every server of a fetched list. */
    @POST("v1/status/servers")
    suspend fun reportVpsStatus(@Body body: JsonObject): ServerPingResponse
}
