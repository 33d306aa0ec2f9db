package util

/**
 * Where a copied camera photo went when it was saved to the app's own Downloads directory.
 */
object StorageUtils {
    /** The directory path from "Android" onward; empty until such a copy is made. */
    var downloadRelativePath: String = ""
}
