package c.a.g;

import org.json.JSONObject;

/**
 * Stand-in for the HTTP request library's JSON listener: one of the two is called per request.
 */
public interface g {

    void a(c.a.e.a_2 error);

    void a(JSONObject response);
}
