package c.a.e;

/**
 * Stand-in for the HTTP request library's error: an HTTP error answer or a failed connection.
 */
public class a_2 extends Exception {

    public a_2(String message) {
        super(message);
    }
}
