package nl.seldavan.toon.android.utils;

class PostEventRunnable implements Runnable {
    final MainThreadBus bus;
    final Object event;

    PostEventRunnable(MainThreadBus bus, Object event) {
        this.bus = bus;
        this.event = event;
    }

    @Override
    public void run() {
        // Runs on the main looper, so MainThreadBus.post delivers the event directly.
        bus.post(event);
    }
}
