package com.google.android.gms.internal.ads;

import org.json.JSONException;
import org.json.JSONObject;

/** Adds the container version to the SDK environment information. */
public final class oo0 implements nn0 {

    /**
     * A single shared instance; the class holds no state.
     */
    public static final oo0 a = new oo0();

    @Override
    public final void a(Object obj) {
        JSONObject jsonResult = (JSONObject) obj;
        try {
            // If sdk_env is missing or not an object, the exception is swallowed and the JSON is
            // left unchanged.
            jsonResult.getJSONObject("sdk_env").put("container_version", 12451000);
        } catch (JSONException e) {
            // ignore
        }
    }
}
