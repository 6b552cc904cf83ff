package stubserver;

/** Stand-in server paths of one area of the app (see {@link StubServer}). */
class AreaDoors {
    static void register(StubServer s) {
    }
}
