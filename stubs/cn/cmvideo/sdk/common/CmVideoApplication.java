package cn.cmvideo.sdk.common;

import android.app.Application;

/** Stand-in for the video SDK (a billing and sign-in service), which no registry serves. */
public class CmVideoApplication extends Application {
}
