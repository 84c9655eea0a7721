// Stand-in for PermissionsDispatcher's PermissionRequest: go on with or cancel a pending request.
package permissions.dispatcher;

public interface PermissionRequest {
    void proceed();

    void cancel();
}
