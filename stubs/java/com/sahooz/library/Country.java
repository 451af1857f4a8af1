package com.sahooz.library;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Stand-in for CountryPicker's country (com.sahooz.library), which no registry serves: a dial code,
 * a name and a flag drawable id, passed between activities as JSON.
 */
public class Country {
    public int code;
    public String name;
    public int flag;

    public Country(int code, String name, int flag) {
        this.code = code;
        this.name = name;
        this.flag = flag;
    }

    public String toJson() {
        try {
            return new JSONObject().put("code", code).put("name", name).put("flag", flag).toString();
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
    }

    public static Country fromJson(String json) {
        try {
            JSONObject object = new JSONObject(json);
            return new Country(object.getInt("code"), object.optString("name"), object.optInt("flag"));
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
    }
}
