// Stand-in for the Tapjoy ads SDK (not available here): the connect answer.
package com.tapjoy;

public interface TJConnectListener {

    void onConnectSuccess();

    void onConnectFailure();
}
