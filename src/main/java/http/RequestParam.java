package http;

import params.NameValue;

/**
 * A form field that JsonRequester posts.
 */
public class RequestParam implements NameValue {
    private final String name;
    private final String value;

    public RequestParam(String name, String value) {
        this.name = name;
        this.value = value;
    }

    @Override
    public String getName() {
        return name;
    }

    @Override
    public String getValue() {
        return value;
    }
}
