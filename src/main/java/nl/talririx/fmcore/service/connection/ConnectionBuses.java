package nl.talririx.fmcore.service.connection;

import c.d_2;
import c.e.b.q;
import c.e.b.y;
import c.g.f_2;

import nl.talririx.fmcore.service.eventbus.EventBus;

public final class ConnectionBuses {
    static final f_2[] properties = new f_2[]{(f_2) y.a(new q(y.a(ConnectionBuses.class, "fmcore_release"), "busHasInternetConnection", "getBusHasInternetConnection()Lnl/talririx/fmcore/service/event/EventBus;")), (f_2) y.a(new q(y.a(ConnectionBuses.class, "fmcore_release"), "busHasGpsConnection", "getBusHasGpsConnection()Lnl/talririx/fmcore/service/event/EventBus;"))};
    /**
     * Both holders are built from the initializer singletons when this class loads.
     */
    private static final c.c_2 gpsBusLazy = d_2.a(GpsConnectionInitializer.INSTANCE);
    private static final c.c_2 internetBusLazy = d_2.a(InternetConnectionInitializer.INSTANCE);

    /**
     * The bus comes from internetBusLazy.a(), fed by InternetConnectionInitializer.
     */
    public static final EventBus<ConnectionState> getInternetConnectionBus() {
        return (EventBus) internetBusLazy.a();
    }

    /**
     * The bus comes from gpsBusLazy.a(), fed by GpsConnectionInitializer.
     */
    public static final EventBus<GpsConnectionLog> getGpsConnectionBus() {
        return (EventBus) gpsBusLazy.a();
    }
}
