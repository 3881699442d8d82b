/*
 * Builds a Retrofit client from a user-supplied address and an optional port, and exposes the
 * PortalApi service created from it. The constructor runs the address through buildBaseUrl before
 * handing it to Retrofit, so callers can pass a bare host. The companion keeps one shared instance
 * for getOrCreate, while direct construction makes independent clients.
 */
package com.bridabex.gurleensethi.captiveportalx.network

import android.webkit.URLUtil
import okhttp3.OkHttpClient
import okhttp3.logging.HttpLoggingInterceptor
import retrofit2.Retrofit
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory
import retrofit2.converter.gson.GsonConverterFactory
import retrofit2.converter.scalars.ScalarsConverterFactory

class ApiClient(url: String, port: String = "") {
    companion object {
        private var instance: ApiClient? = null

        /**
         * Only the first call uses its arguments; later calls return that first client even if url
         * or port differ.
         */
        fun getOrCreate(url:String, port:String): ApiClient {
            if(instance == null){
                instance = ApiClient(url, port)
            }
            return instance!!
        }

        fun createDefault(): ApiClient {
            return ApiClient("www.example.com")
        }
    }

    private val retrofit: Retrofit

    init {
        val logging = HttpLoggingInterceptor()
        logging.level = HttpLoggingInterceptor.Level.BODY

        OkHttpClient.Builder().addInterceptor(logging)

        // ScalarsConverterFactory is registered before Gson, so String and primitive bodies come
        // back raw and only other types fall through to Gson.
        this.retrofit = Retrofit.Builder()
                .addConverterFactory(ScalarsConverterFactory.create())
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                .addConverterFactory(GsonConverterFactory.create())
                .baseUrl(buildBaseUrl(url, port))
                .build()
    }

    /**
     * Each access asks Retrofit for a new service proxy.
     */
    val api: PortalApi get() = retrofit.create(PortalApi::class.java)

    private fun buildBaseUrl(address: String, port: String): String {
        var trimmedAddress = address.trim()
        val stringBuilder = StringBuilder()

        if (trimmedAddress.isNotEmpty()) {
            if (!trimmedAddress.startsWith("http://") && !trimmedAddress.startsWith("https://")) {
                stringBuilder.append("http://")
            }
        } else {
            trimmedAddress = "http://www.example.com"
        }

        stringBuilder.append(trimmedAddress)

        if (port.isNotEmpty()) {
            stringBuilder.append(":")
            stringBuilder.append(port)
        }

        // Retrofit needs a base URL ending in a slash for relative endpoint paths to resolve
        // beneath it.
        if(!stringBuilder.endsWith("/")){
            stringBuilder.append("/")
        }

        // If URLUtil rejects the assembled string, the whole value is replaced by the fixed
        // fallback and the port is dropped.
        if (!URLUtil.isValidUrl(stringBuilder.toString())) {
            stringBuilder.delete(0, stringBuilder.length)
            stringBuilder.append("http://www.example.com")
        }

        return stringBuilder.toString()
    }
}
