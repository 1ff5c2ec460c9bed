/*
 * Holds one integer constant, resourceId, for use by other code.
 */
package app.resources;

public final class ResourceIds {

    public static final int resourceId = 2131231218;
}
