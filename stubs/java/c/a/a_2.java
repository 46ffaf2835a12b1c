package c.a;

/**
 * Stand-in for the HTTP request library's entry point, which no registry here serves: it starts
 * the builders of c.a.c.a_2 and reports the bandwidth that the finished requests measured.
 */
public class a_2 {

    public static c.a.c.a_2.j a(String url) {
        return new c.a.c.a_2.j(url);
    }

    public static c.a.c.a_2.k b(String url) {
        return new c.a.c.a_2.k(url);
    }

    /** The bandwidth, in kbit/s, of the last finished request; 0 before any. */
    public static int a() {
        return c.a.c.a_2.bandwidth;
    }
}
