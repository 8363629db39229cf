package com.dradanor.orunningplus.function.dialSelect

import com.dradanor.orunningplus.bean.LocalDialBean
import com.dradanor.orunningplus.bean.PrefabDialBean
import io.reactivex.Observable
import retrofit2.http.GET
import retrofit2.http.Query

/**
 * The backend's dial lists (under the remote-config address otav2_url): the dials it describes
 * for a watch platform, kind "preset" (dials watches hold from the start) or "online" (the online
 * dial list, ids with bit 31 set), each with its preview picture's and file's addresses.
 */
interface DialListService {
    @GET("dial/list")
    fun presetDials(@Query("platform") platform: String, @Query("kind") kind: String = "preset"): Observable<PresetDials>

    @GET("dial/list")
    fun onlineDials(@Query("platform") platform: String, @Query("kind") kind: String = "online"): Observable<OnlineDials>

    class PresetDials(val data: List<PrefabDialBean>?)

    class OnlineDials(val data: List<LocalDialBean>?)
}
