package android;

import java.io.IOException;

public interface AsyncResponseCallback {

    void onSuccess(int statusCode, Headers headers, String content);

    void onError(IOException e);

}
