package c.a.g;

/**
 * Stand-in for the HTTP request library's analytics listener: told the time a request took and the
 * bytes it sent and received.
 */
public interface a_2 {

    void a(long timeTakenInMillis, long bytesSent, long bytesReceived, boolean isFromCache);
}
