package cn.cmvideo.sdk.service.auth.bean;

/** Stand-in for the video SDK (a billing and sign-in service), which no registry serves. */
public class AuthInfo {
}
