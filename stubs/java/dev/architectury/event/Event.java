// Stand-in for Architectury's Event: keeps listeners; the host fires them through invoker(); not the real library.
package dev.architectury.event;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Function;

public final class Event<T> {
    private final List<T> listeners = new ArrayList<>();
    private final T invoker;

    /** invokerFactory turns the (live) listener list into one listener that calls them in order */
    public Event(Function<List<T>, T> invokerFactory) { invoker = invokerFactory.apply(listeners); }

    public void register(T listener) { listeners.add(listener); }

    // host hook: call every listener (stops at the first interrupting result, for result events)
    public T invoker() { return invoker; }
}
