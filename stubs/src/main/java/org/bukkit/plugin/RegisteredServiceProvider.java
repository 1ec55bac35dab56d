// Stand-in for the server API: one registered provider of a service.
package org.bukkit.plugin;

public class RegisteredServiceProvider<T> {
    private final T provider;

    RegisteredServiceProvider(T provider) { this.provider = provider; }

    public T getProvider() { return provider; }
}
