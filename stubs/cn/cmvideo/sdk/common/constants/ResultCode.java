package cn.cmvideo.sdk.common.constants;

/** Stand-in for the video SDK (a billing and sign-in service), which no registry serves. */
public enum ResultCode {
	SUCCESS, ACCEPTED, NEED_VALIDATE_ORDER, FAILED
}
