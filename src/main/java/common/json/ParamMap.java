/*
 * A JSON object used as request parameters. It can be filled from a map and turned into a JSON
 * string.
 */
package common.json;

import com.alibaba.fastjson.JSONObject;

import java.util.Map;

/**
 * Request parameters as a JSON object.
 */
public class ParamMap extends JSONObject {

    public ParamMap() {
        super();
    }

    public ParamMap(Map<String, Object> map) {
        super();
        // The map's entries are copied in; a null map is not guarded against here.
        putAll(map);
    }

    /**
     * Serialises through fastjson's toJSONString.
     */
    public String toJsonString() {
        return toJSONString();
    }
}
