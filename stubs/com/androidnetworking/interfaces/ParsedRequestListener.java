// Small working replacement for Fast Android Networking (not served by any registry): answer parsed
// from JSON into an object of the class given to getAsObject.
package com.androidnetworking.interfaces;

import com.androidnetworking.error.ANError;

public interface ParsedRequestListener<T> {
    void onResponse(T response);

    void onError(ANError anError);
}
