/* Stand-in for the video SDK's native library mg20pbase, which no registry serves: the stand-in SDK
 * is plain Java, so this library only lets System.loadLibrary("mg20pbase") succeed. */
int JNI_OnLoad(void *vm, void *reserved) {
	return 0x00010006; /* JNI_VERSION_1_6 */
}
