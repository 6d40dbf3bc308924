/*
 * Wraps one private preferences file. The string and boolean writers take any key, while each
 * getter reads one fixed profile key. Every getter except the photo one returns an empty string
 * when its key is missing.
 */
package com.norbetix.utils;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The signed-in member's profile, kept in the app's shared preferences under the keys that
 * UpdateDataActivity saves.
 */
public class SharedPrefManager {

    private static final String SP_APP = "spAlumni";

    private final SharedPreferences sp;

    public SharedPrefManager(Context context) {
        sp = context.getSharedPreferences(SP_APP, Context.MODE_PRIVATE);
    }

    public void saveSPString(String keySP, String value) {
        // commit writes synchronously, so a read right after the call sees the value.
        sp.edit().putString(keySP, value).commit();
    }

    public void saveSPBoolean(String keySP, boolean value) {
        sp.edit().putBoolean(keySP, value).commit();
    }

    public String getSpId() {
        // Returns an empty string, not null, when no member has been stored.
        return sp.getString("spId", "");
    }

    public String getSpNama() {
        return sp.getString("spNama", "");
    }

    public String getSpJekel() {
        return sp.getString("spJekel", "");
    }

    public String getSpTahun() {
        return sp.getString("spTahun", "");
    }

    public String getSpAlamat() {
        return sp.getString("spAlamat", "");
    }

    public String getSpNohp() {
        // The stored keys spNoHp and spNoTelKantor use a capital H and T, unlike the getter names,
        // so callers that save must use the key spelling.
        return sp.getString("spNoHp", "");
    }

    public String getSpPekerjaan() {
        return sp.getString("spPekerjaan", "");
    }

    public String getSpAlamatKantor() {
        return sp.getString("spAlamatKantor", "");
    }

    public String getSpNotelKantor() {
        return sp.getString("spNoTelKantor", "");
    }

    public String getSpEmail() {
        return sp.getString("spEmail", "");
    }

    public String getSpPass() {
        return sp.getString("spPass", "");
    }

    /**
     * Null when no photo is stored: Picasso then loads nothing, where an empty path would throw.
     */
    public String getSpFoto() {
        return sp.getString("spFoto", null);
    }
}
