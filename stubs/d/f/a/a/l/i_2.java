package d.f.a.a.l;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Stand-in for the monitoring agent's injected JSON parsing hook (the agent cannot be had):
 * parses as new JSONObject(s) does, without the agent's timing.
 */
public class i_2 {
    public static JSONObject a(String s) throws JSONException {
        return new JSONObject(s);
    }
}
