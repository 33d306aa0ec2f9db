// Stand-in for an outside SDK's static settings class known here only by its R8 name (xp.d_2; the SDK is not
// in the build): app/gcs/GcsPaths stores the app's package name (c_4) and the upload folder name (d_4) in it.
package xp;

public final class d_2 {
    public static String c_4;
    public static String d_4;

    private d_2() {
    }
}
