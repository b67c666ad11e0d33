package events;

import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.Executor;

/** Delivers each published event to the handlers subscribed to its payload's class. */
public final class EventBus {
    private final Map<Class<?>, List<Subscription>> subscriptions = new ConcurrentHashMap<>();

    public void subscribe(Class<?> type, Executor executor, Handler handler) {
        subscriptions.computeIfAbsent(type, key -> new CopyOnWriteArrayList<>())
                .add(new Subscription(executor, handler));
    }

    public void publish(Event event) {
        List<Subscription> list = subscriptions.get(event.getPayload().getClass());
        if (list != null) {
            for (Subscription subscription : list) {
                subscription.executor.execute(() -> subscription.handler.handle(event));
            }
        }
    }

    public interface Handler {
        void handle(Event event);
    }

    public static final class Event {
        private final Object payload;

        public Event(Object payload) {
            this.payload = payload;
        }

        public Object getPayload() {
            return payload;
        }
    }

    private static final class Subscription {
        final Executor executor;
        final Handler handler;

        Subscription(Executor executor, Handler handler) {
            this.executor = executor;
            this.handler = handler;
        }
    }
}
