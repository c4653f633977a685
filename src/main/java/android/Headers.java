package android;

import java.util.List;
import java.util.Map;

/**
 * A response's header fields.
 */
public class Headers {

    public final Map<String, List<String>> fields;

    public Headers(Map<String, List<String>> fields) {
        this.fields = fields;
    }

}
