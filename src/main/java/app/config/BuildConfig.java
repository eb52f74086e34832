package app.config;

/**
 * Compile-time constants; DEBUG false lets the compiler drop guarded branches.
 */
public final class BuildConfig {
	public static final boolean DEBUG = false;
	public static final String HOOK_PACKAGE = "com.xposed.hook";
	public static final String BUILD_TYPE = "release";
}
