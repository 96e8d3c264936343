/* Stand-in for Firebase Instance ID (firebase-iid): the install's id and its push token. */
package com.google.firebase.iid;

public interface InstanceIdResult {

    String getId();

    String getToken();
}
