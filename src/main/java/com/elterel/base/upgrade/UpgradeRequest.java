/*
 * Declares the GET request for the upgrade config, with the path given per call.
 */
package com.elterel.base.upgrade;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Path;

public interface UpgradeRequest {
        @GET("{UPGRADE_PATH}")
        Call<UpgradeHelper.UpgradeResp> upgrade(@Path("UPGRADE_PATH") String path);
    }
