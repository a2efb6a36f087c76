package so.edoctor;

public final class BuildConfig {
	public static final boolean DEBUG = true;
}
