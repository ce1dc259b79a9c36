/* Stand-in for the Zoom SDK's sign-in listener (us.zoom.sdk). */
package us.zoom.sdk;

public interface ZoomSDKAuthenticationListener {

    void onZoomSDKLoginResult(long result);

    void onZoomSDKLogoutResult(long result);

    void onZoomIdentityExpired();

    void onZoomAuthIdentityExpired();
}
