/* Stand-in for the app's native library libinfoflow.so: loads and exports nothing, as the Java side (NativeBridge) calls no native code. */
