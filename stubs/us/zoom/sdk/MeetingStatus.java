/* Stand-in for the Zoom SDK's meeting states (us.zoom.sdk), the ones this app reads. */
package us.zoom.sdk;

public enum MeetingStatus {
    MEETING_STATUS_IDLE,
    MEETING_STATUS_INMEETING
}
