package com.melnerel.radio.model;

import androidx.compose.runtime.internal.StabilityInferred;

import com.google.gson.annotations.SerializedName;
import com.melnerel.radio.baselibs.model.AbstractModel;

/**
 * The constructor fills only the base fields; email and token come from JSON parsing alone.
 */
@StabilityInferred(parameters = 0)
public final class UserModel extends AbstractModel {

    public static final int $stable = 8;

    //region >>> private variable

    @SerializedName("email")
    private String email;

    /**
     * Accepts either "token" or "user_token" from the server; if both appear, Gson keeps the value
     * it reads last.
     */
    @SerializedName(value = "token", alternate = "user_token")
    private String userToken;

    //endregion

    /**
     * User Model
     *
     * @param id          id
     * @param name        name
     * @param description description
     */
    public UserModel(long id, String name, String description) {
        super(id, name, description);
    }

    //region >>> getter / setter

    /**
     * Email
     */
    public String getEmail() {
        return email;
    }

    //endregion

    /**
     * User token
     */
    public String getUserToken() {
        // Null for instances built with the constructor, since no setter exists.
        return userToken;
    }
}
