// Stand-in for android.arch.lifecycle:runtime 1.1.1 (not served by any registry here): keeps the
// state of a LifecycleOwner and moves every observer step by step to it, sending one event per step.
package android.arch.lifecycle;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class LifecycleRegistry extends Lifecycle {
    /**
     * The owner is held strongly here, while the library keeps only a weak reference.
     */
    private final LifecycleOwner owner;
    private final Map<LifecycleObserver, State> observers = new LinkedHashMap<LifecycleObserver, State>();
    private State state = State.INITIALIZED;

    public LifecycleRegistry(LifecycleOwner provider) {
        owner = provider;
    }

    public void markState(State state) {
        moveToState(state);
    }

    public void handleLifecycleEvent(Event event) {
        moveToState(stateAfter(event));
    }

    @Override
    public void addObserver(LifecycleObserver observer) {
        if (observers.containsKey(observer)) {
            return;
        }
        observers.put(observer, state == State.DESTROYED ? State.DESTROYED : State.INITIALIZED);
        sync(observer);
    }

    @Override
    public void removeObserver(LifecycleObserver observer) {
        observers.remove(observer);
    }

    @Override
    public State getCurrentState() {
        return state;
    }

    private void moveToState(State next) {
        if (state == next) {
            return;
        }
        state = next;
        // Observers may add or remove observers while being told, so work on a copy.
        List<LifecycleObserver> copy = new ArrayList<LifecycleObserver>(observers.keySet());
        // Observers move in order of addition both up and down; the library moves them down newest
        // first.
        for (LifecycleObserver observer : copy) {
            sync(observer);
        }
    }

    // Steps one observer up or down until it reaches the current state (or is removed).
    private void sync(LifecycleObserver observer) {
        while (observers.containsKey(observer)) {
            State observerState = observers.get(observer);
            Event event;
            if (observerState.compareTo(state) < 0) {
                event = upEvent(observerState);
            } else if (observerState.compareTo(state) > 0) {
                event = downEvent(observerState);
            } else {
                return;
            }
            if (event == null) {
                // Between INITIALIZED and DESTROYED there is no event to send.
                observers.put(observer, state);
                return;
            }
            observers.put(observer, stateAfter(event));
            observer.onStateChanged(owner, event);
        }
    }

    static State stateAfter(Event event) {
        switch (event) {
            case ON_CREATE:
            case ON_STOP:
                return State.CREATED;
            case ON_START:
            case ON_PAUSE:
                return State.STARTED;
            case ON_RESUME:
                return State.RESUMED;
            case ON_DESTROY:
                return State.DESTROYED;
            default:
                throw new IllegalArgumentException("Unexpected event " + event);
        }
    }

    private static Event upEvent(State state) {
        switch (state) {
            case INITIALIZED:
                return Event.ON_CREATE;
            case CREATED:
                return Event.ON_START;
            case STARTED:
                return Event.ON_RESUME;
            default:
                return null;
        }
    }

    private static Event downEvent(State state) {
        switch (state) {
            case RESUMED:
                return Event.ON_PAUSE;
            case STARTED:
                return Event.ON_STOP;
            case CREATED:
                return Event.ON_DESTROY;
            default:
                return null;
        }
    }
}
