/*
 * Value key that combines an Api with its optional options and account name, so keys built from
 * equal parts compare and hash alike.
 */
package com.evlalor.editor.decorate;

import androidx.annotation.Nullable;

import com.google.android.gms.common.internal.Objects;

import java.util.Arrays;

public final class ApiKey<O extends Api.ApiOptions> {

    @Nullable
    public final String accountName;
    public final Api<O> api;
    public final int hash;

    @Nullable
    public final O options;

    public ApiKey(Api<O> api, @Nullable O options, @Nullable String accountName) {
        this.api = api;
        this.options = options;
        this.accountName = accountName;
        // The hash is computed once from the same three fields that equals compares. The fields
        // are final, so it stays consistent with equals. Null options or a null account name are
        // allowed.
        hash = Arrays.hashCode(new Object[]{this.api, options, accountName});
    }

    @Override
    public final boolean equals(@Nullable Object obj) {
        if (obj == null) {
            return false;
        }
        if (obj == this) {
            return true;
        }
        if (!(obj instanceof ApiKey)) {
            return false;
        }
        ApiKey apiKey = (ApiKey) obj;
        // Objects.equal treats two nulls as equal, so two keys with no options and no account name
        // for the same api match.
        return Objects.equal(api, apiKey.api) && Objects.equal(options, apiKey.options) && Objects.equal(accountName, apiKey.accountName);
    }

    @Override
    public final int hashCode() {
        return hash;
    }
}
