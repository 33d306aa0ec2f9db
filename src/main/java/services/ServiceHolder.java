/*
 * Eager singleton that holds a single ServiceRegistry, made when the class loads.
 */
package services;

import serviceregistry.ServiceRegistry;

public final class ServiceHolder {
    public final ServiceRegistry registry = new ServiceRegistry();
    public static final ServiceHolder instance = new ServiceHolder();
}
