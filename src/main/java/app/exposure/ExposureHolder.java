/*
 * Builds a root traverser whose delegate is the child traverser created in the field declared
 * before it.
 */
package app.exposure;

public final class ExposureHolder {
    public final ViewTreeTraverser viewTraverser = new ViewTreeTraverser();
    public final RootViewTraverser rootTraverser = new RootViewTraverser(viewTraverser);
}
