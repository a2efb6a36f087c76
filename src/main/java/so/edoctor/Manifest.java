/*
 * Declares one constant holding the app's custom permission name as a string.
 */
package so.edoctor;

public final class Manifest {
    public static final class permission {
        public static final String JPUSH_MESSAGE="so.edoctor.permission.JPUSH_MESSAGE";
    }
}
