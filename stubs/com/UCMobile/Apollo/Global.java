// Stand-in for the Apollo player engine's globals (com.UCMobile.Apollo): where engine libraries would live.
package com.UCMobile.Apollo;

public final class Global {
    /** Library folders under the data directory, by engine library index. */
    public static final String[] LIBS_PATHS = {"apollo_libs/", "apollo_libs_v7/"};
    /** The folder of the engine library in use. */
    public static String gApolloSoPath;

    private Global() {
    }
}
