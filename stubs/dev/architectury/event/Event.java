package dev.architectury.event;

import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/** Stand-in for Architectury's Event: keeps its listeners; the host fires them all through {@link #invoker()}. Not the real class. */
public final class Event<T> {
    private final List<T> listeners = new CopyOnWriteArrayList<>();
    private final T invoker;

    @SuppressWarnings("unchecked")
    public Event(Class<T> type) {
        this.invoker = (T) Proxy.newProxyInstance(type.getClassLoader(), new Class<?>[] {type}, (proxy, method, args) -> {
            if (method.getDeclaringClass() == Object.class) {
                return method.invoke(this, args);
            }
            for (T listener : listeners) {
                call(method, listener, args);
            }
            return null;
        });
    }

    private static void call(Method method, Object listener, Object[] args) throws Throwable {
        try {
            method.invoke(listener, args);
        } catch (java.lang.reflect.InvocationTargetException e) {
            throw e.getCause();
        }
    }

    public void register(T listener) {
        listeners.add(listener);
    }

    /** Calls every listener in the order they registered. */
    public T invoker() {
        return invoker;
    }
}
