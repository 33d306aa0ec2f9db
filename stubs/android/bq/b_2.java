// Stand-in for an outside SDK's static level setting known here only by its R8 name (bq.b_2; the SDK is not in
// the build): app/gcs/GcsPaths sets b to 4 while holding the class lock.
package bq;

public final class b_2 {
    public static int b;

    private b_2() {
    }
}
